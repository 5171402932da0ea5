package com.cf.entity;

import java.io.Serializable;

/**
 * One reply to a topic or consultation: table_id is its server id, titleId the topic, huid/hcontent/
 * htime the replier, text and time, htid the reply it answers. id is only the adapters' item id (0).
 */
public class ZiXunReply implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String table_id;
	private String titleId;
	private String huid;
	private String hcontent;
	private String htime;
	private String htid;
	private String userName;
	private String userImage;

	public int getId() {
		return id;
	}
	public String getTable_id() {
		return table_id;
	}
	public void setTable_id(String table_id) {
		this.table_id = table_id;
	}
	public String getTitleId() {
		return titleId;
	}
	public void setTitleId(String titleId) {
		this.titleId = titleId;
	}
	public String getHuid() {
		return huid;
	}
	public void setHuid(String huid) {
		this.huid = huid;
	}
	public String getHcontent() {
		return hcontent;
	}
	public void setHcontent(String hcontent) {
		this.hcontent = hcontent;
	}
	public String getHtime() {
		return htime;
	}
	public void setHtime(String htime) {
		this.htime = htime;
	}
	public void setHtid(String htid) {
		this.htid = htid;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getUserImage() {
		return userImage;
	}
	public void setUserImage(String userImage) {
		this.userImage = userImage;
	}
}
