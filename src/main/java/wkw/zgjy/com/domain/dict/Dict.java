/*
 * Word bank made of an int id and its list of Intervals, each grouping words by score range; the
 * list is stored and returned as the same object.
 */
package wkw.zgjy.com.domain.dict;

import java.util.List;

/** 词库 */
public class Dict {
    private int id;
    private List<Intervals> intervals;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public List<Intervals> getIntervals() {
        return intervals;
    }

    public void setIntervals(List<Intervals> intervals) {
        this.intervals = intervals;
    }
}
