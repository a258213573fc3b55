/*
 * Empty type with no fields or methods.
 */
package wkw.zgjy.com.domain.school;

public class School {
}
