/*
 * Groups everything shown for one haul distance confirmation: the list of transport machines, the
 * engineering base info used for the distance calculation, the transport totals, the review steps
 * and the copied persons. It is a plain container, and each getter returns the stored reference
 * itself, so changes made through a returned list also change this object.
 */
package com.selrelin.jiading.model.road;

import com.selrelin.jiading.model.personmanage.PersonInfoBean;

import java.util.List;

public class RoadDistanceConfirmDetail {
    private List<TransportCar> workOrderMechanicalList;
    private EngineeringBaseInfo distanceCalcDetail;
    private TransportTotalInfo workOrderStatistics;
    private List<PersonInfoBean.ProcessBean> reviewList;
    /**
     * Held as a single string, not as a list like the review entries, so any splitting into
     * persons is left to whoever reads it.
     */
    private String copyPersonList;

    public EngineeringBaseInfo getDistanceCalcDetail() {
        return distanceCalcDetail;
    }

    public List<TransportCar> getWorkOrderMechanicalList() {
        return workOrderMechanicalList;
    }

    public TransportTotalInfo getWorkOrderStatistics() {
        return workOrderStatistics;
    }

    public void setDistanceCalcDetail(EngineeringBaseInfo distanceCalcDetail) {
        this.distanceCalcDetail = distanceCalcDetail;
    }

    public void setWorkOrderMechanicalList(List<TransportCar> workOrderMechanicalList) {
        this.workOrderMechanicalList = workOrderMechanicalList;
    }

    public void setWorkOrderStatistics(TransportTotalInfo workOrderStatistics) {
        this.workOrderStatistics = workOrderStatistics;
    }

    public List<PersonInfoBean.ProcessBean> getReviewList() {
        return reviewList;
    }

    public void setReviewList(List<PersonInfoBean.ProcessBean> reviewList) {
        this.reviewList = reviewList;
    }

    public String getCopyPersonList() {
        return copyPersonList;
    }

    public void setCopyPersonList(String copyPersonList) {
        this.copyPersonList = copyPersonList;
    }

}
