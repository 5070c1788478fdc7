/*
 * Carries summary counts for the one-person-one-table statistics and a per-role breakdown list.
 * There are no setters, so the fields can only be filled by reflection, as a JSON mapper does.
 */
package com.selrelin.jiading.model.safepatrol;

import java.util.List;

public class OneManOneTableStatisticsBean {

    private int safety;
    private int technician;
    private int tabTotalNum;
    private List<OneManOneTableStatisticsCallBackBean> oneTabVos;

    public int getSafety() {
        return safety;
    }

    public int getTechnician() {
        return technician;
    }

    public int getTabTotalNum() {
        return tabTotalNum;
    }

    public List<OneManOneTableStatisticsCallBackBean> getOneTabVos() {
        return oneTabVos;
    }

}
