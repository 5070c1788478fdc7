package com.selrelin.jiading.model.earthwork.techdisclose.newdisclose;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class DiscloNewseList implements Serializable {
    private String id;
    private String confessTime;
    private String level;
    private String name;
    private String realName;
    private int signInNum;

    public String getId() {
        return id;
    }

    public String getConfessTime() {
        return confessTime;
    }

    public String getLevel() {
        return level;
    }

    public String getName() {
        return name;
    }

    public String getRealName() {
        return realName;
    }

    public int getSignInNum() {
        return signInNum;
    }
}
