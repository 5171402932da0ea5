/*
 * Holds one record of a uid, test_style code, test_report text, tempturenum value and test_time
 * string, stored as given without checks.
 */
package com.bean;

public class Tempture {
	private String uid;
	private int test_style;
	private String test_report;
	/**
	 * A double that reads 0.0 until set, so an unset record cannot be told from a zero value.
	 */
	private double tempturenum;
	private String test_time;
	
	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public int getTest_style() {
		return test_style;
	}
	public void setTest_style(int test_style) {
		this.test_style = test_style;
	}
	public String getTest_report() {
		return test_report;
	}
	public void setTest_report(String test_report) {
		this.test_report = test_report;
	}
	public double getTempturenum() {
		return tempturenum;
	}
	public void setTempturenum(double tempturenum) {
		this.tempturenum = tempturenum;
	}
	public String getTest_time() {
		return test_time;
	}
	public void setTest_time(String test_time) {
		this.test_time = test_time;
	}
	

}
