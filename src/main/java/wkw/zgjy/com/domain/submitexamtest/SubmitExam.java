/*
 * Plain holder for a submission: a long uid plus three int fields, e_level, t_level and type, each
 * read and written only through its own getter and setter.
 */
package wkw.zgjy.com.domain.submitexamtest;

public class SubmitExam {
	private long uid;
	private int e_level;
	private int t_level;
	private int type;
	
	public long getUid() {
		return uid;
	}
	public void setUid(long uid) {
		this.uid = uid;
	}
	public int getE_level() {
		return e_level;
	}
	public void setE_level(int e_level) {
		this.e_level = e_level;
	}
	public int getT_level() {
		return t_level;
	}
	public void setT_level(int t_level) {
		this.t_level = t_level;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	
}
