package com.selrelin.jiading.model.attendmanage;

import com.selrelin.jiading.model.cls.BaseObject;

public class MyTravelPageInfo extends BaseObject {
    private String day;
    private String endDay;
    private String evectionDay;
    private String processOdd;
    private String reason;
    private String reviewState;
    private String startDay;
    private String state;
    private String time;

    public String getDay() {
        return day;
    }

    public String getEndDay() {
        return endDay;
    }

    public String getEvectionDay() {
        return evectionDay;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public String getReason() {
        return reason;
    }

    public String getReviewState() {
        return reviewState;
    }

    public String getStartDay() {
        return startDay;
    }

    public String getState() {
        return state;
    }

    public String getTime() {
        return time;
    }
}
