/*
 * Carries two lists with identical element types, ViewInspectionNoticeUsers, distinguished only by
 * which accessor holds them.
 */
package com.selrelin.jiading.model.personmanage;

import java.io.Serializable;
import java.util.List;

public class InspectionUsers implements Serializable{
    /**
     * Fields use an m prefix, so field-based mappers key them mList1/mList2 while property-based
     * tools see list1/list2.
     */
    private List<ViewInspectionNoticeUsers> mList1;
    private List<ViewInspectionNoticeUsers> mList2;

    public List<ViewInspectionNoticeUsers> getList1() {
        return mList1;
    }

    public void setList1(List<ViewInspectionNoticeUsers> list1) {
        mList1 = list1;
    }

    public List<ViewInspectionNoticeUsers> getList2() {
        return mList2;
    }

    public void setList2(List<ViewInspectionNoticeUsers> list2) {
        mList2 = list2;
    }
}
