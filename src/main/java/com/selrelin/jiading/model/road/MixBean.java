package com.selrelin.jiading.model.road;

import java.io.Serializable;

public class MixBean implements Serializable {
    private String name;
    private String specification;

    public String getName() {
        return name;
    }

    public String getSpecification() {
        return specification;
    }
}
