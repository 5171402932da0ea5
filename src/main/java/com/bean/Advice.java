package com.bean;

/**
 * One doctor advice of a user, as HomeFragment reads it from the advice list and stores it
 * in table AdviceRecord.
 */
public class Advice {
	private String uid;
	private String adviceName;
	private String adviceContent;
	private String adviceTime;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getAdviceName() {
		return adviceName;
	}
	public void setAdviceName(String adviceName) {
		this.adviceName = adviceName;
	}
	public String getAdviceContent() {
		return adviceContent;
	}
	public void setAdviceContent(String adviceContent) {
		this.adviceContent = adviceContent;
	}
	public String getAdviceTime() {
		return adviceTime;
	}
	public void setAdviceTime(String adviceTime) {
		this.adviceTime = adviceTime;
	}
}
