/*
 * Describes one step of a transport task screen: ids, an event name, an operation type, spoken and
 * button texts, tips, points of interest and two flags. Each of the three constructors first
 * writes the same defaults, then overwrites some of them with its arguments. Which constructor ran
 * decides optType. Fields that a constructor does not overwrite keep the defaults, and poiList is
 * set only by the first constructor.
 */
package com.selrelin.jiading.model.transport;

import com.selrelin.jiading.model.gps.PoiNode;

import java.util.List;

public class TransportStep
{
	private String stepId;
	private String eventName;
	/**
	 * Set only by the constructors or by setOptType: 1 or 2 from the first constructor, 4 or 5
	 * from the second, and always 3 from the third.
	 */
	private int optType;
	private String ttsText;
	private String btnText;
	private String tip;
	private String animationText;
	private String otherTip;//其它提示
	private List<PoiNode> poiList;
	private boolean isCanClose;//是否可以关闭界面
	private boolean isNeedPicture;//是否需要拍照

	/**
	 * optType is 2 when isStartOrEnd is true and otherwise stays 1. The arguments replace the
	 * defaults even when null, so a null btnText leaves the button text null rather than at its
	 * default.
	 */
	public TransportStep(String stepId, String eventName, boolean isStartOrEnd, List<PoiNode> poiList, String btnText, String ttsText)
	{
		// This default block is the same as in the other two constructors, so a changed default
		// must be changed in all three.
		this.stepId = "";
		this.eventName = "";
		optType = 1;
		this.ttsText = "";
		this.btnText = "确认提交";
		tip = "（当前施工部位）";
		animationText = "正在装罐中，请等待";
		otherTip = "";
		isCanClose = false;
		isNeedPicture = false;

		this.stepId = stepId;
		this.eventName = eventName;

		if (isStartOrEnd)
		{
			optType = 2;
		}

		this.ttsText = ttsText;
		this.poiList = poiList;
		this.btnText = btnText;
	}

	/**
	 * starttime is stored as ttsText. eventName stays empty and poiList stays null.
	 */
	public TransportStep(String stepId, String btnText, String starttime, boolean isStart)
	{
		this.stepId = "";
		eventName = "";
		optType = 1;
		ttsText = "";
		this.btnText = "确认提交";
		tip = "（当前施工部位）";
		animationText = "正在装罐中，请等待";
		otherTip = "";
		isCanClose = false;
		isNeedPicture = false;

		if (isStart)
		{
			optType = 4;
		}
		else
		{
			optType = 5;
		}

		this.stepId = stepId;
		ttsText = starttime;
		this.btnText = btnText;
	}

	public TransportStep(String stepId, String eventName, String btnText, String ttsText)
	{
		this.stepId = "";
		this.eventName = "";
		optType = 1;
		this.ttsText = "";
		this.btnText = "确认提交";
		tip = "（当前施工部位）";
		animationText = "正在装罐中，请等待";
		otherTip = "";
		isCanClose = false;
		isNeedPicture = false;

		this.eventName = eventName;
		optType = 3;
		this.stepId = stepId;
		this.ttsText = ttsText;
		this.btnText = btnText;
	}

	public String getStepId()
	{
		return stepId;
	}

	public void setStepId(String stepId)
	{
		this.stepId = stepId;
	}

	public int getOptType()
	{
		return optType;
	}

	public void setOptType(int optType)
	{
		this.optType = optType;
	}

	public String getTtsText()
	{
		return ttsText;
	}

	public void setTtsText(String ttsText)
	{
		this.ttsText = ttsText;
	}

	public String getBtnText()
	{
		return btnText;
	}

	public void setBtnText(String btnText)
	{
		this.btnText = btnText;
	}

	public List<PoiNode> getPoiList()
	{
		return poiList;
	}

	public void setPoiList(List<PoiNode> poiList)
	{
		this.poiList = poiList;
	}

	public String getAnimationText()
	{
		return animationText;
	}

	public void setAnimationText(String animationText)
	{
		this.animationText = animationText;
	}

	public String getTip()
	{
		return tip;
	}

	public void setTip(String tip)
	{
		this.tip = tip;
	}

	public String getOtherTip()
	{
		return otherTip;
	}

	public void setOtherTip(String otherTip)
	{
		this.otherTip = otherTip;
	}

	public String getEventName()
	{
		return eventName;
	}

	public void setEventName(String eventName)
	{
		this.eventName = eventName;
	}

	public boolean isCanClose()
	{
		return isCanClose;
	}

	public void setCanClose(boolean isCanClose)
	{
		this.isCanClose = isCanClose;
	}

	public boolean isNeedPicture()
	{
		return isNeedPicture;
	}

	public void setNeedPicture(boolean isNeedPicture)
	{
		this.isNeedPicture = isNeedPicture;
	}
}
