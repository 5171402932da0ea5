/*
 * Holds two text fields, a detail and a description, as a serializable value object; both start
 * null and change only when a setter is called.
 */
package com.cf.entity;

import java.io.Serializable;

/**
 * 方案生成
 *
 */
public class FanganTaocan implements Serializable {
	
	private static final long serialVersionUID = 1L;
	
	private String taocanDetail;
	private String taocanDec;
	
	public String getTaocanDetail() {
		return taocanDetail;
	}
	public void setTaocanDetail(String taocanDetail) {
		this.taocanDetail = taocanDetail;
	}
	public String getTaocanDec() {
		return taocanDec;
	}
	public void setTaocanDec(String taocanDec) {
		this.taocanDec = taocanDec;
	}
	
	

}
