// Stand-in for Baidu map SDK's GeoCoder (a remote address-lookup service). The app only creates and
// destroys it; there is no lookup service here.
package com.baidu.mapapi.search.geocode;

public class GeoCoder {

    private boolean destroyed;

    private GeoCoder() {
    }

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }
}
