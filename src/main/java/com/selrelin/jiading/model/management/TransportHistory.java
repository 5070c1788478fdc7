/*
 * Holds one row of a transport history list. It carries the waybill number, the mixing station,
 * the project short name, the driver account id, and the times the form was accepted, transport
 * began, transport ended and the order finished. Every member passes its value through unchanged,
 * with no defaults or derived values.
 */
package com.selrelin.jiading.model.management;

/**
 * 查询运输历史列表
 *
 */
public class TransportHistory {
	/**
	 * No alternate name is declared here, unlike acceptFormTime in TransportDetail, so this field
	 * and its accessors keep only the accpetFormTime spelling.
	 */
	private String accpetFormTime;
	private String finishedTime;
	private String mixingStationName;
	private String engineeringShortName;
	private String oddNum;
	private int driverAccountId;
	private String transBeginTime;
	private String transEndTime;

	public int getDriverAccountId() {
		return driverAccountId;
	}

	public void setDriverAccountId(int driverAccountId) {
		this.driverAccountId = driverAccountId;
	}

	public String getEngineeringShortName() {
		return engineeringShortName;
	}

	public void setEngineeringShortName(String engineeringShortName) {
		this.engineeringShortName = engineeringShortName;
	}

	public String getMixingStationName() {
		return mixingStationName;
	}

	public void setMixingStationName(String mixingStationName) {
		this.mixingStationName = mixingStationName;
	}

	public String getAccpetFormTime() {
		return accpetFormTime;
	}

	public void setAccpetFormTime(String accpetFormTime) {
		this.accpetFormTime = accpetFormTime;
	}

	public String getFinishedTime() {
		return finishedTime;
	}

	public void setFinishedTime(String finishedTime) {
		this.finishedTime = finishedTime;
	}

	public String getOddNum() {
		return oddNum;
	}

	public void setOddNum(String oddNum) {
		this.oddNum = oddNum;
	}

	public String getTransBeginTime() {
		return transBeginTime;
	}

	public void setTransBeginTime(String transBeginTime) {
		this.transBeginTime = transBeginTime;
	}

	public String getTransEndTime() {
		return transEndTime;
	}

	public void setTransEndTime(String transEndTime) {
		this.transEndTime = transEndTime;
	}
}
