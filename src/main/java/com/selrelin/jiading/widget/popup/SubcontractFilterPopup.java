/*
 * Shows a full-width filter of engineering categories in a three-column grid near the top right of
 * the activity, with reset and confirm actions reported through SubcontractFilterListener. Reset
 * works by clearing the checked flag of each EngineerCategoryBean in the list passed to the
 * constructor, which is stored, not copied, and onConfirm carries no arguments. Each show() call
 * inflates a new layout and creates a new popup and adapter.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.workareamanage.EngineerCategoryBean;
import com.selrelin.jiading.ui.adapter.monthplan.EngineerCategoryAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class SubcontractFilterPopup {

    private static final String TAG = "f";
    private Activity activity = null;
    private PopupWindow popupWindow = null;
    private SubcontractFilterListener listener;
    private RecyclerView list;
    private AppCompatTextView resetButton;
    private AppCompatTextView okButton;
    EngineerCategoryAdapter adapter;

    // 工程类型
    List<EngineerCategoryBean> categories;

    List<String> selectedNames = new ArrayList<>();

    /**
     * The constructor only stores its arguments; nothing is built until show().
     */
    public SubcontractFilterPopup(Activity activity, List<EngineerCategoryBean> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    /**
     * Views must be bound before the adapter is attached, because list is found in bindViews.
     * Listeners are bound last, after the popup is on screen.
     */
    public void show() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.layout_popup_subcontract_process_filter, null);
        popupWindow = new PopupWindow(
                contentView,
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true
        );

        popupWindow.setContentView(contentView);
        bindViews(contentView);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        popupWindow.setOutsideTouchable(true);
        // The window is dimmed before the popup shows, and the dismiss listener below sets alpha
        // back to 1.
        ToolUtils.setWindowAlpha(0.5f, activity);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ToolUtils.setWindowAlpha(1, activity);
            }
        });

        adapter = new EngineerCategoryAdapter();
        adapter.setItems(categories);
        GridLayoutManager manager = new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false);
        list.setLayoutManager(manager);
        list.setAdapter(adapter);
        View rootView = activity.getWindow().getDecorView();

        // The popup is anchored to the decor view at the top right, with a vertical offset of
        // ToolUtils.dpToPx(100).
        popupWindow.showAtLocation(rootView, Gravity.TOP|Gravity.RIGHT, 0, ToolUtils.dpToPx(100));
        bindListeners();
    }

    /** 释放 popup */
    public void dismiss() {
        // popupWindow is null until the first show(), so calling dismiss earlier does nothing.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    private void bindViews(View contentView) {
        list = contentView.findViewById(R.id.rv_list);
        resetButton = contentView.findViewById(R.id.btn_reset);
        okButton = contentView.findViewById(R.id.btn_ok);

    }

    private void bindListeners() {
        resetButton.setOnClickListener(this::onResetClick);
        okButton.setOnClickListener(this::onOkClick);
    }

    private void onResetClick(View view) {
        // With a null or empty list, nothing is cleared and onReset is not sent.
        if (categories != null && categories.size() > 0) {
            for (EngineerCategoryBean category : categories) {
                category.setChecked(false);
            }
            // The flags are changed on the beans directly, so the adapter must be told to redraw.
            adapter.notifyDataSetChanged();
            if (listener != null) {
                listener.onReset();
            }
        }
    }

    private void onOkClick(View view) {
        // Confirm does not close the popup; the listener receives only the event.
        if (listener != null) {
            listener.onConfirm();
        }
    }

    /** 设置 popup 监听 */
    public void setOnItemClickListener(SubcontractFilterListener listener) {
        this.listener = listener;
    }


    public interface SubcontractFilterListener {
        void onReset();
        void onConfirm();
    }
}
