/*
 * Shows a full-screen tip popup for one DriverEvent and reports button taps and closing to a
 * TipPopupListener; the event's step id picks the texts, the visible views and whether a loading
 * animation runs. show() inflates the layout and lets bindViews fill it and pick up the animation
 * drawable. It then shows the window at the bottom of the activity's decor view and starts the
 * animation for steps 3 and 7. dismiss() stops that animation and closes the window on the UI
 * thread, so show() must have run first. The confirm button only passes the event to the listener,
 * while the exit button closes the popup itself before notifying the listener.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.driver.DriverEvent;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.WithTimeButton;

public class DriverEventTipPopup implements View.OnClickListener {
    private final static String TAG = "an";
    private Activity activity = null;
    /**
     * Taken from the loading image's background at the end of bindViews, started in show() and
     * stopped in dismiss(), each time only for steps 3 and 7.
     */
    private AnimationDrawable loadingAnimation;
    private LinearLayout progressLayout;
    private PopupWindow popupWindow = null;
    private WithTimeButton confirmButton = null;
    private AppCompatButton exitButton;
    private DriverEvent driverEvent;
    private AppCompatTextView tipText = null;
    private AppCompatTextView explainText = null;
    private AppCompatTextView siteNameView = null;
    /**
     * Optional: every callback checks it for null, so it may be set before or after show().
     */
    private TipPopupListener popupListener = null;
    /**
     * Written into the site name view only for steps 5, 6, 7, 21, 22 and 23.
     */
    private String siteName = "";

    public DriverEventTipPopup(Activity activity, DriverEvent driverEvent, String siteName) {
        this.activity = activity;
        this.driverEvent = driverEvent;
        this.siteName = siteName;
    }

    public void show() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View contentView = inflater.inflate(R.layout.layout_popup_tip, null);
        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // 拦截返回键
        contentView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Returns true for both the press and the release of the back key, so a back press
                // that reaches the content view doesn't close the popup; all other keys pass
                // through.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        if (driverEvent.getStepId() == 3 || driverEvent.getStepId() == 7) {
            popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        } else {
            popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT, true);
        }
        popupWindow.setContentView(contentView);
        bindViews(contentView);

        // Every call to popupWindow.dismiss() fires this listener, whether it comes from dismiss()
        // or from the exit button, so the listener sees onDismiss each time the window closes.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (popupListener != null) {
                    popupListener.onDismiss();
                }
            }
        });

        // With a background set and outside touches off, touches outside the window don't close
        // it; the window itself stays touchable so its buttons work.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        // The window is MATCH_PARENT in both directions, so with Gravity.BOTTOM and zero offsets
        // it covers the whole decor view.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);

        // This must come after bindViews has assigned loadingAnimation; only steps 3 and 7 make
        // the progress layout visible, so only they start the animation.
        if (driverEvent.getStepId() == 3 || driverEvent.getStepId() == 7) {
            loadingAnimation.setVisible(true, false);
            loadingAnimation.start();
        } else {
            loadingAnimation.setVisible(false, false);
        }
    }

    /**
     * The work is posted to the UI thread, so this may be called from another thread; if no
     * activity was given, it returns and does nothing.
     */
    public void dismiss() {
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Uses the same condition as show(), so only an animation that show() started is
                // stopped.
                if (driverEvent.getStepId() == 3 || driverEvent.getStepId() == 7) {
                    loadingAnimation.stop();
                    loadingAnimation.setVisible(false, false);
                }
                popupWindow.dismiss();
            }
        });
    }

    /**
     * Looks up every view, sends both buttons' clicks to this object and then fills the views by
     * step id; a step id that no branch matches keeps the layout's default texts, with only the
     * exit button hidden.
     */
    private void bindViews(View contentView) {
        AppCompatImageView loadingImageView = contentView.findViewById(R.id.loading_icon);
        AppCompatTextView loadingTextView = contentView.findViewById(R.id.tv_loading);
        tipText = contentView.findViewById(R.id.tv_tip);
        siteNameView = contentView.findViewById(R.id.tv_construction_site);
        explainText = contentView.findViewById(R.id.tv_explain);
        confirmButton = contentView.findViewById(R.id.btn_confirm);
        exitButton = contentView.findViewById(R.id.btn_exit);
        confirmButton.setOnClickListener(this);
        progressLayout = contentView.findViewById(R.id.layout_progress);

        // 默认隐藏退出按钮
        exitButton.setVisibility(View.GONE);
        exitButton.setOnClickListener(this);

        // Steps 2 and 4 set only the tip line and the button text; step 3 also shows the progress
        // layout with its loading text and image.
        if (driverEvent.getStepId() == 2) {
            tipText.setText(driverEvent.getEventTip());
            confirmButton.setTimeText(driverEvent.getButtonText());

        } else if (driverEvent.getStepId() == 3) {
            loadingTextView.setText(driverEvent.getLoadingText());
            loadingImageView.setBackgroundResource(R.drawable.progress_load);
            progressLayout.setVisibility(View.VISIBLE);
            tipText.setText(driverEvent.getEventTip());
            confirmButton.setTimeText(driverEvent.getButtonText());

        } else if (driverEvent.getStepId() == 4) {
            tipText.setText(driverEvent.getEventTip());
            confirmButton.setTimeText(driverEvent.getButtonText());

        } else if (driverEvent.getStepId() == 5) {
            // Step 5 fills all three text views, with getEventTip as the explanation and
            // getOtherTip as the tip line; the exit button is offered unless UserInfo reports a
            // road transport task.
            explainText.setVisibility(View.VISIBLE);
            siteNameView.setVisibility(View.VISIBLE);
            siteNameView.setText(siteName);
            explainText.setText(driverEvent.getEventTip());
            tipText.setText(driverEvent.getOtherTip());
            confirmButton.setTimeText(driverEvent.getButtonText());
            if (UserInfo.getInstance().isRoadTransportTask()) {
                exitButton.setVisibility(View.GONE);
            } else {
                exitButton.setVisibility(View.VISIBLE);
            }
        } else if (driverEvent.getStepId() == 6) {
            // Step 6 hides the tip line, and it is the only step that always shows the exit
            // button.
            tipText.setVisibility(View.GONE);
            explainText.setVisibility(View.VISIBLE);
            siteNameView.setVisibility(View.VISIBLE);
            siteNameView.setText(siteName);
            explainText.setText(driverEvent.getEventTip());
            confirmButton.setTimeText(driverEvent.getButtonText());
            exitButton.setVisibility(View.VISIBLE);
        } else if (driverEvent.getStepId() == 7) {
            // Step 7 uses a different progress drawable and shows the site name without the
            // explanation view.
            loadingImageView.setBackgroundResource(R.drawable.progress_tanker);
            loadingTextView.setText(driverEvent.getLoadingText());
            tipText.setVisibility(View.GONE);
            siteNameView.setVisibility(View.VISIBLE);
            siteNameView.setText(siteName);
            progressLayout.setVisibility(View.VISIBLE);
            confirmButton.setTimeText(driverEvent.getButtonText());
            exitButton.setVisibility(View.GONE);

        } else if (driverEvent.getStepId() == 21) {
            // Step 21 fills the views the same way as step 5 but never offers the exit button.
            explainText.setVisibility(View.VISIBLE);
            siteNameView.setVisibility(View.VISIBLE);
            siteNameView.setText(siteName);
            explainText.setText(driverEvent.getEventTip());
            tipText.setText(driverEvent.getOtherTip());
            confirmButton.setTimeText(driverEvent.getButtonText());
            exitButton.setVisibility(View.GONE);
        } else if (driverEvent.getStepId() == 22 || driverEvent.getStepId() == 23) {
            // Steps 22 and 23 match step 6, except that the exit button stays hidden.
            tipText.setVisibility(View.GONE);
            explainText.setVisibility(View.VISIBLE);
            siteNameView.setVisibility(View.VISIBLE);
            siteNameView.setText(siteName);
            explainText.setText(driverEvent.getEventTip());
            confirmButton.setTimeText(driverEvent.getButtonText());
            exitButton.setVisibility(View.GONE);
        }

        // Read after the branches so that steps 3 and 7 get the drawable they just set as
        // background; the cast requires the image's background to be an AnimationDrawable.
        loadingAnimation = (AnimationDrawable) loadingImageView.getBackground();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm: {
                // AppConfig decides whether this tap came too soon after the previous tap on the
                // same button; if so, a toast is shown and the listener is not called.
                if (AppConfig.isRapidClick(confirmButton)) {
                    ToastHelper.showToast(activity.getString(R.string.please_not_apply_repeat));
                    return;
                }

                // The popup stays open here; the listener has to call dismiss() to close it.
                if (popupListener != null) {
                    popupListener.onBtnClick(driverEvent);
                }
            }
            break;

            case R.id.btn_exit:
                // Closing first fires the dismiss listener, so the callback receives onDismiss
                // before onExitClick.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                if (popupListener != null) {
                    popupListener.onExitClick();
                }
                break;
        }
    }

    /**
     * Returns false before show() has created the window.
     */
    public boolean isShowing() {
        return (popupWindow != null && popupWindow.isShowing());
    }

    public void setOnPopupWindowListener(TipPopupListener popupListener) {
        this.popupListener = popupListener;
    }

    /**
     * onBtnClick receives the same DriverEvent that was passed to the constructor.
     */
    public interface TipPopupListener {
        void onBtnClick(DriverEvent driverEvent);

        void onExitClick();

        void onDismiss();
    }
}
