package com.selrelin.jiading.model.earthwork.techdisclose;

import java.io.Serializable;
import java.util.List;

/** Bean of the server's answer, with the fields its users read. */
public class WorkListBean implements Serializable {
    private String engineeringName;
    private String processName;
    private List<ListBean> list;

    public String getEngineeringName() {
        return engineeringName;
    }

    public String getProcessName() {
        return processName;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class ListBean implements Serializable {
        private String parsName;
        private String parsType;
        private String parsValue;

        public String getParsName() {
            return parsName;
        }

        public String getParsType() {
            return parsType;
        }

        public String getParsValue() {
            return parsValue;
        }
    }
}
