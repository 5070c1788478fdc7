/*
 * Lets the user search for one road material and sends it, with a weight, to one of three screens.
 * The mixtureType extra selects which material family the search popup queries. The popup's choice
 * is stored in selectedMaterial and shown in the name, code and type rows. On confirm, the chosen
 * material's fields and the parsed numbers are sent as extras. They go to
 * RoadAddWaterMixProportActivity when the "type" extra is 1, otherwise to
 * AddRoadProductRateActivity when isAdd is set, and otherwise to EditRoadProductRateActivity.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadMaterial;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.GenericSearchPopup;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class AddRoadProductRateMaterialActivity extends BaseActivity {
    private TitleBarView titleBar;
    private AppCompatTextView searchText;
    private ItemView nameItem;
    private ItemView codeItem;
    private ItemView typeItem;
    private ItemEditorView numberEditor;
    private ItemEditorView weightEditor;
    private AppCompatButton confirmButton;

    private boolean addMode = false;
    private int mixtureType = 0;
    /**
     * Read from the "type" extra. The value 1 sends the result to RoadAddWaterMixProportActivity,
     * and this check comes before addMode.
     */
    private int materialKind = 0;
    /**
     * Stays null until a popup entry is clicked, and confirm is refused while it is null.
     */
    private RoadMaterial selectedMaterial;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        this.mixtureType = intent.getIntExtra("mixtureType", 0);
        this.materialKind = intent.getIntExtra("type", 0);
        this.addMode = intent.getBooleanExtra("isAdd", false);
    }

    @Override
    public void initView() {
        this.titleBar = findViewById(R.id.title_view);
        this.searchText = findViewById(R.id.et_key);
        this.nameItem = findViewById(R.id.item_name);
        this.codeItem = findViewById(R.id.item_code);
        this.typeItem = findViewById(R.id.item_type);
        this.numberEditor = findViewById(R.id.item_number);
        this.weightEditor = findViewById(R.id.item_weight);
        this.confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this::onError2);
        searchText.setOnClickListener(this::openMaterialSearch);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onError2() {
        finish();
    }

    private void openMaterialSearch(final View view) {
        HashMap<String, Object> params = new HashMap<>(10);
        // Exactly one of the three family flags is 1. Type 2 sets swMixMaterial, type 3 sets
        // lqMixMaterial, and any other type, such as 1, sets hntMixMaterial.
        params.put("codeLevel", 6);
        if (mixtureType == 2) {
            params.put("swMixMaterial", 1);
            params.put("lqMixMaterial", 0);
            params.put("hntMixMaterial", 0);
        } else if (mixtureType == 3) {
            params.put("swMixMaterial", 0);
            params.put("lqMixMaterial", 1);
            params.put("hntMixMaterial", 0);
        } else {
            params.put("swMixMaterial", 0);
            params.put("lqMixMaterial", 0);
            params.put("hntMixMaterial", 1);
        }

        GenericSearchPopup<RoadMaterial> popup = new GenericSearchPopup<>(this,
                URLManager.Get_MaterialList.action, params, RoadMaterial.class);
        // Clicking an entry replaces the previous choice and refreshes all three rows.
        popup.setOnSearchListener(new GenericSearchPopup.SearchListener<RoadMaterial>() {
            @Override
            public void onClick(RoadMaterial bean) {
                selectedMaterial = bean;
                nameItem.setValue(bean.getMaterialName());
                codeItem.setValue(bean.getMaterialCode());
                typeItem.setValue(bean.getMaterialCategoryName());
            }
        });
        popup.show();
    }

    private void onConfirmClick(final View view) {
        if (selectedMaterial == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_search_for_additional_supplies));
            return;
        }
        final Map<String, Object> extras = new HashMap<>(3);
        // isAddOk, name, code, type, typeCode and weight are the keys that
        // AddRoadProductRateActivity.onNewIntent reads.
        extras.put("isAddOk", true);
        extras.put("name", selectedMaterial.getMaterialName());
        extras.put("code", selectedMaterial.getMaterialCode());
        extras.put("type", selectedMaterial.getMaterialCategoryName());
        extras.put("typeCode", selectedMaterial.getMaterialCategoryCode());
        // Both numbers use 0d as the fallback passed to parseDoubleOrDefault, so an empty editor
        // sends 0.
        extras.put("num", ToolUtils.parseDoubleOrDefault(numberEditor.getText(), 0d));
        extras.put("weight", ToolUtils.parseDoubleOrDefault(weightEditor.getText(), 0d));
        extras.put("unit", selectedMaterial.getUnit());
        // For example, a launch with type 1 and isAdd set still goes to
        // RoadAddWaterMixProportActivity, because the type check runs first.
        if (materialKind == 1) {
            ToolUtils.openActivityClearTop(AddRoadProductRateMaterialActivity.this, RoadAddWaterMixProportActivity.class, extras);
        } else if (addMode) {
            ToolUtils.openActivityClearTop(AddRoadProductRateMaterialActivity.this, AddRoadProductRateActivity.class, extras);
        } else {
            ToolUtils.openActivityClearTop(AddRoadProductRateMaterialActivity.this, EditRoadProductRateActivity.class, extras);
        }
    }

    @Override
    protected void initDefaultValues() {
        // The number editor is hidden, so in practice num is sent from an empty field.
        numberEditor.setVisibility(View.GONE);
    }

    @Override
    public void handleNetworkChange(int status, boolean noNetwork) {}

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_road_product_rate_material;
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}
