package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class RoadDeiviceWorkSummaryBean implements Serializable {
    private long totalTime;

    public long getTotalTime() {
        return totalTime;
    }
}
