/*
 * Lets the user pick a vehicle for a mixture transport order and passes that vehicle's details on
 * to RoadMixtureWeighActivity. The screen is started with applyFormId, engineeringCode and
 * processCode extras, and it closes itself if any of them is missing. Tapping the vehicle row
 * starts SelectMixtureDeviceActivity for a result. The CarInfo it returns is kept in carInfo and
 * shown in the vehicle, weight and driver rows. Confirm sends carInfo's fields on as extras, but
 * only after checking that a vehicle is set and that its capacity is positive.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.road.CarInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

public class AddMixtureTransportOrderActivity extends BaseActivity {
    private TitleBarView titleBar;
    private ItemView carInfoItem;
    private ItemView carWeightItem;
    private ItemView carDriverItem;
    private AppCompatButton confirmButton;

    /**
     * Defaults to 0 when the intent has no applyFormId, and initDefaultValues treats 0 as missing.
     */
    private int applyFormId = 0;
    private String engineeringCode;
    private String processCode;

    /**
     * Holds the last vehicle returned by the selector; it stays null until a selection succeeds,
     * and confirm refuses to proceed while it is null.
     */
    private CarInfo carInfo;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        this.applyFormId = intent.getIntExtra("applyFormId", 0);
        this.engineeringCode = intent.getStringExtra("engineeringCode");
        this.processCode = intent.getStringExtra("processCode");
    }

    @Override
    public void initView() {
        this.titleBar = findViewById(R.id.title_view);
        this.carInfoItem = findViewById(R.id.item_car_info);
        this.carDriverItem = findViewById(R.id.item_car_driver);
        this.carWeightItem = findViewById(R.id.item_car_weight);
        this.confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this::onCheckAll);
        carInfoItem.setOnClickListener(this::openCarSelector);
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onCheckAll() {
        finish();
    }

    private void openCarSelector(final View view) {
        Intent intent = new Intent(this, SelectMixtureDeviceActivity.class);
        // The same request code is matched in onActivityResult to pick up the "car" extra.
        startActivityForResult(intent, 4105);
    }

    private void onConfirmClick(final View view) {
        if (carInfo == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_exit_vehicle));
            return;
        }
        // A vehicle with no driver name is sent on with an empty name and accountId 0, so
        // carDriver and driverId are never left as null or stale values.
        if (TextUtils.isEmpty(carInfo.getRealName())) {
            carInfo.setRealName("");
            carInfo.setAccountId(0);
        }
        // Capacity is sent as carWeight, so a zero or negative value is rejected here. For
        // example, capacity 0 shows the correction toast and nothing is opened.
        if (carInfo.getCapacity() <= 0f) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.current_vehicle_equipment_information_error_please_correct));
            return;
        }

        // The extras keys are what RoadMixtureWeighActivity receives; isAddOk marks them as a
        // completed vehicle selection.
        final Map<String, Object> extras = new HashMap<>(6);
        extras.put("isAddOk", true);
        extras.put("carCode", carInfo.getMechanicalCode());
        extras.put("carDriver", carInfo.getRealName());
        extras.put("carWeight", carInfo.getCapacity());
        extras.put("carId", carInfo.getMechanicalId());
        extras.put("driverId", carInfo.getAccountId());
        extras.put("unit", carInfo.getUnit());
        ToolUtils.openActivityClearTop(this, RoadMixtureWeighActivity.class, extras);
    }

    @Override
    protected void initDefaultValues() {
        // Any one missing value closes the screen: applyFormId 0, or an empty or null engineering
        // or process code.
        if (applyFormId == 0 || TextUtils.isEmpty(engineeringCode) || TextUtils.isEmpty(processCode)) {
            finish();
        }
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
        return R.layout.activity_add_mixture_transport_order;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled selection keeps the previous vehicle and its labels.
        if (RESULT_OK == resultCode) {
            if(requestCode == 4105) {
                // The selector returns the vehicle as a Serializable under "car". A null result
                // leaves the rows as they were, but it does replace carInfo.
                carInfo = (CarInfo) data.getSerializableExtra("car");
                if (carInfo != null) {
                    onError2();
                }
            }
        }
    }

    /**
     * Copies carInfo into the rows: the code, the capacity formatted to 2 decimals, and a tare
     * weight label built with the vehicle's unit. An empty driver name shows the "nothing" string
     * instead of a blank.
     */
    private void onError2() {
        carInfoItem.setValue(carInfo.getMechanicalCode());
        carWeightItem.setValue(NumberUtils.formatNumber(carInfo.getCapacity(), 2));
        carWeightItem.setLabel(ToolUtils.getStringFormatted(getBaseContext(), R.string.transporter_tare_weight, new Object[]{carInfo.getUnit()}));
        if (TextUtils.isEmpty(carInfo.getRealName())) {
            carDriverItem.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.nothing));
        } else {
            carDriverItem.setValue(carInfo.getRealName());
        }
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {

    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}
