/*
 * Lets the user pick a road mix material from a search popup and submit it as a new production
 * rate type. Tapping the key field opens GenericSearchPopup on the material list endpoint. The
 * picked RoadMaterial is kept in material and its fields are shown in the item views. The confirm
 * button, after a rapid-click guard, runs onError2, which checks the stored material and sends the
 * Add_Road_Product_Rate_Type request. On success the user goes to RoadProductRateActivity with
 * isAddOk set; a failure shows the server message, and every finished request hides the loading
 * indicator.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadMaterial;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.GenericSearchPopup;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class AddRoadRateTypeActivity extends BaseActivity {

    private TitleBarView titleBar;
    private AppCompatTextView keyView;
    private ItemView itemName;
    private ItemView itemCode;
    private ItemView itemShortName;
    private ItemView itemModel;
    private ItemView itemType;
    private AppCompatButton confirmButton;
    /**
     * Material picked in the popup; it stays null until a pick is made, and onError2 refuses to
     * submit while it is null.
     */
    private RoadMaterial material;

    @Override
    protected void initDefaultValues() {
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        keyView = findViewById(R.id.et_key);
        itemName = findViewById(R.id.item_name);
        itemCode = findViewById(R.id.item_code);
        itemShortName = findViewById(R.id.item_short_name);
        itemModel = findViewById(R.id.item_model);
        itemType = findViewById(R.id.item_type);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public void initEvent() {
        // The title bar's return button only closes this screen without saving anything.
        titleBar.setOnReturnClickListener(this::onCheckAll);
        keyView.setOnClickListener(this::showMaterialPicker);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

     private void onCheckAll() {
         finish();
    }

    private void showMaterialPicker(View view) {
        // Fixed query filters sent with every material list search; codeLevel 6 and the three mix
        // flags are passed as given and are not changed by user input.
        Map<String, Object> map = new HashMap<>(10);
        map.put("codeLevel", 6);
        map.put("swMixMaterial",1);
        map.put("lqMixMaterial",1);
        map.put("hntMixMaterial",0);
        GenericSearchPopup<RoadMaterial> popup = new GenericSearchPopup<>(this,
                URLManager.Get_MaterialList.action, map, RoadMaterial.class);
        popup.setOnSearchListener(new GenericSearchPopup.SearchListener<RoadMaterial>() {
            @Override
            public void onClick(RoadMaterial item) {
                // Store the whole item so onError2 can later read its code, name, short name,
                // model and mix flags.
                material = item;
                itemName.setValue(item.getMaterialName());
                itemCode.setValue(item.getMaterialCode());
                itemShortName.setValue(item.getMaterialNickName());
                itemModel.setValue(item.getModel());
                // The water-stable flag is checked before the asphalt flag, so a material with
                // both flags is labelled water-stable; one with neither is labelled concrete.
                if (item.isSwMixMaterial()) {
                    itemType.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.water_stability));
                } else if (item.isLqMixMaterial()) {
                    itemType.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.asphalt));
                } else {
                    itemType.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.concrete));
                }
            }
        });
        popup.show();
    }

    private void onConfirmClick(View view) {
        // Repeated taps inside the rapid-click window only show a warning, which keeps one tap
        // from sending the add request twice.
        if (AppConfig.isRapidClick(confirmButton)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.not_operate_frequently));
            return;
        }
        onError2();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Only the add request's result is handled here; success callbacks for any other action
        // are ignored.
        if (httpUtils.getAction() == URLManager.Add_Road_Product_Rate_Type.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.add_production_mix_successfully));
            Map<String, Object> map = new HashMap<>(1);
            map.put("isAddOk", true);
            // Passes isAddOk=true to RoadProductRateActivity through
            // ToolUtils.openActivityClearTop.
            ToolUtils.openActivityClearTop(this, RoadProductRateActivity.class, map);
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides the loading shown by onError2 whether the request succeeded or failed.
        dismissLoading();
    }

    /**
     * Checks the selected material and builds the submit parameters. Each failed check shows a
     * toast and returns before showDefaultLoading, so no loading indicator is left on screen after
     * a rejection.
     */
    private void onError2(){
        if (this.material == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_materials));
            return;
        }
        Map<String, Object> params = new HashMap<>(10);
        params.put("materialCode", this.material.getMaterialCode());
        params.put("materialName", this.material.getMaterialName());
        String shortName = this.material.getMaterialNickName();
        // The short name must not be empty, because the mix-type checks below search inside it.
        if (TextUtils.isEmpty(shortName)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_mixture_name_cannot_be_empty));
            return;
        }
        params.put("materialShortName", shortName); //短名称
        params.put("model", this.material.getModel());
        // mixMaterialType is 2 for water-stable, 3 for asphalt and 1 otherwise. Type 1 is rejected
        // below, so only water-stable and asphalt mixes reach the request.
        int mixMaterialType;
        if (this.material.isSwMixMaterial()) {
            mixMaterialType=2;
            // A water-stable short name must contain at least one of the water_stability, stable
            // or grading strings. For example, a name containing only the asphalt string is
            // rejected here.
            if (!shortName.contains(ToolUtils.getStringRes(getBaseContext(), R.string.water_stability))
                    && !shortName.contains(ToolUtils.getStringRes(getBaseContext(), R.string.stable))
                            && !shortName.contains(ToolUtils.getStringRes(getBaseContext(), R.string.grading))) {
                ToastHelper.showToast("错误的水稳混合料名称，不能添加生产配比");
                return;
            }
        } else if (this.material.isLqMixMaterial()) {
            mixMaterialType = 3;
            // An asphalt short name must contain the asphalt string.
            if (!shortName.contains(ToolUtils.getStringRes(getBaseContext(), R.string.asphalt))) {
                ToastHelper.showToast("错误的沥青混合料名称，不能添加生产配比");
                return;
            }
        } else {
            mixMaterialType=1;
        }
        if (mixMaterialType == 1) {
            ToastHelper.showToast("错误的混合料名称，不能添加生产配比");
            return;
        }

        // The loading indicator is shown only after every check has passed; onRequestFinished
        // dismisses it.
        showDefaultLoading();
        params.put("mixMaterialType", mixMaterialType);
        params.put("defaultState", false);
        sendRequest(URLManager.Add_Road_Product_Rate_Type, params);
    }

    @Override
    public void handleBackPress() {

    }

    @Override
    public void handleNetworkChange(int networkState, boolean isConnected) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_add_rate_type;
    }

}
