/*
 * Carries a road line drawn on a map: the setLat/setLng point and the addAfterLat/addAfterLng
 * point, the total distance, an address, the list of passing points and a line type. Its only
 * constructor takes every value, so there is no no-argument form, while public fields and setters
 * still allow later changes. It is Serializable, so the whole line, including its point list, can
 * be written out as one object.
 */
package com.selrelin.jiading.model.road;

import java.io.Serializable;
import java.util.List;

public class RoadLineMangeMapBean implements Serializable {

    /**
     * The 0 initializers are overwritten at once by the only constructor, which assigns every
     * field.
     */
    public double setLat = 0;
    public double setLng = 0;
    public double addAfterLat = 0;
    public double addAfterLng = 0;
    public double totalDistance = 0;//总里程
    public String strAddress;//地址
    public List<RoadLinePointsBean> roadLinePointsBeanList;//途径点
    public String lineType;

    /**
     * Stores the given list reference as it is, so later changes to the caller's list show up in
     * this bean.
     */
    public RoadLineMangeMapBean(double setLat, double setLng, double addAfterLat, double addAfterLng, double totalDistance, String strAddress, List<RoadLinePointsBean> roadLinePointsBeanList, String lineType) {
        this.setLat = setLat;
        this.setLng = setLng;
        this.addAfterLat = addAfterLat;
        this.addAfterLng = addAfterLng;
        this.totalDistance = totalDistance;
        this.strAddress = strAddress;
        this.roadLinePointsBeanList = roadLinePointsBeanList;
        this.lineType = lineType;
    }

    public String getLineType() {
        return lineType;
    }

    public void setLineType(String lineType) {
        this.lineType = lineType;
    }

    public List<RoadLinePointsBean> getRoadLinePointsBeanList() {
        return roadLinePointsBeanList;
    }

    public void setRoadLinePointsBeanList(List<RoadLinePointsBean> roadLinePointsBeanList) {
        this.roadLinePointsBeanList = roadLinePointsBeanList;
    }

    public double getTotalDistance() {
        return totalDistance;
    }

    public void setTotalDistance(double totalDistance) {
        this.totalDistance = totalDistance;
    }

    public double getSetLat() {
        return setLat;
    }

    public void setSetLat(double setLat) {
        this.setLat = setLat;
    }

    public double getSetLng() {
        return setLng;
    }

    public void setSetLng(double setLng) {
        this.setLng = setLng;
    }

    public double getAddAfterLat() {
        return addAfterLat;
    }

    public void setAddAfterLat(double addAfterLat) {
        this.addAfterLat = addAfterLat;
    }

    public double getAddAfterLng() {
        return addAfterLng;
    }

    public void setAddAfterLng(double addAfterLng) {
        this.addAfterLng = addAfterLng;
    }

    public String getStrAddress() {
        return strAddress;
    }

    public void setStrAddress(String strAddress) {
        this.strAddress = strAddress;
    }
}
