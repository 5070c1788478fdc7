/*
 * Pairs a list of AllocPerson entries (group) with a list of AllocTaskItem rows (data), each held
 * as given and exposed through a plain getter and setter.
 */
package com.selrelin.jiading.model.management.alloctask;

import java.util.List;

public class AllocData {

    private List<AllocPerson> group;

    private List<AllocTaskItem> data;

    public void setGroup(List<AllocPerson> group) {
        this.group = group;
    }

    public void setData(List<AllocTaskItem> data) {
        this.data = data;
    }

    public List<AllocPerson> getGroup() {
        return group;
    }

    public List<AllocTaskItem> getData() {
        return data;
    }
}
