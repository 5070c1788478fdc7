/*
 * Abstract base for the app's fragments: inflates the layout once, runs the init hooks, and reuses
 * the view on later onCreateView calls. It is its own HTTP listener: sendRequest* posts a JSON
 * body, and onSuccess/onFail send replies to onDataSuccess or showErrorMessage and then
 * onRequestFinished on the host's UI thread, clearing the session on two logout codes. Toasts and
 * loading indicators are delegated to the host, which must be a BaseActivity; hostActivity is set
 * on attach and cleared on detach. onRefresh runs on every resume and each time the fragment is
 * shown again.
 */
package com.selrelin.jiading.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.gps.ServiceManager;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.Map;

public abstract class BaseFragment extends Fragment implements HttpUtils.FailListener, HttpUtils.SuccessListener {

    /**
     * Inflated once and reused for the fragment's lifetime, so the init hooks run only the first
     * time.
     */
    private View rootView;
    //参数
    public Map<String, Object> params;
    /**
     * Set in onAttach and nulled in onDetach; callbacks copy it to a local so that a detach
     * between checks cannot null it mid-use.
     */
    private Activity hostActivity;
    public NeedRefreshListener refreshListener;

    /**
     * Static throttle state shared by all BaseFragment instances and kept apart from
     * BaseActivity's.
     */
    private static long lastRapidClickTime = 0L;
    private static Object lastRapidClickSource = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ToolUtils.logInfo(getClass().getName() + " onCreateView");
        // initData only sees savedInstanceState from the first creation; later calls reuse the
        // cached view as it is.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), container, false);
            //初始化数据
            ToolUtils.logInfo(getClass().getName() + " initialData");
            initData(savedInstanceState);
            //初始化view
            ToolUtils.logInfo(getClass().getName() + " initialView");
            initView(rootView);
            //初始化事件
            ToolUtils.logInfo(getClass().getName() + " initialEvn");
            initEvent();
            //设置数据默认值
            ToolUtils.logInfo(getClass().getName() + " setDefaultValues");
            initDefaultValues();
        }
        // A reused view may still sit in its old container; removing it lets it be added again,
        // since a view with a parent cannot be added elsewhere.
        ViewGroup parent = (ViewGroup) rootView.getParent();
        if (parent != null) {
            parent.removeView(rootView);
        }
        return rootView;
    }

    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initView(View v);

    public abstract void initEvent();

    /**
     * 初始默认值
     */
    protected abstract void initDefaultValues();


    @Override
    public void onDestroy() {
        ToolUtils.logInfo(getClass().getName() + " onDestroy");
        super.onDestroy();
    }

    @Override
    public final void onSuccess(HttpUtils httpUtils, String result) {
        //Json格式返回
        SimpleResult simpleResult = SimpleResult.init(result);
        // Copied once, so every check and post below uses the same activity even if onDetach runs
        // meanwhile.
        Activity activity = hostActivity;
        if (simpleResult == null) {
            // Unparseable replies only show a toast; onRequestFinished is still posted below.
            showMessage("数据异常!");
        } else if (simpleResult.getCode() == 10000) {
            if (ToolUtils.isActivityDestroyed(activity))
                return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        onDataSuccess(httpUtils, simpleResult);
                    } catch (Exception e) {
                        ToolUtils.reportException(e, "BaseFragment");
                        e.printStackTrace();
                        showMessage("数据异常!");
                    }
                }
            });
        } else {
            // Non-10000 codes go to showErrorMessage, not to an onDataFailure as in BaseActivity.
            if (ToolUtils.isActivityDestroyed(activity))
                return;
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        showErrorMessage(httpUtils, simpleResult);
                    } catch (Exception e) {
                        ToolUtils.reportException(e, "BaseFragment");
                        showMessage("数据异常!");
                    }
                }
            });
        }
        // Posted after the data callback, so onRequestFinished runs second here, the reverse of
        // BaseActivity; it is skipped when the host is destroyed.
        if (ToolUtils.isActivityDestroyed(activity))
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onRequestFinished(httpUtils);
            }
        });
    }

    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {}

    public abstract void onRequestFinished(HttpUtils httpUtils);

    @Override
    public final void onFail(HttpUtils httpUtils, int errorCode, String msg) {
        // Other failures lose their code, because notifyError always reports 9999.
        if (errorCode == 10001) {
            ToastHelper.showToast("登录过期，请重新登录");
            onDismissed();
        } else if (errorCode == 10002) {
            ToastHelper.showToast("你被强制退出登录");
            onDismissed();
        } else {
            notifyError(httpUtils, msg);
        }

    }


    /**
     * Clears the session in the same order as BaseActivity's logout path: service manager, token,
     * user, then the login screen.
     */
    private void onDismissed() {
        ServiceManager.getInstance().logout();
        ServiceManager.getInstance().unInit();
        SystemConfig.token = "";
        SystemConfig.saveAll();
        UserInfo.setInstance(null);
        UserInfo.save();
        ToolUtils.goToLogin();
    }

    public final void notifyError(HttpUtils httpUtils, String msg) {
        // The message is passed as both of the first two fields of the result.
        SimpleResult errorResult = new SimpleResult(msg, msg, 9999, DateUtils.getNowDateTime());
        Activity activity = hostActivity;
        // A detached fragment drops both the error and onRequestFinished.
        if (activity == null)
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // showErrorMessage runs before onRequestFinished in the same UI-thread task.
                showErrorMessage(httpUtils, errorResult);
                onRequestFinished(httpUtils);
            }
        });
    }

    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Shows the result's message as a toast by default; override to handle failures
        // differently.
        ToastHelper.showToast(simpleResult.getMessage());
    }

    public void sendRequest(URLManager urlManager, Object params) {
        // As in BaseActivity, urlManager.action is both the request id and the endpoint, with a
        // timeout of 10000.
        sendRequestInternal(10000, urlManager.action, urlManager, params, null);
    }

    public void sendRequestWithWhat(int httpWhat, URLManager urlManager, Object params) {
        sendRequestInternal(10000, httpWhat, urlManager, params, null);
    }

    public void sendRequestWithExtra(URLManager urlManager, Object params, Object tag) {
        sendRequestInternal(10000, urlManager.action, urlManager, params, tag);
    }

    public void sendRequestInternal(long timeout, int httpWhat, URLManager urlManager, Object params, Object tag) {
        // Requests from a fragment whose host is destroyed are dropped silently, with no callback.
        if (ToolUtils.isActivityDestroyed(hostActivity))
            return;
        HttpUtils httpThread = new HttpUtils(httpWhat);
        if (tag != null) {
            httpThread.setTag(tag);
        }
        // Offline, no request is sent; notifyError shows the no-network string and runs
        // onRequestFinished.
        if (!AppConfig.isNetworkAvailable()) {
            ToolUtils.doNothing("what=" + httpWhat + ", network disabled");
            notifyError(httpThread, ToolUtils.getStringRes(getContext(), R.string.current_network_disabled));
            return;
        }
        httpThread.setOnSuccessListener(this);
        httpThread.setOnFailListener(this);

        String body = JsonFormat.encodeJsonFormat(params);
        httpThread.postApiAsyncTimeout(urlManager.action, body, timeout);
    }

    public void showMessage(String content) {
        // Delegates to the host; the cast requires the host to be a BaseActivity, and nothing
        // happens while detached. The loading helpers below follow the same rule.
        if (hostActivity != null) {
            ((BaseActivity) hostActivity).showMessage(content);
        }
    }

    public void showDefaultLoading() {
        if (hostActivity != null) {
            ((BaseActivity) hostActivity).showDefaultLoading();
        }
    }

    public void showLoading(boolean isProgress) {
        if (hostActivity != null) {
            ((BaseActivity) hostActivity).showLoading(isProgress);
        }
    }

    public void dismissLoading() {
        if (hostActivity != null) {
            ((BaseActivity) hostActivity).dismissLoading();
        }
    }

    public void hideLoading(boolean isProgress) {
        if (hostActivity != null) {
            ((BaseActivity) hostActivity).hideLoading(isProgress);
        }
    }

    /**
     * 关闭键盘事件
     */
    public void hideKeyboard() {
        // Calls getActivity() without a null check, so this must only be called while attached.
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm.isActive() && getActivity().getCurrentFocus() != null) {
            if (getActivity().getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getActivity()
                                .getCurrentFocus().getWindowToken(),
                        0);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Stored once per attach; the context argument itself is not used.
        this.hostActivity = getActivity();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        this.hostActivity = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // onResume and onHiddenChanged(false) both trigger onRefresh, covering a return to the
        // foreground and a show() after hide().
        onRefresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            onRefresh();
        }
    }

    public void onRefresh() {
        // Does no refresh work by default; subclasses override it to reload data.
        ToolUtils.doNothing(this.toString() + ":" + "onRefresh");
    }

    /**
     * 拦截startactivity
     */
    @Override
    public void startActivity(Intent paramIntent) {
        // Uses the same 1000 ms throttle as BaseActivity, keyed on this fragment; the start is
        // also skipped when no live activity is available.
        if (isRapidClick(this))
            return;
        if (getSafeActivity() == null)
            return;
        super.startActivity(paramIntent);
    }

    /**
     * 拦截startactivityforresult
     */
    @Override
    public void startActivityForResult(Intent paramIntent, int paramInt) {
        if (isRapidClick(this))
            return;
        super.startActivityForResult(paramIntent, paramInt);
    }

    /**
     * Follows the same rules as BaseActivity.isRapidClick: blocked calls keep the old timestamp,
     * and calls in the same millisecond (delta 0) are accepted.
     */
    private static boolean isRapidClick(Object source) {
        if (source != null && source.equals(lastRapidClickSource)) {
            long currTime = System.currentTimeMillis();
            long deltaTime = currTime - lastRapidClickTime;
            if (0L < deltaTime && deltaTime < 1000L) {
                return true;
            } else {
                lastRapidClickTime = currTime;
                lastRapidClickSource = source;
                return false;
            }
        } else {
            lastRapidClickTime = System.currentTimeMillis();
            lastRapidClickSource = source;
            return false;
        }
    }

    /**
     * Returns null when detached or when the host is finishing.
     */
    public Activity getSafeActivity() {
        Activity activity = super.getActivity();
        if (activity != null && !activity.isFinishing())
            return activity;
        return null;
    }

    public void setOnNeedRefrshListener(NeedRefreshListener refreshListener) {
        // Stored in the public refreshListener field; the callback takes an int array of
        // positions.
        this.refreshListener = refreshListener;
    }

    public interface NeedRefreshListener {
        void isNeedRefresh(int[] position);
    }
}
