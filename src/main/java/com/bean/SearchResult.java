/*
 * Carries one doctor search hit as an id plus name, image, sex, office and hospital strings, each
 * behind a plain getter and setter. Unlike MyDoctor it is not Serializable and has no user id, so
 * it describes the found doctor alone.
 */
package com.bean;

public class SearchResult {
	/**
	 * An int that reads 0 when never set, while the string fields read null.
	 */
	private int result_doctorID;
	private String result_doctorName;
	private String result_doctorImage;
	private String result_doctorSex;
	private String result_doctorOffice;
	private String result_doctorHospital;
	
	public int getResult_doctorID() {
		return result_doctorID;
	}
	public void setResult_doctorID(int result_doctorID) {
		this.result_doctorID = result_doctorID;
	}
	public String getResult_doctorName() {
		return result_doctorName;
	}
	public void setResult_doctorName(String result_doctorName) {
		this.result_doctorName = result_doctorName;
	}
	public String getResult_doctorImage() {
		return result_doctorImage;
	}
	public void setResult_doctorImage(String result_doctorImage) {
		this.result_doctorImage = result_doctorImage;
	}
	public String getResult_doctorSex() {
		return result_doctorSex;
	}
	public void setResult_doctorSex(String result_doctorSex) {
		this.result_doctorSex = result_doctorSex;
	}
	public String getResult_doctorOffice() {
		return result_doctorOffice;
	}
	public void setResult_doctorOffice(String result_doctorOffice) {
		this.result_doctorOffice = result_doctorOffice;
	}
	public String getResult_doctorHospital() {
		return result_doctorHospital;
	}
	public void setResult_doctorHospital(String result_doctorHospital) {
		this.result_doctorHospital = result_doctorHospital;
	}
	
	

}
