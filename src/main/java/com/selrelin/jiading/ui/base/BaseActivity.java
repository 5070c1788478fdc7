/*
 * Abstract base for the app's screens. onCreate checks login, registers with the application, and
 * sets up the status bar, screen adaptation, layout and keyboard helper. It then runs initData,
 * initView, initEvent and initDefaultValues in that order and fires the ready-data callback. The
 * activity is its own HTTP listener: sendRequest* posts a JSON body, and onSuccess/onFail route
 * replies on the UI thread to onRequestFinished plus onDataSuccess or onDataFailure, clearing the
 * session on two logout codes. It also dismisses the keyboard on outside taps, pins font scale to
 * 1, throttles startActivityForResult, and shows or hides loading indicators from any thread.
 */
package com.selrelin.jiading.ui.base;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.KeyboardHelper;
import com.selrelin.jiading.utils.common.LoginHelper;
import com.selrelin.jiading.utils.common.ScreenAdapter;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.gps.ServiceManager;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.LoadingDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.network.NetworkUtility;
import com.selrelin.jiading.widget.view.LoadingView;

import java.util.Map;

/**
 * fragmentActivity集成
 */
public abstract class BaseActivity extends AppCompatActivity implements HttpUtils.FailListener, HttpUtils.SuccessListener, NetworkUtility.NetworkStateListener {

    /**
     * Holds a single callback, fired once the init chain in onCreate has run; a later setter call
     * replaces it.
     */
    private ReadyDataListener readyDataListener = null;

    /**
     * Set to true only at the end of onCreate, after the ready callback, so setOnReadyDataListener
     * can fire at once for listeners registered afterwards.
     */
    private boolean dataReady = false;

    public interface ReadyDataListener {
        void onReadyData();
    }

    /**
     * Created lazily by getLoadingDialog and reused; the default loading path always shows it
     * non-cancelable.
     */
    private LoadingDialog loadingDialog;

    /**
     * Lazily created progress indicator, used when showLoading or hideLoading get true.
     */
    private LoadingView progressPopup;
    //键盘控制
    public KeyboardHelper guard;

    //参数
    public Map<String, Object> params;
    /**
     * Mirrors the latest network availability passed to onNetworkChanged.
     */
    protected boolean loading;
    /**
     * Static, so the rapid-click window is shared by all BaseActivity instances and kept apart
     * from BaseFragment's copy.
     */
    private static long lastRapidClickTime = 0L;
    private static Object lastRapidClickSource = null;
    /**
     * Created in onCreate with this activity as listener and released in onDestroy; stays null
     * when the login check ends onCreate early.
     */
    private NetworkUtility networkUtility;
    /**
     * Static: onNetworkChanged treats only the first network callback in the process specially,
     * not the first one per activity.
     */
    private static boolean firstNetworkChange = true;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When ensureLogin returns false, creation stops here: no layout, keyboard guard or
        // network listener is set up, and none of the hooks below run.
        if (!LoginHelper.ensureLogin(this)) {
            return;
        }
        // Paired with removeActivity in onDestroy.
        SelrelinApplication.getInstance().addActivity(this);
        com.gyf.barlibrary.ImmersionBar.with(this).statusBarDarkFont(false).keyboardMode(2).init();
        ScreenAdapter.adaptScreen(this, getApplication());
        //设置布局
        setContentView(getLayoutId());
        //对点击事件进行收集---软键盘
        guard = KeyboardHelper.attach(this);
        networkUtility = new NetworkUtility(this, this);
        //初始化数据
        initData(savedInstanceState);
        //初始化view
        ToolUtils.logInfo(getClass().getName() + " initialView");
        initView();
        //初始化事件
        ToolUtils.logInfo(getClass().getName() + " initialEvn");
        initEvent();
        //设置数据默认值
        ToolUtils.logInfo(getClass().getName() + " setDefaultValues");
        initDefaultValues();
        //设置数据准备值
        if (readyDataListener != null) {
            // Listeners registered during the hooks above are fired here; later ones are fired by
            // setOnReadyDataListener because dataReady becomes true next.
            readyDataListener.onReadyData();
        }
        dataReady = true;
    }

    @Override
    public void finish() {
        // Hides the soft keyboard while the focused view still has a window token, before the
        // window goes away.
        hideKeyboard();
        super.finish();
    }
    public abstract int getLayoutId();

    public abstract void initData(Bundle savedInstanceState);

    public abstract void initView();

    public abstract void initEvent();

    /**
     * 初始默认值
     */
    protected abstract void initDefaultValues();

    /**
     * Receives network changes, except a first callback in the process that reports the network as
     * available; see onNetworkChanged.
     */
    public abstract void handleNetworkChange(int state, boolean isNetworkable);

    @Override
    protected void onRestoreInstanceState(@NonNull Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Reloads the user that onSaveInstanceState stored, so subclasses see the logged-in user
        // again after restoration.
        LoginHelper.loadUserIfNeeded(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        LoginHelper.saveUserInfo(this);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onDestroy() {
        // Resets the context held in AppConfig to null before teardown.
        AppConfig.setCurrentContext(null);
        ToolUtils.logInfo(getClass().getName() + " onDestroy");
        dismissLoading(); //销毁Activity前关闭加载对话框
        // The null check covers the path where onCreate returned early and never created the
        // network listener.
        if (networkUtility != null) {
            networkUtility.unregisterReceiver(this);
            networkUtility = null;
        }
        com.gyf.barlibrary.ImmersionBar.with(this).destroy();
        SelrelinApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back presses never reach the default behaviour; each subclass decides in handleBackPress
        // whether to finish.
        handleBackPress();
    }

    public abstract void handleBackPress();


    /**
     * 判断点击禁用区域
     */
    public boolean shouldHandleTouch() {
        // Subclasses return false to turn off the tap-outside keyboard dismissal in
        // dispatchTouchEvent.
        return true;
    }

    /**
     * 重写这个方法请注意super方法，否则系统事件无法获取
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // The keyboard logic only runs when enabled and the keyboard is showing; otherwise the
        // event takes the normal path.
        if (!shouldHandleTouch())
            return super.dispatchTouchEvent(ev);
        if (!guard.isKeyboardShowing())
            return super.dispatchTouchEvent(ev);
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            // A DOWN outside the focused EditText hides the keyboard, but the touch is still
            // dispatched so the tapped view reacts.
            if (isTouchOutside(getCurrentFocus(), ev)) {
                hideKeyboard();
            }
            return super.dispatchTouchEvent(ev);
        }
        // Other actions while the keyboard is up go straight to the window's view hierarchy,
        // falling back to the activity's onTouchEvent when no view consumed them.
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        } else {
            return onTouchEvent(ev);
        }
    }

    /**
     * 判断点击区域
     */
    public boolean isTouchOutside(View view, MotionEvent motionEvent) {
        // Compares event coordinates with the view's position in the window and returns false
        // unless the focused view is an EditText. Edges are exclusive: for an EditText at left 100
        // with width 200 (right 300), a touch at x 300 counts as outside.
        if (view != null && view instanceof EditText) {
            int[] leftTop = {0, 0};
            view.getLocationInWindow(leftTop);
            int left = leftTop[0];
            int top = leftTop[1];
            int bottom = top + view.getHeight();
            int right = left + view.getWidth();
            return !(motionEvent.getX() > left) || !(motionEvent.getX() < right)
                    || !(motionEvent.getY() > top) || !(motionEvent.getY() < bottom);
        } else return false;
    }

    /**
     * 屏幕常亮
     */
    public void keepScreenOn() {
        // The flag applies to this activity's window only and stays set until cleared.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    public void onNetworkChanged(int which, boolean isNetworkable) {
        // Every change updates loading, even when the handler below is skipped.
        loading = isNetworkable;
        // A first callback reporting the network available never reaches handleNetworkChange; a
        // first report of no network is still delivered.
        if (firstNetworkChange) {
            firstNetworkChange = false;
            if (loading) {
                return;
            }
        }
        handleNetworkChange(which, isNetworkable);
    }

    @Override
    public final void onSuccess(HttpUtils httpUtils, String result) {
        // Replies that arrive after the activity is finishing or destroyed are dropped without any
        // callback.
        if (isDestroyedOrFinishing())
            return;
        // Posted before the data callback, so onRequestFinished runs first; it also runs when the
        // body cannot be parsed.
        runOnUiThread(() -> onRequestFinished(httpUtils));
        // A null parse only shows a toast; code 10000 goes to onDataSuccess and any other code to
        // onDataFailure.
        SimpleResult simpleResult = SimpleResult.init(result);
        if (simpleResult == null) {
            showMessage("数据异常!");
        } else if (simpleResult.getCode() == 10000) {
            runOnUiThread(() -> dispatchSuccess(httpUtils, simpleResult));
        } else {
            runOnUiThread(() -> dispatchFailure(httpUtils, simpleResult));
        }

    }

    /**
     * Exceptions from a subclass's onDataSuccess are reported and turned into a toast instead of
     * propagating on the UI thread.
     */
    private void dispatchSuccess(HttpUtils httpUtils, final SimpleResult simpleResult) {
        try {
            onDataSuccess(httpUtils, simpleResult);
        } catch (Exception e) {
            ToolUtils.reportException(e, "BaseActivity");
            e.printStackTrace();
            showMessage("数据异常!");
        }
    }

    /**
     * Unlike the success path, exceptions here are only shown as a toast, not reported.
     */
    private void dispatchFailure(HttpUtils httpUtils, final SimpleResult simpleResult) {
        try {
            onDataFailure(httpUtils, simpleResult);
        } catch (Exception e) {
            showMessage("数据异常!");
        }
    }

    @Override
    public Resources getResources() {
        // Forces font scale to 1 on every lookup, so text ignores the system font-size setting; a
        // fontScale of 1.3, for example, is reset to 1 and the configuration is written back.
        Resources res = super.getResources();
        if (res != null) {
            Configuration config = res.getConfiguration();
            if (config != null && config.fontScale != 1f) { //非默认值
                config.fontScale = 1f;  //设置默认值
                res.updateConfiguration(config, res.getDisplayMetrics());
            }
        }
        return res;
    }

    /**
     * Does nothing by default; override to consume replies whose code is 10000.
     */
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {}

    /**
     * Called on the UI thread for each completed request, success or failure, but not for the two
     * logout codes in onFail or when the activity is finishing.
     */
    public abstract void onRequestFinished(HttpUtils httpUtils);


    /**
     * Receives server replies with codes other than 10000, and errors built locally by
     * notifyFailure and notifyError.
     */
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {}

    @Override
    public final void onFail(HttpUtils httpUtils, int errorCode, String msg) {
        if (isDestroyedOrFinishing())
            return;
        // Codes 10001 and 10002 end the session and call neither onRequestFinished nor
        // onDataFailure; every other failure is forwarded with its own code.
        if (errorCode == 10001) {
            ToastHelper.showToast("登录过期，请重新登录");
            onError2();
        } else if (errorCode == 10002) {
            ToastHelper.showToast("你被强制退出登录");
            onError2();
        } else {
            notifyFailure(httpUtils, msg, errorCode);
        }
    }


    /**
     * Stops the service manager, blanks and saves the token, clears and saves the user, then opens
     * the login screen, in that order.
     */
    private void onError2() {
        ServiceManager.getInstance().logout();
        ServiceManager.getInstance().unInit();
        SystemConfig.token = "";
        SystemConfig.saveAll();
        UserInfo.setInstance(null);
        UserInfo.save();
        ToolUtils.goToLogin();
    }

    public final void notifyFailure(HttpUtils httpUtils, String result, int code) {
        if (isDestroyedOrFinishing())
            return;
        runOnUiThread(() -> onRequestFinished(httpUtils));
        // Wraps the failure message and the original error code with the current time, so
        // subclasses handle it like a server reply.
        SimpleResult errorResult = new SimpleResult(result, "", code, DateUtils.getNowDateTime());
        runOnUiThread(() -> onDataFailure(httpUtils, errorResult));
    }


    public final void notifyError(HttpUtils httpUtils, String msg) {
        if (isDestroyedOrFinishing())
            return;
        runOnUiThread(() -> onRequestFinished(httpUtils));
        // Same as notifyFailure but always uses code 9999; used for local errors such as no
        // network.
        SimpleResult errorResult = new SimpleResult(msg, "", 9999, DateUtils.getNowDateTime());
        runOnUiThread(() -> onDataFailure(httpUtils, errorResult));
    }

    public void sendRequest(URLManager urlManager, Object params) {
        // urlManager.action serves both as the request id and as the endpoint passed to
        // postApiAsyncTimeout; every wrapper passes a timeout of 10000.
        sendRequestInternal(10000, urlManager.action, urlManager, params, null);
    }

    public void sendRequestWithWhat(int httpWhat, URLManager urlManager, Object params) {
        // An explicit id lets two requests to the same endpoint be told apart in the callbacks.
        sendRequestInternal(10000, httpWhat, urlManager, params, null);
    }

    public void sendRequestWithExtra(URLManager urlManager, Object params, Object tag) {
        sendRequestInternal(10000, urlManager.action, urlManager, params, tag);
    }

    public void sendRequestWithWhatExtra(int httpWhat, URLManager urlManager, Object params, Object tag) {
        sendRequestInternal(10000, httpWhat, urlManager, params, tag);
    }

    /**
     * Without network the request is not sent; the callbacks get the no-network string through
     * notifyError, which still runs onRequestFinished.
     */
    public void sendRequestInternal(long timeout, int httpWhat, URLManager urlManager, Object params, Object tag) {
        final HttpUtils httpThread = new HttpUtils(httpWhat);
        if (tag != null) {
            httpThread.setTag(tag);
        }
        if (!AppConfig.isNetworkAvailable()) {
            ToolUtils.doNothing("what=" + httpWhat + ", network disabled");
            //统一的没有网络的回调
            notifyError(httpThread, ToolUtils.getStringRes(this, R.string.current_network_disabled));
            return;
        }
        // Listeners are attached only after the network check, so the offline path never receives
        // HTTP callbacks.
        httpThread.setOnSuccessListener(this);
        httpThread.setOnFailListener(this);

        // params is encoded to JSON as the POST body; any tag stays on the HttpUtils and is
        // available in the callbacks.
        String body = JsonFormat.encodeJsonFormat(params);
        httpThread.postApiAsyncTimeout(urlManager.action, body, timeout);
    }

    public void showMessage(String content) {
        //子线程处理主线程
        if (ToolUtils.isMainThread()) {
            ToastHelper.showToast(content);
        } else {
            // Off the main thread the toast is posted; findIndex only shows it.
            runOnUiThread(() -> findIndex(content));
        }
    }

    private static void findIndex(String content) {
        ToastHelper.showToast(content);
    }

    /**
     * 加载对话框
     */
    public LoadingDialog getLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        return loadingDialog;
    }


    public LoadingView getProgressPopup() {
        if (this.progressPopup == null)
            this.progressPopup = new LoadingView(this);
        return this.progressPopup;
    }


    /**
     * 展示
     */
    public void showDefaultLoading() {
        this.showLoading(false);
    }

    public void showLoading(boolean isProgress) {

        // true selects the cancelable LoadingView, false the non-cancelable LoadingDialog.
        if (isProgress) {
            LoadingView progressDialog = getProgressPopup();
            // Nothing is shown once the activity is destroyed.
            if (ToolUtils.isActivityDestroyed(this) || progressDialog == null)
                return;
            progressDialog.setCancelable(isProgress);
            if (ToolUtils.isMainThread()) {
                progressDialog.show();
            } else {
                runOnUiThread(() -> showProgress(progressDialog));
            }
        } else {
            if (ToolUtils.isActivityDestroyed(this))
                return;
            if (ToolUtils.isMainThread()) {
                LoadingDialog loadingDialog = getLoadingDialog();
                if (loadingDialog == null)
                    return;
                loadingDialog.setCancelable(false);
                loadingDialog.show();
            } else {
                // onUncheckAll repeats the main-thread branch after being posted to the UI thread.
                runOnUiThread(() -> onUncheckAll());
            }
        }
    }

    private static void showProgress(LoadingView loadingView) {
        loadingView.show();
    }

    private void onUncheckAll() {
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog == null)
            return;
        loadingDialog.setCancelable(false);
        loadingDialog.show();
    }

    /**
     * 关闭
     */
    public void dismissLoading() {
        this.hideLoading(false);
    }

    public void hideLoading(boolean isProgress) {
        if (isProgress) {
            LoadingView progressDialog = getProgressPopup();
            // Acts only while the view is showing, and hides it rather than dismissing it.
            if (ToolUtils.isActivityDestroyed(this) || progressDialog == null || !progressDialog.isShowing())
                return;
            if (ToolUtils.isMainThread()) {
                progressDialog.hide();
            } else {
                runOnUiThread(() -> hideProgress(progressDialog));
            }
        } else {
            // For a destroyed activity the call is only logged.
            if (!ToolUtils.isActivityDestroyed(this)) {
                if (ToolUtils.isMainThread()) {
                    LoadingDialog loadingDialog = getLoadingDialog();
                    if (loadingDialog == null || !loadingDialog.isShowing())
                        return;
                    loadingDialog.dismiss();
                } else {
                    // onCheckAll is the posted form of the branch above and checks isShowing again
                    // on the UI thread.
                    runOnUiThread(() -> onCheckAll());
                }
            } else {
                ToolUtils.logInfo(getLocalClassName() + " is finish");
            }
        }
    }

    private static void hideProgress(LoadingView loadingView) {
        loadingView.hide();
    }

    private void onCheckAll() {
        LoadingDialog loadingDialog = getLoadingDialog();
        if (loadingDialog == null || !loadingDialog.isShowing())
            return;
        loadingDialog.dismiss();
    }

    /**
     * 显示软键盘
     */
    public void showSoftInput(View paramView) {
        InputMethodManager localInputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        localInputMethodManager.showSoftInput(paramView, InputMethodManager.SHOW_FORCED);
    }

    /**
     * 隐藏软键盘
     */
    public void hideSoftInput(View view) {
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }


    /**
     * 关闭键盘事件
     */
    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Uses the focused view's window token; with no focused view nothing is hidden.
        if (imm.isActive() && getCurrentFocus() != null) {
            if (getCurrentFocus().getWindowToken() != null) {
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
            }
        }
    }

    /**
     * 拦截startactivity
     */
    @Override
    public void startActivity(Intent paramIntent) {
        // Plain starts are gated by AppConfig.isStartBlocked, while startActivityForResult uses
        // the local rapid-click check below.
        if (AppConfig.isStartBlocked(this))
            return;
        super.startActivity(paramIntent);
    }

    /**
     * 拦截startactivityforresult
     */
    @Override
    public void startActivityForResult(Intent paramIntent, int paramInt) {
        // A second call from this activity within 1000 ms of the last accepted one is ignored.
        if (isRapidClick(this))
            return;
        super.startActivityForResult(paramIntent, paramInt);
    }

    /**
     * Blocked calls do not move the timestamp, so the window counts from the last accepted call:
     * accepted at 0, blocked at 500, accepted at 1000 because the bounds are exclusive. A call in
     * the same millisecond (delta 0) or from a different source is accepted and resets the record.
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

    public boolean isDestroyedOrFinishing() {
        return isDestroyed() || isFinishing();
    }

    public void setOnReadyDataListener(ReadyDataListener readyDataListener) {
        // Only one listener is kept; if onCreate has already finished it is fired at once,
        // otherwise onCreate fires it.
        this.readyDataListener = readyDataListener;
        if (dataReady)
            readyDataListener.onReadyData();
    }
}
