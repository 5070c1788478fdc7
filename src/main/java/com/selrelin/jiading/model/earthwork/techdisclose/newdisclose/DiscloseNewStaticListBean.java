package com.selrelin.jiading.model.earthwork.techdisclose.newdisclose;

/** Bean of the server's answer, with the fields its users read; the work list as in IndustryWorkNewListBean. */
public class DiscloseNewStaticListBean extends IndustryWorkNewListBean {
    private String dayNum;
    private String startDate;
    private String endDate;

    public String getDayNum() {
        return dayNum;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }
}
