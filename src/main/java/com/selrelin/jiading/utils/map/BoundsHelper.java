package com.selrelin.jiading.utils.map;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.selrelin.jiading.ui.base.SelrelinApplication;

/**
 * Map helpers: the box of two corners, and routes handed to the navigation apps (AutoNavi and
 * Tencent take GCJ-02, Baidu BD-09).
 */
public class BoundsHelper {

    public static LatLngBounds createBounds(LatLng southwest, LatLng northeast) {
        return new LatLngBounds.Builder().include(southwest).include(northeast).build();
    }

    private static boolean isInstalled(String packageName) {
        try {
            SelrelinApplication.getInstance().getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    public static boolean isAutoNaviInstalled() {
        return isInstalled("com.autonavi.minimap");
    }

    public static boolean isBaiduMapInstalled() {
        return isInstalled("com.baidu.BaiduMap");
    }

    public static boolean isTencentMapInstalled() {
        return isInstalled("com.tencent.map");
    }

    private static void open(Context context, String uri, String packageName) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static void openAutoNaviRoute(Context context, double sLat, double sLng, String sName, double dLat, double dLng, String dName) {
        open(context, "androidamap://route?sourceApplication=jiading&slat=" + sLat + "&slon=" + sLng + "&sname=" + Uri.encode(sName)
                + "&dlat=" + dLat + "&dlon=" + dLng + "&dname=" + Uri.encode(dName) + "&dev=0&t=0", "com.autonavi.minimap");
    }

    public static void openBaiduRoute(Context context, double sLat, double sLng, String sName, double dLat, double dLng, String dName) {
        open(context, "baidumap://map/direction?origin=" + Uri.encode("latlng:" + sLat + "," + sLng + "|name:" + sName)
                + "&destination=" + Uri.encode("latlng:" + dLat + "," + dLng + "|name:" + dName)
                + "&coord_type=bd09ll&mode=driving", "com.baidu.BaiduMap");
    }

    public static void openTencentRoute(Context context, double sLat, double sLng, String sName, double dLat, double dLng, String dName) {
        open(context, "qqmap://map/routeplan?type=drive&from=" + Uri.encode(sName) + "&fromcoord=" + sLat + "," + sLng
                + "&to=" + Uri.encode(dName) + "&tocoord=" + dLat + "," + dLng + "&referer=jiading", "com.tencent.map");
    }
}
