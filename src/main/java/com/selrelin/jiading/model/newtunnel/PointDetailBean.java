package com.selrelin.jiading.model.newtunnel;

import java.io.Serializable;
import java.util.List;

public class PointDetailBean implements Serializable {
    private String engineeringShortName;
    private List<ProcessListBean> processList;

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public List<ProcessListBean> getProcessList() {
        return processList;
    }

    public static class ProcessListBean implements Serializable {
        private long processId;
        private String processName;
        private int processState;

        public long getProcessId() {
            return processId;
        }

        public String getProcessName() {
            return processName;
        }

        public int getProcessState() {
            return processState;
        }
    }
}
