/*
 * Models a checkable department node in a two-level selection tree: a department holds its own
 * persons plus child departments, and each child holds its own persons. Checking a department
 * pushes the flag down to every person it holds and to each child, and each child pushes it on to
 * its persons. getCheckedList walks the same two levels and gathers the persons whose own flag is
 * set. Ticks made on single persons after a cascade therefore still count. ChildInfo has no
 * children of its own, so the tree never goes deeper than this.
 */
package com.selrelin.jiading.model.earthwork.techdisclose.newdisclose;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscloseNewChooseTwoObject implements Serializable {
    private String deptId;
    private String deptName;
    private boolean isChecked;
    /**
     * These are persons listed directly under this department rather than under a child. The list
     * may be null, and every walk over it checks for that.
     */
    private List<DiscloseNewChooseObject.ProjectPerson> personnelInfo;
    /**
     * Child departments. A null list is treated the same as an empty one.
     */
    private List<ChildInfo> childInfo;

    //子节点
    public List<ChildInfo> getChildInfo() {
        return childInfo;
    }

    public void setChildInfo(List<ChildInfo> childInfo) {
        this.childInfo = childInfo;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The flag is stored, not derived, so unchecking one person later leaves this department's
     * flag true. Changes go down only; nothing propagates upward.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
        if (personnelInfo != null) {
            for (DiscloseNewChooseObject.ProjectPerson person : personnelInfo) {
                person.setChecked(isChecked);
            }
        }
        if (childInfo != null) {
            for (ChildInfo info : childInfo) {
                info.setChecked(isChecked);
            }
        }
    }

    /**
     * Builds a fresh list on each call: first the checked persons of each child, in child order,
     * then this department's own checked persons. A person object present both in a child's list
     * and in this list is added once per occurrence. Example: two children with 2 and 0 checked
     * persons, plus 1 checked own person, give a list of 3.
     */
    public List<DiscloseNewChooseObject.ProjectPerson> getCheckedList() {
        List<DiscloseNewChooseObject.ProjectPerson> list = new ArrayList<>();

        if (childInfo != null) {
            for (ChildInfo info : childInfo) {
                list.addAll(info.getCheckedList());
            }
        }


        if (personnelInfo != null) {
            for (DiscloseNewChooseObject.ProjectPerson person : personnelInfo) {
                if (person.isChecked()) {
                    list.add(person);
                }

            }
        }
        return list;
    }


    public String getDeptId() {
        return deptId;
    }

    public void setDeptId(String deptId) {
        this.deptId = deptId;
    }

    public String getDeptName() {
        return deptName;
    }

    public void setDeptName(String deptName) {
        this.deptName = deptName;
    }

    //其它人员
    public List<DiscloseNewChooseObject.ProjectPerson> getPersonnelInfo() {
        return personnelInfo;
    }

    public void setPersonnelInfo(List<DiscloseNewChooseObject.ProjectPerson> personnelInfo) {
        this.personnelInfo = personnelInfo;
    }

    @Override
    public String toString() {
        return "DiscloseNewChooseTwoObject{" +
                "deptId='" + deptId + '\'' +
                ", deptName='" + deptName + '\'' +
                ", isChecked=" + isChecked +
                ", personnelInfo=" + personnelInfo +
                ", childInfo=" + childInfo +
                '}';
    }

    /**
     * This is a non-static inner class, so each instance is bound to an enclosing
     * DiscloseNewChooseTwoObject.
     */
    public class ChildInfo implements Serializable {
        private String deptId;
        private int parentId;
        private int deptFunc;
        private String deptName;
        private boolean isChecked;
        private List<DiscloseNewChooseObject.ProjectPerson> personnelInfo;

        public boolean isChecked() {
            return isChecked;
        }

        /**
         * Cascades only to this child's persons; the parent's flag is not updated.
         */
        public void setChecked(boolean checked) {
            isChecked = checked;
            if (personnelInfo != null) {
                for (DiscloseNewChooseObject.ProjectPerson person : personnelInfo) {
                    person.setChecked(isChecked);
                }
            }
        }

        /**
         * Returns a new list of the persons whose own flag is true. It is empty, never null, when
         * personnelInfo is null.
         */
        public List<DiscloseNewChooseObject.ProjectPerson> getCheckedList() {
            List<DiscloseNewChooseObject.ProjectPerson> list = new ArrayList<>();

            if (personnelInfo != null) {
                for (DiscloseNewChooseObject.ProjectPerson person : personnelInfo) {
                    if (person.isChecked()) {
                        list.add(person);
                    }
                }
            }
            return list;
        }


        public String getDeptId() {
            return deptId;
        }

        public void setDeptId(String deptId) {
            this.deptId = deptId;
        }

        public int getParentId() {
            return parentId;
        }

        public void setParentId(int parentId) {
            this.parentId = parentId;
        }

        public int getDeptFunc() {
            return deptFunc;
        }

        public void setDeptFunc(int deptFunc) {
            this.deptFunc = deptFunc;
        }

        public String getDeptName() {
            return deptName;
        }

        public void setDeptName(String deptName) {
            this.deptName = deptName;
        }


        public List<DiscloseNewChooseObject.ProjectPerson> getPersonnelInfo() {
            return personnelInfo;
        }

        public void setPersonnelInfo(List<DiscloseNewChooseObject.ProjectPerson> personnelInfo) {
            this.personnelInfo = personnelInfo;
        }

        @Override
        public String toString() {
            return "ChildInfo{" +
                    "deptId='" + deptId + '\'' +
                    ", parentId=" + parentId +
                    ", deptFunc=" + deptFunc +
                    ", deptName='" + deptName + '\'' +
                    ", isChecked=" + isChecked +
                    ", personnelInfo=" + personnelInfo +
                    '}';
        }
    }
}
