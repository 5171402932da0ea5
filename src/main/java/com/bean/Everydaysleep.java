package com.bean;

import java.util.Date;

/**
 * One sleep sample of a day, read by DBUtil.insertBySql. The three times are Dates that DBUtil
 * formats through DateTimeUtil. Nothing in the tree fills one, so only the getters exist.
 */
public class Everydaysleep {
	private int userinfoid;
	private Date starttime;
	private Date endtime;
	private Date sleeptime;
	private int sleeptype;

	public int getUserinfoid() {
		return userinfoid;
	}
	public Date getStarttime() {
		return starttime;
	}
	public Date getEndtime() {
		return endtime;
	}
	public Date getSleeptime() {
		return sleeptime;
	}
	public int getSleeptype() {
		return sleeptype;
	}
}
