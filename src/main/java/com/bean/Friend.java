/*
 * Describes one contact of a user: ids, profile text, image references, message and online status,
 * counters, and the two right strings with the side that requested them. Instances are Java
 * Serializable, so every non-transient field, including the defaults below, travels in a
 * serialized copy. GroupElement keeps lists of these to form its groups.
 */
package com.bean;

import java.io.Serializable;

public class Friend implements Serializable{
	/**
	 * userID and friendID are separate ints, each 0 until set, so one object ties a specific owner
	 * to a specific friend.
	 */
	private int userID;
	private int friendID;
	private String friendName;
	private String friendImage;
	private String friendSex;
	private String friendContact;
	private String friendOffice;
	private String friendHospital;
	/**
	 * Kept beside friendImage and friendLocalImage as a third independent image string; no getter
	 * or setter here copies one into another.
	 */
	private String friendImageLastest;
	private String friendLocalImage;
	private String messStatus;
	private String onlineStatus;
	/**
	 * An int code with no range check; any value is stored as given.
	 */
	private int friendType;
	/**
	 * Starts at 0 and changes only through setNewMessCount; nothing here increments or resets it.
	 */
	private int newMessCount;
	private String professional;
	private int friendAge;
	private String friendAccount;//好友账户名
	/**
	 * Both right strings start empty rather than null, so callers can compare or concatenate them
	 * without a null check until a setter stores null.
	 */
	private String userFriendRight = "";
	private String friendRight = "";
	/**
	 * -1 is the unset state, outside the two values listed in the trailing comment.
	 */
	private int rightFrom = -1; //0：我的好友申请，1：他的好友申请
	
	
	
	public String getOnlineStatus() {
		return onlineStatus;
	}
	public void setOnlineStatus(String onlineStatus) {
		this.onlineStatus = onlineStatus;
	}
	public int getNewMessCount() {
		return newMessCount;
	}
	public void setNewMessCount(int newMessCount) {
		this.newMessCount = newMessCount;
	}
	public String getMessStatus() {
		return messStatus;
	}
	public void setMessStatus(String messStatus) {
		this.messStatus = messStatus;
	}
	public int getUserID() {
		return userID;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}
	public int getFriendID() {
		return friendID;
	}
	public void setFriendID(int friendID) {
		this.friendID = friendID;
	}
	public String getFriendName() {
		return friendName;
	}
	public void setFriendName(String friendName) {
		this.friendName = friendName;
	}
	public String getFriendImage() {
		return friendImage;
	}
	public void setFriendImage(String friendImage) {
		this.friendImage = friendImage;
	}
	public String getFriendLocalImage() {
		return friendLocalImage;
	}
	public void setFriendLocalImage(String friendLocalImage) {
		this.friendLocalImage = friendLocalImage;
	}
	public String getFriendSex() {
		return friendSex;
	}
	public void setFriendSex(String friendSex) {
		this.friendSex = friendSex;
	}
	public String getFriendContact() {
		return friendContact;
	}
	public void setFriendContact(String friendContact) {
		this.friendContact = friendContact;
	}
	public String getFriendOffice() {
		return friendOffice;
	}
	public void setFriendOffice(String friendOffice) {
		this.friendOffice = friendOffice;
	}
	public String getFriendHospital() {
		return friendHospital;
	}
	public void setFriendHospital(String friendHospital) {
		this.friendHospital = friendHospital;
	}
	public String getFriendImageLastest() {
		return friendImageLastest;
	}
	public void setFriendImageLastest(String friendImageLastest) {
		this.friendImageLastest = friendImageLastest;
	}
	public int getFriendType() {
		return friendType;
	}
	public void setFriendType(int friendType) {
		this.friendType = friendType;
	}
	public int getFriendAge() {
		return friendAge;
	}
	public void setFriendAge(int friendAge) {
		this.friendAge = friendAge;
	}
	public String getFriendAccount() {
		return friendAccount;
	}
	public void setFriendAccount(String friendAccount) {
		this.friendAccount = friendAccount;
	}
	public String getUserFriendRight() {
		return userFriendRight;
	}
	public void setUserFriendRight(String userFriendRight) {
		this.userFriendRight = userFriendRight;
	}
	public String getFriendRight() {
		return friendRight;
	}
	public void setFriendRight(String friendRight) {
		this.friendRight = friendRight;
	}
	public int getRightFrom() {
		return rightFrom;
	}
	public void setRightFrom(int rightFrom) {
		this.rightFrom = rightFrom;
	}
	public String getProfessional() {
		return professional;
	}
	public void setProfessional(String professional) {
		this.professional = professional;
	}
	
}
