/*
 * Shows a full-width drop-down filter with a collapsible three-column list of processes and a
 * start and end date, and reports the chosen process code and dates through ProcessFilterListener.
 * The constructor builds the adapter and the popup once, and show() places the popup under the
 * anchor view and dims the activity window. Tapping the process row or its icon toggles expanded
 * and redraws the list. Tapping a process runs single-select bookkeeping in onItemChecked, which
 * keeps selectedIndex, processCode and each bean's checked flag in step. Confirm closes the popup
 * and reports the filter, while reset only clears local state.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewProcessBean;
import com.selrelin.jiading.ui.adapter.disclose.ProcessFilterAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.List;

public class ProcessFilterPopup implements View.OnClickListener, ProcessFilterAdapter.OnItemCheckListener {

    private Activity activity;
    private PopupWindow popupWindow;
    private LinearLayout processLayout;
    private ImageView processTypeIcon;
    private ItemSelectView startDateView;
    private ItemSelectView endDateView;
    private AppCompatButton resetButton;
    private AppCompatButton confirmButton;
    private ProcessFilterListener listener;
    private View anchorView;
    private RecyclerView engineeringTypeList;
    private List<DiscloseNewProcessBean> processes;
    private ProcessFilterAdapter adapter;
    /**
     * This is the code of the checked process, or empty when none is checked. It starts empty and
     * is sent unchanged on confirm.
     */
    private String processCode;
    private String startDate;
    private String endDate;
    /**
     * Whether the process list is shown expanded. It starts false, as does the flag given to the
     * adapter in the constructor.
     */
    private boolean expanded = false;

    @SuppressWarnings("WrongConstant")
    public ProcessFilterPopup(Activity activity,
                              List<DiscloseNewProcessBean> processes,
                              View anchorView) {
        this.activity = activity;
        this.anchorView = anchorView;
        this.processes = processes;
        this.adapter = new ProcessFilterAdapter(activity, processes, false);
        this.processCode = "";
        initPopup();
    }

    private void initPopup() {
        View parentView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_filter_date, null); // 注意这里是 null 而不是 parentView

        int screenWidth = ToolUtils.getScreenWidth(activity);

        popupWindow = new PopupWindow(parentView, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(parentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Each dismissal, whether from confirm or from a tap outside, notifies onDismissed when a
        // listener is set. Every dismissal sets the window alpha back to 1.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (listener != null) {
                    popupWindow.dismiss();
                    listener.onDismissed();
                }
                ToolUtils.setWindowAlpha(1f, activity);
            }
        });
        bindViews(parentView);
    }

    private void bindViews(View parentView) {
        processLayout = parentView.findViewById(R.id.ll_process);
        startDateView = parentView.findViewById(R.id.item_start_date);
        endDateView = parentView.findViewById(R.id.item_end_date);
        resetButton = parentView.findViewById(R.id.btn_reset);
        confirmButton = parentView.findViewById(R.id.btn_confirm);
        processTypeIcon = parentView.findViewById(R.id.iv_process_type);
        engineeringTypeList = parentView.findViewById(R.id.rv_engineering_type);

        // Both the row and its icon route to onClick, which toggles the list.
        processLayout.setOnClickListener(this);
        processTypeIcon.setOnClickListener(this);

        // With a null process list the grid gets no layout manager, no adapter and no item
        // callbacks, so onItemChecked cannot run.
        if (processes != null) {
            engineeringTypeList.setLayoutManager(new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false));
            engineeringTypeList.setAdapter(adapter);
            adapter.setOnItemCheckListener(this);
        }

        confirmButton.setOnClickListener(this::onConfirmClick);
        resetButton.setOnClickListener(this::onResetClick);
        startDateView.setOnSelectFinishListener(this::refreshStartDateLabel);
        endDateView.setOnSelectFinishListener(this::refreshEndDateLabel);
    }

    /** 确认 */
    private void onConfirmClick(View v) {
        if (listener != null) {
            // The popup is closed before the dates are read. That dismissal runs the dismiss
            // listener, so the caller receives onDismissed as well as onConfirm.
            popupWindow.dismiss();
            startDate = startDateView.getText();
            endDate = endDateView.getText();
            listener.onConfirm(processCode, startDate, endDate);
        }
    }

    /** 重置 */
    private void onResetClick(View v) {
        // The selection is cleared in all three places it lives: processCode, selectedIndex and
        // the adapter's checks. A later tap therefore starts from the no-selection branch of
        // onItemChecked. The listener is not told, so the cleared filter reaches the caller only
        // on the next confirm.
        processCode = "";
        selectedIndex = -1;
        if (adapter != null) {
            adapter.clearChecks();
        }
        startDate = "";
        endDate = "";
        startDateView.setValue(" ");
        endDateView.setValue(" ");
        startDateView.setLabel("起始时间");
        endDateView.setLabel("截止时间");
    }

    private void refreshStartDateLabel(long timestamp) {
        // The chosen date text is written into the label itself, and the timestamp is not used.
        startDateView.setLabel(startDateView.getText());
    }

    private void refreshEndDateLabel(long timestamp) {
        endDateView.setLabel(endDateView.getText());
    }

    public void show() {
        // On API 24 and up, location stays {0, 0}, so xOff is the negative of dpToPx(activity,
        // 50). The popup opens shifted left under the anchor with a vertical offset of 0.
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

            xOff = (location[0] - ToolUtils.dpToPx(activity, 50));
            yOff = location[1] - (ToolUtils.dpToPx(activity, 50));

            popupWindow.showAsDropDown(anchorView, xOff, 0);

        } else {
            popupWindow.showAsDropDown(anchorView);
        }
        // The window is dimmed here and restored in the dismiss listener.
        ToolUtils.setWindowAlpha(0.5f, activity);
    }

    /** 设置 popup 监听 */
    public void setListener(ProcessFilterListener listener) {
        this.listener = listener;
    }

    /** 释放 popup */
    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /** 展开或收起工序类型列表 */
    @Override
    public void onClick(View v) {
        // Only the process row and its icon are registered here. Each tap flips expanded, swaps
        // the arrow icon, and passes the same list with the new flag to the adapter.
        switch (v.getId()) {
            case R.id.iv_process_type:
            case R.id.ll_process:
                if (!expanded) {
                    processTypeIcon.setImageResource(R.mipmap.icon_down_gray);
                    expanded = true;
                } else {
                    processTypeIcon.setImageResource(R.mipmap.icon_right);
                    expanded = false;
                }
                adapter.updateData(processes, expanded);
                break;

        }
    }

    /**
     * This is the index into processes of the checked item, or -1 when none is checked. It is
     * package-private and reset by onResetClick.
     */
    int selectedIndex = -1;
    @Override
    public void onItemChecked(int position) {
        // Every call first clears all checked flags, so at most one bean ends up checked whichever
        // branch runs.
        for (DiscloseNewProcessBean process : processes) {
            process.setChecked(false);
        }

        // Example with three processes: tapping 1 from -1 checks item 1 and takes its code.
        // Tapping 1 again clears back to -1 and an empty code. Tapping 2 while 1 is selected moves
        // the check and the code to item 2.
        if (selectedIndex == -1) {
            // 之前没被选过，然后被选的就是当前这个
            processes.get(position).setChecked(true);
            selectedIndex = position;
            /** 当前正在被选的"processCode" */
            processCode = processes.get(position).getProcessCode();
        } else if (selectedIndex == position) {
            // 当前的被又选了一次，说明是取消选择当前的这个
            for (DiscloseNewProcessBean process : processes) {
                process.setChecked(false);
            }
            selectedIndex = -1;
            processCode = "";
        } else if (selectedIndex != position) {
            // 之前的被选过，当前的是新选择的"processCode"

            // 清空之前的选择
            for (DiscloseNewProcessBean process : processes) {
                process.setChecked(false);
            }

            // 更新为新选择的
            processes.get(position).setChecked(true);
            selectedIndex = position;
            processCode = processes.get(position).getProcessCode();
        }
        // The whole grid is redrawn because two rows can change at once, the old check and the new
        // one.
        adapter.notifyDataSetChanged();

    }


    public interface ProcessFilterListener {
        /**
         *
         * @param processCode 工序编号
         * @param startDate 起始时间
         * @param endDate 截止时间
         */
        void onConfirm(String processCode, String startDate, String endDate);
        void onDismissed();
    }
}
