package com.selrelin.jiading.model.earthwork;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class TempTaskType implements Serializable {
    private String groupRemark;
    private String kvalue;

    public String getGroupRemark() {
        return groupRemark;
    }

    public String getKvalue() {
        return kvalue;
    }
}
