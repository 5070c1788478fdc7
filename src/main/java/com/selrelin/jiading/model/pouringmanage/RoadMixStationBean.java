package com.selrelin.jiading.model.pouringmanage;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

import java.io.Serializable;

public class RoadMixStationBean implements Serializable {
    private int id;
    @FieldLabel
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
