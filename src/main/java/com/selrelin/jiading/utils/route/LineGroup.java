package com.selrelin.jiading.utils.route;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.model.cls.BaseObject;
import com.selrelin.jiading.model.guide.Line;

import java.io.Serializable;
import java.util.List;

/**
 * A planned route: its start and end points, the road lines it follows and their total length.
 */
public class LineGroup extends BaseObject implements Serializable {
    private LatLng begin;
    private LatLng end;
    private List<Line> list;
    private double distance;
    private boolean checked;

    public LatLng getBegin() {
        return begin;
    }

    public void setBegin(LatLng begin) {
        this.begin = begin;
    }

    public LatLng getEnd() {
        return end;
    }

    public void setEnd(LatLng end) {
        this.end = end;
    }

    public List<Line> getList() {
        return list;
    }

    public void setList(List<Line> list) {
        this.list = list;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
