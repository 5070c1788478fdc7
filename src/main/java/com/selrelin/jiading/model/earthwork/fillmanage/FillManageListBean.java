/*
 * Serializable holder for one fill item: seven String values and an int state, each read and
 * written through a plain getter and setter with no checks.
 */
package com.selrelin.jiading.model.earthwork.fillmanage;

import java.io.Serializable;

public class FillManageListBean implements Serializable {


    private String engineeringCode;
    private String acceptTime;
    private String designVolume;
    private String engineeringShortName;
    /**
     * length, designVolume and the stump bounds are text, so ordering or summing them needs
     * parsing first; plain string comparison puts "10" before "9".
     */
    private String length;
    /**
     * state defaults to 0 when never set, so an unset value cannot be told apart from a real 0. No
     * meaning for particular values is fixed in this class.
     */
    private int state;
    private String endStump;
    private String beginStump;

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public String getAcceptTime() {
        return acceptTime;
    }

    public void setAcceptTime(String acceptTime) {
        this.acceptTime = acceptTime;
    }

    public String getDesignVolume() {
        return designVolume;
    }

    public void setDesignVolume(String designVolume) {
        this.designVolume = designVolume;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }
}
