/*
 * A Serializable holder for the details entered when adding a device: name, model, count and two
 * date strings.
 */
package com.selrelin.jiading.model.devicemanage;

import java.io.Serializable;

public class AddDeviceDetailBean implements Serializable {

	/**
	 * The fields are public as well as having accessors, so they can be read or written directly
	 * without going through the setters.
	 */
	public String mechanicalName;
	public String model;
	public int mechanicalNum;
	public String joinDate;
	public String outDate;

    /**
     * Strings are wrapped in single quotes and the int is not, and an unset string shows as
     * 'null'. For example, name "Crane", count 2 and the rest unset gives
     * AddDeviceDetailBean{mechanicalName='Crane', model='null', mechanicalNum=2, joinDate='null',
     * outDate='null'}.
     */
    @Override
    public String toString() {
        return "AddDeviceDetailBean{" +
                "mechanicalName='" + mechanicalName + '\'' +
                ", model='" + model + '\'' +
                ", mechanicalNum=" + mechanicalNum +
                ", joinDate='" + joinDate + '\'' +
                ", outDate='" + outDate + '\'' +
                '}';
    }

    public String getMechanicalName() {
        return mechanicalName;
    }

    public void setMechanicalName(String mechanicalName) {
        this.mechanicalName = mechanicalName;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public int getMechanicalNum() {
        return mechanicalNum;
    }

    public void setMechanicalNum(int mechanicalNum) {
        this.mechanicalNum = mechanicalNum;
    }

    public String getJoinDate() {
        return joinDate;
    }

    public void setJoinDate(String joinDate) {
        this.joinDate = joinDate;
    }

    public String getOutDate() {
        return outDate;
    }

    public void setOutDate(String outDate) {
        this.outDate = outDate;
    }
}
