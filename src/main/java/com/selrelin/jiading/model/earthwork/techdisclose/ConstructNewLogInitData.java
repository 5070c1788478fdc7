/*
 * Holds the fields of a log record: project and contract details, work and review dates, weather,
 * the worker and reviewer accounts, and four lists of engineering items, people, machinery and
 * work entries. Every member is a private field behind a plain getter and setter, so nothing is
 * computed or checked here. The closed flag and the editable flag both start false until a setter
 * runs.
 */
package com.selrelin.jiading.model.earthwork.techdisclose;

import java.io.Serializable;
import java.util.List;

public class ConstructNewLogInitData implements Serializable {

    /**
     * Starts false. The accessors isClose and setClose map it to the bean property close.
     */
    private boolean isClose;
    private String id;
    private String companyName;
    private String contractCode;
    private String quality;
    private String culture;
    private String resume;
    private String proCode;
    private String power;
    /**
     * Dates and times here are kept as strings, so any parsing or formatting is left to the
     * caller.
     */
    private String addTime;
    private String workDate;
    private String reviewDate;
    private String weather;
    /**
     * Temperature is a string, so a value with units passes through unchanged and must be parsed
     * before any arithmetic.
     */
    private String temperature;
    /**
     * An int, so it reads 0 when no account was set. It pairs with workUserName, which is stored
     * separately and not looked up from the id.
     */
    private int workAccountId;
    private String workUserName;
    /**
     * Like workAccountId, it defaults to 0 and is kept apart from reviewUserName.
     */
    private int reviewAccountId;
    private String reviewUserName;
    /**
     * Explicitly starts false, the same default a boolean field already has. Here, setCanEdit is
     * the only way to change it.
     */
    private boolean isCanEdit = false;
    /**
     * The four lists start null, not empty, until their setters run, so callers should check for
     * null before iterating.
     */
    private List<EngineeringListBean> engineeringList;
    private List<PeopleListBean> peopleList;
    private List<MechanicalListBean> mechanicalList;
    private List<WorkListBean> workList;


    /**
     * Exposed as the bean property canEdit, because the getter drops the is prefix of the field
     * name.
     */
    public boolean isCanEdit() {
        return isCanEdit;
    }

    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
    }

    public boolean isClose() {
        return isClose;
    }

    public void setClose(boolean close) {
        isClose = close;
    }

    public String getResume() {
        return resume;
    }

    public void setResume(String resume) {
        this.resume = resume;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getWorkDate() {
        return workDate;
    }

    public void setWorkDate(String workDate) {
        this.workDate = workDate;
    }

    public String getReviewDate() {
        return reviewDate;
    }

    public void setReviewDate(String reviewDate) {
        this.reviewDate = reviewDate;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getTemperature() {
        return temperature;
    }

    public void setTemperature(String temperature) {
        this.temperature = temperature;
    }

    public String getPower() {
        return power;
    }

    public void setPower(String power) {
        this.power = power;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getContractCode() {
        return contractCode;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public int getWorkAccountId() {
        return workAccountId;
    }

    public void setWorkAccountId(int workAccountId) {
        this.workAccountId = workAccountId;
    }

    public String getWorkUserName() {
        return workUserName;
    }

    public void setWorkUserName(String workUserName) {
        this.workUserName = workUserName;
    }

    public int getReviewAccountId() {
        return reviewAccountId;
    }

    public void setReviewAccountId(int reviewAccountId) {
        this.reviewAccountId = reviewAccountId;
    }

    public String getReviewUserName() {
        return reviewUserName;
    }

    public void setReviewUserName(String reviewUserName) {
        this.reviewUserName = reviewUserName;
    }

    public String getQuality() {
        return quality;
    }

    public void setQuality(String quality) {
        this.quality = quality;
    }

    public String getCulture() {
        return culture;
    }

    public void setCulture(String culture) {
        this.culture = culture;
    }

    public List<EngineeringListBean> getEngineeringList() {
        return engineeringList;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through
     * getEngineeringList. The other list setters behave the same way.
     */
    public void setEngineeringList(List<EngineeringListBean> engineeringList) {
        this.engineeringList = engineeringList;
    }

    public List<PeopleListBean> getPeopleList() {
        return peopleList;
    }

    public void setPeopleList(List<PeopleListBean> peopleList) {
        this.peopleList = peopleList;
    }

    public List<MechanicalListBean> getMechanicalList() {
        return mechanicalList;
    }

    public void setMechanicalList(List<MechanicalListBean> mechanicalList) {
        this.mechanicalList = mechanicalList;
    }

    public List<WorkListBean> getWorkList() {
        return workList;
    }

    public void setWorkList(List<WorkListBean> workList) {
        this.workList = workList;
    }
}
