package com.selrelin.jiading.model.devicemanage;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class DictionaryListBean implements Serializable {
    private String name;

    public String getName() {
        return name;
    }
}
