package com.cf.entity;

import java.io.Serializable;

/**
 * One food item of the diet diary: its name and its amount as text (parsed as a number by the
 * callers). Serializable because lists of it travel in Intent extras.
 */
public class Dadoulei implements Serializable {
	private static final long serialVersionUID = 1L;
	private String name;
	private String num;

	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getNum() {
		return num;
	}
	public void setNum(String num) {
		this.num = num;
	}
}
