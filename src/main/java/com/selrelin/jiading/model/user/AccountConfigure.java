/*
 * Mutable per-account settings: an attendance config id, default role and project, a GPS refresh
 * time, a beat interval, a clock-in count, version, platform and a check flag. Each field is a
 * plain getter and setter pair with no validation or linkage between fields.
 */
package com.selrelin.jiading.model.user;

public class AccountConfigure {
	/**
	 * Unlike the int accountId, this id is kept as a string.
	 */
	private String attendConfigId;
	private int accountId;
	/**
	 * The role code and its name are independent fields, and setting one leaves the other
	 * unchanged.
	 */
	private String defaultRole;
	private String defaultRoleName;
	private String defaultProCode;
	/**
	 * Both intervals are ints with no stated unit. Zero or negative values are accepted as given.
	 */
	private int gpsRefreshTime;
	private int beatInterval;
	private int clockinCount;
	/**
	 * Set separately from defaultProCode, so the two can disagree.
	 */
	private String defaultProName;
	private String version;
	private String platform;
	/**
	 * Follows the boolean bean convention, so its getter is isEnableCheck.
	 */
	private boolean enableCheck;

	public boolean isEnableCheck() {
		return enableCheck;
	}

	public void setEnableCheck(boolean enableCheck) {
		this.enableCheck = enableCheck;
	}

	public String getAttendConfigId() {
		return attendConfigId;
	}

	public void setAttendConfigId(String attendConfigId) {
		this.attendConfigId = attendConfigId;
	}

	public int getAccountId() {
		return accountId;
	}

	public void setAccountId(int accountId) {
		this.accountId = accountId;
	}

	public String getDefaultRole() {
		return defaultRole;
	}

	public void setDefaultRole(String defaultRole) {
		this.defaultRole = defaultRole;
	}

	public String getDefaultProCode() {
		return defaultProCode;
	}

	public void setDefaultProCode(String defaultProCode) {
		this.defaultProCode = defaultProCode;
	}

	public int getGpsRefreshTime() {
		return gpsRefreshTime;
	}

	public void setGpsRefreshTime(int gpsRefreshTime) {
		this.gpsRefreshTime = gpsRefreshTime;
	}

	public int getBeatInterval() {
		return beatInterval;
	}

	public void setBeatInterval(int beatInterval) {
		this.beatInterval = beatInterval;
	}

	public int getClockinCount() {
		return clockinCount;
	}

	public void setClockinCount(int clockinCount) {
		this.clockinCount = clockinCount;
	}

	public String getDefaultProName() {
		return defaultProName;
	}

	public void setDefaultProName(String defaultProName) {
		this.defaultProName = defaultProName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getPlatform() {
		return platform;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public String getDefaultRoleName() {
		return defaultRoleName;
	}

	public void setDefaultRoleName(String defaultRoleName) {
		this.defaultRoleName = defaultRoleName;
	}
}
