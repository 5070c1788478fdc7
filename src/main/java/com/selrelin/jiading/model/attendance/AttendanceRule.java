/*
 * Holds one user's morning and afternoon attendance side by side: for each half a time,
 * coordinates, address, image, state, outside, identify, type and vacation value, plus configured
 * working-hour strings and a float working-hours total. State, outside and identify codes start at
 * -1 and type at 1. The two has-methods test only the state sentinel. The time getters cut seconds
 * off full clock strings.
 */
package com.selrelin.jiading.model.attendance;

public class AttendanceRule {

    private int id;
    private int userId;
    private String morningAddTime;
    /**
     * Coordinates start at 0.0; unlike the int codes they have no -1 sentinel.
     */
    private double morningLng;
    private double morningLat;
    private String morningAddress;
    /**
     * -1 is the unset value: hasInAttendance returns false exactly while this stays -1, so setting
     * it back to -1 makes the morning read as unrecorded again.
     */
    private int morningState=-1;
    private String morningImg;
    private String afternoonAddTime;
    private String afternoonAddress;
    private double afternoonLat;
    private double afternoonLng;
    /**
     * Same sentinel for the afternoon, tested by hasLeaveAttendance.
     */
    private int afternoonState=-1;
    private String afternoonImg;

    public int getMorningOutside() {
        return morningOutside;
    }

    public void setMorningOutside(int morningOutside) {
        this.morningOutside = morningOutside;
    }

    /**
     * Starts at -1 like the state codes, but only its own getter and setter read or write it.
     */
    private int morningOutside=-1;

    public int getMorningIdentify() {
        return morningIdentify;
    }

    public void setMorningIdentify(int morningIdentify) {
        this.morningIdentify = morningIdentify;
    }

    public int getMorningType() {
        return morningType;
    }

    public void setMorningType(int morningType) {
        this.morningType = morningType;
    }

    public int getAfternoonOutside() {
        return afternoonOutside;
    }

    public void setAfternoonOutside(int afternoonOutside) {
        this.afternoonOutside = afternoonOutside;
    }

    public int getAfternoonIdentify() {
        return afternoonIdentify;
    }

    public void setAfternoonIdentify(int afternoonIdentify) {
        this.afternoonIdentify = afternoonIdentify;
    }

    public int getAfternoonType() {
        return afternoonType;
    }

    public void setAfternoonType(int afternoonType) {
        this.afternoonType = afternoonType;
    }

    private int morningIdentify=-1;
    /**
     * Type starts at 1 rather than -1 for both halves of the day.
     */
    private int morningType=1;

    private int afternoonOutside=-1;
    private int afternoonIdentify=-1;
    private int afternoonType=1;
    /**
     * Returned unchanged until replaced; the setter stores any string without a format check.
     */
    private String afternoonWorkingHours="19:00";

    public String getMorningVacation() {
        return morningVacation;
    }

    public void setMorningVacation(String morningVacation) {
        this.morningVacation = morningVacation;
    }

    public String getAfternoonVacation() {
        return afternoonVacation;
    }

    public void setAfternoonVacation(String afternoonVacation) {
        this.afternoonVacation = afternoonVacation;
    }

    /**
     * Both vacation strings start null and are not linked to the state codes.
     */
    private String morningVacation;
    private String afternoonVacation;

    public String getMorningImg() {
        return morningImg;
    }

    public void setMorningImg(String morningImg) {
        this.morningImg = morningImg;
    }

    public int getMorningState() {
        return morningState;
    }

    public void setMorningState(int morningState) {
        this.morningState = morningState;
    }

    public double getMorningLat() {
        return morningLat;
    }

    public void setMorningLat(double morningLat) {
        this.morningLat = morningLat;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getMorningAddTime() {
        // Trims only an 8-character value: "08:15:30" becomes "08:15". A 5-character "08:15",
        // null, or any other length is returned as stored.
        if (morningAddTime!=null && morningAddTime.length()==8){
            return morningAddTime.substring(0,5);
        }
        return morningAddTime;
    }

    /**
     * Stores the raw string; trimming happens only on read, so the field keeps any seconds.
     */
    public void setMorningAddTime(String morningAddTime) {
        this.morningAddTime = morningAddTime;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public double getMorningLng() {
        return morningLng;
    }

    public void setMorningLng(double morningLng) {
        this.morningLng = morningLng;
    }

    public String getMorningAddress() {
        return morningAddress;
    }

    public void setMorningAddress(String morningAddress) {
        this.morningAddress = morningAddress;
    }

    public String getAfternoonAddress() {
        return afternoonAddress;
    }

    public void setAfternoonAddress(String afternoonAddress) {
        this.afternoonAddress = afternoonAddress;
    }

    public double getAfternoonLat() {
        return afternoonLat;
    }

    public void setAfternoonLat(double afternoonLat) {
        this.afternoonLat = afternoonLat;
    }

    public String getAfternoonImg() {
        return afternoonImg;
    }

    public void setAfternoonImg(String afternoonImg) {
        this.afternoonImg = afternoonImg;
    }

    public double getAfternoonLng() {
        return afternoonLng;
    }

    public void setAfternoonLng(double afternoonLng) {
        this.afternoonLng = afternoonLng;
    }

    public int getAfternoonState() {
        return afternoonState;
    }

    public void setAfternoonState(int afternoonState) {
        this.afternoonState = afternoonState;
    }
    public String getAfternoonWorkingHours() {
        return afternoonWorkingHours;
    }

    public String getMorningWorkingHours() {
        return morningWorkingHours;
    }

    public void setAfternoonWorkingHours(String afternoonWorkingHours) {
        this.afternoonWorkingHours = afternoonWorkingHours;
    }

    public void setMorningWorkingHours(String morningWorkingHours) {
        this.morningWorkingHours = morningWorkingHours;
    }

    /**
     * Morning default, kept and returned as a plain string like the afternoon one.
     */
    private String morningWorkingHours="07:30";

    public String getAfternoonAddTime() {
        // Same rule as the morning time: "17:42:05" gives "17:42", and other lengths or null pass
        // through.
        if (afternoonAddTime!=null && afternoonAddTime.length()==8){
            return afternoonAddTime.substring(0,5);
        }
        return afternoonAddTime;
    }

    public void setAfternoonAddTime(String afternoonAddTime) {
        this.afternoonAddTime = afternoonAddTime;
    }


    public float getWorkingHours() {
        return workingHours;
    }

    public void setWorkingHours(float workingHours) {
        this.workingHours = workingHours;
    }

    /**
     * Float total defaulting to 0; nothing in this class derives it from the add times.
     */
    private float workingHours;


    public boolean hasInAttendance(){// 早上是否有签到
        return morningState!=-1;
    }
    public boolean hasLeaveAttendance(){// 下午是否有签退
        return afternoonState!=-1 ;
    }
}
