/*
 * Shows a full-width drop-down filter for choosing one mixing plant's department id from a
 * three-column grid and a start and end date, and reports the choice through
 * FrontCourtFilterListener. The constructor builds the adapter and the popup once. show() places
 * the popup under the anchor view and dims the activity window, and every dismissal brings the
 * window back to full opacity. Grid checks arrive through onItemChecked and are kept in
 * selectedId, which confirm and reset pass to the listener together with the date texts.
 * setListener has to be called before reset is tapped, because reset calls the listener without
 * checking it.
 */
package com.selrelin.jiading.widget.popup;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.materials.BackCheckMixingPlant;
import com.selrelin.jiading.ui.adapter.materials.CheckFilterAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.List;

public class FrontCourtCheckFilterPopup implements CheckFilterAdapter.OnItemCheckListener {
    /**
     * These hold the date texts from the last confirm, or empty strings after reset. The values
     * sent on confirm are read from the date views at that moment, not from these fields.
     */
    private String startDate = "";
    private String endDate = "";

    private Activity activity;
    private PopupWindow popupWindow;
    private AppCompatImageView tipIcon;
    private NestedScrollView contentScroll;
    private AppCompatTextView dateText;
    private ItemSelectView startDateView;
    private ItemSelectView endDateView;
    private AppCompatTextView engineeringTypeLabel;
    private RecyclerView engineeringTypeList;
    private AppCompatButton resetButton;
    private AppCompatButton confirmButton;

    private FrontCourtFilterListener listener;

    private View anchorView;


    private List<BackCheckMixingPlant> plants;
    private CheckFilterAdapter adapter;

    /**
     * The plant list is needed before the layout is built, because the adapter created here is
     * attached to the grid in bindViews during initPopup.
     */
    public FrontCourtCheckFilterPopup(Activity activity, List<BackCheckMixingPlant> plants, View anchorView) {
        this.activity = activity;
        this.plants = plants;
        this.anchorView = anchorView;
        adapter = new CheckFilterAdapter(activity, plants);
        initPopup();
    }

    private void initPopup() {
        // The layout is inflated without a parent, so the popup's size comes from the width and
        // height given to the PopupWindow below.
        View parentView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_filter_front_court_check, null); // 注意这里是 null 而不是 parentView

        int screenWidth = ToolUtils.getScreenWidth(activity);

        // The width is the screen width from ToolUtils and the height wraps the content. The last
        // argument makes the popup focusable, so it takes input while it is open.
        popupWindow = new PopupWindow(parentView, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(parentView);
        // A background drawable is set so that, with outside touches enabled, a tap outside the
        // popup dismisses it. Each dismissal then runs restoreWindowAlpha.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setOnDismissListener(this::restoreWindowAlpha);
        bindViews(parentView);
    }

    private void restoreWindowAlpha() {
        ToolUtils.setWindowAlpha(1f, activity);
    }

    @SuppressLint("WrongConstant")
    private void bindViews(View parentView) {
        tipIcon = parentView.findViewById(R.id.iv_tip);
        contentScroll = parentView.findViewById(R.id.sv_content);
        dateText = parentView.findViewById(R.id.tv_date);
        startDateView = parentView.findViewById(R.id.item_start_date);
        endDateView = parentView.findViewById(R.id.item_end_date);
        // The value starts as a single space rather than empty, and reset puts the same space
        // back.
        startDateView.setValue(" ");
        endDateView.setValue(" ");
        engineeringTypeLabel = parentView.findViewById(R.id.tv_engineering_type);
        engineeringTypeList = parentView.findViewById(R.id.rv_engineering_type);
        resetButton = parentView.findViewById(R.id.btn_reset);
        confirmButton = parentView.findViewById(R.id.btn_confirm);

        engineeringTypeList.setLayoutManager(new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false));
        engineeringTypeList.setAdapter(adapter);
        // Check events come back to onItemChecked, which records the department id in selectedId.
        adapter.setOnItemCheckListener(this);

        confirmButton.setOnClickListener(this::onConfirmClick);
        resetButton.setOnClickListener(this::onResetClick);
        startDateView.setOnSelectFinishListener(this::refreshStartDateLabel);
        endDateView.setOnSelectFinishListener(this::refreshEndDateLabel);
    }

    /** 确认 */
    private void onConfirmClick(View v) {
        // Nothing happens when no listener is set. Confirm leaves the popup open, and the dates
        // are taken from the views' current text.
        if (listener != null) {
            startDate = startDateView.getText();
            endDate = endDateView.getText();
            listener.onConfirm(selectedId, startDate, endDate);
        }
    }

    /** 重置 */
    private void onResetClick(View v) {
        if (adapter != null) {
            // Reset clears the grid checks, the dates and selectedId, and restores the placeholder
            // labels. It then reports the empty filter (department -1 and empty dates) at once,
            // without waiting for a confirm tap.
            adapter.clearSelection();
            startDate = "";
            endDate = "";
            selectedId = -1;
            startDateView.setValue(" ");
            endDateView.setValue(" ");
            startDateView.setLabel("开始时间");
            endDateView.setLabel("结束时间");

            // The listener is used here without a null check, so setListener must already have
            // been called.
            listener.onConfirm(-1, startDate, endDate);
        }
    }

    private void refreshStartDateLabel(long timestamp) {
        // The chosen timestamp is not used. The label is blanked, and the view's own text is
        // copied into its value, replacing the placeholder space.
        startDateView.setLabel("");
        startDateView.setValue(startDateView.getText());
    }

    private void refreshEndDateLabel(long timestamp) {
        endDateView.setLabel("");
        endDateView.setValue(endDateView.getText());
    }



    public void show() {
        // On API 24 and up the popup is shifted horizontally. Below that it drops straight under
        // the anchor with no offset.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // 获取 isOverlapNav 和 tabScreenRect
            boolean isOverlapNav = false;
            Rect tabScreenRect = new Rect();

            int xOff = 0;
            int yOff = 0;
            int[] location = new int[2];
            anchorView.getGlobalVisibleRect(tabScreenRect);
            DisplayMetrics mDisplayMetrics = anchorView
                    .getResources()
                    .getDisplayMetrics();

            // 计算 anchorView 下面的 rect
            int aboveSpace = tabScreenRect.bottom;
            // 获取屏幕总高度 - anchorView 所在的高度，得到的就是 anchorView 下方的空间
            int belowSpace = mDisplayMetrics.heightPixels
                    - (!isOverlapNav ? tabScreenRect.bottom : 0);

            // location is never filled, so it stays {0, 0}. xOff is therefore the negative of
            // dpToPx(activity, 50), which moves the popup left of the anchor's left edge, and the
            // vertical offset passed to showAsDropDown is 0.
            xOff = (location[0] - ToolUtils.dpToPx(activity, 50));
            yOff = location[1] - (ToolUtils.dpToPx(activity, 50));

            popupWindow.showAsDropDown(anchorView, xOff, 0);

        } else {
            popupWindow.showAsDropDown(anchorView);
        }
        // The activity is dimmed behind the popup, and restoreWindowAlpha undoes this when the
        // popup closes.
        ToolUtils.setWindowAlpha(0.5f, activity);
    }

    /**
     * -1 (no department) until an item is checked, as reset sets it.
     */
    private int selectedId = -1;
    /** 设置 popup 监听 */
    public void setListener(FrontCourtFilterListener listener) {
        this.listener = listener;
    }

    /** 释放 popup */
    public void dismiss() {
        // Does nothing when the popup is not showing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * 选择部门的条目回调监听
     * @param position
     * @param checked
     */
    @Override
    public void onItemChecked(int position, boolean checked) {
        // Only a check updates selectedId, and an uncheck leaves the last id in place. For
        // example, if plant 0 is checked and then unchecked, selectedId still holds plant 0's
        // department id when confirm is tapped.
        if(checked) {
            selectedId = plants.get(position).getDeptId();
        }
    }

    public interface FrontCourtFilterListener {
        /**
         * @param departmentId 部门id
         * @param startDate 起始时间
         * @param endDate 截止时间
         */
        void onConfirm(int departmentId, String startDate, String endDate);
    }
}
