/*
 * Plain holder for one period entry: an int day rank, an on-job flag and a schedule id, with no
 * checks on any value; unset ints read as 0 and the flag as false.
 */
package com.selrelin.jiading.model.attendmanage;

public class PeriodItem {
    private int dayRank;
    private boolean onJob;
    private int scheduleId;

    public int getDayRank() {
        return dayRank;
    }

    public void setDayRank(int dayRank) {
        this.dayRank = dayRank;
    }

    public boolean isOnJob() {
        return onJob;
    }

    public void setOnJob(boolean onJob) {
        this.onJob = onJob;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }
}
