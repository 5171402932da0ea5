/*
 * Holds one test record made of a uid, a test_style code, test_report text, a numeric
 * bloodGlucosenum value and a test_time string, all set and read through plain accessors without
 * validation.
 */
package com.bean;

public class Blood {
	private String uid;
	private int test_style;
	private String test_report;
	/**
	 * A double that reads 0.0 until set, so an unset record looks the same as a zero reading.
	 */
	private double bloodGlucosenum;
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
	public double getBloodGlucosenum() {
		return bloodGlucosenum;
	}
	public void setBloodGlucosenum(double bloodGlucosenum) {
		this.bloodGlucosenum = bloodGlucosenum;
	}
	public String getTest_time() {
		return test_time;
	}
	public void setTest_time(String test_time) {
		this.test_time = test_time;
	}
	

}
