package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class RoadLineLocationBean implements Serializable {
    private String address;

    public String getAddress() {
        return address;
    }
}
