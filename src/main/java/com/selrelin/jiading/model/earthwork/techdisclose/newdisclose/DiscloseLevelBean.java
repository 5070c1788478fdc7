package com.selrelin.jiading.model.earthwork.techdisclose.newdisclose;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class DiscloseLevelBean implements Serializable {
    private String id;
    private String name;
    private boolean checked;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public DiscloseLevelBean(String id, String name, boolean checked) {
        this.id = id;
        this.name = name;
        this.checked = checked;
    }
}
