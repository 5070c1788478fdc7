/*
 * Carries the criteria for a filtered, ordered search: a keyword, a date range with an enable
 * flag, six FilterKey filters, and an order key with an ascending flag. The constructor sets every
 * string to empty and every filter to a new FilterKey, so a fresh instance has no null field. The
 * setters replace values directly without checks, so a caller can still put null back into any
 * field.
 */
package com.selrelin.jiading.model.management;

import com.selrelin.jiading.model.cls.BaseObject;
import com.selrelin.jiading.model.management.task_monitor.FilterKey;

public class SearchObject extends BaseObject{
	/**
	 * The field initializers and the constructor assign the same values. The constructor body runs
	 * after the initializers, so it is what decides the starting state.
	 */
	private String key="";
	private String fromDate="";
	private String toDate="";
	private FilterKey status;//任务单状态
	private FilterKey engineeringType;//类型
	private FilterKey childEngineeringType;//子类型
	private FilterKey processName;//工序名称
	private FilterKey engineeringCode;//工程编码
	private FilterKey workAreaCode;//工作区
	/**
	 * The two enable flags are stored apart from the values they go with, so setting orderKey or a
	 * date does not switch on orderEnable or dateEnable.
	 */
	private boolean dateEnable=false;//开始 结束的上限选取按钮是否启用
	private boolean orderEnable=false;//顺序是否有效
	private String orderKey = "";
	private boolean orderIsAsc = true;//升序还是降序

	public SearchObject() {
		this.key = "";
		this.fromDate = "";
		this.toDate = "";
		this.dateEnable = false;
		this.orderEnable = false;
		this.orderKey = "";
		this.orderIsAsc = true;

		// Each filter gets its own FilterKey instance, so changing one filter object never alters
		// another. Each instance is given an empty pars key through setParsKey.
		this.status = new FilterKey();
		status.setParsKey("");
		this.engineeringType = new FilterKey();
		engineeringType.setParsKey("");
		this.childEngineeringType = new FilterKey();
		childEngineeringType.setParsKey("");
		this.processName = new FilterKey();
		processName.setParsKey("");
		this.engineeringCode = new FilterKey();
		engineeringCode.setParsKey("");
		this.workAreaCode = new FilterKey();
		workAreaCode.setParsKey("");
	}

	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getFromDate() {
		return fromDate;
	}
	public void setFromDate(String fromDate) {
		this.fromDate = fromDate;
	}
	public String getToDate() {
		return toDate;
	}
	public void setToDate(String toDate) {
		this.toDate = toDate;
	}
	public FilterKey getStatus() {
		return status;
	}
	public void setStatus(FilterKey status) {
		this.status = status;
	}
	public FilterKey getEngineeringType() {
		return engineeringType;
	}
	public void setEngineeringType(FilterKey engineeringType) {
		this.engineeringType = engineeringType;
	}
	public FilterKey getChildEngineeringType() {
		return childEngineeringType;
	}
	public void setChildEngineeringType(FilterKey childEngineeringType) {
		this.childEngineeringType = childEngineeringType;
	}
	public FilterKey getProcessName() {
		return processName;
	}
	public void setProcessName(FilterKey processName) {
		this.processName = processName;
	}
	public FilterKey getEngineeringCode() {
		return engineeringCode;
	}
	public void setEngineeringCode(FilterKey engineeringCode) {
		this.engineeringCode = engineeringCode;
	}
	public void setWorkAreaCode(FilterKey workAreaCode) {
		this.workAreaCode = workAreaCode;
	}
	public FilterKey getWorkAreaCode() {
		return workAreaCode;
	}
	public void setDateEnable(boolean dateEnable) {
		this.dateEnable = dateEnable;
	}
	public boolean isDateEnable() {
		return dateEnable;
	}

	public String getOrderKey() {
		return orderKey;
	}

	public boolean isOrderEnable() {
		return orderEnable;
	}

	public boolean isOrderIsAsc() {
		return orderIsAsc;
	}

	public void setOrderEnable(boolean orderEnable) {
		this.orderEnable = orderEnable;
	}

	public void setOrderIsAsc(boolean orderIsAsc) {
		this.orderIsAsc = orderIsAsc;
	}

	public void setOrderKey(String orderKey) {
		this.orderKey = orderKey;
	}

}
