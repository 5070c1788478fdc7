/*
 * Shows a drop-down filter under an anchor view where the user picks a start date, an end date and
 * any number of ledgers, then hands the result to an OnSearchListener. The window and its views
 * are built by show() through initPopup, once per instance, so setLedgers must come after the
 * first show to reach the grid. The two date pickers use the millisecond fields to keep the start
 * from being later than the end, while confirm reads the shown date text and the choose flags on
 * the ledger beans. Reset clears both. The activity window is dimmed while the popup is open and
 * restored when it is dismissed.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.tempcost.LedgerBean;
import com.selrelin.jiading.ui.adapter.choose.LedgerChooseAdapter;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.ArrayList;
import java.util.List;

public class TempCostFilterPopup extends ActivityHttpCallback {

    private static final String TAG = "aq";

    private Activity activity = null;
    private PopupWindow popupWindow = null;
    /**
     * Set once initPopup has run, so the layout, window and listeners are built only on the first
     * show and the picked values survive later shows.
     */
    private boolean initialized = false;

    private final View anchorView;
    private OnSearchListener searchListener;

    private NestedScrollView scrollView;
    private LinearLayout startTimeLayout;
    private TextView startTimeText;
    private LinearLayout endTimeLayout;
    private TextView endTimeText;
    private RecyclerView ledgerList;
    private LedgerChooseAdapter ledgerAdapter;
    /**
     * The same list is handed to the adapter, so reset and confirm read and write the choose flags
     * on these beans directly.
     */
    private List<LedgerBean> ledgers;

    private AppCompatButton resetButton;
    private AppCompatButton confirmButton;
    /**
     * Millisecond values of the picked dates, where 0 means not picked; they are only used to
     * check start against end in the pickers, while confirm reads the shown text instead.
     */
    private long startTime = 0;
    private long endTime = 0;

    public TempCostFilterPopup(Activity activity, View anchorView) {
        super(activity);
        this.activity = activity;
        this.initialized = false;
        this.anchorView = anchorView;
    }

    /**
     * ledgerList is only assigned by bindViews during initPopup, so this must run after show(); a
     * null list is stored but leaves the grid as it was.
     */
    public void setLedgers(List<LedgerBean> ledgers) {
        this.ledgers = ledgers;
        if (this.ledgers == null) {
            return;
        }

        setupRecycler(ledgers);
    }


    /**
     * Builds a fresh adapter on each call, and removes the old divider decoration first so
     * repeated calls do not stack 8dp spacings.
     */
    private void setupRecycler(List<LedgerBean> ledgers) {
        ledgerList.setLayoutManager(new GridLayoutManager(activity, 3));
        ledgerAdapter = new LedgerChooseAdapter(activity);
        if (ledgerList.getItemDecorationCount() != 0) {
            ledgerList.removeItemDecorationAt(0);
        }
        ledgerList.addItemDecoration(new DividerItemDecoration(activity, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.white)));
        ledgerList.setItemAnimator(new DefaultItemAnimator());
        ledgerAdapter.setLedgers(ledgers);
        ledgerList.setAdapter(ledgerAdapter);
    }

    private void initPopup() {
        if (initialized) {
            return;
        }
        initialized = true;
        View root = LayoutInflater.from(activity).inflate(R.layout.layout_popup_temp_cost_filter, null);

        // 设置宽高
        int width = ToolUtils.getScreenWidth(activity);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        // Full screen width and content height; the true flag makes the window focusable so it
        // takes touches and key input.
        popupWindow = new PopupWindow(root, width, height, true);
        popupWindow.setContentView(root);

        //设置PopupWindow外部区域是否可触摸
        popupWindow.setOutsideTouchable(true);

        bindViews(root);

        // Setting a background together with outside-touchable lets a tap outside the window
        // dismiss it.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow是否能响应触摸事件
        popupWindow.setTouchable(true);
        //设置PopupWindow外部区域是否可触摸
        popupWindow.setOutsideTouchable(true);
        // popup 窗口 dismiss 回调
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Restores the full window opacity that show() dimmed.
                ToolUtils.setWindowAlpha(1f, activity);
            }
        });

        bindListeners();

        onPopupCreated();

        popupWindow.setOutsideTouchable(true);
    }

    private void onPopupCreated() {

    }

    /**
     * Builds the popup on first use, dims the activity window to 0.9 alpha and drops the popup 8dp
     * below the anchor.
     */
    public void show() {
        initPopup();
        ToolUtils.setWindowAlpha(0.9f, activity);
        popupWindow.showAsDropDown(anchorView, 0, ToolUtils.dpToPx(8.0F));
    }

    private void bindViews(View root) {
        scrollView = root.findViewById(R.id.sv_content);
        startTimeLayout = root.findViewById(R.id.ll_start_time);
        startTimeText = root.findViewById(R.id.text_start_time);
        endTimeLayout = root.findViewById(R.id.ll_end_time);
        endTimeText = root.findViewById(R.id.text_end_time);
        ledgerList = root.findViewById(R.id.rv_engineering_type);
        resetButton = root.findViewById(R.id.btn_reset);
        confirmButton = root.findViewById(R.id.btn_confirm);
    }

    private void bindListeners() {
        startTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStartPicker();
            }
        });

        endTimeText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showEndPicker();
            }
        });

        resetButton.setOnClickListener(this::onReset);
        confirmButton.setOnClickListener(this::onConfirm);
    }

    /**
     * Clears the shown text, the picked times and the chosen flags.
     */
    private void onReset(View view) {
        startTimeText.setText("");
        endTimeText.setText("");
        startTime = 0;
        endTime = 0;
        // 取消所有台账选中状态
        if (ledgers != null && ledgerAdapter != null) {
            for (int i = 0; i < ledgers.size(); i++) {
                ledgers.get(i).setChoose(false);
            }
            // Redraws the grid so the cleared flags show at once.
            ledgerAdapter.notifyDataSetChanged();
        }
    }

    /**
     * When no search listener is set, this does nothing and the popup stays open.
     */
    private void onConfirm(View view) {

        if (searchListener == null) {
            return;
        }

        List<String> choosedLedger = new ArrayList<>();
        if (ledgers != null) {
            // The loop starts at index 1, so the ledger at index 0 is not reported even when it is
            // chosen.
            for (int i = 1; i < ledgers.size(); i++) {
                if (ledgers.get(i).isChoose()) {
                    choosedLedger.add(ledgers.get(i).getLedgerCode());
                }
            }
        }

        // Dates are sent only as a pair: if either text is empty, both go out as empty strings,
        // e.g. a chosen start with no end gives ("", "", codes).
        if (!TextUtils.isEmpty(startTimeText.getText().toString()) && !TextUtils.isEmpty(endTimeText.getText().toString())) {
            searchListener.onSearch(startTimeText.getText().toString(), endTimeText.getText().toString(), choosedLedger);
        } else {
            searchListener.onSearch("", "", choosedLedger);
        }

        popupWindow.dismiss();
    }

    private void showStartPicker() {
        CommonTimePicker picker = new CommonTimePicker(activity, CommonTimePicker.PickMode.DATE);
        picker.setTimeMillis(DateUtils.parseMonth(startTimeText.getText().toString()).getTime());
        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long millis) {

                // Rejects a start later than a chosen end; endTime 0 means no end has been picked,
                // so any start is accepted. E.g. with end 1000 and a pick of 2000 the toast shows
                // and the old start stays.
                if (endTime != 0 && endTime < millis) {
                    ToastHelper.showToast(ToolUtils.getStringRes(activity, R.string.start_should_lower_then_end));
                    return;
                }

                startTime = millis;
                startTimeText.setText(DateUtils.formatDate(millis));
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        picker.show();
    }

    private void showEndPicker() {
        CommonTimePicker picker = new CommonTimePicker(activity, CommonTimePicker.PickMode.DATE);
        picker.setTimeMillis(DateUtils.parseMonth(endTimeText.getText().toString()).getTime());
        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long millis) {
                // Mirror of the start check: an end earlier than a chosen start is refused with a
                // toast, and startTime 0 lets any end through.
                if (startTime != 0 && startTime > millis) {
                    ToastHelper.showToast(ToolUtils.getStringRes(activity, R.string.end_should_greater_then_start));
                    return;
                }

                endTime = millis;
                endTimeText.setText(DateUtils.formatDate(millis));
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        picker.show();
    }

    @Override
    public void onSuccess(HttpUtils http, SimpleResult result) {

    }

    @Override
    public void onFail(HttpUtils http, SimpleResult result) {
        // 处理失败逻辑
        ToastHelper.showToastInActivity(activity, result.getMessage());
    }

    /**
     * Receives the formatted start and end text (both empty when the range is incomplete) and the
     * codes of the chosen ledgers.
     */
    public interface OnSearchListener {
        void onSearch(String start, String end, List<String> choosedLedger);
    }

    public void setOnSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }
}
