package com.cf.entity;

import java.io.Serializable;

/**
 * One assessment record in the risk history: its record number and the date shown for it.
 */
public class DisHisNum implements Serializable {
	private static final long serialVersionUID = 1L;
	private String num;
	private String date;

	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
	public String getDate() {
		return date;
	}
	public void setDate(String date) {
		this.date = date;
	}
}
