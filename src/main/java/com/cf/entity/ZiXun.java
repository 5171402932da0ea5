package com.cf.entity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * One consultation post. table_id is the server id; id is only the adapters' item id and no caller
 * sets it (0). Carried as extra "ZiXun".
 */
public class ZiXun implements Serializable {
	private static final long serialVersionUID = 1L;
	private int id;
	private String table_id;
	private String uid;
	private String userName;
	private String content;
	private String time;
	private String zancount;
	private String pingluncount;
	private String imageUrl;
	/**
	 * Starts empty, not null: callers ask its size when the post had no images.
	 */
	private List<String> listImage = new ArrayList<String>();
	private boolean iszan;

	public int getId() {
		return id;
	}
	public String getTable_id() {
		return table_id;
	}
	public void setTable_id(String table_id) {
		this.table_id = table_id;
	}
	public void setUid(String uid) {
		this.uid = uid;
	}
	public String getUserName() {
		return userName;
	}
	public void setUserName(String userName) {
		this.userName = userName;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public String getZancount() {
		return zancount;
	}
	public void setZancount(String zancount) {
		this.zancount = zancount;
	}
	public String getPingluncount() {
		return pingluncount;
	}
	public void setPingluncount(String pingluncount) {
		this.pingluncount = pingluncount;
	}
	public String getImageUrl() {
		return imageUrl;
	}
	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}
	public List<String> getListImage() {
		return listImage;
	}
	public void setListImage(List<String> listImage) {
		this.listImage = listImage;
	}
	public boolean isIszan() {
		return iszan;
	}
	public void setIszan(boolean iszan) {
		this.iszan = iszan;
	}
}
