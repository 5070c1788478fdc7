/*
 * Holds one leave record: its date-time, ProcessOdd, type and duration as strings, plus a leave
 * flag. OtherRule reads isVacate and getVacateProcessOdd from it. None of the values is checked or
 * parsed.
 */
package com.selrelin.jiading.model.attendmanage;

public class VacateInfo {
    private String vacateDateTime;
    private String vacateProcessOdd;
    private String vacateType;
    /**
     * The field is named isVacate, so its accessors are isVacate and setVacate; the flag stays
     * false until set.
     */
    private boolean isVacate;
    private String vacateDuration;

    public String getVacateDateTime() {
        return vacateDateTime;
    }

    public void setVacateDateTime(String vacateDateTime) {
        this.vacateDateTime = vacateDateTime;
    }

    public String getVacateProcessOdd() {
        return vacateProcessOdd;
    }

    public void setVacateProcessOdd(String vacateProcessOdd) {
        this.vacateProcessOdd = vacateProcessOdd;
    }

    public String getVacateType() {
        return vacateType;
    }

    public void setVacateType(String vacateType) {
        this.vacateType = vacateType;
    }

    public boolean isVacate() {
        return isVacate;
    }

    public void setVacate(boolean vacate) {
        isVacate = vacate;
    }

    public String getVacateDuration() {
        return vacateDuration;
    }

    public void setVacateDuration(String vacateDuration) {
        this.vacateDuration = vacateDuration;
    }
}
