/*
 * Models a guided route as an entrance point, an ordered list of waypoints and an exit point, with
 * speed, distance, duration, a one-direction flag, a selection flag and an optional parent line.
 * Apart from the accessors, getGridKeyList is the one computation: it turns every point of the
 * route, in travel order, into a LatLngKey through CoordinateTransform.keyCalc.
 */
package com.selrelin.jiading.model.guide;

import com.selrelin.jiading.utils.gps.CoordinateTransform;
import com.selrelin.jiading.utils.gps.LatLng;
import com.selrelin.jiading.utils.gps.LatLngKey;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Line implements Serializable {
    private int id;
    private String name;
    //方向性
    private boolean isOneDirection;
    private boolean isChecked;


    //入场口
    private LinePoint entrance;

    //出场口
    private LinePoint exit;
    private List<LinePoint> wayPoints;
    //单位：  Km/min
    private double speed;
    //单位：米
    private double distance;
    private double duration;
    private int fj;
    private int gj;
    /**
     * The class is Serializable and this field is not transient, so serializing a line also writes
     * its parent, and that parent's parent, in full.
     */
    private Line parentLine;

    public int getFj() {
        return fj;
    }

    public void setFj(int fj) {
        this.fj = fj;
    }

    public int getGj() {
        return gj;
    }

    public void setGj(int gj) {
        this.gj = gj;
    }

    public Line getParentLine() {
        return parentLine;
    }

    public void setParentLine(Line parentLine) {
        this.parentLine = parentLine;
    }

    public LinePoint getEntrance() {
        return entrance;
    }

    public void setEntrance(LinePoint entrance) {
        this.entrance = entrance;
    }

    public LinePoint getExit() {
        return exit;
    }

    public void setExit(LinePoint exit) {
        this.exit = exit;
    }

    public List<LinePoint> getWayPoints() {
        return wayPoints;
    }

    public void setWayPoints(List<LinePoint> wayPoints) {
        this.wayPoints = wayPoints;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public double getDistance() {
        return distance;
    }

    /**
     * The int argument is widened to the double field, so distances set here are whole metres.
     */
    public void setDistance(int distance) {
        this.distance = distance;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getId() {
        return id;
    }

    public double getSpeed() {
        return speed;
    }

    /**
     * The float is widened to double, so 0.1f is stored as about 0.10000000149, not 0.1.
     */
    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isOneDirection() {
        return isOneDirection;
    }

    public void setOneDirection(boolean oneDirection) {
        isOneDirection = oneDirection;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Builds one key per point in the order entrance, waypoints, exit, so three waypoints give
     * five keys. wayPoints must be non-null for addAll, and no point may be null because
     * getPoint() is read from each one. The list always receives at least the two end entries, so
     * a call that completes never returns null.
     */
    public List<LatLngKey> getGridKeyList(){
        List<LinePoint> arrayList = new ArrayList();
        arrayList.add(entrance);
        arrayList.addAll(wayPoints);
        arrayList.add(exit);
        List<LatLngKey> latLngKeyList = null;
            if( arrayList.size() > 0 ){
                latLngKeyList = new ArrayList<>();
                for( LinePoint point : arrayList ){
                    // No deduplication is done, so a point that appears twice in the route yields
                    // its key twice.
                    LatLngKey key = CoordinateTransform.keyCalc(new LatLng(point.getPoint().latitude, point.getPoint().longitude));
                    latLngKeyList.add(key);
                }
            }
        return latLngKeyList;
    }

    @Override
    public String toString() {
        // Printing parentLine calls its toString, so the text nests every ancestor line.
        return "Line{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", entrance=" + entrance +
                ", exit=" + exit +
                ", wayPoints=" + wayPoints +
                ", speed=" + speed +
                ", distance=" + distance +
                ", duration=" + duration +
                ", fj=" + fj +
                ", gj=" + gj +
                ", parentLine=" + parentLine +
                ", isOneDirection=" + isOneDirection +
                ", isChecked=" + isChecked +
                '}';
    }
}
