/*
 * Serializable holder for the second questionnaire page: body measurements, blood pressure, heart
 * rate and blood-sugar readings, all as strings set one field at a time.
 */
package com.cf.entity;

import java.io.Serializable;

/**
 * Page two of the risk questionnaire: body measurements, blood pressure (shousuoya systolic,
 * shuzhangya diastolic), heart rate and blood sugars, all as text; carried as extra "qustionTwo".
 */
public class QustionTwo implements Serializable {
	/**
	 * The fixed version id keeps serialized instances readable as long as this value is unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * The field and its getHight/setHight accessors share this spelling, so a rename has to change
	 * every caller too.
	 */
	private String hight;
	private String weight;
	/**
	 * Every value here is a String, so nothing in this class checks that an entry is numeric or in
	 * range; empty or non-numeric input passes through unchanged.
	 */
	private String shousuoya;
	private String shuzhangya;
	private String xinlv;
	private String xuetang;
	private String yaowei;
	/**
	 * thxuetang is stored separately from xuetang, and the two are never compared or combined
	 * here.
	 */
	private String thxuetang;

	public String getHight() {
		return hight;
	}
	public void setHight(String hight) {
		this.hight = hight;
	}
	public String getWeight() {
		return weight;
	}
	public void setWeight(String weight) {
		this.weight = weight;
	}
	public String getShousuoya() {
		return shousuoya;
	}
	public void setShousuoya(String shousuoya) {
		this.shousuoya = shousuoya;
	}
	public String getShuzhangya() {
		return shuzhangya;
	}
	public void setShuzhangya(String shuzhangya) {
		this.shuzhangya = shuzhangya;
	}
	public String getXinlv() {
		return xinlv;
	}
	public void setXinlv(String xinlv) {
		this.xinlv = xinlv;
	}
	public String getXuetang() {
		return xuetang;
	}
	public void setXuetang(String xuetang) {
		this.xuetang = xuetang;
	}
	public String getYaowei() {
		return yaowei;
	}
	public void setYaowei(String yaowei) {
		this.yaowei = yaowei;
	}
	public String getThxuetang() {
		return thxuetang;
	}
	public void setThxuetang(String thxuetang) {
		this.thxuetang = thxuetang;
	}
}
