/*
 * Wraps HttpUtils requests for an Activity. addHttpRequest JSON-encodes a parameter object and
 * posts it asynchronously, registering this object as both the success and the fail listener. The
 * two listener entry points parse or build a SimpleResult and pass it to the overridable onSuccess
 * or onFail hook, then call onFinish. Each of these calls is posted to the activity's UI thread
 * when an activity is present. Subclasses override only the three empty hooks, and the listener
 * entry points are final, so routing and exception handling stay in one place.
 */
package com.selrelin.jiading.ui.base;

import android.app.Activity;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

/**
 * Activity获取数据的基类型
 */
public class ActivityHttpCallback implements HttpUtils.FailListener, HttpUtils.SuccessListener {
    /**
     * May be null; every hook then runs directly on whichever thread delivered the callback
     * instead of being posted to the UI thread.
     */
    private Activity activity = null;

    public ActivityHttpCallback(Activity activity) {
        this.activity = activity;
    }

    /**
     * Both shorter overloads use url.action as the request id, so a task's id equals its action
     * code unless the four-argument form is given another value.
     */
    public void addHttpRequest(URLManager url, Object param) {
        addHttpRequest(url.action, url, param, null);
    }

    public void addHttpRequest(URLManager url, Object param, Object tag) {
        addHttpRequest(url.action, url, param, tag);
    }

    public void addHttpRequest(final int what, final URLManager url, Object param, Object tag) {
        // The id passed here is the one carried by the task; the post itself always uses
        // url.action.
        final HttpUtils utils = new HttpUtils(what);
        if (tag != null) {
            utils.setTag(tag);
        }
        // When offline no request is sent and the listeners are never registered. onFail is
        // instead called synchronously with url.action as the error code and a localized message,
        // so the onFail hook and onFinish still run once each.
        if (!AppConfig.isNetworkAvailable()) {
            ToolUtils.doNothing("what=" + url.action + ", network disabled");
            onFail(utils, url.action, ToolUtils.getStringRes(activity, R.string.current_network_disabled));
            return;
        }
        utils.setOnSuccessListener(this);
        utils.setOnFailListener(this);

        String json = JsonFormat.encodeJsonFormat(param);

        utils.postApiAsync(url.action, json);
    }

    @Override
    public final void onSuccess(final HttpUtils task, String json) {
        // A result code of 10000 goes to the onSuccess hook, and any other parsed code goes to the
        // onFail hook with the server's result. A body that cannot be parsed (a null result) only
        // shows a toast and calls neither hook.
        final SimpleResult result = SimpleResult.init(json);
        if (result == null) {
            showMsg("数据异常!");
        } else if (result.getCode() == 10000) {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // An exception thrown by the subclass hook is reported and turned into a
                        // toast, so one bad response does not propagate out of the UI-thread
                        // runnable.
                        try {
                            onSuccess(task, result);
                        } catch (Exception ex) {
                            ToolUtils.reportException(ex, "BaseHttp");
                            ex.printStackTrace();
                            showMsg("数据异常!");
                        }
                    }
                });
            } else {
                try {
                    onSuccess(task, result);
                } catch (Exception ex) {
                    ToolUtils.reportException(ex, "BaseHttp");
                    ex.printStackTrace();
                    showMsg("数据异常!");
                }
            }
        } else {
            if (activity != null) {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            onFail(task, result);
                        } catch (Exception ex) {
                            ToolUtils.reportException(ex, "BaseHttp");
                            showMsg("数据异常!");
                        }
                    }
                });
            } else {
                try {
                    onFail(task, result);
                } catch (Exception ex) {
                    ToolUtils.reportException(ex, "BaseHttp");
                    showMsg("数据异常!");
                }
            }
        }
        // This is posted from the same thread after the success or fail runnable, so onFinish runs
        // after the hook. It also runs when the result could not be parsed.
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFinish(task);
                }
            });
        } else {
            onFinish(task);
        }
    }

    @Override
    public final void onFail(final HttpUtils task, int arg1, String msg) {
        // Turns a transport error into a SimpleResult built from the message, an empty string, the
        // integer code and the current date-time, so onFail hooks receive the same type as for
        // server-side failures.
        final SimpleResult result = new SimpleResult(msg, "", arg1, DateUtils.getNowDateTime());
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    onFail(task, result);
                    onFinish(task);
                }
            });
        } else {
            onFail(task, result);
            onFinish(task);
        }
    }

    public void showMsg(String msg) {
        ToastHelper.showToast(msg);
    }

    //数据处理方法
    public void onSuccess(HttpUtils task, SimpleResult result) {

    }

    //错误的处理方法
    public void onFail(HttpUtils task, SimpleResult result) {

    }

    //最后处理的函数
    public void onFinish(HttpUtils task) {

    }
}
