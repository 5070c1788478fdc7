package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class RoadProjectQuanititySigListBean implements Serializable {
    private String sign_num;
    private String time;
    private String deptName;
    private String date;
    private String engineeringNum;
    private String userName;
    private String reviewState;
    private String state;
    private String processOdd;

    public String getSign_num() {
        return sign_num;
    }

    public String getTime() {
        return time;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getDate() {
        return date;
    }

    public String getEngineeringNum() {
        return engineeringNum;
    }

    public String getUserName() {
        return userName;
    }

    public String getReviewState() {
        return reviewState;
    }

    public String getState() {
        return state;
    }

    public String getProcessOdd() {
        return processOdd;
    }
}
