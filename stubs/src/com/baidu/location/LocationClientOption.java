// Stand-in for Baidu location SDK's LocationClientOption: the request settings LocationClient reads
// (scanSpan: 0 = one fix, else the period in ms); the rest are kept only.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy, Battery_Saving, Device_Sensors }

    LocationMode locationMode = LocationMode.Hight_Accuracy;
    String coorType = "gcj02";
    int scanSpan;
    boolean isNeedAddress, isNeedLocationDescribe, needDeviceDirect, locationNotify, ignoreKillProcess,
            enableSimulateGps, isNeedLocationPoiList, ignoreCacheException, openGps, isNeedAltitude;
    int wifiCacheTimeOut;

    public void setLocationMode(LocationMode mode) { locationMode = mode; }
    public void setCoorType(String coorType) { this.coorType = coorType; }
    public String getCoorType() { return coorType; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public int getScanSpan() { return scanSpan; }
    public void setIsNeedAddress(boolean b) { isNeedAddress = b; }
    public void setIsNeedLocationDescribe(boolean b) { isNeedLocationDescribe = b; }
    public void setNeedDeviceDirect(boolean b) { needDeviceDirect = b; }
    public void setLocationNotify(boolean b) { locationNotify = b; }
    public void setIgnoreKillProcess(boolean b) { ignoreKillProcess = b; }
    public void setWifiCacheTimeOut(int ms) { wifiCacheTimeOut = ms; }
    public void setEnableSimulateGps(boolean b) { enableSimulateGps = b; }
    public void setIsNeedLocationPoiList(boolean b) { isNeedLocationPoiList = b; }
    public void SetIgnoreCacheException(boolean b) { ignoreCacheException = b; }
    public void setOpenGps(boolean b) { openGps = b; }
    public void setIsNeedAltitude(boolean b) { isNeedAltitude = b; }
}
