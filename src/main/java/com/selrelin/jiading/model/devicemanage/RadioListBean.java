package com.selrelin.jiading.model.devicemanage;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class RadioListBean implements Serializable {
    private int id;
    @FieldLabel
    private String name;
    private String value;
    private int checkedId;
    private int deptId;
    private int parentId;
    private boolean checked;
    private boolean visible;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public int getCheckedId() {
        return checkedId;
    }

    public void setCheckedId(int checkedId) {
        this.checkedId = checkedId;
    }

    public int getDeptId() {
        return deptId;
    }

    public int getParentId() {
        return parentId;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public boolean isVisible() {
        return visible;
    }
}
