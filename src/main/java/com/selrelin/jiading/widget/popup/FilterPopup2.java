/*
 * Shows a screen-wide drop-down under an anchor view, where the user ticks items from grouped
 * CheckStaBean lists and confirms the choice. The constructor builds a CheckFilterAdapter over the
 * groups and then the PopupWindow, whose recycler view shows that adapter. show() drops the window
 * below the anchor, clears every tick and dims the activity to half opacity; the dismiss listener
 * brings back full opacity. Confirm hands the adapter's checked codes, grouped under string keys,
 * to the registered listener and closes the window, while reset only clears the ticks.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.CheckStaBean;
import com.selrelin.jiading.ui.adapter.road.CheckFilterAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;
import java.util.Map;

public class FilterPopup2 {
    private Activity activity;
    private PopupWindow popupWindow;
    private RecyclerView recyclerView;

    private AppCompatButton resetButton;
    private AppCompatButton confirmButton;
    private OnConfirmListener listener;

    private CheckFilterAdapter adapter;

    private String filterText = "";
    private String filterKey = "";

    private Map<String, List<CheckStaBean>> checkStaGroups;

    private View anchorView;

    public FilterPopup2(Activity activity, Map<String, List<CheckStaBean>> checkStaGroups, View anchorView) {
        this.activity = activity;
        this.checkStaGroups = checkStaGroups;
        this.anchorView = anchorView;
        // The adapter must exist before initPopup runs, because bindViews attaches it to the
        // recycler view.
        this.adapter = new CheckFilterAdapter(activity, this.checkStaGroups);
        initPopup();
    }

    private void initPopup() {
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_popup_filter_road_check_statistics, null);
        int width = ToolUtils.getScreenWidth(activity);
        // A focusable window as wide as the screen and as tall as its content.
        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(view);
        // A background drawable set together with outside touch lets a tap outside the window
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Every dismiss, whether from confirm, dismiss() or an outside tap, restores full window
        // opacity.
        popupWindow.setOnDismissListener(this::restoreAlpha);
        bindViews(view);
    }

    private void restoreAlpha() {
        ToolUtils.setWindowAlpha(1.0f, activity);
    }

    private void bindViews(View contentView) {
        resetButton = contentView.findViewById(R.id.btn_reset);
        confirmButton = contentView.findViewById(R.id.btn_confirm);
        recyclerView = contentView.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setAdapter(adapter);
        confirmButton.setOnClickListener(this::onConfirmClick);
        resetButton.setOnClickListener(this::onResetClick);
    }

    private void onConfirmClick(View v) {
        // With no listener registered, confirm does nothing and the window stays open.
        if (listener == null || adapter == null) {
            return;
        }
        listener.confirmClick(adapter.getCheckedCodes());
        dismiss();
    }

    private void onResetClick(View v) {
        if (adapter != null) {
            adapter.clearChecked();
        }
    }

    public void show() {
        // From API 24 the window is shown below the anchor with horizontal offset x and no
        // vertical offset; older versions use the plain drop-down.
        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            int[] location = new int[2];
            anchorView.getGlobalVisibleRect(visibleFrame);
            int screenHeight = anchorView.getResources().getDisplayMetrics().heightPixels;
            int popHeight = screenHeight - visibleFrame.bottom;
            int x = location[0] - ToolUtils.dpToPx(activity, 50f);
            int y = location[1] + ToolUtils.dpToPx(activity, 50f);
            popupWindow.showAsDropDown(anchorView, x, 0);                     // View anchor, int xOff, int yOff
        } else {
            popupWindow.showAsDropDown(anchorView);
        }
        // Ticks are cleared each time the window opens, so an earlier selection never carries
        // over, confirmed or not.
        if (adapter != null) {
            adapter.clearChecked();
        }
        // Dimmed to 0.5 after showing; restoreAlpha undoes this on any dismiss.
        ToolUtils.setWindowAlpha(0.5f, activity);
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface OnConfirmListener {
        /**
         * Receives the adapter's checked codes grouped under string keys.
         */
        void confirmClick(Map<String, List<String>> selected);
    }

}
