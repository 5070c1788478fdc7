package com.selrelin.jiading.model.user;

import com.selrelin.jiading.model.cls.BaseObject;

/**
 * A production line as the line list answers it.
 */
public class ResponseProdLine extends BaseObject {
    private int prodLineId;
    private String prodLineCode;
    private String prodLineName;
    private int state;
    private int isBusy;

    public int getProdLineId() {
        return prodLineId;
    }

    public void setProdLineId(int prodLineId) {
        this.prodLineId = prodLineId;
    }

    public String getProdLineCode() {
        return prodLineCode;
    }

    public void setProdLineCode(String prodLineCode) {
        this.prodLineCode = prodLineCode;
    }

    public String getProdLineName() {
        return prodLineName;
    }

    public void setProdLineName(String prodLineName) {
        this.prodLineName = prodLineName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getIsBusy() {
        return isBusy;
    }

    public void setIsBusy(int isBusy) {
        this.isBusy = isBusy;
    }

    public boolean isBusy() {
        return isBusy != 0;
    }
}
