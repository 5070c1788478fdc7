/*
 * Carries a vehicle's base details: id, code, image string, rated load with its unit, type name,
 * model and factory date. Only the factory-date getter does more than return its field.
 */
package com.selrelin.jiading.model.device;

import android.text.TextUtils;

public class CarBaseInfo {

	private int mechanicalId;

	private String mechanicalCode;//车辆编号

	private String mechanicalImages;//车辆照片

	/**
	 * A float kept apart from its unit string; the class never combines the two.
	 */
	private float capacity;//额定载重

	private String capacityUnit;//载重单位

	private String mechanicalTypeName;//机械类型

	private String model;//型号

	private String outFactoryDate;// 出厂日期

	public int getMechanicalId() {
		return mechanicalId;
	}

	public void setMechanicalId(int mechanicalId) {
		this.mechanicalId = mechanicalId;
	}

	public String getMechanicalCode() {
		return mechanicalCode;
	}

	public void setMechanicalCode(String mechanicalCode) {
		this.mechanicalCode = mechanicalCode;
	}

	public String getMechanicalImages() {
		return mechanicalImages;
	}

	public void setMechanicalImages(String mechanicalImages) {
		this.mechanicalImages = mechanicalImages;
	}

	public float getCapacity() {
		return capacity;
	}

	public void setCapacity(float capacity) {
		this.capacity = capacity;
	}

	public String getCapacityUnit() {
		return capacityUnit;
	}

	public void setCapacityUnit(String capacityUnit) {
		this.capacityUnit = capacityUnit;
	}

	public String getMechanicalTypeName() {
		return mechanicalTypeName;
	}

	public void setMechanicalTypeName(String mechanicalTypeName) {
		this.mechanicalTypeName = mechanicalTypeName;
	}

	public String getModel() {
		return model;
	}

	public void setModel(String model) {
		this.model = model;
	}

	/**
	 * TextUtils.isEmpty is true for null or "". In that case "-" is written into the field and
	 * returned. For example, after setOutFactoryDate("") every later read gives "-", and the field
	 * no longer holds the empty value until a new date is set.
	 */
	public String getOutFactoryDate() {
		if(TextUtils.isEmpty(outFactoryDate)){
			outFactoryDate="-";
		}
		return outFactoryDate;
	}

	public void setOutFactoryDate(String outFactoryDate) {
		this.outFactoryDate = outFactoryDate;
	}
}
