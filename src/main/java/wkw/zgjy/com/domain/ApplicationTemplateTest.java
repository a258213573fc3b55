/*
 * Plain mutable record of one exam's saved state: login name and password, template, key, exam
 * type, score, login reply, the three text fields and the exam id. Every field is read and written
 * only through its own getter and setter, with no checks, so nulls and any int values pass through
 * unchanged.
 */
package wkw.zgjy.com.domain;

/** 每种考试保存的状态, wordsTemplate, wordsList, submitExam 为 JSON 字符串 */
public class ApplicationTemplateTest {
    private String userName;
    /**
     * Held exactly as given; nothing in this class masks or hashes it.
     */
    private String passWord;
    private String template;
    private String key;
    /**
     * The int fields start at 0 until set, so an unset type or score reads as 0.
     */
    private int type;
    private int pointScore;
    private String localLoginReturn;
    private String wordsTemplate;
    private String wordsList;
    private String submitExam;
    /**
     * Exam id; ExamData has an eid of the same kind, but no code here copies between them.
     */
    private int eid;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getPointScore() {
        return pointScore;
    }

    public void setPointScore(int pointScore) {
        this.pointScore = pointScore;
    }

    public String getLocalLoginReturn() {
        return localLoginReturn;
    }

    public void setLocalLoginReturn(String localLoginReturn) {
        this.localLoginReturn = localLoginReturn;
    }

    public String getWordsTemplate() {
        return wordsTemplate;
    }

    public void setWordsTemplate(String wordsTemplate) {
        this.wordsTemplate = wordsTemplate;
    }

    public String getWordsList() {
        return wordsList;
    }

    public void setWordsList(String wordsList) {
        this.wordsList = wordsList;
    }

    public String getSubmitExam() {
        return submitExam;
    }

    public void setSubmitExam(String submitExam) {
        this.submitExam = submitExam;
    }

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }
}
