package com.selrelin.jiading.model.management.alloctask;

import java.io.Serializable;

public class AllocProcessItem implements Serializable {
    private String processCode;
    private String processName;

    public String getProcessCode() {
        return processCode;
    }

    public String getProcessName() {
        return processName;
    }
}
