/*
 * Holds one order's data, with Gson annotations naming the JSON keys it reads and writes: ids,
 * engineering and process names, state, time strings, concrete quantities, mixing-station and team
 * choices, and several flags. Several fields accept a second JSON key through SerializedName
 * alternates. The ids stepId, id, dayPlanId and processId start at -1, so an unset id can be told
 * from zero. Only two accessors compute anything: getUnit turns a null unit into an empty string,
 * and getFreeConcrete derives the remaining concrete from planConcrete and finishConcrete. The
 * nested Dept type supplies the entries of mixStationList and cbsTeamList.
 */
package com.selrelin.jiading.model.road;

import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.model.cls.BaseObject;
import com.selrelin.jiading.model.management.PouringRate;
import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

import java.util.List;

public class RoadOrder extends BaseObject {

    /**
     * -1 marks "not set" for this id and for id, dayPlanId and processId; taskId and cbsTeamId
     * have no such start value and default to 0.
     */
    private long stepId = -1;
    /**
     * Gson reads this from either "id" or "applyFormId" and writes it back as "id"; if a payload
     * carries both keys, the one read last wins.
     */
    @SerializedName(alternate = {"applyFormId"}, value = "id")
    private int id = -1;
    private String engineeringName;
    private int sort;
    private int state;
    private int dayPlanId = -1;
    private float designConcrete;
    private String finishTime;
    private String majorConstPerson;
    private String majorConstTeam;
    private String engineeringShortName;
    private String beginTime;
    private String projectPerson;
    /**
     * Same scheme as id: "capacityUnit" is accepted on input and "unit" is used on output. The
     * empty-string start value, together with the null check in getUnit, keeps callers from
     * receiving null.
     */
    @SerializedName(alternate = {"capacityUnit"}, value = "unit")
    private String unit = "";

    /**
     * Gson reads and writes fields directly, so a serialized order carries whatever this field
     * last held: the value getFreeConcrete last computed, or -1 if neither that getter nor
     * setFreeConcrete has run.
     */
    private float freeConcrete = -1;
    /**
     * Reads "finishConcrete" or "useConcrete". It stays at -1 when neither key is present, and
     * getFreeConcrete counts that -1 as 0.
     */
    @SerializedName(alternate = {"useConcrete"}, value = "finishConcrete")
    private float finishConcrete = -1;
    private String updateTime;
    private String workBeginTime;
    /**
     * constMixRateId starts at 0, stateName and nowExecStep at an empty string, and concreteSlump
     * at the preset range "180-220"; each keeps that value until a setter or a parsed key replaces
     * it.
     */
    private int constMixRateId = 0;
    private String stateName = "";
    private String concreteSlump = "180-220";
    private String nowExecStep = "";
    private String stepName;
    private  String tableCode;
    private String remark;
    private String parentEngineeringFullName;
    private String processCode;
    private String nickName;
    private String concreteDesignMark;

    private int cbsTeamId;
    private String orgName;
    private String addTime;
    private String engineeringCode;
    private float planConcrete;
    private String centerStump;

    private String techName;
    /**
     * Accepts "myTaskId" as well as "taskId" on input; output uses "taskId". It is a long and
     * defaults to 0, not -1.
     */
    @SerializedName(alternate = {"myTaskId"}, value = "taskId")
    private long taskId;

    private String mixingStationId;
    private String mixingStationName;

    /**
     * Null until set; entries are Dept objects, each holding a name, an id and deptFunc.
     */
    private List<Dept> mixStationList;

    /**
     * mergeState, isSubmitOutVal, isOpeningState and isChecked all start false, and none of them
     * changes any other field.
     */
    private boolean mergeState = false;
    private boolean isSubmitOutVal = false;

    private long processId = -1;

    private boolean isOpeningState;

    /**
     * Volume, distance and car count start at 0 and are stored as given, with no range check.
     */
    private double prodVolume = 0;
    private double transportDistance = 0;
    private int transCarNum = 0;

    private String beginStump;
    private String endStump;
    /**
     * Replaces a null unit, which setUnit(null) can store, with "" and keeps it, so later calls
     * skip the replacement. Example: after setUnit(null), getUnit() returns "" and the field now
     * holds "".
     */
    public String getUnit() {
        if(unit == null){
            unit = "";
        }
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public int getTempBuildsType() {
        return tempBuildsType;
    }

    public String getMixingStationId() {
        return mixingStationId;
    }

    public void setMixingStationId(String mixingStationId) {
        this.mixingStationId = mixingStationId;
    }

    /**
     * Declared after its getter; Java allows a field to be declared anywhere in the class. Its
     * setter appears further down.
     */
    private  int tempBuildsType;

    public String getChangeState() {
        return changeState;
    }

    public void setChangeState(String changeState) {
        this.changeState = changeState;
    }

    /**
     * Like tempBuildsType, declared below its accessors. It is null until set.
     */
    private  String changeState;

    public String getMixingStationName() {
        return mixingStationName;
    }

    public void setMixingStationName(String mixingStationName) {
        this.mixingStationName = mixingStationName;
    }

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

    public void setMajorConstPerson(String majorConstPerson) {
        this.majorConstPerson = majorConstPerson;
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

    /**
     * Unlike getFreeConcrete, this returns -1 unchanged, so a caller that adds finish amounts
     * together must check for -1 itself.
     */
    public float getFinishConcrete() {
        return finishConcrete;
    }

    /**
     * The subtraction has no lower bound: plan 10 with finish 12 gives -2. It also stores its
     * result into freeConcrete, so calling this getter changes the object.
     */
    public float getFreeConcrete() {
        // Always recomputed from plan and finish, so setFreeConcrete has no lasting effect.
        // Example: plan 50, finish 20 gives 30. With both left at their defaults (plan 0, finish
        // -1) it gives 0.
        freeConcrete = planConcrete - (finishConcrete == -1 ? 0 : finishConcrete);
        return freeConcrete;
    }


    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * Setting -1 makes getFreeConcrete treat the finish amount as absent again. Any other value,
     * including other negatives, is subtracted as is, because the test is an exact float
     * comparison with -1.
     */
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

    public void setConcreteSlump(String concreteSlump) {
        this.concreteSlump = concreteSlump;
    }


    /**
     * Declared partway through the class; it defaults to false like the other flags.
     */
    private boolean isChecked;

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        this.isChecked = checked;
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
     * Reads "pouringRate" or "constRate" and writes "pouringRate". It is null until set or parsed.
     */
    @SerializedName(alternate = {"constRate"}, value = "pouringRate")
    private PouringRate pouringRate;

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

    public long getTaskId() {
        return taskId;
    }

    public void setTaskId(long taskId) {
        this.taskId = taskId;
    }


    public boolean isMergeState() {
        return mergeState;
    }

    public void setMergeState(boolean mergeState) {
        this.mergeState = mergeState;
    }


    public boolean isSubmitOutVal() {
        return isSubmitOutVal;
    }

    public void setSubmitOutVal(boolean submitOutVal) {
        isSubmitOutVal = submitOutVal;
    }

    /**
     * Returns the stored list itself, possibly null, so changes a caller makes to it show up in
     * this order.
     */
    public List<Dept> getMixStationList() {
        return mixStationList;
    }

    public void setMixStationList(List<Dept> mixStationList) {
        this.mixStationList = mixStationList;
    }

    /**
     * Dept is an inner, non-static class, so code that creates one needs an enclosing order, as in
     * order.new Dept().
     */
    public class Dept {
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

        public String getDeptFunc() {
            return deptFunc;
        }

        public void setDeptFunc(String deptFunc) {
            this.deptFunc = deptFunc;
        }

        @FieldLabel
        private String name;
        private int id;
        private String deptFunc;
    }

    public boolean isOpeningState() {
        return isOpeningState;
    }

    public void setOpeningState(boolean openingState) {
        isOpeningState = openingState;
    }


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

    /**
     * A second list of Dept entries. cbsTeamId is a separate field, and setting either one leaves
     * the other unchanged.
     */
    private List<Dept> cbsTeamList;

    public List<Dept> getCbsTeamList() {
        return cbsTeamList;
    }

    public void setCbsTeamList(List<Dept> cbsTeamList) {
        this.cbsTeamList = cbsTeamList;
    }

    public int getCbsTeamId() {
        return cbsTeamId;
    }

    public void setTempBuildsType(int tempBuildsType) {
        this.tempBuildsType = tempBuildsType;
    }

    public void setCbsTeamId(int cbsTeamId) {
        this.cbsTeamId = cbsTeamId;
    }

    public double getTransportDistance() {
        return transportDistance;
    }

    public void setTransportDistance(double transportDistance) {
        this.transportDistance = transportDistance;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public String getEndStump() {
        return endStump;
    }

    public String getBeginStump() {
        return beginStump;
    }
}
