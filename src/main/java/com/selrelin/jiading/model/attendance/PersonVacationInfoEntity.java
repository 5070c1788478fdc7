/*
 * Plain data holder with an id, a vacation name, start and end time strings, and int start and end
 * Moaf values. Each value is read and written only through its own getter and setter.
 */
package com.selrelin.jiading.model.attendance;

/**
 * 请假信息
 */

public class PersonVacationInfoEntity{

    private int id;
    private String vacationName;
    /**
     * Times are kept as given; nothing here parses them or checks that start comes before end.
     */
    private String startTime;
    /**
     * Separate int kept beside startTime; no range is enforced on it.
     */
    private int startMoaf;
    private String endTime;
    private int endMoaf;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getVacationName() {
        return vacationName;
    }

    public void setVacationName(String vacationName) {
        this.vacationName = vacationName;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public int getStartMoaf() {
        return startMoaf;
    }

    public void setStartMoaf(int startMoaf) {
        this.startMoaf = startMoaf;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getEndMoaf() {
        return endMoaf;
    }

    public void setEndMoaf(int endMoaf) {
        this.endMoaf = endMoaf;
    }

}
