package com.cf.entity;

import java.io.Serializable;

/**
 * One point of the sport trend: the day and the sport minutes. The day is set through
 * setShiwuTime and read through getYundongTime (the names the callers use); both reach one field.
 */
public class YundongQushi implements Serializable {
	private static final long serialVersionUID = 1L;
	private String yundongTime;
	private String yundongNum;

	public String getYundongTime() {
		return yundongTime;
	}
	public void setShiwuTime(String yundongTime) {
		this.yundongTime = yundongTime;
	}
	public String getYundongNum() {
		return yundongNum;
	}
	public void setYundongNum(String yundongNum) {
		this.yundongNum = yundongNum;
	}
}
