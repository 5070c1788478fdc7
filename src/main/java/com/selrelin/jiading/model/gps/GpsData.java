/*
 * Holds one location fix as public mutable fields on top of BaseObject.
 */
package com.selrelin.jiading.model.gps;

import com.selrelin.jiading.model.cls.BaseObject;
import com.selrelin.jiading.utils.gps.PoiAddress;

import java.util.ArrayList;
import java.util.List;

public class GpsData extends BaseObject {
    public double lat;
    public double lng;

    public boolean isGps;
    public float accuracy;
    public String address;
    public double height;
    public double direction;
    public List<PoiAddress> addresses;//解析后的地址{包括省市区的poi }
    public List<PoiAddress> srcAddresses;
    public float speed;
    public boolean hasSpeed;
    public int satellite_num;
    public int runTime;
    public long locationTime;
    /**
     * Only the coordinates are required. Every other field starts at a no-signal default: non-GPS
     * source, 100 m accuracy, the "未知位置" address, no speed, zero counts, and empty address lists
     * so callers can add to them without null checks. locationTime is set to the construction time
     * in epoch milliseconds.
     */
    public GpsData(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
        this.hasSpeed = false;
        this.speed = 0;
        this.satellite_num = 0;
        this.isGps = false;
        this.accuracy = 100f;
        this.address = "未知位置";
        this.runTime = 0;
        this.height = 0;
        this.direction = 0;
        this.locationTime = System.currentTimeMillis();
        addresses = new ArrayList<>();
        srcAddresses = new ArrayList<>();
    }

}
