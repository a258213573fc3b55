/*
 * Empty type with no fields or methods.
 */
package wkw.zgjy.com.domain.examsite;

public class ExamSite {
}
