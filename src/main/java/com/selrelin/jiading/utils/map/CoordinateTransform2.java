package com.selrelin.jiading.utils.map;

import com.baidu.mapapi.model.LatLng;

/**
 * Converts between the coordinate systems the app meets: WGS84 (GPS), GCJ02 (China offset) and
 * BD09 (the Baidu map). Results are {lat, lng}.
 */
public class CoordinateTransform2 {
    private static final double PI = Math.PI;
    private static final double X_PI = PI * 3000.0 / 180.0;
    private static final double A = 6378245.0;
    private static final double EE = 0.00669342162296594323;

    private static boolean outOfChina(double lat, double lng) {
        return lng < 72.004 || lng > 137.8347 || lat < 0.8293 || lat > 55.8271;
    }

    private static double transformLat(double x, double y) {
        double ret = -100.0 + 2.0 * x + 3.0 * y + 0.2 * y * y + 0.1 * x * y + 0.2 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(y * PI) + 40.0 * Math.sin(y / 3.0 * PI)) * 2.0 / 3.0;
        ret += (160.0 * Math.sin(y / 12.0 * PI) + 320 * Math.sin(y * PI / 30.0)) * 2.0 / 3.0;
        return ret;
    }

    private static double transformLng(double x, double y) {
        double ret = 300.0 + x + 2.0 * y + 0.1 * x * x + 0.1 * x * y + 0.1 * Math.sqrt(Math.abs(x));
        ret += (20.0 * Math.sin(6.0 * x * PI) + 20.0 * Math.sin(2.0 * x * PI)) * 2.0 / 3.0;
        ret += (20.0 * Math.sin(x * PI) + 40.0 * Math.sin(x / 3.0 * PI)) * 2.0 / 3.0;
        ret += (150.0 * Math.sin(x / 12.0 * PI) + 300.0 * Math.sin(x / 30.0 * PI)) * 2.0 / 3.0;
        return ret;
    }

    public static double[] wgs84ToGcj02(double lat, double lng) {
        if (outOfChina(lat, lng)) return new double[]{lat, lng};
        double dLat = transformLat(lng - 105.0, lat - 35.0);
        double dLng = transformLng(lng - 105.0, lat - 35.0);
        double radLat = lat / 180.0 * PI;
        double magic = Math.sin(radLat);
        magic = 1 - EE * magic * magic;
        double sqrtMagic = Math.sqrt(magic);
        dLat = (dLat * 180.0) / ((A * (1 - EE)) / (magic * sqrtMagic) * PI);
        dLng = (dLng * 180.0) / (A / sqrtMagic * Math.cos(radLat) * PI);
        return new double[]{lat + dLat, lng + dLng};
    }

    public static double[] gcj02ToBd09(double lat, double lng) {
        double z = Math.sqrt(lng * lng + lat * lat) + 0.00002 * Math.sin(lat * X_PI);
        double theta = Math.atan2(lat, lng) + 0.000003 * Math.cos(lng * X_PI);
        return new double[]{z * Math.sin(theta) + 0.006, z * Math.cos(theta) + 0.0065};
    }

    public static double[] bd09ToGcj02(double lat, double lng) {
        double x = lng - 0.0065, y = lat - 0.006;
        double z = Math.sqrt(x * x + y * y) - 0.00002 * Math.sin(y * X_PI);
        double theta = Math.atan2(y, x) - 0.000003 * Math.cos(x * X_PI);
        return new double[]{z * Math.sin(theta), z * Math.cos(theta)};
    }

    public static double[] wgs84ToBd09(double lat, double lng) {
        double[] gcj = wgs84ToGcj02(lat, lng);
        return gcj02ToBd09(gcj[0], gcj[1]);
    }

    /** BD09 to WGS84 by one reverse offset step (error of a few metres). */
    public static double[] bd09ToWgs84Approx(double lat, double lng) {
        double[] gcj = bd09ToGcj02(lat, lng);
        double[] back = wgs84ToGcj02(gcj[0], gcj[1]);
        return new double[]{gcj[0] * 2 - back[0], gcj[1] * 2 - back[1]};
    }

    /** BD09 to WGS84, refined until the forward conversion matches. */
    public static double[] bd09ToWgs84(double lat, double lng) {
        double[] wgs = bd09ToWgs84Approx(lat, lng);
        for (int i = 0; i < 10; i++) {
            double[] bd = wgs84ToBd09(wgs[0], wgs[1]);
            double dLat = bd[0] - lat, dLng = bd[1] - lng;
            if (Math.abs(dLat) < 1e-9 && Math.abs(dLng) < 1e-9) break;
            wgs[0] -= dLat;
            wgs[1] -= dLng;
        }
        return wgs;
    }

    /** A GPS (WGS84) point as a Baidu map point. */
    public static LatLng toBd09(LatLng wgs) {
        double[] bd = wgs84ToBd09(wgs.latitude, wgs.longitude);
        return new LatLng(bd[0], bd[1]);
    }

    public static LatLng convert(LatLng wgs) {
        return toBd09(wgs);
    }
}
