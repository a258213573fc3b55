/*
 * One score band of the word bank: from and to bounds, a level and the words in that band.
 */
package wkw.zgjy.com.domain.dict;

import java.util.List;

/** 词库中一个分数段的单词 */
public class Intervals {
    /**
     * Whether from and to are inclusive is not decided here, and from is not checked against to.
     */
    private int from;
    private int to;
    private int level;
    private List<Words> words;

    public int getFrom() {
        return from;
    }

    public void setFrom(int from) {
        this.from = from;
    }

    public int getTo() {
        return to;
    }

    public void setTo(int to) {
        this.to = to;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public List<Words> getWords() {
        return words;
    }

    public void setWords(List<Words> words) {
        this.words = words;
    }
}
