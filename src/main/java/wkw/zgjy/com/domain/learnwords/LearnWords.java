/*
 * Mutable bean for a word-learning snapshot. It holds two pairs of counts (total_cnt/learned_cnt
 * and total_one/learned_one), two float probabilities, an int result, a wrong-words flag and a
 * list of Questions. Every accessor only stores or returns its field, so nothing here derives a
 * value or keeps learned counts within their totals.
 */
package wkw.zgjy.com.domain.learnwords;

import java.util.List;

public class LearnWords {
	private int total_cnt;
	private int learned_cnt;
	private int total_one;
	private int learned_one;
	private float probability;
	private float probability_next;
	private int result;
	
	private boolean wrongwords;
	/**
	 * Stays null until setQuestions is called; the getter returns the stored list itself, so
	 * changes made through it show up in this object.
	 */
	private List<Questions> questions;
	
	public int getResult() {
		return result;
	}

	public void setResult(int result) {
		this.result = result;
	}

	public boolean isWrongwords() {
		return wrongwords;
	}

	public void setWrongwords(boolean wrongwords) {
		this.wrongwords = wrongwords;
	}

	public float getProbability_next() {
		return probability_next;
	}

	public void setProbability_next(float probability_next) {
		this.probability_next = probability_next;
	}

	public float getProbability() {
		return probability;
	}

	public void setProbability(float probability) {
		this.probability = probability;
	}

	public int getLearned_one() {
		return learned_one;
	}

	public void setLearned_one(int learned_one) {
		this.learned_one = learned_one;
	}

	public int getTotal_one() {
		return total_one;
	}

	public void setTotal_one(int total_one) {
		this.total_one = total_one;
	}

	public int getLearned_cnt() {
		return learned_cnt;
	}

	public void setLearned_cnt(int learned_cnt) {
		this.learned_cnt = learned_cnt;
	}

	public int getTotal_cnt() {
		return total_cnt;
	}

	public void setTotal_cnt(int total_cnt) {
		this.total_cnt = total_cnt;
	}


	public List<Questions> getQuestions() {
		return questions;
	}

	public void setQuestions(List<Questions> questions) {
		this.questions = questions;
	}
	
}
