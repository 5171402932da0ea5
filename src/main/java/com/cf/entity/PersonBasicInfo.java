/*
 * Holds one person's identity and profile details (ID card number, name, sex, user id, phone,
 * birth date, social security number, nation, education, occupation, workplace and marital status)
 * as a plain serializable bean. Every field is a String that starts null and is read or replaced
 * through its own getter and setter, with no validation, formatting or link between fields.
 */
package com.cf.entity;

import java.io.Serializable;

public class PersonBasicInfo implements Serializable{
	
	private static final long serialVersionUID = 1L;
	/**
	 * ID card, phone and social security numbers are kept as text, so leading zeros and letters
	 * survive and no format check is applied.
	 */
	private String personIdCard;//身份证号
	private String personName;//姓名
	private String personSex;//性别
	/**
	 * personId is separate from personIdCard, and nothing here ties one to the other, so callers
	 * must keep them consistent.
	 */
	private String personId;//用户id
	private String personPhoneNum;//电话号码
	/**
	 * Birth date is free text with no date parsing, so its format is whatever the writer supplies.
	 */
	private String personBrithDate;//出生年月
	private String personSocialSecurityId;//社保号
	private String personNation;//民族
	private String personEducation;//文化程度
	private String personVocation;//职业
	private String personAddress;//工作地
	private String personMarry;//婚否
	
	public String getPersonIdCard() {
		return personIdCard;
	}
	public void setPersonIdCard(String personIdCard) {
		this.personIdCard = personIdCard;
	}
	public String getPersonName() {
		return personName;
	}
	public void setPersonName(String personName) {
		this.personName = personName;
	}
	public String getPersonSex() {
		return personSex;
	}
	public void setPersonSex(String personSex) {
		this.personSex = personSex;
	}
	public String getPersonId() {
		return personId;
	}
	public void setPersonId(String personId) {
		this.personId = personId;
	}
	public String getPersonPhoneNum() {
		return personPhoneNum;
	}
	public void setPersonPhoneNum(String personPhoneNum) {
		this.personPhoneNum = personPhoneNum;
	}
	public String getPersonBrithDate() {
		return personBrithDate;
	}
	public void setPersonBrithDate(String personBrithDate) {
		this.personBrithDate = personBrithDate;
	}
	public String getPersonSocialSecurityId() {
		return personSocialSecurityId;
	}
	public void setPersonSocialSecurityId(String personSocialSecurityId) {
		this.personSocialSecurityId = personSocialSecurityId;
	}
	public String getPersonNation() {
		return personNation;
	}
	public void setPersonNation(String personNation) {
		this.personNation = personNation;
	}
	public String getPersonEducation() {
		return personEducation;
	}
	public void setPersonEducation(String personEducation) {
		this.personEducation = personEducation;
	}
	public String getPersonVocation() {
		return personVocation;
	}
	public void setPersonVocation(String personVocation) {
		this.personVocation = personVocation;
	}
	public String getPersonAddress() {
		return personAddress;
	}
	public void setPersonAddress(String personAddress) {
		this.personAddress = personAddress;
	}
	public String getPersonMarry() {
		return personMarry;
	}
	public void setPersonMarry(String personMarry) {
		this.personMarry = personMarry;
	}
}
