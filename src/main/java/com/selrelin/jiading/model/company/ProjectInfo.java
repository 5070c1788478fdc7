/*
 * Holds one project's record as plain fields with getters and setters and no logic of its own. No
 * field carries a serialization annotation, so a reflection-based mapper such as Gson matches JSON
 * keys to the field names exactly. With only primitive and String fields, the whole object can go
 * through Java serialization.
 */
package com.selrelin.jiading.model.company;

import java.io.Serializable;

public class ProjectInfo  implements Serializable {


    /**
     * As static fields these constants are left out of Java serialization and out of Gson's
     * default output; they belong to the class, not to each record.
     */
    public static final int ALONE = 0;

    public static final int TATAL = 1;

    public static final int SUB = 2;

    /**
     * id and proCode are stored on their own; nothing here keeps them consistent.
     */
    private int id;

    private String proCode;

    private String proName;

    private String orgName;

    /**
     * Coordinates default to 0.0, so an unset value can't be told apart from a real 0.0 latitude
     * or longitude.
     */
    private double centerLng;

    private double centerLat;

    /**
     * The westNorth and eastSouth corner pairs are set one value at a time; no check makes them
     * bound the center point or each other.
     */
    private double westNorthLng;

    private double westNorthLat;

    private double eastSouthLng;

    private double eastSouthLat;

    /**
     * Kept as raw text; this class parses and checks no date format.
     */
    private String proBeginDate;

    /**
     * Its getter and setter are not next to each other: getFinishedValue sits beside
     * setProBidAmount, so match accessors by field name when editing.
     */
    private double finishedValue;

    /**
     * The explicit 0.00 equals the default, so a record built with the implicit no-argument
     * constructor and given no amount reads 0.0.
     */
    private double proBidAmount = 0.00;

    private int state;

    /**
     * Any codes are kept in this one String; this class does no splitting.
     */
    private String childProCodes;

    private int deptId;

    private int proType;

    private int proWorkMonth;

    public String getProMainName() {
        return proMainName;
    }

    public void setProMainName(String proMainName) {
        this.proMainName = proMainName;
    }

    private String proMainName;

    /**
     * Not marked transient, so this flag is serialized and copied along with the project data.
     */
    private boolean selected;

    public int getDeptId() {
        return deptId;
    }

    public void setDeptId(int deptId) {
        this.deptId = deptId;
    }

    public int getProType() {
        return proType;
    }

    public void setProType(int proType) {
        this.proType = proType;
    }

    public String getChildProCodes() {
        return childProCodes;
    }

    public void setChildProCodes(String childProCodes) {
        this.childProCodes = childProCodes;
    }

    public double getCenterLng() {
        return centerLng;
    }

    public void setCenterLng(double centerLng) {
        this.centerLng = centerLng;
    }

    public double getEastSouthLat() {
        return eastSouthLat;
    }

    public void setEastSouthLat(double eastSouthLat) {
        this.eastSouthLat = eastSouthLat;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getProCode() {
        return proCode;
    }

    public void setProCode(String proCode) {
        this.proCode = proCode;
    }

    public String getProBeginDate() {
        return proBeginDate;
    }

    public void setProBeginDate(String proBeginDate) {
        this.proBeginDate = proBeginDate;
    }

    public double getFinishedValue() {
        return finishedValue;
    }

    public void setProBidAmount(double proBidAmount) {
        this.proBidAmount = proBidAmount;
    }

    public double getWestNorthLat() {
        return westNorthLat;
    }

    public void setWestNorthLat(double westNorthLat) {
        this.westNorthLat = westNorthLat;
    }

    public double getWestNorthLng() {
        return westNorthLng;
    }

    public void setWestNorthLng(double westNorthLng) {
        this.westNorthLng = westNorthLng;
    }

    public int getProWorkMonth() {
        return proWorkMonth;
    }

    public void setProWorkMonth(int proWorkMonth) {
        this.proWorkMonth = proWorkMonth;
    }

    public double getEastSouthLng() {
        return eastSouthLng;
    }

    public void setEastSouthLng(double eastSouthLng) {
        this.eastSouthLng = eastSouthLng;
    }

    public double getCenterLat() {
        return centerLat;
    }

    public void setCenterLat(double centerLat) {
        this.centerLat = centerLat;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getProName() {
        return proName;
    }

    public void setProName(String proName) {
        this.proName = proName;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getProBidAmount() {
        return proBidAmount;
    }

    public void setFinishedValue(double finishedValue) {
        this.finishedValue = finishedValue;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
