/*
 * Holds one online report entry: account and machine ids, a position as latitude and longitude,
 * icon and political-outlook fields, a marker type, a machine type code, a project code and a
 * selection flag, each with a getter and a setter.
 */
package com.selrelin.jiading.model.main;

/**
 * <pre>
 *     desc   : 在线上报的部分参数
 * </pre>
 */
public class OnlineBean {
    private boolean isChecked;
    private int accountId;
    private int mechanicalId;
    /**
     * Both coordinates default to 0.0, so an entry whose position was never set reads as 0,0
     * rather than as missing.
     */
    private double lat;
    private double lng;
    private String icon;
    private String politicalOutlook;
    private int politicalOutlookState;
    /**
     * 0离线，1在线，2空闲，3忙碌，4上班,5运输队长，6挖机
     */
    private int markType;
    /**
     * Starts as "0", so getProCode returns "0" rather than null until setProCode is called.
     */
    private String proCode="0";

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    /**
     * 车辆类型
     * 1挖机
     * 2装载
     * 3运料车
     * 4救护车
     * 5抽水车
     * 6洒水车
     * 7打夯机　
     * 8发电机
     * 9水土流失测试仪
     * 10挖坑机
     * 11可燃气体检测仪
     * 12有毒气体检测仪
     * 13有氧气体检测仪
     * 14车磅
     * 15钢筋加工机
     * 16钢筋弯曲机
     * 17塔尺
     */
    private int userAttribute;

    /**
     * Selection state kept alongside the reported data; it is false for a new instance.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public int getAccountId() {
        return accountId;
    }

    public void setAccountId(int accountId) {
        this.accountId = accountId;
    }

    public int getMechanicalId() {
        return mechanicalId;
    }

    public void setMechanicalId(int mechanicalId) {
        this.mechanicalId = mechanicalId;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLng() {
        return lng;
    }

    public void setLng(double lng) {
        this.lng = lng;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getPoliticalOutlook() {
        return politicalOutlook;
    }

    public void setPoliticalOutlook(String politicalOutlook) {
        this.politicalOutlook = politicalOutlook;
    }

    public int getPoliticalOutlookState() {
        return politicalOutlookState;
    }

    public void setPoliticalOutlookState(int politicalOutlookState) {
        this.politicalOutlookState = politicalOutlookState;
    }

    public int getMarkType() {
        return markType;
    }

    /**
     * Values are stored unchecked, and the codes listed on the field are not enforced here.
     */
    public void setMarkType(int markType) {
        this.markType = markType;
    }

    public int getUserAttribute() {
        return userAttribute;
    }

    public void setUserAttribute(int userAttribute) {
        this.userAttribute = userAttribute;
    }
}
