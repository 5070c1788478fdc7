/*
 * Holds display text about a task's engineering process: begin time, process name, realName,
 * centerStump, concrete mark, design quantity, project short name, mixing station and mix ratio
 * id, all as strings. Only getDesignQuantity adds any logic. Every field is public, so reading a
 * field directly skips the default that this getter supplies.
 */
package com.selrelin.jiading.model.management;

import android.text.TextUtils;

public class TaskEngineerInfo {

	public String processBeginTime;
	public String processName;
	public String realName;
	public String centerStump;
	public String concreteDesignMark;
	public String designQuantity;
	public String engineeringShortName;//工程名称
	public String mixingStation;//拌和站名
	public String constMixRateId;

	public String getMixingStation() {
		return mixingStation;
	}

	public void setMixingStation(String mixingStation) {
		this.mixingStation = mixingStation;
	}

	public String getConstMixRateId() {
		return constMixRateId;
	}

	public void setConstMixRateId(String constMixRateId) {
		this.constMixRateId = constMixRateId;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getProcessName() {
		return processName;
	}

	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public String getProcessBeginTime() {
		return processBeginTime;
	}

	public void setProcessBeginTime(String processBeginTime) {
		this.processBeginTime = processBeginTime;
	}

	public String getCenterStump() {
		return centerStump;
	}

	public void setCenterStump(String centerStump) {
		this.centerStump = centerStump;
	}

	public String getConcreteDesignMark() {
		return concreteDesignMark;
	}

	public void setConcreteDesignMark(String concreteDesignMark) {
		this.concreteDesignMark = concreteDesignMark;
	}

	public String getEngineeringShortName() {
		return engineeringShortName;
	}

	public void setEngineeringShortName(String engineeringShortName) {
		this.engineeringShortName = engineeringShortName;
	}

	/**
	 * A null or empty quantity is replaced by "0" and written back into the field, so after the
	 * first call even direct field access sees "0". For example, a JSON response without
	 * designQuantity yields "0" here rather than null.
	 */
	public String getDesignQuantity() {
		if (TextUtils.isEmpty(designQuantity)) {
			designQuantity = "0";
		}
		return designQuantity;
	}

	public void setDesignQuantity(String designQuantity) {
		this.designQuantity = designQuantity;
	}
}
