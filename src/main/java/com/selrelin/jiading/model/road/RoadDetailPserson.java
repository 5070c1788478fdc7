/*
 * Holds the names attached to one detail view: production line, receiver, operator, factory and
 * material member. All of them are Strings with plain accessors and are null until set.
 */
package com.selrelin.jiading.model.road;

public class RoadDetailPserson {

	private String prodLineName;
	private String receiveName;
	private String optName;
	private String factoryName;
	/**
	 * Spelled materialMembeName, and callers must use the matching getMaterialMembeName and
	 * setMaterialMembeName.
	 */
	private String materialMembeName;

	public String getProdLineName() {
		return prodLineName;
	}

	public void setProdLineName(String prodLineName) {
		this.prodLineName = prodLineName;
	}

	public String getReceiveName() {
		return receiveName;
	}

	public void setReceiveName(String receiveName) {
		this.receiveName = receiveName;
	}

	public String getOptName() {
		return optName;
	}

	public void setOptName(String optName) {
		this.optName = optName;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public void setFactoryName(String factoryName) {
		this.factoryName = factoryName;
	}

	public String getMaterialMembeName() {
		return materialMembeName;
	}

	public void setMaterialMembeName(String materialMembeName) {
		this.materialMembeName = materialMembeName;
	}

}
