/*
 * Shows a notice as wide as the screen, dropped down under the anchor view. The activity alpha
 * drops to 0.9 while the notice is up and returns to 1 when it is dismissed. createPopup builds
 * the window only on the first show(); later calls reuse that same window and listener.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.ToolUtils;

public class PercentNoticePopup extends ActivityHttpCallback {

    private static final String LOG_TAG = "ae";

    private Activity activity = null;
    private PopupWindow popupWindow = null;

    private final View anchorView;
    private boolean noticeShown;

    public PercentNoticePopup(Activity activity, View anchorView) {
        super(activity);
        this.activity = activity;
        this.noticeShown = false;
        this.anchorView = anchorView;
    }

    private void createPopup() {
        // After the first call the flag keeps the existing window, so the layout is inflated and
        // the listener attached only once per instance.
        if (noticeShown) {
            return;
        }
        noticeShown = true;
        View contentView = LayoutInflater.from(activity)
                .inflate(R.layout.window_percent_notice, null);
        popupWindow = new PopupWindow(contentView, ToolUtils.getScreenWidth(activity), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ToolUtils.setWindowAlpha(1f, activity);
            }
        });
        popupWindow.setOutsideTouchable(true);
    }

    public void show() {
        createPopup();
        ToolUtils.setWindowAlpha(0.9f, activity);
        // An offset of 0,0 puts the window's top-left corner at the anchor's bottom-left corner.
        popupWindow.showAsDropDown(anchorView, 0, 0);
    }
}
