package com.selrelin.jiading.model.earthwork.techdisclose.newdisclose;

import java.io.Serializable;
import java.util.List;

/** Bean of the server's answer, with the fields its users read. */
public class DiscloseNewNoSignPerson implements Serializable {
    private List<ProjectPerson> info;
    private String signInNum;
    private String totalNum;

    public List<ProjectPerson> getInfo() {
        return info;
    }

    public String getSignInNum() {
        return signInNum;
    }

    public String getTotalNum() {
        return totalNum;
    }

    public static class ProjectPerson extends DiscloseNewAlrSignPerson.ProjectPerson {
    }
}
