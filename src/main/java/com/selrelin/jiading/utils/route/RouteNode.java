/*
 * Map point carrying a sequence number and a cost, ordered by ascending cost so that nodes can be
 * sorted or queued cheapest first.
 */
package com.selrelin.jiading.utils.route;

import com.baidu.mapapi.model.LatLng;

public class RouteNode  implements Comparable{
    private LatLng position; // 坐标点的经纬度
    private int order; // 结点序号
    private double cost; // 用于排序比较的代价
    public RouteNode(){}

    /**
     * Raw Comparable, so the argument is cast and anything other than a RouteNode throws
     * ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return this.compareCost((RouteNode)o);
    }

    public void setCost(double cost) {
        this.cost = cost;
    }

    public LatLng getPosition() {
        return position;
    }

    public void setPosition(LatLng latLon) {
        this.position = latLon;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    /**
     * A NaN cost fails both tests and compares as greater than anything.
     */
    public int compareCost(RouteNode node) {
        if (this.cost < node.cost) {
            return -1;
        } else if (this.cost == node.cost) {
            return 0;
        } else {
            return 1;
        }
    }
}
