/*
 * Holds one multiple-choice test question: the word, four option texts each with its own
 * correctness flag, a trueItem number and a checked flag. The class keeps no link between trueItem
 * and the four flags, so setting one never updates the others.
 */
package wkw.zgjy.com.domain;

/**
 * 单词测试题目
 */

public class WordTest {
    private String word;
    private String itema;
    /**
     * Like the other three option flags, it defaults to false until its setter is called.
     */
    private boolean isitematrue ;
    private String itemb;
    private boolean isitembtrue ;
    private String itemc;
    private boolean isitemctrue ;
    private String itemd;
    private boolean isitemdtrue ;
    /**
     * Defaults to 0; no range is enforced, so any int is stored as given.
     */
    private int trueItem;
    /**
     * Defaults to false; only setIschecked changes it.
     */
    private boolean ischecked ;

    public int getTrueItem() {
        return trueItem;
    }
    public void setTrueItem(int trueItem) {
        this.trueItem = trueItem;
    }
    public String getWord() {
        return word;
    }
    public void setWord(String word) {
        this.word = word;
    }
    public String getItema() {
        return itema;
    }
    public void setItema(String itema) {
        this.itema = itema;
    }
    public boolean isIsitematrue() {
        return isitematrue;
    }
    public void setIsitematrue(boolean isitematrue) {
        this.isitematrue = isitematrue;
    }
    public String getItemb() {
        return itemb;
    }
    public void setItemb(String itemb) {
        this.itemb = itemb;
    }
    public boolean isIsitembtrue() {
        return isitembtrue;
    }

    public void setIsitembtrue(boolean isitembtrue) {
        this.isitembtrue = isitembtrue;
    }

    public String getItemc() {
        return itemc;
    }

    public void setItemc(String itemc) {
        this.itemc = itemc;
    }

    public boolean isIsitemctrue() {
        return isitemctrue;
    }

    public void setIsitemctrue(boolean isitemctrue) {
        this.isitemctrue = isitemctrue;
    }

    public String getItemd() {
        return itemd;
    }

    public void setItemd(String itemd) {
        this.itemd = itemd;
    }

    public boolean isIsitemdtrue() {
        return isitemdtrue;
    }

    public void setIsitemdtrue(boolean isitemdtrue) {
        this.isitemdtrue = isitemdtrue;
    }
    public boolean isIschecked() {
        return ischecked;
    }

    public void setIschecked(boolean ischecked) {
        this.ischecked = ischecked;
    }
}
