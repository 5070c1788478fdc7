/*
 * Holds a transport order's odd number, state code, engineering code and short name, and the
 * latitude and longitude of its start and terminus points. Unlike the neighbouring read-only beans
 * it has a setter for every field, so callers can build or edit an instance directly.
 */
package com.selrelin.jiading.model.tunnel;

public class ManageOrderBean {

    /**
     * Coordinates are stored as separate latitude and longitude doubles; an unset pair reads as
     * 0.0, 0.0, which is a real point, so a caller cannot tell unset from set by the value alone.
     */
    private double startTransportLat;
    private double startTransportLng;
    /**
     * A plain int with no range check in its setter.
     */
    private int state;
    private String oddNum;
    private String engineeringCode;
    private String engineeringShortName;
    private double terminusTransportLat;
    private double terminusTransportLng;

    public double getTerminusTransportLat() {
        return terminusTransportLat;
    }

    public void setTerminusTransportLat(double terminusTransportLat) {
        this.terminusTransportLat = terminusTransportLat;
    }

    public String getEngineeringShortName() {
        return engineeringShortName;
    }

    public void setEngineeringShortName(String engineeringShortName) {
        this.engineeringShortName = engineeringShortName;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public void setEngineeringCode(String engineeringCode) {
        this.engineeringCode = engineeringCode;
    }

    public double getStartTransportLat() {
        return startTransportLat;
    }

    public void setStartTransportLat(double startTransportLat) {
        this.startTransportLat = startTransportLat;
    }

    public double getTerminusTransportLng() {
        return terminusTransportLng;
    }

    public void setTerminusTransportLng(double terminusTransportLng) {
        this.terminusTransportLng = terminusTransportLng;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public double getStartTransportLng() {
        return startTransportLng;
    }

    public void setStartTransportLng(double startTransportLng) {
        this.startTransportLng = startTransportLng;
    }

    public String getOddNum() {
        return oddNum;
    }

    public void setOddNum(String oddNum) {
        this.oddNum = oddNum;
    }
}
