package com.selrelin.jiading.model.planmanage;

import java.io.Serializable;

public class DeleteTaskBean implements Serializable {

    private int id;

    public DeleteTaskBean(int id) {
        this.id = id;
    }
}
