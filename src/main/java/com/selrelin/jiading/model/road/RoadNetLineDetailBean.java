package com.selrelin.jiading.model.road;

import java.io.Serializable;
import java.util.List;

public class RoadNetLineDetailBean implements Serializable {
    private String id;
    private String lineName;
    private String lineCode;
    private String distance;
    private String duration;
    private String speed;
    private boolean state;
    public boolean isOneDirection;
    private boolean checked;
    public RoadNetPostBean entrance;
    public RoadNetPostBean exit;
    public List<RoadNetPostBean> wayPoints;

    public String getId() {
        return id;
    }

    public String getLineName() {
        return lineName;
    }

    public String getLineCode() {
        return lineCode;
    }

    public String getDistance() {
        return distance;
    }

    public String getDuration() {
        return duration;
    }

    public String getSpeed() {
        return speed;
    }

    public boolean isState() {
        return state;
    }

    public boolean isOneDirection() {
        return isOneDirection;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public RoadNetPostBean getEntrance() {
        return entrance;
    }

    public RoadNetPostBean getExit() {
        return exit;
    }

    public List<RoadNetPostBean> getWayPoints() {
        return wayPoints;
    }
}
