package wkw.zgjy.com.domain;

import java.util.List;

/** 单词卡片 */
public class WordsCard {
    private String title_right;
    private String word;
    private String symbol;
    private String means;
    private List<String> flag;
    private int green;
    private int orange;
    private int red;
    private int answer;
    private String choice1;
    private String choice2;
    private String choice3;
    private String choice4;
    private int total_one;
    private int learned_one;
    private float probability_next;
    private int result;
    private int total_cnt;
    private int learned_cnt;
    private float probability;
    private double ya;
    private int wcnt;
    private String know;

    public String getTitle_right() {
        return title_right;
    }

    public void setTitle_right(String title_right) {
        this.title_right = title_right;
    }

    public String getWord() {
        return word;
    }

    public void setWord(String word) {
        this.word = word;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public String getMeans() {
        return means;
    }

    public void setMeans(String means) {
        this.means = means;
    }

    public List<String> getFlag() {
        return flag;
    }

    public void setFlag(List<String> flag) {
        this.flag = flag;
    }

    public int getGreen() {
        return green;
    }

    public void setGreen(int green) {
        this.green = green;
    }

    public int getOrange() {
        return orange;
    }

    public void setOrange(int orange) {
        this.orange = orange;
    }

    public int getRed() {
        return red;
    }

    public void setRed(int red) {
        this.red = red;
    }

    public int getAnswer() {
        return answer;
    }

    public void setAnswer(int answer) {
        this.answer = answer;
    }

    public String getChoice1() {
        return choice1;
    }

    public void setChoice1(String choice1) {
        this.choice1 = choice1;
    }

    public String getChoice2() {
        return choice2;
    }

    public void setChoice2(String choice2) {
        this.choice2 = choice2;
    }

    public String getChoice3() {
        return choice3;
    }

    public void setChoice3(String choice3) {
        this.choice3 = choice3;
    }

    public String getChoice4() {
        return choice4;
    }

    public void setChoice4(String choice4) {
        this.choice4 = choice4;
    }

    public int getTotal_one() {
        return total_one;
    }

    public void setTotal_one(int total_one) {
        this.total_one = total_one;
    }

    public int getLearned_one() {
        return learned_one;
    }

    public void setLearned_one(int learned_one) {
        this.learned_one = learned_one;
    }

    public float getProbability_next() {
        return probability_next;
    }

    public void setProbability_next(float probability_next) {
        this.probability_next = probability_next;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public int getTotal_cnt() {
        return total_cnt;
    }

    public void setTotal_cnt(int total_cnt) {
        this.total_cnt = total_cnt;
    }

    public int getLearned_cnt() {
        return learned_cnt;
    }

    public void setLearned_cnt(int learned_cnt) {
        this.learned_cnt = learned_cnt;
    }

    public float getProbability() {
        return probability;
    }

    public void setProbability(float probability) {
        this.probability = probability;
    }

    public double getYa() {
        return ya;
    }

    public void setYa(double ya) {
        this.ya = ya;
    }

    public int getWcnt() {
        return wcnt;
    }

    public void setWcnt(int wcnt) {
        this.wcnt = wcnt;
    }

    public String getKnow() {
        return know;
    }

    public void setKnow(String know) {
        this.know = know;
    }
}
