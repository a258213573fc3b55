/*
 * Unchecked exception whose only constructor fixes a message about a missing title view.
 */
package wkw.zgjy.com.exception;

public class NoTitleViewRuntimeException extends RuntimeException {
    public NoTitleViewRuntimeException() {
        super("No title View found. Are you sure it exists?");
    }
}
