/*
 * Holds class-education statistics: a contractor count, an education count, and a list of
 * ContractorListBean entries. Only getters exist, so values stay at their defaults unless set from
 * outside.
 */
package com.selrelin.jiading.model.personmanage.classeducate;

import com.selrelin.jiading.model.personmanage.ContractorListBean;

import java.util.List;

/**
 * 班组教育统计列表
 */
public class ClassEducationStatisticsListBean {

    private int contractorCount;
    private int currentDateEducationCount;
    private List<ContractorListBean> contractorList;

    public int getContractorCount() {
        return contractorCount;
    }

    public int getCurrentDateEducationCount() {
        return currentDateEducationCount;
    }

    /**
     * Returns the stored list reference as is, which is null if it was never set.
     */
    public List<ContractorListBean> getContractorList() {
        return contractorList;
    }

}
