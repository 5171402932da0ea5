/*
 * Holds one doctor linked to a user: two int ids, name, image and local image references, sex,
 * contact, office, hospital, professional text, online status and an unread message counter. It
 * implements Serializable, so all these fields are written when an instance is serialized, and it
 * mirrors the doctor-side fields of Friend while being a separate type.
 */
package com.bean;

import java.io.Serializable;

public class MyDoctor implements Serializable{

	/**
	 * Both ids default to 0 until set, and nothing here checks that they differ.
	 */
	private int userID;
	private int doctorID;
	private String doctorName;
	private String doctorImage;
	/**
	 * A second image string kept beside doctorImage; the two are set independently.
	 */
	private String doctorLocalImage;
	private String doctorSex;
	private String doctorContact;
	private String doctorOffice;
	private String doctorHospital;
	private String doctorProfessional;
	private String doctorOnlineStatus;
	/**
	 * Starts at 0 and changes only through its setter.
	 */
	private int newMessCount;
	
	public String getDoctorOnlineStatus() {
		return doctorOnlineStatus;
	}
	public void setDoctorOnlineStatus(String doctorOnlineStatus) {
		this.doctorOnlineStatus = doctorOnlineStatus;
	}
	public int getNewMessCount() {
		return newMessCount;
	}
	public void setNewMessCount(int newMessCount) {
		this.newMessCount = newMessCount;
	}
	public int getUserID() {
		return userID;
	}
	public void setUserID(int userID) {
		this.userID = userID;
	}
	public int getDoctorID() {
		return doctorID;
	}
	public void setDoctorID(int doctorID) {
		this.doctorID = doctorID;
	}
	public String getDoctorName() {
		return doctorName;
	}
	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}
	public String getDoctorImage() {
		return doctorImage;
	}
	public void setDoctorImage(String doctorImage) {
		this.doctorImage = doctorImage;
	}
	public String getDoctorLocalImage() {
		return doctorLocalImage;
	}
	public void setDoctorLocalImage(String doctorLocalImage) {
		this.doctorLocalImage = doctorLocalImage;
	}
	public String getDoctorSex() {
		return doctorSex;
	}
	public void setDoctorSex(String doctorSex) {
		this.doctorSex = doctorSex;
	}
	public String getDoctorContact() {
		return doctorContact;
	}
	public void setDoctorContact(String doctorContact) {
		this.doctorContact = doctorContact;
	}
	public String getDoctorOffice() {
		return doctorOffice;
	}
	public void setDoctorOffice(String doctorOffice) {
		this.doctorOffice = doctorOffice;
	}
	public String getDoctorHospital() {
		return doctorHospital;
	}
	public void setDoctorHospital(String doctorHospital) {
		this.doctorHospital = doctorHospital;
	}
	public String getDoctorProfessional() {
		return doctorProfessional;
	}
	public void setDoctorProfessional(String doctorProfessional) {
		this.doctorProfessional = doctorProfessional;
	}
}
