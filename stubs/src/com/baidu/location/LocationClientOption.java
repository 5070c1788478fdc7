// Stand-in for Baidu location SDK's LocationClientOption: the request settings LocationClient reads
// (scanSpan: 0 = one fix, else the period in ms); the other settings are taken and not used.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode { Hight_Accuracy }

    int scanSpan;

    public void setLocationMode(LocationMode mode) { }
    public void setCoorType(String coorType) { }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }
    public void setIsNeedAddress(boolean b) { }
    public void setIsNeedLocationDescribe(boolean b) { }
    public void setNeedDeviceDirect(boolean b) { }
    public void setLocationNotify(boolean b) { }
    public void setIgnoreKillProcess(boolean b) { }
    public void setWifiCacheTimeOut(int ms) { }
    public void setEnableSimulateGps(boolean b) { }
    public void setIsNeedLocationPoiList(boolean b) { }
    public void SetIgnoreCacheException(boolean b) { }
    public void setOpenGps(boolean b) { }
    public void setIsNeedAltitude(boolean b) { }
}
