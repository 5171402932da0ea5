/*
 * Carries the same nineteen reminder values as ClockInstanceState as bare fields whose getters
 * return exactly what the matching setter last stored. No method touches a second field, so
 * nothing depends on call order, and unset fields read as null, 0 or 0.0. The open state lives in
 * isOpen, exposed as getIsOpen and setIsOpen rather than getOpen and setOpen, so a copy by
 * property name between this class and ClockInstanceState does not carry that flag across.
 */
package bellalia.bean;

/**
 * Shares its simple name with bellalia.entity.ClockReminder and holds the same fields, so imports
 * decide which one is used. Unlike ClockInstanceState it is not Serializable. It has only the
 * implicit no-argument constructor; every value comes through setters, which store it unchecked.
 */
public class ClockReminder {

    private String clockGroupId;
    public String getClockGroupId() {
		return clockGroupId;
	}
	public void setClockGroupId(String clockGroupId) {
		this.clockGroupId = clockGroupId;
	}

	/**
	 * Primitive int, so a reminder never given a timeCode reports 0, the same as one explicitly
	 * set to 0.
	 */
	private int timeCode;
	private String requestCode;//提醒请求码
    
    /**
     * Seven independent weekday Strings; any mix of null and non-null is accepted, and nothing
     * here checks them against weekRepeat.
     */
    private String sundayCode;
    private String mondayCode;
    private String tuesdayCode;
    private String wednesdayCode;
    private String thursdayCode;
    private String fridayCode;
    private String saturdayCode;
    
	public int getTimeCode() {
		return timeCode;
	}
	public void setTimeCode(int timeCode) {
		this.timeCode = timeCode;
	}
	public String getRequestCode() {
        return requestCode;
    }
    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }
    
	public String getSundayCode() {
        return sundayCode;
    }

    public void setSundayCode(String sundayCode) {
        this.sundayCode = sundayCode;
    }

    public String getMondayCode() {
        return mondayCode;
    }

    public void setMondayCode(String mondayCode) {
        this.mondayCode = mondayCode;
    }

    public String getTuesdayCode() {
        return tuesdayCode;
    }

    public void setTuesdayCode(String tuesdayCode) {
        this.tuesdayCode = tuesdayCode;
    }

    public String getWednesdayCode() {
        return wednesdayCode;
    }

    public void setWednesdayCode(String wednesdayCode) {
        this.wednesdayCode = wednesdayCode;
    }

    public String getThursdayCode() {
        return thursdayCode;
    }

    public void setThursdayCode(String thursdayCode) {
        this.thursdayCode = thursdayCode;
    }

    public String getFridayCode() {
        return fridayCode;
    }

    public void setFridayCode(String fridayCode) {
        this.fridayCode = fridayCode;
    }

    public String getSaturdayCode() {
        return saturdayCode;
    }

    public void setSaturdayCode(String saturdayCode) {
        this.saturdayCode = saturdayCode;
    }
	
    
    private String clockId;//闹钟列表中闹钟唯一标识
    
    private int weekRepeat;//周循环所选的天数
    private String firstTime;//首次提醒时间
	private String secondTime;//天天提醒时间
	/**
	 * A double, unlike duration, which is kept as a String; neither is parsed or converted, so
	 * units and format are whatever the caller stored.
	 */
	private double timing;//定时时长
	private int clockType;//提醒类型
    private String time;//提醒时间时分
    /**
     * An int rather than a boolean, so any integer is accepted; which values mean on or off is not
     * enforced in this class.
     */
    private int isOpen;//开启状态
    private String duration;//单次消耗时长
	
	
	public String getClockId() {
		return clockId;
	}
	public void setClockId(String clockId) {
		this.clockId = clockId;
	}
	public int getWeekRepeat() {
		return weekRepeat;
	}
	public void setWeekRepeat(int weekRepeat) {
		this.weekRepeat = weekRepeat;
	}
	public String getFirstTime() {
		return firstTime;
	}
	public void setFirstTime(String firstTime) {
		this.firstTime = firstTime;
	}
	public String getSecondTime() {
		return secondTime;
	}
	public void setSecondTime(String secondTime) {
		this.secondTime = secondTime;
	}
	public double getTiming() {
		return timing;
	}
	public void setTiming(double timing) {
		this.timing = timing;
	}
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

    /**
     * The bean property this getter defines is isOpen, not open, which matters to any code that
     * maps fields by name.
     */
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
