package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class RoadLineManageListBean implements Serializable {
    private String id;
    private int timeConsuming;

    public String getId() {
        return id;
    }

    public int getTimeConsuming() {
        return timeConsuming;
    }
}
