/*
 * Holds six display strings for one member row. Age and number are kept as text, so no numeric
 * conversion or validation happens here, and fields that are never set stay null.
 */
package com.cf.entity;

import java.io.Serializable;

/**
 * 人员主页各成员基本信息
 *
 */
public class PerBaseForTable implements Serializable {
	
	/**
	 * 姓名、编号、性别、婚姻、年龄、医生
	 */
	private static final long serialVersionUID = 1L;
	
	/**
	 * These fields start with a capital letter, so each setter assigns the field without this and
	 * relies on the lowercase parameter name to tell the two apart.
	 */
	private String PerBaseName; //姓名
	private String PerBaseNumber;//编号
	private String PerBaseSex;//性别
	private String PerBaseMarry;//婚姻
	private String PerBaseAge;//年龄
	private String PerBaseDoctor;//负责医生
	
	public String getPerBaseName() {
		return PerBaseName;
	}
	public void setPerBaseName(String perBaseName) {
		PerBaseName = perBaseName;
	}
	public String getPerBaseNumber() {
		return PerBaseNumber;
	}
	public void setPerBaseNumber(String perBaseNumber) {
		PerBaseNumber = perBaseNumber;
	}
	public String getPerBaseSex() {
		return PerBaseSex;
	}
	public void setPerBaseSex(String perBaseSex) {
		PerBaseSex = perBaseSex;
	}
	public String getPerBaseMarry() {
		return PerBaseMarry;
	}
	public void setPerBaseMarry(String perBaseMarry) {
		PerBaseMarry = perBaseMarry;
	}
	public String getPerBaseAge() {
		return PerBaseAge;
	}
	public void setPerBaseAge(String perBaseAge) {
		PerBaseAge = perBaseAge;
	}
	public String getPerBaseDoctor() {
		return PerBaseDoctor;
	}
	public void setPerBaseDoctor(String perBaseDoctor) {
		PerBaseDoctor = perBaseDoctor;
	}
	
}
