package com.selrelin.jiading.model.earthwork.techdisclose;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class DiscloseProcessBean implements Serializable {
    private String process_name;
    private boolean checked;

    public void setProcess_name(String process_name) {
        this.process_name = process_name;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
