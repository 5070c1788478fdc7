package com.selrelin.jiading.model.devicemanage;

import java.io.Serializable;
import java.util.List;

/** Bean of the server's answer, with the fields its users read. */
public class PickItem implements Serializable {
    private String id;
    private String name;
    private List<PickItem> child;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public List<PickItem> getChild() {
        return child;
    }
}
