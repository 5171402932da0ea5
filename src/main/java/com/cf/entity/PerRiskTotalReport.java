/*
 * Holds one person's pre-assessment risk report as a plain serializable bean: the readings,
 * reference values, likelihood grades, flags and descriptions for fasting and two-hour blood
 * sugar, blood lipids, osteoporosis, ischemic stroke, waistline, blood pressure, oximetry and BMI,
 * plus age, smoking, drinking and disease history. Every field is a String that starts as null and
 * is filled through its setter and read back through its getter. No method computes, validates or
 * links one field to another, so whatever grades or flags appear here were decided by the code
 * that fills the report. Because values are held as text, any numeric comparison happens outside
 * this class after parsing.
 */
package com.cf.entity;

import java.io.Serializable;

/**
 * 风险预评估总报告列表
 *
 */
public class PerRiskTotalReport implements Serializable{
	
	/**
	 * Java compares this number when deserializing and rejects a stream whose number differs, so
	 * keeping it fixed lets reports serialized before a field change still be read back, and
	 * changing it breaks reading of stored objects.
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * Age is text like every other field here, and no parsing or range check is done; a caller
	 * that compares it numerically must parse it and handle null, which is its value until setAge
	 * is called.
	 */
	private String age;//年龄
	private String doctor;//是否断言为糖尿病
	/**
	 * The lab readings come in pairs: the field ending in Normal holds the reference value the
	 * reading is shown against, and the plain field holds the person's own value; for example a
	 * caller sets both twoHoursBloodSugar and twoHoursBloodSugarNormal, and nothing in this class
	 * compares the two.
	 */
	private String twoHoursBloodSugarNormal;//餐后两小时
	private String twoHoursBloodSugar;//餐后两小时
	private String totalCholesterolNormal;//总胆固醇
	private String totalCholesterol;//总胆固醇
	private String triglyceridesNormal;//甘油三脂
	private String triglycerides;//甘油三脂
	private String highDensityLipoproteinNormal;//高密度脂蛋白
	private String highDensityLipoprotein;//高密度脂蛋白
	private String lowDensityLipoproteinNormal;//低密度脂蛋白
	private String lowDensityLipoprotein;//低密度脂蛋白
	/**
	 * Stored as given; the class neither splits nor checks this text.
	 */
	private String diseaseHistory;//疾病史
	
	
	/**
	 * The four lipid readings above feed nothing here directly, so this description, xueZhiDegree,
	 * xueZhiDegreeType and xueZhiBoolean must each be set by whatever code evaluates those
	 * readings.
	 */
	private String xueZhiDesc;
	
	/**
	 * Each DegreeType field sits beside the Degree field of the same measure, but the two are
	 * independent strings, so setting one never updates the other.
	 */
	private String queXueXingDegreeType;//缺血性中风
	private String fastingBloodSugarDegreeType;//空腹血糖
	
	/**
	 * Every Boolean field here is a String, not a boolean, so it can be null, empty or any text;
	 * code that reads it must compare against the values its writer uses rather than test it as
	 * true or false.
	 */
	private String fastingBloodSugarBoolean;//空腹血糖标识
	private String xueZhiBoolean;//血脂标识
	private String guZhiShuSongBoolean;//骨质疏松标识
	private String queXueXingBoolean;// 缺血性中风标识
	private String queXueXingDesc;//缺血性中风
	
	/**
	 * Fasting blood sugar is the fullest group, with its own likelihood, grading type, flag,
	 * description, reference value and reading.
	 */
	private String fastingBloodSugarDegree;//空腹血糖可能性
	private String fastingBloodSugarDesc;//空腹血糖
	private String fastingBloodSugarNormal;//空腹血糖正常低值
	private String fastingBloodSugar;//空腹血糖
	
	/**
	 * Blood lipid likelihood and its grading; like every other field, both stay null unless set.
	 */
	private String xueZhiDegree;//血脂可能性
	private String xueZhiDegreeType;//血脂可能性程度
	
	/**
	 * The osteoporosis group carries only assessment fields (likelihood, description, grading and
	 * flag) and no measured value.
	 */
	private String guZhiShuSongDegree;//骨质疏松可能性
	private String guZhiShuSongDesc;//骨质疏松
	private String guZhiShuSongDegreeType;//骨质疏松可能性程度
	
	/**
	 * Ischemic stroke likewise has no reading of its own; its likelihood, grading, flag and
	 * description are all the report holds for it.
	 */
	private String queXueXingDegree;//缺血性中风可能性
	
	/**
	 * Waistline has a reference value, a reading and a risk level, but no flag or description
	 * field.
	 */
	private String waistlineNormal;//腰围正常低值
	private String waistline;//腰围
	private String waistlineDegree;//腰围危险性
	
	/**
	 * Blood pressure keeps two readings and two reference values; a caller comparing them must
	 * match lowBloodPressure with lowBloodPressureNormal and hightBloodPressure with
	 * hightBloodPressureNormal.
	 */
	private String bloodPressureDesc;//血压
	private String bloodPressureDegreeType;//血压可能性
	private String lowBloodPressureNormal;//血压正常低值
	private String hightBloodPressureNormal;//血压正常高值
	private String lowBloodPressure;//血压低值
	private String hightBloodPressure;//血压高值
	/**
	 * Although the field name is capitalised, its accessors are getBloodPressureDegree and
	 * setBloodPressureDegree, so JavaBeans introspection through those accessors sees the property
	 * as bloodPressureDegree.
	 */
	private String BloodPressureDegree;//血压可能性
	private String bloodPressureBoolean;//血压标识
	
	/**
	 * Oximetry has a flag, a reading, a reference value and a likelihood, but no description or
	 * grading type.
	 */
	private String oximetryBoolean;//血氧标识
	private String oximetry;//血氧
	private String oximetryNormal;//血氧正常低值
	private String oximetryDegree;//血氧可能性
	
	/**
	 * The body weight group is keyed by BMI: description, grading, flag, reading, reference value
	 * and likelihood.
	 */
	private String bmiDesc;//体重
	private String bmiDegreeType;//体重可能性
	private String bmiBoolean;//体重标识
	private String bmi;//体重
	private String bmiNormal;//体重
	private String bmiDegree;//体重可能性
	
	/**
	 * Smoking and drinking frequency are kept as given text, with no scale enforced here.
	 */
	private String smoke;//吸烟频率
	private String drink;//饮酒频率
	
	/**
	 * Each accessor reads or replaces exactly one field with no checks, copying or side effects,
	 * so the order in which setters are called never matters.
	 */
	public String getDrink() {
		return drink;
	}
	public void setDrink(String drink) {
		this.drink = drink;
	}
	public String getSmoke() {
		return smoke;
	}
	public void setSmoke(String smoke) {
		this.smoke = smoke;
	}
	public String getAge() {
		return age;
	}
	public void setAge(String age) {
		this.age = age;
	}
	public String getDoctor() {
		return doctor;
	}
	public void setDoctor(String doctor) {
		this.doctor = doctor;
	}
	public String getFastingBloodSugarBoolean() {
		return fastingBloodSugarBoolean;
	}
	public void setFastingBloodSugarBoolean(String fastingBloodSugarBoolean) {
		this.fastingBloodSugarBoolean = fastingBloodSugarBoolean;
	}
	public String getQueXueXingBoolean() {
		return queXueXingBoolean;
	}
	public void setQueXueXingBoolean(String queXueXingBoolean) {
		this.queXueXingBoolean = queXueXingBoolean;
	}
	public String getBmiDegreeType() {
		return bmiDegreeType;
	}
	public void setBmiDegreeType(String bmiDegreeType) {
		this.bmiDegreeType = bmiDegreeType;
	}
	public String getBloodPressureDegreeType() {
		return bloodPressureDegreeType;
	}
	public void setBloodPressureDegreeType(String bloodPressureDegreeType) {
		this.bloodPressureDegreeType = bloodPressureDegreeType;
	}
	public String getFastingBloodSugarDegreeType() {
		return fastingBloodSugarDegreeType;
	}
	public void setFastingBloodSugarDegreeType(String fastingBloodSugarDegreeType) {
		this.fastingBloodSugarDegreeType = fastingBloodSugarDegreeType;
	}
	public String getQueXueXingDegreeType() {
		return queXueXingDegreeType;
	}
	public void setQueXueXingDegreeType(String queXueXingDegreeType) {
		this.queXueXingDegreeType = queXueXingDegreeType;
	}

	public String getQueXueXingDegree() {
		return queXueXingDegree;
	}
	public void setQueXueXingDegree(String queXueXingDegree) {
		this.queXueXingDegree = queXueXingDegree;
	}
	public String getFastingBloodSugarDegree() {
		return fastingBloodSugarDegree;
	}
	public void setFastingBloodSugarDegree(String fastingBloodSugarDegree) {
		this.fastingBloodSugarDegree = fastingBloodSugarDegree;
	}
	public String getBloodPressureBoolean() {
		return bloodPressureBoolean;
	}
	public void setBloodPressureBoolean(String bloodPressureBoolean) {
		this.bloodPressureBoolean = bloodPressureBoolean;
	}
	public String getBmiBoolean() {
		return bmiBoolean;
	}
	public void setBmiBoolean(String bmiBoolean) {
		this.bmiBoolean = bmiBoolean;
	}
	public String getOximetryBoolean() {
		return oximetryBoolean;
	}
	public void setOximetryBoolean(String oximetryBoolean) {
		this.oximetryBoolean = oximetryBoolean;
	}
	/**
	 * Returned as stored; the class does not derive BMI from height or weight.
	 */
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
	/**
	 * The parameter differs from the field only in the case of its first letter, so this plain
	 * assignment already targets the field without this.
	 */
	public void setBloodPressureDegree(String bloodPressureDegree) {
		BloodPressureDegree = bloodPressureDegree;
	}
	public String getOximetry() {
		return oximetry;
	}
	public void setOximetry(String oximetry) {
		this.oximetry = oximetry;
	}
	public String getOximetryNormal() {
		return oximetryNormal;
	}
	public void setOximetryNormal(String oximetryNormal) {
		this.oximetryNormal = oximetryNormal;
	}
	public String getOximetryDegree() {
		return oximetryDegree;
	}
	public void setOximetryDegree(String oximetryDegree) {
		this.oximetryDegree = oximetryDegree;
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
	/**
	 * Returns the reading as stored; comparing it with getFastingBloodSugarNormal is left to the
	 * caller.
	 */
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
	public String getHighDensityLipoproteinNormal() {
		return highDensityLipoproteinNormal;
	}
	public void setHighDensityLipoproteinNormal(String highDensityLipoproteinNormal) {
		this.highDensityLipoproteinNormal = highDensityLipoproteinNormal;
	}
	public String getHighDensityLipoprotein() {
		return highDensityLipoprotein;
	}
	public void setHighDensityLipoprotein(String highDensityLipoprotein) {
		this.highDensityLipoprotein = highDensityLipoprotein;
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
	public String getXueZhiBoolean() {
		return xueZhiBoolean;
	}
	public void setXueZhiBoolean(String xueZhiBoolean) {
		this.xueZhiBoolean = xueZhiBoolean;
	}
	public String getXueZhiDesc() {
		return xueZhiDesc;
	}
	public void setXueZhiDesc(String xueZhiDesc) {
		this.xueZhiDesc = xueZhiDesc;
	}
	public String getXueZhiDegree() {
		return xueZhiDegree;
	}
	public void setXueZhiDegree(String xueZhiDegree) {
		this.xueZhiDegree = xueZhiDegree;
	}
	public String getXueZhiDegreeType() {
		return xueZhiDegreeType;
	}
	public void setXueZhiDegreeType(String xueZhiDegreeType) {
		this.xueZhiDegreeType = xueZhiDegreeType;
	}
	public String getGuZhiShuSongBoolean() {
		return guZhiShuSongBoolean;
	}
	public void setGuZhiShuSongBoolean(String guZhiShuSongBoolean) {
		this.guZhiShuSongBoolean = guZhiShuSongBoolean;
	}
	public String getGuZhiShuSongDegree() {
		return guZhiShuSongDegree;
	}
	public void setGuZhiShuSongDegree(String guZhiShuSongDegree) {
		this.guZhiShuSongDegree = guZhiShuSongDegree;
	}
	public String getGuZhiShuSongDegreeType() {
		return guZhiShuSongDegreeType;
	}
	public void setGuZhiShuSongDegreeType(String guZhiShuSongDegreeType) {
		this.guZhiShuSongDegreeType = guZhiShuSongDegreeType;
	}
	public String getGuZhiShuSongDesc() {
		return guZhiShuSongDesc;
	}
	public void setGuZhiShuSongDesc(String guZhiShuSongDesc) {
		this.guZhiShuSongDesc = guZhiShuSongDesc;
	}
	public String getBloodPressureDesc() {
		return bloodPressureDesc;
	}
	public void setBloodPressureDesc(String bloodPressureDesc) {
		this.bloodPressureDesc = bloodPressureDesc;
	}
	public String getBmiDesc() {
		return bmiDesc;
	}
	public void setBmiDesc(String bmiDesc) {
		this.bmiDesc = bmiDesc;
	}
	public String getFastingBloodSugarDesc() {
		return fastingBloodSugarDesc;
	}
	public void setFastingBloodSugarDesc(String fastingBloodSugarDesc) {
		this.fastingBloodSugarDesc = fastingBloodSugarDesc;
	}
	public String getQueXueXingDesc() {
		return queXueXingDesc;
	}
	public void setQueXueXingDesc(String queXueXingDesc) {
		this.queXueXingDesc = queXueXingDesc;
	}
}
