/*
 * Holds a list of selectable engineering items and one checked flag for the whole list. Each
 * nested ProcessList pairs a code and a short name with its own checked flag. The outer flag is
 * stored apart from the item flags, so nothing here keeps the two in step.
 */
package com.selrelin.jiading.model.earthwork.techdisclose;

import com.selrelin.jiading.model.cls.BaseObject;

import java.io.Serializable;
import java.util.List;

public class AddSelectEngineeringList extends BaseObject implements Serializable {

    /**
     * processList : [{"engineeringCode":"2-1-1-1-2","engineeringShortName":"屋面泛水高度","checked":false},{"engineeringCode":"2-3-2-2-1-1-5-1","engineeringShortName":"细石混凝土找平层-","checked":false},{"engineeringCode":"2-3-2-4-1-1-2","engineeringShortName":"聚氨酯防水砂浆-","checked":false},{"engineeringCode":"2-3-2-4-1-2","engineeringShortName":"室内 SBS 卷材平面","checked":false}]
     * checked : false
     */

    public List<ProcessList> processList;
    /**
     * Starts false and changes only through setChecked. No method here derives it from the items'
     * flags or pushes it down to them.
     */
    private boolean checked;


    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public List<ProcessList> getProcessList() {
        return processList;
    }

    public void setProcessList(List<ProcessList> processList) {
        this.processList = processList;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing
     * AddSelectEngineeringList, and creating one directly needs an outer instance.
     */
    public class ProcessList extends BaseObject{
        private boolean checked;
        /**
         * engineeringCode : 2-1-1-1-2
         * engineeringShortName : 屋面泛水高度
         * checked : false
         */

        public String engineeringCode;
        public String engineeringShortName;


        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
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


    }


}
