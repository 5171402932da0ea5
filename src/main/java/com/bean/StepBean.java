package com.bean;

/**
 * One day of steps for the step lists and charts. time starts with "yyyy-MM-dd".
 */
public class StepBean {
	private int step;
	private String time;
	private float distance;
	private int kcal;

	public int getStep() {
		return step;
	}
	public void setStep(int step) {
		this.step = step;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public float getDistance() {
		return distance;
	}
	public void setDistance(float distance) {
		this.distance = distance;
	}
	public int getKcal() {
		return kcal;
	}
	public void setKcal(int kcal) {
		this.kcal = kcal;
	}
}
