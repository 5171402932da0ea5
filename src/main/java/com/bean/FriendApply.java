/*
 * Records one friend application, holding the applicant's profile fields, the receiver, status,
 * result and time, and makes lists of applications sortable by that time. applyId and receiverId
 * are strings while table_id and type are ints, all stored as given.
 */
package com.bean;

public class FriendApply implements Comparable<FriendApply> {

	private String applyId;
	private String receiverId;
	private String applyUserName;
	private String applyUserSex;
	private String applyUserImage;
	private String applyUserOffice;
	private String applyUserHospital;
	private String applyStatus;
	private String applyResult;
	private String applyTime;
	/**
	 * Defaults to 0 and is independent of applyId; neither setter checks the other.
	 */
	private int table_id;
	private int type;

	public String getApplyId() {
		return applyId;
	}

	public void setApplyId(String applyId) {
		this.applyId = applyId;
	}

	public String getReceiverId() {
		return receiverId;
	}

	public void setReceiverId(String receiverId) {
		this.receiverId = receiverId;
	}

	public String getApplyUserName() {
		return applyUserName;
	}

	public void setApplyUserName(String applyUserName) {
		this.applyUserName = applyUserName;
	}

	public String getApplyUserSex() {
		return applyUserSex;
	}

	public void setApplyUserSex(String applyUserSex) {
		this.applyUserSex = applyUserSex;
	}

	public String getApplyUserImage() {
		return applyUserImage;
	}

	public void setApplyUserImage(String applyUserImage) {
		this.applyUserImage = applyUserImage;
	}

	public String getApplyUserOffice() {
		return applyUserOffice;
	}

	public void setApplyUserOffice(String applyUserOffice) {
		this.applyUserOffice = applyUserOffice;
	}

	public String getApplyUserHospital() {
		return applyUserHospital;
	}

	public void setApplyUserHospital(String applyUserHospital) {
		this.applyUserHospital = applyUserHospital;
	}

	public String getApplyStatus() {
		return applyStatus;
	}

	public void setApplyStatus(String applyStatus) {
		this.applyStatus = applyStatus;
	}

	public String getApplyResult() {
		return applyResult;
	}

	public void setApplyResult(String applyResult) {
		this.applyResult = applyResult;
	}

	public String getApplyTime() {
		return applyTime;
	}

	public void setApplyTime(String applyTime) {
		this.applyTime = applyTime;
	}

	public int getTable_id() {
		return table_id;
	}

	public void setTable_id(int table_id) {
		this.table_id = table_id;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	// 按申请时间倒序，最新的在前
	@Override
	public int compareTo(FriendApply another) {
		// Compares another's time to this one's, reversing String order: if this has "b" and
		// another "a", "a".compareTo("b") is negative, so this sorts first. The order is by
		// characters, so it follows time only when both strings share one layout, and a null
		// applyTime on either side throws NullPointerException.
		return another.getApplyTime().compareTo(this.getApplyTime());
	}
	
	

}
