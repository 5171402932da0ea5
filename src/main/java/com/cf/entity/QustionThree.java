/*
 * Holds one set of lab answers (the four blood lipid readings, glycated haemoglobin and blood
 * oxygen saturation) as text fields under pinyin names, each with a plain getter and setter.
 */
package com.cf.entity;

import java.io.Serializable;

public class QustionThree implements Serializable {
	
	private static final long serialVersionUID = 1L;
	//低密度脂蛋白
	private String dimiduzhidanbai;
	//高密度脂蛋白
	private String gaomiduzhidanbai;
	//甘油三脂
	private String ganyousanzhi;
	//总胆固醇
	private String zongdanguchun;
	//糖化血红蛋白
	private String tanghuaxuehongdanbai;
	//无创血压血氧饱和度
	private String xueyangbaohedu;
	
	/**
	 * Readings are Strings, so units and decimal format are whatever the writer stored; callers
	 * must parse them before any numeric comparison and expect null for an item never set.
	 */
	public String getXueyangbaohedu() {
		return xueyangbaohedu;
	}
	public void setXueyangbaohedu(String xueyangbaohedu) {
		this.xueyangbaohedu = xueyangbaohedu;
	}
	public String getTanghuaxuehongdanbai() {
		return tanghuaxuehongdanbai;
	}
	public void setTanghuaxuehongdanbai(String tanghuaxuehongdanbai) {
		this.tanghuaxuehongdanbai = tanghuaxuehongdanbai;
	}
	public String getZongdanguchun() {
		return zongdanguchun;
	}
	public void setZongdanguchun(String zongdanguchun) {
		this.zongdanguchun = zongdanguchun;
	}
	public String getGanyousanzhi() {
		return ganyousanzhi;
	}
	public void setGanyousanzhi(String ganyousanzhi) {
		this.ganyousanzhi = ganyousanzhi;
	}
	public String getGaomiduzhidanbai() {
		return gaomiduzhidanbai;
	}
	public void setGaomiduzhidanbai(String gaomiduzhidanbai) {
		this.gaomiduzhidanbai = gaomiduzhidanbai;
	}
	public String getDimiduzhidanbai() {
		return dimiduzhidanbai;
	}
	public void setDimiduzhidanbai(String dimiduzhidanbai) {
		this.dimiduzhidanbai = dimiduzhidanbai;
	}


}
