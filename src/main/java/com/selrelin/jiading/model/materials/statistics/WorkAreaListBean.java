/*
 * Wraps the list of work areas. The setter stores the list reference as given, and the field is
 * also public.
 */
package com.selrelin.jiading.model.materials.statistics;

import com.selrelin.jiading.model.cls.BaseObject;

import java.util.List;

/*
工区列表
 */
public class WorkAreaListBean extends BaseObject {

    public List<WorkAreaBean> workArea;

    public List<WorkAreaBean> getWorkArea() {
        return workArea;
    }

    public void setWorkArea(List<WorkAreaBean> workArea) {
        this.workArea = workArea;
    }



}
