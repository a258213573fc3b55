/*
 * Holds just an int exam id, which is 0 until set.
 */
package wkw.zgjy.com.domain.exam;

/** 当前关注的考试 */
public class ExamData {
    private int eid;

    public int getEid() {
        return eid;
    }

    public void setEid(int eid) {
        this.eid = eid;
    }
}
