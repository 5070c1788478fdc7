/*
 * Lets the user pick one or more sub-item types for a disclosure and hands the choice back to
 * DiscloseNewAddActivity. The types are fetched per project and department list. initData builds a
 * comma-joined department id string from the passed objects and reuses a previously passed type
 * list if one exists. initDefaultValues then either restores the checked items from that list or
 * requests a fresh one. Row checks, the title-bar select-all toggle and searches all change the
 * shared subTypes list and its checkedSubTypes subset, then refresh the adapter and the count on
 * the confirm button.
 */
package com.selrelin.jiading.ui.activity.earthwork.techdisclose.newdisclose;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewChooseSubType;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewThreeObject;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.disclose.SubTypeAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscloseNewAddSubTypeActivity extends BaseActivity {

    private TitleBarView titleBar;
    private DrawableEditText keyEditText;
    private ImageView selectAllIcon;
    private ImageView cancelIcon;
    private LinearLayout selectAllLayout;
    private LinearLayout cancelLayout;
    private RecyclerView recyclerView;
    private AppCompatButton confirmButton;
    private AppCompatTextView tipText;

    private SubTypeAdapter subTypeAdapter;
    private List<DiscloseNewThreeObject> deptObjects;
    /**
     * Comma-joined department ids, built once in initData and sent as the deptIds parameter of
     * every sub-type request.
     */
    private StringBuilder deptIdsText;
    private List<String> deptIdList;
    /**
     * Full list shown by the adapter; searches clear it and onDataSuccess refills it in place
     * rather than replacing it, so the adapter is refreshed only by notifyDataSetChanged.
     */
    private List<DiscloseNewChooseSubType> subTypes;
    /**
     * Subset of subTypes whose checked flag is true, kept in step by the click handlers; its size
     * is the count shown on the confirm button.
     */
    private List<DiscloseNewChooseSubType> checkedSubTypes;

    @Override
    public void initData(Bundle savedInstanceState) {
        subTypes = new ArrayList<>();
        deptIdList = new ArrayList<>();
        checkedSubTypes = new ArrayList<>();
        deptObjects = (List<DiscloseNewThreeObject>) getIntent().getSerializableExtra("deptIds");
        // A list passed back from DiscloseNewAddActivity keeps its checked flags, which
        // initDefaultValues uses to rebuild checkedSubTypes without making a request.
        subTypes = (List<DiscloseNewChooseSubType>) getIntent().getSerializableExtra("subTypelist");
        if (subTypes == null) {
            subTypes = new ArrayList<>();
        }
        subTypeAdapter = new SubTypeAdapter(this, subTypes, "");
        // The deptIds extra must be present for this loop; each department id is turned into a
        // string.
        for (DiscloseNewThreeObject object : deptObjects) {
            deptIdList.add(object.getDeptId() + "");
        }
        // Joins the ids with commas and no trailing separator, e.g. ids 3 and 7 give "3,7".
        deptIdsText = new StringBuilder();
        for (String id : deptIdList) {
            if (deptIdsText.length() > 0) {
                deptIdsText.append(",");
            }
            deptIdsText.append(id);
        }
    }


    /**
     * Sends the project code, department ids and current search text. The reply lands in
     * onDataSuccess, which appends to subTypes, so callers clear the list first when they want a
     * fresh result.
     */
    private void requestSubTypes() {
        showDefaultLoading();
        Map<String, String> map = new HashMap<>(10);
        map.put("proCode", AppConfig.proCode + "");
        map.put("deptIds", deptIdsText.toString());
        map.put("keyWord", keyEditText.getText().toString());
        sendRequest(URLManager.GetDisCloseSubType, new ValueHolder(map));
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        keyEditText = findViewById(R.id.et_key);
        selectAllIcon = findViewById(R.id.iv_all);
        cancelIcon = findViewById(R.id.iv_cancel);
        selectAllLayout = findViewById(R.id.ll_all);
        cancelLayout = findViewById(R.id.ll_cancel);
        recyclerView = findViewById(R.id.rv_fen);
        confirmButton = findViewById(R.id.btn_confirm);
        tipText = findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        // Relies on the adapter created in initData; each check first updates the row's flag, then
        // adds the row to or removes it from checkedSubTypes.
        subTypeAdapter.setOnItemClickListener(new SubTypeAdapter.SubTypeClickListener() {
            @Override
            public void onSubTypeChecked(int position, boolean isChecked) {
                if (subTypes == null || subTypes.size() == 0) {
                    return;
                }
                subTypes.get(position).setChecked(isChecked);
                if (subTypes.get(position).isChecked()) {
                    //选中状态
                    checkedSubTypes.add(subTypes.get(position));
                } else if (checkedSubTypes != null && checkedSubTypes.size() > 0) {
                    //取消选中
                    for (int i = checkedSubTypes.size() - 1; i >= 0; i--) {
                        // Walks backwards so that removing by index does not skip the next entry;
                        // every checked entry with the same engineering type code is dropped.
                        if (checkedSubTypes.get(i).getEngineeringTypeCode().equals(subTypes.get(position).getEngineeringTypeCode())) {
                            checkedSubTypes.remove(i);
                        }
                    }
                }
                subTypeAdapter.notifyDataSetChanged();
                // The label always shows the checked count, e.g. three checked rows give
                // 确认分项类型(3).
                if (checkedSubTypes != null && checkedSubTypes.size() > 0) {
                    confirmButton.setText("确认分项类型(" + checkedSubTypes.size() + ")");
                } else {
                    confirmButton.setText("确认分项类型(0)");
                }
            }
        });
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {
                if (subTypes == null || subTypes.size() == 0) {
                    return;
                }
                // The title text doubles as the toggle state. While it shows the select-all label,
                // this branch checks every item, rebuilds checkedSubTypes from scratch and flips
                // the label.
                if (titleBar.getText().equals("全选")) {
                    titleBar.setValue("取消全选");
                    checkedSubTypes.clear();
                    for (DiscloseNewChooseSubType bean : subTypes) {
                        bean.setChecked(true);
                        checkedSubTypes.add(bean);
                    }
                } else {
                    //取消全选状态
                    titleBar.setValue("全选");
                    // Deselecting clears checkedSubTypes and unchecks each item, leaving the count
                    // at zero.
                    checkedSubTypes.clear();
                    for (DiscloseNewChooseSubType bean : subTypes) {
                        bean.setChecked(false);
                        checkedSubTypes.remove(bean);
                    }
                }
                subTypeAdapter.notifyDataSetChanged();
                if (checkedSubTypes != null && checkedSubTypes.size() > 0) {
                    confirmButton.setText("确认分项类型(" + checkedSubTypes.size() + ")");
                } else {
                    confirmButton.setText("确认分项类型(0)");
                }
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty selection only shows a toast and stays on this page.
                if (checkedSubTypes == null || checkedSubTypes.size() == 0) {
                    ToastHelper.showToast("请选择分项类型");
                    return;
                }
                Intent in =new Intent(DiscloseNewAddSubTypeActivity.this,DiscloseNewAddActivity.class);
                // Both the selection and the full list with its flags are sent, so reopening this
                // page with subTypelist restores the same checks.
                in.putExtra("chooseSubTypeList", (Serializable) checkedSubTypes);
                in.putExtra("isChooseSubType",true);
                in.putExtra("subTypelist", (Serializable) subTypes);
                startActivity(in);
            }
        });

        // The right drawable of the search field clears the text and reloads the unfiltered list.
        keyEditText.setOnDrawableRightListener(() -> onCheckAll());
        keyEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                return onSearchAction(v, actionId, event);
            }
        });

    }

    private void onCheckAll() {
        keyEditText.setText("");
        if (subTypes != null) {
            subTypes.clear();
        }
        requestSubTypes();
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action is handled; returning false for other actions leaves
        // them to the field's default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // Hides the soft keyboard only when the input method is active and a focused view with
            // a window token exists.
            if (imm.isActive() && getCurrentFocus() != null) {
                if (getCurrentFocus().getWindowToken() != null) {
                    imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                }
            }
            if (subTypes != null) {
                subTypes.clear();
            }
            requestSubTypes();
            return true;
        }
        return false;
    }

    @Override
    protected void initDefaultValues() {
        RecyclerView.LayoutManager layoutManager;
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        // With no passed list, the types are fetched and the count starts at zero. Otherwise
        // checked items are collected from their flags, so the count matches what the list shows.
        if (subTypes == null || subTypes.size() == 0) {
            requestSubTypes();
            confirmButton.setText("确认分项类型(0)");
        } else {
            for (DiscloseNewChooseSubType bean : subTypes) {
                if (bean.isChecked()) {
                    checkedSubTypes.add(bean);
                }
            }
            confirmButton.setText("确认分项类型(" + checkedSubTypes.size() + ")");
        }
        recyclerView.setAdapter(subTypeAdapter);
        titleBar.setLabel("选择分项类型");
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        dismissLoading();

        if (request.getAction() == URLManager.GetDisCloseSubType.action) {
            final List<DiscloseNewChooseSubType> processList = JsonFormat.decodeArrayData(result.getData(), DiscloseNewChooseSubType.class);
            // A null decode means the payload had the wrong format; the list is left as it was.
            if (processList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(this, R.string.error_getting_data_format));
                return;
            }
            // An empty reply hides the list and the confirm button and shows a tip in their place;
            // a non-empty reply shows them again.
            if (processList.size() == 0) {
                tipText.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
                confirmButton.setVisibility(View.GONE);
                tipText.setText("此还没有分项类型");
            } else {
                tipText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                confirmButton.setVisibility(View.VISIBLE);
            }
            subTypes.addAll(processList);
            subTypeAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disclose_new_add_process;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {

    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // Loading is dismissed here as well as in the failure callback and at the start of the
        // success callback.
        dismissLoading();
    }
}
