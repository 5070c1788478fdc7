/*
 * Shows one road-work task's header details, then loads the department's machine list for the
 * task's engineering and process codes. The user builds a selection from that list and submits it
 * together with the machines already arranged for the task. Which machines are picked is kept only
 * in the choosed flag on each bean in devices. Every change of those flags is followed by
 * showChosenDevices, which rebuilds the grid from them. initData must run before
 * initDefaultValues, because the header texts and both requests read task.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadMaulDeviceBean;
import com.selrelin.jiading.model.road.RoadWorkTaskBean;
import com.selrelin.jiading.model.road.RoadWorkTaskDetailBean;
import com.selrelin.jiading.ui.adapter.road.MaulDeviceAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ConfirmNoTitleDialog;
import com.selrelin.jiading.widget.dialog.RoadDeviceChooseDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RoadWorkDeviceMualActivity extends BaseActivity implements View.OnClickListener {
    private CommonTopBar topBar;
    private LinearLayout nameLayout;
    private TextView nameText;
    private LinearLayout placeLayout;
    private TextView placeText;
    private LinearLayout getAreaLayout;
    private TextView getAreaText;
    private RecyclerView deviceList;
    private Button resetButton;
    private Button submitButton;
    /**
     * Required "task" extra. initDefaultValues and both request builders read it without a null
     * check.
     */
    private RoadWorkTaskBean task;
    /**
     * Null until the GetDeptMechanicalList response is decoded. After that it holds every offered
     * machine, and each bean's choosed flag records whether it is picked.
     */
    private List<RoadMaulDeviceBean> devices;
    private RoadDeviceChooseDialog chooseDialog;
    /**
     * Optional "list" extra, which may be null. On submit, only each entry's mechanicalId is sent.
     */
    private List<RoadWorkTaskDetailBean.ArrangedListBean> arrangedList;

    @Override
    public void initData(Bundle bundle) {
        task = (RoadWorkTaskBean) getIntent().getSerializableExtra("task");
        arrangedList= (List<RoadWorkTaskDetailBean.ArrangedListBean>) getIntent().getSerializableExtra("list");

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        nameLayout = findViewById(R.id.ll_name);
        nameText = findViewById(R.id.tv_name);
        placeLayout = findViewById(R.id.ll_place);
        placeText = findViewById(R.id.tv_place);
        getAreaLayout = findViewById(R.id.ll_get_area);
        getAreaText = findViewById(R.id.tv_get_area);
        deviceList = findViewById(R.id.rv_get_area);
        resetButton = findViewById(R.id.btn_reset);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {

            }
        });
        getAreaText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //重选
            case R.id.btn_reset:
                // Before the list has loaded there is nothing to reset. Otherwise every flag is
                // cleared and the grid redraws with only the add cell.
                if (devices == null){
                    return;
                }
                for (int i = 0;i < devices.size();i++){
                    devices.get(i).setChoosed(false);
                }
                showChosenDevices();
                break;
            case R.id.btn_submit:
                // The same toast covers two cases: the list never loaded, or it loaded but nothing
                // is flagged.
                if (devices == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_devices_were_selected));
                    return;
                }
                List<RoadMaulDeviceBean> finalList = new ArrayList<>();
                for (int i = 0; i < devices.size(); i++) {
                    if (devices.get(i).isChoosed()) {
                        finalList.add(devices.get(i));
                    }
                }
                if (finalList.isEmpty()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_devices_were_selected));
                    return;
                }
                // The request is sent only from doConfirm, and cancelling leaves the selection as
                // it is. finalList is captured by the callback as it was built at the moment of
                // the click.
                ConfirmNoTitleDialog dialog = new ConfirmNoTitleDialog(this, "确认提交当前选择！");
                dialog.show();
                dialog.setListener(new ConfirmNoTitleDialog.ConfirmCallback() {
                    @Override
                    public void doConfirm() {
                        submitMechanicals(finalList);
                    }

                    @Override
                    public void doCancel() {

                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void initDefaultValues() {
        nameText.setText(task.getEngineeringShortName());
        placeText.setText(NumberUtils.formatRange(task.getBeginStump(), task.getEndStump()));
        getAreaText.setText(task.getDeptName());
        // One dialog is created and reused. Each onChoose result is merged into devices by
        // markChosen rather than replacing it.
        chooseDialog = new RoadDeviceChooseDialog(this);
        chooseDialog.setChooseListener(new RoadDeviceChooseDialog.DeviceChooseListener() {
            @Override
            public void onChoose(List<RoadMaulDeviceBean> devices) {
                markChosen(devices);
            }
        });
        // The list request is sent only after the dialog and its listener exist, because the grid
        // built from the response can open that dialog.
        loadMechanicalList();
    }

    /**
     * Matches each returned machine to devices by mechanicalId and only ever sets flags, never
     * clears them; returned ids not present in devices are ignored. Example: devices with ids 1,
     * 2, 3 and chosen [3] flag only id 3, so the grid shows id 3 plus the add cell.
     */
    private void markChosen(List<RoadMaulDeviceBean> chosen) {
        for (int i = 0; i < devices.size(); i++) {
            for (int j = 0; j < chosen.size(); j++) {
                if (devices.get(i).getMechanicalId() == chosen.get(j).getMechanicalId()) {
                    devices.get(i).setChoosed(true);
                }
            }
        }
        showChosenDevices();
    }

    /**
     * 查询机械列表
     */
    private void loadMechanicalList() {
        // The list is requested for the task's engineeringCode and processCode, the same two keys
        // the submit body carries.
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "engineeringCode", task.getEngineeringCode());
        ToolUtils.putJsonString(jsonObject, "processCode", task.getProcessCode());
        sendRequest(URLManager.GetDeptMechanicalList, jsonObject);
    }

    private void submitMechanicals(List<RoadMaulDeviceBean> finalList) {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "engineeringCode", task.getEngineeringCode());
        ToolUtils.putJsonString(jsonObject, "processCode", task.getProcessCode());
        // mechanicalList puts newly picked machines first, each with mechanicalId and accountId,
        // then the arranged entries with mechanicalId only. Example: picked id 5 with account 9
        // and arranged id 7 give [{mechanicalId:5, accountId:9}, {mechanicalId:7}].
        JSONArray array = ToolUtils.newJsonArray();
        for (int i = 0; i < finalList.size(); i++) {
            JSONObject object = ToolUtils.newJsonObject();
            ToolUtils.putJsonInt(object, "mechanicalId", finalList.get(i).getMechanicalId());
            ToolUtils.putJsonInt(object, "accountId", finalList.get(i).getAccountId());
            array.put(object);
        }
        if (arrangedList!=null){
            for (int i = 0;i < arrangedList.size();i++){
                JSONObject object = ToolUtils.newJsonObject();
                ToolUtils.putJsonInt(object, "mechanicalId", arrangedList.get(i).getMechanicalId());
                array.put(object);
            }
        }
        ToolUtils.putJsonArray(jsonObject, "mechanicalList", array);
        sendRequest(URLManager.AddMechanical, jsonObject);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Responses are told apart by action. A list response replaces devices and redraws the
        // grid; a successful add shows a toast and closes the screen.
        if (httpUtils.getAction() == URLManager.GetDeptMechanicalList.action) {
            devices = JsonFormat.decodeArrayData(simpleResult.getData(), RoadMaulDeviceBean.class);
            showChosenDevices();
        } else if (httpUtils.getAction() == URLManager.AddMechanical.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.add_a_success));
            finish();
        }
    }

    @Override
    public void handleNetworkChange(int msg, boolean success) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Loading is dismissed here as well as in onRequestFinished, and the server's message is
        // shown.
        dismissLoading();
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_maul_device;
    }

    /**
     * Rebuilds the grid from scratch on each call, with a new layout manager and a new adapter. It
     * shows the flagged devices in list order, then one bean with addType set that acts as the add
     * cell. Example: two flagged devices give three cells in one 4-column row.
     */
    private void showChosenDevices() {
        // If the list has not been decoded, a toast is shown and no grid is built. This means the
        // add cell, and so the chooser, only exist once devices is non-null.
        if (devices == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.incorrect_format_of_mechanical_equipment_to_be_arranged));
            return;
        }
        List<RoadMaulDeviceBean> finalList = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).isChoosed()) {
                finalList.add(devices.get(i));
            }
        }
        RoadMaulDeviceBean addBean = new RoadMaulDeviceBean();
        addBean.setAddType(true);
        finalList.add(addBean);
        deviceList.setLayoutManager(new GridLayoutManager(this, 4));
        MaulDeviceAdapter adapter = new MaulDeviceAdapter();
        adapter.setDevices(finalList);
        deviceList.setAdapter(adapter);
        adapter.setOnItemClickListener(new MaulDeviceAdapter.MaulDeviceClickListener() {
            @Override
            public void onDeviceClick(RoadMaulDeviceBean device) {
                // Tapping a shown machine clears the flag of every device with the same
                // mechanicalId, redrawing after each match.
                for (int k = 0; k < devices.size(); k++) {
                    if (devices.get(k).getMechanicalId() == device.getMechanicalId()) {
                        devices.get(k).setChoosed(false);
                        showChosenDevices();
                    }
                }
            }

            @Override
            public void onAddClick() {
                showChooseDialog();
            }
        });
    }

    /**
     * Offers only machines that are not yet flagged. When all are flagged, a toast is shown
     * instead of an empty dialog.
     */
    private void showChooseDialog() {
        List<RoadMaulDeviceBean> finalList = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            if (!devices.get(i).isChoosed()) {
                finalList.add(devices.get(i));
            }
        }
        if (finalList.isEmpty()) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_vehicles_or_equipment_available));
            return;
        }
        chooseDialog.setDevices(finalList);
        chooseDialog.show();
    }
}
