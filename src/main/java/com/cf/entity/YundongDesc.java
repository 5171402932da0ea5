package com.cf.entity;

import java.io.Serializable;

/**
 * The sport advice: its description and the sport minutes. Carried as extra "yundongDesc".
 */
public class YundongDesc implements Serializable {
	private static final long serialVersionUID = 1L;
	private String sportDesc;
	private String sportTime;

	public String getSportDesc() {
		return sportDesc;
	}
	public void setSportDesc(String sportDesc) {
		this.sportDesc = sportDesc;
	}
	public String getSportTime() {
		return sportTime;
	}
	public void setSportTime(String sportTime) {
		this.sportTime = sportTime;
	}
}
