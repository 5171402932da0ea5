/*
 * Represents one chat message with sender and receiver ids, content, type, send and read flags and
 * a submit time, and orders messages by that time. The field defaults make a freshly built
 * instance a text message of chattype 0, stamped with its creation time and not yet sent.
 */
package com.bean;

import com.utils.DateTimeUtil;

public class Chat implements Comparable<Chat> {
	private int id; // 聊天id 设置增序
	private int chattype = 0; // 0:我发送，1我接收
	private String chatmsg = ""; // 聊天的内容
	/**
	 * Evaluated once per instance at construction, so an object built before it is filled in keeps
	 * its creation time unless setSubtime replaces it.
	 */
	private String subtime = DateTimeUtil.getCurrentTime(); // 提交时间
	private String msgtype = "text"; // 消息类型：text img
	private String voicetime = "3"; // 语音消息的时间，可选
	private String fromid;
	private String toid;
	private boolean sendstatus = false;
	private boolean readstatus;
	private String userImage = ""; // 我自己的头像

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getChattype() {
		return chattype;
	}

	public void setChattype(int chattype) {
		this.chattype = chattype;
	}

	public String getChatmsg() {
		return chatmsg;
	}

	public void setChatmsg(String chatmsg) {
		this.chatmsg = chatmsg;
	}

	public String getSubtime() {
		return subtime;
	}

	public void setSubtime(String subtime) {
		this.subtime = subtime;
	}

	public String getMsgtype() {
		return msgtype;
	}

	public void setMsgtype(String msgtype) {
		this.msgtype = msgtype;
	}

	public String getVoicetime() {
		return voicetime;
	}

	public void setVoicetime(String voicetime) {
		this.voicetime = voicetime;
	}

	public String getFromid() {
		return fromid;
	}

	public void setFromid(String fromid) {
		this.fromid = fromid;
	}

	public String getToid() {
		return toid;
	}

	public void setToid(String toid) {
		this.toid = toid;
	}

	public boolean isSendstatus() {
		return sendstatus;
	}

	public void setSendstatus(boolean sendstatus) {
		this.sendstatus = sendstatus;
	}

	public boolean isReadstatus() {
		return readstatus;
	}

	public void setReadstatus(boolean readstatus) {
		this.readstatus = readstatus;
	}

	public String getUserImage() {
		return userImage;
	}

	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}

	@Override
	public int compareTo(Chat another) {
		return this.getSubtime().compareTo(another.getSubtime());
	}

}
