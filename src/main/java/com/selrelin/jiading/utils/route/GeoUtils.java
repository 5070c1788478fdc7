/*
 * Static geometry helpers that treat latitude and longitude as plane coordinates. They project a
 * point onto the line through two points, find the route point nearest a position together with
 * its distinct neighbours, and test whether a point lies in the box spanned by two corners.
 * nearestSegment ranks route points by ToolUtils.getGeoDistance and uses the two recursive helpers
 * to skip repeated consecutive points. No state is shared between calls.
 */
package com.selrelin.jiading.utils.route;

import com.baidu.mapapi.model.LatLng;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class GeoUtils {
    /**
     * 点到线的垂线投影点
     *
     * @param point 待投影的点
     * @param start 线段起点
     * @param end   线段终点
     * @return 返回垂线投影坐标点
     */
    public static LatLng projectPoint(LatLng point, LatLng start, LatLng end) {
        // If the segment's longitudes differ by less than 0.0000001, the line is treated as having
        // constant longitude, so the foot keeps the point's latitude and takes the segment's
        // longitude.
        if (Math.abs(end.longitude - start.longitude) < 0.0000001) {
            return new LatLng(point.latitude, end.longitude);
        } else {
            // A is the change in latitude per unit of longitude. W is the projected latitude on
            // the line through end, and Z is the projected longitude from the perpendicular
            // condition. For example, with start (0,0), end (1,1) and point (lat 0, lon 2): A=1,
            // W=(1+2+0-1)/2=1, Z=2+1*(0-1)=1, giving (1,1).
            double A = (end.latitude - start.latitude) / (end.longitude - start.longitude);
            double W = (end.latitude + point.longitude * A + point.latitude * (A * A) - end.longitude * A) / (A * A + 1);
            double Z = point.longitude + A * (point.latitude - W);
            return new LatLng(W, Z);
        }
    }

    /**
     * 计算点到线最近的线段
     *
     * @param route 线上所有的点
     * @return 返回最近的途经点及其前后不重合的点
     */
    public static List<LatLng> nearestSegment(LatLng point, List<LatLng> route) {
        // Each RouteNode keeps its route index as order, so the nearest point can be located in
        // route again after sorting. An empty route makes get(0) throw IndexOutOfBoundsException.
        List<RouteNode> footList = new ArrayList<>();
        //先算出目前点到线途经点的距离
        for (int i = 0; i < route.size(); i++) {
            LatLng temp = route.get(i);
            RouteNode footNode = new RouteNode();
            footNode.setPosition(temp);
            footNode.setOrder(i);

            double distance = ToolUtils.getGeoDistance(new LatLng(temp.latitude, temp.longitude), point);
            footNode.setCost(distance);
            footList.add(footNode);
        }
        // 将点按距离升序排序
        Collections.sort(footList);
        RouteNode nearestPoint = footList.get(0);

        List<LatLng> near = new ArrayList<>(3);
        int order = nearestPoint.getOrder();
        // The result is ordered along the route: two entries at either end, three in the middle.
        // For a one-point route, both entries are that same point.
        if (order == 0) {
            near.add(nearestPoint.getPosition());
            near.add(nextDistinctPoint(route, 0));
        } else if (order == route.size() - 1) {
            near.add(prevDistinctPoint(route, order));
            near.add(nearestPoint.getPosition());
        } else {
            near.add(prevDistinctPoint(route, order));
            near.add(nearestPoint.getPosition());
            near.add(nextDistinctPoint(route, order));
        }
        return near;
    }

    /**
     * Recursively skips following points that differ by at most 0.000001 degrees in both
     * coordinates. If it reaches the end, it returns the last point even if that point equals the
     * start.
     */
    private static LatLng nextDistinctPoint(List<LatLng> points, int index) {
        if (index + 1 >= points.size()) return points.get(points.size() - 1);

        LatLng curPoint = points.get(index);
        LatLng nextPoint = points.get(index + 1);
        if (Math.abs(nextPoint.latitude - curPoint.latitude) > 0.000001 || Math.abs(nextPoint.longitude - curPoint.longitude) > 0.000001) {
            return nextPoint;
        } else {
            return nextDistinctPoint(points, index + 1);
        }
    }

    /**
     * Mirror of nextDistinctPoint, walking backwards and falling back to the first point.
     */
    private static LatLng prevDistinctPoint(List<LatLng> points, int index) {
        if (index - 1 < 0) return points.get(0);

        LatLng current = points.get(index);
        LatLng prev = points.get(index - 1);
        if (Math.abs(prev.latitude - current.latitude) > 0.000001 || Math.abs(prev.longitude - current.longitude) > 0.000001) {
            return prev;
        } else {
            return prevDistinctPoint(points, index - 1);
        }
    }

    /**
     * The corners are sorted so that left/right hold the lower and higher latitude and bottom/top
     * the lower and higher longitude. The test then works for corners given in any order, and
     * bounds are inclusive.
     */
    public static boolean isInBoundingBox(LatLng point, LatLng point1, LatLng point2) {
        double left;
        double right;
        double top;
        double bottom;
        if (point1.latitude < point2.latitude) {
            if (point1.longitude < point2.longitude) {
                left = point1.latitude;
                right = point2.latitude;
                bottom = point1.longitude;
                top = point2.longitude;
            } else {
                left = point1.latitude;
                right = point2.latitude;
                bottom = point2.longitude;
                top = point1.longitude;
            }
        } else {
            if (point1.longitude < point2.longitude) {
                left = point2.latitude;
                right = point1.latitude;
                bottom = point1.longitude;
                top = point2.longitude;
            } else {
                left = point2.latitude;
                right = point1.latitude;
                bottom = point2.longitude;
                top = point1.longitude;
            }
        }

        if (point.latitude >= left && point.latitude <= right && point.longitude >= bottom && point.longitude <= top) {
            return true;
        }

        return false;
    }
}
