/*
 * Queues transport-log records in a per-user file and posts them to the server from a background
 * thread until each one is accepted. The constructor loads the saved queue before it starts the
 * worker. addReportData replaces any queued record with the same odd number and rewrites the file.
 * Each worker pass posts a snapshot of the queue, removes the accepted records, rewrites or
 * deletes the file, then sleeps 5 s. After construction, changes to the shared list run under this
 * object's monitor; release clears the run flag the loop checks and drops the singleton.
 */
package com.selrelin.jiading.model.transport;

import android.text.TextUtils;

import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.cls.ResponseFormat;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.RunFlagThread;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportTransportLog
{
	/**
	 * Volatile, so a thread that sees a non-null value in the unlocked check of getInstance also
	 * sees a fully built object.
	 */
	private static volatile ReportTransportLog instance = null;

	private List<ReportData> list = null;

	private RunFlagThread baseThread = null;

	public ReportTransportLog()
	{
		list = new ArrayList<>();
		loadSaveData();
		init();
	}

	public static ReportTransportLog getInstance()
	{
		if (instance == null)
		{
			synchronized (ReportTransportLog.class)
			{
				if (instance == null)
				{
					instance = new ReportTransportLog();
				}
			}
		}
		return instance;
	}

	public void release()
	{
		if (baseThread != null)
		{
			baseThread.setRunFlag(false);
			baseThread = null;
		}

		instance = null;
	}

	/**
	 * Keeps one record per odd number. Earlier matches are removed back to front so that no match
	 * is skipped, then data is appended and the whole queue is saved. Example: the queue [A1, B1]
	 * plus A2 with A's number gives [B1, A2]. The odd number of data must be non-null, since
	 * equals is called on it.
	 */
	public synchronized void addReportData(ReportData data)
	{
		for (int i = list.size() - 1; i >= 0; i--)
		{
			if (data.getOddNum().equals(list.get(i).getOddNum()))
			{
				list.remove(i);
			}
		}

		list.add(data);
		saveData();
	}

	/**
	 * Returns true only when the server gives a parsable answer that reports success. A null or
	 * unparsable answer is logged; a refused one returns false without logging.
	 */
	private boolean postTransportData(ReportData data)
	{
		String json = JsonFormat.encodeJsonFormatByBean(data, ReportData.class);
		JSONObject object = ToolUtils.parseJsonObject(json);
		if (object.has("taskEndTime"))
		{
			// an empty end time is not sent at all
			if (TextUtils.isEmpty(ToolUtils.getJsonString(object, "taskEndTime")))
			{
				object.remove("taskEndTime");
			}

			json = object.toString();
		}

		HttpUtils utils = new HttpUtils(URLManager.Report_Common_Transport_Log.action);
		String response = utils.postApiSync(URLManager.Report_Common_Transport_Log.action, json);
		if (response == null)
		{
			ToolUtils.logError("server response null," + utils.getRequestInfo());
			return false;
		}

		ResponseFormat responseFormat = (ResponseFormat) JsonFormat.decodeJsonFormat(response);
		if (responseFormat == null)
		{
			ToolUtils.logError("server response format error," + utils.getRequestInfo());
			return false;
		}

		if (!responseFormat.isSuccess())
		{
			return false;
		}

		ToolUtils.doNothing("send transport log success");
		return true;
	}

	private void loadSaveData()
	{
		String json = FileManager.getInstance().readFromFiles(SystemConfig.username + File.separator + "transport.dat");
		if (json == null)
		{
			return;
		}

		List<ReportData> dataList = JsonFormat.decodeArrayData(json, ReportData.class);
		if (dataList == null)
		{
			return;
		}

		list.clear();
		for (ReportData item : dataList)
		{
			list.add(item);
		}
	}

	/**
	 * Writes the whole queue as one JSON array. An empty queue deletes the file instead, so no old
	 * records are loaded again later.
	 */
	private synchronized void saveData()
	{
		if (list.size() > 0)
		{
			JSONArray array = ToolUtils.toJsonArray(list);
			String json = array.toString();
			FileManager.getInstance().createDir(SystemConfig.username);
			FileManager.getInstance().writeFile(SystemConfig.username + File.separator + "transport.dat", json);
		}
		else
		{
			FileManager.getInstance().deleteFromFiles(SystemConfig.username + File.separator + "transport.dat");
		}
	}

	private void init()
	{
		baseThread = new RunFlagThread()
		{
			@Override
			public void run()
			{
				setRunFlag(true);

				while (getRunFlag())
				{
					if (list.size() > 0)
					{
						// Iterates a copy backwards, so entries added or removed meanwhile do not
						// shift entries still to be visited. Each failed post waits 5 s, so three
						// failures add 15 s to the pass.
						List<ReportData> pending;
						synchronized (ReportTransportLog.this)
						{
							pending = new ArrayList<>(list);
						}
						for (int i = pending.size() - 1; i >= 0; i--)
						{
							ReportData item = pending.get(i);
							if (postTransportData(item))
							{
								synchronized (ReportTransportLog.this)
								{
									for (int j = list.size() - 1; j >= 0; j--)
									{
										// Compares by identity. If addReportData replaced this
										// record with a newer one of the same odd number during
										// the post, the newer one stays queued and is sent on a
										// later pass.
										if (list.get(j) == item)
										{
											list.remove(j);
										}
									}
								}
							}
							else
							{
								ToolUtils.sleepMillis(5000);
							}
						}
					}

					saveData();
					ToolUtils.sleepMillis(5000);
				}

				setRunFlag(false);
				super.run();
			}
		};

		baseThread.setName("ReportTransportLog->baseThread");
		baseThread.start();
	}
}
