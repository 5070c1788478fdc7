/*
 * Edits one vehicle passed in the intent extra device. Its plate, load and tare are shown in edit
 * fields, a dictionary request for the capacity_unit group fills a unit picker, and confirm sends
 * the edited values to the update-car endpoint. The picker writes the chosen unit name back onto
 * the device object, which is where the update request reads the unit from. A successful update
 * opens the device management screen, sets RESULT_OK and finishes. Both requests are answered in
 * onDataSuccess, which branches on the request action.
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
import com.selrelin.jiading.model.road.RoadDeviceBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoadEditDeviceActivity extends BaseActivity {
    private TitleBarView titleBar;
    private ImageView deviceImage;
    private LinearLayout contentLayout;
    private EditText carNumberEdit;
    private EditText carryWeightEdit;
    private EditText selfWeightEdit;
    private AppCompatButton confirmButton;
    private RoadDeviceBean device;
    /**
     * Dictionary entries for capacity units; null until the dictionary response decodes.
     */
    private List<MaterTypeBean> unitList;
    private TextView grossWeightText;
    private TextView tareWeightText;
    private TextView unitText;
    /**
     * Created only when the unit list decodes, so a tap before that, or after a decode failure,
     * shows a toast instead.
     */
    private PickerDialog<MaterTypeBean> unitPicker;
    private MaterTypeBean selectedUnit;

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_edit_device;
    }

    @Override

    public void handleNetworkChange(int requestCode, boolean granted) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        device = (RoadDeviceBean) getIntent().getSerializableExtra("device");
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        deviceImage = findViewById(R.id.img_device);
        contentLayout = findViewById(R.id.ll_content);
        carNumberEdit = findViewById(R.id.tv_device_no);
        carryWeightEdit = findViewById(R.id.tv_device_carry_weight);
        selfWeightEdit = findViewById(R.id.tv_device_self_weight);
        confirmButton = findViewById(R.id.btn_confirm);
        grossWeightText = findViewById(R.id.tv_zz);
        tareWeightText = findViewById(R.id.tv_pz);
        unitText = findViewById(R.id.tv_device_unit);
        // Without a device, the fields are left empty.
        if (device == null) return;
        carNumberEdit.setText(device.getCarNum());
        GlideImageLoader.getInstance(this).load(deviceImage, device.getMechanicalImages());
        // Shows up to three decimals and drops trailing zeros, so 10.0 shows as 10 and 2.3456 as
        // 2.346.
        DecimalFormat df = new DecimalFormat("#.###");
        carryWeightEdit.setText(df.format(device.getCapacity()));
        selfWeightEdit.setText(df.format(device.getMechanicalWeight()));
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this::onTitleReturn);
        confirmButton.setOnClickListener(this::onConfirmClick);
        unitText.setOnClickListener(this::onUnitClick);
    }

    private void onTitleReturn() {
        finish();
    }


    private void onConfirmClick(View view) {
        submitDevice();
    }

    private void onUnitClick(View view) {
        if (unitPicker == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_vehicle_units_were_acquired));
            return;
        }

        unitPicker.show();
    }

    private void submitDevice() {
        // Checks run in the order plate, load, tare, and the first empty field stops submission
        // with its own toast. Values are trimmed both here and when sent.
        if (android.text.TextUtils.isEmpty(carNumberEdit.getText().toString().trim())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_license_plate_number_must_not_be_empty));
            return;
        }
        if (android.text.TextUtils.isEmpty(carryWeightEdit.getText().toString().trim())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_load));
            return;
        }
        if (android.text.TextUtils.isEmpty(selfWeightEdit.getText().toString().trim())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_input_tare_weight));
            return;
        }


        params = new HashMap<>(10);
        // Image and id come unchanged from the passed device. capacityUnit is whatever the picker
        // last set on it, or the original value if nothing was picked.
        params.put("mechanicalImages", device.getMechanicalImages());
        params.put("carNum", carNumberEdit.getText().toString().trim());
        params.put("capacity", carryWeightEdit.getText().toString().trim());
        params.put("mechanicalWeight", selfWeightEdit.getText().toString().trim());
        params.put("id", device.getId());
        params.put("capacityUnit", device.getCapacityUnit());
        sendRequest(URLManager.UpdateCar, params);
    }

    /**
     * 获取载重单位
     */
    private void requestCapacityUnits() {
        Map<String, Object> map = new HashMap<>(10);
        map.put("groupName", "capacity_unit");
        showDefaultLoading();
        sendRequest(URLManager.Get_Dictionary_By_Group, map);
    }


    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        super.onDataSuccess(utils, result);
        dismissLoading();
        if (utils.getAction() == URLManager.UpdateCar.action) {
            // After a successful update, the management screen is opened and this screen returns
            // RESULT_OK to its caller.
            ToolUtils.openActivity(this, DeviceManageActivity.class);
            setResult(RESULT_OK);
            finish();
        } else if (utils.getAction() == URLManager.Get_Dictionary_By_Group.action) {
            unitList = JsonFormat.decodeArrayData(result.getData(), MaterTypeBean.class);
            if (unitList == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            unitPicker = new PickerDialog<>(this);
            unitPicker.setObjectItems(unitList);
            unitPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener() {
                @Override
                public void onConfirm(PickerDialog dialog, Object item) {
                    MaterTypeBean bean = (MaterTypeBean) item;
                    selectedUnit = bean;
                    // The chosen name is both shown and stored on device, so the next submit
                    // carries it.
                    unitText.setText(bean.kname);
                    device.setCapacityUnit(selectedUnit.kname);
                    unitPicker.dismiss();
                }

                @Override
                public void onCancel(PickerDialog dialog) {

                }
            });

        }
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        super.onDataFailure(utils, result);
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    protected void initDefaultValues() {
        requestCapacityUnits();
        // Shows the device's current unit until the picker replaces it.
        unitText.setText(device.getCapacityUnit());
    }

    @Override
    public void handleBackPress() {
        finish();
    }
}
