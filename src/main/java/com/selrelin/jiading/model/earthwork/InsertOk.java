package com.selrelin.jiading.model.earthwork;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class InsertOk implements Serializable {
    private String info;

    public String getInfo() {
        return info;
    }
}
