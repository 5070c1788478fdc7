// Stand-in for Baidu location SDK's BDLocation: one location fix (BD-09 coordinates).
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;

    private double latitude;
    private double longitude;
    private int locType = TypeCriteriaException;
    private float radius;
    private float speed;
    private boolean hasSpeed;
    private double altitude;
    private boolean hasAltitude;
    private float direction;
    private int satelliteNumber;

    public double getLatitude() { return latitude; }
    public void setLatitude(double latitude) { this.latitude = latitude; }
    public double getLongitude() { return longitude; }
    public void setLongitude(double longitude) { this.longitude = longitude; }
    public int getLocType() { return locType; }
    public void setLocType(int locType) { this.locType = locType; }
    public float getRadius() { return radius; }
    public void setRadius(float radius) { this.radius = radius; }
    public float getSpeed() { return speed; }
    public boolean hasSpeed() { return hasSpeed; }
    public double getAltitude() { return altitude; }
    public boolean hasAltitude() { return hasAltitude; }
    public float getDirection() { return direction; }
    public int getSatelliteNumber() { return satelliteNumber; }
}
