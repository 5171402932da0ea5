package com.bean;

/**
 * One sleep sample: sleepTime is "yyyy-MM-dd HH:mm:ss", sleepType the band's sleep state. uid has
 * no setter in the tree, so getUid() gives null.
 */
public class SleepBean {
	private String uid;
	private String startSleep;
	private String endSleep;
	private String sleepTime;
	private int sleepType;

	public String getUid() {
		return uid;
	}
	public String getStartSleep() {
		return startSleep;
	}
	public void setStartSleep(String startSleep) {
		this.startSleep = startSleep;
	}
	public String getEndSleep() {
		return endSleep;
	}
	public void setEndSleep(String endSleep) {
		this.endSleep = endSleep;
	}
	public String getSleepTime() {
		return sleepTime;
	}
	public void setSleepTime(String sleepTime) {
		this.sleepTime = sleepTime;
	}
	public int getSleepType() {
		return sleepType;
	}
	public void setSleepType(int sleepType) {
		this.sleepType = sleepType;
	}
}
