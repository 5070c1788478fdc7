/*
 * Holds one process, by name and code, with its list of steps; each step carries its own codes and
 * an hour and minute count.
 */
package com.selrelin.jiading.model.tunnel;

import java.util.List;

public class AddStandardManHourBean {

    private String processName;
    private String processCode;
    private List<StepList> stepList;

    public String getProcessName() {
        return processName;
    }

    public String getProcessCode() {
        return processCode;
    }

    public List<StepList> getStepList() {
        return stepList;
    }

    /**
     * Non-static inner class, so ordinary construction needs an AddStandardManHourBean. Only
     * hourNum and minuteNum have setters.
     */
    public class StepList {

        private String stepCode;
        private String stepName;
        private String processName;
        private String processCode;
        private int hourNum;
        /**
         * The explicit 0 equals the int default. No code here keeps the minutes below 60.
         */
        private int minuteNum = 0;

        public int getHourNum() {
            return hourNum;
        }

        public void setHourNum(int hourNum) {
            this.hourNum = hourNum;
        }

        public int getMinuteNum() {
            return minuteNum;
        }

        public void setMinuteNum(int minuteNum) {
            this.minuteNum = minuteNum;
        }


        public String getStepCode() {
            return stepCode;
        }

        public String getProcessName() {
            return processName;
        }

        public String getStepName() {
            return stepName;
        }

        public String getProcessCode() {
            return processCode;
        }
    }
}
