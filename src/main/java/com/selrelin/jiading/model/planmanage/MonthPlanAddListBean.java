package com.selrelin.jiading.model.planmanage;

import java.io.Serializable;
import java.util.List;

public class MonthPlanAddListBean implements Serializable {
    private int pageNum;
    private List<RowsBean> rows;
    private int total;

    public int getPageNum() {
        return pageNum;
    }

    public List<RowsBean> getRows() {
        return rows;
    }

    public int getTotal() {
        return total;
    }

    public static class RowsBean implements Serializable {
        private String engineeringCode;
        private String engineeringShortName;
        private boolean choosed;

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public String getEngineeringShortName() {
            return engineeringShortName;
        }

        public boolean isChoosed() {
            return choosed;
        }

        public void setChoosed(boolean choosed) {
            this.choosed = choosed;
        }
    }
}
