/*
 * Keeps a queue of offline requests, saves it as a JSON array in the current user's offline.dat,
 * and resends it from a background thread. The constructor loads the saved queue, then starts the
 * thread; addOfflineData appends items not already queued by key. Every five seconds, when the
 * network is up, the thread walks the queue from last to first, uploads any offline photos an item
 * names, posts the item, drops it on success and saves the queue. release clears the run flag and
 * the singleton.
 */
package com.selrelin.jiading.model.tunnel;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.cls.ResponseFormat;
import com.selrelin.jiading.model.config.UploadFileResult;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.RunFlagThread;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.PhotoUploader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReportOfflineLog {

	/**
	 * volatile makes the double-checked lock in getInstance publish a fully built instance.
	 */
	private static volatile ReportOfflineLog instance = null;
	private List<OfflineData> list = null;

	private RunFlagThread baseThread = null;

	public ReportOfflineLog() {
		list = Collections.synchronizedList(new ArrayList<OfflineData>());
		// Loading before init means the sender thread starts with the saved queue.
		loadSaveData();
		init();
	}

	public static ReportOfflineLog getInstance() {
		if (instance == null) {
			synchronized (ReportOfflineLog.class) {
				if (instance == null) {
					instance = new ReportOfflineLog();
				}
			}
		}
		return instance;
	}

	/**
	 * The loop stops at its next run-flag check; the next getInstance builds a new object that
	 * reloads the file and starts a new thread.
	 */
	public void release() {
		if (baseThread != null) {
			baseThread.setRunFlag(false);
			baseThread = null;
		}
		instance = null;
	}

	public void addOfflineData(OfflineData od) {
		synchronized (list) {
			boolean bExist = false;
			// Null or empty keys skip the duplicate check and are always added; with a non-empty
			// key, a second item keyed A is ignored.
			if (!TextUtils.isEmpty(od.getKey())) {
				for (OfflineData data : list) {
					if (od.getKey().equals(data.getKey())) {
						bExist = true;
						break;
					}
				}
			}
			if (!bExist) {
				list.add(od);
				saveData();
			}
		}
	}

	/**
	 * True means the item can be dropped: a success response or code 30136. A null or undecodable
	 * response, or any other code, returns false and the item stays queued.
	 */
	private boolean postOfflineData(OfflineData data) {
		HttpUtils http = new HttpUtils(data.getApiId());
		String data_format = JsonFormat.encodeJsonFormat(ToolUtils.parseJsonObject(data.getData()));
		String response = http.postApiSync(data.getApiId(), data_format);
		if (response == null) {
			ToolUtils.logError("server response null," + http.getErrorMessage());
			return false;
		} else {
			ResponseFormat rf = (ResponseFormat) JsonFormat.decodeJsonFormat(response);
			if (rf == null) {
				ToolUtils.logError("server response format error," + http.getErrorMessage());
				return false;
			} else if (rf.isSuccess()) {
				ToolUtils.doNothing("send offline log success");
				return true;
			} else if (rf.getCode() == 30136) { // 重复进行的
				ToolUtils.doNothing("resend offline log success");
				return true;
			}
			return false;
		}
	}

	private void loadSaveData() {
		String data = FileManager.getInstance().readFromFiles(SystemConfig.username + File.separator + "offline.dat");
		if (data == null) {
			return;
		}

		List<?> listCache = JsonFormat.decodeArrayData(data, OfflineData.class);
		if (listCache == null) {
			return;
		}

		// Cleared only after a successful decode, so a missing or unreadable file leaves the list
		// untouched.
		list.clear();
		for (Object obj : listCache) {
			list.add((OfflineData) obj);
		}
	}

	private void saveData() {
		synchronized (list) {
			// An empty queue deletes the file rather than writing an empty array.
			if (list.size() > 0) {
				JSONArray arr = new JSONArray();
				for (OfflineData data : list) {
					ToolUtils.appendJsonObject(arr, ToolUtils.parseJsonObject(new Gson().toJson(data)));
				}
				String data_format = arr.toString();
				FileManager.getInstance().createDir(SystemConfig.username);
				FileManager.getInstance().writeFile(SystemConfig.username + File.separator + "offline.dat", data_format);
			} else {
				FileManager.getInstance().deleteFromFiles(SystemConfig.username + File.separator + "offline.dat");
			}
		}
	}

	private void init() {
		baseThread = new RunFlagThread() {
			@Override
			public void run() {
				setRunFlag(true);
				while (getRunFlag()) {

					if (list.size() > 0 && AppConfig.isNetworkAvailable()) {
						// Walking from the end lets remove(i) run without shifting indexes not yet
						// visited.
						for (int i = list.size() - 1; i >= 0; i--) {
							OfflineData data = list.get(i);
							String strData = data.getData();
							// Items mentioning both .jpg and offline upload their photos before
							// posting; any failure waits five seconds and moves on to the next
							// item.
							if (strData.contains(".jpg") && strData.contains("offline")) {// 任务图片离线
								if (submitOfflinePhotos(data)) {
									if (postOfflineData(data)) {
										list.remove(i);
									} else {
										ToolUtils.sleepMillis(5000);
									}
								} else {
									ToolUtils.sleepMillis(5000);
								}
							} else {
								if (postOfflineData(data)) {
									list.remove(i);
								} else {
									ToolUtils.sleepMillis(5000);
								}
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

	/**
	 * Returns false only when an upload fails; data with no form array returns true. Each form
	 * entry whose parsReallyValue holds offline .jpg paths has its existing files uploaded and
	 * then deleted locally. The value is replaced by the results' local URLs joined with commas,
	 * so a,b becomes url1,url2, and the item's data is then rewritten from the edited JSON.
	 */
	private boolean submitOfflinePhotos(OfflineData data) {
		JSONObject json_obj = ToolUtils.parseJsonObject(data.getData());
		if (!json_obj.has("form")) {
			return true;
		}
		JSONArray form_arr = ToolUtils.getJsonArray(json_obj, "form");
		if (form_arr == null || form_arr.length() == 0) {
			return true;
		}

		for (int j = 0; j < form_arr.length(); j++) {
			JSONObject form_obj = ToolUtils.getJsonObject(form_arr, j);
			if (form_obj.has("parsReallyValue")) {
				String photos = ToolUtils.getJsonString(form_obj, "parsReallyValue");
				if (!TextUtils.isEmpty(photos) && photos.contains(".jpg") && photos.contains("offline")) {// 任务图片离线
					String[] strs = photos.split(",");
					List<File> photo_list = new ArrayList<File>();
					for (int i = 0; i < strs.length; i++) {
						File file = new File(strs[i]);
						if (file.exists() && file.isFile()) {
							photo_list.add(file);// 不存在的文件不处理
						}
					}

					PhotoUploader pUploader = new PhotoUploader(photo_list);
					if (!pUploader.uploadAll()) {// 上传失败
						return false;
					}
					List<UploadFileResult> photo_url_list = pUploader.getResults();

					for (File file : photo_list) {
						FileStorage.deleteFile(file);
					}

					String p_url = "";
					for (int i = 0; i < photo_url_list.size(); i++) {
						UploadFileResult photo_url = photo_url_list.get(i);
						if (i == 0) {
							p_url += photo_url.getLocalUrl();
						} else {
							p_url += "," + photo_url.getLocalUrl();
						}
					}
					ToolUtils.putJsonString(form_obj, "parsReallyValue", p_url);
					data.setData(json_obj.toString());// 重新生成数据
				}
			}
		}
		return true;
	}
}
