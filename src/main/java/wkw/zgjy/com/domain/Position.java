/*
 * Mutable x and y pair, both 0 until set, read and written through plain getters and setters.
 */
package wkw.zgjy.com.domain;

/** 单词云中的位置 */
public class Position {
    private int x;
    private int y;

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }
}
