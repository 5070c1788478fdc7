/*
 * Shows a drop-down filter for construction state under an anchor and reports one state number
 * through OnSearchListener. initPopup builds the window once, on the first show, and fills the
 * grid with four fixed entries: all (-1), not started (0), in progress (1) and done (2). Confirm
 * sends the state of the last checked entry, or -1 when nothing is checked, so checking "all" and
 * checking nothing give the same result. The activity window is dimmed to 0.9 while the popup is
 * open and restored on dismiss.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.newtunnel.StateBean;
import com.selrelin.jiading.ui.adapter.picker.StateAdapter;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class TunnelStatePopup extends ActivityHttpCallback {

    private static final String TAG = "as";

    private Activity activity = null;
    private PopupWindow popupWindow = null;
    /**
     * Guards initPopup so the window and the state list are built only once per instance.
     */
    private boolean initialized = false;

    private final View anchorView;
    private OnSearchListener searchListener;

    private NestedScrollView scrollView;
    private AppCompatTextView typeLabel;
    private RecyclerView typeList;
    private StateAdapter stateAdapter;

    private AppCompatButton resetButton;
    private AppCompatButton confirmButton;

    public TunnelStatePopup(Activity activity, View anchorView, String state) {
        super(activity);
        this.activity = activity;
        this.initialized = false;
        this.anchorView = anchorView;
    }

    private void initPopup() {
        if (initialized) {
            return;
        }
        initialized = true;
        View root = LayoutInflater.from(activity).inflate(R.layout.layout_popup_tunnel_state_filter, null);

        // 设置宽高
        int width = ToolUtils.getScreenWidth(activity);
        int height = ViewGroup.LayoutParams.WRAP_CONTENT;
        popupWindow = new PopupWindow(root, width, height, true);
        popupWindow.setContentView(root);

        //设置PopupWindow外部区域是否可触摸
        popupWindow.setOutsideTouchable(true);

        bindViews(root);

        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // 设置PopupWindow是否能响应触摸事件
        popupWindow.setTouchable(true);
        //设置PopupWindow外部区域是否可触摸
        popupWindow.setOutsideTouchable(true);
        // popup 窗口 dismiss 回调
        popupWindow.setOnDismissListener(this::onDismissed);

        bindListeners();

        // The states are fixed locally, so the grid is filled at once without a request.
        loadStates();

        popupWindow.setOutsideTouchable(true);
    }

    private void onDismissed() {
        ToolUtils.setWindowAlpha(1f, activity);
    }

    public void show() {
        initPopup();
        ToolUtils.setWindowAlpha(0.9f, activity);
        // Dims the activity, then drops the popup directly below the anchor with no offset.
        popupWindow.showAsDropDown(anchorView, 0, 0);
    }

    private void bindViews(View root) {
        scrollView = root.findViewById(R.id.sv_content);
        typeLabel = root.findViewById(R.id.tv_engineering_type);
        typeList = root.findViewById(R.id.rv_engineering_type);
        resetButton = root.findViewById(R.id.btn_reset);
        confirmButton = root.findViewById(R.id.btn_confirm);
    }

    private void bindListeners() {
        resetButton.setOnClickListener(this::onReset);
        confirmButton.setOnClickListener(this::onConfirm);
    }

    private void onReset(View view) {
        if (stateAdapter != null) {
            stateAdapter.clearChecked();
        }
    }

    private void onConfirm(View view) {
        // The window closes before anything else, so it closes even without a listener.
        popupWindow.dismiss();

        if (searchListener == null || stateAdapter == null) {
            return;
        }

        // -1 is also the state of the "all" entry, so no check and a check on "all" give the same
        // value.
        int state = -1;
        // There is no break, so if several entries are checked the last one wins, e.g. checks on 0
        // and 2 give 2.
        for (int i = 0; i < stateAdapter.getStates().size(); i++) {
            if (stateAdapter.getStates().get(i).isChecked()) {
                state = stateAdapter.getStates().get(i).getState();
            }
        }


        searchListener.onSearch(state);
        // The checks are cleared after the state is reported.
        stateAdapter.clearChecked();
    }

    private void loadStates() {
        List<StateBean> states = new ArrayList<>();
        states.add(new StateBean(-1, "全部"));
        states.add(new StateBean(0, "未开工"));
        states.add(new StateBean(1, "施工中"));
        states.add(new StateBean(2, "已完成"));

        setStates(states);
    }

    /**
     * A new adapter replaces any earlier one, and removing the old decoration keeps a single 8dp
     * divider.
     */
    private void setStates(List<StateBean> states) {
        stateAdapter = new StateAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false);
        if (typeList.getItemDecorationCount() != 0) {
            typeList.removeItemDecorationAt(0);
        }
        typeList.addItemDecoration(new DividerItemDecoration(activity, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.white)));
        typeList.setItemAnimator(new DefaultItemAnimator());
        typeList.setLayoutManager(layoutManager);
        stateAdapter.setStates(states);
        typeList.setAdapter(stateAdapter);
    }

    @Override
    public void onFail(HttpUtils http, SimpleResult result) {
        // 处理失败逻辑
        ToastHelper.showToastInActivity(activity, result.getMessage());
    }

    /**
     * state is -1 for no filter, otherwise 0, 1 or 2 from the fixed list.
     */
    public interface OnSearchListener {
        void onSearch(int state);
    }

    public void setOnSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

}
