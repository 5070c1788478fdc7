/*
 * Holds scoop and fill volume figures for the range named by beginStump and endStump, plus a
 * childFloorList of FillTaskPlay entries that each describe one task with its process, step, times
 * and state. The outer bean is a plain container: nothing in it computes totals from the child
 * list, so totalVolume and the scoop and fill figures are whatever a caller sets. The nested
 * FillTaskPlay is Serializable but the outer bean is not, so only the list entries can be written
 * with Java serialization.
 */
package com.selrelin.jiading.model.earthwork.fillmanage;

import com.selrelin.jiading.model.cls.BaseObject;

import java.io.Serializable;
import java.util.List;

public class FillTaskPlayBean {

    private String endStump;
    private String engineeringShortName;
    /**
     * The scoop figures, fillTotalVolume and totalVolume are float, while fillOrderVolume and
     * fillOverVolume are String. Comparing a fill order figure with the fill total therefore needs
     * parsing the String first, which throws NumberFormatException on empty text.
     */
    private float scoopTotalVolume;
    private float scoopOrderVolume;
    private float scoopOverVolume;
    private float fillTotalVolume;
    private float totalVolume;
    private String fillOrderVolume;
    private String stumpLength;
    private String beginStump;
    private String fillOverVolume;
    /**
     * Null until set. The getter returns the stored list itself, so adding to it changes this
     * bean.
     */
    private List<FillTaskPlay> childFloorList;

    public float getTotalVolume() {
        return totalVolume;
    }

    public void setTotalVolume(float totalVolume) {
        this.totalVolume = totalVolume;
    }

    public float getScoopOverVolume() {
        return scoopOverVolume;
    }

    public void setScoopOverVolume(float scoopOverVolume) {
        this.scoopOverVolume = scoopOverVolume;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public float getScoopTotalVolume() {
        return scoopTotalVolume;
    }

    public void setScoopTotalVolume(float scoopTotalVolume) {
        this.scoopTotalVolume = scoopTotalVolume;
    }

    public String getFillOrderVolume() {
        return fillOrderVolume;
    }

    public void setFillOrderVolume(String fillOrderVolume) {
        this.fillOrderVolume = fillOrderVolume;
    }

    public float getScoopOrderVolume() {
        return scoopOrderVolume;
    }

    /**
     * Takes an int although the field and getter are float. A fractional amount must be cast, and
     * (int) 12.7f gives 12 because the cast truncates toward zero, so getScoopOrderVolume then
     * returns 12.0. Ints above 16777216 are rounded to the nearest float when widened, e.g.
     * 16777217 is stored as 16777216.0.
     */
    public void setScoopOrderVolume(int scoopOrderVolume) {
        this.scoopOrderVolume = scoopOrderVolume;
    }

    public float getFillTotalVolume() {
        return fillTotalVolume;
    }

    /**
     * Same int-to-float shape as setScoopOrderVolume, so fillTotalVolume can only receive whole
     * numbers through this setter, while setTotalVolume and setScoopOverVolume accept float.
     */
    public void setFillTotalVolume(int fillTotalVolume) {
        this.fillTotalVolume = fillTotalVolume;
    }

    public String getStumpLength() {
        return stumpLength;
    }

    public void setStumpLength(String stumpLength) {
        this.stumpLength = stumpLength;
    }

    public String getFillOverVolume() {
        return fillOverVolume;
    }

    public void setFillOverVolume(String fillOverVolume) {
        this.fillOverVolume = fillOverVolume;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
    }

    public List<FillTaskPlay> getChildFloorList() {
        return childFloorList;
    }

    public void setChildFloorList(List<FillTaskPlay> childFloorList) {
        this.childFloorList = childFloorList;
    }

    /**
     * One task row. Its own fields are all primitives or Strings, so they serialize with no
     * further requirements; what BaseObject adds is governed by that class.
     */
    public static class FillTaskPlay extends BaseObject implements Serializable {

        /**
         * processId is a long; narrowing it to int keeps only the low 32 bits, so 4294967297L
         * would become 1.
         */
        private long processId;

        /**
         * state defaults to 0, and this class attaches no meaning to particular values.
         */
        private int state;
        private String processName;
        private String taskOdd;
        private String stepName;
        /**
         * stumpLength, beginStump and endStump repeat the outer bean's names for each task, and
         * each copy is set on its own, so nothing keeps a child's range matched to the parent's.
         */
        private String stumpLength;
        /**
         * Both times are Strings, so ordering tasks by them relies on the text format; a text
         * compare gives time order only if every value uses the same fixed-width layout.
         */
        private String planBeginTime;
        private String taskAcceptTime;
        private String endStump;
        private String engineeringName;
        private String beginStump;
        private String engineeringCode;

        public int getState() {
            return state;
        }

        public void setState(int state) {
            this.state = state;
        }

        public String getTaskOdd() {
            return taskOdd;
        }

        public void setTaskOdd(String taskOdd) {
            this.taskOdd = taskOdd;
        }

        public String getProcessName() {
            return processName;
        }

        public void setProcessName(String processName) {
            this.processName = processName;
        }

        public long getProcessId() {
            return processId;
        }

        public void setProcessId(long processId) {
            this.processId = processId;
        }

        public String getStepName() {
            return stepName;
        }

        public void setStepName(String stepName) {
            this.stepName = stepName;
        }

        public String getStumpLength() {
            return stumpLength;
        }

        public void setStumpLength(String stumpLength) {
            this.stumpLength = stumpLength;
        }

        public String getPlanBeginTime() {
            return planBeginTime;
        }

        public void setPlanBeginTime(String planBeginTime) {
            this.planBeginTime = planBeginTime;
        }

        public String getTaskAcceptTime() {
            return taskAcceptTime;
        }

        public void setTaskAcceptTime(String taskAcceptTime) {
            this.taskAcceptTime = taskAcceptTime;
        }

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public void setEngineeringCode(String engineeringCode) {
            this.engineeringCode = engineeringCode;
        }

        public String getEngineeringName() {
            return engineeringName;
        }

        public void setEngineeringName(String engineeringName) {
            this.engineeringName = engineeringName;
        }

        public String getEndStump() {
            return endStump;
        }

        public void setEndStump(String endStump) {
            this.endStump = endStump;
        }

        public String getBeginStump() {
            return beginStump;
        }

        public void setBeginStump(String beginStump) {
            this.beginStump = beginStump;
        }
    }
}
