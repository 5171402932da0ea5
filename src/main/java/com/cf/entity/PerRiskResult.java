/*
 * Carries one person's risk report: identity details, each measurement with its normal range and,
 * for some, a grade, plus disease history and doctor. Every value, including the ranges and
 * grades, is a ready-made string. No reading is compared with its range in this class, and each
 * grade is stored as given rather than worked out here. Fields that are never set stay null.
 */
package com.cf.entity;

import java.io.Serializable;

public class PerRiskResult implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * diseaseHistory and doctor are declared first, but their accessors sit at opposite ends of
	 * the class: getDoctor opens the accessor list and getDiseaseHistory closes it.
	 */
	private String diseaseHistory;
	private String doctor;
	private String userName;//姓名
	private String userSex;//性别
	private String userBirthday;//出生日期
	/**
	 * Only BMI, blood pressure, oximetry and waistline have a grade field. The blood sugar and
	 * lipid measures have only a value and a normal range.
	 */
	private String bmi;//BMI
	private String bmiNormal;//正常范围
	private String bmiDegree;//等级
	/**
	 * Blood pressure has two readings and two normal ranges but one shared grade field, so a
	 * single grade covers the pair rather than either reading alone.
	 */
	private String lowBloodPressure;//低压（舒张压）
	/**
	 * The spelling "hight" is used in this field, in its range field and in their getters and
	 * setters, so keep those names matching when editing any of them.
	 */
	private String hightBloodPressure;//高压（收缩压）
	private String lowBloodPressureNormal;//低压（舒张压）正常范围
	private String hightBloodPressureNormal;//高压（收缩压）正常范围
	/**
	 * Unlike its neighbours, BloodPressureDegree starts with a capital letter, so its setter
	 * assigns it without this and relies on the lowercase parameter name to tell the two apart.
	 */
	private String BloodPressureDegree;//等级
	/**
	 * The oximetry fields run value, grade, range, while BMI and waistline run value, range,
	 * grade; in each case the accessors follow the field order.
	 */
	private String oximetry;//血氧饱和度
	private String oximetryDegree;//等级
	private String oximetryNormal;//正常范围
	private String waistline;//腰围
	private String waistlineNormal;//正常范围
	private String waistlineDegree;//等级
	/**
	 * Both blood sugar readings, fasting and two hours after a meal, have only a value and its own
	 * range string, with no grade field.
	 */
	private String fastingBloodSugar;//空腹血糖
	private String fastingBloodSugarNormal;//空腹血糖正常范围
	private String twoHoursBloodSugar;//餐后2小时血糖
	private String twoHoursBloodSugarNormal;//餐后2小时血糖正常范围
	/**
	 * Each of the four lipid measures pairs a value with a range string, for example triglycerides
	 * with triglyceridesNormal, and the accessors follow the field order.
	 */
	private String totalCholesterol;//总胆固醇
	private String totalCholesterolNormal;//总胆固醇正常范围
	private String triglycerides;//甘油三酯
	private String triglyceridesNormal;//甘油三酯正常范围
	private String highDensityLipoprotein;//高密度脂蛋白
	private String highDensityLipoproteinNormal;//高密度脂蛋白正常范围
	private String lowDensityLipoprotein;//低密度脂蛋白
	private String lowDensityLipoproteinNormal;//低密度脂蛋白正常范围
	
	public String getDoctor() {
		return doctor;
	}
	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserSex() {
		return userSex;
	}
	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}
	public String getUserBirthday() {
		return userBirthday;
	}
	public void setUserBirthday(String userBirthday) {
		this.userBirthday = userBirthday;
	}
	public String getBmi() {
		return bmi;
	}
	public void setBmi(String bmi) {
		this.bmi = bmi;
	}
	public String getBmiNormal() {
		return bmiNormal;
	}
	public void setBmiNormal(String bmiNormal) {
		this.bmiNormal = bmiNormal;
	}
	public String getBmiDegree() {
		return bmiDegree;
	}
	public void setBmiDegree(String bmiDegree) {
		this.bmiDegree = bmiDegree;
	}
	public String getLowBloodPressure() {
		return lowBloodPressure;
	}
	public void setLowBloodPressure(String lowBloodPressure) {
		this.lowBloodPressure = lowBloodPressure;
	}
	public String getHightBloodPressure() {
		return hightBloodPressure;
	}
	public void setHightBloodPressure(String hightBloodPressure) {
		this.hightBloodPressure = hightBloodPressure;
	}
	public String getLowBloodPressureNormal() {
		return lowBloodPressureNormal;
	}
	public void setLowBloodPressureNormal(String lowBloodPressureNormal) {
		this.lowBloodPressureNormal = lowBloodPressureNormal;
	}
	public String getHightBloodPressureNormal() {
		return hightBloodPressureNormal;
	}
	public void setHightBloodPressureNormal(String hightBloodPressureNormal) {
		this.hightBloodPressureNormal = hightBloodPressureNormal;
	}
	public String getBloodPressureDegree() {
		return BloodPressureDegree;
	}
	public void setBloodPressureDegree(String bloodPressureDegree) {
		BloodPressureDegree = bloodPressureDegree;
	}
	public String getOximetry() {
		return oximetry;
	}
	public void setOximetry(String oximetry) {
		this.oximetry = oximetry;
	}
	public String getOximetryDegree() {
		return oximetryDegree;
	}
	public void setOximetryDegree(String oximetryDegree) {
		this.oximetryDegree = oximetryDegree;
	}
	public String getOximetryNormal() {
		return oximetryNormal;
	}
	public void setOximetryNormal(String oximetryNormal) {
		this.oximetryNormal = oximetryNormal;
	}
	public String getWaistline() {
		return waistline;
	}
	public void setWaistline(String waistline) {
		this.waistline = waistline;
	}
	public String getWaistlineNormal() {
		return waistlineNormal;
	}
	public void setWaistlineNormal(String waistlineNormal) {
		this.waistlineNormal = waistlineNormal;
	}
	public String getWaistlineDegree() {
		return waistlineDegree;
	}
	public void setWaistlineDegree(String waistlineDegree) {
		this.waistlineDegree = waistlineDegree;
	}
	public String getFastingBloodSugar() {
		return fastingBloodSugar;
	}
	public void setFastingBloodSugar(String fastingBloodSugar) {
		this.fastingBloodSugar = fastingBloodSugar;
	}
	public String getFastingBloodSugarNormal() {
		return fastingBloodSugarNormal;
	}
	public void setFastingBloodSugarNormal(String fastingBloodSugarNormal) {
		this.fastingBloodSugarNormal = fastingBloodSugarNormal;
	}
	public String getTwoHoursBloodSugar() {
		return twoHoursBloodSugar;
	}
	public void setTwoHoursBloodSugar(String twoHoursBloodSugar) {
		this.twoHoursBloodSugar = twoHoursBloodSugar;
	}
	public String getTwoHoursBloodSugarNormal() {
		return twoHoursBloodSugarNormal;
	}
	public void setTwoHoursBloodSugarNormal(String twoHoursBloodSugarNormal) {
		this.twoHoursBloodSugarNormal = twoHoursBloodSugarNormal;
	}
	public String getTotalCholesterol() {
		return totalCholesterol;
	}
	public void setTotalCholesterol(String totalCholesterol) {
		this.totalCholesterol = totalCholesterol;
	}
	public String getTotalCholesterolNormal() {
		return totalCholesterolNormal;
	}
	public void setTotalCholesterolNormal(String totalCholesterolNormal) {
		this.totalCholesterolNormal = totalCholesterolNormal;
	}
	public String getTriglycerides() {
		return triglycerides;
	}
	public void setTriglycerides(String triglycerides) {
		this.triglycerides = triglycerides;
	}
	public String getTriglyceridesNormal() {
		return triglyceridesNormal;
	}
	public void setTriglyceridesNormal(String triglyceridesNormal) {
		this.triglyceridesNormal = triglyceridesNormal;
	}
	public String getHighDensityLipoprotein() {
		return highDensityLipoprotein;
	}
	public void setHighDensityLipoprotein(String highDensityLipoprotein) {
		this.highDensityLipoprotein = highDensityLipoprotein;
	}
	public String getHighDensityLipoproteinNormal() {
		return highDensityLipoproteinNormal;
	}
	public void setHighDensityLipoproteinNormal(String highDensityLipoproteinNormal) {
		this.highDensityLipoproteinNormal = highDensityLipoproteinNormal;
	}
	public String getLowDensityLipoprotein() {
		return lowDensityLipoprotein;
	}
	public void setLowDensityLipoprotein(String lowDensityLipoprotein) {
		this.lowDensityLipoprotein = lowDensityLipoprotein;
	}
	public String getLowDensityLipoproteinNormal() {
		return lowDensityLipoproteinNormal;
	}
	public void setLowDensityLipoproteinNormal(String lowDensityLipoproteinNormal) {
		this.lowDensityLipoproteinNormal = lowDensityLipoproteinNormal;
	}
	public String getDiseaseHistory() {
		return diseaseHistory;
	}
	public void setDiseaseHistory(String diseaseHistory) {
		this.diseaseHistory = diseaseHistory;
	}
}
