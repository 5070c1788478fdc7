/*
 * Read-only weighing record: net, gross and tare weights as doubles, plus material, driver,
 * process number, weighing time, weigher and mechanical code as strings. It has getters only.
 */
package com.selrelin.jiading.model.tunnel;

//过磅信息类
public class WeighingInfo {
	/**
	 * Each weight is returned as stored. Net is not worked out from gross minus tare here.
	 */
	private double netWeight;
	private double grossWeight;
	private double tareWeight;
	private String materialName;
	private String driverAccount;
	private String processOdd;
	private String overWeightTime;
	private String weigher;
	private String mechanicalCode;

	public String getMaterialName() {
		return materialName;
	}

	public String getDriverAccount() {
		return driverAccount;
	}

	public String getProcessOdd() {
		return processOdd;
	}

	public String getOverWeightTime() {
		return overWeightTime;
	}

	public String getWeigher() {
		return weigher;
	}

	public String getMechanicalCode() {
		return mechanicalCode;
	}

	public double getGrossWeight() {
		return grossWeight;
	}

	public double getNetWeight() {
		return netWeight;
	}

	public double getTareWeight() {
		return tareWeight;
	}
}
