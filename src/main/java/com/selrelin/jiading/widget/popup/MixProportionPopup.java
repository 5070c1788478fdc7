/*
 * Shows a small dropdown menu near the top-right of the activity with two entries, and reports
 * which one was tapped as an index to MixItemClickListener. While the menu is open, the activity
 * window is dimmed to half alpha; the dismiss listener restores full alpha. Tapping an entry does
 * not close the menu, so the caller closes it through dismiss.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.ToolUtils;

public class MixProportionPopup {
    private static final String TAG = "y";
    private Activity activity = null;
    private PopupWindow popupWindow =null;
    private AppCompatTextView addMixButton = null;
    private AppCompatTextView addAsphaltButton = null;
    private MixItemClickListener listener = null;

    public MixProportionPopup(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_popup_mix_proporete_menu, null);
        // The menu is 160dp wide, as tall as its content, and focusable.
        popupWindow = new PopupWindow(view, ToolUtils.dpToPx(160.0F),
                WindowManager.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        initViews(view);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The dim set here is undone only by the dismiss listener below.
        ToolUtils.setWindowAlpha(0.5f, activity);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ToolUtils.setWindowAlpha(1.0f, activity);
            }
        });
        bindClicks();
        showAtAnchor();
    }

    /**
     * Does nothing when show was never called or the menu is already closed.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void initViews(View view) {
        addMixButton = view.findViewById(R.id.tv_add_mix);
        addAsphaltButton = view.findViewById(R.id.tv_add_asphalt);
    }

    private void bindClicks() {
        addMixButton.setOnClickListener(v -> onMixClick(v));
        addAsphaltButton.setOnClickListener(v -> onAsphaltClick(v));
    }

    /**
     * The mix entry reports index 0 and the asphalt entry index 1; nothing is reported without a
     * listener.
     */
    private void onMixClick(View v) {
        if (listener != null) {
            listener.onItemClick(0);
        }
    }

    private void onAsphaltClick(View view) {
        if (listener != null) {
            listener.onItemClick(1);
        }
    }

    private void showAtAnchor() {
        popupWindow.setOutsideTouchable(true);
        // Offsets are measured from the top-right corner of the decor view: 8dp in from the right
        // edge and 62dp down from the top.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.RIGHT | Gravity.TOP, ToolUtils.dpToPx(8.0F), ToolUtils.dpToPx(62.0F));
    }

    public void setOnItemClickListener(MixItemClickListener listener) {
        this.listener = listener;
    }

    public interface MixItemClickListener {
        void onItemClick(int i);
    }
 }
