/*
 * Word-bank entry that extends Questions, so each word also carries a question id, choices and
 * learning counters. It adds the word's name, phonetic symbol, a long times count, degree, a list
 * of meanings, a tags string and a ya value.
 */
package wkw.zgjy.com.domain.dict;

import java.util.List;

import wkw.zgjy.com.domain.learnwords.Questions;

/** 词库中的单词, 加上学习题目的数据 */
public class Words extends Questions {
    private String name;
    private String symbol;
    /**
     * times is a long, unlike the int counters inherited from Questions.
     */
    private long times;
    private int degree;
    /**
     * The meanings list is stored and returned as the same object.
     */
    private List<Meanings> meanings;
    private String tags;
    private double ya;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public List<Meanings> getMeanings() {
        return meanings;
    }

    public void setMeanings(List<Meanings> meanings) {
        this.meanings = meanings;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public double getYa() {
        return ya;
    }

    public void setYa(double ya) {
        this.ya = ya;
    }
}
