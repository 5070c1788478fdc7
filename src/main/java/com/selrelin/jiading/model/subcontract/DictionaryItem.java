package com.selrelin.jiading.model.subcontract;

import java.io.Serializable;

public class DictionaryItem implements Serializable {
    private String kname;
    private String knameRemark;
    private String kvalue;

    public String getKname() {
        return kname;
    }

    public String getKnameRemark() {
        return knameRemark;
    }

    public String getKvalue() {
        return kvalue;
    }
}
