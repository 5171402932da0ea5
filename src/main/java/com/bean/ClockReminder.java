/*
 * Stores one reminder's clockType code, time string, isOpen flag and duration string as mutable
 * fields behind getters and setters.
 */
package com.bean;

public class ClockReminder {
	private int clockType; 
	private String time;
	/**
	 * An int rather than a boolean, so callers must agree on which values mean open.
	 */
	private int isOpen;
	private String duration;
	
	
	
	public int getClockType() {
		return clockType;
	}
	public void setClockType(int clockType) {
		this.clockType = clockType;
	}
	public String getTime() {
		return time;
	}
	public void setTime(String time) {
		this.time = time;
	}
	public int getIsOpen() {
		return isOpen;
	}
	public void setIsOpen(int isOpen) {
		this.isOpen = isOpen;
	}
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	

}
