/*
 * Models one change-item line on the map: an ordered point list, a type code read from either
 * "typeCode" or "discernTypeCode", and descriptive code and name fields. getConfig resolves the
 * line's display config from ConfigManager by type code and caches it. getGridKeyList maps each
 * point to a grid key with CoordinateTransform.keyCalc for lookups by cell.
 */
package com.selrelin.jiading.model.map;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.model.global.MarkLineConfig;
import com.selrelin.jiading.utils.config.ConfigManager;
import com.selrelin.jiading.utils.gps.CoordinateTransform;
import com.selrelin.jiading.utils.gps.LatLng;
import com.selrelin.jiading.utils.gps.LatLngKey;

import java.util.ArrayList;
import java.util.List;

/**
 *
 * 变更项
 */
public class ProLine{
    @Expose
    private List<ProPoint> points;
    @Expose
    @SerializedName(value = "typeCode",alternate = "discernTypeCode")
    private String typeCode;//变更项类型编号
    private String discernLineCode;//变更项编号
    private String name;   //变更项名称
    private String discernTypeName;//	变更项更项类型
    public String getDiscernLineCode() {
        return discernLineCode;
    }

    public void setDiscernLineCode(String discernLineCode) {
        this.discernLineCode = discernLineCode;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDiscernTypeName() {
        return discernTypeName;
    }

    public void setDiscernTypeName(String discernTypeName) {
        this.discernTypeName = discernTypeName;
    }

    public List<ProPoint> getPoints() {
        return points;
    }

    public void setPoints(List<ProPoint> points) {
        this.points = points;
    }

    private MarkLineConfig config;

    /**
     * Caches the first non-null lookup. setConfig can preset or replace the config, and passing
     * null makes the next call look it up again.
     */
    public MarkLineConfig getConfig() {
        if (config == null) {
            config = ConfigManager.getMarkLineConfig(getTypeCode());
        }
        return config;
    }

    public void setConfig(MarkLineConfig config) {
        this.config = config;
    }


    /**
     * Follows the same rule as ProFacility: one key per point, repeated keys for points sharing a
     * cell, and null when there are no points.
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
}
