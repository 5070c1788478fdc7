/*
 * Holds the list of ProBuild plan sites as one Gson-mapped object, starting with an empty list.
 */
package com.selrelin.jiading.model.map;

import com.google.gson.annotations.Expose;

import java.util.ArrayList;
import java.util.List;

/**
 *  计划
 */
public class ProPlanInfo{

    @Expose
    private List<ProBuild> builds = new ArrayList<>();

    public List<ProBuild> getBuilds() {
        return builds;
    }

    public void setBuilds(List<ProBuild> builds) {
        this.builds = builds;
    }

}
