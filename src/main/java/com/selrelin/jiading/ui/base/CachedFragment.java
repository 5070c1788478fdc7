/*
 * Base fragment that offers three kinds of storage and a blocking request helper. It keeps an
 * in-memory map keyed by request id and per-user offline strings stored through FileManager.
 * requestData posts JSON synchronously and returns the data of a successful SimpleResult.
 */
package com.selrelin.jiading.ui.base;

import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.FileManager;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;

import java.util.HashMap;

public abstract class CachedFragment extends BaseFragment {

    /**
     * Held per instance and only in memory, so entries disappear with the fragment. getCache
     * returns null both for a missing id and for a stored null.
     */
    private HashMap<Integer, Object> cache = new HashMap<>();

    protected void setCache(int what, Object object) {
        cache.put(what, object);
    }

    protected Object getCache(int what) {
        if (!cache.containsKey(what)) {
            return null;
        }
        return cache.get(what);
    }

    protected String getPref(String key) {
        // The key is hashed with md5Short and prefixed with the current username, so the same key
        // gives separate entries for each logged-in user. setPref and removePref build the
        // identical key.
        key = SystemConfig.username + "_" + ToolUtils.md5Short(key);
        return FileManager.getInstance().readFromOffline(key);
    }

    protected boolean setPref(String key, String value) {
        key = SystemConfig.username + "_" + ToolUtils.md5Short(key);
        return FileManager.getInstance().writeOffline(key, value);
    }

    protected void removePref(String key) {
        key = SystemConfig.username + "_" + ToolUtils.md5Short(key);
        FileManager.getInstance().deleteOffline(key);
    }

    /**
     * Blocks until postApiSync returns. It gives the empty string both on a failed or unparsable
     * call and on a non-success result, so callers cannot tell these apart from genuinely empty
     * data.
     */
    protected String requestData(URLManager url, Object param) {
        String json = JsonFormat.encodeJsonFormat(param);
        HttpUtils httpUtils = new HttpUtils(url.action);
        String data = httpUtils.postApiSync(url.action, json);
        SimpleResult result = SimpleResult.init(data);
        if (result != null && result.isSuccess()) {
            return result.getData();
        }
        return "";
    }

    protected boolean isNetworkAvailable() {
        return AppConfig.isNetworkAvailable();
    }
}
