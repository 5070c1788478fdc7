/*
 * Collects a new mix-proportion scheme and submits it to the AddOrUpdateTheoryRatio endpoint: a
 * name, a default flag, type-specific test values and a list of materials. mixtureType from the
 * launching intent decides the title, which editors are visible and required, and which numeric
 * fields go into the request. Materials are chosen on AddRoadProductRateMaterialActivity and come
 * back through onNewIntent. There they are appended to the materials list that materialAdapter
 * displays. onError2 switches between the empty tip and the list after each add or delete. A
 * successful submit opens RoadProductRateDetailActivity with isAddOk.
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
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.ProjectMaterial;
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

public class AddRoadProductRateActivity extends BaseActivity {
    private TitleBarView titleBar;
    private CommonSearchView searchView;
    private ItemView idItem;
    private ItemEditorView nameEditor;
    private CheckBotton defaultCheckBox;
    private ItemEditorView densityEditor;
    private ItemEditorView waterRateEditor;
    private RecyclerView listView;
    private AppCompatButton confirmButton;
    private AppCompatTextView tipView;
    private ItemView addMaterialItem;
    private ItemView zoneItem;
    private ItemEditorView maxDensityEditor;
    private ItemEditorView bestDensityEditor;
    private ItemEditorView bestContentEditor;

    /**
     * Built in initData over the materials list, and attached to listView in initDefaultValues.
     */
    private DecoratedRecyclerAdapter<ProjectMaterial> materialAdapter;

    /**
     * Values 2 and 3 each get their own required editors and request fields. Any other nonzero
     * value takes the plain branch, and 0 closes the screen in initDefaultValues.
     */
    private int mixtureType = 0;
    private int mixtureId;
    private String mixtureTypeCode;
    private String concreteTypeName;
    /**
     * Shared list: onNewIntent and removeMaterial change it, while onConfirmClick and onError2
     * read it. The adapter displays this same instance, so it must not be reassigned.
     */
    private List<ProjectMaterial> materials;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        this.mixtureType = intent.getIntExtra("mixtureType", 0);
        this.mixtureId = intent.getIntExtra("mixtureId", 0);
        this.concreteTypeName = intent.getStringExtra("mixtureTypeName");
        this.mixtureTypeCode = intent.getStringExtra("mixtureTypeCode");
        // Created before the adapter, because the adapter is constructed with this list and shows
        // later changes made to it.
        materials = new ArrayList<>();
        materialAdapter = new DecoratedRecyclerAdapter<ProjectMaterial>(this, R.layout.adapter_road_add_project_list_item,
                materials) {

            @Override
            public void bindItem(final CommonViewHolder holder, final ProjectMaterial item) {
                holder.setText2(R.id.tv_name, item.getName());
                holder.setItemValue(R.id.item_code, item.getCode());
                holder.setItemValue(R.id.item_type, item.getType());
                holder.setItemValue(R.id.item_weight, NumberUtils.formatNumber(item.getWeight(), 2));
                holder.setVisibility2(R.id.btn_edit, View.GONE); // 隐藏编辑按钮
                // The delete listener is bound on every bind, so it always captures the item
                // currently shown in that row.
                holder.setOnClickListener2(R.id.btn_del, view -> removeMaterial(item, view));
            }

            // Removes by object rather than by position, so the whole data set is refreshed.
            // onError2 then brings the tip back when the last material is removed.
            private void removeMaterial(final ProjectMaterial item, final View view) {
                materials.remove(item);
                materialAdapter.notifyDataSetChanged();
                onError2();
            }
        };
    }

    @Override
    public void initView() {
        this.titleBar = findViewById(R.id.title_view);
        this.searchView = findViewById(R.id.et_key);
        this.idItem = findViewById(R.id.item_id);
        this.nameEditor = findViewById(R.id.item_name);
        this.defaultCheckBox = findViewById(R.id.btn_selector_default);
        this.densityEditor = findViewById(R.id.item_density);
        this.waterRateEditor = findViewById(R.id.item_water_rate);
        this.listView = findViewById(R.id.rv_list);
        this.confirmButton = findViewById(R.id.btn_confirm);
        this.bestContentEditor = findViewById(R.id.item_best_content_rate);
        this.maxDensityEditor = findViewById(R.id.item_max_density);
        this.bestDensityEditor = findViewById(R.id.item_best_density);
        this.zoneItem = findViewById(R.id.item_zone);
        this.tipView = findViewById(R.id.tv_tip);
        this.addMaterialItem = findViewById(R.id.item_add_material);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this::onCheckAll);
        addMaterialItem.setOnClickListener(this::onAddMaterialClick);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onCheckAll() {
        finish();
    }

    /**
     * Materials can only be added once the name and the type-specific values are filled in, using
     * the same checks and order as confirm. For example, with type 3 and a blank asphalt content,
     * that toast appears and the density fields are not checked.
     */
    private void onAddMaterialClick(final View view) {
        if (TextUtils.isEmpty(nameEditor.getText())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_program_name));
            return;
        }

        if (mixtureType == 2) {
            if (TextUtils.isEmpty(densityEditor.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_maximum_dry_density));
                return;
            }
            if (TextUtils.isEmpty(waterRateEditor.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_best_moisture_content));
                return;
            }
        } else if (mixtureType == 3) {
            if (TextUtils.isEmpty(bestContentEditor.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_best_asphalt_content));
                return;
            }
            if (TextUtils.isEmpty(bestDensityEditor.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_relative_density_of_gross_volume));
                return;
            }
            if (TextUtils.isEmpty(maxDensityEditor.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_most_measured_theoretical_maximum_relative_density));
                return;
            }
        }

        // isAdd makes the material screen send its result back here rather than to
        // EditRoadProductRateActivity. No "type" extra is sent, so its materialKind stays 0 and
        // does not divert the result to RoadAddWaterMixProportActivity.
        final Map<String, Object> extras = new HashMap<>(1);
        extras.put("mixtureType", mixtureType);
        extras.put("isAdd", true);
        ToolUtils.openActivityClearTop(AddRoadProductRateActivity.this, AddRoadProductRateMaterialActivity.class, extras);
    }

    /**
     * Validation runs in a fixed order, and the first failure shows its toast and stops. The order
     * is name, then the type-specific values, then a non-empty materials list.
     */
    private void onConfirmClick(final View view) {
        if (TextUtils.isEmpty(nameEditor.getText())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_program_name));
            return;
        }

        if (mixtureType == 2) {
            if (TextUtils.isEmpty(densityEditor.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_maximum_dry_density));
                return;
            }
            if (TextUtils.isEmpty(waterRateEditor.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_best_moisture_content));
                return;
            }
        } else if (mixtureType == 3) {
            if (TextUtils.isEmpty(bestContentEditor.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_best_asphalt_content));
                return;
            }
            if (TextUtils.isEmpty(bestDensityEditor.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_relative_density_of_gross_volume));
                return;
            }
            if (TextUtils.isEmpty(maxDensityEditor.getText())) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_most_measured_theoretical_maximum_relative_density));
                return;
            }
        }

        // initData always creates materials, so in practice this check blocks a submit with an
        // empty list.
        if (materials == null || materials.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_add_material));
            return;
        }
        JSONObject jsonRequest = ToolUtils.newJsonObject();

        // The one name field fills three request keys: proportionName, concreteProportionName and
        // concreteAbbreviationName.
        ToolUtils.putJsonString(jsonRequest, "proportionName", nameEditor.getText());
        ToolUtils.putJsonString(jsonRequest, "concreteMaterialCode", mixtureTypeCode);
        ToolUtils.putJsonString(jsonRequest, "concreteProportionName", nameEditor.getText());
        ToolUtils.putJsonString(jsonRequest, "concreteAbbreviationName", nameEditor.getText());
        ToolUtils.putJsonString(jsonRequest, "concreteTypeName", concreteTypeName);
        // The checkbox becomes an int flag: checked sends 1 and unchecked sends 0.
        ToolUtils.putJsonInt(jsonRequest, "defaultState", defaultCheckBox.isChecked() ? 1 : 0);
        ToolUtils.putJsonInt(jsonRequest, "prodId", mixtureId);
        ToolUtils.putJsonInt(jsonRequest, "mixMaterialType", mixtureType);

        // Each of types 2 and 3 sends its own parsed values and zeros for the other type's fields,
        // plus the slump string "0-999". Text that cannot be used falls back to 0d through
        // parseDoubleOrDefault.
        if (mixtureType == 2) {
            ToolUtils.putJsonDouble(jsonRequest, "maxDoDensity", ToolUtils.parseDoubleOrDefault(densityEditor.getText(), 0d));
            ToolUtils.putJsonDouble(jsonRequest, "bestMoistureContent", ToolUtils.parseDoubleOrDefault(waterRateEditor.getText(), 0d));
            ToolUtils.putJsonDouble(jsonRequest, "bestPitchContent", 0D);
            ToolUtils.putJsonDouble(jsonRequest, "bulkDensity", 0D);
            ToolUtils.putJsonDouble(jsonRequest, "actualMaxDensity", 0D);
            ToolUtils.putJsonString(jsonRequest, "concreteDesginSlump", "0-999");
        } else if (mixtureType == 3) {
            ToolUtils.putJsonDouble(jsonRequest, "maxDoDensity", 0D);
            ToolUtils.putJsonDouble(jsonRequest, "bestMoistureContent", 0D);
            ToolUtils.putJsonDouble(jsonRequest, "bestPitchContent", ToolUtils.parseDoubleOrDefault(bestContentEditor.getText(), 0d));
            ToolUtils.putJsonDouble(jsonRequest, "bulkDensity", ToolUtils.parseDoubleOrDefault(bestDensityEditor.getText(), 0d));
            ToolUtils.putJsonDouble(jsonRequest, "actualMaxDensity", ToolUtils.parseDoubleOrDefault(maxDensityEditor.getText(), 0d));
            ToolUtils.putJsonString(jsonRequest, "concreteDesginSlump", "0-999");
        } else {
            // Other types send no density or content keys, only an empty slump string.
            ToolUtils.putJsonString(jsonRequest, "concreteDesginSlump", "");
        }

        final JSONArray materialArray = ToolUtils.newJsonArray();
        // Each material becomes one JSON object in the order the items were added, with its weight
        // sent as designQuantity.
        for (ProjectMaterial item : materials) {
            JSONObject jsonObj = ToolUtils.newJsonObject();
            ToolUtils.putJsonString(jsonObj, "materialCode", item.getCode());
            ToolUtils.putJsonString(jsonObj, "materialName", item.getName());
            ToolUtils.putJsonDouble(jsonObj, "designQuantity", item.getWeight());
            ToolUtils.putJsonString(jsonObj, "materialCategoryCode", item.getTypeCode());
            ToolUtils.putJsonString(jsonObj, "materialCategoryName", item.getType());
            ToolUtils.appendJsonObject(materialArray, jsonObj);
        }
        ToolUtils.putJsonArray(jsonRequest, "materialList", materialArray);

        // The response comes back through onDataSuccess or onDataFailure, and onRequestFinished
        // then dismisses the loading state.
        sendRequest(URLManager.AddOrUpdateTheoryRatio, jsonRequest);
    }

    @Override
    protected void onNewIntent(final Intent intent) {
        super.onNewIntent(intent);
        // Intents without isAddOk set to true leave the list untouched.
        if (intent.getBooleanExtra("isAddOk", false)) {
            ProjectMaterial item = new ProjectMaterial();
            item.setCode(intent.getStringExtra("code"));
            item.setName(intent.getStringExtra("name"));
            item.setNumber(intent.getDoubleExtra("number", 0));
            item.setWeight(intent.getDoubleExtra("weight", 0));
            item.setType(intent.getStringExtra("type"));
            item.setTypeCode(intent.getStringExtra("typeCode"));
            // Each confirmed material is appended, so adding the same material twice gives two
            // entries.
            materials.add(item);
            // onError2 runs before the insert notification, so the list is visible when the
            // adapter is told about the new row.
            onError2();
            // The new item is last, so its position is size minus one; for example, after the
            // third add the position is 2.
            materialAdapter.notifyItemInserted(materials.size() - 1);
        }
    }

    @Override
    protected void initDefaultValues() {
        // 0 is the default when the intent carries no mixtureType.
        if (mixtureType == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.wrong_mixture_type));
            finish();
        }

        if (mixtureType == 2) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.new_water_stabilization_plan));
            zoneItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.compaction_test));
            densityEditor.setVisibility(View.VISIBLE);
            waterRateEditor.setVisibility(View.VISIBLE);
        } else if (mixtureType == 3) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.new_asphalt_scheme));
            zoneItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.the_test_results));
            bestDensityEditor.setVisibility(View.VISIBLE);
            bestContentEditor.setVisibility(View.VISIBLE);
            maxDensityEditor.setVisibility(View.VISIBLE);
        } else {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.new_concrete_scheme));
            zoneItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.the_test_results));
        }

        // The screen starts with an empty materials list, so the tip is shown and the list is
        // hidden until onError2 swaps them.
        tipView.setVisibility(View.VISIBLE);
        listView.setVisibility(View.GONE);
        materialAdapter.setupRecyclerView(listView, 8, ToolUtils.getColorSafe(R.color.bgColor));
    }

    @Override
    public void handleNetworkChange(int status, boolean noNetwork) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_road_product_rate;
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // The action identifies which request finished, and only the AddOrUpdateTheoryRatio
        // response is handled here.
        int action = httpUtils.getAction();
        if (action == URLManager.AddOrUpdateTheoryRatio.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.add_scheme_successful));
            Map<String, Object> extras = new HashMap<>(3);
            extras.put("isAddOk", true);
            ToolUtils.openActivityClearTop(AddRoadProductRateActivity.this, RoadProductRateDetailActivity.class, extras);
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * Shows the tip when materials is null or empty, and the list otherwise.
     */
    private void onError2() {
        if (materials == null || materials.size() == 0) {
            tipView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
    }
}
