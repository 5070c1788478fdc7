package com.selrelin.jiading.model.materials;

import com.selrelin.jiading.model.materials.statistics.MaterialTypeThreeBean;
import java.io.Serializable;
import java.util.List;

public class MaterialThreeList implements Serializable {
    private List<MaterialTypeThreeBean> result;

    public List<MaterialTypeThreeBean> getResult() {
        return result;
    }
}
