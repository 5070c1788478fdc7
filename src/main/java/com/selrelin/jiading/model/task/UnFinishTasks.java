/*
 * Holds the current unfinished task list for the whole process and tracks which task is selected.
 * setTasks replaces the list and re-runs init, which keeps the selected id if that task is still
 * present and otherwise selects the first task. An empty list clears the selection to 0 and makes
 * the lookups return null.
 */
package com.selrelin.jiading.model.task;

import com.selrelin.jiading.ui.fragment.task.UnFinishTaskFragment;
import com.selrelin.jiading.utils.common.NumberUtils;

import java.util.ArrayList;
import java.util.List;

public class UnFinishTasks {
	/**
	 * volatile lets the double-checked locking in getInstance hand a fully built object to other
	 * threads.
	 */
	private static volatile UnFinishTasks instance = null;
	private int selectTaskId = 0;
	private List<Task> tasks = null;
	private boolean hasTask = false;
	
	public UnFinishTasks() {
		tasks = new ArrayList<Task>();
		init();
	}
	
	public static UnFinishTasks getInstance() {
		if (instance == null) {
			synchronized (UnFinishTasks.class) {
				if (instance == null)
					instance = new UnFinishTasks();
			}
		}
		return instance;
	}
	
	public void setTasks(List<Task> tasks) {
		// Starts a page sync on a newly created fragment in a background thread before the list is
		// replaced; the two run concurrently.
		new Thread() {
			@Override
			public void run() {
				UnFinishTaskFragment fragment = new UnFinishTaskFragment();
				fragment.syncAllPages();
			}
		}.start();

		// Entries are copied into the held list, so later changes to the caller's list do not show
		// here.
		this.tasks.clear();
		this.tasks.addAll(tasks);

		init();
	}
	
	private void init() {
		if (tasks.size() >= 1) {
			hasTask = true;
			if (selectTaskId != 0) {
				boolean flag = false;
				for (Task task : tasks) {
					if (task.getId() == selectTaskId) {
						flag = true;
						break;
					}
				}
				if (!flag) {
					selectTaskId = tasks.get(0).getId();
				}
			} else {
				selectTaskId = tasks.get(0).getId();
			}
			// Each load runs both names through NumberUtils.replaceText, once with the ASCII and
			// once with the full-width opening bracket.
			for (Task task : tasks) {
				task.setProcessName(NumberUtils.replaceText(task.getProcessName(), "("));
				task.setProcessName(NumberUtils.replaceText(task.getProcessName(), "（"));
				task.setTaskName(NumberUtils.replaceText(task.getTaskName(), "("));
				task.setTaskName(NumberUtils.replaceText(task.getTaskName(), "（"));
			}
		} else {
			hasTask = false;
			selectTaskId = 0;
		}
	}
	
	public boolean isHasTask() {
		return hasTask;
	}
	
	public int getSelectTaskId() {
		return selectTaskId;
	}
	
	public Task getSelectTask() {
		if (!hasTask)
			return null;
		// If the selected id is not in the list, for example after setSelectTask with an unknown
		// id, init falls back to the first task.
		Task task = getTask(selectTaskId);
		if (task == null) {
			init();
			task = getTask(selectTaskId);
		}
		return task;
	}
	
	public void setSelectTask(int taskId) {
		this.selectTaskId = taskId;
	}
	
	public Task getTask(int taskId) {
		if (!hasTask)
			return null;
		Task task = null;
		for (Task t : tasks) {
			if (taskId == t.getId()) {
				task = t;
				break;
			}
		}
		return task;
	}
	
	public String getTaskName(int taskId) {
		Task task = getTask(taskId);
		if (task == null)
			return "";
		return task.getTaskName();
	}
	
	/**
	 * Returns the live internal list, not a copy.
	 */
	public List<Task> getTasks() {
		return tasks;
	}
	
	public String getSelectTaskName() {
		return getTaskName(getSelectTaskId());
	}
	
}
