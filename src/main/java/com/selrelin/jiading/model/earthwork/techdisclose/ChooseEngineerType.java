/*
 * Wraps the list of engineering types a user can pick from. Each type has a code, a name and its
 * own checked flag, which only setChecked changes.
 */
package com.selrelin.jiading.model.earthwork.techdisclose;

import com.selrelin.jiading.model.cls.BaseObject;

import java.io.Serializable;
import java.util.List;

public class ChooseEngineerType extends BaseObject  implements Serializable {

        /**
         * engineeringTypeCode : 2-2
         * engineeringTypeName : 通风与空调工程施工
         */
    public  List<EngineeringType> engineeringTypeList;

    public List<EngineeringType> getEngineeringTypeList() {
        return engineeringTypeList;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setEngineeringTypeList(List<EngineeringType> engineeringTypeList) {
        this.engineeringTypeList = engineeringTypeList;
    }

    /**
     * A non-static inner class, so each EngineeringType holds a reference to the enclosing
     * ChooseEngineerType and needs one to be created. Its checked flag is private, while the code
     * and name are public fields with accessors.
     */
    public class EngineeringType extends BaseObject  implements Serializable {
        public String engineeringTypeCode;
        public String engineeringTypeName;
        private boolean checked;

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }

        public String getEngineeringTypeCode() {
            return engineeringTypeCode;
        }

        public void setEngineeringTypeCode(String engineeringTypeCode) {
            this.engineeringTypeCode = engineeringTypeCode;
        }

        public String getEngineeringTypeName() {
            return engineeringTypeName;
        }

        public void setEngineeringTypeName(String engineeringTypeName) {
            this.engineeringTypeName = engineeringTypeName;
        }
    }
}
