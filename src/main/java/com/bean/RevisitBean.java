/*
 * Holder for one revisit record that is filled through setters but can only be read back through
 * title and subtime; uid, did, subuser and tableID have no getter here.
 */
package com.bean;

/**
 * One revisit (follow-up questionnaire) record of the user.
 */
public class RevisitBean {
	private int uid;
	private int did;
	private String title;
	private String subtime;
	private String subuser;
	private int tableID;

	public void setUid(int uid) {
		this.uid = uid;
	}
	public void setDid(int did) {
		this.did = did;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getSubtime() {
		return subtime;
	}
	public void setSubtime(String subtime) {
		this.subtime = subtime;
	}
	public void setSubuser(String subuser) {
		this.subuser = subuser;
	}
	public void setTableID(int tableID) {
		this.tableID = tableID;
	}
}
