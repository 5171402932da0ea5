package com.bean;

/**
 * One task of the day (a reminder) as the reminder lists show it. result is 0 or 1 as the
 * callers set it; type 0 for the fixed tasks they build.
 */
public class DailyTaskBean {
	private int tableID;
	private String taskname;
	private String time;
	private int result;
	private int type;
	private boolean open;

	public void setTableID(int tableID) {
		this.tableID = tableID;
	}
	public String getTaskname() {
		return taskname;
	}
	public void setTaskname(String taskname) {
		this.taskname = taskname;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getResult() {
		return result;
	}
	public void setResult(int result) {
		this.result = result;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public boolean isOpen() {
		return open;
	}
	public void setOpen(boolean open) {
		this.open = open;
	}
}
