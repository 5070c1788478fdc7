/*
 * Mutable request data naming a start and an end job point, an engineering code and the ids of the
 * mechanical devices involved.
 */
package com.selrelin.jiading.model.tunnel;

import java.util.List;

public class UpdateTunnelDevice {
	/**
	 * Both job point ids are ints that default to 0, so an unset point looks the same as an
	 * explicit 0.
	 */
	private int startJobPoint;

	private int terminusJobPoint;

	private String engineeringCode;
	/**
	 * Has no initial value, so getMechanicalId returns null until setMechanicalId is called.
	 */
	private List<Integer> mechanicalId;

	public List<Integer> getMechanicalId() {
		return mechanicalId;
	}

	public void setMechanicalId(List<Integer> mechanicalId) {
		this.mechanicalId = mechanicalId;
	}

	public String getEngineeringCode() {
		return engineeringCode;
	}

	public void setEngineeringCode(String engineeringCode) {
		this.engineeringCode = engineeringCode;
	}

	public int getStartJobPoint() {
		return startJobPoint;
	}

	public void setStartJobPoint(int startJobPoint) {
		this.startJobPoint = startJobPoint;
	}

	public int getTerminusJobPoint() {
		return terminusJobPoint;
	}

	public void setTerminusJobPoint(int terminusJobPoint) {
		this.terminusJobPoint = terminusJobPoint;
	}
}
