/*
 * Holds one material line of a check statistic: material code, name and unit, design and yk
 * quantities with their ratios, a ck ratio and a weight. It only stores and returns values through
 * plain accessors, and nothing here computes a ratio from the quantities.
 */
package com.selrelin.jiading.model.road;

public class RoadCheckStatisticMa {

	private String materialCode;
	private double designQuantity;
	private double sjRadio;

	private double ykQuantity;
	/**
	 * Text, unlike sjRadio and ckRatio, which are doubles, so code that formats or compares ratios
	 * must handle the two kinds differently.
	 */
	private String ykRatio;

	private double ckRatio;

	private String materialName;
	/**
	 * Null until set; unlike the unit getters elsewhere in this package, getUnit here does not
	 * replace null with an empty string.
	 */
	private String unit;
	private double materialWeight;

	public String getYkRatio() {
		return ykRatio;
	}

	public void setYkRatio(String ykRatio) {
		this.ykRatio = ykRatio;
	}

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public String getUnit() {
		return unit;
	}

	public void setUnit(String unit) {
		this.unit = unit;
	}

	public double getMaterialWeight() {
		return materialWeight;
	}

	public void setMaterialWeight(double materialWeight) {
		this.materialWeight = materialWeight;
	}

	public double getCkRatio() {
		return ckRatio;
	}

	public void setCkRatio(double ckRatio) {
		this.ckRatio = ckRatio;
	}

	public String getMaterialCode() {
		return materialCode;
	}

	public void setMaterialCode(String materialCode) {
		this.materialCode = materialCode;
	}

	public double getSjRadio() {
		return sjRadio;
	}

	public void setSjRadio(double sjRadio) {
		this.sjRadio = sjRadio;
	}

	public double getDesignQuantity() {
		return designQuantity;
	}

	public void setDesignQuantity(double designQuantity) {
		this.designQuantity = designQuantity;
	}

	public double getYkQuantity() {
		return ykQuantity;
	}

	public void setYkQuantity(double ykQuantity) {
		this.ykQuantity = ykQuantity;
	}

}
