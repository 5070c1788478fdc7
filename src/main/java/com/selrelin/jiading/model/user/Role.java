package com.selrelin.jiading.model.user;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

import java.io.Serializable;

/**
 * A role (岗位) of the user.
 */
public class Role implements Serializable {
    private int id;
    private String roleCode;
    @FieldLabel
    private String roleName;

    public int getId() {
        return id;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public String getRoleName() {
        return roleName;
    }
}
