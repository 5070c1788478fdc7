/*
 * Serializable holder for one ledger: its name, code, unit and three quantity strings, plus a list
 * of EngineerList rows. Each row repeats the unit and quantity fields for one engineering item and
 * adds a tag, a processId and an applyFormId. Every field is public and also has a getter and
 * setter that only read or assign it. All quantities stay as text, so any arithmetic on them has
 * to parse the strings first.
 */
package com.selrelin.jiading.model.road;

import java.io.Serializable;
import java.util.List;

public class RoadProjectLookDetailBean implements Serializable{

    /**
     * Being public, these fields can be written directly, which bypasses the setters; since the
     * setters only assign, both paths end in the same state.
     */
    public String ledgerName;
    /**
     * Total, change and contract quantities are strings, null until set, with no numeric check.
     */
    public String totalQuantity;
    public String ledgerCode;
    public String changeQuantity;
    public String unit;
    public String contQuantity;
    /**
     * Null until set; getEngineeringList returns this same list reference, not a copy.
     */
    public List<EngineerList> engineeringList;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getLedgerName() {
        return ledgerName;
    }

    public void setLedgerName(String ledgerName) {
        this.ledgerName = ledgerName;
    }

    public String getTotalQuantity() {
        return totalQuantity;
    }

    public void setTotalQuantity(String totalQuantity) {
        this.totalQuantity = totalQuantity;
    }

    public String getLedgerCode() {
        return ledgerCode;
    }

    public void setLedgerCode(String ledgerCode) {
        this.ledgerCode = ledgerCode;
    }

    public String getChangeQuantity() {
        return changeQuantity;
    }

    public void setChangeQuantity(String changeQuantity) {
        this.changeQuantity = changeQuantity;
    }

    public String getContQuantity() {
        return contQuantity;
    }

    public void setContQuantity(String contQuantity) {
        this.contQuantity = contQuantity;
    }

    public List<EngineerList> getEngineeringList() {
        return engineeringList;
    }

    public void setEngineeringList(List<EngineerList> engineeringList) {
        this.engineeringList = engineeringList;
    }

    /**
     * A non-static inner class, so each row holds a reference to its enclosing bean, and Java
     * serialization writes that enclosing bean along with the row.
     */
    public class EngineerList  implements Serializable{

        /**
         * 工程名称
         */
        public String engineeringName;
        /**
         * 工程编码
         */
        public String engineeringCode;
        /**
         * 单位
         */
        public String unit;
        /**
         * 总量
         */
        public String totalQuantity;
        /**
         * 变更量
         */
        public String changeQuantity;
        /**
         * 合同量
         */
        public String contQuantity;
        /**
         * 标记
         */
        public String tag;
        /**
         * 工序id
         */
        public long processId;
        /**
         * 申请表id
         */
        public int applyFormId;

        /**
         * Here applyFormId and processId default to 0, not the -1 that RoadOrder uses for its id
         * and processId, so 0 is what marks an unset value in these rows.
         */
        public int getApplyFormId() {
            return applyFormId;
        }

        public void setApplyFormId(int applyFormId) {
            this.applyFormId = applyFormId;
        }

        public long getProcessId() {
            return processId;
        }

        public void setProcessId(long processId) {
            this.processId = processId;
        }


        /**
         * The tag string is stored and returned as given; nothing here checks its content.
         */
        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }



        public String getUnit() {
            return unit;
        }

        public void setUnit(String unit) {
            this.unit = unit;
        }

        public String getTotalQuantity() {
            return totalQuantity;
        }

        public void setTotalQuantity(String totalQuantity) {
            this.totalQuantity = totalQuantity;
        }

        public String getEngineeringCode() {
            return engineeringCode;
        }

        public void setEngineeringCode(String engineeringCode) {
            this.engineeringCode = engineeringCode;
        }

        public String getEngineeringName() {
            return engineeringName;
        }

        public void setEngineeringName(String engineeringName) {
            this.engineeringName = engineeringName;
        }

        public String getChangeQuantity() {
            return changeQuantity;
        }

        public void setChangeQuantity(String changeQuantity) {
            this.changeQuantity = changeQuantity;
        }

        public String getContQuantity() {
            return contQuantity;
        }

        public void setContQuantity(String contQuantity) {
            this.contQuantity = contQuantity;
        }
    }
}
