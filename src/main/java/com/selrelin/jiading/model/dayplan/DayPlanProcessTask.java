/*
 * Holds one process task of a day plan as a process code, a checked flag and a list of FormItem
 * rows. Every derived getter calls getParameterValue with a fixed key, so the rows act as a
 * key-value store keyed by each item's para.
 */
package com.selrelin.jiading.model.dayplan;

import com.selrelin.jiading.model.management.FormItem;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class DayPlanProcessTask {
	/**
	 * 工序code编码
	 */
	private String processCode;
	/*
	 * 当前工序任务是否选中
	 */
	private boolean isChecked;
	/**
	 * 当前工序的所有属性数据
	 */
	private List<FormItem> data = new ArrayList<>();


	public String getProcessCode() {
		return processCode;
	}

	public void setProcessCode(String processCode) {
		this.processCode = processCode;
	}

	public boolean isChecked() {
		return isChecked;
	}

	public void setChecked(boolean checked) {
		isChecked = checked;
	}

	public List<FormItem> getData() {
		return data;
	}
	public void setData(List<FormItem> data) {
		this.data = data;
	}

	/**
	 * The key looked up is dayPlanId, not id.
	 */
	public String getId(){
		return getParameterValue("dayPlanId");
	}
	public String getEngineeringCode(){
		return getParameterValue("engineeringCode");
	}
	public String getEngineeringName(){
		return getParameterValue("engineeringName");
	}
	public String getDesignConcreteMark(){
		return getParameterValue("sysref:designConcreteMark");
	}

	public String getEngineeringShortName() {
		return getParameterValue("engineeringShortName");
	}
	/**
	 * The processId text is passed to ToolUtils.parseIntOrDefault with 0 as the fallback argument,
	 * and the int result widens to long.
	 */
	public long getProcessId(){
		return ToolUtils.parseIntOrDefault(getParameterValue("processId"),0);
	}
	public String getProcessName() {
		return getParameterValue("processName");
	}
	/**
	 * Scans the rows in order, and the first row whose para matches wins, so later duplicates are
	 * ignored. With no match, or if the scan throws (for example after setData(null)), the empty
	 * string is returned. A matched null value is appended as the text "null".
	 */
	public String getParameterValue(String parameterName){
		StringBuilder p = new StringBuilder();
		try {
			for (int i = 0; i < data.size(); i++) {
				if ((data.get(i).getPara()!=null) &&data.get(i).getPara().equals(parameterName)) {
					p.append(data.get(i).getParsConfigValue());
					break;
				}
			}
		} catch (Exception e) {
		}
		return p.toString();
	}
}
