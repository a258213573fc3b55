/*
 * Wraps a list of maps from key to WordsCard, the shape GetLearnWords builds with one single-entry
 * map per card.
 */
package wkw.zgjy.com.domain.WordsList;

import java.util.List;
import java.util.Map;

import wkw.zgjy.com.domain.WordsCard;

/**
 * 单词卡片列表
 */

public class WordsList {
    private List<Map<String,WordsCard>> lists;

    public List<Map<String, WordsCard>> getLists() {
        return lists;
    }

    public void setLists(List<Map<String, WordsCard>> lists) {
        this.lists = lists;
    }
}
