/*
 * Serializable holder for the diet prescription. Each food group follows the same three-part
 * pattern: a Count field, a CountTitle field and a CountDesc field, each with a getter and a
 * setter. The jiu group is the exception, with title and description but no count. All values stay
 * as the strings the reply gives, so a reader that needs a number must parse it.
 */
package com.cf.entity;

import java.io.Serializable;

/**
 * The diet prescription: per food group the amount eaten, a title and a description, as the
 * diet count reply gives them. Carried as extra "shanshiChufangDesc".
 */
public class ShanshiChufangDesc implements Serializable {
	/**
	 * The fixed version id keeps serialized instances compatible only while this value stays
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;
	/**
	 * Count, title and description for the dan group, all as strings; the count is not parsed or
	 * validated here.
	 */
	private String danCount;
	private String danCountTitle;
	private String danCountDesc;
	/**
	 * The dou group follows the same count/title/description triple as dan.
	 */
	private String douCount;
	private String douCountTitle;
	private String douCountDesc;
	/**
	 * The gu group follows the same count/title/description triple.
	 */
	private String guCount;
	private String guCountTitle;
	private String guCountDesc;
	/**
	 * The nai group follows the same count/title/description triple.
	 */
	private String naiCount;
	private String naiCountTitle;
	private String naiCountDesc;
	/**
	 * The rou group follows the same count/title/description triple.
	 */
	private String rouCount;
	private String rouCountTitle;
	private String rouCountDesc;
	/**
	 * The shuCai group keeps its camel-case naming across the field and accessor names, for
	 * example getShuCaiCountTitle.
	 */
	private String shuCaiCount;
	private String shuCaiCountTitle;
	private String shuCaiCountDesc;
	/**
	 * The shuiGuo group follows the same pattern; its names differ from the shui group only by the
	 * "Guo" part, so take care not to mix them up.
	 */
	private String shuiGuoCount;
	private String shuiGuoCountTitle;
	private String shuiGuoCountDesc;
	/**
	 * The yu group follows the same count/title/description triple.
	 */
	private String yuCount;
	private String yuCountTitle;
	private String yuCountDesc;
	/**
	 * The shui group is a separate entry from shuiGuo, with its own count, title and description.
	 */
	private String shuiCount;
	private String shuiCountTitle;
	private String shuiCountDesc;
	/**
	 * The jiu group has only a title and a description, with no count field.
	 */
	private String jiuCountTitle;
	private String jiuCountDesc;

	public String getDanCount() {
		return danCount;
	}
	public void setDanCount(String danCount) {
		this.danCount = danCount;
	}
	public String getDanCountTitle() {
		return danCountTitle;
	}
	public void setDanCountTitle(String danCountTitle) {
		this.danCountTitle = danCountTitle;
	}
	public String getDanCountDesc() {
		return danCountDesc;
	}
	public void setDanCountDesc(String danCountDesc) {
		this.danCountDesc = danCountDesc;
	}
	public String getDouCount() {
		return douCount;
	}
	public void setDouCount(String douCount) {
		this.douCount = douCount;
	}
	public String getDouCountTitle() {
		return douCountTitle;
	}
	public void setDouCountTitle(String douCountTitle) {
		this.douCountTitle = douCountTitle;
	}
	public String getDouCountDesc() {
		return douCountDesc;
	}
	public void setDouCountDesc(String douCountDesc) {
		this.douCountDesc = douCountDesc;
	}
	public String getGuCount() {
		return guCount;
	}
	public void setGuCount(String guCount) {
		this.guCount = guCount;
	}
	public String getGuCountTitle() {
		return guCountTitle;
	}
	public void setGuCountTitle(String guCountTitle) {
		this.guCountTitle = guCountTitle;
	}
	public String getGuCountDesc() {
		return guCountDesc;
	}
	public void setGuCountDesc(String guCountDesc) {
		this.guCountDesc = guCountDesc;
	}
	public String getNaiCount() {
		return naiCount;
	}
	public void setNaiCount(String naiCount) {
		this.naiCount = naiCount;
	}
	public String getNaiCountTitle() {
		return naiCountTitle;
	}
	public void setNaiCountTitle(String naiCountTitle) {
		this.naiCountTitle = naiCountTitle;
	}
	public String getNaiCountDesc() {
		return naiCountDesc;
	}
	public void setNaiCountDesc(String naiCountDesc) {
		this.naiCountDesc = naiCountDesc;
	}
	public String getRouCount() {
		return rouCount;
	}
	public void setRouCount(String rouCount) {
		this.rouCount = rouCount;
	}
	public String getRouCountTitle() {
		return rouCountTitle;
	}
	public void setRouCountTitle(String rouCountTitle) {
		this.rouCountTitle = rouCountTitle;
	}
	public String getRouCountDesc() {
		return rouCountDesc;
	}
	public void setRouCountDesc(String rouCountDesc) {
		this.rouCountDesc = rouCountDesc;
	}
	public String getShuCaiCount() {
		return shuCaiCount;
	}
	public void setShuCaiCount(String shuCaiCount) {
		this.shuCaiCount = shuCaiCount;
	}
	public String getShuCaiCountTitle() {
		return shuCaiCountTitle;
	}
	public void setShuCaiCountTitle(String shuCaiCountTitle) {
		this.shuCaiCountTitle = shuCaiCountTitle;
	}
	public String getShuCaiCountDesc() {
		return shuCaiCountDesc;
	}
	public void setShuCaiCountDesc(String shuCaiCountDesc) {
		this.shuCaiCountDesc = shuCaiCountDesc;
	}
	public String getShuiGuoCount() {
		return shuiGuoCount;
	}
	public void setShuiGuoCount(String shuiGuoCount) {
		this.shuiGuoCount = shuiGuoCount;
	}
	public String getShuiGuoCountTitle() {
		return shuiGuoCountTitle;
	}
	public void setShuiGuoCountTitle(String shuiGuoCountTitle) {
		this.shuiGuoCountTitle = shuiGuoCountTitle;
	}
	public String getShuiGuoCountDesc() {
		return shuiGuoCountDesc;
	}
	public void setShuiGuoCountDesc(String shuiGuoCountDesc) {
		this.shuiGuoCountDesc = shuiGuoCountDesc;
	}
	public String getYuCount() {
		return yuCount;
	}
	public void setYuCount(String yuCount) {
		this.yuCount = yuCount;
	}
	public String getYuCountTitle() {
		return yuCountTitle;
	}
	public void setYuCountTitle(String yuCountTitle) {
		this.yuCountTitle = yuCountTitle;
	}
	public String getYuCountDesc() {
		return yuCountDesc;
	}
	public void setYuCountDesc(String yuCountDesc) {
		this.yuCountDesc = yuCountDesc;
	}
	public String getShuiCount() {
		return shuiCount;
	}
	public void setShuiCount(String shuiCount) {
		this.shuiCount = shuiCount;
	}
	public String getShuiCountTitle() {
		return shuiCountTitle;
	}
	public void setShuiCountTitle(String shuiCountTitle) {
		this.shuiCountTitle = shuiCountTitle;
	}
	public String getShuiCountDesc() {
		return shuiCountDesc;
	}
	public void setShuiCountDesc(String shuiCountDesc) {
		this.shuiCountDesc = shuiCountDesc;
	}
	/**
	 * The jiu group has setters only, so its two values are written here but not read back through
	 * this class.
	 */
	public void setJiuCountTitle(String jiuCountTitle) {
		this.jiuCountTitle = jiuCountTitle;
	}
	public void setJiuCountDesc(String jiuCountDesc) {
		this.jiuCountDesc = jiuCountDesc;
	}
}
