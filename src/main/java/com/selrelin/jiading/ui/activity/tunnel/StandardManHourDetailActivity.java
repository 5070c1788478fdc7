/*
 * Shows one standard work-time plan, fetched by the workTimePlanId passed in the intent, as header
 * fields plus a list of processes. Each process row holds its own nested list of steps with their
 * minutes. The steps are read-only and are hidden or shown by tapping the process name. The detail
 * response fills the header items and refills the backing processList in place before notifying
 * the adapter.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.AddStandardManHourBean;
import com.selrelin.jiading.model.tunnel.AddStandardManHourDetailBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 标准工时详情
 */
public class StandardManHourDetailActivity extends BaseActivity {
    private CommonTopBar topBar;
    private ItemView workTimePlanNumItem, categoryItem, typeItem, totalMinuteItem;
    private RecyclerView stepRecycler;
    /**
     * Outer adapter with one row per process. Each row builds its own inner adapter for that
     * process's steps.
     */
    private DecoratedRecyclerAdapter<AddStandardManHourBean> processAdapter;

    /**
     * Created empty in initData and handed to processAdapter. It is cleared and refilled, never
     * replaced, when data arrives.
     */
    private List<AddStandardManHourBean> processList;
    /**
     * Stays -1 when the intent has no id, and then no request is made.
     */
    private int workTimePlanId = -1;

    @Override
    public void initData(Bundle savedInstanceState) {
        workTimePlanId = getIntent().getIntExtra("workTimePlanId", -1);
        processList = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        workTimePlanNumItem = findViewById(R.id.item_1);
        categoryItem = findViewById(R.id.item_2);
        typeItem = findViewById(R.id.item_3);
        totalMinuteItem = findViewById(R.id.item_4);
        stepRecycler = findViewById(R.id.rv_list_1);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {

            }
        });
    }

    @Override
    protected void initDefaultValues() {
        processAdapter = new DecoratedRecyclerAdapter<AddStandardManHourBean>(this, R.layout.adapter_add_standard_man_hour_list_item, processList) {
            @SuppressLint("WrongConstant")
            @Override
            public void bindItem(CommonViewHolder holder, AddStandardManHourBean mData) {
                // 工序
                AppCompatTextView itemText = (AppCompatTextView) holder.findView(R.id.item_1);
                itemText.setText(mData.getProcessName());

                // 步骤
                RecyclerView recyclerView = (RecyclerView) holder.findView(R.id.rv_list_1);
                // Tapping the process name shows or hides only this row's step list and swaps its
                // arrow icon.
                itemText.setOnClickListener(v -> toggleStepList(recyclerView, itemText, v));

                // A new inner adapter is created on each bind, over the steps of the process being
                // bound.
                DecoratedRecyclerAdapter<AddStandardManHourBean.StepList> adapter = new DecoratedRecyclerAdapter<AddStandardManHourBean.StepList>(StandardManHourDetailActivity.this,
                        R.layout.adapter_add_standard_man_hour_list_item_item, mData.getStepList()) {
                    @Override
                    public void bindItem(CommonViewHolder holder, AddStandardManHourBean.StepList mData) {
                        ItemEditorView editText = (ItemEditorView) holder.findView(R.id.item);
                        editText.setName(mData.getStepName());
                        // Input is capped at 10 characters. The editor is then disabled, so steps
                        // are display-only here.
                        editText.getEditText().setFilters(new InputFilter[]{new InputFilter.LengthFilter(10)});
                        editText.setEnabled(false);
                        // A non-zero minute count is shown with the localized minutes suffix, e.g.
                        // 15 becomes "15" followed by that suffix. Zero shows nothing, not even a
                        // hint.
                        if (mData.getMinuteNum() != 0){
                            editText.setValue(mData.getMinuteNum() + ToolUtils.getStringRes(StandardManHourDetailActivity.this.getBaseContext(), R.string.minutes));
                        }
                        else editText.setHint("");
                    }
                };
                adapter.setupRecyclerView(recyclerView, 1, ToolUtils.getColorSafe(R.color.bgColor));
            }

            private void toggleStepList(RecyclerView recyclerView, AppCompatTextView thisText, View v){
                // The current visibility decides the new state: visible becomes GONE with a right
                // arrow, and anything else becomes VISIBLE with a down arrow.
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    //隐藏
                    recyclerView.setVisibility(View.GONE);
                    //设置图标
                    thisText.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(StandardManHourDetailActivity.this, R.mipmap.arrow_right_full), null);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    //设置图标
                    thisText.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(StandardManHourDetailActivity.this, R.mipmap.arrow_down_full), null);
                }
            }
        };
        // The adapter is attached while processList is still empty. Rows appear only after the
        // detail response refills it.
        processAdapter.setupRecyclerView(stepRecycler);

        // The plan-number item is made visible only when an id is present, because only then is
        // the detail loaded.
        if (workTimePlanId != -1){
            workTimePlanNumItem.setVisibility(View.VISIBLE);
            requestDetail();
        }

    }

    //请求详情数据
    private void requestDetail(){
        showDefaultLoading();
        params = new HashMap<>(1);
        params.put("workTimePlanId", workTimePlanId);
        sendRequest(URLManager.Tunnel_GetDetail, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int connectType, boolean isConnected) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        // Only the detail action is handled. A body that decodes to null shows the helper's error
        // message and leaves the screen unchanged.
        if (httpUtils.getAction() == URLManager.Tunnel_GetDetail.action){
            AddStandardManHourDetailBean detailBean = JsonFormat.decodeData(result.getData(), AddStandardManHourDetailBean.class);
            if (detailBean == null){
                ToastHelper.showToast(httpUtils.getErrorMessage());
                return;
            }
            if (detailBean != null){
                workTimePlanNumItem.setValue(detailBean.getWorkTimePlanNum());
                categoryItem.setValue(detailBean.getEngineeringCategoryName());
                typeItem.setValue(detailBean.getEngineeringTypeName());
                // The total is stored as minutes and shown through DateUtils.formatMinutes.
                totalMinuteItem.setValue(DateUtils.formatMinutes(detailBean.getTotalMinuteNum()));
                // The detail's getStepList holds the process rows (each with its own steps). A
                // null list keeps the current rows, while a non-null one fully replaces them.
                if (detailBean.getStepList() != null){
                    processList.clear();
                    processList.addAll(detailBean.getStepList());
                    processAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        // A failure shows the result's message through showMessage, and loading is dismissed in
        // both callbacks.
        showMessage(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_standard_man_hour_detail;
    }

}
