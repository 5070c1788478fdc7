package com.selrelin.jiading.model.materials.statistics;

import java.io.Serializable;
import java.util.List;

public class ProjectEngineerInfoBean implements Serializable {
    private List<ProjectEngineerListBean> result;

    public List<ProjectEngineerListBean> getResult() {
        return result;
    }
}
