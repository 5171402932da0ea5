/*
 * Carries one person's body measurements and blood test values as strings, one field per measure,
 * each with a getter and setter. No value is parsed, converted or range-checked here, so units and
 * number format are whatever the caller stores. Any field that is never set stays null. The class
 * is Serializable, so a filled instance can be passed around as a single object.
 */
package com.cf.entity;

import java.io.Serializable;

public class HealthyTag  implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * Weight and height are stored as separate strings, and nothing in this class derives a BMI or
	 * any other figure from them.
	 */
	private String healthyTagWeight;//体重
	private String healthyTagHeight;//身高
	private String healthyTagYaowei;//腰围
	/**
	 * Blood pressure is split into two fields, systolic then diastolic, so a full reading needs
	 * both setters called; a half that is never set stays null.
	 */
	private String healthyTagShousuoya;//收缩压
	private String healthyTagShuzhangya;//舒张压
	private String healthyTagXuetang;//血糖
	private String healthyTagXinlv;//心率
	private String healthyTagXueyangbaohedu;//血氧饱和度
	private String healthyTagXueniaosuan; //血尿酸
	/**
	 * This field is declared among the other glucose fields, but its accessors sit at the end of
	 * the class, after getSerialversionuid, not in declaration order.
	 */
	private String healthyTagThXuetang; //铁蛋白血糖
	private String healthyTagTanghuaXuehongdanbai; //糖化血红蛋白
	private String healthyTagZongdanguchun;//总胆固醇
	private String healthyTagGaomiduzhidanbai;//高密度脂蛋白
	private String healthyTagDimiduzhidanbai;//低密度脂蛋白
	private String healthyTagGanYousanzhi;//甘油三酯
	public String getHealthyTagWeight() {
		return healthyTagWeight;
	}
	public void setHealthyTagWeight(String healthyTagWeight) {
		this.healthyTagWeight = healthyTagWeight;
	}
	public String getHealthyTagHeight() {
		return healthyTagHeight;
	}
	public void setHealthyTagHeight(String healthyTagHeight) {
		this.healthyTagHeight = healthyTagHeight;
	}
	public String getHealthyTagYaowei() {
		return healthyTagYaowei;
	}
	public void setHealthyTagYaowei(String healthyTagYaowei) {
		this.healthyTagYaowei = healthyTagYaowei;
	}
	public String getHealthyTagShousuoya() {
		return healthyTagShousuoya;
	}
	public void setHealthyTagShousuoya(String healthyTagShousuoya) {
		this.healthyTagShousuoya = healthyTagShousuoya;
	}
	public String getHealthyTagShuzhangya() {
		return healthyTagShuzhangya;
	}
	public void setHealthyTagShuzhangya(String healthyTagShuzhangya) {
		this.healthyTagShuzhangya = healthyTagShuzhangya;
	}
	public String getHealthyTagXuetang() {
		return healthyTagXuetang;
	}
	public void setHealthyTagXuetang(String healthyTagXuetang) {
		this.healthyTagXuetang = healthyTagXuetang;
	}
	public String getHealthyTagXinlv() {
		return healthyTagXinlv;
	}
	public void setHealthyTagXinlv(String healthyTagXinlv) {
		this.healthyTagXinlv = healthyTagXinlv;
	}
	public String getHealthyTagXueyangbaohedu() {
		return healthyTagXueyangbaohedu;
	}
	public void setHealthyTagXueyangbaohedu(String healthyTagXueyangbaohedu) {
		this.healthyTagXueyangbaohedu = healthyTagXueyangbaohedu;
	}
	public String getHealthyTagXueniaosuan() {
		return healthyTagXueniaosuan;
	}
	public void setHealthyTagXueniaosuan(String healthyTagXueniaosuan) {
		this.healthyTagXueniaosuan = healthyTagXueniaosuan;
	}
	public String getHealthyTagTanghuaXuehongdanbai() {
		return healthyTagTanghuaXuehongdanbai;
	}
	public void setHealthyTagTanghuaXuehongdanbai(String healthyTagTanghuaXuehongdanbai) {
		this.healthyTagTanghuaXuehongdanbai = healthyTagTanghuaXuehongdanbai;
	}
	public String getHealthyTagZongdanguchun() {
		return healthyTagZongdanguchun;
	}
	public void setHealthyTagZongdanguchun(String healthyTagZongdanguchun) {
		this.healthyTagZongdanguchun = healthyTagZongdanguchun;
	}
	public String getHealthyTagGaomiduzhidanbai() {
		return healthyTagGaomiduzhidanbai;
	}
	public void setHealthyTagGaomiduzhidanbai(String healthyTagGaomiduzhidanbai) {
		this.healthyTagGaomiduzhidanbai = healthyTagGaomiduzhidanbai;
	}
	public String getHealthyTagDimiduzhidanbai() {
		return healthyTagDimiduzhidanbai;
	}
	public void setHealthyTagDimiduzhidanbai(String healthyTagDimiduzhidanbai) {
		this.healthyTagDimiduzhidanbai = healthyTagDimiduzhidanbai;
	}
	public String getHealthyTagGanYousanzhi() {
		return healthyTagGanYousanzhi;
	}
	public void setHealthyTagGanYousanzhi(String healthyTagGanYousanzhi) {
		this.healthyTagGanYousanzhi = healthyTagGanYousanzhi;
	}
	/**
	 * @return the serialversionuid
	 */
	public static long getSerialversionuid() {
		// Because the method is static, it returns the class's fixed serial version of 1 without
		// needing an instance.
		return serialVersionUID;
	}
	public String getHealthyTagThXuetang() {
		return healthyTagThXuetang;
	}
	public void setHealthyTagThXuetang(String healthyTagThXuetang) {
		this.healthyTagThXuetang = healthyTagThXuetang;
	}
	
}
