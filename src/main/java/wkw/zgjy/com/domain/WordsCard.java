/*
 * Word card data that extends Questions, so it also carries the question id, word, choices and
 * learning counters, and adds its own display fields such as the right-hand title, phonetic
 * symbol, meaning, a flag list and three colour counts. All fields are plain getter and setter
 * pairs with no checks and no derived values.
 */
package wkw.zgjy.com.domain;

import java.util.List;

import wkw.zgjy.com.domain.learnwords.Questions;

/** 单词卡片 */
public class WordsCard extends Questions {
    private String title_right;
    private String symbol;
    private String means;
    /**
     * The getter returns the stored list object itself, so changes made through it show in the
     * card.
     */
    private List<String> flag;
    private int green;
    private int orange;
    private int red;
    private double ya;
    private int wcnt;
    /**
     * know is kept as a string rather than a boolean; its values come from callers.
     */
    private String know;

    public String getTitle_right() {
        return title_right;
    }

    public void setTitle_right(String title_right) {
        this.title_right = title_right;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getMeans() {
        return means;
    }

    public void setMeans(String means) {
        this.means = means;
    }

    public List<String> getFlag() {
        return flag;
    }

    public void setFlag(List<String> flag) {
        this.flag = flag;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getOrange() {
        return orange;
    }

    public void setOrange(int orange) {
        this.orange = orange;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public double getYa() {
        return ya;
    }

    public void setYa(double ya) {
        this.ya = ya;
    }

    public int getWcnt() {
        return wcnt;
    }

    public void setWcnt(int wcnt) {
        this.wcnt = wcnt;
    }

    public String getKnow() {
        return know;
    }

    public void setKnow(String know) {
        this.know = know;
    }
}
