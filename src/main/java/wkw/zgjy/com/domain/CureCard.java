/*
 * Stores nine color values for parts of a word card as strings, each behind its own getter and
 * setter. No field is checked or converted, so whatever text a caller writes comes back unchanged,
 * and a field not yet set returns null. Nothing in the class ties one color to another, so each
 * must be set separately.
 */
package wkw.zgjy.com.domain;

/**
 * 卡片颜色
 */

public class CureCard {
    /**
     * Fields are grouped by name: three for the top and middle text views, one for the score, and
     * five sharing the down_text_view prefix.
     */
    private String color_top_text_view;
    private String color_middle_top_text_view;
    private String color_middle_down_text_view;
    private String color_score;
    /**
     * The five down_text_view fields differ only by their suffixes topl, topm, topr, dowl and
     * dowr, and each is read and written on its own.
     */
    private String color_down_text_view_topl;
    private String color_down_text_view_topm;
    private String color_down_text_view_topr;
    private String color_down_text_view_dowl;
    private String color_down_text_view_dowr;
    /**
     * Getters return the stored reference directly; nothing here parses or validates a color, so
     * an empty or malformed value is only caught, if at all, by whatever later applies it.
     */
    public String getColor_top_text_view() {
        return color_top_text_view;
    }

    public void setColor_top_text_view(String color_top_text_view) {
        this.color_top_text_view = color_top_text_view;
    }

    public String getColor_middle_top_text_view() {
        return color_middle_top_text_view;
    }

    public void setColor_middle_top_text_view(String color_middle_top_text_view) {
        this.color_middle_top_text_view = color_middle_top_text_view;
    }

    public String getColor_middle_down_text_view() {
        return color_middle_down_text_view;
    }

    public void setColor_middle_down_text_view(String color_middle_down_text_view) {
        this.color_middle_down_text_view = color_middle_down_text_view;
    }

    public String getColor_score() {
        return color_score;
    }

    public void setColor_score(String color_score) {
        this.color_score = color_score;
    }

    public String getColor_down_text_view_topl() {
        return color_down_text_view_topl;
    }

    public void setColor_down_text_view_topl(String color_down_text_view_topl) {
        this.color_down_text_view_topl = color_down_text_view_topl;
    }

    public String getColor_down_text_view_topm() {
        return color_down_text_view_topm;
    }

    public void setColor_down_text_view_topm(String color_down_text_view_topm) {
        this.color_down_text_view_topm = color_down_text_view_topm;
    }

    public String getColor_down_text_view_topr() {
        return color_down_text_view_topr;
    }

    public void setColor_down_text_view_topr(String color_down_text_view_topr) {
        this.color_down_text_view_topr = color_down_text_view_topr;
    }

    public String getColor_down_text_view_dowl() {
        return color_down_text_view_dowl;
    }

    public void setColor_down_text_view_dowl(String color_down_text_view_dowl) {
        this.color_down_text_view_dowl = color_down_text_view_dowl;
    }

    public String getColor_down_text_view_dowr() {
        return color_down_text_view_dowr;
    }

    public void setColor_down_text_view_dowr(String color_down_text_view_dowr) {
        this.color_down_text_view_dowr = color_down_text_view_dowr;
    }
}
