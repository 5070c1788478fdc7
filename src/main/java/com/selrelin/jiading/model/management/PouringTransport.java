/*
 * Describes one pouring plan for an apply form. It holds the designed, planned and used concrete
 * volumes, the mixing station, the process and engineering identifiers, its TransportOrder list
 * and the PouringRate mix ratio. Gson fills it from JSON, and two fields accept alternate key
 * names. The remaining state is set on the client: isChecked as a selection flag, and mergeState
 * with lastVolume, which record whether leftover tail concrete was merged into the order and how
 * much. Getters and setters only pass values through, and no method here computes anything.
 */
package com.selrelin.jiading.model.management;

import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.model.cls.BaseObject;

import java.util.List;

public class PouringTransport extends BaseObject{
	/**
	 * The volumes are floats, so a value like 12.5 keeps its fraction but loses precision beyond
	 * about seven significant digits.
	 */
	private float designConcrete;//设计混凝土方量
	private float planConcrete;//计划浇筑混凝土方量
	 private int lastVolumeState;//尾灰状态
	 private String mixingStationName;//搅拌站
	 /*
	 * 浇筑完成时间
	 * */
	private String pouringFinishTime;
	private int applyFormId;//申请单ID
	/*
	 * 砼标号
	 * */
	private String concreteDesignMark;
	private String engineeringCode;//工程编码
	private int sort;//排序字段
	private int planFlowId;//计划流水号
	private String parentEngineeringFullName;
	private float useConcrete;//使用混凝土方量
	private int mixingStation;//搅拌站ID
	private String processCode;
	private long processId;//工序ID
	private String engineeringName;//申请单大工程名称
	/**
	 * The order list is read from either transOrders or transportOrders and written back as
	 * transportOrders. If neither key appears, the list stays null, so a caller has to check it
	 * before iterating.
	 */
	@SerializedName(alternate = "transOrders", value ="transportOrders")
	private List<TransportOrder> transportOrders;
	private int constMixRateId;
	private String engineeringShortName;
	private String workBeginTime;
	/**
	 * The mix ratio is read from either constRate or pouringRates and serialized under
	 * pouringRates, even though the field itself is named pouringRate.
	 */
	@SerializedName(alternate = "constRate", value = "pouringRates")
	private PouringRate pouringRate;

	/**
	 * isChecked starts false and changes only through setChecked. It is an ordinary non-transient
	 * field, so Gson still reads and writes it under the key isChecked.
	 */
	private boolean isChecked = false;

	/**
	 * Gson builds the object through this no-argument constructor when one exists. As a result,
	 * lastVolume 0 and mergeState false are the values kept when the JSON lacks those keys, and
	 * they match the Java defaults for these field types.
	 */
	public PouringTransport() {
		lastVolume = 0;
		mergeState = false;
	}
	/**
	 * 是否合并了滞留尾灰的订单
	 */
	private boolean mergeState;

	/*
	 * 上次遗留下的尾灰
	 */
	private float lastVolume;

	public int getLastVolumeState() {
		return lastVolumeState;
	}

	public void setLastVolumeState(int lastVolumeState) {
		this.lastVolumeState = lastVolumeState;
	}

	public String getMixingStationName() {
		return mixingStationName;
	}

	public void setMixingStationName(String mixingStationName) {
		this.mixingStationName = mixingStationName;
	}

	public float getDesignConcrete() {
		return designConcrete;
	}

	public void setDesignConcrete(float designConcrete) {
		this.designConcrete = designConcrete;
	}

	public float getPlanConcrete() {
		return planConcrete;
	}

	public void setPlanConcrete(float planConcrete) {
		this.planConcrete = planConcrete;
	}

	public int getApplyFormId() {
		return applyFormId;
	}

	public void setApplyFormId(int applyFormId) {
		this.applyFormId = applyFormId;
	}

	public String getConcreteDesignMark() {
		return concreteDesignMark;
	}

	public void setConcreteDesignMark(String concreteDesignMark) {
		this.concreteDesignMark = concreteDesignMark;
	}

	public String getEngineeringCode() {
		return engineeringCode;
	}

	public void setEngineeringCode(String engineeringCode) {
		this.engineeringCode = engineeringCode;
	}

	public int getSort() {
		return sort;
	}

	public void setSort(int sort) {
		this.sort = sort;
	}

	public int getPlanFlowId() {
		return planFlowId;
	}

	public void setPlanFlowId(int planFlowId) {
		this.planFlowId = planFlowId;
	}

	public String getParentEngineeringFullName() {
		return parentEngineeringFullName;
	}

	public void setParentEngineeringFullName(String parentEngineeringFullName) {
		this.parentEngineeringFullName = parentEngineeringFullName;
	}

	public float getUseConcrete() {
		return useConcrete;
	}

	public void setUseConcrete(float useConcrete) {
		this.useConcrete = useConcrete;
	}

	public int getMixingStation() {
		return mixingStation;
	}

	public void setMixingStation(int mixingStation) {
		this.mixingStation = mixingStation;
	}

	public String getProcessCode() {
		return processCode;
	}

	public void setProcessCode(String processCode) {
		this.processCode = processCode;
	}

	public long getProcessId() {
		return processId;
	}

	public void setProcessId(long processId) {
		this.processId = processId;
	}

	public String getEngineeringName() {
		return engineeringName;
	}

	public void setEngineeringName(String engineeringName) {
		this.engineeringName = engineeringName;
	}

	public List<TransportOrder> getTransportOrders() {
		return transportOrders;
	}

	public void setTransportOrders(List<TransportOrder> transportOrders) {
		this.transportOrders = transportOrders;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public int getConstMixRateId() {
		return constMixRateId;
	}

	public void setConstMixRateId(int constMixRateId) {
		this.constMixRateId = constMixRateId;
	}

	public String getEngineeringShortName() {
		return engineeringShortName;
	}

	public void setEngineeringShortName(String engineeringShortName) {
		this.engineeringShortName = engineeringShortName;
	}

	public String getWorkBeginTime() {
		return workBeginTime;
	}

	public void setWorkBeginTime(String workBeginTime) {
		this.workBeginTime = workBeginTime;
	}
	public PouringRate getPouringRate() {
		return pouringRate;
	}

	public void setPouringRate(PouringRate pouringRate) {
		this.pouringRate = pouringRate;
	}

	public String getPouringFinishTime() {
		return pouringFinishTime;
	}

	public void setPouringFinishTime(String pouringFinishTime) {
		this.pouringFinishTime = pouringFinishTime;
	}

	public float getLastVolume() {
		return lastVolume;
	}

	/**
	 * lastVolume and mergeState are set independently, and nothing in this class keeps them in
	 * step with each other.
	 */
	public void setLastVolume(float lastVolume) {
		this.lastVolume = lastVolume;
	}

	public boolean isMergeState() {
		return mergeState;
	}

	public void setMergeState(boolean mergeState) {
		this.mergeState = mergeState;
	}
}
