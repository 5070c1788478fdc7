package com.selrelin.jiading.model.workareamanage;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class LookAreaManageBean extends BaseObject {
    private List<WorkList> rows;

    public List<WorkList> getRows() {
        return rows;
    }

    public static class WorkList extends BaseObject {
        private String begin_stump;
        private String end_stump;
        private String engineering_code;
        private String engineering_short_name;

        public String getBegin_stump() {
            return begin_stump;
        }

        public String getEnd_stump() {
            return end_stump;
        }

        public String getEngineering_code() {
            return engineering_code;
        }

        public String getEngineering_short_name() {
            return engineering_short_name;
        }
    }
}
