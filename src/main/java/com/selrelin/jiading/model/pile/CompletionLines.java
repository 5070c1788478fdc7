/*
 * Holds one completed stake number as a string together with the list of PointF points that make
 * up its completion line.
 */
package com.selrelin.jiading.model.pile;

import android.graphics.PointF;

import java.util.List;

public class CompletionLines {
    private String comScheduleNum;  //完成桩号
    private List<PointF> lines;     //完成线
    public String getComScheduleNum() {
        return comScheduleNum;
    }

    public void setComScheduleNum(String comScheduleNum) {
        this.comScheduleNum = comScheduleNum;
    }

    public List<PointF> getLines() {
        return lines;
    }

    public void setLines(List<PointF> lines) {
        this.lines = lines;
    }
}
