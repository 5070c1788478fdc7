/*
 * Shows a drop-down filter of engineering types in a three-column grid and reports one chosen type
 * code through OnSearchListener. The first show builds the window, binds the buttons and requests
 * the type list from the server. onSuccess decodes the reply, puts an added "全部" entry at position
 * 0 and installs a new adapter. Confirm returns an empty code when that entry is checked or
 * nothing is checked, and otherwise the code of the first checked type. Reset clears the checks
 * and requests the list again, and the activity window is dimmed while the popup is open.
 */
package com.selrelin.jiading.widget.popup;

import android.app.Activity;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.planmanage.EngCategroyBean;
import com.selrelin.jiading.ui.adapter.picker.EngCategoryAdapter;
import com.selrelin.jiading.ui.base.ActivityHttpCallback;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TunnelEngPopup extends ActivityHttpCallback {

    private static final String TAG = "at";

    private Activity activity = null;
    private PopupWindow popupWindow = null;
    private boolean initialized = false;

    private final View anchorView;
    private OnSearchListener searchListener;

    private NestedScrollView scrollView;
    private AppCompatTextView typeLabel;
    private RecyclerView typeList;
    private EngCategoryAdapter engAdapter;

    private AppCompatButton resetButton;
    private AppCompatButton confirmButton;

    public TunnelEngPopup(Activity activity, View anchorView, String stationCode) {
        super(activity);
        this.activity = activity;
        this.initialized = false;
        this.anchorView = anchorView;
    }

    /**
     * Only the first call, while popupWindow is still null, builds the window and starts loading
     * types; later calls show the same window again with whatever the grid holds.
     */
    public void show() {
        View root = LayoutInflater.from(activity).inflate(R.layout.layout_popup_tunnel_eng_filter, null);

        int[] location = new int[2];
        anchorView.getLocationInWindow(location);


        if (popupWindow == null) {
            popupWindow = new PopupWindow(root, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, true);
            popupWindow.setContentView(root);

            //设置PopupWindow外部区域是否可触摸
            popupWindow.setOutsideTouchable(true);

            bindViews(root);

            popupWindow.setBackgroundDrawable(new BitmapDrawable());
            // 设置PopupWindow是否能响应触摸事件
            popupWindow.setTouchable(true);
            popupWindow.setClippingEnabled(true);
            // popup 窗口 dismiss 回调
            popupWindow.setOnDismissListener(this::onDismissed);

            bindListeners();

            refreshTypes();
        }

        ToolUtils.setWindowAlpha(0.9f, activity);

        // Shown 8dp below the anchor; the grid stays empty until the type request answers.
        popupWindow.showAsDropDown(anchorView, 0, ToolUtils.dpToPx(8.0F), Gravity.BOTTOM);
    }

    private void onDismissed() {
        ToolUtils.setWindowAlpha(1f, activity);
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

    /**
     * Clears the checks, then asks the server again; the reply replaces the adapter in onSuccess.
     */
    private void onReset(View view) {
        if (engAdapter != null) {
            engAdapter.clearChecked();
        }

        if (engAdapter != null) {
            engAdapter.clearChecked();
        }

        loadEngTypes();
    }

    /**
     * The window closes first, so it closes even when there is no listener or no loaded data.
     */
    private void onConfirm(View view) {
        popupWindow.dismiss();


        if (searchListener == null || engAdapter == null) {
            return;
        }

        List<String> choosedEngTypes = new ArrayList<>();
        for (int i = 0; i < engAdapter.getCategories().size(); i++) {

            // Index 0 is the entry added in onSuccess: if it is checked, nothing is collected,
            // which means no type filter.
            if (i == 0 && engAdapter.getCategories().get(i).isChecked) {
                choosedEngTypes.clear();
                break;
            } else {
                if (engAdapter.getCategories().get(i).isChecked) {
                    choosedEngTypes.add(engAdapter.getCategories().get(i).getEngineeringTypeCode());
                }
            }
        }

        StringBuffer stringBuffer = new StringBuffer();
        // Only the first collected code is sent, e.g. checks on codes A and C give "A", and no
        // check gives "".
        if (!choosedEngTypes.isEmpty()) {
            stringBuffer.append(choosedEngTypes.get(0));
        }

        searchListener.onSearch(stringBuffer.toString());
        // The checks are cleared after the result is reported.
        engAdapter.clearChecked();
    }


    private void refreshTypes() {
        loadEngTypes();
    }

    /**
     * Asks for the engineering types of category "4" with an empty code list; the reply arrives in
     * onSuccess.
     */
    private void loadEngTypes() {
        Map<String, Object> params = new HashMap<>();
        List<String> categoryList = new ArrayList<>();
        categoryList.add("4");
        params.put("categoryList", categoryList);
        params.put("engineeringCodeList", "");

        addHttpRequest(URLManager.Query_EngineeringTypeToCodeList, params);
    }

    @Override
    public void onSuccess(HttpUtils http, SimpleResult result) {
        super.onSuccess(http, result);

        // Only replies to the type query are handled; if decoding gives null, an error toast shows
        // and the grid stays as it was.
        if (http.getAction() == URLManager.Query_EngineeringTypeToCodeList.action) {
            List<EngCategroyBean> categories = JsonFormat.decodeArrayData(result.getData(), EngCategroyBean.class);
            if (categories == null) {
                ToastHelper.showToast("工程类型获取出错");
                return;
            }

            // Added first entry with no type code; confirm treats a check on it as no filter.
            EngCategroyBean all = new EngCategroyBean();
            all.setEngineeringTypeName("全部");
            all.setChecked(false);

            categories.add(0, all);

            setTypes(categories);
        }
    }

    /**
     * A new adapter is made for each reply, which drops earlier checks; the old divider is removed
     * so the spacing does not stack.
     */
    private void setTypes(List<EngCategroyBean> tempTasks) {
        engAdapter = new EngCategoryAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(activity, 3, RecyclerView.VERTICAL, false);
        if (typeList.getItemDecorationCount() != 0) {
            typeList.removeItemDecorationAt(0);
        }
        typeList.addItemDecoration(new DividerItemDecoration(activity, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.white)));
        typeList.setItemAnimator(new DefaultItemAnimator());
        typeList.setLayoutManager(layoutManager);
        engAdapter.setCategories(tempTasks);
        typeList.setAdapter(engAdapter);

        engAdapter.setOnItemClickListener(this::collectChecked);
    }


    private void collectChecked() {
        List<String> choosedEngTypes = new ArrayList<>();
        for (int i = 0; i < engAdapter.getCategories().size(); i++) {

            if (i == 0 && engAdapter.getCategories().get(i).isChecked) {
                choosedEngTypes.clear();
                break;
            } else {
                if (engAdapter.getCategories().get(i).isChecked) {
                    choosedEngTypes.add(engAdapter.getCategories().get(i).getEngineeringTypeCode());
                }
            }
        }
    }

    /**
     * A failed request shows the server message in the activity.
     */
    @Override
    public void onFail(HttpUtils http, SimpleResult result) {
        ToastHelper.showToastInActivity(activity, result.getMessage());
    }

    public interface OnSearchListener {
        void onSearch(String typeCode);
    }

    public void setOnSearchListener(OnSearchListener searchListener) {
        this.searchListener = searchListener;
    }

}
