/*
 * Drop-down filter with a three-column grid of mixing plants, a start date and an end date, built
 * eagerly in the constructor. The grid adapter reports taps through onFilterSelected, which keeps
 * at most one department id in selectedDeptId. Confirm passes that id and the trimmed date texts
 * to the FilterListener without closing the popup. Reset clears everything and reports -1 with
 * empty dates at once. The activity window is dimmed while the popup shows and restored on
 * dismiss.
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
import com.selrelin.jiading.model.materials.BackCheckMixingPlant;
import com.selrelin.jiading.ui.adapter.materials.BackCourtCheckFilterAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.List;

public class FilterPopup implements BackCourtCheckFilterAdapter.FilterListener {

    private Activity activity;
    private PopupWindow popupWindow;

    private List<BackCheckMixingPlant> plants;
    private View anchorView;
    /**
     * -1 (no plant) until a plant is selected, as reset sets it.
     */
    private int selectedDeptId = -1;

    private ItemSelectView startDateView;
    private ItemSelectView endDateView;

    private RecyclerView typeList;
    private AppCompatButton resetButton;
    private AppCompatButton confirmButton;
    private AppCompatTextView typeText;

    /**
     * Ignored while the view is unbound; the constructor binds it, so calls after construction
     * take effect.
     */
    public void setTypeText(String typeText) {
        if(this.typeText != null){
            this.typeText.setText(typeText);
        }
    }

    private BackCourtCheckFilterAdapter adapter;
    private FilterListener listener;

    /**
     * Builds the popup and binds every view immediately, so the setters work right after
     * construction.
     */
    public FilterPopup(Activity activity, List<BackCheckMixingPlant> plants, View anchorView) {
        this.activity = activity;
        this.plants = plants;
        this.anchorView = anchorView;
        adapter = new BackCourtCheckFilterAdapter(activity, plants);
        initPopup();
    }



    private void initPopup() {
        View layout = LayoutInflater.from(activity).inflate(R.layout.layout_popup_filter_back_court_check, null);
        int width = ToolUtils.getScreenWidth(activity);
        popupWindow = new PopupWindow(layout, width, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(layout);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Restores full window alpha whenever the popup closes.
        popupWindow.setOnDismissListener(() -> restoreAlpha());
        // bindViews
        bindViews(layout);
    }

    private void restoreAlpha() {
        ToolUtils.setWindowAlpha(1f, activity);
    }

    /**
     * Hides or shows the plant grid and its heading together, and does nothing before binding.
     */
    public void setListVisible(boolean visible){
        if (typeList == null) return;
        typeList.setVisibility(visible ? View.VISIBLE : View.GONE);
        typeText.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    private void bindViews(View layout) {
        startDateView = layout.findViewById(R.id.item_start_date);
        endDateView = layout.findViewById(R.id.item_end_date);
        // A single space serves as the empty placeholder value. Reset writes the same, and
        // onConfirmClick trims what it reads.
        startDateView.setValue(" ");
        endDateView.setValue(" ");
        typeText = layout.findViewById(R.id.tv_engineering_type);
        typeList = layout.findViewById(R.id.rv_engineering_type);
        resetButton = layout.findViewById(R.id.btn_reset);
        confirmButton = layout.findViewById(R.id.btn_confirm);
        typeList.setLayoutManager(new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false));
        typeList.setAdapter(adapter);
        // The popup itself receives selection changes so that selectedDeptId stays current.
        adapter.setFilterListener(this);
        confirmButton.setOnClickListener(v -> onConfirmClick(v));
        resetButton.setOnClickListener(v -> onResetClick(v));
        startDateView.setOnSelectFinishListener(value -> onStartDateSelected(value));
        endDateView.setOnSelectFinishListener(value -> onEndDateSelected(value));
    }

    /**
     * Reports the current selection but leaves the popup open; dismiss() closes it.
     */
    private void onConfirmClick(View v) {
        if (listener != null) {
            startDate = startDateView.getText().trim();
            endDate = endDateView.getText().trim();
            listener.onFilter(selectedDeptId, startDate, endDate);
        }
    }
    /**
     * Texts from the last confirm, cleared on reset.
     */
    private String startDate = "", endDate = "";

    /**
     * Restores the placeholders and default labels, then notifies the listener right away with -1
     * and empty dates, without waiting for confirm.
     */
    private void onResetClick(View v) {
        if(adapter != null){
            adapter.clearSelection();
            startDate = "";
            endDate = "";
            selectedDeptId = -1;
            startDateView.setValue(" ");
            endDateView.setValue(" ");
            startDateView.setLabel("开始时间");
            endDateView.setLabel("结束时间");
            listener.onFilter(-1, startDate, endDate);
        }
    }

    /**
     * Clears the label and writes the view's own text back, so the picked date shows as the value.
     */
    private void onStartDateSelected(long value) {
        startDateView.setLabel("");
        startDateView.setValue(startDateView.getText());

    }

    private void onEndDateSelected(long value) {
        endDateView.setLabel("");
        endDateView.setValue(endDateView.getText());

    }

    public void show() {
        // On API 24 and up the drop-down is offset 50dp to the left; earlier versions use the
        // default position.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleRect = new Rect();
            int[] location = new int[2];
            anchorView.getGlobalVisibleRect(visibleRect);
            int height = anchorView.getResources().getDisplayMetrics().heightPixels - visibleRect.bottom;
            popupWindow.showAsDropDown(anchorView, location[0] - ToolUtils.dpToPx(activity, 50), 0);
        } else {
            popupWindow.showAsDropDown(anchorView);

        }
        // The window is dimmed to half alpha after showing, and restoreAlpha undoes it on dismiss.
        ToolUtils.setWindowAlpha(0.5f, activity);
    }

    @Override
    public void onFilterSelected(int position, boolean selected) {
        // Deselecting the current department clears it back to -1. position indexes
        // the same plants list the adapter was given.
        if(selected){
            // Selecting replaces any earlier id, while deselecting clears only the current one.
            // For example, with id 5 selected, deselecting a plant with id 7 keeps 5.
            selectedDeptId = plants.get(position).getDeptId();
        } else if (selectedDeptId == plants.get(position).getDeptId()) {
            selectedDeptId = -1;
        }
    }

    public void setFilterListener(FilterListener filterListener) {
        this.listener = filterListener;
    }

    public interface FilterListener {
        void onFilter(int deptId, String start, String end);
    }

    /**
     * Does nothing when the popup is not showing.
     */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }
}
