package com.selrelin.jiading.model.personmanage;

import com.selrelin.jiading.model.personmanage.safetyofficer.SateFaceComparisonBean;

public class InspectFaceComparisonBean extends SateFaceComparisonBean {
    private int status;

    public int getStatus() {
        return status;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
