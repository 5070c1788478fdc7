/*
 * Lets the user edit an existing road mix-proportion scheme. The scheme is picked by the
 * proportionCode and mixtureType extras of the launching intent; the screen loads its detail from
 * the server, fills the form and a material list, and sends the edited scheme back as one JSON
 * object. Which form fields are shown and sent depends on mixtureType, with separate branches for
 * 2, 3 and any other nonzero value. The material list is shared by the adapter, the detail
 * response, the delete button and onNewIntent, which appends a material built from the incoming
 * intent's extras. Server replies reach onDataSuccess, which tells them apart by the request's
 * action.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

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
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CheckBotton;
import com.selrelin.jiading.widget.view.CommonSearchView;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
* 编辑产品配合比
*/
public class EditRoadProductRateActivity extends BaseActivity {
    /**
     * View references are assigned in initView; every other method here that touches a view relies
     * on that having happened.
     */
    private TitleBarView titleBarView;
    private CommonSearchView searchView;
    private ItemView itemId;
    private ItemEditorView itemName;
    private CheckBotton defaultCheckBox;
    private ItemEditorView itemDensity;
    private ItemEditorView itemWaterRate;
    private RecyclerView rvList;
    private AppCompatButton confirmButton;
    private AppCompatTextView tipText;
    private ItemView addMaterialItem;
    private ItemView zoneItem;
    private ItemEditorView maxDensityItem;
    private ItemEditorView bestDensityItem;
    private ItemEditorView bestContentItem;

    /**
     * 砼材料名称
     */
    private String mixtureTypeName;

    /**
     * 砼材料代码
     */
    private String mixtureTypeCode;

    /**
     * 配合比代码
     */
    private String proportionCode;


    /**
     * 材料id，提交时作为 prodId
     */
    private int mixtureId;

    /**
     * 材料类型(水稳材料： 2   沥青材料： 3   其余为砼材料，0 为错误)
     */
    private int mixtureType = 0;

    /**
     * Backs the adapter directly, so it is cleared and refilled in place rather than replaced; a
     * new list object would leave the adapter showing the old one.
     */
    private List<ProjectMaterial> materialList;


    @Override
    public int getLayoutId() {
        return R.layout.activity_edit_road_product_rate;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing mixtureType extra leaves 0, which initDefaultValues treats as an error and
        // closes the screen.
        mixtureType = getIntent().getIntExtra("mixtureType", 0);
        // Sent unchanged as prodId on submit; a missing extra becomes 0.
        mixtureId = getIntent().getIntExtra("mixtureId", 0);
        mixtureTypeName = getIntent().getStringExtra("mixtureTypeName");
        mixtureTypeCode = getIntent().getStringExtra("mixtureTypeCode");
        proportionCode = getIntent().getStringExtra("proportionCode");
        materialList = new ArrayList<>();
        // Each row binds one ProjectMaterial; the edit button is hidden, so rows can only be
        // deleted here, and new ones are added through onNewIntent.
        adapter = new DecoratedRecyclerAdapter<ProjectMaterial>(this, R.layout.adapter_road_add_project_list_item, materialList) {
            @Override
            public void bindItem(CommonViewHolder holder, final ProjectMaterial item) {
                holder.setText2(R.id.tv_name, item.getName());
                holder.setItemValue(R.id.item_code, item.getCode());
                holder.setItemValue(R.id.item_type, item.getType());
                // The weight is shown with 2 decimals, while submit sends the raw double as
                // designQuantity.
                holder.setItemValue(R.id.item_weight, NumberUtils.formatDecimal(item.getWeight(), 2));
                holder.setVisibility2(R.id.btn_edit, View.GONE);
                holder.setOnClickListener2(R.id.btn_del, v -> removeMaterial(item, v));
            }

            // The row is removed through List.remove(Object), which drops the first element equal
            // to item. Tip and list visibility are recomputed here.
            private void removeMaterial(ProjectMaterial item, View v) {
                materialList.remove(item);
                onError2();
                adapter.notifyDataSetChanged();
            }
        };
    }

    /**
     * Created in initData, so initDefaultValues and the callbacks that notify it need initData to
     * have run first.
     */
    private DecoratedRecyclerAdapter<ProjectMaterial> adapter;

    @Override
    public void initView() {
        titleBarView = findViewById(R.id.title_view);
        searchView = findViewById(R.id.et_key);
        itemId = findViewById(R.id.item_id);
        itemName = findViewById(R.id.item_name);
        defaultCheckBox = findViewById(R.id.btn_selector_default);
        itemDensity = findViewById(R.id.item_density);
        itemWaterRate = findViewById(R.id.item_water_rate);
        rvList = findViewById(R.id.rv_list);
        confirmButton = findViewById(R.id.btn_confirm);
        tipText = findViewById(R.id.tv_tip);
        addMaterialItem = findViewById(R.id.item_add_material);
        bestContentItem = findViewById(R.id.item_best_content_rate);
        maxDensityItem = findViewById(R.id.item_max_density);
        bestDensityItem = findViewById(R.id.item_best_density);
        zoneItem = findViewById(R.id.item_zone);
    }


    @Override
    public void initEvent() {
        // Leaving through the title bar only closes the screen; unsent edits are dropped.
        titleBarView.setOnReturnClickListener(() -> onUncheckAll());
        addMaterialItem.setOnClickListener(view -> goToAddMaterial(view));
        confirmButton.setOnClickListener(view -> submit(view));

    }


    private void onUncheckAll() {
        finish();
    }

    /**
     * Runs the same required-field checks as submit before letting the user pick a material, so
     * the order of checks and toasts matches in both places. The first empty field shows its toast
     * and stops the method.
     */
    private void goToAddMaterial(View v) {

        if (TextUtils.isEmpty(itemName.getText())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_program_name));
            return;
        }

        if (mixtureType == 2) {
            //材料类型( 水稳  材料)
            if (TextUtils.isEmpty(itemDensity.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_maximum_dry_density));
                return;
            }
            if (TextUtils.isEmpty(itemWaterRate.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_best_moisture_content));
                return;
            }
        } else if (mixtureType == 3) {
            //材料类型( 沥青  材料)
            if (TextUtils.isEmpty(bestContentItem.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_best_asphalt_content));
                return;
            }
            if (TextUtils.isEmpty(bestDensityItem.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_relative_density_of_gross_volume));
                return;
            }
            if (TextUtils.isEmpty(maxDensityItem.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_most_measured_theoretical_maximum_relative_density));
                return;
            }

        }


        // mixtureType lets the material screen match the scheme kind, and isAdd false marks this
        // as an edit.
        Map<String, Object> params = new HashMap<>(1);
        params.put("mixtureType", mixtureType);
        params.put("isAdd", false);//告诉对方是编辑而非新增
        ToolUtils.openActivityClearTop(this, AddRoadProductRateMaterialActivity.class, params);
    }

    /**
     * Validates the form, builds the request body from the form and materialList, and posts it;
     * the reply is handled in onDataSuccess under the AddOrUpdateTheoryRatio action.
     */
    private void submit(View v) {

        if (TextUtils.isEmpty(itemName.getText())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_program_name));
            return;
        }
        if (mixtureType == 2) {
            //材料类型( 水稳  材料)
            if (TextUtils.isEmpty(itemDensity.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_maximum_dry_density));
                return;
            }
            if (TextUtils.isEmpty(itemWaterRate.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_best_moisture_content));
                return;
            }
        } else if (mixtureType == 3) {
            //材料类型( 沥青  材料)
            if (TextUtils.isEmpty(bestContentItem.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_best_asphalt_content));
                return;
            }
            if (TextUtils.isEmpty(bestDensityItem.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_relative_density_of_gross_volume));
                return;
            }
            if (TextUtils.isEmpty(maxDensityItem.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_most_measured_theoretical_maximum_relative_density));
                return;
            }

        }

        // A scheme with no materials is rejected before any JSON is built.
        if (materialList == null || materialList.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_add_materials));
            return;
        }
        JSONObject data =ToolUtils.newJsonObject();
        ToolUtils.putJsonString(data,"proportionCode", proportionCode);
        // The one name field fills three keys: proportionName, concreteProportionName and
        // concreteAbbreviationName.
        ToolUtils.putJsonString(data,"proportionName", itemName.getText());//配合比名称
        ToolUtils.putJsonString(data,"concreteMaterialCode", mixtureTypeCode);
        ToolUtils.putJsonString(data,"concreteProportionName", itemName.getText());
        ToolUtils.putJsonString(data,"concreteAbbreviationName", itemName.getText());
        ToolUtils.putJsonString(data,"concreteTypeName", mixtureTypeName);
        // The default checkbox becomes 1 when checked and 0 otherwise.
        ToolUtils.putJsonInt(data,"defaultState", defaultCheckBox.isChecked() ? 1 : 0);
        ToolUtils.putJsonInt(data,"prodId", mixtureId);
        ToolUtils.putJsonInt(data,"mixMaterialType", mixtureType);
        // Each known kind sends all five numeric keys, filling the other kind's keys with 0.
        // Unparseable text falls back to 0d, so a value like "abc" in the density field would be
        // sent as 0.0.
        if (mixtureType == 2) {
            //材料类型(2 水稳  3 沥青)
            ToolUtils.putJsonDouble(data,"maxDoDensity", ToolUtils.parseDoubleOrDefault(itemDensity.getText(), 0d));
            ToolUtils.putJsonDouble(data,"bestMoistureContent", ToolUtils.parseDoubleOrDefault(itemWaterRate.getText(), 0d));
            ToolUtils.putJsonDouble(data,"bestPitchContent", 0d);
            ToolUtils.putJsonDouble(data,"bulkDensity", 0d);
            ToolUtils.putJsonDouble(data,"actualMaxDensity", 0d);
            ToolUtils.putJsonString(data,"concreteDesginSlump", "0-999");
        } else if (mixtureType == 3) {
            //材料类型(2 水稳  3 沥青)
            ToolUtils.putJsonDouble(data,"maxDoDensity", 0d);
            ToolUtils.putJsonDouble(data,"bestMoistureContent", 0d);
            ToolUtils.putJsonDouble(data,"bestPitchContent", ToolUtils.parseDoubleOrDefault(bestContentItem.getText(), 0d));
            ToolUtils.putJsonDouble(data,"bulkDensity", ToolUtils.parseDoubleOrDefault(bestDensityItem.getText(), 0d));
            ToolUtils.putJsonDouble(data,"actualMaxDensity", ToolUtils.parseDoubleOrDefault(maxDensityItem.getText(), 0d));
            ToolUtils.putJsonString(data,"concreteDesginSlump", "0-999");
        } else {
            // Other kinds send no numeric test values at all, and an empty slump string instead of
            // "0-999".
            ToolUtils.putJsonString(data,"concreteDesginSlump", "");
        }
        // Each material becomes one object; its weight is sent as designQuantity, and its type
        // name and type code go out as the category name and code.
        JSONArray materialword =ToolUtils.newJsonArray();
        for (ProjectMaterial item : materialList) {
            JSONObject json = ToolUtils.newJsonObject();
            ToolUtils.putJsonString(json,"materialCode",item.getCode());
            ToolUtils.putJsonString(json,"materialName",item.getName());
            ToolUtils.putJsonDouble(json,"designQuantity",item.getWeight());
            ToolUtils.putJsonString(json,"materialCategoryCode",item.getTypeCode());
            ToolUtils.putJsonString(json,"materialCategoryName",item.getType());
            ToolUtils.appendJsonObject(materialword,json);
        }
        ToolUtils.putJsonArray(data,"materialList",materialword);
        // The loading indicator is cleared in onRequestFinished once the request ends.
        sendRequest(URLManager.AddOrUpdateTheoryRatio, data);
    }

    /**
     * Delivers the result of the material screen: with isAddOk true the extras become a new row;
     * otherwise the intent is ignored.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent.getBooleanExtra("isAddOk", false)) {
            ProjectMaterial item1 = new ProjectMaterial();
            item1.setCode(intent.getStringExtra("code"));
            item1.setName(intent.getStringExtra("name"));
            // Missing number or weight extras default to 0.
            item1.setNumber(intent.getDoubleExtra("number", 0));
            item1.setWeight(intent.getDoubleExtra("weight", 0));
            item1.setType(intent.getStringExtra("type"));
            item1.setTypeCode(intent.getStringExtra("typeCode"));
            // Appended rows are kept only in memory until submit sends the whole list.
            materialList.add(item1);
            onError2();
            // The new row's index is size minus one; for example, with two rows before the add the
            // list has three and index 2 is inserted. onError2 runs first so the list is visible
            // when the insert is drawn.
            adapter.notifyItemInserted(materialList.size() - 1);

        }
    }

    @Override
    protected void initDefaultValues() {
        // Both checks close the screen before any request is made, so the detail load in
        // onCheckAll only runs with a nonzero type and a non-empty code.
        if (mixtureType == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.wrong_mixture_type));
            finish();
            return;
        }
        if (TextUtils.isEmpty(proportionCode)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.scheme_number_error));
            finish();
            return;
        }
        // Type 2 shows the density and moisture fields, type 3 the three asphalt fields, and other
        // types none of them; only the title and the zone label change for those.
        if (mixtureType == 2) {
            //材料类型( 水稳  材料)
            titleBarView.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.edit_water_stabilization_scheme));
            zoneItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.compaction_test));
            itemDensity.setVisibility(View.VISIBLE);
            itemWaterRate.setVisibility(View.VISIBLE);
        } else if (mixtureType == 3) {
            //材料类型( 沥青  材料)
            titleBarView.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.edit_pitch_scheme));
            zoneItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.the_test_results));
            bestDensityItem.setVisibility(View.VISIBLE);
            bestContentItem.setVisibility(View.VISIBLE);
            maxDensityItem.setVisibility(View.VISIBLE);
        } else {
            titleBarView.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.edit_concrete_scheme));
            zoneItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.the_test_results));
        }
        // Starts with the empty tip shown and the list hidden, until the detail response or
        // onError2 says otherwise.
        tipText.setVisibility(View.VISIBLE);
        rvList.setVisibility(View.GONE);

        adapter.setupRecyclerView(rvList, 8, ToolUtils.getColorSafe(R.color.bgColor));

        // Starts loading the scheme detail that fills the form.
        onCheckAll();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {

        // The submit reply shows a success toast and opens the detail screen with isAddOk true;
        // this screen does not close itself here.
        if (httpUtils.getAction() == URLManager.AddOrUpdateTheoryRatio.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.modified_scheme_successfully));
            Map<String, Object> params = new HashMap<>(3);
            params.put("isAddOk", true);
            ToolUtils.openActivityClearTop(this, RoadProductRateDetailActivity.class, params);

        } else if (httpUtils.getAction() == URLManager.Get_Road_Product_Rate_Project_Detail.action) {
            // A body that cannot be decoded shows the format error and leaves the form and list
            // unchanged.
            RoadProject data = JsonFormat.decodeData(result.getData(), RoadProject.class);
            if (data == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // Clearing first means a repeated detail load replaces the rows instead of duplicating
            // them.
            materialList.clear();

            // A null or empty material list keeps the tip and hides the list, the same rule
            // onError2 applies.
            if (data.getList() == null || data.getList().size() == 0) {
                rvList.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            } else {
                rvList.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
                materialList.addAll(data.getList());
            }

            adapter.notifyDataSetChanged();

            itemId.setValue(data.getProportionCode());
            itemName.setValue(data.getProportionName());
            // Any defaultState other than 1 leaves the box unchecked.
            if (data.getDefaultState() == 1) {
                defaultCheckBox.setCheck(true);
            } else {
                defaultCheckBox.setCheck(false);
            }
            // All five numeric fields are filled whatever the type, including those hidden for
            // this type, each shown with 2 decimals.
            itemDensity.setValue(NumberUtils.formatDecimal(data.getMaxDoDensity(), 2));
            itemWaterRate.setValue(NumberUtils.formatDecimal(data.getBestMoistureContent(), 2));
            bestContentItem.setValue(NumberUtils.formatDecimal(data.getBestPitchContent(), 2));
            bestDensityItem.setValue(NumberUtils.formatDecimal(data.getBulkDensity(), 2));
            maxDensityItem.setValue(NumberUtils.formatDecimal(data.getActualMaxDensity(), 2));
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {

        // Failures for either request only show the server message; the form is left as it was.
        ToastHelper.showToast(result.getMessage());

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs for every request, including a submit whose reply opened another screen.
        dismissLoading();
    }

    /**
     * Shows the empty tip when materialList is null or empty and the list otherwise; it is called
     * after each add or delete, before the adapter is notified.
     */
    private void onError2() {
        if (materialList == null || materialList.size() == 0) {
            tipText.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Asks for the scheme detail by proportionCode; the reply is handled in onDataSuccess under
     * the Get_Road_Product_Rate_Project_Detail action.
     */
    private void onCheckAll() {
        Map<String, Object> params = new HashMap<>(1);
        params.put("proportionCode", proportionCode);
        sendRequest(URLManager.Get_Road_Product_Rate_Project_Detail, params);
    }


}
