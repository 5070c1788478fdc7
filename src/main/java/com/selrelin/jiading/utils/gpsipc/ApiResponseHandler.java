/*
 * Handles HTTP results for token refresh, user info and POI data, and reports them to one
 * ApiCallback set by setCallback. Requests queued with the inherited addHttpRequest return through
 * onSuccess or onFail, which branch on the request action and write results into SystemConfig,
 * UserInfo and PoiData. A background polling thread can also fetch POI data with its own requests
 * until PoiData reports a successful load. Callback calls are skipped while no callback is set.
 */
package com.selrelin.jiading.utils.gpsipc;

import android.content.Context;

import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.gps.PoiNode;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.RunFlagThread;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.gps.PoiData;
import com.selrelin.jiading.utils.http.HttpUtils;

import java.util.List;

import org.json.JSONObject;

public class ApiResponseHandler extends ActivityHttpCallback {

	public interface ApiCallback {
		public void onApiListLoaded();

		public void onUserInfoLoaded();

		public void onError(String msg);

		public void onPoiLoaded();

		public void onPoiError(String msg);
	}

	private Context context;
	private ApiCallback callback;
	private RunFlagThread pollThread;

	public ApiResponseHandler(Context context) {
		super(null);
		this.context = context;
		this.pollThread = null;
	}

	@Override
	public void onFail(HttpUtils util, SimpleResult result) {
		// POI request failures go to onPoiError, and failures of any other action go to the
		// general onError.
		if (util.getAction() == URLManager.Get_Poi_Data.action)
			notifyPoiError(result.getMsg());
		else
			notifyError(result.getMsg());
	}

	@Override
	public void onSuccess(HttpUtils util, SimpleResult result) {
		// A response whose action matches none of the three branches is ignored.
		if (util.getAction() == URLManager.Refresh_Access_Token.action) {
			JSONObject json = ToolUtils.parseJsonObject(result.getData());
			if (json == null) {
				notifyError("服务器应答token格式出错");
				return;
			}
			if (!json.has("accessToken")) {
				notifyError("服务器应答token格式出错");
				return;
			}

			String token = ToolUtils.getJsonString(json, "accessToken");
			String refreshToken = ToolUtils.getJsonString(json, "refreshToken");
			int remoteExpireTime = ToolUtils.getJsonInt(json, "expireTime");
			// The server sends a relative lifetime, and adding the current seconds gives an
			// absolute expiry: now 1000 and expireTime 7200 give 8200.
			int expireTime = DateUtils.getNowSeconds() + remoteExpireTime;
			// A null token or a zero lifetime rejects the response before anything is stored.
			if (token == null || remoteExpireTime == 0) {
				notifyError("服务器应答token格式出错");
				return;
			}
			SystemConfig.token = token;
			SystemConfig.token = token;
			SystemConfig.expireTime = expireTime;
			SystemConfig.refreshToken = refreshToken;
			// Persists the new token set. This branch reports no success to the callback.
			SystemConfig.saveAll();
			ToolUtils.logInfo("user token updated");
		} else if (util.getAction() == URLManager.Get_User_Info.action) {
			// parse user info
			UserInfo info = (UserInfo) JsonFormat.decodeData(result.getData(), UserInfo.class);
			if (info == null) {
				notifyError("用户信息格式错误");
				return;
			}
			// save user info to file
			UserInfo.load();
			UserInfo.setInstance(info);
			UserInfo.save();
			if (callback != null)
				callback.onUserInfoLoaded();
		} else if (util.getAction() == URLManager.Get_Poi_Data.action) {
			List<PoiNode> list = JsonFormat.decodeArrayData(result.getData(), PoiNode.class);
			if (list == null) {
				notifyPoiError("获取POI数据格式出错");
				return;
			}
			// An empty list counts as a configuration error, so this path never stores an empty
			// list in PoiData.
			if (list.size() == 0) {
				notifyPoiError("POI记录数为0,数据配置错误");
				return;
			}
			PoiData.getInstance().setList(list);
			if (callback != null)
				callback.onPoiLoaded();
		}
	}

	@Override
	public void onFinish(HttpUtils util) {
		super.onFinish(util);
	}

	public void notifyError(String msg) {
		if (callback != null)
			callback.onError(msg);
	}
	
	public void notifyPoiError(String msg) {
		if (callback != null)
			callback.onPoiError(msg);
	}

	public void loadApiList() {
		// The listener is registered before the request, so the boolean outcome reaches
		// onApiListResult.
		HttpUtils.setOnApiListListener((result) -> this.onApiListResult(result));
		HttpUtils.requestApiList();
	}

	private void onApiListResult(boolean result) {
		if (callback != null) {
			if (result)
				callback.onApiListLoaded();
			else
				callback.onError("获取API列表失败");
		}
	}

	public void requestUserInfo() {
		SystemConfig.loadAccount();
		addHttpRequest(URLManager.Get_User_Info, ToolUtils.newJsonObject());
	}

	/**
	 * Makes a one-off request through the inherited queue. Its result arrives in onSuccess and
	 * notifies the callback.
	 */
	public void requestPoiData() {
		JSONObject json = ToolUtils.newJsonObject();
		ToolUtils.putJsonString(json, "proCode", AppConfig.proCode);
		addHttpRequest(URLManager.Get_Poi_Data, json);
	}

	public void  startPoiPolling() {
		// Returns while a poll thread is still running, so a second call does not start another
		// loop.
		if(pollThread!=null && pollThread.getRunFlag()) return;
		pollThread = new RunFlagThread(new Runnable() {
			@Override
			public void run() {
				// retry every 60 seconds until the POI data has loaded or polling is stopped
				while(true) {
					// Ends when polling is switched off or PoiData already holds a loaded list.
					// Otherwise it sends a request and waits up to 60 one-second sleeps, and a
					// cleared flag cuts the wait short.
					if(!pollThread.getRunFlag()) break;
					if(PoiData.getInstance().isLoadSuccess()) break;
					pollPoiData();
					for(int i = 0; i < 60; i++) {
						if(!pollThread.getRunFlag()) break;
						ToolUtils.sleepMillis(1000);
					}
				}
				// Clearing the flag when the loop ends lets a later startPoiPolling call start a
				// new thread.
				pollThread.setRunFlag(false);
			}
		});
		pollThread.setRunFlag(true);
		pollThread.start();
	}

	/**
	 * Posts the same body as requestPoiData on its own HttpUtils instead of the queue. Success
	 * goes to parsePoiResponse and failure goes to this handler's onFail.
	 */
	private void pollPoiData() {
		JSONObject json = ToolUtils.newJsonObject();
		ToolUtils.putJsonString(json, "proCode", AppConfig.proCode);
		String data = JsonFormat.encodeJsonFormat(json);
		HttpUtils util = new HttpUtils(4096);
		util.setOnSuccessListener((vutil,js)-> parsePoiResponse(vutil,js));
		util.setOnFailListener(this);
		util.postApiAsync(URLManager.Get_Poi_Data.action, data);
	}
	
	/**
	 * Accepts only a non-empty response with code 10000 whose data decodes to a non-empty list.
	 * Anything else is dropped without calling the callback, so the poll loop tries again after
	 * its wait.
	 */
	private static void parsePoiResponse(HttpUtils util, String json) {
		if(NumberUtils.isEmpty(json))return;
		SimpleResult result = SimpleResult.init(json);
		if(result==null)return;
		if(result.getCode()!=10000)return;
		try {
			List<PoiNode> list = JsonFormat.decodeArrayData(result.getData(), PoiNode.class);
			if (list == null)return;
			if (list.size() == 0)return;
			PoiData.getInstance().setList(list);
		} catch(Exception ex) {}
	}
	
	public void setCallback(ApiCallback callback) {
		this.callback = callback;
	}

}
