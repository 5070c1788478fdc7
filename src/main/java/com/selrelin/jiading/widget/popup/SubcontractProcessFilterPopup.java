/*
 * Shows a full-width filter panel near the top right that lists ProcessInfo items in a two-column
 * grid, and dims the activity window while the panel is open. show() inflates and binds the views,
 * halves the window alpha and registers a dismiss listener that restores it. It then wires the
 * reset and OK buttons and shows the popup with the adapter attached. The checked state is stored
 * on the ProcessInfo objects the caller passed in, so when onItemClickFinish arrives the caller
 * reads the selection from its own list.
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
import com.selrelin.jiading.model.subcontract.ProcessInfo;
import com.selrelin.jiading.ui.adapter.subcontract.ProcessFilterAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.List;

public class SubcontractProcessFilterPopup {
    private final static String TAG = "am";
    private Activity activity = null;
    private PopupWindow popupWindow = null;
    private RecyclerView recyclerView = null;
    private List<ProcessInfo> processInfos = null;
    private ProcessFilterAdapter adapter = null;
    private SubcontractFilterListener itemClickListener;

    private AppCompatTextView okButton = null;
    private AppCompatTextView resetButton = null;

    /**
     * The adapter is created here but gets its items only in showPopup().
     */
    public SubcontractProcessFilterPopup(Activity activity, List<ProcessInfo> processInfos) {
        this.activity = activity;
        this.processInfos = processInfos;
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
        // Sets the window alpha to half; the dismiss listener below is the only place it goes back
        // to 1, so it is restored however the popup closes.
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
        resetButton.setOnClickListener(v -> onResetClick(v));
        okButton.setOnClickListener(v -> onOkClick(v));
    }

    /**
     * Unchecks every ProcessInfo in place, which also changes the caller's objects, then redraws
     * the whole grid.
     */
    private void onResetClick(View view) {
        for (ProcessInfo processInfo : processInfos) {
            processInfo.setChecked(false);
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
        adapter.setItems(processInfos);
        popupWindow.setOutsideTouchable(true);
        // Shown 100 dp below the top edge with RIGHT | TOP gravity; the grid layout manager and
        // the adapter are attached only after the window is shown.
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.RIGHT | Gravity.TOP, 0, ToolUtils.dpToPx(100f));

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2, GridLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    public void setOnItemClickListener(SubcontractFilterListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public interface SubcontractFilterListener {
        void onItemClickFinish();
    }

}
