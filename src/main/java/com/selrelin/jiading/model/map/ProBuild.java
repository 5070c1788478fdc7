/*
 * Models one planned construction site for map display, with a list of ProPoint vertices. Gson
 * reads it from either short keys ("n", "c", "t", "r", "s", "l") or the longer alternates. The
 * config, the centre, the Baidu centre and the shape label are computed on first request and
 * cached in fields, so once computed they do not follow later changes to the points or the shape
 * code.
 */
package com.selrelin.jiading.model.map;

import android.text.TextUtils;

import com.baidu.mapapi.model.LatLng;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.model.global.PlanMapConfig;
import com.selrelin.jiading.utils.config.ConfigManager;
import com.selrelin.jiading.utils.map.CoordinateTransform2;

import java.util.List;

public class ProBuild{

    /**
     * Filled on demand by getConfig from the engineering type code.
     */
    private  PlanMapConfig config;

    @SerializedName(alternate = "engShortName", value = "n")
    @Expose
    private String engineeringShortName;
    @SerializedName(value = "c",alternate = "engCode")
    @Expose
    private String engineeringCode;
    @Expose
    @SerializedName(value = "t",alternate = "engTypeCode")
    private String engineeringTypeCode;
    @Expose
    @SerializedName(value = "r",alternate = "radius")
    private float radius;
    @Expose
    @SerializedName(value = "s",alternate = "engShapeCode")
    private String shapeCode = "0";
    @Expose
    @SerializedName(value = "l",alternate = "points")
    private List<ProPoint> pointList;
    private String shapeName;
    public String getEngShortName() {
        return engineeringShortName;
    }

    public String getEngCode() {
        return engineeringCode;
    }

    public String getEngTypeCode() {
        return engineeringTypeCode;
    }

    public float getRadius() {
        return radius;
    }

    public List<ProPoint> getPoints() {
        return pointList;
    }

    /**
     * Looks the config up by engineering type code on the first call and reuses it afterwards. If
     * the lookup gives null, every call tries again.
     */
    public PlanMapConfig getConfig() {
        if (config == null) {
            config = ConfigManager.getPlanMapConfig(getEngTypeCode());
        }
        return config;
    }

    private int status = 0;


    private LatLng centerLatLng = null;
    private LatLng centerBdLatLng = null;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    /**
     * The centre is the midpoint of the bounding box of pointList, not the average of the points.
     * For example, points (31.0, 121.0) and (31.2, 121.4) give (31.1, 121.2). It is computed once,
     * so later edits to the points do not move it.
     */
    public LatLng getCenterLatLng() {
        if (centerLatLng == null) {
            // 简单计算一下中心点，就是最大最小值之间的中点
            double minLat = Double.MAX_VALUE, minLng = Double.MAX_VALUE,
                    maxLat = 0, maxLng = 0;
            for (ProPoint proPoint:pointList){
                minLat = Math.min(proPoint.getLat(), minLat);
                minLng = Math.min(proPoint.getLng(), minLng);
                maxLat = Math.max(proPoint.getLat(), maxLat);
                maxLng = Math.max(proPoint.getLng(), maxLng);
            }

            // Adding the halves rather than halving the sum cannot overflow. With an empty
            // pointList the bounds stay at Double.MAX_VALUE and 0, so the centre becomes
            // (Double.MAX_VALUE/2, Double.MAX_VALUE/2).
            centerLatLng = new LatLng(minLat / 2 + maxLat / 2, minLng / 2 + maxLng / 2);
        }

        return centerLatLng;
    }

    /**
     * Passes the cached centre through CoordinateTransform2.toBd09 once and caches the result.
     */
    public LatLng getBdCenterLatLng() {
        if (centerBdLatLng == null) {
            centerBdLatLng = CoordinateTransform2.toBd09(getCenterLatLng());
        }
        return centerBdLatLng;
    }

    public String getShapeCode() {
        return shapeCode;
    }

    public void setShapeCode(String shapeCode) {
        this.shapeCode = shapeCode;
    }

    /**
     * Maps shapeCode "1" to "5" onto fixed Chinese labels (point, line, quadrilateral, polygon,
     * circle). Any other code, including the default "0", gives an empty label, which is
     * recomputed on every call because the empty check succeeds again.
     */
    public String getShapeName() {
        if (TextUtils.isEmpty(shapeName)) {
            if ("1".equals(shapeCode)) {
                shapeName = "点";
            } else if ("2".equals(shapeCode)) {
                shapeName = "线";
            } else if ("3".equals(shapeCode)) {
                shapeName = "四边形";
            } else if ("4".equals(shapeCode)) {
                shapeName = "多边形";
            } else if ("5".equals(shapeCode)) {
                shapeName = "圆";
            } else {
                shapeName = "";
            }
        }
        return shapeName;
    }
}
