/*
 * Shows the detail of one mix ratio, looked up on the server by the "mixRatioNo" intent extra.
 * initData reads the extras and builds an adapter over materialList, initView binds the item
 * views, and initDefaultValues relabels the screen by mixtureType, hides the fields that do not
 * apply and attaches the adapter. initDefaultValues relies on the adapter from initData and the
 * views from initView. Every onResume sends the detail request again. onDataSuccess then writes
 * the returned values into the items and replaces the contents of the shared material list.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.ProjectMaterial;
import com.selrelin.jiading.model.road.RoadTargetMixDetailBean;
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

public class RoadWaterMixProportDetailActivity extends BaseActivity {

    private TitleBarView titleBar;
    private FrameLayout detailLayout;
    private ItemView mixNumberItem, materialNameItem, materialCodeItem, designCapacityItem, designStrengthItem, planCapacityItem, designRateItem, dryDensityItem, optimumItem, asphaltItem, grossVolumeItem, measuringTheoryItem;
    private ItemView materialDetailItem;
    private WrapContentRecyclerView materialRecyclerView;
    private AppCompatTextView tipText;
    private DecoratedRecyclerAdapter<ProjectMaterial> materialAdapter;
    /**
     * The adapter is built over this same list, so later changes to it are shown by calling
     * notifyDataSetChanged rather than by making a new adapter.
     */
    private List<ProjectMaterial> materialList;
    private String mixRatioNo;
    /**
     * Value 2 selects the layout with dry density and optimum items, and any other value selects
     * the asphalt, gross volume and measuring theory layout; it is 0 when the launching intent has
     * no such extra.
     */
    private int mixtureType;

    @Override
    protected void onResume() {

        super.onResume();
        // Sending the request on every resume refreshes the detail whenever the user comes back to
        // this screen.
        requestMixDetail();
    }


    /**
     * 请求数据
     */
    private void requestMixDetail() {

        // A new map is made on each call, so no key from an earlier request is sent again.
        params = new HashMap<>(10);
        // This is null when the launching intent carried no "mixRatioNo" extra.
        params.put("mixRatioNo", mixRatioNo);
        sendRequest(URLManager.Road_Get_Target_MixDetail, params);
    }


    @Override
    public void initData(Bundle savedInstanceState) {

        mixRatioNo = getIntent().getStringExtra("mixRatioNo");
        mixtureType = getIntent().getIntExtra("mixtureType", 0);
        materialList = new ArrayList<>();
        materialAdapter = new DecoratedRecyclerAdapter<ProjectMaterial>(this, R.layout.adapter_road_add_project_list_item, materialList) {
            @Override
            public void bindItem(CommonViewHolder holder, ProjectMaterial t) {

                holder.setText2(R.id.tv_name, t.getName());
                holder.setItemValue(R.id.item_code, t.getCode());
                holder.setItemValue(R.id.item_type, t.getType());
                // The weight is shown with two decimals.
                holder.setItemValue(R.id.item_weight, NumberUtils.formatDecimal(t.getWeight(), 2));
                // Edit and delete buttons in the shared item layout are hidden because this screen
                // only displays materials.
                holder.setVisibility2(R.id.btn_edit, View.GONE);
                holder.setVisibility2(R.id.btn_del, View.GONE);
            }
        };
    }

    @Override
    public void initView() {

        titleBar = findViewById(R.id.title_view);
        detailLayout = findViewById(R.id.layout_detail);
        mixNumberItem = findViewById(R.id.item_watermix_number);
        materialNameItem = findViewById(R.id.item_material_name);
        materialCodeItem = findViewById(R.id.item_material_code);
        designCapacityItem = findViewById(R.id.item_design_capacity);
        designStrengthItem = findViewById(R.id.item_design_strength);
        planCapacityItem = findViewById(R.id.item_plan_capacity);
        designRateItem = findViewById(R.id.item_design_rate);
        dryDensityItem = findViewById(R.id.item_dry_density);
        optimumItem = findViewById(R.id.item_optimum);
        asphaltItem = findViewById(R.id.item_asphalt);
        grossVolumeItem = findViewById(R.id.item_gross_volume);
        measuringTheoryItem = findViewById(R.id.item_measuring_theory);
        materialDetailItem = findViewById(R.id.item_material_detail);
        materialRecyclerView = findViewById(R.id.rv_list);
        tipText = findViewById(R.id.tv_tip);
    }

    @Override
    protected void initDefaultValues() {

        // The labels and hidden rows set here must match the branches in onDataSuccess; only the
        // rows left visible for the chosen type receive values there.
        if (mixtureType == 2) {
            materialDetailItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.new_steady_water_mix_ratio));
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.new_steady_water_mix_ratio));
            designRateItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.compaction_test));
            asphaltItem.setVisibility(View.GONE);
            grossVolumeItem.setVisibility(View.GONE);
            measuringTheoryItem.setVisibility(View.GONE);
        } else {
            materialDetailItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.new_asphalt_mixture_ratio));
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.new_asphalt_mixture_ratio));
            designRateItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.the_test_results));
            dryDensityItem.setVisibility(View.GONE);
            optimumItem.setVisibility(View.GONE);
        }
        // This needs the recycler view found in initView and the adapter created in initData, so
        // both must already have run.
        materialAdapter.setupRecyclerView(materialRecyclerView);
    }

    @Override
    public void initEvent() {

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

            }
        });
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {

        super.onDataSuccess(http, result);
        // Only the mix-detail action is handled; responses for any other action fall through to
        // dismissLoading.
        if (http.getAction() == URLManager.Road_Get_Target_MixDetail.action) {
            RoadTargetMixDetailBean detailBean = (RoadTargetMixDetailBean) JsonFormat.decodeData(result.getData(), RoadTargetMixDetailBean.class);
            // A decode failure shows the format error and returns before the dismissLoading call
            // at the end of this method.
            if (detailBean == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            if (detailBean != null) {
                mixNumberItem.setValue(detailBean.getMixRatioNo());
                materialNameItem.setValue(detailBean.getMixRatioMaterialName());
                materialCodeItem.setValue(detailBean.getMixRatioMaterialCode());
                designCapacityItem.setValue(detailBean.getMixRatioMaterialAbbreviation());
                designStrengthItem.setValue(detailBean.getMixRatioMaterialModel());
                planCapacityItem.setValue(detailBean.getTargetMixName());
                if (mixtureType == 2) {
                    // Double.toString writes the raw double, so 2.35 shows as "2.35" and a whole
                    // value such as 2.0 shows as "2.0".
                    dryDensityItem.setValue(Double.toString(detailBean.getMaxDoDensity()));
                    optimumItem.setValue(Double.toString(detailBean.getBestMoistureContent()));
                } else if (mixtureType == 3) {
                    asphaltItem.setValue(Double.toString(detailBean.getBestPitchContent()));
                    grossVolumeItem.setValue(Double.toString(detailBean.getBulkDensity()));
                    measuringTheoryItem.setValue(Double.toString(detailBean.getActualMaxDensity()));
                }
                // A null or empty material list does not clear materialList; the old entries stay
                // in the adapter but are hidden with the list.
                if (detailBean.getMaterialList() != null && detailBean.getMaterialList().size() > 0) {
                    // the detail is reloaded on every resume, so replace the old entries
                    materialList.clear();
                    materialList.addAll(detailBean.getMaterialList());
                    materialAdapter.notifyDataSetChanged();
                    tipText.setVisibility(View.GONE);
                    materialRecyclerView.setVisibility(View.VISIBLE);
                } else {
                    // The format error toast appears here even though the other detail fields
                    // above were already filled.
                    ToastHelper.showToast(http.getFormatErrorMessage());
                    tipText.setVisibility(View.VISIBLE);
                    materialRecyclerView.setVisibility(View.GONE);
                }
            }
        }
        dismissLoading();
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {

        super.onDataFailure(http, result);
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {

        dismissLoading();
    }

    @Override
    public void handleBackPress() {

        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {

    }

    @Override
    public int getLayoutId() {

        return R.layout.activity_road_watermix_proport_detail;
    }

    @Override
    public void onNetworkChanged(int networkType, boolean isAvailable) {

        super.onNetworkChanged(networkType, isAvailable);

    }
}
