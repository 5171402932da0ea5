/*
 * Serializable holder for the first questionnaire page, with name, sex, birthday, marital status,
 * nation and occupation as plain strings filled through setters.
 */
package com.cf.entity;

import java.io.Serializable;

/**
 * Page one of the risk questionnaire: the basic personal data, carried as extra "qustionOne".
 */
public class QustionOne implements Serializable {
	/**
	 * A fixed version id means Java serialization does not derive one from the class shape; an
	 * instance written by one build can be read by another only if this value matches.
	 */
	private static final long serialVersionUID = 1L;
	private String name;
	private String sex;
	/**
	 * Birthday is kept as free text, so no date format is checked here.
	 */
	private String birthday;
	private String marry;
	private String nation;
	private String vocation;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getSex() {
		return sex;
	}
	public void setSex(String sex) {
		this.sex = sex;
	}
	public String getBirthday() {
		return birthday;
	}
	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}
	public String getMarry() {
		return marry;
	}
	public void setMarry(String marry) {
		this.marry = marry;
	}
	public String getNation() {
		return nation;
	}
	public void setNation(String nation) {
		this.nation = nation;
	}
	public String getVocation() {
		return vocation;
	}
	public void setVocation(String vocation) {
		this.vocation = vocation;
	}
}
