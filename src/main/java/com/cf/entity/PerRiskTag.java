/*
 * Holds ten risk indicator entries for one person as strings, each with a plain getter and setter.
 * Nothing is parsed or range-checked here, and entries that are never set stay null.
 */
package com.cf.entity;

import java.io.Serializable;

public class PerRiskTag implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Weight and BMI are separate fields. BMI is not computed from weight here, and this class has
	 * no height field to compute it from.
	 */
	private String perWeight;//体重
	private String perBMI;//BMI体质指数
	private String perYaowei;//腰围
	/**
	 * Blood pressure is one field here rather than separate systolic and diastolic fields, so
	 * whatever is stored for it must fit in a single string.
	 */
	private String perXueya;//血压
	private String perKongfuxuetang;//空腹血糖
	private String perXueniaosuan; //血浆尿酸值
	private String perZongdanguchun;//总胆固醇
	private String perGanyousanzhi;//甘油三脂
	private String perGaomiduzhidanbai;//高密度脂蛋白
	private String perDimiduzhidanbai;//低密度脂蛋白
	
	public String getPerWeight() {
		return perWeight;
	}

	public void setPerWeight(String perWeight) {
		this.perWeight = perWeight;
	}

	public String getPerBMI() {
		return perBMI;
	}

	public void setPerBMI(String perBMI) {
		this.perBMI = perBMI;
	}

	public String getPerYaowei() {
		return perYaowei;
	}

	public void setPerYaowei(String perYaowei) {
		this.perYaowei = perYaowei;
	}

	public String getPerXueya() {
		return perXueya;
	}

	public void setPerXueya(String perXueya) {
		this.perXueya = perXueya;
	}

	public String getPerKongfuxuetang() {
		return perKongfuxuetang;
	}

	public void setPerKongfuxuetang(String perKongfuxuetang) {
		this.perKongfuxuetang = perKongfuxuetang;
	}

	public String getPerXueniaosuan() {
		return perXueniaosuan;
	}

	public void setPerXueniaosuan(String perXueniaosuan) {
		this.perXueniaosuan = perXueniaosuan;
	}

	public String getPerZongdanguchun() {
		return perZongdanguchun;
	}

	public void setPerZongdanguchun(String perZongdanguchun) {
		this.perZongdanguchun = perZongdanguchun;
	}

	public String getPerGanyousanzhi() {
		return perGanyousanzhi;
	}

	public void setPerGanyousanzhi(String perGanyousanzhi) {
		this.perGanyousanzhi = perGanyousanzhi;
	}

	public String getPerGaomiduzhidanbai() {
		return perGaomiduzhidanbai;
	}

	public void setPerGaomiduzhidanbai(String perGaomiduzhidanbai) {
		this.perGaomiduzhidanbai = perGaomiduzhidanbai;
	}

	public String getPerDimiduzhidanbai() {
		return perDimiduzhidanbai;
	}

	public void setPerDimiduzhidanbai(String perDimiduzhidanbai) {
		this.perDimiduzhidanbai = perDimiduzhidanbai;
	}
	
	
}
