/*
 * Holds one user's profile as plain fields, each read and written through its own getter and
 * setter, with no checks or derived values. The fixed serialVersionUID lets a serialized copy
 * still be read after compatible changes to the class.
 */
package com.cf.entity;

import java.io.Serializable;

/**
 * The user's profile as stored in table UserInfo: image is the server URL, localImage the saved copy.
 */
public class UserInfomation implements Serializable {
	private static final long serialVersionUID = 1L;
	private String userUid;
	private String userName;
	private String userSex;
	/**
	 * Unset numbers read as 0. Age is kept apart from userBirth, and neither setter updates the
	 * other, so a caller changing one must set both.
	 */
	private int userAge;
	/**
	 * Height and weight likewise read as 0.0 until their setters are called.
	 */
	private double userHeight;
	private double userWeight;
	private String image;
	private String localImage;
	/**
	 * Stays 0 until setUserCommunityId is called.
	 */
	private int userCommunityId;
	private String userBirth;

	public String getUserUid() {
		return userUid;
	}
	public void setUserUid(String userUid) {
		this.userUid = userUid;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserSex() {
		return userSex;
	}
	public void setUserSex(String userSex) {
		this.userSex = userSex;
	}
	public int getUserAge() {
		return userAge;
	}
	public void setUserAge(int userAge) {
		this.userAge = userAge;
	}
	public double getUserHeight() {
		return userHeight;
	}
	public void setUserHeight(double userHeight) {
		this.userHeight = userHeight;
	}
	public double getUserWeight() {
		return userWeight;
	}
	public void setUserWeight(double userWeight) {
		this.userWeight = userWeight;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public String getLocalImage() {
		return localImage;
	}
	public void setLocalImage(String localImage) {
		this.localImage = localImage;
	}
	public int getUserCommunityId() {
		return userCommunityId;
	}
	public void setUserCommunityId(int userCommunityId) {
		this.userCommunityId = userCommunityId;
	}
	public String getUserBirth() {
		return userBirth;
	}
	public void setUserBirth(String userBirth) {
		this.userBirth = userBirth;
	}
}
