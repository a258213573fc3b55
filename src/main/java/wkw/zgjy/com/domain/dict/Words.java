package wkw.zgjy.com.domain.dict;

import java.util.List;

/** 词库中的单词, 加上学习题目的数据 */
public class Words {
    private String name;
    private String symbol;
    private long times;
    private int degree;
    private List<Meanings> meanings;
    private String tags;
    private double ya;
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

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSymbol() {
        return symbol;
    }

    public void setSymbol(String symbol) {
        this.symbol = symbol;
    }

    public long getTimes() {
        return times;
    }

    public void setTimes(long times) {
        this.times = times;
    }

    public int getDegree() {
        return degree;
    }

    public void setDegree(int degree) {
        this.degree = degree;
    }

    public List<Meanings> getMeanings() {
        return meanings;
    }

    public void setMeanings(List<Meanings> meanings) {
        this.meanings = meanings;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public double getYa() {
        return ya;
    }

    public void setYa(double ya) {
        this.ya = ya;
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
}
