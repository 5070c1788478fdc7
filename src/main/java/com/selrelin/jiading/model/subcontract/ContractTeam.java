package com.selrelin.jiading.model.subcontract;

import java.io.Serializable;

public class ContractTeam implements Serializable {
    private int id;

    public int getId() {
        return id;
    }
}
