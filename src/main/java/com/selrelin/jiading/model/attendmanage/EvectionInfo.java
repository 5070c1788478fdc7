/*
 * Holds one record as three strings (evectionDuration, evectionDateTime, evectionProcessOdd) and
 * the isEvection flag. The fields are private and the accessors return stored values unchanged,
 * null included.
 */
package com.selrelin.jiading.model.attendmanage;

public class EvectionInfo {

    private String evectionDuration;
    private String evectionDateTime;
    private String evectionProcessOdd;
    /**
     * False until setEvection(true) is called.
     */
    private boolean isEvection;

    public String getEvectionDuration() {
        return evectionDuration;
    }

    public void setEvectionDuration(String evectionDuration) {
        this.evectionDuration = evectionDuration;
    }

    public String getEvectionDateTime() {
        return evectionDateTime;
    }

    public void setEvectionDateTime(String evectionDateTime) {
        this.evectionDateTime = evectionDateTime;
    }

    public String getEvectionProcessOdd() {
        return evectionProcessOdd;
    }

    public void setEvectionProcessOdd(String evectionProcessOdd) {
        this.evectionProcessOdd = evectionProcessOdd;
    }

    public boolean isEvection() {
        return isEvection;
    }

    public void setEvection(boolean evection) {
        isEvection = evection;
    }
}
