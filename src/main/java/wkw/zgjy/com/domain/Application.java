/*
 * Plain holder for one user's session data: credentials, an int type, a template with its lookup
 * key and raw template string, a word list, a success level and a point score. Each field is set
 * and read only through its own getter and setter, with no checks and no links between fields, so
 * a field a caller never sets keeps Java's default.
 */
package wkw.zgjy.com.domain;

import wkw.zgjy.com.domain.WordsList.WordsList;
import wkw.zgjy.com.domain.words.WordsTemplate;

public class Application {
    private String passWord;  //密码
    private String userName; //用户名称
    /**
     * An int with no range check; it stays 0 until setType is called.
     */
    private int type;
    private WordsTemplate wordsTemplate; //模板
    private String key; //模板索引
    private WordsList wordsList; //单词列表
    private String successLevel;
    /**
     * Defaults to 0; setPointScore accepts any int, negatives included.
     */
    private int pointScore;
    private String template;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public WordsTemplate getWordsTemplate() {
        return wordsTemplate;
    }

    public void setWordsTemplate(WordsTemplate wordsTemplate) {
        this.wordsTemplate = wordsTemplate;
    }

    public WordsList getWordsList() {
        return wordsList;
    }

    public void setWordsList(WordsList wordsList) {
        this.wordsList = wordsList;
    }

    public String getSuccessLevel() {
        return successLevel;
    }

    public void setSuccessLevel(String successLevel) {
        this.successLevel = successLevel;
    }

    public int getPointScore() {
        return pointScore;
    }

    public void setPointScore(int pointScore) {
        this.pointScore = pointScore;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getTemplate() {
        return template;
    }

    public void setTemplate(String template) {
        this.template = template;
    }

    public String getPassWord() {
        return passWord;
    }

    public void setPassWord(String passWord) {
        this.passWord = passWord;
    }
}
