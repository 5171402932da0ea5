/*
 * Carries a set of health scores: a total, a high-risk subtotal, a sub-health subtotal, and one
 * score per item such as blood sugar, weight, temperature, daily steps, blood oxygen, disease,
 * smoking, drinking, sleep, blood pressure and psychological state. Each score is a String set and
 * read on its own. The class does no arithmetic, so nothing here keeps sum equal to its parts, and
 * a caller that totals them must parse each value and deal with null.
 */
package com.cf.entity;

import java.io.Serializable;

public class Score implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Holds whatever total the writer computed; changing a part score later does not update it.
	 */
	private String sum;//总分
	private String gaoWeiScore;//高危
	private String xljbScore;//心理疾病(亚健康)
	private String bloodGlucosesScore;//血糖(亚健康)
	private String weightScore;//体重(亚健康)
	private String temperatureScore;//体温(亚健康)
	private String everyDayStepScore;//每天步数(亚健康)
	private String oxygenScore;//血氧(亚健康)
	private String diseaseScore;//疾病(高危)
	private String smokeScore;//吸烟(高危)
	private String drinkScore;//饮酒(高危)
	private String sleepScore;//睡眠(高危)
	/**
	 * Unlike the fields above, this score has no note naming its subtotal, and the class itself
	 * does not assign it to one.
	 */
	private String bloodPressureScore;
	private String SubHealthScore;
	
	public String getSum() {
		return sum;
	}
	public void setSum(String sum) {
		this.sum = sum;
	}
	public String getGaoWeiScore() {
		return gaoWeiScore;
	}
	public void setGaoWeiScore(String gaoWeiScore) {
		this.gaoWeiScore = gaoWeiScore;
	}
	public String getDrinkScore() {
		return drinkScore;
	}
	public void setDrinkScore(String drinkScore) {
		this.drinkScore = drinkScore;
	}
	public String getBloodPressureScore() {
		return bloodPressureScore;
	}
	public void setBloodPressureScore(String bloodPressureScore) {
		this.bloodPressureScore = bloodPressureScore;
	}
	public String getSubHealthScore() {
		return SubHealthScore;
	}
	/**
	 * The field name starts with a capital letter, so this assignment reaches it without this;
	 * through its accessors the bean property is still subHealthScore.
	 */
	public void setSubHealthScore(String subHealthScore) {
		SubHealthScore = subHealthScore;
	}
	public String getXljbScore() {
		return xljbScore;
	}
	public void setXljbScore(String xljbScore) {
		this.xljbScore = xljbScore;
	}
	public String getBloodGlucosesScore() {
		return bloodGlucosesScore;
	}
	public void setBloodGlucosesScore(String bloodGlucosesScore) {
		this.bloodGlucosesScore = bloodGlucosesScore;
	}
	public String getWeightScore() {
		return weightScore;
	}
	public void setWeightScore(String weightScore) {
		this.weightScore = weightScore;
	}
	public String getTemperatureScore() {
		return temperatureScore;
	}
	public void setTemperatureScore(String temperatureScore) {
		this.temperatureScore = temperatureScore;
	}
	public String getEveryDayStepScore() {
		return everyDayStepScore;
	}
	public void setEveryDayStepScore(String everyDayStepScore) {
		this.everyDayStepScore = everyDayStepScore;
	}
	public String getOxygenScore() {
		return oxygenScore;
	}
	public void setOxygenScore(String oxygenScore) {
		this.oxygenScore = oxygenScore;
	}
	public String getDiseaseScore() {
		return diseaseScore;
	}
	public void setDiseaseScore(String diseaseScore) {
		this.diseaseScore = diseaseScore;
	}
	public String getSmokeScore() {
		return smokeScore;
	}
	public void setSmokeScore(String smokeScore) {
		this.smokeScore = smokeScore;
	}
	public String getSleepScore() {
		return sleepScore;
	}
	public void setSleepScore(String sleepScore) {
		this.sleepScore = sleepScore;
	}
	
	
	
}
