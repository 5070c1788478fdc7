/*
 * Holds one mix-ratio record read from JSON. It carries an id, a project code, the time it was
 * added, the concrete mark and slump, a list of PouringRateItem entries and five density and
 * content measures stored as doubles. It extends BaseObject, and PouringTransport nests it under
 * its pouringRate field. Every member is a plain getter or setter, so values come back exactly as
 * Gson or a caller stored them.
 */
package com.selrelin.jiading.model.management;

import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.model.cls.BaseObject;

import java.util.List;

public class PouringRate extends BaseObject{
	private int id;
	private String proCode;
	private String addTime;
	private String concreteMark;
	private String concreteSlump;
	/**
	 * Gson reads the item list from whichever of these three JSON keys is present and writes it
	 * back under list, so responses that name the material array differently all fill this one
	 * field.
	 */
	@SerializedName(alternate = {"specificationsConstRatioMaterialEntities","materialList"}, value = "list")
	private List<PouringRateItem> list;
	/**
	 * The five doubles stay at 0.0 when the JSON omits them, so a zero may mean either an absent
	 * value or a real zero.
	 */
	private double actualMaxDensity;
	private double bestMoistureContent;
	private double bestPitchContent;
	private double bulkDensity;
	private double maxDoDensity;

	public String getAddTime() {
		return addTime;
	}

	public void setAddTime(String addTime) {
		this.addTime = addTime;
	}

	public String getConcreteMark() {
		return concreteMark;
	}

	public void setConcreteMark(String concreteMark) {
		this.concreteMark = concreteMark;
	}

	public String getConcreteSlump() {
		return concreteSlump;
	}

	public void setConcreteSlump(String concreteSlump) {
		this.concreteSlump = concreteSlump;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getProCode() {
		return proCode;
	}

	public void setProCode(String proCode) {
		this.proCode = proCode;
	}

	public List<PouringRateItem> getList() {
		return list;
	}

	public void setList(List<PouringRateItem> list) {
		this.list = list;
	}

	public double getActualMaxDensity() {
		return actualMaxDensity;
	}

	public void setActualMaxDensity(double actualMaxDensity) {
		this.actualMaxDensity = actualMaxDensity;
	}

	public void setBestMoistureContent(double bestMoistureContent) {
		this.bestMoistureContent = bestMoistureContent;
	}

	public double getBestMoistureContent() {
		return bestMoistureContent;
	}

	public void setBestPitchContent(double bestPitchContent) {
		this.bestPitchContent = bestPitchContent;
	}

	public double getBestPitchContent() {
		return bestPitchContent;
	}

	public void setBulkDensity(double bulkDensity) {
		this.bulkDensity = bulkDensity;
	}

	public double getBulkDensity() {
		return bulkDensity;
	}

	public void setMaxDoDensity(double maxDoDensity) {
		this.maxDoDensity = maxDoDensity;
	}

	public double getMaxDoDensity() {
		return maxDoDensity;
	}
}
