/*
 * Describes a settled position: an apply form id, begin and end stumps, an engineering code and
 * name, a completion time, a process id and a list of ledger lines held as the inner SettlePos
 * type. The outer bean and each SettlePos are Serializable, and all values are stored and returned
 * as given, with no parsing or checks.
 */
package com.selrelin.jiading.model.road;

import java.io.Serializable;
import java.util.List;

public class RoadSettlePosDetailBean implements Serializable {
    /**
     * applyFormId is a String here, unlike the int field of the same name in
     * RoadReceiveDeviceBean, so values from the two types need conversion before they can be
     * compared.
     */
    public String applyFormId;
    public String beginStump;
    public String completeTime;
    public String endStump;
    public String engineeringCode;
    public String engineeringName;
    /**
     * getLedgerList hands back this very list and setLedgerList stores the caller's list, so
     * changes through either side show in the bean; the field is null until something sets it.
     */
    public List<SettlePos> ledgerList;
    public long processId;

    public String getApplyFormId() {
        return applyFormId;
    }

    public void setApplyFormId(String applyFormId) {
        this.applyFormId = applyFormId;
    }

    public long getProcessId() {
        return processId;
    }

    public void setProcessId(long processId) {
        this.processId = processId;
    }

    public List<SettlePos> getLedgerList() {
        return ledgerList;
    }

    public void setLedgerList(List<SettlePos> ledgerList) {
        this.ledgerList = ledgerList;
    }

    public String getEndStump() {
        return endStump;
    }

    public void setEndStump(String endStump) {
        this.endStump = endStump;
    }

    public String getBeginStump() {
        return beginStump;
    }

    public void setBeginStump(String beginStump) {
        this.beginStump = beginStump;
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

    public String getCompleteTime() {
        return completeTime;
    }

    public void setCompleteTime(String completeTime) {
        this.completeTime = completeTime;
    }


    /**
     * SettlePos is a non-static inner class, so each instance holds a hidden reference to an
     * enclosing RoadSettlePosDetailBean. Plain Java code must create one as outer.new SettlePos(),
     * and Java serialization of a SettlePos also writes that outer bean.
     */
    public class SettlePos implements Serializable {
        public String changeQuantity;
        public String contQuantity;
        public String ledgerCode;
        public String ledgerName;
        public String totalQuantity;
        public String unit;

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
    }
}
