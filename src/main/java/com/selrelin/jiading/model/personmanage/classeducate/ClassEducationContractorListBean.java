/*
 * Holds one class-education record: where and when it took place, its title, a process value, and
 * counts of total, attending and absent people. The class has only getters and no constructor or
 * setters, so every field keeps its Java default (null or 0) unless something outside this class
 * fills it.
 */
package com.selrelin.jiading.model.personmanage.classeducate;

/**
 * 班组教育记录
 */
public class ClassEducationContractorListBean {

    private String educationAddress;
    private int allPersonCount;
    private String processOdd;
    private int attendCount;
    private String time;
    private String title;
    /**
     * The class never computes or checks this value against allPersonCount and attendCount; it is
     * returned exactly as stored.
     */
    private int noAttendCount;

    public String getEducationAddress() {
        return educationAddress;
    }

    public int getAllPersonCount() {
        return allPersonCount;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public int getAttendCount() {
        return attendCount;
    }

    public String getTime() {
        return time;
    }

    public String getTitle() {
        return title;
    }

    public int getNoAttendCount() {
        return noAttendCount;
    }
}
