/*
 * Lets the user pick devices for a temporary task and submits them as task-owner records. On start
 * it fetches the task's candidate devices into deviceList, where each DeviceBean's getArea value
 * doubles as a selection flag: -1 means unselected, 1 means chosen from the popup.
 * refreshSelectedDevices draws the chosen devices plus a trailing add tile in a four-column grid;
 * tapping a device clears its flag and the add tile opens DeviceChoosePopup with the unchosen
 * ones. Submitting turns the flagged devices into DeviceAddReq entries, and a decoded insert reply
 * closes the screen.
 */
package com.selrelin.jiading.ui.activity.earthwork.captain;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.DeviceAddReq;
import com.selrelin.jiading.model.earthwork.DeviceBean;
import com.selrelin.jiading.model.earthwork.InsertOk;
import com.selrelin.jiading.model.earthwork.NewMainTaskBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.earthwork.area.DeviceAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.popup.DeviceChoosePopup;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewTempDeviceMualActivity extends BaseActivity implements View.OnClickListener{
    private CommonTopBar topBar;
    private LinearLayout nameLayout;
    private TextView     nameView;
    private LinearLayout placeLayout;
    private TextView     placeView;
    private LinearLayout getAreaLayout;
    private TextView     getAreaView;
    private RecyclerView getAreaRecycler;
    private LinearLayout pushAreaLayout;
    private TextView     pushAreaView;
    private Button       submitButton;

    /**
     * Comes from the "task" extra; its task number scopes both the device query and every
     * submitted request.
     */
    private NewMainTaskBean task;
    /**
     * applySelectedDevices and removeDevice change these entries in place, so the same objects
     * back the grid, the popup and the submitted list.
     */
    private List<DeviceBean> deviceList;

    /**
     * Created once in initDefaultValues and reused; showSelectDialog refills its devices before
     * each show.
     */
    private DeviceChoosePopup deviceSelectDialog;

    @Override
    public void initData(Bundle savedInstanceState) {
        task = (NewMainTaskBean) getIntent().getSerializableExtra("task");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        nameLayout = findViewById(R.id.ll_name);
        nameView = findViewById(R.id.tv_name);
        placeLayout = findViewById(R.id.ll_place);
        placeView = findViewById(R.id.tv_place);
        getAreaLayout = findViewById(R.id.ll_get_area);
        getAreaView = findViewById(R.id.tv_get_area);
        getAreaRecycler = findViewById(R.id.rv_get_area);
        pushAreaLayout = findViewById(R.id.ll_push_area);
        pushAreaView = findViewById(R.id.tv_push_area);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {

            }
        });
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_submit:
                submitDevices();
                break;
        }
    }

    /**
     * Rebuilds the request list on every tap, so a second tap after a failure sends the current
     * selection again.
     */
    private void submitDevices() {
        List<DeviceAddReq> deviceAddReqs = new ArrayList<>();
        deviceAddReqs.clear();

        if (deviceList != null && !deviceList.isEmpty()) {
            for (int i = 0; i < deviceList.size(); i++) {
                DeviceBean device = deviceList.get(i);

                // Devices whose device type is "36" and type is "2" need both an excavate and a
                // fill area; with either still -1 they are left out without a message.
                if ("36".equals(device.getDeviceDeviceType()) && "2".equals(device.getType())) {
                    //设备类型为36且类型为2时，起始区和目标区域必须都选择
                    if (device.getGetArea() !=-1 && device.getPushArea() !=-1) {
                        DeviceAddReq req = new DeviceAddReq();
                        req.setDeviceId(device.getDeviceId());
                        // getType must hold an integer string, otherwise Integer.valueOf throws
                        // NumberFormatException here.
                        req.setDeviceType(Integer.valueOf(device.getType()));
                        req.setExcavateAreaId(device.getGetArea());
                        req.setFillAreaId(device.getPushArea());
                        req.setTaskOdd(task.getTaskOdd());
                        deviceAddReqs.add(req);
                    }
                }else {
                    // Every other device needs exactly one area set: e.g. getArea 1 with pushArea
                    // -1 yields one request with excavateAreaId 1 and no fill area, while both set
                    // or both -1 yields nothing for that device.
                    if (device.getGetArea() !=-1 && device.getPushArea() ==-1) {
                        DeviceAddReq req = new DeviceAddReq();
                        req.setDeviceId(device.getDeviceId());
                        req.setDeviceType(Integer.valueOf(device.getType()));
                        req.setExcavateAreaId(device.getGetArea());
                        req.setTaskOdd(task.getTaskOdd());
                        deviceAddReqs.add(req);
                    }

                    if (device.getPushArea() !=-1 && device.getGetArea() ==-1) {
                        DeviceAddReq req = new DeviceAddReq();
                        req.setDeviceId(device.getDeviceId());
                        req.setDeviceType(Integer.valueOf(device.getType()));
                        req.setFillAreaId(device.getPushArea());
                        req.setTaskOdd(task.getTaskOdd());
                        deviceAddReqs.add(req);
                    }
                }
            }
        }

        // If no device qualified, a toast asks for a selection and nothing is sent.
        if (deviceAddReqs.isEmpty()){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_a_vehicle_or_equipmen));
            return;
        }

        JSONObject obj = ToolUtils.newJsonObject();
        // The body is a single "list" array of the requests; the reply is handled under
        // Insert_Earthwork_TaskToOwner in onDataSuccess.
        ToolUtils.putJsonArray(obj, "list", ToolUtils.toJsonArray(deviceAddReqs));
        sendRequest(URLManager.Insert_Earthwork_TaskToOwner, obj);
        showDefaultLoading();
    }

    @Override
    protected void initDefaultValues() {
        // Needs task set and the header views bound, since it writes task fields into them.
        nameView.setText(task.getTaskName());
        // The stump range is shown only when both stumps parse as integers; otherwise the
        // exception is swallowed and the place text stays as laid out.
        try {
            int start = Integer.valueOf(task.getBeginStump());
            int end = Integer.valueOf(task.getEndStump());

            placeView.setText(NumberUtils.formatStumpRange("K", task.getBeginStump(), task.getEndStump()));
        }catch (Exception e) {

        }

        deviceSelectDialog = new DeviceChoosePopup(this);
        // Choices made in the popup come back through applySelectedDevices.
        deviceSelectDialog.setListener(new DeviceChoosePopup.DeviceChooseListener() {
            @Override
            public void onChosen(List<DeviceBean> selected) {
                applySelectedDevices(selected);
            }
        });

        loadDevices();
    }

    private void loadDevices() {
        JSONObject obj = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(obj, "taskOdd", task.getTaskOdd());
        sendRequest(URLManager.Get_Device_ByDeviceType, obj);
        showDefaultLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        if (http.getAction() == URLManager.Get_Device_ByDeviceType.action) {
            dismissLoading();

            // deviceList is replaced as a whole, dropping any earlier selection flags.
            deviceList = JsonFormat.decodeArrayData(result.getData(), DeviceBean.class);
            // An empty or undecodable result disables submit; refreshSelectedDevices then returns
            // early, so the grid is left without even the add tile.
            if (deviceList == null || deviceList.isEmpty()) {
                submitButton.setEnabled(false);
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_equipment_or_vehicle_is_available));
            }

            refreshSelectedDevices();
        }else if (http.getAction() == URLManager.Insert_Earthwork_TaskToOwner.action) {
            InsertOk model = JsonFormat.decodeData(result.getData(), InsertOk.class);
            // An undecodable insert reply leaves the screen open with no toast.
            if (model == null) { return; }

            ToastHelper.showToast(model.getInfo());
            // Closing returns to the previous screen; the arrange screen reloads its lists in
            // onResume.
            finish();

        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    /**
     * Marks each chosen device by setting getArea to 1 on the matching deviceList entry; a match
     * needs equal type strings and equal device ids, so the same id under another type stays
     * unmarked.
     */
    private void applySelectedDevices(List<DeviceBean> selected) {
        for (int i = 0; i < selected.size(); i++) {
            for (int j = 0; j < deviceList.size(); j++) {
                if (selected.get(i).getType().equals(deviceList.get(j).getType())) {
                    if (selected.get(i).getDeviceId() == deviceList.get(j).getDeviceId()) {
                        deviceList.get(j).setGetArea(1);
                    }
                }
            }
        }

        refreshSelectedDevices();
    }

    /**
     * Sets the flag back to -1 on every entry with the same type and id, which moves it from the
     * grid back into the popup's pool.
     */
    private void removeDevice(DeviceBean device) {
        for (int i = 0; i < deviceList.size(); i++) {
            if (device.getType().equals(deviceList.get(i).getType())) {
                if (device.getDeviceId() == deviceList.get(i).getDeviceId()) {
                    deviceList.get(i).setGetArea(-1);
                }
            }
        }

        refreshSelectedDevices();
    }

    /**
     * Runs after every change to the flags and rebuilds the grid with a new adapter each time.
     */
    private void refreshSelectedDevices() {
        if (deviceList == null || deviceList.isEmpty()) {
            return;
        }

        List<DeviceBean> publicData = new ArrayList<>();
        for (int i = 0; i < deviceList.size(); i++) {
            if (deviceList.get(i).getGetArea() != -1) {
                publicData.add(deviceList.get(i));
            }
        }

        // A blank DeviceBean marked with addType true is appended last, so the add tile sits after
        // every selected device.
        DeviceBean addModel = new DeviceBean();
        addModel.setAddType(true);
        publicData.add(addModel);

        // Four columns: e.g. three selected devices plus the add tile fill exactly one row.
        getAreaRecycler.setLayoutManager(new GridLayoutManager(this, 4));
        DeviceAdapter adapter = new DeviceAdapter();
        adapter.setDevices(publicData);
        getAreaRecycler.setAdapter(adapter);
        adapter.setOnItemClickListener(new DeviceAdapter.OnItemClickListener() {
            @Override
            public void onDeviceClick(DeviceBean device) {
                removeDevice(device);
            }

            @Override
            public void onAddClick() {
                showSelectDialog();
            }
        });
    }

    private void showSelectDialog() {
        // The popup lists only unselected devices, those whose getArea is still -1.
        List<DeviceBean> dialogData = new ArrayList<>();
        for (int i = 0;i < deviceList.size(); i++) {
            if (deviceList.get(i).getGetArea() == -1) {
                dialogData.add(deviceList.get(i));
            }
        }

        // When every device is already selected, a toast is shown instead of the popup.
        if (dialogData.isEmpty()) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_vehicles_or_equipment_available));
            return;
        }

        deviceSelectDialog.setDevices(dialogData);
        deviceSelectDialog.show();

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_temp_mual_device;
    }

    @Override
    public void handleNetworkChange(int netState, boolean connect) {

    }
}
