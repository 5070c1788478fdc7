package com.selrelin.jiading.model.user;

import com.selrelin.jiading.model.cls.BaseObject;

/**
 * The production line bound to the user (生产线).
 */
public class ProdLine extends BaseObject {
    private int prodLineId;
    private String prodLineCode;
    private String prodLineName;
    private int state;

    public int getProdLineId() {
        return prodLineId;
    }

    public String getProdLineCode() {
        return prodLineCode;
    }

    public String getProdLineName() {
        return prodLineName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
