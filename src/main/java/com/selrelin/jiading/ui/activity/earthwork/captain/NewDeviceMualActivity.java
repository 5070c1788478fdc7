/*
 * Lets a user assign a task's devices to a get area and a push area, then submits those
 * assignments. After the views are bound, initDefaultValues builds the pickers and starts a
 * request chain: get areas (action 1000), then push areas (action 1001), then devices. Each step
 * starts only when the previous one returned a non-empty list. Per-device choices live in the
 * shared devices list as area ids, with -1 meaning unassigned. Every change rebuilds both grids
 * from that list, and the submit button turns the assignments into DeviceAddReq items.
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
import com.selrelin.jiading.model.earthwork.TaskAreaBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.earthwork.area.DeviceAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ConfirmNoTitleDialog;
import com.selrelin.jiading.widget.dialog.DeviceChooseDialog;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NewDeviceMualActivity extends BaseActivity implements View.OnClickListener {
    /**
     * deviceDeviceType value that, together with type "2", marks a device holding both a get area
     * and a push area. clearGetArea compares against the same literal "36" directly, so both
     * places must change together.
     */
    private final String earthworkDeviceType = "36";

    private CommonTopBar topBar;
    private LinearLayout nameLayout;
    private TextView nameText;
    private LinearLayout placeLayout;
    private TextView placeText;
    private LinearLayout getAreaLayout;
    private TextView getAreaText;
    private RecyclerView getAreaList;
    private LinearLayout pushAreaLayout;
    private TextView pushAreaText;
    private RecyclerView pushAreaList;
    private Button submitButton;

    /**
     * Taken from the intent extra. Every request and submitDevices read its taskOdd, so the screen
     * needs this extra to work.
     */
    private NewMainTaskBean task;
    private List<TaskAreaBean> getAreas;
    private List<TaskAreaBean> pushAreas;
    private PickerDialog<TaskAreaBean> getAreaPicker;
    private PickerDialog<TaskAreaBean> pushAreaPicker;
    /**
     * Currently selected areas. Each starts as the first item of its loaded list, and the device
     * grids filter by their area ids.
     */
    private TaskAreaBean getArea;
    private TaskAreaBean pushArea;
    /**
     * Server device list and the single source of assignment state. getArea and pushArea hold an
     * area id, or -1 when unassigned.
     */
    private List<DeviceBean> devices;
    private DeviceChooseDialog getDeviceDialog;
    private DeviceChooseDialog pushDeviceDialog;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_mual_device;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        task = (NewMainTaskBean) getIntent().getSerializableExtra("task");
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
        getAreaList = findViewById(R.id.rv_get_area);
        pushAreaLayout = findViewById(R.id.ll_push_area);
        pushAreaText = findViewById(R.id.tv_push_area);
        pushAreaList = findViewById(R.id.rv_push_area);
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
        pushAreaText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // A picker opens only after its area list has loaded non-empty. selectItem pre-selects the
        // entry whose name is currently shown, so reopening starts on the current area.
        switch (v.getId()) {
            case R.id.tv_get_area:
                //弹出可获取土区
                if (getAreas == null || getAreas.isEmpty()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.not_obtain_the_cut_area));
                } else {
                    getAreaPicker.show();
                    getAreaPicker.selectItem(getAreaText.getText().toString());
                }
                break;
            case R.id.tv_push_area:
                //弹出可填土区
                if (pushAreas == null || pushAreas.isEmpty()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.not_obtain_the_full_area));
                } else {
                    pushAreaPicker.show();
                    pushAreaPicker.selectItem(pushAreaText.getText().toString());
                }
                break;
            case R.id.btn_submit:
                //完成
                ConfirmNoTitleDialog infoDialog = new ConfirmNoTitleDialog(NewDeviceMualActivity.this, ToolUtils.getStringRes(getBaseContext(), R.string.confirm_the_submission_of_the_current_selection));
                infoDialog.show();
                infoDialog.setListener(new ConfirmNoTitleDialog.ConfirmCallback() {
                    @Override
                    public void doConfirm() {
                        submitDevices();

                    }

                    @Override
                    public void doCancel() {

                    }
                });

                break;
        }
    }

    /**
     * Builds one request per assigned device. A device is a dual device when isMualVehicle is
     * true: type "2" and earthworkDeviceType. A dual device is sent only when both areas are set,
     * and it carries both ids. Any other device is sent when exactly one area is set, carrying
     * just that id. Example: a type "1" device with getArea 7 and pushArea -1 yields
     * excavateAreaId 7 with no fill id. A non-dual device with both areas set adds nothing.
     */
    private void submitDevices() {
        List<DeviceAddReq> referenceDevice = new ArrayList<>();
        referenceDevice.clear();
        if (devices != null && !devices.isEmpty()) {
            for (int i = 0; i < devices.size(); i++) {
                DeviceBean device = devices.get(i);
                if (earthworkDeviceType.equals(device.getDeviceDeviceType()) && "2".equals(device.getType())) {
                    if (device.getGetArea() != -1 && device.getPushArea() != -1) {
                        DeviceAddReq d = new DeviceAddReq();
                        d.setDeviceId(device.getDeviceId());
                        // The type string is parsed here, so a non-numeric type throws
                        // NumberFormatException and aborts the submit.
                        d.setDeviceType(Integer.valueOf(device.getType()));
                        d.setExcavateAreaId(device.getGetArea());
                        d.setFillAreaId(device.getPushArea());
                        d.setTaskOdd(task.getTaskOdd());
                        referenceDevice.add(d);
                    }
                } else {
                    if (device.getGetArea() != -1 && device.getPushArea() == -1) {
                        DeviceAddReq d = new DeviceAddReq();
                        d.setDeviceId(device.getDeviceId());
                        d.setDeviceType(Integer.valueOf(device.getType()));
                        d.setExcavateAreaId(device.getGetArea());
                        d.setTaskOdd(task.getTaskOdd());
                        referenceDevice.add(d);
                    }
                    if (device.getPushArea() != -1 && device.getGetArea() == -1) {
                        DeviceAddReq d = new DeviceAddReq();
                        d.setDeviceId(device.getDeviceId());
                        d.setDeviceType(Integer.valueOf(device.getType()));
                        d.setFillAreaId(device.getPushArea());
                        d.setTaskOdd(task.getTaskOdd());
                        referenceDevice.add(d);
                    }
                }
            }
        }

        // With nothing assigned, the user is prompted and no request is sent.
        if (referenceDevice.isEmpty()) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_a_vehicle_or_equipmen));
        } else {
            JSONObject params = ToolUtils.newJsonObject();
            // Body is a JSON object whose "list" key holds the serialized DeviceAddReq array.
            ToolUtils.putJsonArray(params, "list", ToolUtils.toJsonArray(referenceDevice));

            // The reply is matched in onDataSuccess by this URL's action. On success the screen
            // closes.
            sendRequest(URLManager.Insert_Earthwork_TaskToOwner, params);
            showDefaultLoading();

        }
    }

    @Override
    protected void initDefaultValues() {
        nameText.setText(task.getTaskName());
        // The parsed floats are thrown away because the parse only validates. A non-numeric or
        // null stump ends up in the catch, and the place text then keeps its layout value.
        try {
            // only show the range when both stumps are numeric
            Float.valueOf(task.getBeginStump());
            Float.valueOf(task.getEndStump());
            placeText.setText(NumberUtils.formatRange("K", task.getBeginStump(), task.getEndStump()));
        } catch (Exception ex) {
            //ignore
        }
        getAreaPicker = new PickerDialog<>(this);
        getAreaPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<TaskAreaBean>() {
            @Override
            public void onConfirm(PickerDialog dialog, TaskAreaBean area) {
                dialog.dismiss();
                // Switching the get area changes which devices the get grid shows, so both grids
                // are rebuilt from devices.
                getArea = area;
                getAreaText.setText(area.getSourceAreaName());
                refreshGetList();
                refreshPushList();
            }

            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }
        });
        pushAreaPicker = new PickerDialog<>(this);
        pushAreaPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<TaskAreaBean>() {
            @Override
            public void onConfirm(PickerDialog dialog, TaskAreaBean area) {
                dialog.dismiss();
                // Same as the get picker, but for pushArea.
                pushArea = area;
                pushAreaText.setText(area.getSourceAreaName());
                refreshPushList();
                refreshGetList();
            }

            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }
        });
        getDeviceDialog = new DeviceChooseDialog(this);
        getDeviceDialog.setSelectListener(new DeviceChooseDialog.SelectListener() {
            @Override
            public void onSelected(List<DeviceBean> devices) {
                // The dialog returns the devices the user ticked. applyGetArea stamps the current
                // getArea id onto the matching entries in devices.
                applyGetArea(devices);
            }
        });
        pushDeviceDialog = new DeviceChooseDialog(this);
        pushDeviceDialog.setSelectListener(new DeviceChooseDialog.SelectListener() {
            @Override
            public void onSelected(List<DeviceBean> devices) {
                applyPushArea(devices);
            }
        });
        // Only the first request is sent here. The push-area and device requests are sent from
        // onDataSuccess as each reply arrives.
        requestGetAreas();
    }

    private void requestDevices() {
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(params, "taskOdd", task.getTaskOdd());
        // Last link of the chain. Its reply is matched by the URL's own action rather than a
        // custom what code.
        sendRequest(URLManager.Get_Device_ByDeviceType, params);
        showDefaultLoading();
    }

    private void requestPushAreas() {
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(params, "taskOdd", task.getTaskOdd());
        // areaType 2 goes with what code 1001, whose reply fills pushAreas.
        ToolUtils.putJsonInt(params, "areaType", 2);
        sendRequestWithWhat(1001, URLManager.Get_Earthwork_BorrowArea, params);
        showDefaultLoading();
    }

    private void requestGetAreas() {
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(params, "taskOdd", task.getTaskOdd());
        // areaType 1 goes with what code 1000, whose reply fills getAreas.
        ToolUtils.putJsonInt(params, "areaType", 1);
        sendRequestWithWhat(1000, URLManager.Get_Earthwork_BorrowArea, params);
        showDefaultLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult data) {
        // 1000 and 1001 are the what codes passed to sendRequestWithWhat. If decoding returns
        // null, an error toast shows and the chain stops. An empty list also stops the chain
        // without a message, so no later request is sent and the grids stay empty.
        if (1000 == request.getAction()) {
            dismissLoading();
            getAreas = JsonFormat.decodeArrayData(data.getData(), TaskAreaBean.class);
            if (getAreas == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            if (getAreas != null && !getAreas.isEmpty()) {
                // The first area is selected by default so that refreshGetList has a non-null
                // getArea once devices arrive.
                getArea = getAreas.get(0);
                getAreaText.setText(getArea.getSourceAreaName());
                getAreaPicker.setObjectItems(getAreas);
                requestPushAreas();
            }
            return;
        }
        if (1001 == request.getAction()) {
            dismissLoading();
            pushAreas = JsonFormat.decodeArrayData(data.getData(), TaskAreaBean.class);
            if (pushAreas == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            if (pushAreas != null && !pushAreas.isEmpty()) {
                // Same default as for the get area. This must be set before requestDevices,
                // because refreshPushList reads pushArea.getAreaId().
                pushArea = pushAreas.get(0);
                pushAreaText.setText(pushArea.getSourceAreaName());
                pushAreaPicker.setObjectItems(pushAreas);
                requestDevices();
            }
            return;
        }
        if ((request.getAction() == URLManager.Get_Device_ByDeviceType.action)) {
            dismissLoading();
            devices = JsonFormat.decodeArrayData(data.getData(), DeviceBean.class);
            // With no devices, submit is disabled. Both refresh calls below then return at once,
            // so neither grid is shown.
            if (devices == null || devices.isEmpty()) {
                submitButton.setEnabled(false);
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_equipment_or_vehicle_is_available));
            }
            refreshGetList();
            refreshPushList();
            return;
        }

        if ((request.getAction() == URLManager.Insert_Earthwork_TaskToOwner.action)) {
            // The screen closes only if the reply decodes to an InsertOk. Otherwise it stays open
            // with its selections intact.
            InsertOk info = JsonFormat.decodeData(data.getData(), InsertOk.class);
            if (info == null) {
                return;
            }
            ToastHelper.showToast(info.getInfo());
            finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult data) {
        // Any failed request in the chain stops the chain here, because the next request is sent
        // only from onDataSuccess.
        dismissLoading();
        ToastHelper.showToast(data.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    /**
     * A device is identified by type plus deviceId, so entries that share an id but differ in type
     * are matched separately. Every selected device receives the currently selected getArea id.
     */
    private void applyGetArea(List<DeviceBean> selectedDevices) {
        for (int i = 0; i < selectedDevices.size(); i++) {
            for (int j = 0; j < devices.size(); j++) {
                if (selectedDevices.get(i).getType().equals(devices.get(j).getType())
                        && selectedDevices.get(i).getDeviceId() == devices.get(j).getDeviceId()) {
                    devices.get(j).setGetArea(getArea.getAreaId());
                }
            }
        }
        refreshGetList();
        refreshPushList();
    }

    /**
     * Mirror of applyGetArea, stamping the current pushArea id.
     */
    private void applyPushArea(List<DeviceBean> selectedDevices) {
        for (int i = 0; i < selectedDevices.size(); i++) {
            for (int j = 0; j < devices.size(); j++) {
                if (selectedDevices.get(i).getType().equals(devices.get(j).getType())
                        && selectedDevices.get(i).getDeviceId() == devices.get(j).getDeviceId()) {
                    devices.get(j).setPushArea(pushArea.getAreaId());
                }
            }
        }
        refreshGetList();
        refreshPushList();
    }

    /**
     * Tapping a device in the get grid unassigns it. A dual device also loses its push area,
     * because submitDevices sends it only with both areas and showPushDevicePicker offers it only
     * once it has a get area.
     */
    private void clearGetArea(DeviceBean device) {
        for (int j = 0; j < devices.size(); j++) {
            if (device.getType().equals(devices.get(j).getType())
                    && device.getDeviceId() == devices.get(j).getDeviceId()) {
                devices.get(j).setGetArea(-1);
                if ("2".equals(devices.get(j).getType()) && "36".equals(devices.get(j).getDeviceDeviceType())) {
                    devices.get(j).setPushArea(-1);
                }
            }
        }
        refreshGetList();
        refreshPushList();
    }

    /**
     * Only the push area is cleared, so a dual device stays in the get grid. It is left out of the
     * submit until a push area is set again.
     */
    private void clearPushArea(DeviceBean device) {
        for (int j = 0; j < devices.size(); j++) {
            if (device.getType().equals(devices.get(j).getType())
                    && device.getDeviceId() == devices.get(j).getDeviceId()) {
                devices.get(j).setPushArea(-1);
            }
        }
        refreshGetList();
        refreshPushList();
    }

    /**
     * Rebuilds the push grid from devices on every change, with a new adapter and a 4-column
     * layout. It shows devices whose pushArea equals the selected area id, except type "1" / "5",
     * and appends a placeholder whose addType is true as the last cell. Example: pushArea id 9 and
     * devices A (dual, push 9) and B (type "1"/"5", push 9) give [A, plus].
     */
    private void refreshPushList() {
        if (devices == null || devices.isEmpty()) {
            return;
        }
        List<DeviceBean> showDevices = new ArrayList<>();
        for (int j = 0; j < devices.size(); j++) {
            if (devices.get(j).getPushArea() == pushArea.getAreaId()) {
                if (!isSelectableForPush(devices.get(j))) {
                    continue;
                }
                showDevices.add(devices.get(j));
            }
        }
        DeviceBean plus = new DeviceBean();
        plus.setAddType(true);
        showDevices.add(plus);
        pushAreaList.setLayoutManager(new GridLayoutManager(this, 4));
        DeviceAdapter adapter = new DeviceAdapter();
        adapter.setDevices(showDevices);
        pushAreaList.setAdapter(adapter);
        adapter.setOnItemClickListener(new DeviceAdapter.OnItemClickListener() {
            @Override
            public void onDeviceClick(DeviceBean device) {
                clearPushArea(device);
            }

            @Override
            public void onAddClick() {
                showPushDevicePicker();
            }
        });
    }

    /**
     * Candidates are devices with no push area that pass isSelectableForPush. A dual device is
     * offered only once it already has a get area, so the get area must be chosen first.
     */
    private void showPushDevicePicker() {
        List<DeviceBean> selectableDevices = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            DeviceBean device = devices.get(i);
            if (device.getPushArea() == -1 && isSelectableForPush(device)) {
                if (isMualVehicle(device)) {
                    if (device.getGetArea() != -1) {
                        selectableDevices.add(device);
                    }
                } else {
                    selectableDevices.add(device);
                }
            }
        }
        if (selectableDevices.isEmpty()) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_vehicles_or_equipment_available));
            return;
        }
        pushDeviceDialog.setDevices(selectableDevices);
        pushDeviceDialog.show();
    }

    /**
     * Type "1" with deviceDeviceType "5" never appears on the push side. Every other device can be
     * pushed.
     */
    private boolean isSelectableForPush(DeviceBean device) {
        return !("1".equals(device.getType()) && "5".equals(device.getDeviceDeviceType()));
    }

    /**
     * Same test that submitDevices uses to require both areas.
     */
    private boolean isMualVehicle(DeviceBean device) {
        return "2".equals(device.getType()) && earthworkDeviceType.equals(device.getDeviceDeviceType());
    }

    /**
     * Same rebuild as refreshPushList, but filtered by getArea and isEligibleDevice. Only type "1"
     * / "5" devices and dual devices can appear here.
     */
    private void refreshGetList() {
        if (devices == null || devices.isEmpty()) {
            return;
        }
        List<DeviceBean> showDevices = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getGetArea() == getArea.getAreaId()) {
                if (!isEligibleDevice(devices.get(i))) {
                    continue;
                }
                showDevices.add(devices.get(i));
            }
        }
        DeviceBean plus = new DeviceBean();
        plus.setAddType(true);
        showDevices.add(plus);
        getAreaList.setLayoutManager(new GridLayoutManager(this, 4));
        DeviceAdapter adapter = new DeviceAdapter();
        adapter.setDevices(showDevices);
        getAreaList.setAdapter(adapter);
        adapter.setOnItemClickListener(new DeviceAdapter.OnItemClickListener() {
            @Override
            public void onDeviceClick(DeviceBean device) {
                clearGetArea(device);
            }

            @Override
            public void onAddClick() {
                showGetDevicePicker();
            }
        });
    }

    /**
     * Offers only eligible devices that have no get area yet. If none remain, a toast shows
     * instead of the dialog.
     */
    private void showGetDevicePicker() {
        List<DeviceBean> selectableDevices = new ArrayList<>();
        for (int i = 0; i < devices.size(); i++) {
            if (devices.get(i).getGetArea() == -1 && isEligibleDevice(devices.get(i))) {
                selectableDevices.add(devices.get(i));
            }
        }
        if (selectableDevices.isEmpty()) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_vehicles_or_equipment_available));
            return;
        }
        getDeviceDialog.setDevices(selectableDevices);
        getDeviceDialog.show();
    }

    /**
     * Get side accepts exactly two kinds: type "1" with "5", and type "2" with
     * earthworkDeviceType.
     */
    private boolean isEligibleDevice(DeviceBean device) {
        return ("1".equals(device.getType()) && "5".equals(device.getDeviceDeviceType()))
                || ("2".equals(device.getType()) && earthworkDeviceType.equals(device.getDeviceDeviceType()));
    }

    /**
     * Network changes are ignored on this screen.
     */
    @Override
    public void handleNetworkChange(int netMobile, boolean available) {

    }

    /**
     * Back closes without submitting. Assignments exist only in devices, so they are lost.
     */
    @Override
    public void handleBackPress() {
        finish();
    }
}
