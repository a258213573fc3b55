/*
 * Holds one shared instance each of several domain objects, reachable by any code through the
 * nested interface.
 */
package wkw.zgjy.com.utils.util;

import wkw.zgjy.com.domain.WordsList.WordsList;
import wkw.zgjy.com.domain.exam.ExamData;
import wkw.zgjy.com.domain.exam.Exams;
import wkw.zgjy.com.domain.submitexamtest.SubmitExam;
import wkw.zgjy.com.domain.words.WordsTemplate;
import wkw.zgjy.com.wkw.ApplicationTemplate;

public interface ApplicationDataController {
    /**
     * Interface fields are implicitly public static final. Each object is created once, when the
     * interface is initialized, and the references cannot be reassigned, though the objects
     * themselves can still be changed.
     */
    public static interface getApplicationData {
        // 获得WordsTemplate
        WordsTemplate wordsTemplate = new WordsTemplate();

        // 获得WordsList
        WordsList wordsList = new WordsList();

        // 获得SubmitExam
        SubmitExam submitExam = new SubmitExam();

        // 获得Application
        ApplicationTemplate applicationTemplate = new ApplicationTemplate();

        ExamData examData = new ExamData();

        Exams exams = new Exams();

    }
}
