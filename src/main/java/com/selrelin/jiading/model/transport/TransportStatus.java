/*
 * Holds the finish state of one transport task: odd number, engineering code, car id, step id and
 * a list of FinishStatus entries, with plain getters and setters on top of BaseObject.
 */
package com.selrelin.jiading.model.transport;

import com.selrelin.jiading.model.cls.BaseObject;

import java.util.ArrayList;
import java.util.List;

public class TransportStatus extends BaseObject
{
	private String oddNum;
	private String engineeringCode;
	private int carId;
	private String stepId;
	private List<FinishStatus> list;

	public TransportStatus()
	{
		// Starts empty, so getList returns a list rather than null unless setList is given null.
		list = new ArrayList<>();
	}

	public String getOddNum()
	{
		return oddNum;
	}

	public void setOddNum(String oddNum)
	{
		this.oddNum = oddNum;
	}

	public String getEngineeringCode()
	{
		return engineeringCode;
	}

	public void setEngineeringCode(String engineeringCode)
	{
		this.engineeringCode = engineeringCode;
	}

	public int getCarId()
	{
		return carId;
	}

	public void setCarId(int carId)
	{
		this.carId = carId;
	}

	public String getStepId()
	{
		return stepId;
	}

	public void setStepId(String stepId)
	{
		this.stepId = stepId;
	}

	public List<FinishStatus> getList()
	{
		return list;
	}

	public void setList(List<FinishStatus> list)
	{
		this.list = list;
	}
}
