/*
 * Shows one proportion plan read-only, identified by the proportionCode and mixtureType extras.
 * initDefaultValues first checks both extras. It then uses mixtureType to pick the title, the
 * label of the section item and which numeric items become visible, and sends one detail request.
 * onDataSuccess fills the material list and sets every numeric item, whatever the type. The type
 * chosen earlier decides only which of those items the user sees.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.ProjectMaterial;
import com.selrelin.jiading.model.road.RoadProject;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoadProductRateProjectDetailActivity extends BaseActivity {
    /**
     * 0 means the extra was missing and closes the page. 2 picks the water-stabilized layout, 3
     * the asphalt one, and any other nonzero value the concrete one.
     */
    private int mixtureType = 0;//配比类型
    private String proportionCode; //配合比编号

    /*定义控件*/
    private TitleBarView titleBar;
    private ItemView itemId, itemName, itemIsDefault;
    private ItemView itemDensity, itemWaterRate;//最大干密度、最佳含水率
    private ItemView itemBestContentRate, itemMaxDensity, itemBestDensity;//最佳沥青用量百分率，最大密度，表干密度
    private WrapContentRecyclerView rateListView;
    private AppCompatTextView tipText;
    /**
     * For type 2 the label is set to the compaction-test string, and for every other type to the
     * test-results string.
     */
    private ItemView itemZone;//试验结果/压实度检测的三个字

    /*定义适配器*/
    private DecoratedRecyclerAdapter<ProjectMaterial> materialAdapter;

    /*定义数据源*/
    private List<ProjectMaterial> materials;

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_product_rate_project_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        proportionCode = getIntent().getStringExtra("proportionCode");
        mixtureType = getIntent().getIntExtra("mixtureType", 0);
        materials = new ArrayList<>();
        // Rows show only name, code, type and weight. The row layout's edit and delete buttons are
        // hidden in every row.
        materialAdapter = new DecoratedRecyclerAdapter<ProjectMaterial>(this, R.layout.adapter_road_add_project_list_item, materials) {
            @Override
            public void bindItem(CommonViewHolder holder, ProjectMaterial item) {
                //名称
                holder.setText2(R.id.tv_name, item.getName());
                //编号
                holder.setItemValue(R.id.item_code, item.getCode());
                //类型
                holder.setItemValue(R.id.item_type, item.getType());
                //重量
                holder.setItemValue(R.id.item_weight, NumberUtils.formatDecimal(item.getWeight(), 2));
                //编辑
                holder.setVisibility2(R.id.btn_edit, View.GONE);
                //删除
                holder.setVisibility2(R.id.btn_del, View.GONE);
            }
        };
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        itemId = findViewById(R.id.item_id);
        itemName = findViewById(R.id.item_name);
        itemIsDefault = findViewById(R.id.item_is_default);
        itemDensity = findViewById(R.id.item_density);
        itemWaterRate = findViewById(R.id.item_water_rate);
        itemBestContentRate = findViewById(R.id.item_best_content_rate);
        itemMaxDensity = findViewById(R.id.item_max_density);
        itemBestDensity = findViewById(R.id.item_best_density);
        rateListView = findViewById(R.id.rv_list);
        tipText = findViewById(R.id.tv_tip);
        itemZone = findViewById(R.id.item_zone);
    }

    @Override
    public void initEvent() {
        /*标题栏返回监听*/
        titleBar.setOnReturnClickListener(() -> closePage());
    }

    /*关闭当前页面*/
    private void closePage() {
        finish();
    }

    @Override
    protected void initDefaultValues() {
        // finish() does not return from this method, so the type check and setup below still run
        // after it.
        if (TextUtils.isEmpty(proportionCode)) {
            finish();
        }
        //配合比类型
        if (mixtureType == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.wrong_mixture_type));
            finish();
        }
        //不同的类型，展示不同的标题
        if (mixtureType == 2) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.check_the_water_stabilization_plan));
            itemZone.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.compaction_test));
            itemDensity.setVisibility(View.VISIBLE);
            itemWaterRate.setVisibility(View.VISIBLE);
        } else if (mixtureType == 3) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.view_asphalt_solutions));
            itemZone.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.the_test_results));
            itemBestDensity.setVisibility(View.VISIBLE);
            itemBestContentRate.setVisibility(View.VISIBLE);
            itemMaxDensity.setVisibility(View.VISIBLE);
        } else {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.check_concrete_scheme));
            itemZone.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.the_test_results));
        }
        /*初始化列表*/
        materialAdapter.setupRecyclerView(rateListView, 8, ToolUtils.getColorSafe(R.color.bgColor));
        //查询详情
        queryProjectDetail();
    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int status, boolean isConnect) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        if (httpUtils.getAction() == URLManager.Get_Road_Product_Rate_Project_Detail.action) {
            // A decode failure shows a toast and leaves both the list and the items unchanged.
            RoadProject data = (RoadProject) JsonFormat.decodeData(simpleResult.getData(), RoadProject.class);
            if (data == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            //列表处理
            materials.clear();
            // A null list and an empty list are handled the same way: the recycler hides and the
            // tip shows.
            if (data.getList() == null || data.getList().size() == 0) {
                rateListView.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            } else {
                rateListView.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
                materials.addAll(data.getList());
            }
            materialAdapter.notifyDataSetChanged();

            //编号
            itemId.setValue(data.getProportionCode());
            //名称
            itemName.setValue(data.getProportionName());
            //是否默认
            itemIsDefault.setValue(data.getDefaultState() == 1 ? ToolUtils.getStringRes(getBaseContext(), R.string.is) :
                    ToolUtils.getStringRes(getBaseContext(), R.string.no));
            //最大干密度
            itemDensity.setValue(NumberUtils.formatDecimal(data.getMaxDoDensity(), 2));

            //最佳含水率
            itemWaterRate.setValue(NumberUtils.formatDecimal(data.getBestMoistureContent(), 2));

            //最佳沥青用量百分率
            itemBestContentRate.setValue(NumberUtils.formatDecimal(data.getBestPitchContent(), 2));

            //表干密度
            itemBestDensity.setValue(NumberUtils.formatDecimal(data.getBulkDensity(), 2));

            //最大密度
            itemMaxDensity.setValue(NumberUtils.formatDecimal(data.getActualMaxDensity(), 2));

        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Failures show the server message, and loading is dismissed in onRequestFinished.
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /*查询详情*/
    private void queryProjectDetail() {
        Map<String, Object> params = new HashMap<>(1);
        // The code is sent exactly as it came in the extra. An empty code never gets here, because
        // initDefaultValues has already called finish().
        params.put("proportionCode", proportionCode);
        sendRequest(URLManager.Get_Road_Product_Rate_Project_Detail, params);
    }

}
