/*
 * Plain serializable record of one disease photo: three int ids, a type name, two photo paths and
 * a submit time, filled and read only through the getters and setters below, with nothing checked,
 * so unset ints read 0 and unset objects read null.
 */
package com.bean;

import java.io.Serializable;
import java.util.Date;

/**
 * One row of table DiseasePhoto. Serializable because it travels as the Intent extra "obj"
 * and inside ImageGroupObj.
 */
public class DiseasePhoto implements Serializable {
	/**
	 * The id is fixed, so Java serialization does not derive a new one from the class shape; a new
	 * field must also be Serializable, as int, String and Date are, or writing the object throws
	 * NotSerializableException.
	 */
	private static final long serialVersionUID = 1L;
	private int ID;
	private int photoId;
	private int userId;
	private String typeName;
	private String photoUrl;
	private String locationPhotoUrl;
	private Date subTime;

	public int getID() {
		return ID;
	}
	public void setID(int ID) {
		this.ID = ID;
	}
	public int getPhotoId() {
		return photoId;
	}
	public void setPhotoId(int photoId) {
		this.photoId = photoId;
	}
	public int getUserId() {
		return userId;
	}
	public void setUserId(int userId) {
		this.userId = userId;
	}
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public String getPhotoUrl() {
		return photoUrl;
	}
	public void setPhotoUrl(String photoUrl) {
		this.photoUrl = photoUrl;
	}
	public String getLocationPhotoUrl() {
		return locationPhotoUrl;
	}
	public void setLocationPhotoUrl(String locationPhotoUrl) {
		this.locationPhotoUrl = locationPhotoUrl;
	}
	public Date getSubTime() {
		return subTime;
	}
	public void setSubTime(Date subTime) {
		this.subTime = subTime;
	}
}
