/*
 * Mutable statistics for one mechanical device type: its id, code and capacity unit, a transport
 * volume, a distance and a trip count, plus the TunnelDeviceOrderBean records behind them. The
 * class computes none of these values itself.
 */
package com.selrelin.jiading.model.tunnel;

import java.util.List;

//一种类型的机械设备
public class TypeDeviceStatisticBean {
	/**
	 * Not initialized, so getList returns null until setList is called.
	 */
	private List<TunnelDeviceOrderBean> list;
	private int mechanical_id;
	private String capacity_unit;
	private String mechanical_code;
	/**
	 * The volume and distance are stored as given. Nothing here checks their sign or relates them
	 * to each other or to the list.
	 */
	private double transport_volume;
	private double distance;
	/**
	 * An int that stays 0 when it is never set.
	 */
	private int transport_num;

	public List<TunnelDeviceOrderBean> getList() {
		return list;
	}

	public void setList(List<TunnelDeviceOrderBean> list) {
		this.list = list;
	}

	public double getTransport_volume() {
		return transport_volume;
	}

	public void setTransport_volume(double transport_volume) {
		this.transport_volume = transport_volume;
	}

	public double getDistance() {
		return distance;
	}

	public void setDistance(double distance) {
		this.distance = distance;
	}

	public int getMechanical_id() {
		return mechanical_id;
	}

	public void setMechanical_id(int mechanical_id) {
		this.mechanical_id = mechanical_id;
	}

	public String getCapacity_unit() {
		return capacity_unit;
	}

	public void setCapacity_unit(String capacity_unit) {
		this.capacity_unit = capacity_unit;
	}

	public String getMechanical_code() {
		return mechanical_code;
	}

	public void setMechanical_code(String mechanical_code) {
		this.mechanical_code = mechanical_code;
	}

	public int getTransport_num() {
		return transport_num;
	}

	public void setTransport_num(int transport_num) {
		this.transport_num = transport_num;
	}
}
