/*
 * Collects a new target mix ratio in one of two forms, mixType 2 or mixType 3, and posts it to the
 * add-or-update target-mix endpoint. The position intent extra picks the form in
 * initDefaultValues, which also relabels the screen and hides the editors the other form uses. A
 * search popup fills the material header rows. Component materials are entered on a separate
 * screen and come back through onNewIntent into the materials list that the adapter displays.
 * submit validates the form and builds one JSON body from the header, the type-specific fields and
 * that list; the screen closes once that request succeeds.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.ProjectMaterial;
import com.selrelin.jiading.model.road.RoadMaterial;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.GenericSearchPopup;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoadAddWaterMixProportActivity extends BaseActivity {

    private AppCompatTextView searchKeyView;
    private ItemView materialNameView;
    private ItemView materialCodeView;
    private ItemView designCapacityView;
    private ItemView designStrengthView;
    private ItemEditorView planCapacityEditor;
    private ItemView designRateView;
    private ItemEditorView dryDensityEditor;
    private ItemEditorView optimumEditor;
    private ItemEditorView asphaltEditor;
    private ItemEditorView grossVolumeEditor;
    private ItemEditorView measuringTheoryEditor;
    private ItemView materialDetailView;

    private WrapContentRecyclerView materialListView;
    private AppCompatTextView tipView;
    private AppCompatButton confirmButton;

    /**
     * Backing list shared with materialAdapter. onNewIntent appends to it and the row delete
     * button removes from it, so each change is followed by an adapter notify and
     * updateListVisibility.
     */
    private List<ProjectMaterial> materials;
    private DecoratedRecyclerAdapter<ProjectMaterial> materialAdapter;

    private TitleBarView titleBar;

    /**
     * 2 selects the dry-density and moisture form, 3 the asphalt and density form. It decides the
     * search flags, the required fields and the JSON keys, and stays 0 until initDefaultValues
     * runs.
     */
    private int mixType;
    /**
     * Overwritten in initData with the position extra. It is null when the extra is absent, and
     * initDefaultValues treats that like any value other than "0".
     */
    private String position="";

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        searchKeyView = findViewById(R.id.et_key);
        materialNameView = findViewById(R.id.item_material_name);
        materialCodeView = findViewById(R.id.item_material_code);
        designCapacityView = findViewById(R.id.item_design_capacity);
        designStrengthView = findViewById(R.id.item_design_strength);
        planCapacityEditor = findViewById(R.id.item_plan_capacity);
        designRateView = findViewById(R.id.item_design_rate);
        dryDensityEditor = findViewById(R.id.item_dry_density);
        optimumEditor = findViewById(R.id.item_optimum);
        asphaltEditor = findViewById(R.id.item_asphalt);
        grossVolumeEditor = findViewById(R.id.item_gross_volume);
        measuringTheoryEditor = findViewById(R.id.item_measuring_theory);
        materialDetailView = findViewById(R.id.item_material_detail);
        materialListView = findViewById(R.id.rv_list);
        tipView = findViewById(R.id.tv_tip);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        searchKeyView.setOnClickListener(this::openSearch);
        materialDetailView.setOnClickListener(this::openProductRate);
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
        confirmButton.setOnClickListener(this::submit);
    }

    /**
     * Builds the material search filter from mixType and opens a popup that queries
     * Get_MaterialList. codeLevel is always 6 and hntMixMaterial always 0; only the sw and lq
     * flags vary.
     */
    private void openSearch(View view) {
        Map<String, Object> params = new HashMap<>(10);
        params.put("codeLevel", 6);
        // Type 2 asks for sw materials only and type 3 for lq only; any other value asks for both.
        if(mixType == 2){
            params.put("swMixMaterial", 1);
            params.put("lqMixMaterial", 0);
            params.put("hntMixMaterial", 0);
        }else if(mixType == 3){
            //柏油
            params.put("swMixMaterial", 0);
            params.put("lqMixMaterial", 1);
            params.put("hntMixMaterial", 0);
        }else{
            //沥青1+砼0
            params.put("swMixMaterial", 1);
            params.put("lqMixMaterial", 1);
            params.put("hntMixMaterial", 0);
        }
        GenericSearchPopup<RoadMaterial> popup = new GenericSearchPopup<>(this, URLManager.Get_MaterialList.action, params, RoadMaterial.class);
        popup.setOnSearchListener(new GenericSearchPopup.SearchListener<RoadMaterial>() {
            @Override
            public void onClick(RoadMaterial item) {
                //选中搜索选项之后，直接给表单赋值
                materialNameView.setValue(item.getMaterialName());
                materialCodeView.setValue(item.getMaterialCode());
                // The category name and nickname go into the design capacity and design strength
                // rows, which submit later sends as mixRatioMaterialAbbreviation and
                // mixRatioMaterialModel.
                designCapacityView.setValue(item.getMaterialCategoryName());
                designStrengthView.setValue(item.getMaterialNickName());
                // Echoing the name into the search field shows the current choice; picking again
                // overwrites all four rows.
                searchKeyView.setText(item.getMaterialName());
            }
        });
        popup.show();
    }

    /**
     * Opens the material entry screen with the current mixture type, isAdd false and type 1. Rows
     * added there reach this screen only through onNewIntent with isAddOk true.
     */
    private void openProductRate(View view) {
        Map<String, Object> params = new HashMap<>(1);
        params.put("mixtureType", mixType);
        params.put("isAdd",false);
        params.put("type",1);
        ToolUtils.openActivityClearTop(this, AddRoadProductRateMaterialActivity.class, params);
    }

    /**
     * Validates in a fixed order and stops at the first gap with a toast: target mix name, then
     * the fields of the current type, then at least one material. Only after all these pass is the
     * JSON built and sent.
     */
    private void submit(View view) {
        if (TextUtils.isEmpty(planCapacityEditor.getText())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_name_of_target_mix));
            return;
        }

        // Type 2 needs max dry density, then best moisture. Type 3 needs asphalt content,
        // gross-volume density and measured theoretical max density, checked in that order.
        if (mixType == 2) {
            if (TextUtils.isEmpty(dryDensityEditor.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_maximum_dry_density));
                return;
            }

            if (TextUtils.isEmpty(optimumEditor.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_best_moisture_content));
                return;
            }

        } else if (mixType == 3) {
            if (TextUtils.isEmpty(asphaltEditor.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_best_asphalt_content));
                return;
            }
            if (TextUtils.isEmpty(grossVolumeEditor.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_relative_density_of_gross_volume));
                return;
            }
            if (TextUtils.isEmpty(measuringTheoryEditor.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_most_measured_theoretical_maximum_relative_density));
                return;
            }

        }
        if (materials == null || materials.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_add_material));
            return;
        }
        // Header values are read back from the display rows that the search popup filled; submit
        // does not check them.
        JSONObject jsonObject = ToolUtils.newJsonObject();

        ToolUtils.putJsonString(jsonObject, "mixRatioMaterialName", materialNameView.getValue());
        ToolUtils.putJsonString(jsonObject, "mixRatioMaterialAbbreviation", designCapacityView.getValue());
        ToolUtils.putJsonString(jsonObject, "mixRatioMaterialCode", materialCodeView.getValue());
        ToolUtils.putJsonString(jsonObject, "mixRatioMaterialModel", designStrengthView.getValue());
        ToolUtils.putJsonString(jsonObject, "targetMixName", planCapacityEditor.getText());
        // state carries mixType, so the server receives 2 or 3 alongside the matching fields.
        ToolUtils.putJsonInt(jsonObject, "state", mixType);
        // Only the current type's keys are added. For example, with mixType 3 the body has
        // bestPitchContent, bulkDensity and actualMaxDensity but no maxDoDensity.
        if (mixType == 2) {
            ToolUtils.putJsonString(jsonObject, "bestMoistureContent", optimumEditor.getText());
            ToolUtils.putJsonString(jsonObject, "maxDoDensity", dryDensityEditor.getText());
        } else if (mixType == 3) {
            ToolUtils.putJsonString(jsonObject, "bestPitchContent", asphaltEditor.getText());
            ToolUtils.putJsonString(jsonObject, "bulkDensity", grossVolumeEditor.getText());
            ToolUtils.putJsonString(jsonObject, "actualMaxDensity", measuringTheoryEditor.getText());
        } else {
            ToolUtils.putJsonString(jsonObject, "concreteDesginSlump", "");
        }

        // One object per listed material, in list order. number and typeCode, though set in
        // onNewIntent, are not sent.
        JSONArray array = ToolUtils.newJsonArray();
        for (ProjectMaterial material : materials) {
            JSONObject object = ToolUtils.newJsonObject();
            ToolUtils.putJsonString(object, "materialCode", material.getCode());
            ToolUtils.putJsonString(object, "materialName", material.getName());
            ToolUtils.putJsonString(object, "materialType", material.getType());
            ToolUtils.putJsonString(object, "unit", material.getUnit());
            ToolUtils.putJsonDouble(object, "weight", material.getWeight());
            ToolUtils.appendJsonObject(array, object);
        }
        ToolUtils.putJsonArray(jsonObject, "materialList", array);

        // The loading stays up until a response callback dismisses it.
        showDefaultLoading();
        sendRequest(URLManager.Road_Add_Or_Update_TargetMix, jsonObject);
    }

    @Override
    public void onNetworkChanged(int networkState, boolean isAvailable) {
        super.onNetworkChanged(networkState, isAvailable);
    }

    @Override
    public void handleNetworkChange(int networkState, boolean isAvailable) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        // Only a successful add or update closes the screen; any other successful action just
        // dismisses the loading.
        if (httpUtils.getAction() == URLManager.Road_Add_Or_Update_TargetMix.action) {    //关闭页面
            finish();
        }
        dismissLoading();
    }

    /**
     * On failure the screen stays open with its input, so the user can resubmit after reading the
     * server message.
     */
    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }

    /**
     * Also dismisses here, so the loading is cleared whichever callback runs.
     */
    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_roadadd_watermix_proport;
    }

    /**
     * "0" gives mixType 2 and hides the three asphalt editors. Any other value, null included,
     * gives mixType 3 and hides dry density and optimum. Each branch puts the same label on the
     * title bar and the material detail row.
     */
    @Override
    protected void initDefaultValues() {
        if("0".equals(position)){
            mixType = 2;
            materialDetailView.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.new_steady_water_mix_ratio));
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.new_steady_water_mix_ratio));
            designRateView.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.compaction_test));
            asphaltEditor.setVisibility(View.GONE);
            grossVolumeEditor.setVisibility(View.GONE);
            measuringTheoryEditor.setVisibility(View.GONE);
        }else{
            mixType = 3;
            materialDetailView.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.new_asphalt_mixture_ratio));
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.new_asphalt_mixture_ratio));
            designRateView.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.the_test_results));
            dryDensityEditor.setVisibility(View.GONE);
            optimumEditor.setVisibility(View.GONE);
        }

        // Needs materialAdapter already built by initData; if it were still null this call would
        // fail.
        materialAdapter.setupRecyclerView(materialListView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        position = getIntent().getStringExtra("position");
        materials = new ArrayList<>();
        // The adapter wraps this same materials instance, so adding to or removing from the list
        // is what changes the rows.
        materialAdapter = new DecoratedRecyclerAdapter<ProjectMaterial>(this, R.layout.adapter_road_add_project_list_item, materials) {
            @Override
            public void bindItem(CommonViewHolder holder, ProjectMaterial item) {
                holder.setText2(R.id.tv_name, item.getName());
                holder.setItemValue(R.id.item_code, item.getCode());
                holder.setItemValue(R.id.item_type, item.getType());
                holder.setItemValue(R.id.item_weight, NumberUtils.formatDecimal(item.getWeight(), 2));
                // Rows have no edit action: the edit button is hidden and only delete is wired.
                holder.setVisibility2(R.id.btn_edit, View.GONE);
                holder.setOnClickListener2(R.id.btn_del, view -> deleteMaterial(item, view));
            }

            // Removes the bound item, then redraws the whole list because every later row shifts
            // position. updateListVisibility brings back the tip when the last row goes.
            private void deleteMaterial(ProjectMaterial item, View view) {
                materials.remove(item);
                updateListVisibility();
                materialAdapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Receives rows from the material entry screen. Without isAddOk true the intent is ignored, so
     * other relaunches leave the list untouched.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //是否是新增原料信息
        if (intent.getBooleanExtra("isAddOk", false)) {
            ProjectMaterial material = new ProjectMaterial();
            material.setCode(intent.getStringExtra("code"));
            material.setName(intent.getStringExtra("name"));
            // Missing number or weight extras default to 0.0; the float literal widens to double.
            material.setNumber(intent.getDoubleExtra("number", 0f));
            material.setWeight(intent.getDoubleExtra("weight", 0f));
            material.setType(intent.getStringExtra("type"));
            material.setTypeCode(intent.getStringExtra("typeCode"));
            material.setUnit(intent.getStringExtra("unit"));
            materials.add(material);
            updateListVisibility();
            // The row was appended at the end, so only the last position is notified.
            materialAdapter.notifyItemInserted(materials.size() - 1);
        }
    }

    // Shows the tip when there are no materials, otherwise the list
    private void updateListVisibility() {
        if (materials == null || materials.size() == 0) {
            tipView.setVisibility(View.VISIBLE);
            materialListView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.GONE);
            materialListView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Back leaves without asking, and any unsent input is lost.
     */
    @Override
    public void handleBackPress() {
        finish();
    }

}
