/*
 * Mutable holder for one emergency contact with plain getters and setters; nothing is validated,
 * so an unset id reads 0 and unset strings read null.
 */
package com.bean;

/**
 * One emergency contact of the user, as the ListByUID reply lists it.
 */
public class Emergencycontact {
	private int id;
	private String username;
	private String userphone;
	private String relationship;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserphone() {
		return userphone;
	}
	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}
	public String getRelationship() {
		return relationship;
	}
	public void setRelationship(String relationship) {
		this.relationship = relationship;
	}
}
