/*
 * Keeps a static table that maps numeric action codes to endpoint URLs, loaded either from a
 * cached file or from the server's system-API list, and sends JSON or form posts and multipart
 * uploads over OkHttp to those URLs. Each instance carries one action code, the URL, data and
 * error message of its last request, and optional success and fail listeners. Sync methods block
 * and return the body string or null, leaving the reason in errorMessage. Async methods enqueue
 * and send each outcome to the FailListener, to onError when none is set, or to the
 * SuccessListener. The URL table, cache directory and duplicate-request key/time are static and
 * shared by all instances; setCacheDir must run before loadApiList.
 */
package com.selrelin.jiading.utils.http;

import android.content.Context;
import android.text.TextUtils;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.ApiItem;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class HttpUtils {
    private static final String TAG = "HttpUtils";
    /**
     * Slot i holds the URL for action i+1000, because getApiUrl maps codes 1000..5999 onto
     * 0..4999; slots are null before the first load and "" after clearApiUrls.
     */
    private static String[] apiUrls = new String[5000];
    /**
     * Only one static listener exists; the last one set wins and is told the result of each
     * fetchApiList run.
     */
    private static ApiListListener apiListListener = null;
	private Context context = null;
    /**
     * Prefix for the cached API list path; getApiFileName's "/api_0.dat" is appended to it
     * directly.
     */
    private static String cacheDir;
    /**
     * Used for logging, for the duplicate-request key and by getFormatErrorMessage; the postApi*
     * methods take their own action argument for the URL lookup.
     */
    private int action;
    private Object tag = null;
    /**
     * Shared by every instance: the key and time of the last request that isDuplicateRequest let
     * through.
     */
    private static long lastRequestTime = 0;
    private static Object lastRequestKey = null;
    
	// 最后一次的初始化和请求的URL、data、错误信息等等
	private String requestUrl = "";
	private String requestData = "";
    private String errorMessage = "";
    
    /**
     * Read by the async callbacks to decide whether to check the reply's JSON "success" flag; only
     * postAsync assigns it, so the upload callbacks see the value from an earlier postAsync on
     * this instance, or the default true.
     */
    private boolean jsonMode = true;
	/**
	 * Set at construction, so runTime includes any time between creating the instance and sending
	 * the request.
	 */
	private long startTime = 0;
	private long runTime = 0;
	// 成功和失败的回调函数
    private SuccessListener successListener = null;
    private FailListener failListener = null;
    
	/**
	 * Shared redirect client from HttpClientHolder; per-call timeout variants are built with
	 * newBuilder, so this shared client keeps its own settings.
	 */
	private OkHttpClient client = null;

    /*
    *   加载本地库，提供 encrypt 和 setToken 的实现
     */
    static {
       // If the library cannot be loaded, class initialization fails and no member of HttpUtils
       // can be used.
       System.loadLibrary("https");
    }

    public static native String encrypt(String data);
    public static native void setToken(String data);

	/**
	 * Every request from this instance starts from the holder's shared redirect client; startTime
	 * starts the clock that runTime is measured against.
	 */
	public HttpUtils(Context context, int action) {
		this.context = context;
		this.client = HttpClientHolder.getInstance().redirectClient;
		this.action = action;
		
		startTime = System.currentTimeMillis();
	}
	
	/**
	 * Uses the application context, which getFormatErrorMessage later reads resources from.
	 */
	public HttpUtils(int action) {
		this(SelrelinApplication.getInstance().getApplicationContext(), action);
	}

	/**
	 * Only the url argument is stored. If this is never called, the cache path begins with the
	 * text "null".
	 */
	public static void setCacheDir(Context context, String url) {
        cacheDir = url;
    }

    /**
     * Offline mode reads cached "index,url" lines whose index is already offset into 0..4999.
     * Online mode posts an empty JSON object to the system-API endpoint on the calling thread,
     * keeps items whose code is 1000..5999 and rewrites the cache. Example: an item with code
     * "1076" goes to slot 76 and is cached as "76,<url>", so getApiUrl(1076) returns it in either
     * mode. Failures return false before the table is cleared, so the previous table stays. True
     * means the table was rebuilt, even if no entry was stored.
     */
    public static boolean loadApiList(final String serverUrl, final boolean isOffline) {

	    if (isOffline) {

	        String content = ToolUtils.readFileToString(cacheDir + getApiFileName());
	        if (TextUtils.isEmpty(content)) return false;

            String[] lines = content.split("\n");
            // A file holding a single line is rejected even if that line is a valid entry.
            if (lines == null || lines.length <= 1) return false;

            clearApiUrls();
            for (String line: lines) {
                if (TextUtils.isEmpty(line)) continue;
                String[] part = line.split(",");
                // A URL that contains a comma splits into more than two parts, so its line is
                // skipped.
                if (part == null || part.length != 2) continue;
                // Cached indexes already have 1000 subtracted, so they are stored as they stand,
                // without the range check used online.
                int action = ToolUtils.parseIntSafe(part[0]);
                apiUrls[action] = part[1];
            }

            return true;

        } else {

            HttpUtils httpUtils = new HttpUtils(0);
            String data = JsonFormat.encodeJsonFormat(ToolUtils.newJsonObject());
            // Blocking call with postSync's short fixed timeouts; fetchApiList runs it on a worker
            // thread.
            String response = httpUtils.postSync(serverUrl + "/s-common/getSystemApi", data, true);
            if (TextUtils.isEmpty(response)) return false;

            List<ApiItem> items = JsonFormat.decodeArrayFormat(response, ApiItem.class);
            if (items == null || items.size() == 0) return false;

            clearApiUrls();
            StringBuilder sb = new StringBuilder();
            for (ApiItem item: items) {
                if (TextUtils.isEmpty(item.getBussCode()) || TextUtils.isEmpty(item.getPerms())) continue;
                int action = ToolUtils.parseIntSafe(item.getBussCode());
                // Keeps the index inside the 5000 slots; codes below 1000 or from 6000 up are
                // dropped.
                if (action < 1000 || action >= 6000) continue;
                action -= 1000;
                apiUrls[action] = item.getPerms();
                sb.append(action + "," + item.getPerms() + "\n");
            }

            // The cache holds the offset index, which is why the offline branch stores entries
            // without subtracting 1000.
            ToolUtils.writeTextFile(sb.toString(), cacheDir + getApiFileName());
            return true;
        }
    }

    /**
     * Resets every slot to "" so codes that get no entry in the new list resolve to "" and not to
     * a stale URL.
     */
    private static void clearApiUrls() {
        for (int i = 0; i < apiUrls.length; i++) {
            apiUrls[i] = "";
        }
    }

    /**
     * Example: 1076 gives slot 76; 999 and 6000 give "". Before any load the slot is null, which
     * TextUtils.isEmpty in the callers also treats as missing.
     */
    public static String getApiUrl(int action) {
	    if (action < 1000 || action >= 6000) return "";
        action -= 1000;
	    return apiUrls[action];
    }

    private static String getApiFileName() {
	    return "/api_0.dat";
    }

	/**
	 * requestApiList loads from the server (isOffline false); refreshApiList loads from the cache
	 * file (isOffline true).
	 */
	public static void requestApiList() {
        fetchApiList(false);
    }

    public static void refreshApiList() {
        fetchApiList(true);
    }

    /**
     * Moves the blocking load onto RequestExecutor, so the ApiListListener is called on that
     * executor's thread and not on the caller's.
     */
    private static void fetchApiList(final boolean isOffline) {
        RequestExecutor.getInstance().execute(() -> notifyApiList(isOffline));
    }

    /** The API root: the jiading.api setting, else the product's server. */
    public static String getApiRoot() {
        return System.getProperty("jiading.api", "https://api.server.example");
    }

    private static void notifyApiList(boolean isOffline) {
        boolean success = loadApiList(getApiRoot(), isOffline);
        if (apiListListener != null) {
            apiListListener.onApiList(success);
        }
    }

    public static void setOnApiListListener(ApiListListener apiListListener) {
        HttpUtils.apiListListener = apiListListener;
    }

    /**
     * Returns true only when the key equals the last accepted key and 1 to 999 ms have passed. A
     * rejected repeat does not update the time, so the window counts from the last accepted
     * request. Example: the same key at 0, 500 and 1000 ms is accepted, rejected, then accepted,
     * since 1000 is not below 1000. A null key is always accepted and stored.
     */
    private static boolean isDuplicateRequest(Object key) {
        if (key != null && key.equals(lastRequestKey)) {
            long requestTime = System.currentTimeMillis();
            long duration = (requestTime - lastRequestTime);
            if (0 < duration && duration < 1000) {
                return true;
            } else {
                lastRequestTime = requestTime;
                lastRequestKey = key;
                return false;
            }
        } else {
            lastRequestTime = System.currentTimeMillis();
            lastRequestKey = key;
            return false;
        }
    }

	public void setOnSuccessListener(SuccessListener l) {
		this.successListener = l;
	}
	public void setOnFailListener(FailListener l) {
	    this.failListener = l;
    }

	private void setRequestUrl(String u) {
		this.requestUrl = u;
	}
	private void setRequestData(String d) {
		this.requestData = d;
	}

    /**
     * On a missing URL this returns null with errorMessage set and sends nothing; otherwise it
     * makes a blocking JSON post through postSync.
     */
    public String postApiSync(int action, String data) {
	    String url = getApiUrl(action);
	    if (TextUtils.isEmpty(url)) {
	        errorMessage = "API提供URL地址错误(" + action +")";
	        return null;
        }
	    return postSync(url, data, true);
    }

	/**
	 * Blocking post with 2 s connect, 4 s read and 3 s write timeouts. It returns the body for any
	 * 2xx status without looking at a JSON "success" flag. A transport error or a non-2xx status
	 * returns null, with the reason in errorMessage.
	 */
	public String postSync(String url, String data, boolean isJson) {
		setRequestUrl(url);
		setRequestData(data);
		
		RequestBody body;
		if (isJson) {
            body = RequestBody.create(HttpClientHolder.jsonType, data);
        } else {
		    body = RequestBody.create(HttpClientHolder.formType, data);
        }

		Request request = new Request.Builder()
				.url(url)
				.post(body)
				.addHeader("client", "android")
                .addHeader("access_token", SystemConfig.token)
				.build();
		Response response;
		try {
			// The derived client shares the base client's connection pool while changing only this
			// call's timeouts.
			OkHttpClient.Builder builder = client.newBuilder();
			builder.connectTimeout(2, TimeUnit.SECONDS);
			builder.readTimeout(4, TimeUnit.SECONDS);
			builder.writeTimeout(3, TimeUnit.SECONDS);
			OkHttpClient newClient = builder.build();
			Call call = newClient.newCall(request);
			response = call.execute();
		} catch (IOException e) {
			this.errorMessage = e.getMessage();
			e.printStackTrace();
			return null;
		}
		
		runTime = System.currentTimeMillis() - startTime;
		
		String content = null;
		if (response.isSuccessful()) {
			try {
				// string() reads the whole body and closes it, so it can be read only once.
				content = response.body().string();
                if (getAction() != 1076) {
                    ToolUtils.logInfo("what=" + getAction() + ",run_time=" + runTime + ",success" + "\nurl:" + url + "\nrequest=" + data + "\nrepose:" + content);
                } else {
                    ToolUtils.logInfo("what=" + getAction() + ",run_time=" + runTime + ",success" + "\nurl:" + url + "\nrequest=" + data + "\nrepose:" + content);
                }
			} catch (IOException e) {
				this.errorMessage = e.getMessage();
                ToolUtils.logError("what=" + getAction() + ",run_time=" + runTime + ",fail url=" + requestUrl);
				e.printStackTrace();
			}
		} else {
            ToolUtils.logError("what=" + getAction() + ",run_time=" + runTime + ",fail url=" + requestUrl);
			this.errorMessage = "服务器发生错误，错误代码：" + response.code() + "，错误消息：" + response.message();
			// Closing the unread body on an error status releases the connection back to the pool.
			response.body().close();
		}
		
		 return content;
	}

	public void postApiAsync(int action, String data) {
        // 10 s matches the sentinel in postAsync, so the shared client is used without rebuilding.
        postApiAsyncTimeout(action, data, 10 * 1000);
    }

    /**
     * An unknown action reports code 0 to the FailListener, or calls onError when there is none,
     * and sends nothing.
     */
    public void postApiAsyncTimeout(int action, String data, long timeout) {
        String url = getApiUrl(action);
        if (TextUtils.isEmpty(url)) {
            if (failListener != null) {
                failListener.onFail(this, 0, "API提供URL地址错误(" + action +")");
            } else {
                onError("API提供URL地址错误(" + action +")");
            }
            return;
        }

        postAsyncTimeout(url, data, timeout);
    }

    public void postAsyncTimeout(String url, String data, long timeout) {
        postAsync(url, data, timeout, true);
    }

    /**
     * Steps run in a fixed order: duplicate check, network check, storing URL, data and mode,
     * building the request, choosing a client, then enqueueing. OkHttp runs the callbacks on its
     * own worker threads, so listeners and onError must not assume the main thread.
     */
    public void postAsync(String url, String data, long timeout, boolean isJson) {

	    // The key is the what, URL and body, so only an identical payload to the same URL for the
	    // same what counts as a repeat; a request tagged with another what always goes through.
	    if (isDuplicateRequest(getAction() + url + data)) {
            // A rejected repeat only logs; neither listener nor onError is called, so the caller
            // gets no callback.
            ToolUtils.logError("重复的网络请求[" + getAction() + "]");
            if (failListener != null) {

            }

            return;
        }

	    // Without a network the request is not sent. The action is found by matching the URL
	    // against URLManager descriptions, and -1 is used when none matches. With no FailListener,
	    // nothing is reported.
	    if (!AppConfig.isNetworkAvailable()) {

            int action = -1;
            // The loop does not stop at a match, so the last matching entry's action is used.
            for (URLManager api: URLManager.values()) {
                if (url.equals(api.desc)) {
                    action = api.action;
                }
            }

            ToolUtils.doNothing("what=" + action + ", network disabled");
	        if (failListener != null) {
                // The listener gets a fresh HttpUtils for the found action rather than this
                // instance, and the code argument is that action, not an HTTP status.
                failListener.onFail(new HttpUtils(action), action, ToolUtils.getStringRes(SelrelinApplication.getInstance(), R.string.current_network_disabled));
            }

	        return;
        }

		// Set only after both checks pass, so a rejected call leaves the previous URL and data in
		// place.
		setRequestUrl(url);
		setRequestData(data);
        jsonMode = isJson;

		RequestBody body;
        if (isJson) {
            body = RequestBody.create(HttpClientHolder.jsonType, data);
        } else {
            body = RequestBody.create(HttpClientHolder.formType, data);
        }
        Request request = new Request.Builder()
                .url(url)
				.post(body)
				.addHeader("client", "android")
                .addHeader("access_token", SystemConfig.token)
				.build();
		
		OkHttpClient newClient = client;
		// Exactly 10000 ms keeps the shared client and its own timeouts. Any other value builds a
		// client whose read timeout is that many milliseconds, with fixed 2 s connect and 3 s
		// write; for example, 30000 gives a 30 s read timeout.
		if (timeout != 10 * 1000) {
			OkHttpClient.Builder builder = client.newBuilder();
			builder.connectTimeout(2, TimeUnit.SECONDS);
			builder.readTimeout(timeout, TimeUnit.MILLISECONDS);
			builder.writeTimeout(3, TimeUnit.SECONDS);
			newClient = builder.build();
		}
		
		Call call = newClient.newCall(request);

		call.enqueue(new Callback() {
			@Override
			public void onFailure(Call call, IOException e) {
				// Transport failures report code 0. The message is mapped as follows: exactly
				// "timeout" gives the timeout text, null gives the unknown-error text, a connect
				// failure gives the cannot-connect text, host resolution gives the DNS text, and
				// anything else passes through raw. Without a FailListener, onError gets the
				// unmapped localized message.
				runTime = System.currentTimeMillis() - startTime;
                ToolUtils.logError("request:" + requestData);
                ToolUtils.logError("what=" + getAction() + ",run_time=" + runTime + ",fail\nurl=" + requestUrl + ", reason=" + e.getMessage());
                if (failListener != null) {

                    String msg = e.getMessage();
                    if ("timeout".equals(msg)) {
                        msg = "网络请求超时，请稍候再试";
                    } else {

                        if (msg == null) {
                            msg = "未知错误，请检查网络";
                        } else {
                            if (msg.contains("failed to connect to") || msg.contains("Failed to connect to")) {
                                msg = "无法连接服务器，请检查网络";
                            } else if (msg.contains("Unable to resolve host")) {
                                msg = "域名解析错误，请检查网络";
                            }
                        }
                    }

                    failListener.onFail(HttpUtils.this, 0, msg);
				} else {
                    onError(e.getLocalizedMessage());
                }
			}

			@Override
			public void onResponse(Call call, Response response) throws IOException {
				// On 2xx in JSON mode, only a top-level boolean "success" that is true counts as
				// success. Otherwise "msg" replaces the data and "code" becomes the code, which
				// defaults to 0. Example: {"success":false,"code":401,"msg":"x"} gives
				// onFail(this, 401, "x"). A body that is not a JSON object gives onFail(this, 0,
				// rawBody).
				if (response.isSuccessful()) {
					String data = response.body().string();

					runTime = System.currentTimeMillis() - startTime;
					if (!jsonMode) {
					    ToolUtils.doNothing("what=" + getAction() + ",run_time=" + runTime + ",success");
                        if (successListener != null) {
                            notifySuccess(HttpUtils.this, data);
                        }
                    } else {

                        int code = 0;
                        JSONObject jsonObject = ToolUtils.parseJsonObject(data);
                        if (jsonObject != null && jsonObject.has("success") && ToolUtils.getJsonBoolean(jsonObject, "success")) {
                            // Actions 1076 and 1035 are logged through logInfo; other actions pass
                            // the same text to ToolUtils.doNothing.
                            if (getAction() == 1076 ||
                                    getAction() == 1035) {
                                ToolUtils.logInfo("what=" + getAction() + ",run_time=" + runTime + ",success");
                            } else {
                                ToolUtils.doNothing("what=" + getAction() + ",run_time=" + runTime + ",success");
                            }

                            // With no SuccessListener, a successful reply produces no callback at
                            // all.
                            if (successListener != null) {

                                if (getAction() == 1076 ||
                                        getAction() == 1035) {
                                    ToolUtils.logInfo("url:" + requestUrl + "\nrequest:" + requestData + "\nresponse:" + data);
                                } else {
                                    ToolUtils.doNothing("url:" + requestUrl + "\nrequest:" + requestData + "\nresponse:" + data);
                                }

                                notifySuccess(HttpUtils.this, data);
                            }

                        } else {

                            if (jsonObject != null && jsonObject.has("msg")) {
                                data = ToolUtils.getJsonString(jsonObject, "msg");
                            }

                            if (jsonObject != null && jsonObject.has("code")) {
                                code = ToolUtils.getJsonInt(jsonObject, "code");
                            }

                            ToolUtils.logError("request:" + requestData);
                            ToolUtils.logError("what=" + getAction() + ",run_time=" + runTime + ",fail\nurl=" + requestUrl + ", reason=" + data);
                            if (failListener != null) {
                                failListener.onFail(HttpUtils.this, code, data);
                            } else {
                                onError(data);
                            }
                        }
                    }
				} else {
                    
                    // The error body is closed unread. The reason phrase "Internal Server Error"
                    // becomes the service-upgrading text with the action; any other status reports
                    // its code and message. The FailListener code here is the HTTP status. runTime
                    // is not recomputed on this path, so the log shows the value left by an
                    // earlier call, or 0.
                    response.body().close();
                    String data = null;
                    if ("Internal Server Error".equals(response.message())) {
                        data = "服务升级中(" + getAction() + ")，请稍后再试";
                    } else {
                        data = "服务器异常编号：" + response.code() + "，信息：" + response.message();
                    }

                    ToolUtils.logError("request:" + requestData);
                    ToolUtils.logError("what=" + getAction() + ",run_time=" + runTime + ",fail\nurl=" + requestUrl + ", reason=" + data);
                    if (failListener != null) {
                        failListener.onFail(HttpUtils.this, response.code(), data);
                    } else {
                        onError(data);
                    }
                }
			}
		});
	}

    /**
     * Uploads the file as a multipart form with a "file" part, named through encodeFileName, and a
     * "module" part. It uses the same fixed timeouts as postSync. An unknown action returns ""
     * with errorMessage set, while a transport error or non-2xx status returns null.
     */
    public String uploadFileSync(int action, String filePath, String fileName, String module) {
	    String url = getApiUrl(action);
	    if (TextUtils.isEmpty(url)) {
	        errorMessage = "API提供URL地址错误(" + action +")";
	        return "";
        }

	    setRequestData("HEX DATA");
        setRequestUrl(url);
        setRequestData(filePath);

        File file = new File(filePath);

        // Prefixes the module with AppConfig.moduleBase; for example, a base "b" and module
        // "avatar" give "b/avatar".
        module = AppConfig.moduleBase + "/" + module;
        // OkHttp reads the file while writing the request, so a missing or unreadable file
        // surfaces as an IOException from execute and the method returns null.
        RequestBody fileBody = RequestBody.create(HttpClientHolder.multipartType, file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", encodeFileName(fileName), fileBody)
                .addFormDataPart("module", module)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("client", "android")
                .addHeader("access_token", SystemConfig.token)
                .build();

		Response response;
        try {
            OkHttpClient.Builder builder = client.newBuilder();
			builder.connectTimeout(2, TimeUnit.SECONDS);
			builder.readTimeout(4, TimeUnit.SECONDS);
			builder.writeTimeout(3, TimeUnit.SECONDS);
			OkHttpClient newClient = builder.build();
			Call call = newClient.newCall(request);
			response = call.execute();
        } catch (IOException e) {
			this.errorMessage = e.getMessage();
			e.printStackTrace();
			return null;
		}

		String content = null;
		if (response.isSuccessful()) {
            try {
                content = response.body().string();
            } catch (IOException e) {
                this.errorMessage = e.getMessage();
                e.printStackTrace();
            }
        } else {
            this.errorMessage = "服务器发生错误，错误代码：" + response.code() + "，错误消息：" + response.message();
            response.body().close();
        }

        return content;
    }

    /**
     * Same flow as uploadFileSync, but the body is an in-memory byte array and the file name is
     * sent unencoded. A successful response is logged with the action.
     */
    public String uploadBytesSync(int action, byte[] fileBytes, String fileName, String module) {
        String url = getApiUrl(action);
        if (TextUtils.isEmpty(url)) {
            errorMessage = "API提供URL地址错误(" + action +")";
            return "";
        }

        setRequestUrl(url);
        setRequestData("HEX DATA");

        module = AppConfig.moduleBase + "/" + module;
        RequestBody fileBody = RequestBody.create(HttpClientHolder.multipartType, fileBytes);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, fileBody)
                .addFormDataPart("module", module)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("client", "android")
                .addHeader("access_token", SystemConfig.token)
                .build();

        Response response;
        try {
            OkHttpClient.Builder builder = client.newBuilder();
            builder.connectTimeout(2, TimeUnit.SECONDS);
            builder.readTimeout(4, TimeUnit.SECONDS);
            builder.writeTimeout(3, TimeUnit.SECONDS);
            OkHttpClient newClient = builder.build();
            Call call = newClient.newCall(request);
            response = call.execute();
        } catch (IOException e) {
            this.errorMessage = e.getMessage();
            e.printStackTrace();
            return null;
        }

        String content = null;
        if (response.isSuccessful()) {
            try {
                content = response.body().string();
                ToolUtils.logInfo("what:" + action + ",url:" + requestUrl + "\nrequest:" + requestData + "\nresponse:" + content);
            } catch (IOException e) {
                this.errorMessage = e.getMessage();
                e.printStackTrace();
            }
        } else {
            this.errorMessage = "服务器发生错误，错误代码：" + response.code() + "，错误消息：" + response.message();
            response.body().close();
        }

        return content;
    }
    /**
     * Enqueues on HttpClientHolder's downloadClient, so that client's timeouts apply, not this
     * instance's. Unlike postAsync, there is no duplicate check, no network check and no runTime
     * update. Transport errors and non-2xx statuses both report code 0; a JSON failure reports the
     * server's "code".
     */
    public void uploadBytesAsync(int action, byte[] fileBytes, String fileName, String module) {
	    String url = getApiUrl(action);
        if (TextUtils.isEmpty(url)) {
            if (failListener != null) {
                failListener.onFail(this, 0, "API提供URL地址错误(" + action +")");
            } else {
                onError("API提供URL地址错误(" + action +")");
            }
            return;
        }

        setRequestUrl(url);
        setRequestData("HEX DATA");

        module = AppConfig.moduleBase + "/" + module;
        RequestBody fileBody = RequestBody.create(HttpClientHolder.multipartType, fileBytes);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, fileBody)
                .addFormDataPart("module", module)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("client", "android")
                .addHeader("access_token", SystemConfig.token)
                .build();

        HttpClientHolder.getInstance().downloadClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (failListener != null) {
                    failListener.onFail(HttpUtils.this, 0, e.getMessage());
                } else {
                    onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String data = response.body().string();

                    ToolUtils.logInfo(data);
                    // jsonMode is whatever the last postAsync on this instance set, or true if
                    // none ran, so uploads normally go through the JSON "success" check.
                    if (!jsonMode) {
                        if (successListener != null) {
                            notifySuccess(HttpUtils.this, data);
                        }
                    } else {
                        JSONObject jsonObject = ToolUtils.parseJsonObject(data);
                        if (jsonObject != null && jsonObject.has("success") && ToolUtils.getJsonBoolean(jsonObject, "success")) {

                            if (successListener != null) {
                                ToolUtils.logInfo("what:" + action + "\nurl:" + requestUrl + "\nrequest:" + requestData + "\nresponse:" + data);
                                notifySuccess(HttpUtils.this, data);
                            }

                        } else {

                            int code = 0;
                            if (jsonObject != null && jsonObject.has("msg")) {
                                data = ToolUtils.getJsonString(jsonObject, "msg");
                            }

                            if (jsonObject != null && jsonObject.has("code")) {
                                code = ToolUtils.getJsonInt(jsonObject, "code");
                            }

                            if (failListener != null) {
                                failListener.onFail(HttpUtils.this, code, data);
                            } else {
                                onError(data);
                            }
                        }
                    }
                } else {

                    response.body().close();
                    String data = "服务器发生错误，错误代码：" + response.code() + "，错误消息：" + response.message();
                    if (failListener != null) {
                        failListener.onFail(HttpUtils.this, 0, data);
                    } else {
                        onError(data);
                    }
                }
            }
        });
    }

    /**
     * Async counterpart of uploadFileSync that also uses downloadClient. The display name is
     * stored as the request data, and results are routed the same way as in uploadBytesAsync.
     */
    public void uploadFileAsync(int action, String filePath, String fileName, String module) {

        String url = getApiUrl(action);
        if (TextUtils.isEmpty(url)) {
            if (failListener != null) {
                failListener.onFail(this, 0, "API提供URL地址错误(" + action +")");
            } else {
                onError("API提供URL地址错误(" + action +")");
            }
            return;
        }

	    setRequestUrl(url);
        setRequestData(fileName);

        File file = new File(filePath);

        module = AppConfig.moduleBase + "/" + module;
        RequestBody fileBody = RequestBody.create(HttpClientHolder.multipartType, file);
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("file", encodeFileName(fileName), fileBody)
                .addFormDataPart("module", module)
                .build();

        Request request = new Request.Builder()
                .url(url)
                .post(requestBody)
                .addHeader("client", "android")
                .addHeader("access_token", SystemConfig.token)
                .build();

        HttpClientHolder.getInstance().downloadClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (failListener != null) {
                    failListener.onFail(HttpUtils.this, 0, e.getMessage());
                } else {
                    onError(e.getMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    String data = response.body().string();

                    ToolUtils.logInfo(data);
                    if (!jsonMode) {
                        if (successListener != null) {
                            notifySuccess(HttpUtils.this, data);
                        }
                    } else {
                        JSONObject jsonObject = ToolUtils.parseJsonObject(data);
                        if (jsonObject != null && jsonObject.has("success") && ToolUtils.getJsonBoolean(jsonObject, "success")) {

                            if (successListener != null) {
                                ToolUtils.logInfo("url:" + requestUrl + "\nrequest:" + requestData + "\nresponse:" + data);
                                notifySuccess(HttpUtils.this, data);
                            }

                        } else {

                            int code = 0;
                            if (jsonObject != null && jsonObject.has("msg")) {
                                data = ToolUtils.getJsonString(jsonObject, "msg");
                            }

                            if (jsonObject != null && jsonObject.has("code")) {
                                code = ToolUtils.getJsonInt(jsonObject, "code");
                            }

                            if (failListener != null) {
                                failListener.onFail(HttpUtils.this, code, data);
                            } else {
                                onError(data);
                            }
                        }
                    }
                } else {

                    response.body().close();
                    String data = "服务器发生错误，错误代码：" + response.code() + "，错误消息：" + response.message();
                    if (failListener != null) {
                        failListener.onFail(HttpUtils.this, 0, data);
                    } else {
                        onError(data);
                    }
                }
            }
        });
    }

    /**
     * Any exception thrown by the SuccessListener is caught here, printed, reported with TAG and
     * shown as a toast, so it does not propagate into the OkHttp callback thread.
     */
    private void notifySuccess(HttpUtils utils, String data) {
        if (successListener != null) {
            try {
                successListener.onSuccess(utils, data);
            } catch (Exception e) {
                e.printStackTrace();
                ToastHelper.showToast("数据异常");
                ToolUtils.reportException(e, TAG);
            }
        }
    }

	/**
	 * When errorMessage is "", only the URL and data are returned; otherwise the error is put in
	 * front of them.
	 */
	public String getRequestInfo() {
		return ("".equalsIgnoreCase(errorMessage) ? ("request_url=" + requestUrl + ",request_data=" + requestData) : ("error_message=" + errorMessage + ",request_url=" + requestUrl + ",request_data=" + requestData));
	}

	/**
	 * Empty hook that subclasses can override; async failures reach it, on OkHttp's thread, only
	 * when no FailListener is set.
	 */
	public void onError(String errorMessage) {}

	/** The error of the last request, "" when it did not fail. */
	public String getErrorMessage() {
		return errorMessage;
	}

	/**
	 * URL-encodes the part before the last dot and keeps the extension as it is. For example, "my
	 * report.pdf" becomes "my+report.pdf", and a name with no dot is encoded whole. Null or empty
	 * gives "", and an encoding exception returns the name unchanged.
	 */
	private String encodeFileName(String fileName) {
	    if (TextUtils.isEmpty(fileName)) return "";
	    String name = fileName;
        try {
            int position = fileName.lastIndexOf(".");
            if (position == -1) {
                name = URLEncoder.encode(fileName, "utf-8");
            } else {
                String prefix = fileName.substring(0, position);
                String suffix = fileName.substring(position);
                name = URLEncoder.encode(prefix, "utf-8") + suffix;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return name;
    }

	/**
	 * For async calls, onSuccess receives the raw response body and runs on an OkHttp worker
	 * thread, wrapped by notifySuccess.
	 */
	public interface SuccessListener {
        void onSuccess(HttpUtils httpUtils, String response);
    }

    /**
     * The code is the server's JSON "code", the HTTP status, the looked-up action when the network
     * is down, or 0, depending on which failure path fired.
     */
    public interface FailListener {
        void onFail(HttpUtils httpUtils, int code, String message);
    }

    /**
     * success is the return value of loadApiList for that fetch.
     */
    public interface ApiListListener {
	    void onApiList(boolean success);
    }

    public Object getTag() {
        return tag;
    }

    public void setTag(Object tag) {
	    // A null argument is ignored, so a tag once set cannot be cleared through this method.
	    if (tag == null) return;
        this.tag = tag;
    }

    public int getAction() {
        return action;
    }

    /**
     * Returns the matching URLManager entry's description followed by the format_error string
     * resource; when no entry has this action, it returns a fixed text containing the action
     * number.
     */
    public String getFormatErrorMessage() {
        for (URLManager api: URLManager.values()) {
            if (api.action == action) {
                return api.desc + context.getResources().getString(R.string.format_error);
            }
        }
        return " (" + getAction() + " )获取数据格式错误";
    }
}
