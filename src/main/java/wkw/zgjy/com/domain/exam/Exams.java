/*
 * Holds the same four fields as ApplicationExams (eid, esid, checktime, checkin) with plain
 * getters and setters, but has no superclass.
 */
package wkw.zgjy.com.domain.exam;

import java.util.Date;

public  class Exams {
	private int  eid;
	private int  esid;
	private Date  checktime;
	private boolean  checkin;
	public int getEid() {
		return eid;
	}
	public void setEid(int eid) {
		this.eid = eid;
	}
	public int getEsid() {
		return esid;
	}
	public void setEsid(int esid) {
		this.esid = esid;
	}
	public Date getChecktime() {
		return checktime;
	}
	/**
	 * The Date reference is stored as given, and getChecktime returns that same object.
	 */
	public void setChecktime(Date checktime) {
		this.checktime = checktime;
	}
	public boolean isCheckin() {
		return checkin;
	}
	public void setCheckin(boolean checkin) {
		this.checkin = checkin;
	}
}
