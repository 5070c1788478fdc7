/*
 * Carries an accounting number and its BackCheckMixingPlant list. With private fields and getters
 * only, values can be filled in only by reflection, as a JSON parser does.
 */
package com.selrelin.jiading.model.materials;

import java.util.List;

public class AddBackCourtCheckCallBackBean {
    private String accountingNo;//核算单号
    private List<BackCheckMixingPlant> mixingStationList;

    public String getAccountingNo() {
        return accountingNo;
    }

    public List<BackCheckMixingPlant> getMixingStationList() {
        return mixingStationList;
    }
}
