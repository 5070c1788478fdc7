/*
 * Full-screen popup that shows a transport step's prompt and passes button taps back to a
 * listener. show() inflates the layout, binds the views, fills the texts for the step's operation
 * type, wires the buttons and then displays the window at the bottom of the activity's decor view.
 * Types 4 and 5 run a loading animation that dismiss() stops. The back key is swallowed, so the
 * window closes only through its buttons or dismiss().
 */
package com.selrelin.jiading.model.transport;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.WithTimeButton;

public class PopupTransportResultWindow {

    /**
     * Shown in the site label for operation types 2 to 5.
     */
    private String constructionSite = "";

    private Activity activity = null;
    private PopupWindow popupWindow = null;
    /**
     * The loading icon's background animation; setValues replaces it for type 5.
     */
    private AnimationDrawable mLoadAnim;
    private WithTimeButton btnConfirm = null;
    private AppCompatTextView tvTip = null;
    private AppCompatTextView tvLoading;
    private AppCompatTextView tvExplain;
    private AppCompatTextView tvConstructionSite;
    private AppCompatImageView loadingIcon;
    private AppCompatButton btnExit;
    private AppCompatButton btnHome;
    private LinearLayout layoutProgress;

    private TransportStep step;
    private OnEventListener onEventListener;


    public PopupTransportResultWindow(Activity activity, TransportStep step, String engineeringShortName) {
        this.activity = activity;
        this.step = step;
        this.constructionSite = engineeringShortName;
    }

    /**
     * Callers in DealTransportTask invoke this inside runOnUiThread.
     */
    public void show() {
        LayoutInflater mLayoutInflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = mLayoutInflater.inflate(R.layout.layout_popup_tip, null);

        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consuming the back key keeps the user from closing the prompt without choosing a
                // button.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });

        // The setFocusable(false) call below replaces this constructor's focusable flag before the
        // window is shown.
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setContentView(view);
        // initView must run first, because setValues and initEvent use the view fields it sets.
        initView(view);
        setValues();

        initEvent();

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setFocusable(false);
        // Touches outside the window do not dismiss it.
        popupWindow.setOutsideTouchable(false);
        popupWindow.setTouchable(true);
        // 设置弹框出现的位置
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        // Only types 4 and 5 show a running animation; every other type hides it.
        if (step.getOptType() == 4 || step.getOptType() == 5) {
            mLoadAnim.setVisible(true, false);
            mLoadAnim.start();
        } else {
            mLoadAnim.setVisible(false, false);
        }

    }

    /**
     * Posts to the UI thread so it can be called from GPS callbacks; does nothing once the
     * activity is destroyed.
     */
    public void dismiss() {
        if (ToolUtils.isActivityDestroyed(activity))
            return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (step.getOptType() == 4 || step.getOptType() == 5) {
                    mLoadAnim.stop();
                    mLoadAnim.setVisible(false, false);
                }
                popupWindow.dismiss();

            }
        });

    }

    //初始化界面的控件
    private void initView(View view) {

        loadingIcon = view.findViewById(R.id.loading_icon);
        tvLoading = view.findViewById(R.id.tv_loading);
        tvTip = view.findViewById(R.id.tv_tip);
        tvConstructionSite = view.findViewById(R.id.tv_construction_site);
        tvExplain = view.findViewById(R.id.tv_explain);
        btnConfirm = view.findViewById(R.id.btn_confirm);
        btnExit = view.findViewById(R.id.btn_exit);
        btnHome = view.findViewById(R.id.btn_home);
        layoutProgress = view.findViewById(R.id.layout_progress);

        mLoadAnim = (AnimationDrawable) loadingIcon.getBackground();
    }

    /**
     * Exit and Home close the window directly and then notify the listener. Confirm is debounced
     * through AppConfig.isRapidClick and closes the window only when a listener is set.
     */
    private void initEvent() {
        btnExit.setOnClickListener(view -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            if (onEventListener != null)
                onEventListener.onExitClick();

        });
        btnConfirm.setOnClickListener(view -> {
            if (AppConfig.isRapidClick(btnConfirm)) {
                ToastHelper.showToast(activity.getString(R.string.please_not_apply_repeat));
                return;
            }
            if (onEventListener != null) {
                // The dismiss is requested before onBtnClick, because finishing the step may open
                // the next step's popup.
                dismiss();
                onEventListener.onBtnClick();
            }
        });

        btnHome.setOnClickListener(view -> {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            if (onEventListener != null)
                onEventListener.onHomeClick();
        });
    }

    /**
     * Exit is hidden by default, and only type 4 can make it visible again; Home follows the
     * step's isCanClose flag.
     */
    private void setValues() {
        btnExit.setVisibility(View.GONE);
        if (step.isCanClose()) {
            btnHome.setVisibility(View.VISIBLE);
        } else {
            btnHome.setVisibility(View.GONE);
        }
        if (step.getOptType() == 1) {//离开
            tvTip.setText(step.getTip());
            btnConfirm.setTimeText(step.getBtnText());
        } else if (step.getOptType() == 2) {//到达
            tvExplain.setVisibility(View.VISIBLE);
            tvConstructionSite.setVisibility(View.VISIBLE);
            tvConstructionSite.setText(constructionSite);
            tvExplain.setText(step.getTip());
            // otherTip holds the manual-confirmation text that DealTransportTask sets when the GPS
            // signal is weak.
            tvTip.setText(step.getOtherTip());
            btnConfirm.setTimeText(step.getBtnText());
            btnExit.setVisibility(View.GONE);
        } else if (step.getOptType() == 3) {//确认消息
            tvTip.setVisibility(View.GONE);
            tvExplain.setVisibility(View.VISIBLE);
            tvConstructionSite.setVisibility(View.VISIBLE);
            tvConstructionSite.setText(constructionSite);
            tvExplain.setText(step.getTip());
            btnConfirm.setTimeText(step.getBtnText());
            btnExit.setVisibility(View.GONE);
        } else if (step.getOptType() == 4) {
            tvExplain.setVisibility(View.VISIBLE);
            tvConstructionSite.setVisibility(View.VISIBLE);
            tvConstructionSite.setText(constructionSite);
            tvExplain.setText(step.getTip());
            tvTip.setText(step.getOtherTip());
            btnConfirm.setTimeText(step.getBtnText());

            // For type 4, Exit is shown only when the user is not on a road transport task.
            if (UserInfo.getInstance().isRoadTransportTask())
                btnExit.setVisibility(View.GONE);
            else btnExit.setVisibility(View.VISIBLE);


        } else if (step.getOptType() == 5) {
            // Type 5 switches to a different animation and reads the drawable again, so that
            // show() starts this one.
            loadingIcon.setBackgroundResource(R.drawable.progress_tanker);
            mLoadAnim = (AnimationDrawable) loadingIcon.getBackground();
            tvLoading.setText(step.getAnimationText());
            tvTip.setVisibility(View.GONE);
            tvConstructionSite.setVisibility(View.VISIBLE);
            tvConstructionSite.setText(constructionSite);
            layoutProgress.setVisibility(View.VISIBLE);
            btnConfirm.setTimeText(step.getBtnText());
            btnExit.setVisibility(View.GONE);
        }
    }

    /**
     * True only after show() has run and while the window is still visible.
     */
    public boolean isShow() {
        return popupWindow != null && popupWindow.isShowing();
    }

    public void setOnEventListener(OnEventListener onEventListener) {
        this.onEventListener = onEventListener;
    }

    /**
     * Confirm, Exit and Home tap callbacks; the popup dismisses itself before each of them.
     */
    public interface OnEventListener {
        public void onBtnClick();

        public void onExitClick();

        public void onHomeClick();
    }
}
