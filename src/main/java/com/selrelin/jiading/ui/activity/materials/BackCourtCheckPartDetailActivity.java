/*
 * Shows the detail of one back-court check part: the accounting date, load capacity, scp ID and
 * department ID arrive as intent extras, and the load capacity is displayed directly. Three lists
 * (materials, stp and scp) each have their own adapter, built in initDefaultValues around a list
 * created in initData. initDefaultValues also sends one Query_Concrete_MarkInfo request.
 * onDataSuccess decodes the reply and refills all three lists in place before notifying their
 * adapters. Each section header toggles its list between collapsed and expanded, tracked by one
 * boolean flag per section.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.BackCourtCheckPartDetailBean;
import com.selrelin.jiading.model.materials.BackCourtCheckPartDetailMaterialList;
import com.selrelin.jiading.model.materials.StpList;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 后场检查部位详情页
 */
public class BackCourtCheckPartDetailActivity extends BaseActivity
        implements View.OnClickListener, CommonTopBar.CommonTopBarButtonListener {
    // 标题栏
    private CommonTopBar commonTopBar;
    /**
     * Shows the load capacity passed in by the caller; its value is set once in initDefaultValues
     * and never changes afterwards.
     */
    private ItemView loadCapacityItem;

    // 材料列表
    private AppCompatTextView materialToggleView;
    /**
     * Hidden and shown together with the material recycler view on toggle, whereas the stp and scp
     * sections toggle only their recycler view.
     */
    private LinearLayout materialListContainer;
    private RecyclerView materialRecyclerView;
    private DecoratedRecyclerAdapter<BackCourtCheckPartDetailMaterialList> materialAdapter;
    /**
     * This list instance is handed to materialAdapter at construction and is later refilled in
     * place by onDataSuccess.
     */
    private List<BackCourtCheckPartDetailMaterialList> materialList;

    // stp 列表
    private AppCompatTextView stpToggleView;
    private RecyclerView stpRecyclerView;
    private DecoratedRecyclerAdapter<StpList> stpAdapter;
    /**
     * The stp and scp lists share the StpList element type and are bound with identical row logic.
     */
    private List<StpList> stpList;

    // scp 列表
    private AppCompatTextView scpToggleView;
    private RecyclerView scpRecyclerView;
    private DecoratedRecyclerAdapter<StpList> scpAdapter;
    private List<StpList> scpList;

    /**
     * Overwritten in initData by getStringExtra, which yields null rather than "" when the extra
     * is absent, so this default does not survive a missing extra.
     */
    private String accountingDate = "";             // 核算日期
    private String loadCapacity = "";               // 装载量
    /**
     * Becomes -1 when the "scpId" extra is missing and is sent to the server as is.
     */
    private int scpId;                              // scp ID
    private int deptId = -1;                        // 部门ID
    /**
     * These flags are true when a section is expanded, so the next click on its header collapses
     * it.
     */
    private boolean materialExpanded = true;        // 材料列表是否展开
    private boolean stpExpanded = true;             // stp 列表是否展开
    private boolean scpExpanded = true;             // scp 列表是否展开

    @Override
    public int getLayoutId() {
        return R.layout.activity_back_court_check_part_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // All four values are read before any view exists; the request and the load capacity row
        // use them later.
        accountingDate = getIntent().getStringExtra("accountingDate");
        loadCapacity = getIntent().getStringExtra("loadCapacity");
        scpId = getIntent().getIntExtra("scpId", -1);
        deptId = getIntent().getIntExtra("deptId", -1);
        // The lists must exist before initDefaultValues, because the adapters are constructed
        // around these exact instances.
        stpList = new ArrayList<>();
        scpList = new ArrayList<>();
        materialList = new ArrayList<>();
    }

    @Override
    public void initView() {
        commonTopBar = findViewById(R.id.common_top_bar);

        loadCapacityItem = findViewById(R.id.item_1);

        materialToggleView = findViewById(R.id.item_2);
        materialListContainer = findViewById(R.id.lin_1);
        materialRecyclerView = findViewById(R.id.rv_list_1);

        stpToggleView = findViewById(R.id.item_3);
        stpRecyclerView = findViewById(R.id.rv_list_2);

        scpToggleView = findViewById(R.id.item_4);
        scpRecyclerView = findViewById(R.id.rv_list_3);
    }

    @Override
    public void initEvent() {
        commonTopBar.setCommonTopBarListener(this);
        materialToggleView.setOnClickListener(this);
        stpToggleView.setOnClickListener(this);
        scpToggleView.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // Passes the raw extra, which may be null if the caller did not supply "loadCapacity".
        loadCapacityItem.setValue(loadCapacity);

        // Each material row shows the sort number, name, unit and weight. Numbers are turned into
        // text with Integer.toString and Float.toString, so a weight of 3f displays as "3.0" and
        // 12.5f as "12.5".
        materialAdapter = new DecoratedRecyclerAdapter<BackCourtCheckPartDetailMaterialList>(this, R.layout.adapter_back_court_check_part_item, materialList) {
            @Override
            public void bindItem(CommonViewHolder holder, BackCourtCheckPartDetailMaterialList bean) {
                holder.setText2(R.id.tv_1, Integer.toString(bean.getSortNum()));
                holder.setText2(R.id.tv_2, bean.getMaterialName());
                holder.setText2(R.id.tv_3, bean.getUnit());
                holder.setText2(R.id.tv_4, Float.toString(bean.getMaterialWeight()));
            }
        };

        stpAdapter = new DecoratedRecyclerAdapter<StpList>(this, R.layout.adapter_front_check_key_value_item, stpList) {
            @Override
            public void bindItem(CommonViewHolder holder, StpList bean) {
                // key-value
                if (!TextUtils.isEmpty(bean.getUnit())) {
                    holder.setText2(R.id.tv_key, bean.getMaterialName() + "(" + bean.getUnit() + ")");
                } else {
                    holder.setText2(R.id.tv_key, bean.getMaterialName());
                }
                holder.setText2(R.id.tv_value, Float.toString(bean.getDesignQuantity()));
            }
        };

        // Binds exactly as the stp adapter does, using the same row layout, but reads from
        // scpList.
        scpAdapter = new DecoratedRecyclerAdapter<StpList>(this, R.layout.adapter_front_check_key_value_item, scpList) {
            @Override
            public void bindItem(CommonViewHolder holder, StpList bean) {
                // key-value
                if (!TextUtils.isEmpty(bean.getUnit())) {
                    holder.setText2(R.id.tv_key, bean.getMaterialName() + "(" + bean.getUnit() + ")");
                } else {
                    holder.setText2(R.id.tv_key, bean.getMaterialName());
                }
                holder.setText2(R.id.tv_value, Float.toString(bean.getDesignQuantity()));
            }
        };

        // All three recycler views get the same setup arguments, so the sections look identical
        // apart from their rows.
        materialAdapter.setupRecyclerView(materialRecyclerView, 1, ToolUtils.getColorSafe(R.color.bgColor));
        stpAdapter.setupRecyclerView(stpRecyclerView, 1, ToolUtils.getColorSafe(R.color.bgColor));
        scpAdapter.setupRecyclerView(scpRecyclerView, 1, ToolUtils.getColorSafe(R.color.bgColor));
        // The request is sent last, after all three adapters are attached, so the reply can notify
        // them.
        requestPartDetail();
    }

    /**
     * 获取部件信息
     */
    private void requestPartDetail() {
        // 请求接口
        params = new HashMap<>(10);
        // The date, scp ID and department ID are sent exactly as received, including null or -1
        // when an extra was missing.
        params.put("accountingDate", accountingDate);
        params.put("scpId", scpId);
        params.put("deptId", deptId);
        // The reply is routed to onDataSuccess, which recognises it by comparing the action
        // against Query_Concrete_MarkInfo.
        sendRequest(URLManager.Query_Concrete_MarkInfo, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isNetworkAvailable) {
    }

    @Override
    public void onClick(View v) {
        // Each case flips its flag, sets visibility to match, and swaps the end icon: a right
        // arrow when collapsed and a down arrow when expanded.
        switch (v.getId()) {
            case R.id.item_2:
                if (materialExpanded) { // 折叠
                    materialExpanded = false;
                    materialRecyclerView.setVisibility(View.GONE);
                    // Only the material section also hides its extra container, so that no part of
                    // the section stays visible when it is collapsed.
                    materialListContainer.setVisibility(View.GONE);
                    materialToggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_right_full), null);
                } else { // 展开
                    materialExpanded = true;
                    materialRecyclerView.setVisibility(View.VISIBLE);
                    materialListContainer.setVisibility(View.VISIBLE);
                    materialToggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_down_full), null);
                }
                break;
            case R.id.item_3:
                if (stpExpanded) { // 折叠
                    stpExpanded = false;
                    stpRecyclerView.setVisibility(View.GONE);
                    stpToggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_right_full), null);
                } else { // 展开
                    stpExpanded = true;
                    stpRecyclerView.setVisibility(View.VISIBLE);
                    stpToggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_down_full), null);
                }
                break;
            case R.id.item_4:
                if (scpExpanded) { // 折叠
                    scpExpanded = false;
                    scpRecyclerView.setVisibility(View.GONE);
                    scpToggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_right_full), null);
                } else { // 展开
                    scpExpanded = true;
                    scpRecyclerView.setVisibility(View.VISIBLE);
                    scpToggleView.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_down_full), null);
                }
                break;
        }
    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // The superclass is called first, then the loading indicator is dismissed before the reply
        // is parsed.
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        // Replies for any other action fall through here without changing the lists.
        if (httpUtils.getAction() == URLManager.Query_Concrete_MarkInfo.action) { //得到部件信息
            // If decoding yields null, a format error toast is shown and the method returns, so
            // the lists keep their previous contents.
            BackCourtCheckPartDetailBean backCourtCheckPartDetailBean = (BackCourtCheckPartDetailBean) JsonFormat.decodeData(result.getData(), BackCourtCheckPartDetailBean.class);
            if (backCourtCheckPartDetailBean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (backCourtCheckPartDetailBean != null) {
                if (materialList != null) {
                    // Clearing before addAll means the list is replaced, not appended to, on each
                    // reply; with 3 old items and 2 new ones, the list ends with exactly the 2 new
                    // items.
                    materialList.clear();
                    materialList.addAll(backCourtCheckPartDetailBean.getMaterialList());
                    materialAdapter.notifyDataSetChanged();
                }
                if (stpList != null) {
                    stpList.clear();
                    stpList.addAll(backCourtCheckPartDetailBean.getStpList());
                    stpAdapter.notifyDataSetChanged();
                }
                if (scpList != null) {
                    scpList.clear();
                    scpList.addAll(backCourtCheckPartDetailBean.getScpList());
                    scpAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        // On failure nothing is cleared, so any previously loaded rows stay on screen.
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}
