/*
 * Shows one mix-ratio product and the proportion plans under it, and leads on to the add, edit and
 * view screens for those plans. initDefaultValues sends two requests, one for the product detail
 * and one for the plan list. onDataSuccess tells the replies apart by their action: the detail
 * fills the header items and the title, and the list fills the adapter. The decoded detail is kept
 * in rateDetail. The title-bar text button, the edit button and row clicks all read the mixture
 * type, name, code and id from it, and show a toast until it has arrived. A new intent carrying
 * isAddOk refetches only the list.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RateDetail;
import com.selrelin.jiading.model.road.RoadProjectBaseInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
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

public class RoadProductRateDetailActivity extends BaseActivity {
    /**
     * Read from the "prodId" extra, which defaults to 0. It is sent as "prodId" for the list and
     * the add/edit screens, but as "prodProportionId" for the detail query.
     */
    private int prodId;//已选择的配合比id

    /*定义控件*/
    private TitleBarView titleBar;
    private ItemView itemType, itemShortName, itemCode, itemModel, itemAddMaterial;
    private WrapContentRecyclerView rateListView;
    private AppCompatTextView tipText;

    /*定义适配器*/
    private DecoratedRecyclerAdapter<RoadProjectBaseInfo> rateAdapter;

    /*定义数据源*/
    private List<RoadProjectBaseInfo> rateList;

    /**
     * closePage reads this flag: true reopens RoadProductRateActivity with isAddOk, and false just
     * finishes. It starts as false.
     */
    private boolean addOk = false;
    private RateDetail rateDetail; //配合比详情

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_product_rate_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        prodId = getIntent().getIntExtra("prodId", 0);
        rateList = new ArrayList<>();
        // The adapter holds rateList itself, so replies must change that same list in place and
        // then call notifyDataSetChanged. Assigning a new list to the field would not reach the
        // adapter.
        rateAdapter = new DecoratedRecyclerAdapter<RoadProjectBaseInfo>(this, R.layout.adapter_road_product_rate_detail_list_item, rateList) {
            @Override
            public void bindItem(CommonViewHolder holder, RoadProjectBaseInfo item) {
                //方案名称
                holder.setText2(R.id.tv_name, item.getProportionName());
                // Only a defaultState of exactly 0 hides the default badge. For example, 1 or 2
                // both show it.
                if (item.getDefaultState() == 0) {
                    holder.setVisibility2(R.id.tv_default_status, View.GONE);
                } else {
                    holder.setVisibility2(R.id.tv_default_status, View.VISIBLE);
                }
                //方案编号
                holder.setItemValue(R.id.item_project_id, item.getProportionCode());
                //更新时间
                holder.setText2(R.id.tv_update_time, item.getAddTime());
                //编辑
                holder.setOnClickListener2(R.id.btn_edit, v -> {
                    onEditClick(item, v);
                });
                //选择
                holder.itemView.setOnClickListener(v -> {
                    onItemClick(item, v);
                });
            }

            //编辑
            private void onEditClick(RoadProjectBaseInfo item, View v) {
                if (rateDetail == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.wrong_mixture_type));
                    return;
                }
                // Edit passes the same four product values as the add action, plus the chosen
                // plan's proportionCode, so the edit screen can load that plan.
                Map<String, Object> params = new HashMap<>(1);
                params.put("prodId", prodId);//组合料id
                params.put("mixtureType", rateDetail.getMixMaterialType());//配合比类型
                params.put("mixtureTypeName", rateDetail.getMaterialName());//混合料名称
                params.put("mixtureTypeCode", rateDetail.getMaterialCode());//混合料编号
                params.put("mixtureId", rateDetail.getId());//组合料配比id
                params.put("proportionCode", item.getProportionCode());//当前选择的配比方案编号
                ToolUtils.openActivityClearTop(RoadProductRateDetailActivity.this, EditRoadProductRateActivity.class, params);
            }

            //选择
            private void onItemClick(RoadProjectBaseInfo item, View v) {
                if (rateDetail == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.wrong_mixture_type));
                    return;
                }
                // The plan detail screen calls finish() when proportionCode is empty or
                // mixtureType is 0, so both values must be present here.
                Map<String, Object> params = new HashMap<>(1);
                params.put("proportionCode", item.getProportionCode());//配比方案编号
                params.put("mixtureType", rateDetail.getMixMaterialType());//混泥土类型
                ToolUtils.openActivityClearTop(RoadProductRateDetailActivity.this, RoadProductRateProjectDetailActivity.class, params);
            }
        };

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // The header detail and rateDetail are not requeried, so they keep the values from the
        // first load.
        if (intent.getBooleanExtra("isAddOk", false)) {
            queryRateList();
        }
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        itemType = findViewById(R.id.item_type);
        itemShortName = findViewById(R.id.item_short_name);
        itemCode = findViewById(R.id.item_code);
        itemModel = findViewById(R.id.item_model);
        itemAddMaterial = findViewById(R.id.item_add_material);
        rateListView = findViewById(R.id.rv_list);
        tipText = findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        /*标题栏点击监听*/
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {

            }

            @Override
            public void onReturnClick() {
                closePage();
            }

            @Override
            public void onTextClick() {
                //添加配合比方案
                if (rateDetail == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.wrong_mixture_type));
                    return;
                }
                Map<String, Object> params = new HashMap<>(10);
                params.put("prodId", prodId);//组合料id
                params.put("mixtureType", rateDetail.getMixMaterialType());//配合比类型
                params.put("mixtureTypeName", rateDetail.getMaterialName());//混合料名称
                params.put("mixtureTypeCode", rateDetail.getMaterialCode());//混合料编号
                params.put("mixtureId", rateDetail.getId());//组合料配比id
                ToolUtils.openActivityClearTop(RoadProductRateDetailActivity.this, AddRoadProductRateActivity.class, params);
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // A missing extra leaves prodId at 0 and ends the page here.
        if (prodId == 0) {
            finish();
        }
        // The empty tip shows until the list reply says otherwise. The detail and list queries
        // below are sent back to back without waiting on each other, so their replies can arrive
        // in either order. The click handlers check rateDetail for null because of this.
        tipText.setVisibility(View.VISIBLE);
        rateListView.setVisibility(View.GONE);
        /*初始化列表*/
        rateAdapter.setupRecyclerView(rateListView, 8, ToolUtils.getColorSafe(R.color.bgColor));
        //查询详情
        queryRateDetail();
        //查询列表
        queryRateList();
    }

    @Override
    public void handleBackPress() {
        closePage();
    }

    @Override
    public void handleNetworkChange(int status, boolean isConnect) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        //详情
        if (httpUtils.getAction() == URLManager.Get_Road_Product_Rate_Detail.action) {
            // On a format failure only a toast is shown. The header keeps its earlier values, and
            // rateDetail keeps its earlier value, which may still be null.
            RateDetail data = (RateDetail) JsonFormat.decodeData(simpleResult.getData(), RateDetail.class);
            if (data == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            //编号
            itemCode.setValue(data.getMaterialCode());
            //简称
            itemShortName.setValue(data.getMaterialShortName());
            //材料等级
            itemModel.setValue(data.getModel());
            //混合料类型
            String mixtureType = ToolUtils.getStringRes(getBaseContext(), R.string.concrete_mixture);
            // Type 2 maps to the water-stabilized label and 3 to asphalt. Any other value,
            // including 0 or 1, falls back to the concrete label that mixtureType was set to
            // above. For example, getMixMaterialType() of 3 shows the asphalt mixture string.
            mixtureType = data.getMixMaterialType() == 2 ? ToolUtils.getStringRes(getBaseContext(), R.string.water_stabilizes_the_mixture) :
                    data.getMixMaterialType() == 3 ? ToolUtils.getStringRes(getBaseContext(), R.string.asphalt_mixture) :
                            ToolUtils.getStringRes(getBaseContext(), R.string.concrete_mixture);
            itemType.setValue(mixtureType);
            //标题
            titleBar.setLabel(data.getMaterialShortName());
            // rateDetail is set only after a successful decode. Until then it stays null, which
            // onTextClick and the edit and item clicks check for.
            rateDetail = data;
        }
        //列表
        else if (httpUtils.getAction() == URLManager.Get_Road_Product_Rate_Detail_List.action) {
            // A null result means decoding failed, and the rows already shown are left as they
            // were. An empty array is a valid reply and is handled below.
            List<RoadProjectBaseInfo> data = JsonFormat.decodeArrayData(simpleResult.getData(), RoadProjectBaseInfo.class);
            if (data == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // The list is cleared before the size check, so an empty reply also removes old rows.
            // For example, if 3 plans were shown and the reply has 0, the list empties, the tip
            // shows and the recycler hides.
            rateList.clear();
            if (data.size() == 0) {
                rateListView.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            } else {
                rateListView.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
                rateList.addAll(data);
            }
            rateAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Both requests share this handler, so a failed detail or list query looks the same to the
        // user. The loading indicator is dismissed in onRequestFinished.
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * 列表
     */
    private void queryRateList() {
        Map<String, Object> params = new HashMap<>(10);
        params.put("prodId", prodId);
        sendRequest(URLManager.Get_Road_Product_Rate_Detail_List, params);
    }

    /*查询详情*/
    private void queryRateDetail() {
        Map<String, Object> params = new HashMap<>(10);
        params.put("prodProportionId", prodId);
        sendRequest(URLManager.Get_Road_Product_Rate_Detail, params);
    }

    /*关闭当前页面*/
    private void closePage() {
        // Both the title-bar return button and the back press go through this method, so they
        // close the page the same way.
        if (addOk) {
            Map<String, Object> params = new HashMap<>(1);
            params.put("isAddOk", true);
            ToolUtils.openActivityClearTop(RoadProductRateDetailActivity.this, RoadProductRateActivity.class, params);
        } else {
            finish();
        }
    }
}
