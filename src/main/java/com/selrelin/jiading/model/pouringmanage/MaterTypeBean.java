/*
 * Holds a record of nine String fields covering a group, a kname and kvalue pair, their remarks,
 * an id and two time stamps, with plain getters and setters. The field names mix snake_case and
 * camelCase, and each accessor copies its field's spelling, for example getAdd_time next to
 * getGroupName.
 */
package com.selrelin.jiading.model.pouringmanage;

import com.selrelin.jiading.model.cls.BaseObject;
import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

public class MaterTypeBean extends BaseObject {

    public String add_time;
    public String groupName;
    public String group_remark;
    /**
     * id is kept as a String, not a number, so comparisons against it are text comparisons.
     */
    public String id;
    /**
     * kname is the only field in this class marked with FieldLabel, the annotation from the picker
     * dialog package.
     */
    @FieldLabel
    public String kname;
    public String kname_remark;
    public String kvalue;
    public String kvalue_remark;
    public String update_time;

    public String getAdd_time() {
        return add_time;
    }

    public void setAdd_time(String add_time) {
        this.add_time = add_time;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getGroup_remark() {
        return group_remark;
    }

    public void setGroup_remark(String group_remark) {
        this.group_remark = group_remark;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getKname() {
        return kname;
    }

    public void setKname(String kname) {
        this.kname = kname;
    }

    public String getKname_remark() {
        return kname_remark;
    }

    public void setKname_remark(String kname_remark) {
        this.kname_remark = kname_remark;
    }

    public String getKvalue() {
        return kvalue;
    }

    public void setKvalue(String kvalue) {
        this.kvalue = kvalue;
    }

    public String getKvalue_remark() {
        return kvalue_remark;
    }

    public void setKvalue_remark(String kvalue_remark) {
        this.kvalue_remark = kvalue_remark;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }
}
