/*
 * Serializable holder for one tunnel work point, made of an integer type, two TunnelPointBean
 * areas and a list of TunnelDeviceBean entries.
 */
package com.selrelin.jiading.model.tunnel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

//隧道工点模型
public class TunnelWorkPointBean implements Serializable {
	private int type;
	private TunnelPointBean getArea, pushArea;
	/**
	 * Starts as an empty list and has no setter, so callers fill it by adding to the list
	 * getDeviceList returns.
	 */
	private List<TunnelDeviceBean> deviceList = new ArrayList<>();

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public TunnelPointBean getGetArea() {
		return getArea;
	}

	public void setGetArea(TunnelPointBean getArea) {
		this.getArea = getArea;
	}

	public TunnelPointBean getPushArea() {
		return pushArea;
	}

	public void setPushArea(TunnelPointBean pushArea) {
		this.pushArea = pushArea;
	}

	public List<TunnelDeviceBean> getDeviceList() {
		return deviceList;
	}
}
