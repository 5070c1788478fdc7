/*
 * Vehicle data read from server responses. Its @SerializedName alternates let one class take
 * either car-style or mechanical-style keys. getCarCode swaps an empty code for placeholder text,
 * and isBusy turns the int flag into a boolean.
 */
package com.selrelin.jiading.model.user;

import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.model.cls.BaseObject;

/**
 * 车辆实体类
 */
public class ResponseCar extends BaseObject {
	/**
	 * Filled from whichever of "carId", "mechanicalInfoId" or "mechanicalId" the JSON holds, and
	 * written back as "carId".
	 */
	@SerializedName(value = "carId", alternate = {"mechanicalInfoId", "mechanicalId"})
	private int carId;
	@SerializedName(value = "carCode", alternate = "mechanicalCode")
	private String carCode;
	/**
	 * Unlike carCode, the mechanical key is the primary name here, so serializing writes
	 * "mechanicalName".
	 */
	@SerializedName(value = "mechanicalName", alternate = "carName")
	private String carName;
	@SerializedName(value = "carImage", alternate = "mechanicalImages")
	private String carImage;
	@SerializedName(value = "mechanicalTypeName", alternate = "carTypeName")
	private String carTypeName;
	private int state;
	/**
	 * Has no alternate name, so it is read only from an "isBusy" key. It stays 0, meaning not
	 * busy, when that key is absent.
	 */
	private int isBusy;
	@SerializedName(value = "carIcon", alternate = "mechanicalIcon")
	private String carIcon;

	/**
	 * A null or empty code is replaced by placeholder text and stored in the field, so later reads
	 * and serialization see that text too.
	 */
	public String getCarCode() {
		if (TextUtils.isEmpty(carCode)) {
			carCode = "车辆编号缺失";
		}
		return carCode;
	}

	public void setCarCode(String carCode) {
		this.carCode = carCode;
	}

	public String getCarName() {
		return carName;
	}

	public void setCarName(String carName) {
		this.carName = carName;
	}

	public String getCarImage() {
		return carImage;
	}

	public void setCarImage(String carImage) {
		this.carImage = carImage;
	}

	public String getCarTypeName() {
		return carTypeName;
	}

	public void setCarTypeName(String carTypeName) {
		this.carTypeName = carTypeName;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public int getCarId() {
		return carId;
	}

	public void setCarId(int car_id) {
		this.carId = car_id;
	}

	/**
	 * Any nonzero value counts as busy: 2 gives true and 0 gives false.
	 */
	public boolean isBusy() {
		return isBusy == 0 ? false : true;
	}

	public String getCarIcon() {
		return carIcon;
	}

	public void setCarIcon(String carIcon) {
		this.carIcon = carIcon;
	}

	public int getIsBusy() {
		return isBusy;
	}

	public void setIsBusy(int isBusy) {
		this.isBusy = isBusy;
	}

}
