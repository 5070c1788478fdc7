/*
 * Holds one row of a check statistics list: engineering code, short name and type code, work area
 * codes and the time real output was last updated. All of these are Strings reached through plain
 * accessors.
 */
package com.selrelin.jiading.model.road;

public class RoadCheckStatisticsListBean {

	private String engineeringCode;
	private String engineeringShortName;
	/**
	 * One String even though the name is plural; nothing here splits it.
	 */
	private String workAreaCodes;
	private String engineeringTypeCode;

	/**
	 * Raw text; this class does no date parsing.
	 */
	private String realOutputUpdateTime;

	public String getRealOutputUpdateTime() {
		return realOutputUpdateTime;
	}

	public void setRealOutputUpdateTime(String realOutputUpdateTime) {
		this.realOutputUpdateTime = realOutputUpdateTime;
	}

	public String getEngineeringShortName() {
		return engineeringShortName;
	}

	public void setEngineeringShortName(String engineeringShortName) {
		this.engineeringShortName = engineeringShortName;
	}

	public String getEngineeringCode() {
		return engineeringCode;
	}

	public void setEngineeringCode(String engineeringCode) {
		this.engineeringCode = engineeringCode;
	}

	public String getWorkAreaCodes() {
		return workAreaCodes;
	}

	public void setWorkAreaCodes(String workAreaCodes) {
		this.workAreaCodes = workAreaCodes;
	}

	public String getEngineeringTypeCode() {
		return engineeringTypeCode;
	}

	public void setEngineeringTypeCode(String engineeringTypeCode) {
		this.engineeringTypeCode = engineeringTypeCode;
	}

}
