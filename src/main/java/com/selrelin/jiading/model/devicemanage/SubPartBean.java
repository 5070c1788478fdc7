package com.selrelin.jiading.model.devicemanage;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class SubPartBean implements Serializable {
    private int id;

    public int getId() {
        return id;
    }
}
