package com.cf.entity;

import java.io.Serializable;

/**
 * One point of a food trend: the day and the grams eaten that day.
 */
public class ShiwuQushi implements Serializable {
	private static final long serialVersionUID = 1L;
	private String shiwuTime;
	private String shiwuKeshu;

	public String getShiwuTime() {
		return shiwuTime;
	}
	public void setShiwuTime(String shiwuTime) {
		this.shiwuTime = shiwuTime;
	}
	public String getShiwuKeshu() {
		return shiwuKeshu;
	}
	public void setShiwuKeshu(String shiwuKeshu) {
		this.shiwuKeshu = shiwuKeshu;
	}
}
