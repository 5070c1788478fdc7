/*
 * Tracks how long an account has been online on the current day and keeps that state in a JSON
 * file named after the account. The constructor loads the saved state. appContinueRun,
 * appTotalOnline and setOnline each change the fields and then save at once. Days are told apart
 * by comparing DateUtils.formatDate strings for now and lastTime, and a day change resets the
 * total to 0.
 */
package com.selrelin.jiading.model.user;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.FileManager;

public class OnlineTime {
	private long lastTime = 0; //上次更新时间
	private long onlineTime = 0;
	private boolean isOnline = false;
	/**
	 * Static, so Gson leaves it out of the saved JSON. The file name is account followed by this
	 * suffix.
	 */
	private static final String fileName = "_online.info";
	private String account;

	public OnlineTime(String account) {
		this.account = account;
		// Must come after account is assigned, because load builds the file name from it.
		load();
	}

	public long getLastTime() {
		return lastTime;
	}

	public long getOnlineTime() {
		return onlineTime;
	}

	public void appContinueRun() {
		// Clears yesterday's total but adds no elapsed time, then marks the account offline and
		// restamps lastTime.
		if (!isSameDay()) {
			onlineTime = 0;
		}
		isOnline = false;
		lastTime = System.currentTimeMillis();
		save();
	}

	private boolean isSameDay() {
		// With lastTime 0, as after an empty file, the record formats to the epoch date and so
		// never matches today.
		String nowTime = DateUtils.formatDate(System.currentTimeMillis());
		String record = DateUtils.formatDate(lastTime);
		return nowTime.equals(record);
	}

	public void appTotalOnline() {
		if (isSameDay()) {
			// For example, 3600000 stored, lastTime 10:00 and now 10:30 gives 5400000. Time from
			// before midnight is dropped when the day has changed.
			onlineTime = onlineTime + (System.currentTimeMillis() - lastTime);
		} else {
			onlineTime = 0;
		}
		lastTime = System.currentTimeMillis();
		save();
	}

	private void load() {
		// Locks on the class, so loads and saves from every instance take turns on the file.
		synchronized (OnlineTime.class) {
			String content = FileManager.getInstance().readFromFiles(account + fileName);
			if (TextUtils.isEmpty(content)) {
				lastTime = 0;
				onlineTime = 0;
				isOnline = false;
				return;
			}
			// Gson builds this temporary object without calling the constructor when no
			// no-argument constructor exists, so load does not recurse.
			OnlineTime time = new Gson().fromJson(content, OnlineTime.class);
			if (time == null) {
				lastTime = 0;
				onlineTime = 0;
				isOnline = false;
				return;
			}
			lastTime = time.lastTime;
			onlineTime = time.onlineTime;
			isOnline = time.isOnline;
		}
	}

	private void save() {
		synchronized (OnlineTime.class) {
			// Serializes the instance fields, including account, lastTime, onlineTime and
			// isOnline.
			String content = new Gson().toJson(this, OnlineTime.class);
			FileManager.getInstance().writeFile(account + fileName, content);
		}
	}

	public long getRunTime() {
		// For example, while online with onlineTime 600000 and lastTime five minutes ago, it
		// returns 900000.
		return isOnline ? (onlineTime + System.currentTimeMillis() - lastTime) : onlineTime;
	}

	public boolean isOnline() {
		return isOnline;
	}

	public void setOnline(boolean online) {
		// Changes only the flag and saves. lastTime and onlineTime stay as they were.
		isOnline = online;
		save();
	}

	public String getOnlineStatus() {
		return isOnline ? "在线" : "离线";
	}
}
