package com.selrelin.jiading.model.planmanage;

import java.io.Serializable;

public class EditTaskPlanBean implements Serializable {
    private String beginTime;
    private String finishTime;
    private int id;
    private String optPerson;

    public void setBeginTime(String beginTime) {
        this.beginTime = beginTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setOptPerson(String optPerson) {
        this.optPerson = optPerson;
    }
}
