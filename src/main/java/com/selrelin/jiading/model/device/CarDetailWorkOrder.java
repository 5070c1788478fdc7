/*
 * Holds the summary of one vehicle work order: order number, vehicle id, short project name, load
 * with unit, end time and process id. These are plain fields with getters and setters and no
 * checks.
 */
package com.selrelin.jiading.model.device;

public class CarDetailWorkOrder {

	private String oddNum;  //工单编号

	private int mechanicalId;  //车辆id

	private String engineeringShortName; //工程名称简称

	/**
	 * Load is text here, unlike the float capacity in CarBaseInfo, so callers must parse it before
	 * any arithmetic.
	 */
	private String loadCapacity;  //载重

	private String capacityUnit;//载重单位

	private String endTime; //结束时间

	/**
	 * A long, matching the return type of DayPlanProcessTask.getProcessId.
	 */
	private long processId;  //流程id

	public String getOddNum() {
		return oddNum;
	}

	public void setOddNum(String oddNum) {
		this.oddNum = oddNum;
	}

	public int getMechanicalId() {
		return mechanicalId;
	}

	public void setMechanicalId(int mechanicalId) {
		this.mechanicalId = mechanicalId;
	}

	public String getEngineeringShortName() {
		return engineeringShortName;
	}

	public void setEngineeringShortName(String engineeringShortName) {
		this.engineeringShortName = engineeringShortName;
	}

	public String getLoadCapacity() {
		return loadCapacity;
	}

	public void setLoadCapacity(String loadCapacity) {
		this.loadCapacity = loadCapacity;
	}

	public String getCapacityUnit() {
		return capacityUnit;
	}

	public void setCapacityUnit(String capacityUnit) {
		this.capacityUnit = capacityUnit;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public long getProcessId() {
		return processId;
	}

	public void setProcessId(long processId) {
		this.processId = processId;
	}
}
