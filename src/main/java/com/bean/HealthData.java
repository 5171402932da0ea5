package com.bean;

/**
 * One health-knowledge entry read from an assets XML file: the table (file) it came from, its
 * title and its text ("detial", so spelled by the callers).
 */
public class HealthData {
	private String tableName;
	private int id;
	private String title;
	private String detial;

	public String getTableName() {
		return tableName;
	}
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getDetial() {
		return detial;
	}
	public void setDetial(String detial) {
		this.detial = detial;
	}
}
