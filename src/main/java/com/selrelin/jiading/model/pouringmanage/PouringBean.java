/*
 * Holds one pouring task's data and exposes it in three ways: plain getters and setters, overloads
 * taking an int position that return a labelled text for display, and Android Parcelable support
 * so the object can travel in an Intent or Bundle. writeToParcel and the protected Parcel
 * constructor move the same twenty fields in the same order, and CREATOR ties that constructor to
 * the framework. Gson fills planBeginTime from the JSON key workBeginTime rather than
 * planBeginTime. createPouringBean makes a partial copy holding only twelve of the fields.
 */
package com.selrelin.jiading.model.pouringmanage;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;

/**
 * 浇筑任务Model
 */
public class PouringBean implements Parcelable {
    /**
     * Concatenates parentEngineeringFullName and engineeringName, then turns every comma into #:
     * A,B, plus C gives A#B#C. A null part becomes the text null, so a null parent with name C
     * gives nullC. replaceAll takes a regex, but a comma has no special meaning in one.
     */
    public String getFullName() {
        // 全名将 "," 替换成 #
        return (parentEngineeringFullName + engineeringName).replaceAll(",","#");
    }

    // 设计方量
    private float designConcrete;
    // 拌和厂
    private String deptName;
    // 专业承包商
    private String orgName;
    // 设计标号
    private String concreteDesignMark;
    // 接收时间
    private String addTime;
    // 安排开工日期
    @SerializedName(value = "workBeginTime")
    private String planBeginTime;
    // 浇筑部位
    private String engineeringName;
    // 部门Id
    private int proDeptId;
    private int id;
    // 状态
    private String state;
    // 浇筑部位层次
    private String parentEngineeringFullName;

    // 桩号
    private String centerStump;
    // 备注
    private String content;
    // 计划方量
    private float planConcrete;
    // 任务id
    private String dpId;

    /**
     * stepId travels through the parcel with writeLong and readLong, but createPouringBean leaves
     * it at 0 in a copy.
     */
    private long stepId;

    /**
     * tableCode, engineeringCode, flowName and processCode are parcelled but not copied by
     * createPouringBean, so a copy has them null.
     */
    private String tableCode;
    private String engineeringCode;
    private String flowName;
    private String processCode;
    /**
     * 设计方量 加前缀
     */
    public String getDesignConcrete(int position) {
        // The position argument is ignored; the float is appended in Float's text form, so 12
        // shows as 12.0 and 12.5 as 12.5 after the label.
        return "设计方量："+designConcrete;
    }

    public float getDesignConcrete() {
        return designConcrete;
    }

    public void setDesignConcrete(float designConcrete) {
        this.designConcrete = designConcrete;
    }

    public String getDeptName() {
        return deptName;
    }
    /**
     * 拌和厂 加前缀
     */
    public String getDeptName(int position) {
        // position is unused; a null deptName yields the label followed by the text null.
        return "拌和厂："+deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public String getOrgName() {
        return orgName;
    }
    /**
     * 专业承包商 加前缀
     */
    public String getOrgName(int position) {
        return "专业承包商："+orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getConcreteDesignMark() {
        return concreteDesignMark;
    }

    /**
     * Same pattern as the other labelled getters: position is ignored and the label is put in
     * front of the raw value.
     */
    public String getConcreteDesignMark(int position) {
        return "设计标号："+concreteDesignMark;
    }

    public void setConcreteDesignMark(String concreteDesignMark) {
        this.concreteDesignMark = concreteDesignMark;
    }

    /**
     * 接收时间 加前缀
     */
    public String getAddTime(int position) {
        return "接收时间："+addTime;
    }
    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getPlanBeginTime() {
        return planBeginTime;
    }

    /**
     * position is ignored; planBeginTime is shown exactly as stored, with no date formatting.
     */
    public String getPlanBeginTime(int position) {
        return "安排开工日期："+planBeginTime;
    }

    public void setPlanBeginTime(String planBeginTime) {
        this.planBeginTime = planBeginTime;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public void setEngineeringName(String engineeringName) {
        this.engineeringName = engineeringName;
    }

    public int getProDeptId() {
        return proDeptId;
    }

    public void setProDeptId(int proDeptId) {
        this.proDeptId = proDeptId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getParentEngineeringFullName() {
        return parentEngineeringFullName;
    }

    public void setParentEngineeringFullName(String parentEngineeringFullName) {
        this.parentEngineeringFullName = parentEngineeringFullName;
    }

    public String getCenterStump() {
        return centerStump;
    }
    /**
     * 桩号 加前缀
     */
    public String getCenterStump(int position) {
        return "桩号："+centerStump;
    }

    public void setCenterStump(String centerStump) {
        this.centerStump = centerStump;
    }

    /**
     * position 为 0 时返回备注（为空时返回空格），否则返回空串
     */
    public String getContent(int position) {
        // TextUtils.isEmpty is true for both null and a zero-length string, so a null remark also
        // gives the three spaces; negative positions fall into the empty-string branch as well.
        if (position==0) {
            if (TextUtils.isEmpty(content)){
                return "   ";
            }
            return content;
        }
        return "";
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public float getPlanConcrete() {
        return planConcrete;
    }
    /**
     * 计划方量 加前缀
     */
    public String getPlanConcrete(int position) {
        // planConcrete is a float, so 30 shows as 30.0 after the label; position is ignored.
        return "计划方量："+planConcrete;
    }

    public void setPlanConcrete(float planConcrete) {
        this.planConcrete = planConcrete;
    }

    public String getDpId() {
        return dpId;
    }

    public void setDpId(String dpId) {
        this.dpId = dpId;
    }

    public long getStepId() {
        return stepId;
    }

    public void setStepId(long stepId) {
        this.stepId = stepId;
    }

    public String getTableCode() {
        return tableCode;
    }

    public void setTableCode(String tableCode) {
        this.tableCode = tableCode;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public String getFlowName() {
        return flowName;
    }

    public void setFlowName(String flowName) {
        this.flowName = flowName;
    }

    public String getProcessCode() {
        return processCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted; every field is written the same way whatever its value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order and types must match the Parcel constructor read for read. A new field must
        // be added at the same place in both. centerStump, content and planConcrete are written
        // last.
        dest.writeFloat(this.designConcrete);
        dest.writeString(this.deptName);
        dest.writeString(this.orgName);
        dest.writeString(this.concreteDesignMark);
        dest.writeString(this.addTime);
        dest.writeString(this.planBeginTime);
        dest.writeString(this.engineeringName);
        dest.writeInt(this.proDeptId);
        dest.writeInt(this.id);
        dest.writeString(this.state);
        dest.writeString(this.parentEngineeringFullName);
        dest.writeString(dpId);
        dest.writeLong(stepId);
        dest.writeString(tableCode);
        dest.writeString(engineeringCode);
        dest.writeString(flowName);
        dest.writeString(processCode);
        dest.writeString(centerStump);
        dest.writeString(content);
        dest.writeFloat(planConcrete);
    }

    /**
     * Public no-arg constructor, used by createPouringBean and available to reflection-based
     * parsers such as Gson.
     */
    public PouringBean() {
    }

    /**
     * Instance method that ignores this and returns a new bean filled from the argument; only
     * designConcrete through parentEngineeringFullName plus dpId are copied, while stepId,
     * tableCode, engineeringCode, flowName, processCode, centerStump, content and planConcrete
     * stay 0 or null. A null argument throws NullPointerException at the first field access.
     */
    public PouringBean createPouringBean(PouringBean pouringBean){
        PouringBean pouringBean1=new PouringBean();
        pouringBean1.designConcrete =pouringBean.designConcrete;
        pouringBean1.deptName =pouringBean.deptName;
        pouringBean1.orgName =pouringBean.orgName;
        pouringBean1.concreteDesignMark =pouringBean.concreteDesignMark;
        pouringBean1.addTime =pouringBean.addTime;
        pouringBean1.planBeginTime =pouringBean.planBeginTime;
        pouringBean1.engineeringName =pouringBean.engineeringName;
        pouringBean1.proDeptId =pouringBean.proDeptId;
        pouringBean1.id =pouringBean.id;
        pouringBean1.state =pouringBean.state;
        pouringBean1.parentEngineeringFullName =pouringBean.parentEngineeringFullName;
        pouringBean1.dpId=pouringBean.dpId;
        return pouringBean1;
    }
    /**
     * Reads the twenty values back in the order writeToParcel wrote them; each read takes the next
     * value from the current parcel position, so a missing or reordered read shifts every
     * following field.
     */
    protected PouringBean(Parcel in) {
        this.designConcrete = in.readFloat();
        this.deptName = in.readString();
        this.orgName = in.readString();
        this.concreteDesignMark = in.readString();
        this.addTime = in.readString();
        this.planBeginTime = in.readString();
        this.engineeringName = in.readString();
        this.proDeptId = in.readInt();
        this.id = in.readInt();
        this.state = in.readString();
        this.parentEngineeringFullName = in.readString();
        this.dpId=in.readString();
        this.stepId=in.readLong();
        this.tableCode=in.readString();
        this.engineeringCode=in.readString();
        this.flowName=in.readString();
        this.processCode=in.readString();
        this.centerStump=in.readString();
        this.content=in.readString();
        this.planConcrete=in.readFloat();
    }

    /**
     * Android looks up this public static CREATOR field when unparcelling; createFromParcel
     * delegates to the Parcel constructor and newArray returns an array of the given size filled
     * with nulls.
     */
    public static final Creator<PouringBean> CREATOR = new Creator<PouringBean>() {
        @Override
        public PouringBean createFromParcel(Parcel source) {
            return new PouringBean(source);
        }

        @Override
        public PouringBean[] newArray(int size) {
            return new PouringBean[size];
        }
    };
}
