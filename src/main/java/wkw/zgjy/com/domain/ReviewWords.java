/*
 * Pairs a word name with a count; getWordsFromTemplate matches the name against a template and
 * turns the count into a red level and a label.
 */
package wkw.zgjy.com.domain;

public class ReviewWords {

    private String name;
    private int wcnt;

    public int getWcnt() {
        return wcnt;
    }

    public void setWcnt(int wcnt) {
        this.wcnt = wcnt;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
