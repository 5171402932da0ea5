/*
 * A serializable record of one family-member disease, holding the disease name, the relative who
 * has it and a type code, all as strings that are filled in one at a time through setters.
 */
package com.cf.entity;

import java.io.Serializable;

/**
 * One disease of a family member (type "2" entries of the disease history).
 */
public class FamilyDisInfo implements Serializable {
	private static final long serialVersionUID = 1L;
	private String diseaseName;
	private String familyMember;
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
	public void setType(String type) {
		this.type = type;
	}
}
