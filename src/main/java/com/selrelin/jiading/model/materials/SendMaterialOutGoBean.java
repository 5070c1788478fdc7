/*
 * Mutable data holder for one outgoing material-send record. The fields are plain Java defaults (0
 * or null) until a setter fills them. The class does no checking or conversion, so times stay as
 * the strings they were given.
 */
package com.selrelin.jiading.model.materials;

public class SendMaterialOutGoBean {

    private int id;
    private String procurementName;
    private String sendName;
    private String receiveName;
    /**
     * Kept as an unparsed string, so ordering or comparing by time is up to callers.
     */
    private String addTime;
    /**
     * Held separately from state below; the two ints are never derived from each other here.
     */
    private int reviewState;
    private String deptName;
    private String getInDate;
    private String currentStep;
    private String processOdd;
    private int    state;
    private String materialName;




    /**
     * There is no setter for sendName in this class, so it stays null unless something assigns the
     * field directly.
     */
    public String getSendName() {
        return sendName;
    }



    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public int getReviewState() {
        return reviewState;
    }

    public void setReviewState(int reviewState) {
        this.reviewState = reviewState;
    }




    public String getAddTime() {
        return addTime;
    }
    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public String getProcessOdd() {
        return processOdd;
    }
    public void setProcessOdd(String processOdd) {
        this.processOdd = processOdd;
    }


    public String getProcurementName() {
        return procurementName;
    }

    public void setProcurementName(String procurementName) {
        this.procurementName = procurementName;
    }


    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }



    public String getGetInDate() {
        return getInDate;
    }

    public void setGetInDate(String getInDate) {
        this.getInDate = getInDate;
    }

    public String getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(String currentStep) {
        this.currentStep = currentStep;
    }


    public String getReceiveName() {
        return receiveName;
    }

    public void setReceiveName(String receiveName) {
        this.receiveName = receiveName;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    /**
     * Independent of reviewState: setting one never changes the other.
     */
    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
