/*
 * Holds one asphalt mixture detail record as flat mutable state: design figures, measured figures,
 * material identity, status numbers and two flags. No method derives or validates anything; each
 * getter hands back the stored field and each setter overwrites it. Any link between design and
 * real values, such as designQuantity against realQuantity, must be kept by the code that fills
 * the bean. Until set, numeric fields read 0, the two booleans read false and the String fields
 * read null, so callers have to treat those defaults as unset.
 */
package com.selrelin.jiading.model.road;

public class RoadAsphaltMixtureDetailBean {

	/**
	 * Record key; it reads 0 until setId is called, so a stored 0 cannot be told apart from a
	 * missing id.
	 */
	private int id;
	private double designQuantity;
	private double sjRadio;
	private double designWeight;

	private double ykQuantity;
	/**
	 * Held as text while the neighbouring quantities and ckRatio are doubles, so any arithmetic on
	 * it needs parsing first, and a null or non-numeric value would fail at that point rather than
	 * here.
	 */
	private String ykRatio;
	private double useConcrete;

	/**
	 * A plain int with no range check; 0 is both the default and a value a caller can store.
	 */
	private int mixingStation;

	/**
	 * Design width, height and length are Strings while realLength is a double, so comparing
	 * design size against real size needs the design text parsed first.
	 */
	private String designWidth;
	private double ckRatio;
	private int maxDoDensity;
	private String designHeight;

	/**
	 * Status code accepted as any int; this class defines no allowed values.
	 */
	private int state;

	/**
	 * realWidth stays text even though realLength beside it is a double.
	 */
	private String realWidth; // 实际宽度
	private double realLength; // 实际长度

	/**
	 * Both speReportPl and isSplit are ints, not booleans, so callers compare them to numbers;
	 * setIsSplit accepts any value, not only 0 or 1.
	 */
	private int speReportPl;
	private int isSplit;

	private double warnCoefficient;
	private double designRamming;

	private double bulkDensity;
	private String materialCode;
	private String designLength;
	private double containWater; // 含水率
	private double materialWeight;
	private double receiveMateFact; // 实测料清
	private double bestPitchContent; // 最佳沥青含量
	private double actualMaxDensity; // 实测密度
	private double constMixRateId;
	private String materialName;
	private String processCode;
	private String engineeringCode;
	private double realQuantity;

	private boolean lqMixMaterial; // 默认false
	private boolean swMixMaterial; // 默认false

	/**
	 * The two waterless weights are ints while realContainWaterWeight and materialWeight are
	 * doubles, so the waterless fields hold only whole numbers.
	 */
	private int designWaterlessWeight; // 设计无水重量
	private double realContainWaterWeight; // 实际含水量
	private int realWaterlessWeight; // 实际无水量
	private double planConcrete;

	/**
	 * sjRadio, designWeight, ykQuantity and ykRatio have getters but no setters in this class, so
	 * they keep their defaults unless they are filled without going through a method.
	 */
	public double getSjRadio() {
		return sjRadio;
	}

	public double getDesignWeight() {
		return designWeight;
	}

	public double getYkQuantity() {
		return ykQuantity;
	}

	public String getYkRatio() {
		return ykRatio;
	}

	public int getDesignWaterlessWeight() {
		return designWaterlessWeight;
	}

	public void setDesignWaterlessWeight(int designWaterlessWeight) {
		this.designWaterlessWeight = designWaterlessWeight;
	}

	public double getPlanConcrete() {
		return planConcrete;
	}

	public void setPlanConcrete(double planConcrete) {
		this.planConcrete = planConcrete;
	}

	public double getRealQuantity() {
		return realQuantity;
	}

	public void setRealQuantity(double realQuantity) {
		this.realQuantity = realQuantity;
	}

	public double getMaterialWeight() {
		return materialWeight;
	}

	public void setMaterialWeight(double materialWeight) {
		this.materialWeight = materialWeight;
	}

	public boolean isLqMixMaterial() {
		return lqMixMaterial;
	}

	public void setLqMixMaterial(boolean lqMixMaterial) {
		this.lqMixMaterial = lqMixMaterial;
	}

	public String getEngineeringCode() {
		return engineeringCode;
	}

	public void setEngineeringCode(String engineeringCode) {
		this.engineeringCode = engineeringCode;
	}

	public boolean isSwMixMaterial() {
		return swMixMaterial;
	}

	public void setSwMixMaterial(boolean swMixMaterial) {
		this.swMixMaterial = swMixMaterial;
	}

	public int getRealWaterlessWeight() {
		return realWaterlessWeight;
	}

	public void setRealWaterlessWeight(int realWaterlessWeight) {
		this.realWaterlessWeight = realWaterlessWeight;
	}

	public double getDesignQuantity() {
		return designQuantity;
	}

	public void setDesignQuantity(double designQuantity) {
		this.designQuantity = designQuantity;
	}

	public double getUseConcrete() {
		return useConcrete;
	}

	public void setUseConcrete(double useConcrete) {
		this.useConcrete = useConcrete;
	}

	public int getMixingStation() {
		return mixingStation;
	}

	public void setMixingStation(int mixingStation) {
		this.mixingStation = mixingStation;
	}

	/**
	 * Returns the raw text, or null until setDesignWidth is called.
	 */
	public String getDesignWidth() {
		return designWidth;
	}

	public void setDesignWidth(String designWidth) {
		this.designWidth = designWidth;
	}

	public double getCkRatio() {
		return ckRatio;
	}

	public void setCkRatio(double ckRatio) {
		this.ckRatio = ckRatio;
	}

	public int getMaxDoDensity() {
		return maxDoDensity;
	}

	public void setMaxDoDensity(int maxDoDensity) {
		this.maxDoDensity = maxDoDensity;
	}

	public String getDesignHeight() {
		return designHeight;
	}

	public void setDesignHeight(String designHeight) {
		this.designHeight = designHeight;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getState() {
		return state;
	}

	public void setState(int state) {
		this.state = state;
	}

	public String getRealWidth() {
		return realWidth;
	}

	public void setRealWidth(String realWidth) {
		this.realWidth = realWidth;
	}

	public int getSpeReportPl() {
		return speReportPl;
	}

	public void setSpeReportPl(int speReportPl) {
		this.speReportPl = speReportPl;
	}

	public int getIsSplit() {
		return isSplit;
	}

	public void setIsSplit(int isSplit) {
		this.isSplit = isSplit;
	}

	public double getWarnCoefficient() {
		return warnCoefficient;
	}

	public void setWarnCoefficient(int warnCoefficient) {
		this.warnCoefficient = warnCoefficient;
	}

	public double getBulkDensity() {
		return bulkDensity;
	}

	public void setBulkDensity(int bulkDensity) {
		this.bulkDensity = bulkDensity;
	}

	public String getMaterialCode() {
		return materialCode;
	}

	public void setMaterialCode(String materialCode) {
		this.materialCode = materialCode;
	}

	public String getDesignLength() {
		return designLength;
	}

	public void setDesignLength(String designLength) {
		this.designLength = designLength;
	}

	public double getReceiveMateFact() {
		return receiveMateFact;
	}

	public void setReceiveMateFact(int receiveMateFact) {
		this.receiveMateFact = receiveMateFact;
	}

	public double getActualMaxDensity() {
		return actualMaxDensity;
	}

	public void setActualMaxDensity(int actualMaxDensity) {
		this.actualMaxDensity = actualMaxDensity;
	}

	public double getConstMixRateId() {
		return constMixRateId;
	}

	public void setConstMixRateId(int constMixRateId) {
		this.constMixRateId = constMixRateId;
	}

	public String getMaterialName() {
		return materialName;
	}

	public void setMaterialName(String materialName) {
		this.materialName = materialName;
	}

	public String getProcessCode() {
		return processCode;
	}

	public void setProcessCode(String processCode) {
		this.processCode = processCode;
	}

	public double getDesignRamming() {
		return designRamming;
	}

	public void setDesignRamming(int designRamming) {
		this.designRamming = designRamming;
	}

	public double getContainWater() {
		return containWater;
	}

	public void setContainWater(int containWater) {
		this.containWater = containWater;
	}

	public double getBestPitchContent() {
		return bestPitchContent;
	}

	public void setBestPitchContent(int bestPitchContent) {
		this.bestPitchContent = bestPitchContent;
	}

	public double getRealLength() {
		return realLength;
	}

	public void setRealLength(double realLength) {
		this.realLength = realLength;
	}

	public double getRealContainWaterWeight() {
		return realContainWaterWeight;
	}

	public void setRealContainWaterWeight(int realContainWaterWeight) {
		this.realContainWaterWeight = realContainWaterWeight;
	}

}
