package com.selrelin.jiading.model.monthworkplan;

import java.io.Serializable;
import java.util.List;

public class MonthPlanAddListBean implements Serializable {
    private List<TaskBean> list;
    private int pageNum;
    private int total;

    public List<TaskBean> getList() {
        return list;
    }

    public int getPageNum() {
        return pageNum;
    }

    public int getTotal() {
        return total;
    }

    public static class RowsBean implements Serializable {
    }
}
