/*
 * Serializable wrapper around a list of ProfessionBean; the getter returns the stored reference,
 * which is null until setCertificationList is called.
 */
package com.selrelin.jiading.model.personmanage;

import java.io.Serializable;
import java.util.List;

public class ProfessionBeanList implements Serializable {
    private List<ProfessionBean> certificationList;

    public List<ProfessionBean> getCertificationList() {
        return certificationList;
    }

    public void setCertificationList(List<ProfessionBean> certificationList) {
        this.certificationList = certificationList;
    }
}
