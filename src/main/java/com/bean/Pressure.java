package com.bean;

/**
 * One blood pressure reading. minValue is the diastolic and maxValue the systolic value, both
 * kept as text that the charts parse as numbers; test_time is the reading time as text.
 */
public class Pressure {
	private String uid;
	private String minValue;
	private String maxValue;
	private String pulserate;
	private String test_time;
	private String test_report;
	private String test_pressureLevel;

	public String getUid() {
		return uid;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getMinValue() {
		return minValue;
	}
	public void setMinValue(String minValue) {
		this.minValue = minValue;
	}
	public String getMaxValue() {
		return maxValue;
	}
	public void setMaxValue(String maxValue) {
		this.maxValue = maxValue;
	}
	public void setPulserate(String pulserate) {
		this.pulserate = pulserate;
	}
	public String getTest_time() {
		return test_time;
	}
	public void setTest_time(String test_time) {
		this.test_time = test_time;
	}
	public void setTest_report(String test_report) {
		this.test_report = test_report;
	}
	public void setTest_pressureLevel(String test_pressureLevel) {
		this.test_pressureLevel = test_pressureLevel;
	}
}
