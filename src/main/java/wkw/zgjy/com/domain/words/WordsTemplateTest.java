/*
 * Has the same six String fields and accessors as WordsTemplate, but no superclass, so it carries
 * no Application behaviour and is plain storage.
 */
package wkw.zgjy.com.domain.words;

/**
 * 子题的模板
 *
 */
public class WordsTemplateTest {
	private String  word;//问题单词或者图片
	/**
	 * Stored as text; no parsing or range check happens here.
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
