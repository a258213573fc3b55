/*
 * Template bean for a sub-question, with six String fields: the word or image, the accuracy,
 * returned words and three display labels, each behind a plain getter and setter. It extends
 * android.app.Application but adds no lifecycle code, so it acts only as storage.
 */
package wkw.zgjy.com.domain.words;

import android.app.Application;

/**
 * 子题的模板
 *
 */
public class WordsTemplate extends Application {
	private String  word;//问题单词或者图片
	/**
	 * Kept as text, so any number formatting is up to whoever sets it.
	 */
	private String probability; // 正确率
	private String returnWords;
	private String leftTop;// 左上角的数字 
	private String middleLeft;// 中间左侧信息
	private String succeedLevel;

	public String getProbability() {
		return probability;
	}

	public void setProbability(String probability) {
		this.probability = probability;
	}

	public String getReturnWords() {
		return returnWords;
	}

	public void setReturnWords(String returnWords) {
		this.returnWords = returnWords;
	}

	public String getLeftTop() {
		return leftTop;
	}

	public void setLeftTop(String leftTop) {
		this.leftTop = leftTop;
	}

	public String getSucceedLevel() {
		return succeedLevel;
	}

	public void setSucceedLevel(String succeedLevel) {
		this.succeedLevel = succeedLevel;
	}

	public String getMiddleLeft() {
		return middleLeft;
	}

	public void setMiddleLeft(String middleLeft) {
		this.middleLeft = middleLeft;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

}
