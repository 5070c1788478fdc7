/*
 * Wraps a list of WorkRows entries, each holding one person's engineering code, short name, single
 * work-area code, range, id, role code and user id as public strings with matching accessors.
 */
package com.selrelin.jiading.model.workareamanage;

import com.selrelin.jiading.model.cls.BaseObject;

import java.util.List;

public class PersonRangeOperaListBean extends BaseObject {

    /**
     * Package-private and left null until setWorkRows is called or the field is filled, so callers
     * should check for null before iterating.
     */
    List<WorkRows> workRows;

    public List<WorkRows> getWorkRows() {
        return workRows;
    }

    /**
     * Stores the given list reference directly, with no copy. Later changes made through that
     * reference show up here.
     */
    public void setWorkRows(List<WorkRows> workRows) {
        this.workRows = workRows;
    }

    /**
     * WorkRows is an inner, non-static class, so creating one in Java needs an enclosing instance,
     * as in outer.new WorkRows(...).
     */
    public class WorkRows extends BaseObject {

        public String engineeringCode;
        public String engineeringShortName;
        public String workAreaCode;
        public String engineeringRange;
        public String id;
        public String roleCode;
        public String userId;



        /**
         * The only constructor, and it takes all seven values in the same order the fields are
         * declared. Swapping two arguments compiles without error because every parameter is a
         * String.
         */
        public WorkRows(String engineeringCode, String engineeringShortName, String workAreaCode, String engineeringRange, String id, String roleCode, String userId) {
            this.engineeringCode = engineeringCode;
            this.engineeringShortName = engineeringShortName;
            this.workAreaCode = workAreaCode;
            this.engineeringRange = engineeringRange;
            this.id = id;
            this.roleCode = roleCode;
            this.userId = userId;
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public void setEngineeringCode(String engineeringCode) {
            this.engineeringCode = engineeringCode;
        }

        public String getEngineeringShortName() {
            return engineeringShortName;
        }

        public void setEngineeringShortName(String engineeringShortName) {
            this.engineeringShortName = engineeringShortName;
        }

        public String getWorkAreaCode() {
            return workAreaCode;
        }

        public void setWorkAreaCode(String workAreaCode) {
            this.workAreaCode = workAreaCode;
        }

        public String getEngineeringRange() {
            return engineeringRange;
        }

        public void setEngineeringRange(String engineeringRange) {
            this.engineeringRange = engineeringRange;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getRoleCode() {
            return roleCode;
        }

        public void setRoleCode(String roleCode) {
            this.roleCode = roleCode;
        }
    }
}
