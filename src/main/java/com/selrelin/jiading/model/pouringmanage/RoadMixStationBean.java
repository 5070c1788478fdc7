package com.selrelin.jiading.model.pouringmanage;

import java.io.Serializable;

public class RoadMixStationBean implements Serializable {
    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
