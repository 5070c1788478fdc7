/*
 * Screen for editing vehicle information, with editor rows for type, plate, load and tare and a
 * top bar whose left button closes it. Tapping the type row creates the type picker on first use
 * from the two carTypes labels and then shows it; later taps reuse the same dialog. The data
 * callbacks defer to the base class, and onRequestFinished hides the loading indicator.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.view.ItemEditorView;

/**
 * 编辑车辆信息
 */
public class RoadEditVehicleActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener {
    /**
     * 头部
     */
    private CommonTopBar topBar;
    /**
     * 确认
     */
    private AppCompatButton confirmButton;
    /**
     * 车辆类型
     */
    private ItemEditorView carTypeItem;
    /**
     * 车牌号
     */
    private ItemEditorView carNumberItem;
    /**
     * 载重
     */
    private ItemEditorView deadweightItem;
    /**
     * 皮重
     */
    private ItemEditorView skinweightItem;

    /**
     * Null until the first tap on the type row; initDefaultValues configures it only if it already
     * exists.
     */
    private PickerDialog carTypePicker;
    /**
     * The two labels the type picker lists, in display order.
     */
    String[] carTypes = new String[]{ToolUtils.getStringRes(getBaseContext(), R.string.water_stabilizes_material_transportation), ToolUtils.getStringRes(getBaseContext(), R.string.asphalt_transport)};

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_edit_vehicle_info;
    }
    @Override
    public void handleNetworkChange(int requestCode, boolean granted) {

    }
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        confirmButton = findViewById(R.id.btn_confirm);
        carTypeItem = findViewById(R.id.item_car_type);
        carNumberItem = findViewById(R.id.item_car_number);
        deadweightItem = findViewById(R.id.item_car_deadweight);
        skinweightItem = findViewById(R.id.item_car_skinweight);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        confirmButton.setOnClickListener(this);
        topBar.setCommonTopBarListener(this);
        carTypeItem.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        if (carTypePicker == null) {
            return;
        }
        carTypePicker.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onConfirm(PickerDialog dialog, String value) {
            }

            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The picker is built once, cannot be dismissed by touching outside, and is closed by
            // its cancel button.
            case R.id.item_car_type:
                // 车辆类型
                if (carTypePicker == null) {
                    carTypePicker = new PickerDialog<>(this, carTypes);
                    carTypePicker.setCancelableOnTouchOutside(false);
                    carTypePicker.setOnPickerListener(new PickerDialog.PickListener() {
                        @Override
                        public void onConfirm(PickerDialog dialog, String value) {

                        }

                        @Override
                        public void onCancel(PickerDialog dialog) {
                            dialog.dismiss();
                        }
                    });
                }
                carTypePicker.show();
                break;
        }
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {

    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        super.onDataSuccess(utils, result);
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        super.onDataFailure(utils, result);
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public void onNetworkChanged(int requestCode, boolean granted) {
        super.onNetworkChanged(requestCode, granted);

    }

    @Override
    public void handleBackPress() {
        finish();
    }
}
