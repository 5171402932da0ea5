/*
 * Records a user's lifestyle answers about smoking, exercise, salty food and drinking, with
 * drinking broken down by drink type. Where a habit has an amount, a flag string is paired with a
 * value string, for example perBeer with perBeerValue or perSmoke with perSmokeNum. The flag and
 * its value are separate fields with their own setters, and nothing here links them or checks one
 * against the other. Every field is a plain string that stays null until it is set.
 */
package com.cf.entity;

import java.io.Serializable;

/**
 * 用户生活习惯
 *
 */
public class PerHabit implements Serializable {

	private static final long serialVersionUID = 1L;
	/**
	 * nyId is the only identifier field in this record.
	 */
	private String nyId;

	private String perSmoke;//是否吸烟
	private String perSmokeNum;//吸烟支数
	private String perSport;//运动情况
	private String perSaltyDishes;//是否喜欢吃咸菜
	/**
	 * perDrink is the overall drinking flag; the four drink-type flags below are separate fields
	 * and are neither derived from it nor checked against it.
	 */
	private String perDrink;//是否喝酒
	private String perBeer;//是否啤酒
	private String perBeerValue;//啤酒饮用量
	private String perRedWine;//是否喝红酒
	private String perRedWineValue;//红酒饮用量
	private String perWhiteSpirit;//是否喝白酒 
	private String perWhiteSpiritValue;//白酒饮用量
	private String perOtherWine;//是否喝其他酒类
	private String perOtherWineValue;//其他酒类饮用量
	
	public String getNyId() {
		return nyId;
	}

	public void setNyId(String nyId) {
		this.nyId = nyId;
	}

	public String getPerSmoke() {
		return perSmoke;
	}

	public void setPerSmoke(String perSmoke) {
		this.perSmoke = perSmoke;
	}

	public String getPerSmokeNum() {
		return perSmokeNum;
	}

	public void setPerSmokeNum(String perSmokeNum) {
		this.perSmokeNum = perSmokeNum;
	}

	public String getPerSport() {
		return perSport;
	}

	public void setPerSport(String perSport) {
		this.perSport = perSport;
	}

	public String getPerSaltyDishes() {
		return perSaltyDishes;
	}

	public void setPerSaltyDishes(String perSaltyDishes) {
		this.perSaltyDishes = perSaltyDishes;
	}

	public String getPerDrink() {
		return perDrink;
	}

	public void setPerDrink(String perDrink) {
		this.perDrink = perDrink;
	}

	public String getPerBeer() {
		return perBeer;
	}

	public void setPerBeer(String perBeer) {
		this.perBeer = perBeer;
	}

	public String getPerBeerValue() {
		return perBeerValue;
	}

	public void setPerBeerValue(String perBeerValue) {
		this.perBeerValue = perBeerValue;
	}

	/**
	 * The accessors do not follow the field order: the other-wine pair comes before the red wine
	 * and white spirit pairs here.
	 */
	public String getPerOtherWine() {
		return perOtherWine;
	}

	public void setPerOtherWine(String perOtherWine) {
		this.perOtherWine = perOtherWine;
	}

	public String getPerOtherWineValue() {
		return perOtherWineValue;
	}

	public void setPerOtherWineValue(String perOtherWineValue) {
		this.perOtherWineValue = perOtherWineValue;
	}

	public String getPerRedWine() {
		return perRedWine;
	}

	public void setPerRedWine(String perRedWine) {
		this.perRedWine = perRedWine;
	}

	public String getPerRedWineValue() {
		return perRedWineValue;
	}

	public void setPerRedWineValue(String perRedWineValue) {
		this.perRedWineValue = perRedWineValue;
	}

	public String getPerWhiteSpirit() {
		return perWhiteSpirit;
	}

	public void setPerWhiteSpirit(String perWhiteSpirit) {
		this.perWhiteSpirit = perWhiteSpirit;
	}

	public String getPerWhiteSpiritValue() {
		return perWhiteSpiritValue;
	}

	public void setPerWhiteSpiritValue(String perWhiteSpiritValue) {
		this.perWhiteSpiritValue = perWhiteSpiritValue;
	}

}
