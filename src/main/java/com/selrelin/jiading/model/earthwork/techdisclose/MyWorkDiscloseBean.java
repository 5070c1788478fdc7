package com.selrelin.jiading.model.earthwork.techdisclose;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class MyWorkDiscloseBean implements Serializable {
    private int count;
    private String type;

    public int getCount() {
        return count;
    }

    public String getType() {
        return type;
    }
}
