/*
 * Geographic range of a project: an east-south corner, a west-north corner, a center point, the
 * project code and an engineering version number. The class stores these as given and checks
 * neither that the corners are ordered nor that the center lies between them.
 */
package com.selrelin.jiading.model.user;

public class ProRange {
	private String proCode;
	/**
	 * Each corner is two separate doubles, and nothing is derived from them here.
	 */
	private double eastSouthLat;
	private double eastSouthLng;
	private double westNorthLat;
	private double westNorthLng;
	/**
	 * The center is stored on its own, not worked out from the corners.
	 */
	private double centerLng;
	private double centerLat;
	/**
	 * Starts at 0 and keeps that value when the source gives none, since the default constructor
	 * runs the initializer.
	 */
	private int proEngVersion = 0;

	public double getWestNorthLat() {
		return westNorthLat;
	}

	public void setWestNorthLat(double westNorthLat) {
		this.westNorthLat = westNorthLat;
	}

	public double getCenterLng() {
		return centerLng;
	}

	public void setCenterLng(double centerLng) {
		this.centerLng = centerLng;
	}

	public double getEastSouthLat() {
		return eastSouthLat;
	}

	public void setEastSouthLat(double eastSouthLat) {
		this.eastSouthLat = eastSouthLat;
	}

	public String getProCode() {
		return proCode;
	}

	public void setProCode(String proCode) {
		this.proCode = proCode;
	}

	public double getWestNorthLng() {
		return westNorthLng;
	}

	public void setWestNorthLng(double westNorthLng) {
		this.westNorthLng = westNorthLng;
	}

	public double getEastSouthLng() {
		return eastSouthLng;
	}

	public void setEastSouthLng(double eastSouthLng) {
		this.eastSouthLng = eastSouthLng;
	}

	public double getCenterLat() {
		return centerLat;
	}

	public void setCenterLat(double centerLat) {
		this.centerLat = centerLat;
	}

	public int getProEngVersion() {
		return proEngVersion;
	}

	public void setProEngVersion(int proEngVersion) {
		this.proEngVersion = proEngVersion;
	}
}
