/*
 * Holds one record of a uid, test_style code, test_report text, weightnum value and test_time
 * string, in the same field layout as Blood and Tempture.
 */
package com.bean;

public class Weight {
	private String uid;
	private int test_style;
	private String test_report;
	private double weightnum;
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
	public double getWeightnum() {
		return weightnum;
	}
	public void setWeightnum(double weightnum) {
		this.weightnum = weightnum;
	}
	public String getTest_time() {
		return test_time;
	}
	/**
	 * test_time is a plain String; nothing here parses it or checks its format.
	 */
	public void setTest_time(String test_time) {
		this.test_time = test_time;
	}
	

}
