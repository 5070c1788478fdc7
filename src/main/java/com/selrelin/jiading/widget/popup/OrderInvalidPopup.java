/*
 * Lets the user void a dispatch order by picking one of four reasons, optionally typing a remark,
 * and submitting. show() builds a focusable window that accepts keyboard input, dims the activity
 * to half alpha and routes every button and reason click to onClick. The right button sends
 * Get_Disclose_AKeyVInvalid with the task's oddNum, the remark and abolishState. onSuccess closes
 * the window and notifies the listener. Every dismissal runs the dismiss listener, which restores
 * full alpha and reports onPopupDismissed.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.TransportTask;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.HashMap;

/**
 * 派单作废弹窗
 */
public class OrderInvalidPopup extends ActivityHttpCallback implements View.OnClickListener,
        HttpUtils.FailListener, HttpUtils.SuccessListener {

    private static final String LOG_TAG = "af";


    /**
     * onOrderInvalidated fires after the server accepts the request. onPopupDismissed fires
     * whenever the window closes, including the close that follows a success.
     */
    public interface OnCancelOrderListener {
        void onOrderInvalidated();

        void onPopupDismissed();
    }

    private Activity activity = null;
    private PopupWindow popupWindow = null;
    private EditText reasonEdit;
    private TextView vehicleFailureText;
    private TextView natureDisText;
    private TextView trafficAccText;
    private TextView otherText;
    private TextView rightButton;
    private TextView leftButton;
    private LinearLayout topLayout;

    /**
     * Optional; every use checks it for null.
     */
    private OnCancelOrderListener cancelListener;

    // 作废原因：1 车辆故障，2 自然灾害，3 交通事故，4 其他
    private String abolishState = "1";

    /**
     * Read only at submit time, so a setTask call before the right button is pressed changes which
     * order is voided.
     */
    TransportTask task;

    public OrderInvalidPopup(Activity activity, TransportTask task) {
        super(activity);
        this.activity = activity;
        this.task = task;
    }

    public void show() {
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.layout_popup_order_invalid, null);
        // Both sizes wrap the content, and true makes the window focusable so the EditText can
        // take input.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        // Views must be bound before the listeners below are attached, or the setters would hit
        // null fields.
        bindViews(contentView);
        rightButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        vehicleFailureText.setOnClickListener(this);
        natureDisText.setOnClickListener(this);
        trafficAccText.setOnClickListener(this);
        otherText.setOnClickListener(this);
        ToolUtils.setWindowAlpha(0.5f, activity);
        final InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (cancelListener != null) {
                    cancelListener.onPopupDismissed();
                }
                ToolUtils.setWindowAlpha(1f, activity);
            }
        });
        // Any touch inside the window first hides the soft keyboard. Returning false passes the
        // touch on to the views, so the buttons still respond.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                inputMethodManager.hideSoftInputFromWindow(v.getWindowToken(), 0);
                return false;
            }
        });
        popupWindow.setOutsideTouchable(true);
        // INPUT_METHOD_NEEDED lets the keyboard open for this window, and ADJUST_RESIZE resizes
        // the window to make room for it.
        popupWindow.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Closes the window if it is showing, which still fires the dismiss listener, then drops the
     * reference; a second call does nothing.
     */
    public void dismissPopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
    }

    private void bindViews(View contentView) {
        reasonEdit = contentView.findViewById(R.id.et_reason);
        vehicleFailureText = contentView.findViewById(R.id.tv_vehicle_failure);
        natureDisText = contentView.findViewById(R.id.tv_nature_dis);
        trafficAccText = contentView.findViewById(R.id.tv_traffic_acc);
        otherText = contentView.findViewById(R.id.tv_other);
        rightButton = contentView.findViewById(R.id.btn_right);
        leftButton = contentView.findViewById(R.id.btn_left);
        topLayout = contentView.findViewById(R.id.ll_top);
    }

    @Override
    public void onClick(View v) {
        // Despite the names, defaultIcon (icon_checked) marks the chosen reason and checked
        // (icon_disable_checked) marks the other three. Both are loaded on every click, including
        // clicks on the two buttons.
        Drawable checked = ToolUtils.getDrawableCompat(activity, R.mipmap.icon_disable_checked);
        Drawable defaultIcon = ToolUtils.getDrawableCompat(activity, R.mipmap.icon_checked);
        switch (v.getId()) {
            case R.id.btn_left:
                popupWindow.dismiss();
                break;
            // reasonEdit is read whatever reason is selected, so text typed while 'other' was
            // chosen is still sent after switching away. remark is always in the body, as an empty
            // string when nothing was typed. The window stays open until the reply arrives.
            case R.id.btn_right: {
                String reason = reasonEdit.getText().toString();
                HashMap<String, Object> params = new HashMap<>();
                params.put("oddNum", task.getOddNum());
                if (!TextUtils.isEmpty(reason)) {
                    params.put("remark", reason);
                } else {
                    params.put("remark", "");
                }
                params.put("abolishState", abolishState);
                addHttpRequest(URLManager.Get_Disclose_AKeyVInvalid, params);
            }
            break;
            // Each reason case stores its code and redraws all four icons so that exactly one
            // reason carries defaultIcon.
            case R.id.tv_nature_dis: {
                abolishState = "2";
                topLayout.setVisibility(View.GONE);
                // setCompoundDrawables draws with the bounds already set, so both icons are sized
                // to their minimum size first; a drawable with empty bounds would not appear.
                defaultIcon.setBounds(0, 0, defaultIcon.getMinimumWidth(),
                        defaultIcon.getMinimumHeight());
                checked.setBounds(0, 0, checked.getMinimumWidth(),
                        checked.getMinimumHeight());
                vehicleFailureText.setCompoundDrawables(checked, null,
                        null, null);
                natureDisText.setCompoundDrawables(defaultIcon, null,
                        null, null);
                trafficAccText.setCompoundDrawables(checked, null,
                        null, null);
                otherText.setCompoundDrawables(checked, null,
                        null, null);
            }
            break;
            case R.id.tv_other: {
                // Only 'other' shows topLayout; the other three reasons hide it.
                abolishState = "4";
                topLayout.setVisibility(View.VISIBLE);
                defaultIcon.setBounds(0, 0, defaultIcon.getMinimumWidth(),
                        defaultIcon.getMinimumHeight());
                checked.setBounds(0, 0, checked.getMinimumWidth(),
                        checked.getMinimumHeight());
                vehicleFailureText.setCompoundDrawables(checked, null,
                        null, null);
                natureDisText.setCompoundDrawables(checked, null,
                        null, null);
                trafficAccText.setCompoundDrawables(checked, null,
                        null, null);
                otherText.setCompoundDrawables(defaultIcon, null,
                        null, null);
            }
            break;
            case R.id.tv_traffic_acc: {
                abolishState = "3";
                topLayout.setVisibility(View.GONE);
                defaultIcon.setBounds(0, 0, defaultIcon.getMinimumWidth(),
                        defaultIcon.getMinimumHeight());
                checked.setBounds(0, 0, checked.getMinimumWidth(),
                        checked.getMinimumHeight());
                vehicleFailureText.setCompoundDrawables(checked, null,
                        null, null);
                natureDisText.setCompoundDrawables(checked, null,
                        null, null);
                trafficAccText.setCompoundDrawables(defaultIcon, null,
                        null, null);
                otherText.setCompoundDrawables(checked, null,
                        null, null);
            }
            break;
            case R.id.tv_vehicle_failure: {
                abolishState = "1";
                topLayout.setVisibility(View.GONE);
                defaultIcon.setBounds(0, 0, defaultIcon.getMinimumWidth(),
                        defaultIcon.getMinimumHeight());
                checked.setBounds(0, 0, checked.getMinimumWidth(),
                        checked.getMinimumHeight());
                vehicleFailureText.setCompoundDrawables(defaultIcon, null,
                        null, null);
                natureDisText.setCompoundDrawables(checked, null,
                        null, null);
                trafficAccText.setCompoundDrawables(checked, null,
                        null, null);
                otherText.setCompoundDrawables(checked, null,
                        null, null);
            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(HttpUtils request, SimpleResult result) {
        super.onSuccess(request, result);
        // dismiss runs the dismiss listener right away, so the owner gets onPopupDismissed before
        // onOrderInvalidated.
        if (request.getAction() == URLManager.Get_Disclose_AKeyVInvalid.action) {
            popupWindow.dismiss();
            if (cancelListener != null) {
                cancelListener.onOrderInvalidated();
            }
            ToastHelper.showToast("你的废单请求已处理完成");
        }
    }

    @Override
    public void onFail(HttpUtils request, SimpleResult result) {
        // A failed submit only shows the server message. The window stays open with the chosen
        // reason and text, so the user can submit again.
        ToastHelper.showToast(result.getMessage());
    }

    public void setOnCancelOrderListener(OnCancelOrderListener listener) {
        this.cancelListener = listener;
    }

    /**
     * Replaces the order whose oddNum the next submit sends.
     */
    public void setTask(TransportTask task) {
        this.task = task;
    }
}
