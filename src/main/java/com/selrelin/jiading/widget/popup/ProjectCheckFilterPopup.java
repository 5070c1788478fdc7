/*
 * Shows a filter panel dropped below an anchor view, where the user checks a mixing plant in a
 * three-column grid and picks start and end dates, then the team id and dates go to an
 * OnFilterConfirmListener. Everything is built in the constructor, so show can be called right
 * away. Showing dims the activity window to half alpha, and the dismiss listener restores it on
 * any dismissal. Neither confirm nor reset closes the popup.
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
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.road.RoadProjectCheckMixingPlant;
import com.selrelin.jiading.ui.adapter.road.MixingPlantCheckAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.List;

public class ProjectCheckFilterPopup implements MixingPlantCheckAdapter.OnPlantCheckListener {

    private Activity activity;
    private PopupWindow popupWindow;

    private AppCompatTextView engineeringTypeView;
    private RecyclerView engineeringTypeList;
    private ItemSelectView startDateView, endDateView;
    private AppCompatButton resetButton, confirmButton;

    private List<RoadProjectCheckMixingPlant> plants;
    private MixingPlantCheckAdapter adapter;

    private View anchorView;
    private String startDate = "", endDate = "";
    /**
     * Starts at 0 until a plant is checked, is set to -1 by reset, and is otherwise the team of
     * the last plant reported as checked.
     */
    private int teamId;

    private OnFilterConfirmListener confirmListener;

    public ProjectCheckFilterPopup(Activity activity, List<RoadProjectCheckMixingPlant> plants, View anchorView) {
        this.activity = activity;
        this.plants = plants;
        this.anchorView = anchorView;
        this.adapter = new MixingPlantCheckAdapter(activity, plants);
        initPopup();
    }

    private void initPopup() {
        View popupView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_project_check, null);
        int width = ToolUtils.getScreenWidth(activity);
        popupWindow = new PopupWindow(popupView, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setAnimationStyle(R.style.popup_window_right_anim_style);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        // Outside touches dismiss the popup, which fires restoreWindowAlpha through the dismiss
        // listener.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this::restoreWindowAlpha);

        bindViews(popupView);
    }

    private void restoreWindowAlpha() {
        ToolUtils.setWindowAlpha(1F, activity);
    }

    private void bindViews(View view) {
        startDateView = view.findViewById(R.id.item_start_date);
        endDateView = view.findViewById(R.id.item_end_date);
        engineeringTypeView = view.findViewById(R.id.tv_engineering_type);
        engineeringTypeList = view.findViewById(R.id.rv_engineering_type);
        resetButton = view.findViewById(R.id.btn_reset);
        confirmButton = view.findViewById(R.id.btn_confirm);

        // Both date items start with a single space as value, the same state reset returns them
        // to.
        startDateView.setValue(" ");
        endDateView.setValue(" ");

        engineeringTypeList.setLayoutManager(new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false));
        engineeringTypeList.setAdapter(adapter);

        adapter.setOnPlantCheckListener(this);
        confirmButton.setOnClickListener(this::onConfirmClick);
        resetButton.setOnClickListener(this::onResetClick);

        startDateView.setOnSelectFinishListener(this::onStartDateSelected);
        endDateView.setOnSelectFinishListener(this::onEndDateSelected);
    }

    /**
     * Dates are read from the views at confirm time, not from the select-finish callbacks; nothing
     * is sent when no listener is set.
     */
    private void onConfirmClick(View view) {
        if (confirmListener != null) {
            startDate = startDateView.getText();
            endDate = endDateView.getText();
            confirmListener.onConfirm(teamId, startDate, endDate);
        }
    }

    /**
     * Clears plant checks, dates and team, restores the placeholder labels, and at once reports -1
     * with empty dates so the caller can drop its filter without pressing confirm.
     */
    private void onResetClick(View view) {
        if (adapter != null) {
            adapter.resetChecks();
            startDate = "";
            endDate = "";
            teamId = -1;

            startDateView.setValue(" ");
            endDateView.setValue(" ");

            startDateView.setLabel("开始时间");
            endDateView.setLabel("结束时间");
            confirmListener.onConfirm(-1, startDate, endDate);
        }
    }

    /**
     * The chosen timestamp is not used; the view's own text becomes its value and the label is
     * cleared so only the date shows.
     */
    private void onStartDateSelected(long date) {
        startDateView.setLabel("");
        startDateView.setValue(startDateView.getText());
    }

    private void onEndDateSelected(long date) {
        endDateView.setLabel("");
        endDateView.setValue(endDateView.getText());
    }

    /**
     * On API 24 and above, offsetX works out to minus 50dp in pixels because location keeps its
     * zero defaults, so the panel drops below the anchor shifted left; older versions use the
     * default drop-down position.
     */
    public void show() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect r = new Rect();
            int[] location = new int[2];
            anchorView.getGlobalVisibleRect(r);
            int windowHeight = anchorView.getResources().getDisplayMetrics().heightPixels;
            int visibleHeight = windowHeight - r.bottom;
            int offsetX = location[0] - ToolUtils.dpToPx(activity, 50.0F);
            int offsetY = location[1] + ToolUtils.dpToPx(activity, 50.0F);
            popupWindow.showAsDropDown(anchorView, offsetX, 0);
        } else {
            popupWindow.showAsDropDown(anchorView);
        }
        ToolUtils.setWindowAlpha(0.5F, activity);
    }

    @Override
    public void onPlantChecked(int position, boolean isChecked) {
        if (isChecked) {
            teamId = plants.get(position).getTeamId();
        }

    }

    public void setOnConfirmListener(OnFilterConfirmListener listener) {
        this.confirmListener = listener;
    }

    public void dismiss() {
        // Does nothing when the popup is not showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    public interface OnFilterConfirmListener {
        void onConfirm(int teamId, String start, String end);
    }
}
