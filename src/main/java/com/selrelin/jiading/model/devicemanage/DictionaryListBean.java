package com.selrelin.jiading.model.devicemanage;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class DictionaryListBean implements Serializable {
    @FieldLabel
    private String name;

    public String getName() {
        return name;
    }
}
