/*
 * Describes one machine entry with an int id, a code, a name, an image string and a department
 * name, all private fields behind plain accessors.
 */
package com.selrelin.jiading.model.earthwork.techdisclose;

import java.io.Serializable;

public class MechanicalListBean implements Serializable {
    /**
     * mechanicalId : 20001
     * mechanicalCode : dengjisdf
     * mechanicalName : mechatical
     */

    private int mechanicalId;
    private String mechanicalCode;
    private String mechanicalName;
    /**
     * Image value stored as given. Nothing here checks its form.
     */
    private String headImg;
    private String deptName;

    /**
     * Returns 0 when the id was never set, since an int field defaults to 0, while the string
     * fields here start null.
     */
    public int getMechanicalId() {
        return mechanicalId;
    }

    public void setMechanicalId(int mechanicalId) {
        this.mechanicalId = mechanicalId;
    }

    public String getHeadImg() {
        return headImg;
    }

    public void setHeadImg(String headImg) {
        this.headImg = headImg;
    }

    public String getMechanicalName() {
        return mechanicalName;
    }

    public void setMechanicalName(String mechanicalName) {
        this.mechanicalName = mechanicalName;
    }

    public String getMechanicalCode() {
        return mechanicalCode;
    }

    public void setMechanicalCode(String mechanicalCode) {
        this.mechanicalCode = mechanicalCode;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }
}
