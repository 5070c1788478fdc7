// Stand-in for Baidu map SDK's CoordType: which coordinate system the app's LatLngs use.
package com.baidu.mapapi;

public enum CoordType {
    BD09LL
}
