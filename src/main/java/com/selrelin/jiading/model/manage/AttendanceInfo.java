/*
 * Pairs a work time string with a list of PunchClockRecord entries. Both fields are public, so
 * they can be read or written directly as well as through the accessors.
 */
package com.selrelin.jiading.model.manage;

import java.util.List;

public class AttendanceInfo {

    public String workTime;
    public List<PunchClockRecord> record;

    public String getWorkTime() {
        return workTime;
    }

    public void setWorkTime(String workTime) {
        this.workTime = workTime;
    }

    public List<PunchClockRecord> getRecord() {
        return record;
    }

    public void setRecord(List<PunchClockRecord> record) {
        this.record = record;
    }
}
