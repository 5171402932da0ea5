/*
 * Carries one bound user's id, image, name, contact and status as plain mutable fields, each read
 * and written only through its own getter and setter, with no checks and no derived values.
 */
package com.bean;

public class BindUserInfo {
	/**
	 * Defaults to 0 when never set, so an unset id cannot be told apart from a real id of 0.
	 */
	private int bindUserId;
	private String bindUserImage;
	private String bindUserName;
	private String bindUserContact;
	private String status;
	public int getBindUserId() {
		return bindUserId;
	}
	public void setBindUserId(int bindUserId) {
		this.bindUserId = bindUserId;
	}
	public String getBindUserImage() {
		return bindUserImage;
	}
	public void setBindUserImage(String bindUserImage) {
		this.bindUserImage = bindUserImage;
	}
	public String getBindUserName() {
		return bindUserName;
	}
	public void setBindUserName(String bindUserName) {
		this.bindUserName = bindUserName;
	}
	public String getBindUserContact() {
		return bindUserContact;
	}
	public void setBindUserContact(String bindUserContact) {
		this.bindUserContact = bindUserContact;
	}
	public String getStatus() {
		return status;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	

}
