/*
 * Mutable holder for one message list row, filled field by field through its setters; no value is
 * checked or derived here, so an unset count or id reads 0 and an unset string reads null.
 */
package com.bean;

/**
 * One row of the message list: the partner, the last message and time, the unread count and
 * the message type.
 */
public class MessageBean {
	private int fromid;
	private int toid;
	private String toName;
	private String userImage;
	private String mess;
	/**
	 * Kept as text exactly as the caller sets it; nothing here parses it, so ordering or comparing
	 * rows by time is up to the caller.
	 */
	private String time;
	/**
	 * Nothing here keeps this count in step with any stored messages; it is only what the caller
	 * last set.
	 */
	private int messCount;
	private int messType;

	public int getFromid() {
		return fromid;
	}
	public void setFromid(int fromid) {
		this.fromid = fromid;
	}
	public int getToid() {
		return toid;
	}
	public void setToid(int toid) {
		this.toid = toid;
	}
	public String getToName() {
		return toName;
	}
	public void setToName(String toName) {
		this.toName = toName;
	}
	public String getUserImage() {
		return userImage;
	}
	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
	public String getMess() {
		return mess;
	}
	public void setMess(String mess) {
		this.mess = mess;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getMessCount() {
		return messCount;
	}
	public void setMessCount(int messCount) {
		this.messCount = messCount;
	}
	public int getMessType() {
		return messType;
	}
	public void setMessType(int messType) {
		this.messType = messType;
	}
}
