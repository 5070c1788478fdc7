/*
 * Holds the read-only summary of a finished roadbed job: names and code, stake range, plan and
 * actual times, people, car count, volumes and a list of strings. Only getters exist and there is
 * no constructor taking arguments. Fields therefore get values only through reflection, such as a
 * JSON mapper, and otherwise stay null, 0 or 0.0.
 */
package com.selrelin.jiading.model.fillmanage;

import java.util.List;

public class RoadbedDetailFinishedBean {
    private int planState;
    private String engineeringName;
    private String engineeringShortName;
    private String engineeringCode;
    private int totalCarNum;
    /**
     * Length is text while the volumes are floats, so comparing or combining them needs conversion
     * by the caller.
     */
    private String length;
    private float totalVolume;
    private String planBeginTime;
    private String planRealBeginTime;
    private int execState;
    private String beginTime;
    private String finishTime;
    private String nickName;
    private String realName;
    private String endStump;
    private String beginStump;
    private String roleName;
    /**
     * The getter returns the stored reference, so changes made through it alter this object. It is
     * null if never filled.
     */
    private List<String> transCollect;
    private float designVolume;

    public float getTotalVolume() {
        return totalVolume;
    }

    public int getPlanState() {
        return planState;
    }


    public String getFinishTime() {
        return finishTime;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public String getNickName() {
        return nickName;
    }

    public String getLength() {
        return length;
    }

    public List<String> getTransCollect() {
        return transCollect;
    }

    public String getEndStump() {
        return endStump;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public String getRealName() {
        return realName;
    }

    public String getPlanRealBeginTime() {
        return planRealBeginTime;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public String getPlanBeginTime() {
        return planBeginTime;
    }

    public String getEngineeringName() {
        return engineeringName;
    }
    public String getRoleName() {
        return roleName;
    }

    public int getTotalCarNum() {
        return totalCarNum;
    }

    public int getExecState() {
        return execState;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public float getDesignVolume() {
        return designVolume;
    }


}
