/*
 * One part-of-speech and meaning pair for a word; both are plain strings that are set and read
 * without checks.
 */
package wkw.zgjy.com.domain.dict;

/** 词性和词义 */
public class Meanings {
    private String prop;
    private String mean;

    public String getProp() {
        return prop;
    }

    public void setProp(String prop) {
        this.prop = prop;
    }

    public String getMean() {
        return mean;
    }

    public void setMean(String mean) {
        this.mean = mean;
    }
}
