/*
 * Holds one task record with plain getters and setters and no logic of its own. UnFinishTasks
 * keeps a list of these, finds and selects them by id, and rewrites taskName and processName
 * through NumberUtils each time the list is loaded. Times such as addTime, taskBeginTime,
 * taskEndTime and useTime are held as strings and are never parsed here.
 */
package com.selrelin.jiading.model.task;

import com.selrelin.jiading.model.cls.BaseJsonObject;

public class Task extends BaseJsonObject {

	private int noticeTimes;
	private String addTime;
	private String engineeringCode;
	private long stepId;
	/**
	 * Read and state values are plain ints; no range or allowed values are checked in this class.
	 */
	private int isRead;
	private String taskBeginTime;
	private int taskState;
	private long processId;
	private String engineeringName;
	private String taskName;
	/**
	 * Key that UnFinishTasks uses for lookup and selection; that class uses 0 to mean no task is
	 * selected.
	 */
	private int id;
	private int taskOptUser;
	private String taskEndTime;
	private String processName;
	private int taskType;
	private String useTime;
	private String templateCodeDetails;
	private String templateCodeForm;

	private String engineeringShortName;

	/**
	 * Both flags default to false and change only through their setters.
	 */
	private boolean mergeState = false;

	private boolean isOffline = false;
	public int getNoticeTimes() {return noticeTimes;}

	public void setNoticeTimes(int noticeTimes) {this.noticeTimes = noticeTimes;}

	public String getAddTime() {return addTime;}

	public void setAddTime(String addTime) {this.addTime = addTime;}

	public String getEngineeringCode() {
		return engineeringCode;
	}

	public void setEngineeringCode(String engineeringCode) {
		this.engineeringCode = engineeringCode;
	}

	public long getStepId() {
		return stepId;
	}

	public void setStepId(long stepId) {
		this.stepId = stepId;
	}

	public int getIsRead() {
		return isRead;
	}

	public void setIsRead(int isRead) {
		this.isRead = isRead;
	}

	public String getTaskBeginTime() {
		return taskBeginTime;
	}

	public void setTaskBeginTime(String taskBeginTime) {
		this.taskBeginTime = taskBeginTime;
	}

	public int getTaskState() {
		return taskState;
	}

	public void setTaskState(int taskState) {
		this.taskState = taskState;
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

	public String getUseTime() {
		return useTime;
	}

	public void setUseTime(String useTime) {
		this.useTime = useTime;
	}

	public String getTaskName() {
		return taskName;
	}

	/**
	 * UnFinishTasks.init calls this twice per task, each time passing back the result of
	 * NumberUtils.replaceText on the current name.
	 */
	public void setTaskName(String taskName) {
		this.taskName = taskName;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTaskOptUser() {
		return taskOptUser;
	}

	public void setTaskOptUser(int taskOptUser) {
		this.taskOptUser = taskOptUser;
	}

	public String getTaskEndTime() {
		return taskEndTime;
	}

	public void setTaskEndTime(String taskEndTime) {
		this.taskEndTime = taskEndTime;
	}

	public String getProcessName() {
		return processName;
	}

	/**
	 * Rewritten the same way as taskName whenever UnFinishTasks loads a list.
	 */
	public void setProcessName(String processName) {
		this.processName = processName;
	}

	public int getTaskType() {
		return taskType;
	}

	public void setTaskType(int taskType) {
		this.taskType = taskType;
	}

	public String getTemplateCodeDetails() {
		return templateCodeDetails;
	}

	public String getTemplateCodeForm() {
		return templateCodeForm;
	}

	public String getEngineeringShortName() {
		return engineeringShortName;
	}

	public void setEngineeringShortName(String engineeringShortName) {
		this.engineeringShortName = engineeringShortName;
	}

	public void setTemplateCodeDetails(String templateCodeDetails) {
		this.templateCodeDetails = templateCodeDetails;
	}

	public void setTemplateCodeForm(String templateCodeForm) {
		this.templateCodeForm = templateCodeForm;
	}

	public boolean isMergeState() {
		return mergeState;
	}

	public void setMergeState(boolean mergeState) {
		this.mergeState = mergeState;
	}

	public boolean isOffline() {
		return isOffline;
	}

	/**
	 * The accessor pair is isOffline/setOffline, while the field keeps the is prefix.
	 */
	public void setOffline(boolean offline) {
		isOffline = offline;
	}
}
