/*
 * Shows a bottom sheet for submitting an attendance update and dims the activity while it is open.
 * show() inflates the layout and binds the views. It then starts a main-thread ticker that
 * rewrites the confirm button with the current server time every second, and it fills in the
 * matched address. The ticker runs until the sheet is dismissed, when the dismiss listener stops
 * it and restores the window alpha. Tapping confirm only forwards to the registered listener, so
 * closing the sheet is left to the caller through dismiss().
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.AttendanceRule;
import com.selrelin.jiading.model.attendmanage.MatchResult;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;

public class AttendanceUpdatePopup {

    private static final String TAG = "au";

    private Activity activity = null;
    private PopupWindow popupWindow = null;

    private AppCompatTextView titleView;
    private AppCompatImageView addressIconView;
    private AppCompatTextView addressView;
    private ConstraintLayout tipLayout;
    private AppCompatButton confirmButton;

    private OnConfirmUpdateListener confirmListener;

    private AttendanceRule attendanceRule;
    private MatchResult matchResult;

    private Handler handler;
    private Runnable timeUpdater;


    /**
     * The handler is bound to the main looper, so the ticker always touches views on the UI
     * thread. The Runnable is kept in a field so that removeCallbacks can cancel that exact
     * instance.
     */
    public AttendanceUpdatePopup(Activity activity, AttendanceRule rule, MatchResult matchResult) {
        this.activity = activity;
        this.attendanceRule = rule;
        this.matchResult = matchResult;

        this.handler = new Handler(Looper.getMainLooper());
        this.timeUpdater = () -> updateTime();
    }

    // Refreshes the clock on the confirm button once per second
    private void updateTime() {
        if (confirmButton != null) {
            String now = DateUtils.format2(AppConfig.getServerDate(), "HH:mm:ss");
            confirmButton.setText(now + " 提交");
        }
        // Reschedules itself on every run, so the loop only stops when the popup is dismissed and
        // the callback removed.
        handler.postDelayed(timeUpdater, 1000);
    }

    /**
     * Before show() the address view is not bound yet, so only the field is stored and
     * setupListeners writes the address when the sheet appears. After that, the view is updated at
     * once.
     */
    public void setMatchResult(MatchResult result) {
        this.matchResult = result;
        if (addressView != null) {
            addressView.setText(result.getAddress());
        }
    }

    /**
     * Each call inflates a fresh view and creates a fresh window, replacing the view and window
     * fields from any earlier call.
     */
    public void show() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_update_atendance, null);
        // Full width, height of the content.
        // Focusable so back and outside taps reach the window.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setAnimationStyle(R.style.popup_window_fast_anim_style);
        bindViews(contentView);
        ToolUtils.setWindowAlpha(0.5f, activity);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                handler.removeCallbacks(timeUpdater);
                ToolUtils.setWindowAlpha(1.0f, activity);
            }
        });
        popupWindow.setOutsideTouchable(true);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // This must run after bindViews, because it attaches the click handler to confirmButton
        // and starts the ticker that writes to it.
        setupListeners();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
        // The ticker is cancelled here as well, which covers a window that was never shown or is
        // already gone, where no dismiss listener fires.
        popupWindow = null;
        handler.removeCallbacks(timeUpdater);
    }

    private void bindViews(View root) {
        titleView = root.findViewById(R.id.tv_title);
        addressIconView = root.findViewById(R.id.iv_address_icon);
        addressView = root.findViewById(R.id.tv_address);
        tipLayout = root.findViewById(R.id.layout_tip);
        confirmButton = root.findViewById(R.id.btn_confirm);
    }

    private void setupListeners() {
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
        handler.post(timeUpdater);

        if (addressView != null) {
            addressView.setText(matchResult.getAddress());
        }
    }

    /**
     * The sheet is not closed here, and with no listener set the tap does nothing.
     */
    private void onConfirmClick(View v) {
        if (confirmListener != null) {
            confirmListener.onConfirmUpdate();
        }
    }

    /**
     * The listener is read at click time, so it can be set before or after show().
     */
    public void setOnReadyListener(OnConfirmUpdateListener listener) {
        this.confirmListener = listener;
    }

    public interface OnConfirmUpdateListener {

        void onConfirmUpdate();

    }

}
