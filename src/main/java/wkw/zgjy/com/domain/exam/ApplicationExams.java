/*
 * Holds four exam values, the int fields eid and esid, a check time and a check-in flag, each
 * behind a plain getter and setter, on top of the state inherited from Application.
 */
package wkw.zgjy.com.domain.exam;

import java.util.Date;

import wkw.zgjy.com.domain.Application;

public  class ApplicationExams extends Application{
	private int  eid;
	private int  esid;
	private Date  checktime;
	/**
	 * Defaults to false until setCheckin is called.
	 */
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
