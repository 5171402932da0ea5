/*
 * Describes one disease entry for a user: disease name, sick time and type, tied to a userId and a
 * healthyId, each a String with a plain getter and setter.
 */
package com.cf.entity;

import java.io.Serializable;

public class SelfDisInfo implements Serializable{
	private static final long serialVersionUID = 1L;
	/**
	 * These fields are public, so code can change them directly and bypass the setters, which add
	 * nothing beyond assignment.
	 */
	public String healthyId;
	public String userId;
	public String diseaseName;
	public String sickTime;
	public String type;
	public String getDiseaseName() {
		return diseaseName;
	}
	public void setDiseaseName(String diseaseName) {
		this.diseaseName = diseaseName;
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
