/*
 * Describes one point of interest to alert on: a facility, an engineering site or a line. It
 * carries the shape, points, radius, grid keys and text for speech output. poiType drives getType,
 * which maps codes 1, 2 and 3 to FACILITY, ENGINEERING and LINE and stores the result in type.
 * getDistance measures from a coordinate to the center point using the haversine formula on a
 * sphere of radius 6378137 m. The center point is built lazily from centerLat and centerLng.
 */
package com.selrelin.jiading.model.gps;

import com.selrelin.jiading.utils.gps.LatLng;
import com.selrelin.jiading.utils.gps.LatLngKey;

import java.util.List;

public class PoiNode {

    public enum TYPE {
        LINE, // 线穿越 PoiName PoiCode
        ENGINEERING, // 工程提醒 PoiName PoiCode
        FACILITY // 设施提醒 PoiName PoiCode
    }

    private TYPE type;

    private int errorDistance;//误差值米
    private String proCode;//省860000

    private String poiName;//设施名称
    private String poiFullName;//设施全称
    private String refCode;// refCode 基础库中的refCode,可能为空

    private int poiType;//设施类型(1:设施,2:工程,3:线)

    private String ttsContent;//语音消息
    private List<LatLngKey> gridKeyList;//所在网格列表
    private int poiShape;//设施,工程的形状( 1:点状 2：环形 3：面状)

    private double centerLat;//圆中心点纬度
    private LatLng centerLatLng;//圆中心点坐标,按需创建

    /**
     * 点状/环形:代表中心点,不为空
     * 线状:若为折线 只有一个记录（包含多个点），若为点列，点列中的中心点center_lat，center_lng 
     * 面状:不为空（包含多个点）
     */
    private List<LatLng> pointList;
    private int id;
    private int radius;//半径，poi_shape为点状或线状和环状时才有

    public double getCenterLat() {
        return centerLat;
    }

    /**
     * The point is built once and then reused. Set both centerLat and centerLng before the first
     * call, because later setter calls do not rebuild it.
     */
    public LatLng getCenterLatLng() {
        if (centerLatLng == null) {
            centerLatLng = new LatLng(centerLat, centerLng);
        }
        return centerLatLng;
    }

    public void setCenterLat(double centerLat) {
        this.centerLat = centerLat;
    }

    public double getCenterLng() {
        return centerLng;
    }

    public void setCenterLng(double centerLng) {
        this.centerLng = centerLng;
    }

    private double centerLng;//圆中心点经度

    public int getErrorDistance() {
        return errorDistance;
    }

    public void setErrorDistance(int errorDistance) {
        this.errorDistance = errorDistance;
    }

    public List<LatLngKey> getGridKeyList() {
        return gridKeyList;
    }

    public void setGridKeyList(List<LatLngKey> gridKeyList) {
        this.gridKeyList = gridKeyList;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPoiFullName() {
        return poiFullName;
    }

    public void setPoiFullName(String poiFullName) {
        this.poiFullName = poiFullName;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public int getPoiShape() {
        return poiShape;
    }

    public void setPoiShape(int poiShape) {
        this.poiShape = poiShape;
    }

    public int getPoiType() {
        return poiType;
    }

    public void setPoiType(int poiType) {
        this.poiType = poiType;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public int getRadius() {
        return radius;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public String getRefCode() {
        return refCode;
    }

    public void setRefCode(String refCode) {
        this.refCode = refCode;
    }

    public String getTtsContent() {
        return ttsContent;
    }

    public void setTtsContent(String ttsContent) {
        this.ttsContent = ttsContent;
    }

    public List<LatLng> getPointList() {
        return pointList;
    }

    public void setPointList(List<LatLng> pointList) {
        this.pointList = pointList;
    }

    public void setType(TYPE type) {
        this.type = type;
    }

    /**
     * A poiType outside 1 to 3 leaves type as it was, so the value from setType comes back, or
     * null if it was never set. A known code overrides setType: for example, poiType 2 returns
     * ENGINEERING even after setType(LINE).
     */
    public TYPE getType() {
        if (poiType == 3) {
            type = TYPE.LINE;
        } else if (poiType == 1) {
            type = TYPE.FACILITY;
        } else if (poiType == 2) {
            type = TYPE.ENGINEERING;
        }
        return type;
    }

    /**
     * Rounds the distance to the nearest whole metre; for example, 12.6 m returns 13. This relies
     * on getCenterLatLng, so the center must already be set.
     */
    public long getDistance(double lat, double lng) {
        return Math.round(getDistance(new LatLng(lat, lng), getCenterLatLng()));
    }

    /**
     * 返回两个地理坐标点的距离
     */
    public static double getDistance(LatLng latLng1, LatLng latLng2) {
        // Converts degrees to radians. a is the latitude difference and b the longitude
        // difference, both in radians.
        double radLat1 = (latLng1.lat * Math.PI / 180.0);
        double radLat2 = (latLng2.lat * Math.PI / 180.0);
        double a = radLat1 - radLat2;
        double b = (latLng1.lng - latLng2.lng) * Math.PI / 180.0;
        // s is the central angle in radians between the two points, from the haversine formula. It
        // is scaled to metres on the next line.
        double s = 2 * Math.asin(Math.sqrt(Math.sin(a / 2) * Math.sin(a / 2) + Math.cos(radLat1) * Math.cos(radLat2) * Math.sin(b / 2) * Math.sin(b / 2)));
        // Worked example: two points 0.001 degrees of latitude apart on the same longitude give a
        // ≈ 1.745e-5 rad and b = 0. Then s equals a, and times 6378137 that is about 111.3 m.
        s *= 6378137.0;// 取WGS84标准参考椭球中的地球长半径(单位:m)

        return s;
    }


}
