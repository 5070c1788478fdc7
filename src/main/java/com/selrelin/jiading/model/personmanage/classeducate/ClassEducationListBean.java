package com.selrelin.jiading.model.personmanage.classeducate;

import com.selrelin.jiading.model.cls.BaseObject;

public class ClassEducationListBean extends BaseObject {
    private String createTime;
    private String educationActualArrive;
    private String educationAddress;
    private String educationProcessOdd;
    private int id;
    private String realName;
    private int reviewState;
    private String roleName;
    private String state;
    private String title;

    public String getCreateTime() {
        return createTime;
    }

    public String getEducationActualArrive() {
        return educationActualArrive;
    }

    public String getEducationAddress() {
        return educationAddress;
    }

    public String getEducationProcessOdd() {
        return educationProcessOdd;
    }

    public int getId() {
        return id;
    }

    public String getRealName() {
        return realName;
    }

    public int getReviewState() {
        return reviewState;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getState() {
        return state;
    }

    public String getTitle() {
        return title;
    }
}
