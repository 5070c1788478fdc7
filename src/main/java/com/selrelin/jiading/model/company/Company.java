/*
 * Holds an organization entry's id, name, type, code and parent id; every field except proType has
 * a setter, so proType is fixed by the three-argument constructor or by reflection such as Gson.
 */
package com.selrelin.jiading.model.company;

import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

public class Company {

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public int getParentId() {
        return parentId;
    }

    public void setParentId(int parentId) {
        this.parentId = parentId;
    }

    private int proType;

    public int getProType() {
        return proType;
    }

    private String proCode;


    private int parentId;

    public Company(int deptId, String name,   int proType) {
        this.deptId = deptId;
        this.name = name;
        this.proType = proType;
    }

    /**
     * Leaves proType and parentId at 0 and proCode null.
     */
    public Company(int deptId, String name) {
        this.deptId = deptId;
        this.name = name;
    }

    /**
     * Gson fills this from either "name" or "orgNickName" and writes it back only as "name"; when
     * both keys are present, the later one in the input wins.
     */
    @SerializedName(value = "name", alternate = {"orgNickName"})
    @FieldLabel
    private String  name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    private int deptId;
}
