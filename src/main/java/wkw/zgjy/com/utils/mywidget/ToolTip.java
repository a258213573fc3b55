package wkw.zgjy.com.utils.mywidget;

/**
 * What a tooltip bubble shows: its text, background colour and shadow (it appears without animation).
 */
public class ToolTip {
    public enum AnimationType { FROM_TOP }

    /**
     * Package-private because ToolTipView reads them directly. color stays 0 unless withColor is
     * called.
     */
    String text;
    int color;
    boolean shadow;

    public ToolTip withText(String text) {
        this.text = text;
        return this;
    }

    public ToolTip withColor(int color) {
        this.color = color;
        return this;
    }

    /**
     * Returns this for chaining; the type is not stored.
     */
    public ToolTip withAnimationType(AnimationType animationType) {
        return this;
    }

    public ToolTip withShadow() {
        shadow = true;
        return this;
    }
}
