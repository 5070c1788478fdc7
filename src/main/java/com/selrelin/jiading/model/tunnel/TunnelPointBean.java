package com.selrelin.jiading.model.tunnel;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

import java.io.Serializable;

public class TunnelPointBean implements Serializable {
    private int id;
    @FieldLabel
    private String pointName;
    private boolean ischoosed;

    public int getId() {
        return id;
    }

    public String getPointName() {
        return pointName;
    }

    public boolean isIschoosed() {
        return ischoosed;
    }

    public void setIschoosed(boolean ischoosed) {
        this.ischoosed = ischoosed;
    }

    public TunnelPointBean(String pointName, int id) {
        this.pointName = pointName;
        this.id = id;
    }
}
