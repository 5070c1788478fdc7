package com.selrelin.jiading.model.newtunnel;

import java.io.Serializable;

public class StateBean implements Serializable {
    private int state;
    private String stateName;
    private boolean checked;

    public int getState() {
        return state;
    }

    public String getStateName() {
        return stateName;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public StateBean(int state, String stateName) {
        this.state = state;
        this.stateName = stateName;
    }
}
