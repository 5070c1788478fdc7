/*
 * Holds one pouring order as used in production management: ids, engineering and process codes,
 * people, mixing station choices, concrete volumes, step and process ids, a pouring rate and
 * several selection flags. Gson reads four fields from either of two keys: id or applyFormId,
 * finishConcrete or useConcrete, taskId or myTaskId, and pouringRate or constRate. Several numbers
 * start at -1 instead of 0: id, dayPlanId, stepId, processId, freeConcrete and finishConcrete.
 * getFreeConcrete is the only derived value; every other method just reads or writes one field.
 */
package com.selrelin.jiading.model.management;

import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.model.cls.BaseObject;
import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

import java.util.List;

/**
 * 生产管理模块
 */
public class PouringOrder extends BaseObject {

    /**
     * Time fields such as addTime, beginTime, finishTime and workBeginTime are kept as strings and
     * never parsed here.
     */
    private String addTime;
    private String beginTime;
    private String projectPerson;
    private String majorConstPerson;
    private String majorConstTeam;
    private String concreteDesignMark;
    private String finishTime;
    private String engineeringCode;
    private String remark;
    private String tableCode;
    private String processCode;
    private String nickName;
    private String engineeringName;
    /**
     * state is an int code and stateName is its text; each is set separately, and nothing here
     * keeps them in step.
     */
    private int state;
    private int sort;
    private String workBeginTime;
    private String updateTime;
    private int tempBuildsType;
    private String engineeringShortName;
    private String parentEngineeringFullName;
    private String orgName;
    private float designConcrete;
    private float planConcrete;
    /**
     * Starts at -1, so a test for 0 will not detect an order with no day plan; id, stepId and
     * processId follow the same pattern.
     */
    private int dayPlanId = -1;
    private String centerStump;

    private String mixingStationId;
    private String changeState;
    private String mixingStationName;
    private long stepId = -1;
    private String stepName;
    private String techName;
    /**
     * Gson fills id from id or applyFormId and writes it back as id. When both keys appear, the
     * last one processed wins; with neither key, id stays -1.
     */
    @SerializedName(value = "id", alternate = "applyFormId")
    private int id = -1;
    /**
     * getFreeConcrete recomputes before returning, so it never returns this -1 start value.
     */
    private float freeConcrete = -1;
    /**
     * A missing key leaves -1 here, and getFinishConcrete returns that -1 as is, so callers that
     * show or sum it need to handle it.
     */
    @SerializedName(value = "finishConcrete", alternate = "useConcrete")
    private float finishConcrete = -1;

    /**
     * stateName and nowExecStep start empty rather than null, and concreteSlump starts at 180-220.
     * A JSON null, or a null passed to a setter, still replaces them.
     */
    private int constMixRateId = 0;
    private String stateName = "";
    private String concreteSlump = "180-220";
    private String nowExecStep = "";
    private long processId = -1;

    @SerializedName(value = "pouringRate", alternate = {"constRate"})
    private PouringRate pouringRate;

    /**
     * isChecked and mergeState start false and have no alternate keys; they change only through
     * their setters or matching JSON keys.
     */
    private boolean isChecked;
    private boolean mergeState = false;

    public boolean isSubmitOutVal() {
        return isSubmitOutVal;
    }

    public void setSubmitOutVal(boolean submitOutVal) {
        isSubmitOutVal = submitOutVal;
    }

    /**
     * Gson matches this field by its name, isSubmitOutVal, including the is prefix, even though
     * its accessors are isSubmitOutVal and setSubmitOutVal. isOpeningState and isChecked work the
     * same way.
     */
    private boolean isSubmitOutVal = false;
    //是否已开仓
    private boolean isOpeningState;

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }

    /**
     * Read from taskId or myTaskId; with neither key it stays 0, unlike the -1 start of stepId and
     * processId.
     */
    @SerializedName(value = "taskId", alternate = {"myTaskId"})
    private long taskId;

    /**
     * Each Dept pairs an int id with a station name; the setter keeps the caller's list itself.
     */
    private List<Dept> mixStationList;

    /**
     * prodVolume is a double while the other volumes are floats; both it and transCarNum start at
     * 0.
     */
    private int transCarNum =0;
    private double prodVolume = 0;

    public List<Dept> getMixStationList() {
        return mixStationList;
    }

    public void setMixStationList(List<Dept> mixStationList) {
        this.mixStationList = mixStationList;
    }

    public boolean isOpeningState() {
        return isOpeningState;
    }

    public void setOpeningState(boolean openingState) {
        isOpeningState = openingState;
    }

    /**
     * Non-static inner class: building one in code needs an enclosing order, as in order.new
     * Dept().
     */
    public class Dept {
        private int id; // 站集合Id
        @FieldLabel
        private String name; // 搅拌站名称

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }
    }

    public boolean isMergeState() {
        return mergeState;
    }

    public void setMergeState(boolean mergeState) {
        this.mergeState = mergeState;
    }

    public int getTempBuildsType() {
        return tempBuildsType;
    }

    /**
     * mixingStationId is a string here while Dept ids are ints, so matching a station against
     * mixStationList needs a conversion.
     */
    public String getMixingStationId() {
        return mixingStationId;
    }

    public void setMixingStationId(String mixingStationId) {
        this.mixingStationId = mixingStationId;
    }

    public String getChangeState() {
        return changeState;
    }

    public void setChangeState(String changeState) {
        this.changeState = changeState;
    }

    public String getMixingStationName() {
        return mixingStationName;
    }

    public void setMixingStationName(String mixingStationName) {
        this.mixingStationName = mixingStationName;
    }

    /**
     * planConcrete is the base of getFreeConcrete, so a change shows in the next result. For
     * example, raising plan from 50 to 60 with finish 12.5 gives 47.5.
     */
    public float getPlanConcrete() {
        return planConcrete;
    }

    public void setPlanConcrete(float planConcrete) {
        this.planConcrete = planConcrete;
    }

    public String getCenterStump() {
        return centerStump;
    }

    public void setCenterStump(String centerStump) {
        this.centerStump = centerStump;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getConcreteDesignMark() {
        return concreteDesignMark;
    }

    public void setConcreteDesignMark(String concreteDesignMark) {
        this.concreteDesignMark = concreteDesignMark;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public long getStepId() {
        return stepId;
    }

    public void setStepId(long stepId) {
        this.stepId = stepId;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getTableCode() {
        return tableCode;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public String getParentEngineeringFullName() {
        return parentEngineeringFullName;
    }

    public void setParentEngineeringFullName(String parentEngineeringFullName) {
        this.parentEngineeringFullName = parentEngineeringFullName;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public void setEngineeringName(String engineeringName) {
        this.engineeringName = engineeringName;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getWorkBeginTime() {
        return workBeginTime;
    }

    public void setWorkBeginTime(String workBeginTime) {
        this.workBeginTime = workBeginTime;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getDayPlanId() {
        return dayPlanId;
    }

    public void setDayPlanId(int dayPlanId) {
        this.dayPlanId = dayPlanId;
    }

    public float getDesignConcrete() {
        return designConcrete;
    }

    public void setDesignConcrete(float designConcrete) {
        this.designConcrete = designConcrete;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public String getMajorConstPerson() {
        return majorConstPerson;
    }

    /**
     * The parameter is named majorConstTeamUser, but the value goes into majorConstPerson.
     */
    public void setMajorConstPerson(String majorConstTeamUser) {
        this.majorConstPerson = majorConstTeamUser;
    }

    public String getMajorConstTeam() {
        return majorConstTeam;
    }

    public void setMajorConstTeam(String majorConstTeam) {
        this.majorConstTeam = majorConstTeam;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getBeginTime() {
        return beginTime;
    }

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }


    public String getProjectPerson() {
        return projectPerson;
    }

    public void setProjectPerson(String projectPerson) {
        this.projectPerson = projectPerson;
    }


    public float getFinishConcrete() {
        return finishConcrete;
    }


    /**
     * This is recomputed on every call as planConcrete minus finishConcrete, which overwrites
     * anything passed to setFreeConcrete. Example: plan 50 and finish 12.5 give 37.5.
     * finishConcrete starts at -1; if it was never set it counts as 0, so plan 50 gives 50.
     */
    public float getFreeConcrete() {
        // The result is stored back into freeConcrete. Anything that reads the field directly,
        // such as Gson serialization, sees the latest computed value, unless setFreeConcrete ran
        // after that call.
        freeConcrete = planConcrete - (finishConcrete == -1 ? 0 : finishConcrete);
        return freeConcrete;
    }


    public String getUpdateTime() {
        return updateTime;
    }


    public void setFinishConcrete(float finishConcrete) {
        this.finishConcrete = finishConcrete;
    }

    public void setFreeConcrete(float freeConcrete) {
        this.freeConcrete = freeConcrete;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }


    public int getConstMixRateId() {
        return constMixRateId;
    }

    public void setConstMixRateId(int constMixRateId) {
        this.constMixRateId = constMixRateId;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }

    public String getConcreteSlump() {
        return concreteSlump;
    }

    /**
     * The parameter is named settingType, but it sets tempBuildsType; nothing else links the two
     * names.
     */
    public void setTempBuildsType(int settingType) {
        this.tempBuildsType = settingType;
    }

    public void setConcreteSlump(String concreteSlump) {
        this.concreteSlump = concreteSlump;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }


    public void setNowExecStep(String nowExecStep) {
        this.nowExecStep = nowExecStep;
    }

    public String getNowExecStep() {
        return nowExecStep;
    }

    public long getProcessId() {
        return processId;
    }

    public void setProcessId(long processId) {
        this.processId = processId;
    }

    public void setStepName(String stepName) {
        this.stepName = stepName;
    }

    public String getStepName() {
        return stepName;
    }

    /**
     * Null unless the data held pouringRate or constRate, or this setter was called.
     */
    public PouringRate getPouringRate() {
        return pouringRate;
    }

    public void setPouringRate(PouringRate pouringRate) {
        this.pouringRate = pouringRate;
    }

    public String getTechName() {
        return techName;
    }

    public void setTechName(String techName) {
        this.techName = techName;
    }

    /**
     * transCarNum and prodVolume have no alternate keys, and getFreeConcrete does not use them.
     */
    public double getProdVolume() {
        return prodVolume;
    }

    public int getTransCarNum() {
        return transCarNum;
    }

    public void setProdVolume(double prodVolume) {
        this.prodVolume = prodVolume;
    }

    public void setTransCarNum(int transCarNum) {
        this.transCarNum = transCarNum;
    }
}
