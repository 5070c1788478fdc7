/*
 * Holds one department's block of a landscape folding table: the column headings plus the row
 * data.
 */
package com.selrelin.jiading.model.materials;

import java.util.List;

public class TableFoldLandscapeBean {

    private String deptName;
    /**
     * Typed as Object, so callers must know the real type and cast it; a wrong cast fails only at
     * run time.
     */
    private Object materialDataList;
    /**
     * The setter keeps the list it is given, not a copy, so later changes to that list show here.
     */
    private List<String> tableHead;

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    public Object getMaterialDataList() {
        return materialDataList;
    }

    public void setMaterialDataList(Object materialDataList) {
        this.materialDataList = materialDataList;
    }

    public List<String> getTableHead() {
        return tableHead;
    }

    public void setTableHead(List<String> tableHead) {
        this.tableHead = tableHead;
    }
}
