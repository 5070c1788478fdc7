/*
 * Models one engineering item and its list of process steps, and derives an overall progress code
 * from those steps. getState reads each ProcessStepData's parsed state and its planState and folds
 * them into 0, 1 or 2. It does not look at engineeringState or execState, which are stored and
 * returned exactly as given. setProcessData stores the list reference it receives, so the derived
 * code follows any later change to that list.
 */
package com.selrelin.jiading.model.process;

import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class ProcessInfo {

    private String centerStump;

    private String engineeringShortName;

    private String engineeringCode;

    private String engineeringState;

    private List<ProcessStepData> processData;

    private int execState;

    public String getCenterStump() {
        return centerStump;
    }

    public void setCenterStump(String centerStump) {
        this.centerStump = centerStump;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public String getEngineeringState() {
        return engineeringState;
    }

    /**
     * Checks run in a fixed order: if every step has state 2 or more the result is 2, else any
     * step with planState exactly 0 gives 1, else all steps at state 0 gives 0, else 1. A null
     * list gives 0, but an empty list leaves isAllDone true and gives 2. Example: states 0,0 with
     * planStates 1,0 return 1, because the missing plan is checked before the all-zero case.
     */
    public int getState() {
        if (processData == null) {
            return 0;
        }

        boolean isAllDone = true;
        boolean hasMissingPlan = false;
        boolean isAllZero = true;

        for (ProcessStepData step : processData) {
            if (step.getState() > 0) {
                isAllZero = false;
            }
            if (step.getState() < 2) {
                isAllDone = false;
            }
            if (step.getPlanState() == 0) {
                hasMissingPlan = true;
            }
        }

        if (isAllDone) {
            return 2;
        }

        if (hasMissingPlan) {
            return 1;
        }

        if (isAllZero) {
            return 0;
        }

        return 1;
    }

    public void setEngineeringState(String engineeringState) {
        this.engineeringState = engineeringState;
    }

    public List<ProcessStepData> getProcessData() {
        return processData;
    }


    public void setProcessData(List<ProcessStepData> processData) {
        this.processData = processData;
    }

    public int getExecState() {
        return execState;
    }

    public void setExecState(int execState) {
        this.execState = execState;
    }

    public static class ProcessStepData {
        private long processId;

        private String processName;

        private String processCode;

        private String processState;

        /**
         * Starts at -1, so a step whose plan state was never set does not count as a missing plan
         * in ProcessInfo.getState, which looks only for 0.
         */
        private int planState = -1;

        private long dayPlanId;

        public long getProcessId() {
            return processId;
        }

        public void setProcessId(long processId) {
            this.processId = processId;
        }

        public String getProcessName() {
            return processName;
        }

        public void setProcessName(String processName) {
            this.processName = processName;
        }

        public String getProcessState() {
            return processState;
        }

        /**
         * Turns the text processState into a number by calling ToolUtils.parseIntOrDefault with 0
         * as the fallback; ProcessInfo.getState compares this number against 0 and 2.
         */
        public int getState() {
            return ToolUtils.parseIntOrDefault(processState, 0);
        }

        public void setProcessState(String processState) {
            this.processState = processState;
        }

        public String getProcessCode() {
            return processCode;
        }

        public void setProcessCode(String processCode) {
            this.processCode = processCode;
        }

        public long getDayPlanId() {
            return dayPlanId;
        }

        public void setDayPlanId(long dayPlanId) {
            this.dayPlanId = dayPlanId;
        }

        public int getPlanState() {
            return planState;
        }

        public void setPlanState(int planState) {
            this.planState = planState;
        }
    }
}
