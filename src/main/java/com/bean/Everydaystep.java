package com.bean;

import java.util.Date;

/**
 * One day of band steps, uploaded by HealthSportActivity as fastjson text. fastjson takes the
 * JSON keys from the getters, so the keys are these lower-case names (userinfoid, distancetarget,
 * steptarget, calorietarget, subtime ...), and subtime, a Date, goes out as epoch milliseconds.
 */
public class Everydaystep {
	private int id;
	private int userinfoid;
	private double distance;
	private double distancetarget;
	private int step;
	private int steptarget;
	private int calorie;
	private int calorietarget;
	private Date subtime;
	private int finish;
	private String remark;

	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getUserinfoid() {
		return userinfoid;
	}
	public void setUserinfoid(int userinfoid) {
		this.userinfoid = userinfoid;
	}
	public double getDistance() {
		return distance;
	}
	public void setDistance(double distance) {
		this.distance = distance;
	}
	public double getDistancetarget() {
		return distancetarget;
	}
	public void setDistancetarget(double distancetarget) {
		this.distancetarget = distancetarget;
	}
	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	public int getSteptarget() {
		return steptarget;
	}
	public void setSteptarget(int steptarget) {
		this.steptarget = steptarget;
	}
	public int getCalorie() {
		return calorie;
	}
	public void setCalorie(int calorie) {
		this.calorie = calorie;
	}
	public int getCalorietarget() {
		return calorietarget;
	}
	public void setCalorietarget(int calorietarget) {
		this.calorietarget = calorietarget;
	}
	public Date getSubtime() {
		return subtime;
	}
	public void setSubtime(Date subtime) {
		this.subtime = subtime;
	}
	public int getFinish() {
		return finish;
	}
	public void setFinish(int finish) {
		this.finish = finish;
	}
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
}
