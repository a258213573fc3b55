/*
 * Empty exam type with no fields or methods.
 */
package wkw.zgjy.com.domain.exam;

public class Exam {
}
