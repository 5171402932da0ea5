/*
 * Records one family disease-history entry (which disease, which relative, when it was confirmed,
 * and its type), each as unvalidated text behind a plain getter and setter.
 */
package com.cf.entity;

import java.io.Serializable;

public class QustionFour implements Serializable{
	private static final long serialVersionUID = 1L;
	//病种
	private String diseaseName;
	//家族关系
	private String familyMember;
	//确定患病时间
	private String sickDate;
	//患病类型
	private String type;
	
	public String getDiseaseName() {
		return diseaseName;
	}
	public void setDiseaseName(String diseaseName) {
		this.diseaseName = diseaseName;
	}
	public String getFamilyMember() {
		return familyMember;
	}
	public void setFamilyMember(String familyMember) {
		this.familyMember = familyMember;
	}
	/**
	 * The date is stored as text, so no format or ordering is enforced.
	 */
	public String getSickDate() {
		return sickDate;
	}
	public void setSickDate(String sickDate) {
		this.sickDate = sickDate;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}

}
