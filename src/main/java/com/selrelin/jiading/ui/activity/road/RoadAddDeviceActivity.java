/*
 * Form that registers a vehicle. The plate number and image URL come from intent extras, and the
 * user enters load and tare weights and picks a capacity unit. On start the unit list is fetched
 * from the server dictionary, and a picker is built only once that response decodes; until then a
 * unit tap shows a toast. Confirm checks the fields in a fixed order and posts the vehicle.
 * Success opens DeviceManageActivity and closes this screen.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.pouringmanage.MaterTypeBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @description: 添加车辆
 */
public class RoadAddDeviceActivity extends BaseActivity {
    private TitleBarView titleBarView;
    private ImageView deviceImage;
    private LinearLayout contentLayout;
    private EditText deviceNoEdit;//车牌号
    private EditText carryWeightEdit;//载重
    private EditText selfWeightEdit;//自重
    private AppCompatButton confirmButton;
    private TextView tvCarryTitle;//载重标题
    private TextView tvTareTitle;//皮重标题
    private TextView unitText;//重量单位

    private PickerDialog<MaterTypeBean> unitPicker;

    private List<MaterTypeBean> unitList;

    /**
     * May be null or empty when the plate was not recognized. The user can then type it in.
     */
    private String carNo;  //车牌号
    private String imgUrl;

    /**
     * Set only by the picker's confirm callback. submitDevice requires it, so a unit typed any
     * other way is not accepted.
     */
    private MaterTypeBean selectedUnit;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Both extras may be absent. imgUrl is still sent as mechanicalImages and passed to the
        // image loader.
        carNo = getIntent().getStringExtra("NO");
        imgUrl = getIntent().getStringExtra("imgUrl");
    }

    @Override
    public void initView() {
        titleBarView = findViewById(R.id.title_view);
        deviceImage = findViewById(R.id.img_device);
        contentLayout = findViewById(R.id.ll_content);
        deviceNoEdit = findViewById(R.id.tv_device_no);
        carryWeightEdit = findViewById(R.id.tv_device_carry_weight);
        selfWeightEdit = findViewById(R.id.tv_device_self_weight);
        confirmButton = findViewById(R.id.btn_confirm);
        tvCarryTitle = findViewById(R.id.tv_zz);
        tvTareTitle = findViewById(R.id.tv_pz);
        unitText = findViewById(R.id.tv_device_unit);

        //加载图片
        GlideImageLoader.getInstance(this).load(deviceImage, imgUrl, R.mipmap.icon_defualt_device);

        // A missing plate only warns. The form stays open for manual entry.
        if (TextUtils.isEmpty(carNo)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.license_plate_not_recognized));
        }
        deviceNoEdit.setText(carNo);
    }

    private void onUncheckAll() {
        finish();
    }

    @Override
    public void initEvent() {
        titleBarView.setOnReturnClickListener(() -> {
            onUncheckAll();
        });
        unitText.setOnClickListener(view -> {
            onUnitClick(view);
        });
        confirmButton.setOnClickListener(view -> {
            onConfirmClick(view);
        });
    }

    private void onUnitClick(View v) {
        // The picker stays null until the dictionary response decodes, and also when decoding
        // fails.
        if (unitPicker == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_vehicle_units_were_acquired));
            return;
        }
        unitPicker.show();
    }

    private void onConfirmClick(View v) {
        submitDevice();
    }

    /**
     * Checks plate, unit, load and tare in that order. The first failure shows its toast and
     * stops. The weights are not parsed and are sent as trimmed text.
     */
    private void submitDevice() {
        if (TextUtils.isEmpty(deviceNoEdit.getText().toString().trim())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_license_plate_number_must_not_be_empty));
            return;
        }
        // Both the visible text and a picked bean are required, since the request uses the bean's
        // kname, not the text.
        if (TextUtils.isEmpty(unitText.getText().toString().trim()) || selectedUnit == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_vehicle_unit));
            return;
        }
        if (TextUtils.isEmpty(carryWeightEdit.getText().toString().trim())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_load));
            return;
        }
        if (TextUtils.isEmpty(selfWeightEdit.getText().toString().trim())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_input_tare_weight));
            return;
        }

        // 添加车辆
        params = new HashMap<>(10);
        params.put("mechanicalImages", imgUrl);
        params.put("carNum", deviceNoEdit.getText().toString().trim());
        params.put("capacity", carryWeightEdit.getText().toString().trim());
        params.put("mechanicalWeight", selfWeightEdit.getText().toString().trim());
        // The unit goes to the server as the dictionary entry's kname.
        params.put("capacityUnit", selectedUnit.kname);
        sendRequest(URLManager.RoadAddCar, params);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        super.onDataSuccess(http, result);
        dismissLoading();
        // On success, the vehicle management screen opens and this form closes, so back does not
        // return to it.
        if (http.getAction() == URLManager.RoadAddCar.action) {
            ToolUtils.openActivity(this, DeviceManageActivity.class);
            finish();
        } else if (http.getAction() == URLManager.Get_Dictionary_By_Group.action) {
            // Decoding failure leaves the picker null, so later unit taps show the no-units toast.
            unitList = JsonFormat.decodeArrayData(result.getData(), MaterTypeBean.class);
            if (unitList == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            // The picker is built from the decoded list once the dictionary response arrives.
            unitPicker = new PickerDialog<>(this);
            unitPicker.setObjectItems(unitList);
            unitPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener() {
                @Override
                public void onCancel(PickerDialog picker) {

                }

                @Override
                public void onConfirm(PickerDialog picker, Object bean) {
                    // The pick is stored for submission and shown in the unit field.
                    selectedUnit = (MaterTypeBean) bean;
                    unitText.setText(selectedUnit.kname);
                    unitPicker.dismiss();
                }
            });
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        // The base class handles the failure first, then the loading dialog is cleared.
        super.onDataFailure(http, result);
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    @Override
    protected void initDefaultValues() {
        // Starts the dictionary fetch that unit selection depends on.
        onCheckAll();
    }

    private void onCheckAll() {
        Map map = new HashMap<>(10);
        // Asks the dictionary for the "capacity_unit" group, the list of vehicle capacity units.
        map.put("groupName", "capacity_unit");
        // Loading is shown before the request is sent, and onDataSuccess, onDataFailure or
        // onRequestFinished dismisses it.
        showDefaultLoading();
        sendRequest(URLManager.Get_Dictionary_By_Group, map);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_add_device;
    }
}
