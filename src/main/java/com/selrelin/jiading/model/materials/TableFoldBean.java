package com.selrelin.jiading.model.materials;

import java.io.Serializable;
import java.util.List;

public class TableFoldBean implements Serializable {
    private String deptName;
    private String endDate;
    private List<Object> materialDataList;
    private String materialName;
    private String startDate;
    private List<String> tableHead;

    public String getDeptName() {
        return deptName;
    }

    public String getEndDate() {
        return endDate;
    }

    public List<Object> getMaterialDataList() {
        return materialDataList;
    }

    public String getMaterialName() {
        return materialName;
    }

    public String getStartDate() {
        return startDate;
    }

    public List<String> getTableHead() {
        return tableHead;
    }
}
