package com.selrelin.jiading.model.subcontract;

import java.io.Serializable;
import java.util.List;

public class ContractPage implements Serializable {
    private List<Contract> rows;

    public List<Contract> getRows() {
        return rows;
    }
}
