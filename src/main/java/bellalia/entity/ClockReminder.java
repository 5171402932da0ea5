/*
 * Holds one reminder's nineteen settings as mutable fields and offers two ways to fill them: an
 * empty object completed through setters, or a constructor taking every value at once. Accessors
 * only store and return, so no method depends on another or on call order. Constructor and setters
 * write the same fields, so an object built either way and then changed through a setter holds the
 * last value written.
 */
package bellalia.entity;

/**
 * Same fields as bellalia.bean.ClockReminder but in another package, with a full constructor besides
 * the no-argument one. Both classes share a simple name, so imports decide which is used. Setters
 * store values unchecked.
 */
public class ClockReminder {

    private String clockGroupId;

    public String getClockGroupId() {
        return clockGroupId;
    }

    public void setClockGroupId(String clockGroupId) {
        this.clockGroupId = clockGroupId;
    }
    private int timeCode;
    private String requestCode;//提醒请求码

    private String sundayCode;
    private String mondayCode;
    private String tuesdayCode;
    private String wednesdayCode;
    private String thursdayCode;
    private String fridayCode;
    private String saturdayCode;

    /**
     * Leaves every String null, timeCode, weekRepeat, clockType and isOpen at 0 and timing at 0.0
     * until setters fill them.
     */
    public ClockReminder() {
    }

    /**
     * Parameters come in a different order from the field declarations, with fourteen Strings and
     * four ints among them, so swapping two arguments of the same type at a call site still
     * compiles and silently stores each value in the other field.
     */
    public ClockReminder(int clockType, String time, String duration,
                         String firstTime, String secondTime, double timing, int isOpen,
                         int weekRepeat, String clockId, int timeCode,
                         String requestCode, String clockGroupId, String sundayCode,
                         String mondayCode, String tuesdayCode, String wednesdayCode,
                         String thursdayCode, String fridayCode, String saturdayCode) {
        // Only the Object constructor runs before the assignments; each argument, null included,
        // is then stored as passed, with no field derived from another.
        super();
        this.clockType = clockType;
        this.time = time;
        this.duration = duration;
        this.firstTime = firstTime;
        this.secondTime = secondTime;
        this.timing = timing;
        this.isOpen = isOpen;
        this.weekRepeat = weekRepeat;
        this.clockId = clockId;
        this.timeCode = timeCode;
        this.requestCode = requestCode;
        this.clockGroupId = clockGroupId;
        // Each weekday code goes to its own field; nothing here checks them against weekRepeat or
        // against each other.
        this.sundayCode = sundayCode;
        this.mondayCode = mondayCode;
        this.tuesdayCode = tuesdayCode;
        this.wednesdayCode = wednesdayCode;
        this.thursdayCode = thursdayCode;
        this.fridayCode = fridayCode;
        this.saturdayCode = saturdayCode;
    }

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
     * Stored as a double while duration stays a String; no conversion links them, so units are
     * whatever the caller supplied.
     */
    private double timing;//定时时长
    private int clockType;//提醒类型
    private String time;//提醒时间时分
    /**
     * An int, not a boolean, so any integer is stored; the meaning of each value is not enforced
     * in this class.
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
     * Bean introspection sees this as property isOpen, the name to use when mapping fields from
     * ClockInstanceState, whose equivalent is open.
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
