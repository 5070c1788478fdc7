/*
 * Groups a unit's check list: a total table count, the unit's department names and its check
 * items, each readable through a getter only.
 */
package com.selrelin.jiading.model.safepatrol;

import java.util.List;

/**
 * 单位检查列表
 */
public class TabWhistleEntityBean {

    private int tabTotalNum;
    private String deptNames;
    private List<TabWhistleEntityList> tabWhistleEntityList;

    public String getDeptNames() {
        return deptNames;
    }

    public int getTabTotalNum() {
        return tabTotalNum;
    }

    public List<TabWhistleEntityList> getTabWhistleEntityList() {
        return tabWhistleEntityList;
    }

}
