/*
 * Holds one measurement record with a uid, test_style code, test_report text, test_time string and
 * two readings, oxygennum and pulserate, all stored as given without range checks.
 */
package com.bean;

public class Oxygen {
	private String uid;
	private int test_style;
	private String test_report;
	private double oxygennum;
	/**
	 * Set separately from oxygennum; both are doubles that read 0.0 until set, so a missing
	 * reading looks like zero.
	 */
	private double pulserate;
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
	public double getOxygennum() {
		return oxygennum;
	}
	public void setOxygennum(double oxygennum) {
		this.oxygennum = oxygennum;
	}
	public double getPulserate() {
		return pulserate;
	}
	public void setPulserate(double pulserate) {
		this.pulserate = pulserate;
	}
	public String getTest_time() {
		return test_time;
	}
	public void setTest_time(String test_time) {
		this.test_time = test_time;
	}
	

}
