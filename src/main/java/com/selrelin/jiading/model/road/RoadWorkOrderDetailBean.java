/*
 * Holds the detail of one work order: an order number, project and engineering codes, a machine id
 * and code, a driver name, a begin stump, begin and end attachments, acceptance and finish times
 * and a time length. Every field is a public String with a matching getter and setter, and the
 * class is not Serializable. Nothing here is parsed, derived or checked.
 */
package com.selrelin.jiading.model.road;

public class RoadWorkOrderDetailBean {
    public String acceptTime;
    /**
     * beginAttachment and endAttachment are separate strings, and no format is enforced on either
     * here.
     */
    public String beginAttachment;
    public String beginStump;
    public String driverName;
    public String endAttachment;
    public String engineeringCode;
    public String engineeringName;
    public String finishedTime;
    public String mechanicalCode;
    /**
     * mechanicalId is a String here, while RoadReceiveDeviceBean holds an int under the same name,
     * so values from the two must be converted before comparing.
     */
    public String mechanicalId;
    public String oddNum;
    public String proCode;
    /**
     * timeLength is stored as given and is not computed from acceptTime and finishedTime in this
     * class, so it can disagree with them.
     */
    public String timeLength;

    public String getOddNum() {
        return oddNum;
    }

    public void setOddNum(String oddNum) {
        this.oddNum = oddNum;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public String getMechanicalId() {
        return mechanicalId;
    }

    public void setMechanicalId(String mechanicalId) {
        this.mechanicalId = mechanicalId;
    }

    public String getBeginAttachment() {
        return beginAttachment;
    }

    public void setBeginAttachment(String beginAttachment) {
        this.beginAttachment = beginAttachment;
    }

    public String getEndAttachment() {
        return endAttachment;
    }

    public void setEndAttachment(String endAttachment) {
        this.endAttachment = endAttachment;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getFinishedTime() {
        return finishedTime;
    }

    public void setFinishedTime(String finishedTime) {
        this.finishedTime = finishedTime;
    }

    public String getTimeLength() {
        return timeLength;
    }

    public void setTimeLength(String timeLength) {
        this.timeLength = timeLength;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public void setEngineeringName(String engineeringName) {
        this.engineeringName = engineeringName;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public void setMechanicalCode(String mechanicalCode) {
        this.mechanicalCode = mechanicalCode;
    }

    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }
}
