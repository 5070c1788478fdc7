/*
 * Serializable holder for one temporary cost type's code and name, with an isChoose flag that
 * starts false and changes only through setChoose.
 */
package com.selrelin.jiading.model.tempcost;

import java.io.Serializable;

public class TempCostTypeBean implements Serializable {

    /**
     * Both strings stay null until their setters run, since no constructor takes them.
     */
    private String temporaryTypeCode;
    private String temporaryTypeName;
    private boolean isChoose;

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    public String getTemporaryTypeCode() {
        return temporaryTypeCode;
    }

    public void setTemporaryTypeCode(String temporaryTypeCode) {
        this.temporaryTypeCode = temporaryTypeCode;
    }

    public String getTemporaryTypeName() {
        return temporaryTypeName;
    }

    public void setTemporaryTypeName(String temporaryTypeName) {
        this.temporaryTypeName = temporaryTypeName;
    }
}
