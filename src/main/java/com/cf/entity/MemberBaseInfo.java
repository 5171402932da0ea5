/*
 * Holds one team or family member's id, login name, password, display name and avatar URL, plus a
 * uuid and a selection flag, all as strings. The class is serializable, and getters and setters
 * give direct access to each value.
 */
package com.cf.entity;

import java.io.Serializable;

/**
 * 团队成员（家庭成员）基本信息
 * 
 */
public class MemberBaseInfo implements Serializable {

	/**
	 * 成员id、成员姓名、成员账号、成员密码
	 */
	private static final long serialVersionUID = 1L;

	/**
	 * memberID and uuid start as null, while the password, name, avatar URL and account start as
	 * empty strings, so unset text fields read as "" rather than null.
	 */
	private String memberID;// 成员id
	private String memberPassword = "";// 成员密码
	private String memberBaseName = "";// 成员姓名
	private String memberImgUrl = "";// 成员头像url
	private String memberAccout = "";// 成员账号
	private String uuid;// 保留成员uuid，用以标记唯一成员

	/**
	 * Starts as the string "0" on every new instance, so a member that has just been built is
	 * unselected until setIsChecked changes it.
	 */
	private String isChecked = "0";// 该表中不存该属性，因此默认为（0：未选中）

	public String getIsChecked() {
		return isChecked;
	}

	public void setIsChecked(String isChecked) {
		this.isChecked = isChecked;
	}

	public String getMemberBaseName() {
		return memberBaseName;
	}

	public void setMemberBaseName(String memberBaseName) {
		this.memberBaseName = memberBaseName;
	}

	public String getMemberPassword() {
		return memberPassword;
	}

	public void setMemberPassword(String memberPassword) {
		this.memberPassword = memberPassword;
	}

	public String getMemberAccout() {
		return memberAccout;
	}

	public void setMemberAccout(String memberAccout) {
		this.memberAccout = memberAccout;
	}

	public String getMemberImgUrl() {
		return memberImgUrl;
	}

	public void setMemberImgUrl(String memberImgUrl) {
		this.memberImgUrl = memberImgUrl;
	}

	public String getMemberID() {
		return memberID;
	}

	public void setMemberID(String memberID) {
		this.memberID = memberID;
	}

	public String getUuid() {
		return uuid;
	}

	public void setUuid(String uuid) {
		this.uuid = uuid;
	}
}
