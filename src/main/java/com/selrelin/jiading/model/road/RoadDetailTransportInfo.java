/*
 * Holds the transport figures of one detail view: average and standard haul, order count, total
 * and surplus weight, production begin and end times, an opening flag, a state code and a unit
 * label. Values are stored as given, and getUnit is the only method that alters a value, replacing
 * null with an empty string.
 */
package com.selrelin.jiading.model.road;

import com.google.gson.annotations.SerializedName;

public class RoadDetailTransportInfo {

	private double avgHaul;
	private int orderCount;

	private double standardHaul;
	private double totalWeight;

	private String prodBeginTime;
	private  String prodEndTime;
	/**
	 * The accessors are isOpeningState and setOpeningState, but Gson maps by field name, so the
	 * JSON key is "isOpeningState".
	 */
	private boolean isOpeningState;
	/**
	 * Starts at 1, not 0, so an object that is never given a state reads as 1.
	 */
	private int state = 1;

	private double surplusWeight;

	/**
	 * Written as "unit", read from "unit" or "capacityUnit", and empty when neither key is
	 * present; getUnit turns a later null into "".
	 */
	@SerializedName(value = "unit", alternate = "capacityUnit")
	private String unit = "";//计量单位

	public String getUnit() {
		if(unit==null){
			unit = "";
		}
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public double getSurplusWeight() {
		return surplusWeight;
	}

	public void setSurplusWeight(double surplusWeight) {
		this.surplusWeight = surplusWeight;
	}

	public double getAvgHaul() {
		return avgHaul;
	}

	public void setAvgHaul(double avgHaul) {
		this.avgHaul = avgHaul;
	}

	public int getOrderCount() {
		return orderCount;
	}

	public void setOrderCount(int orderCount) {
		this.orderCount = orderCount;
	}

	public double getStandardHaul() {
		return standardHaul;
	}

	public void setStandardHaul(double standardHaul) {
		this.standardHaul = standardHaul;
	}

	public double getTotalWeight() {
		return totalWeight;
	}

	public void setTotalWeight(double totalWeight) {
		this.totalWeight = totalWeight;
	}

	public String getProdBeginTime() {
		return prodBeginTime;
	}

	public String getProdEndTime() {
		return prodEndTime;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public void setProdEndTime(String prodEndTime) {
		this.prodEndTime = prodEndTime;
	}

	public void setProdBeginTime(String prodBeginTime) {
		this.prodBeginTime = prodBeginTime;
	}

	public boolean isOpeningState() {
		return isOpeningState;
	}

	public void setOpeningState(boolean isOpeningState) {
		this.isOpeningState = isOpeningState;
	}

}
