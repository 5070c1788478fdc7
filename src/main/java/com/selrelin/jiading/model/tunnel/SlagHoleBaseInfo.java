/*
 * Read-only base data for a slag hole document: document number, account and department, signer
 * name and signature, and a list of destination id and name pairs.
 */
package com.selrelin.jiading.model.tunnel;

import java.util.List;

public class SlagHoleBaseInfo {

    private int accountId;
    private String documentNumber;
    private int deptId;
    private String deptName;
    private String realName;
    private String signature;
    private List<DestinationList> destinationList;

    public String getDocumentNumber() {
        return documentNumber;
    }

    public String getRealName() {
        return realName;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getSignature() {
        return signature;
    }

    public String getDeptName() {
        return deptName;
    }

    public int getDeptId() {
        return deptId;
    }

    public List<DestinationList> getDestinationList() {
        return destinationList;
    }

    /**
     * An inner class, so each instance belongs to an enclosing SlagHoleBaseInfo; each one holds a
     * single destination's id and name, and the list is the outer field.
     */
    public class DestinationList {

        private String destinationId;
        private String destinationName;

        public String getDestinationId() {
            return destinationId;
        }

        public String getDestinationName() {
            return destinationName;
        }
    }

}
