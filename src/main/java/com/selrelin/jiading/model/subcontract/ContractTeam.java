package com.selrelin.jiading.model.subcontract;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

import java.io.Serializable;

public class ContractTeam implements Serializable {
    private int id;
    /** The row text of the team picker (PickerDialog reads the @FieldLabel field). */
    @FieldLabel
    private String deptName;

    public int getId() {
        return id;
    }
}
