/*
 * Shows the same filter panel layout as the process filter, here listing TaskType items in a
 * two-column grid, and dims the activity window while the panel is open. show() inflates and binds
 * the views, halves the window alpha and registers a dismiss listener that restores it. It then
 * wires both buttons and shows the popup with the adapter attached. The button with the reset id
 * marks every task type as checked, and OK only notifies the listener; the selection stays on the
 * caller's TaskType objects.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.tasktransfor.TaskType;
import com.selrelin.jiading.ui.adapter.transfer.ProcessFilterAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class TaskTypeFilterPopup {
    private final static String TAG = "ap";

    private Activity activity = null;
    private PopupWindow popupWindow = null;
    private RecyclerView recyclerView = null;
    private List<TaskType> taskTypes = null;
    private ProcessFilterAdapter adapter = null;
    private TaskTypeFilterListener itemClickListener;

    private AppCompatTextView okButton = null;
    private AppCompatTextView resetButton = null;
    public TaskTypeFilterPopup(Activity activity, List<TaskType> taskTypes) {
        this.activity = activity;
        this.taskTypes = taskTypes;
        // The adapter is created here but gets its task types only in showPopup().
        adapter = new ProcessFilterAdapter(activity);
    }

    public void show() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_subcontract_process_filter, null);
        popupWindow = new PopupWindow(contentView, RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(contentView);
        bindViews(contentView);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // Sets the window alpha to half; only the dismiss listener sets it back to 1, so it is
        // restored however the popup closes.
        ToolUtils.setWindowAlpha(0.5f, activity);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ToolUtils.setWindowAlpha(1f, activity);
            }
        });
        // Must run after bindViews, which assigns both buttons.
        bindClickListeners();

        showPopup();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void bindViews(View contentView) {
        recyclerView = contentView.findViewById(R.id.rv_list);
        resetButton = contentView.findViewById(R.id.btn_reset);
        okButton = contentView.findViewById(R.id.btn_ok);
    }

    private void bindClickListeners() {
        resetButton.setOnClickListener(v -> onSelectAllClick(v));
        okButton.setOnClickListener(v -> onOkClick(v));
    }

    /**
     * Sets every TaskType to checked in place, so the caller's list shows all types as selected,
     * then redraws the grid.
     */
    private void onSelectAllClick(View view) {
        for (TaskType taskType : taskTypes) {
            taskType.setChecked(true);
        }
        adapter.notifyDataSetChanged();
    }

    /**
     * This does not close the popup; the listener must call dismiss() for that.
     */
    private void onOkClick(View view) {
        if (itemClickListener != null) {
            itemClickListener.onItemClickFinish();
        }
    }

    private void showPopup() {
        adapter.setTaskTypes(taskTypes);
        popupWindow.setOutsideTouchable(true);
        // Shown 100 dp below the top edge with RIGHT | TOP gravity; the grid layout manager and
        // the adapter are attached only after the window is shown.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.RIGHT | Gravity.TOP, 0, ToolUtils.dpToPx(100f));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setOnItemClickListener(TaskTypeFilterListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface TaskTypeFilterListener {
        void onItemClickFinish();
    }

}
