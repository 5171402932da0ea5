/*
 * Records one past-illness entry tied to a user through userId: the disease name, the family
 * member it concerns, when it occurred and a type. Every value is a plain string with no parsing
 * or checks, and any field not set stays null.
 */
package com.cf.entity;

import java.io.Serializable;

/**
 * 既往病史
 */
public class HealthInformation implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * These fields are public and also have getters and setters, so writing a field directly or
	 * through its setter gives the same result; healthyId identifies this one entry.
	 */
	public String healthyId;
	public String diseaseName;
	public String familyMember;
	public String sickTime;
	public String type;
	public String userId;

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

	public String getSickTime() {
		return sickTime;
	}

	public void setSickTime(String sickTime) {
		this.sickTime = sickTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getHealthyId() {
		return healthyId;
	}

	public void setHealthyId(String healthyId) {
		this.healthyId = healthyId;
	}
	
}
