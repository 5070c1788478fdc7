/*
 * Shows a popup of checkable TheoreticalBean entries in a three-column grid, anchored near the top
 * right of the activity, and dims the activity window while the popup is open. show() inflates the
 * layout, binds the views, builds the adapter over the list given to the constructor and then
 * wires the two buttons. Reset clears the checked flag on every entry of that same list, and both
 * buttons hand that list to the registered FilterListener. The popup keeps the caller's list
 * rather than a copy, so the caller's own objects are unchecked on reset.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.pouringmanage.TheoreticalBean;
import com.selrelin.jiading.ui.adapter.pouringmanage.TheoreticalTypeAdapter;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

public class SubcontractProcessFilterPopup2 {

    private static final String TAG = "bb";

    private RecyclerView filterList = null;
    private AppCompatTextView resetButton = null;
    private AppCompatTextView okButton = null;

    private Activity activity = null;
    private PopupWindow popupWindow = null;

    FilterListener itemClickListener;
    /**
     * Replaced with a fresh empty list each time reset is clicked.
     */
    List<String> selectedNames = new ArrayList<>();
    List<TheoreticalBean> theoreticalBeans;
    TheoreticalTypeAdapter theoreticalAdapter;


    /**
     * Only stores its arguments; no view or window exists until show() runs. theoreticalBeans must
     * be non-null by the time reset is clicked, because onResetClick iterates it.
     */
    public SubcontractProcessFilterPopup2(Activity activity, List<TheoreticalBean> theoreticalBeans) {
        this.activity = activity;
        this.theoreticalBeans = theoreticalBeans;
    }

    /**
     * Each call inflates a new view and creates a new PopupWindow, overwriting the previous one in
     * the field. bindListeners runs last because it needs the button fields that bindViews fills.
     */
    public void show() {

        View popupWindow_view = LayoutInflater.from(activity).inflate(R.layout.layout_popup_subcontract_process_filter, null, false);

        // 创建PopupWindow实例
        popupWindow = new PopupWindow(popupWindow_view, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setContentView(popupWindow_view);

        // 绑定视图
        bindViews(popupWindow_view);

        // A background drawable is set so that the outside-touch setting below takes effect and a
        // tap outside closes the popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置可触摸
        popupWindow.setTouchable(true);
        // 允许点击外部
        popupWindow.setOutsideTouchable(true);

        // Dims the activity to half alpha; the dismiss listener sets it back to 1.0, so every way
        // of closing the popup restores the window.
        ToolUtils.setWindowAlpha(0.5f, activity);
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                ToolUtils.setWindowAlpha(1.0f, activity);
            }
        });
        theoreticalAdapter = new TheoreticalTypeAdapter(theoreticalBeans,activity);
        // 初始化视图
        GridLayoutManager layoutManager = new GridLayoutManager(activity,3,LinearLayoutManager.VERTICAL,false);
        filterList.setLayoutManager(layoutManager);
        filterList.setAdapter(theoreticalAdapter);

        // Anchored to the top right of the decor view and pushed 100 dp down, converted to pixels
        // for the y offset.
        popupWindow.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.RIGHT | Gravity.TOP, 0, ToolUtils.dpToPx(100.0f));

        // 绑定监听事件
        bindListeners();
    }

    /**
     * Does nothing when show() has never run or the popup is already closed.
     */
    public void dismiss() {

        if (popupWindow == null || !popupWindow.isShowing()) {
            return;
        }

        popupWindow.dismiss();
    }

    // 绑定视图
    private void bindViews(View popupWindow_view) {

        filterList = popupWindow_view.findViewById(R.id.rv_list);
        resetButton = popupWindow_view.findViewById(R.id.btn_reset);
        okButton = popupWindow_view.findViewById(R.id.btn_ok);
    }

    // 绑定监听事件
    private void bindListeners() {

        resetButton.setOnClickListener(v -> onResetClick(v));
        okButton.setOnClickListener(v -> onOkClick(v));
    }

    /**
     * Unchecks every entry, tells the listener with the now-unchecked list, then gives the same
     * list to the adapter so the grid redraws. The popup stays open.
     */
    private void onResetClick(View v) {
        selectedNames = new ArrayList<>();
        for (TheoreticalBean typeBean : theoreticalBeans) {
            typeBean.setChecked(false);
        }
        if (itemClickListener != null) {
            itemClickListener.onReset(theoreticalBeans);
        }
        theoreticalAdapter.setTypes(theoreticalBeans);
    }

    /**
     * Passes the whole list, checked and unchecked entries alike, so each entry's checked flag
     * carries the selection. The popup is not closed here.
     */
    private void onOkClick(View v) {

        if (itemClickListener != null) {
            itemClickListener.onConfirm(theoreticalBeans);
        }

    }

    /**
     * Holds one listener; a later call replaces the earlier one.
     */
    public void setOnItemClickListener(FilterListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }


    public interface FilterListener {
        void onConfirm(List<TheoreticalBean> selectedTypes);
        void onReset(List<TheoreticalBean> types);
    }
}
