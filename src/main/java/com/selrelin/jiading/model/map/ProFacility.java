/*
 * Describes one ancillary facility drawn on the map: its shape type, outline points, optional
 * centre and radius, and label styling such as font colour, size and angle. getGridKeyList turns
 * each outline point into a grid key through CoordinateTransform.keyCalc, which ProFacilities uses
 * to index facilities by cell. The display config is looked up from ConfigManager by type code on
 * first use and then cached.
 */
package com.selrelin.jiading.model.map;

import com.google.gson.annotations.Expose;
import com.selrelin.jiading.model.global.FacilityConfig;
import com.selrelin.jiading.utils.config.ConfigManager;
import com.selrelin.jiading.utils.gps.CoordinateTransform;
import com.selrelin.jiading.utils.gps.LatLng;
import com.selrelin.jiading.utils.gps.LatLngKey;

import java.util.ArrayList;
import java.util.List;

public class ProFacility {
    @Expose
    private String fontColor;//	字体颜色
    @Expose
    private int textAngle;//	角度
    @Expose
    private String facilitiesTypeCode;//	附属设施类型编号
    @Expose
    private String facilitiesShortName;
    @Expose
    private List<ProPoint> points;
    private int id;
    /**
     * May stay null when the JSON has no centre; nothing here derives it from points.
     */
    @Expose
    private ProPoint centerPosition;

    public List<ProPoint> getPoints() {
        return points;
    }

    public void setPoints(List<ProPoint> points) {
        this.points = points;
    }


    /**
     * Returns one key per point, in point order, so points in the same cell produce repeated keys.
     * It returns null rather than an empty list when points is null or empty, which ProFacilities
     * treats as having no cells. A new list is built on every call.
     */
    public List<LatLngKey> getGridKeyList() {
        List<LatLngKey> gridKeyList = null;
        if (points != null && points.size() > 0) {
            gridKeyList = new ArrayList<>();
            for (ProPoint point : points) {
                gridKeyList.add(CoordinateTransform.keyCalc(new LatLng(point.getLat(), point.getLng())));
            }
        }
        return gridKeyList;
    }

    public String getShapeTypeCode() {
        return shapeTypeCode;
    }

    public void setShapeTypeCode(String shapeTypeCode) {
        this.shapeTypeCode = shapeTypeCode;
    }

    /**
     * Keeps this value when the JSON has no shapeTypeCode key, because the field initializer runs
     * in the implicit no-argument constructor.
     */
    @Expose
    private String shapeTypeCode = "4";// 多边形

    private int facilitiesFunc;
    private String facilitiesCode;//	附属设施编号
    @Expose
    private int fontSize;

    public int getFacilitiesFunc() {
        return facilitiesFunc;
    }

    public void setFacilitiesFunc(int facilitiesFunc) {
        this.facilitiesFunc = facilitiesFunc;
    }

    public String getFacilitiesCode() {
        return facilitiesCode;
    }

    public void setFacilitiesCode(String facilitiesCode) {
        this.facilitiesCode = facilitiesCode;
    }

    public String getFacilitiesTypeCode() {
        return facilitiesTypeCode;
    }

    public void setFacilitiesTypeCode(String facilitiesTypeCode) {
        this.facilitiesTypeCode = facilitiesTypeCode;
    }

    public int getTextAngle() {
        return textAngle;
    }

    public void setTextAngle(int textAngle) {
        this.textAngle = textAngle;
    }

    public int getFontSize() {
        return fontSize;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getFontColor() {
        return fontColor;
    }

    public void setFontColor(String fontColor) {
        this.fontColor = fontColor;
    }

    private FacilityConfig config;

    /**
     * The first call fetches the config by facilitiesTypeCode and caches it. A null result is not
     * cached, so the lookup repeats. Changing the type code later does not refresh a config that
     * is already cached.
     */
    public FacilityConfig getConfig() {
        if (config == null) {
            config = ConfigManager.getFacilityConfig(getFacilitiesTypeCode());
        }
        return config;
    }

    public ProPoint getCenterPosition() {
        return centerPosition;
    }

    public void setCenterPosition(ProPoint centerPosition) {
        this.centerPosition = centerPosition;
    }

    /**
     * Defaults to 0 when the JSON omits it.
     */
    @Expose
    private float radius = 0;
    public float getRadius() {
        return radius;
    }

    public void setRadius(float radius) {
        this.radius = radius;
    }
    public String getFacilitiesShortName() {
        return facilitiesShortName;
    }

    public void setFacilitiesShortName(String facilitiesShortName) {
        this.facilitiesShortName = facilitiesShortName;
    }
}
