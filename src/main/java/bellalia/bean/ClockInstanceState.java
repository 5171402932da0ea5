/*
 * Holds one clock reminder's settings as plain mutable properties, each behind a getter and setter
 * pair that stores and returns the value as given, with no checks or derived values. No method
 * reads another field, so callers fill fields in any order, and skipped ones stay null for
 * Strings, 0 for ints and 0.0 for timing. Being Serializable, the whole set of values can travel
 * as one object.
 */
package bellalia.bean;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java derives one from the class shape; adding, removing or
 * retyping a field makes bytes written under the earlier shape unreadable.
 */
public class ClockInstanceState implements Serializable {

    private String clockGroupId;
    public String getClockGroupId() {
		return clockGroupId;
	}
	public void setClockGroupId(String clockGroupId) {
		this.clockGroupId = clockGroupId;
	}

	/**
	 * Primitive, so an unset value reads as 0 and cannot be told apart from a stored 0.
	 */
	private int timeCode;
    private String requestCode;//提醒请求码
    
    /**
     * One String per weekday, each set and read on its own; no code here keeps them consistent
     * with weekRepeat or with each other.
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
    public String getClockId() {
		return clockId;
	}
	public void setClockId(String clockId) {
		this.clockId = clockId;
	}
    private int weekRepeat;//周循环所选的天数
    public int getWeekRepeat() {
		return weekRepeat;
	}
	public void setWeekRepeat(int weekRepeat) {
		this.weekRepeat = weekRepeat;
	}
	
	private String time;//提醒时间时分
    public String getTime() {
        return time;
    }
    public void setTime(String time) {
        this.time = time;
    }
    
	private int clockType;//提醒类型
    public int getClockType() {
		return clockType;
	}
	public void setClockType(int clockType) {
		this.clockType = clockType;
	}
	
	private String firstTime;//首次提醒时间
	public String getFirstTime() {
		return firstTime;
	}
	public void setFirstTime(String firstTime) {
		this.firstTime = firstTime;
	}
	
	private String secondTime;//天天提醒时间
	public String getSecondTime() {
		return secondTime;
	}
	public void setSecondTime(String secondTime) {
		this.secondTime = secondTime;
	}
	
	/**
	 * Held as a double while duration below is a String; each keeps exactly what its setter
	 * received, with no conversion between them.
	 */
	private double timing;//定时时长
	public double getTiming() {
		return timing;
	}
	public void setTiming(double timing) {
		this.timing = timing;
	}
	
	private String duration;//单次消耗时长
	public String getDuration() {
		return duration;
	}
	public void setDuration(String duration) {
		this.duration = duration;
	}
	
	/**
	 * Named open, with getOpen and setOpen, whereas both ClockReminder classes name their
	 * counterpart field isOpen, so copying between them by property name leaves this value at its
	 * default.
	 */
	private int open;//是否开启
	public int getOpen() {
		return open;
	}
	public void setOpen(int open) {
		this.open = open;
	}
	
	
}
