package com.selrelin.jiading.model.earthwork.techdisclose.newdisclose;

import java.io.Serializable;
import java.util.List;

/** Bean of the server's answer, with the fields its users read. */
public class DiscloseNewListBean implements Serializable {
    private List<DiscloNewseList> info;

    public List<DiscloNewseList> getInfo() {
        return info;
    }
}
