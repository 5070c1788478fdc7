/*
 * Holds two lists of disclosure records, the doing list and the done list, both of the same nested
 * type. Each TechnologyRecordList carries strings for a name, counts, department and process
 * names, an id and an add time, with plain accessors over public fields. Nothing here moves
 * records between the two lists or checks them.
 */
package com.selrelin.jiading.model.earthwork.techdisclose;

import java.io.Serializable;
import java.util.List;

public class DiscloseResponseWorkOrder implements Serializable {

    /**
     * doingRecordList : [{"engineeringCount":"1","hasContent":"0","deptNames":"部门(项目)一","id":"1366474748186624","addTime":"1609060432000","signCount":"0","processNames":"加个条件o"}]
     * doneRecordList : [{"engineeringCount":"1","hasContent":"1","deptNames":"部门(项目)一","id":"1354368992790528","addTime":"1608797664000","signCount":"8","processNames":"加个条件"}]
     */

    public List<TechnologyRecordList> doingRecordList;
    /**
     * Starts null, as does doingRecordList, until its setter runs or the field is written
     * directly.
     */
    public List<TechnologyRecordList> doneRecordList;

    public List<TechnologyRecordList> getDoingRecordList() {
        return doingRecordList;
    }

    public void setDoingRecordList(List<TechnologyRecordList> doingRecordList) {
        this.doingRecordList = doingRecordList;
    }

    public List<TechnologyRecordList> getDoneRecordList() {
        return doneRecordList;
    }

    public void setDoneRecordList(List<TechnologyRecordList> doneRecordList) {
        this.doneRecordList = doneRecordList;
    }

    /**
     * A non-static inner class, so each record holds a reference to the enclosing
     * DiscloseResponseWorkOrder and needs one to be created.
     */
    public class TechnologyRecordList  implements Serializable{
        /**
         * engineeringCount : 1
         * hasContent : 0
         * deptNames : 部门(项目)一
         * id : 1366474748186624
         * addTime : 1609060432000
         * signCount : 0
         * processNames : 加个条件o
         */
        public String clarificationName;
        /**
         * Counts are strings, so ordering them as text goes astray: "8" sorts after "10" because
         * '8' is greater than '1'. Parse them before sorting or comparing.
         */
        public String engineeringCount;
        /**
         * A string flag; the samples show "0" and "1". Test it with equals, since == on strings
         * compares references.
         */
        public String hasContent;
        public String deptNames;
        public String id;
        /**
         * A string of digits in the samples. Parse it before treating it as a number.
         */
        public String addTime;

        public String signCount;
        public String processNames;

        public String getClarificationName() {
            return clarificationName;
        }

        public void setClarificationName(String clarificationName) {
            this.clarificationName = clarificationName;
        }

        public String getProcessNames() {
            return processNames;
        }

        public void setProcessNames(String processNames) {
            this.processNames = processNames;
        }

        public String getAddTime() {
            return addTime;
        }

        public void setAddTime(String addTime) {
            this.addTime = addTime;
        }

        public String getDeptNames() {
            return deptNames;
        }

        public void setDeptNames(String deptNames) {
            this.deptNames = deptNames;
        }

        public String getHasContent() {
            return hasContent;
        }

        public void setHasContent(String hasContent) {
            this.hasContent = hasContent;
        }

        public String getSignCount() {
            return signCount;
        }

        public void setSignCount(String signCount) {
            this.signCount = signCount;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getEngineeringCount() {
            return engineeringCount;
        }

        public void setEngineeringCount(String engineeringCount) {
            this.engineeringCount = engineeringCount;
        }
    }
}
