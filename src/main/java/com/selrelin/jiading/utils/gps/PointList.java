package com.selrelin.jiading.utils.gps;

import com.baidu.mapapi.model.LatLng;

/**
 * Holds four map points. The constructor and setters store the references as given, and any of
 * them may be null.
 */
public class PointList {
private LatLng point1;
private LatLng point2;
private LatLng point3;
private LatLng point4;
public PointList(LatLng point1, LatLng point2, LatLng point3, LatLng point4) {
	super();
	this.point1 = point1;
	this.point2 = point2;
	this.point3 = point3;
	this.point4 = point4;
}
public LatLng getPoint1() {
	return point1;
}
public void setPoint1(LatLng point1) {
	this.point1 = point1;
}
public LatLng getPoint2() {
	return point2;
}
public void setPoint2(LatLng point2) {
	this.point2 = point2;
}
public LatLng getPoint3() {
	return point3;
}
public void setPoint3(LatLng point3) {
	this.point3 = point3;
}
public LatLng getPoint4() {
	return point4;
}
public void setPoint4(LatLng point4) {
	this.point4 = point4;
}

}
