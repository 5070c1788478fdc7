/*
 * Holds one temporary road as drawn on the map: endpoint names, code, speed-limit text, line and
 * fill styling, and an ordered list of ProPoint vertices. Fields marked @Expose are the ones that
 * a Gson instance built with excludeFieldsWithoutExposeAnnotation reads and writes. Such an
 * instance skips addTime, id, proCode and temporaryRoadName. getGridKeyList turns the vertices
 * into LatLngKey grid keys, and ProTempRoads uses those keys to index roads by cell.
 */
package com.selrelin.jiading.model.map;

import com.google.gson.annotations.Expose;
import com.selrelin.jiading.utils.gps.CoordinateTransform;
import com.selrelin.jiading.utils.gps.LatLng;
import com.selrelin.jiading.utils.gps.LatLngKey;

import java.util.ArrayList;
import java.util.List;

public class ProTempRoad
{
    private String addTime;

    @Expose
    private String beginName;

    @Expose
    private String code;

    @Expose
    private String endName;

    @Expose
    private String fillColor;

    private int id;

    @Expose
    private String limitSpeed; //限速

    @Expose
    private String lineColor;

    @Expose
    private String lineOpacity;

    @Expose
    private String lineShape;

    /**
     * lineWidth is the only styling value held as an int; colours, opacity and shape are strings
     * passed through as received.
     */
    @Expose
    private int lineWidth;

    /**
     * getGridKeyList keeps the order of this list and yields exactly one key per element.
     */
    @Expose
    private List<ProPoint> points;

    private String proCode;

    private String temporaryRoadName;

    public String getCode()
    {
        return code;
    }

    public void setCode(String code)
    {
        this.code = code;
    }

    public String getProCode()
    {
        return proCode;
    }

    public void setProCode(String proCode)
    {
        this.proCode = proCode;
    }

    public String getAddTime()
    {
        return addTime;
    }

    public void setAddTime(String addTime)
    {
        this.addTime = addTime;
    }

    public String getTemporaryRoadName()
    {
        return temporaryRoadName;
    }

    public void setTemporaryRoadName(String temporaryRoadName)
    {
        this.temporaryRoadName = temporaryRoadName;
    }

    public String getLineColor()
    {
        return lineColor;
    }

    public void setLineColor(String lineColor)
    {
        this.lineColor = lineColor;
    }

    public int getLineWidth()
    {
        return lineWidth;
    }

    public void setLineWidth(int lineWidth)
    {
        this.lineWidth = lineWidth;
    }

    public String getLineShape()
    {
        return lineShape;
    }

    public void setLineShape(String lineShape)
    {
        this.lineShape = lineShape;
    }

    public String getFillColor()
    {
        return fillColor;
    }

    public void setFillColor(String fillColor)
    {
        this.fillColor = fillColor;
    }

    public String getEndName()
    {
        return endName;
    }

    public void setEndName(String endName)
    {
        this.endName = endName;
    }

    public int getId()
    {
        return id;
    }

    public void setId(int id)
    {
        this.id = id;
    }

    public String getBeginName()
    {
        return beginName;
    }

    public void setBeginName(String beginName)
    {
        this.beginName = beginName;
    }

    public String getLineOpacity()
    {
        return lineOpacity;
    }

    public void setLineOpacity(String lineOpacity)
    {
        this.lineOpacity = lineOpacity;
    }

    public String getLimitSpeed()
    {
        return limitSpeed;
    }

    public void setLimitSpeed(String limitSpeed)
    {
        this.limitSpeed = limitSpeed;
    }

    public List<ProPoint> getPoints()
    {
        return points;
    }

    public void setPoints(List<ProPoint> points)
    {
        this.points = points;
    }

    /**
     * Returns null, not an empty list, when points is null or empty, so callers must check for
     * null; ProTempRoads.setListMap does. Otherwise each vertex goes to
     * CoordinateTransform.keyCalc in list order and every key is kept. Three points that fall in
     * one cell therefore give a three-element list of equal keys.
     */
    public List<LatLngKey> getGridKeyList(){
        List<LatLngKey> keyList = null;
        if(points != null && points.size() > 0){
            keyList = new ArrayList<>();
           for(ProPoint point : points){
              // A fresh LatLng is built from each vertex's lat and lng; the ProPoint itself is
              // never handed to keyCalc.
              LatLngKey latLngKey = CoordinateTransform.keyCalc(new LatLng(point.getLat(), point.getLng()));
              keyList.add(latLngKey);
           }
        }
        return  keyList;
    }
}
