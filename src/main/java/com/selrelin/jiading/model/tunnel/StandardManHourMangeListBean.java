/*
 * Read-only row of a standard man-hour plan list: plan number, project code, engineering category
 * and type codes and names, total hours and minutes, and add time.
 */
package com.selrelin.jiading.model.tunnel;

public class StandardManHourMangeListBean {

    private String engineeringCategoryCode;
    private String engineeringTypeName;
    private String engineeringTypeCode;
    /**
     * Hours and minutes are separate ints; nothing here normalises them, so 1 hour 90 minutes
     * stays as given rather than becoming 2 hours 30.
     */
    private int totalHourNum;
    private int totalMinuteNum;
    private String addTime;
    private int id;
    private String engineeringCategoryName;
    private String proCode;
    private String workTimePlanNum;

    public int getId() {
        return id;
    }

    public String getProCode() {
        return proCode;
    }

    public String getWorkTimePlanNum() {
        return workTimePlanNum;
    }

    public String getEngineeringCategoryCode() {
        return engineeringCategoryCode;
    }

    public String getEngineeringCategoryName() {
        return engineeringCategoryName;
    }

    public String getEngineeringTypeCode() {
        return engineeringTypeCode;
    }

    public String getEngineeringTypeName() {
        return engineeringTypeName;
    }

    public int getTotalHourNum() {
        return totalHourNum;
    }

    public int getTotalMinuteNum() {
        return totalMinuteNum;
    }

    public String getAddTime() {
        return addTime;
    }
}
