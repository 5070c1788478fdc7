/*
 * Describes one selectable vehicle: device id, mechanical name and images, car number, tare
 * weight, and the driver's account id, real name and role, all readable through getters only.
 */
package com.selrelin.jiading.model.tunnel;

import java.io.Serializable;

/**
 * Serializable, so instances can be written with Java serialization, for example as Android intent
 * extras.
 */
public class ChoiceCarNameBean implements Serializable {

    private int deviceId;
    private String mechanicalName;
    private String mechanicalImages;
    private String carNum;
    private String realName;
    private double tareWeight;
    private int driverAccountId;
    private String roleName;

    public String getMechanicalName() {
        return mechanicalName;
    }

    public double getTareWeight() {
        return tareWeight;
    }

    public String getCarNum() {
        return carNum;
    }

    public String getMechanicalImages() {
        return mechanicalImages;
    }

    public String getRealName() {
        return realName;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getDeviceId() {
        return deviceId;
    }

    public int getDriverAccountId() {
        return driverAccountId;
    }
}
