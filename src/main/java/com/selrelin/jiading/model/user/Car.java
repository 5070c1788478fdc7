/*
 * Mutable vehicle entity built on BaseObject. It holds ids, code, name, image, number, type name
 * and a state as plain fields with getters and setters.
 */
package com.selrelin.jiading.model.user;

import com.selrelin.jiading.model.cls.BaseObject;

/**
 * 车辆实体类
 */
public class Car extends BaseObject {
	/**
	 * Both ids are ints that read 0 until set.
	 */
	private int carId;
	private int deviceId;
	private String carCode;
	private String carName;
	/**
	 * The image is only a string reference. Nothing here loads or checks it.
	 */
	private String carImage;
	private String carNum;
	private String carTypeName;
	private int state;

	public String getCarCode() {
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

	public String getCarNum() {
		return carNum;
	}

	public void setCarNum(String carNum) {
		this.carNum = carNum;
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

	public int getDeviceId() {
		return deviceId;
	}

	/**
	 * Copies the value straight into carId without validation.
	 */
	public void setCarId(int car_id) {
		this.carId = car_id;
	}

	public void setDeviceId(int deviceId) {
		this.deviceId = deviceId;
	}
}
