/*
 * Shows and edits which machines of one category are assigned to each work point of a work order,
 * where a work point is a start/end area pair with its device list. Opening data (order,
 * already-arranged devices, category and edit mode) comes from the launching intent;
 * initDefaultValues then fetches arranged devices, available devices and three kinds of area
 * points, and onDataSuccess routes each response by its action code into fields. Arranged devices
 * are grouped by start and end point into work points, each given three placeholder slots, and
 * handed to a freshly built WorkPointAdapter. Adapter callbacks open area pickers or child screens
 * for adding, closing and deleting devices, whose results are merged back in onActivityResult.
 * submit splits each work point's real devices into new and already-arranged sets and sends up to
 * two requests, finishing only when all sent ones succeed.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.AddTunnelDevice;
import com.selrelin.jiading.model.tunnel.TunnelDeviceBean;
import com.selrelin.jiading.model.tunnel.TunnelManageOrderBean;
import com.selrelin.jiading.model.tunnel.TunnelPointBean;
import com.selrelin.jiading.model.tunnel.TunnelWorkPointBean;
import com.selrelin.jiading.model.tunnel.UpdateTunnelDevice;
import com.selrelin.jiading.ui.adapter.tunnel.WorkPointAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Handles clicks for both the add-work-point row and the submit button through onClick, and keeps
 * the whole edit session in memory until submit sends it.
 */
public class TunnelMaulDeviceActivity extends BaseActivity implements View.OnClickListener {
    /** 工单 **/
    private TunnelManageOrderBean task;
    /** 车辆列表(已经安排的车辆) **/
    private List<TunnelDeviceBean> devices;
    /** 类别 0:渣车，1:挖掘机，2:其它设备 **/
    private int type;
    /** 作业单元列表 **/
    private List<TunnelWorkPointBean> workPoints;
    /** 作业点车辆列表 **/
    private RecyclerView recyclerView;
    /** 作业点列表适配器 **/
    private WorkPointAdapter adapter;
    /** 作业点起点 **/
    private List<TunnelPointBean> startPoints;
    /** 作业点终点 **/
    private List<TunnelPointBean> terminusPoints;
    /** 作业点里程 **/
    private List<TunnelPointBean> middlePoints;
    /** 作业点选择窗口 **/
    private PickerDialog startPicker;
    /**
     * Shared by the end picker and the mileage picker; each of those replaces its items and
     * listener before showing, so the last opener decides what a confirm does.
     */
    private PickerDialog endPicker;
    /** 待分配设备列表 **/
    private List<TunnelDeviceBean> availableDevices;

    // 控件
    private CommonTopBar topBar;
    private NestedScrollView scrollView;
    private LinearLayout addPointLayout;
    private Button submitButton;

    // 作业设备类型
    private String typeCode;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_mual_device;
    }

    @Override
    public void initData(Bundle bundle) {
        // The passed device list only decides the initial edit mode in initDefaultValues; it is
        // replaced by the server response for the arranged devices.
        task = (TunnelManageOrderBean) getIntent().getSerializableExtra("task");
        devices = (List<TunnelDeviceBean>) getIntent().getSerializableExtra("list");
        type = getIntent().getIntExtra("type", 0);
        // Only used when type is 2, as the machine type code for both device requests.
        typeCode = getIntent().getStringExtra("typeCode");
        isAdd = getIntent().getBooleanExtra("isAdd", true);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        scrollView = findViewById(R.id.nest_view);
        addPointLayout = findViewById(R.id.ll_add_point);
        submitButton = findViewById(R.id.btn_submit);
        recyclerView = findViewById(R.id.rv_list);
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
                // The right title text doubles as the mode flag: showing the edit string means the
                // screen is read-only, so a click enters edit mode and changes the title to
                // cancel, and the next click reverts it.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.the_editor).equals(topBar.getRightTitle())) {
                    topBar.setRightTitle(ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
                    adapter.setEditable(true);
                    addPointLayout.setVisibility(View.VISIBLE);
                    submitButton.setVisibility(View.VISIBLE);
                } else {
                    topBar.setRightTitle(ToolUtils.getStringRes(getBaseContext(), R.string.the_editor));
                    adapter.setEditable(false);
                    addPointLayout.setVisibility(View.GONE);
                    submitButton.setVisibility(View.GONE);
                }
            }
        });
        // One listener serves both views; onClick tells them apart by view id.
        addPointLayout.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // With no arranged devices the screen starts editable: the toggle title is blanked and the
        // add-point row is visible, which setupAdapter later reads as the editable state.
        if (devices == null || devices.isEmpty()) {
            // 可编辑状态
            topBar.setRightTitle("");
            addPointLayout.setVisibility(View.VISIBLE);
        } else {
            // 不可编辑状态
            topBar.setRightTitle(ToolUtils.getStringRes(getBaseContext(), R.string.the_editor));
            submitButton.setVisibility(View.GONE);
        }
        // Any type other than 0 or 1 falls into the third title.
        if (type == 0) {
            topBar.setTitle("作业点设备(运渣车)");
        } else if (type == 1) {
            topBar.setTitle("作业点设备(挖掘机)");
        } else {
            topBar.setTitle("作业点设备(其它设备)");
        }
        // 初始化作业点列表
        workPoints = new ArrayList<TunnelWorkPointBean>();
        // Also triggers the available-devices request, so both device lists load together.
        requestArrangedDevices(type);
        // 分配起点
        requestTransportAreas(1);
        // 分配终点
        requestTransportAreas(2);
        requestTransportAreas(3);
        // 选择起点
        startPicker = new PickerDialog<TunnelPointBean>(this);
        startPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<TunnelPointBean>() {
            @Override
            public void onConfirm(PickerDialog dialog, TunnelPointBean point) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }
        });
        // 选择终点
        endPicker = new PickerDialog<TunnelPointBean>(this);
        endPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<TunnelPointBean>() {
            @Override
            public void onConfirm(PickerDialog dialog, TunnelPointBean point) {
                dialog.dismiss();
            }

            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    /** 获取待安排的设备 **/
    private void requestAvailableDevices() {
        JSONObject obj = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(obj, "engineeringCode", task.getEngineeringCode());
        // Type 0 sends "YZC", type 1 sends "WJJ" and type 2 sends typeCode; other values send no
        // type code.
        if (type == 0) {
            ToolUtils.putJsonString(obj, "mechanicalTypeCode", "YZC");
        } else if (type == 1) {
            ToolUtils.putJsonString(obj, "mechanicalTypeCode", "WJJ");
        } else if (type == 2) {
            ToolUtils.putJsonString(obj, "mechanicalTypeCode", typeCode);
        }
        // The code is 1110 + type, e.g. type 1 gives 1111, matching the 1110 to 1112 branch in
        // onDataSuccess.
        sendRequestWithWhat(1110+type, URLManager.GetToBeArrangeMechanicalList, obj);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        super.onDataSuccess(http, result);
        // Responses are told apart by action: arranged devices by the list URL's action, area
        // lists by 1011 to 1013, available devices by 1110 to 1112, and submissions by the two
        // submit URL actions.
        if (http.getAction() == URLManager.GetArrangedMechanicalList.action) {
            // 返回车辆
            devices = JsonFormat.decodeArrayData(result.getData(), TunnelDeviceBean.class);
            // A null decode means the data could not be parsed; the format error is shown and the
            // work point list is not rebuilt.
            if (devices == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            if (devices != null) {
                // 刷新作业点列表
                buildWorkPoints();
            }
        } else if (1011 == http.getAction()) {
            startPoints = JsonFormat.decodeArrayData(result.getData(), TunnelPointBean.class);
            if (startPoints == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
        } else if (1012 == http.getAction()) {
            terminusPoints = JsonFormat.decodeArrayData(result.getData(), TunnelPointBean.class);
            if (terminusPoints == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
        } else if (1013 == http.getAction()) {
            middlePoints = JsonFormat.decodeArrayData(result.getData(), TunnelPointBean.class);
            if (middlePoints == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
        } else if ((http.getAction() == (1110)) || (http.getAction() == (1111)) || (http.getAction() == (1112))) {
            availableDevices = JsonFormat.decodeArrayData(result.getData(), TunnelDeviceBean.class);
            if (availableDevices == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
        } else if (http.getAction() == URLManager.AddMechanicalTask.action) {
            // Counts down the submissions started by submit: with both requests sent the first
            // success leaves 1 and returns, the second reaches 0 and finishes. After a failure the
            // counter is -1, so a later success only reaches -2 and the screen stays open.
            if (--pendingSubmits != 0) return;
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.submitted_successfully));
            // Lets the launching screen know the assignment changed.
            setResult(RESULT_OK);
            finish();
        } else if (http.getAction() == URLManager.UpdateMechanicalTaskArranged.action) {
            if (--pendingSubmits != 0) return;
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.submitted_successfully));
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        if (http.getAction() == URLManager.AddMechanicalTask.action
                || http.getAction() == URLManager.UpdateMechanicalTaskArranged.action) {
            // Marks the submission as failed so the other request's success cannot reach zero and
            // close the screen.
            pendingSubmits = -1;
        }
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Runs after every request, success or failure, to hide the loading indicator.
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int netType, boolean available) {

    }

    @Override
    public void handleBackPress() {
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled child screens change nothing, for every request code.
        if (RESULT_OK != resultCode) return;
        // Request code 531 comes from openAddDevices, 530 from openCloseDevices and 532 from
        // openDeleteDevices.
        if (requestCode == 531) {
            // 添加车辆
            List<TunnelDeviceBean> devices = (List<TunnelDeviceBean>) data.getSerializableExtra("list");
            int index = data.getIntExtra("index", -1);
            // The index is the adapter position that was passed to the child screen; -1 is the
            // default when it was not returned.
            if (devices == null || index == -1) return;
            if (availableDevices != null) {
                // 可分配车辆列表，只需要将选择的设备虚增，不用修改状态
                for (int i = 0; i < availableDevices.size(); i++) {
                    for (int j = 0; j < devices.size(); j++) {
                        // Matches by mechanical id, so every available entry with the same id as a
                        // picked device is flagged.
                        if (availableDevices.get(i).getMechanicalId() == devices.get(j).getMechanicalId()) {
                            // The flag only hides the device from the next add screen in
                            // openAddDevices; nothing is sent to the server until submit.
                            availableDevices.get(i).setAddVirtual(true);
                        }
                    }
                }
            }
            if (adapter != null) {
                TunnelWorkPointBean workPoint = adapter.getWorkPoints().get(index);
                // Inserted at the front so the three placeholder slots added by addDefaultDevices
                // stay at the end of the list.
                workPoint.getDeviceList().addAll(0, devices);
                adapter.notifyDataSetChanged();
            }
        } else if (requestCode == 530) {
            // 关闭车辆
            requestArrangedDevices(type);
        } else if (requestCode == 532) {
            // 删除车辆
            List<TunnelDeviceBean> devices = (List<TunnelDeviceBean>) data.getSerializableExtra("list");
            int index = data.getIntExtra("index", -1);
            if (devices == null || index == -1) return;
            if (availableDevices != null) {
                // 可分配车辆列表，只需要将选择的设备虚减，不用修改状态
                for (int i = 0; i < availableDevices.size(); i++) {
                    for (int j = 0; j < devices.size(); j++) {
                        if (availableDevices.get(i).getMechanicalId() == devices.get(j).getMechanicalId()) {
                            // Clearing the flag makes the removed devices selectable again in
                            // openAddDevices.
                            availableDevices.get(i).setAddVirtual(false);
                        }
                    }
                }
            }
            if (adapter != null) {
                TunnelWorkPointBean workPoint = adapter.getWorkPoints().get(index);
                List<TunnelDeviceBean> deviceList = workPoint.getDeviceList();
                // Flags are reset first so only devices returned by the delete screen end up
                // chosen.
                for (TunnelDeviceBean device : deviceList) {
                    device.setChoosed(false);
                }
                for (TunnelDeviceBean device : devices) {
                    for (int i = 0; i < deviceList.size(); i++) {
                        if (deviceList.get(i).getMechanicalId() == device.getMechanicalId()) {
                            deviceList.get(i).setChoosed(true);
                        }
                    }
                }
                // Filtering into a separate list is needed because deviceList is the work point's
                // own list, which is cleared next. Example: [A, B, slot, slot, slot] with B
                // returned becomes [A, slot, slot, slot].
                List<TunnelDeviceBean> unchosen = new ArrayList<>();
                for (TunnelDeviceBean bean : deviceList) {
                    if (!bean.isChoosed()) unchosen.add(bean);
                }
                workPoint.getDeviceList().clear();
                workPoint.getDeviceList().addAll(unchosen);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /** 获取该作业类型已经安排的设备 **/
    private void requestArrangedDevices(int type) {
        JSONObject json = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(json, "engineeringCode", task.getEngineeringCode());
        // An unknown type leaves the code empty.
        String code = "";
        if (type == 0) {
            code = "YZC";
        } else if (type == 1) {
            code = "WJJ";
        } else if (type == 2) {
            code = typeCode;
        }
        ToolUtils.putJsonString(json, "mechanicalTypeCode", code);
        // The same type code is sent under two keys.
        ToolUtils.putJsonString(json, "code", code);
        sendRequest(URLManager.GetArrangedMechanicalList, json);
        requestAvailableDevices();
    }

    /**
     * 分配作业点
     *
     * @param type 1: 分配起点,2: 分配终点,3:分配里程
     */
    private void requestTransportAreas(int type) {
        JSONObject json = ToolUtils.newJsonObject();
        // Start points (1) and end points (2) are category 1 areas told apart by the
        // isStart/isTerminus flags; mileage points (3) are category 2 with both flags 0.
        if (type == 1) {
            ToolUtils.putJsonString(json, "engineeringCode", task.getEngineeringCode());
            ToolUtils.putJsonInt(json, "category", 1);
            ToolUtils.putJsonInt(json, "isStart", 1);
            ToolUtils.putJsonInt(json, "isTerminus", 0);
        } else if (type == 2) {
            ToolUtils.putJsonString(json, "engineeringCode", task.getEngineeringCode());
            ToolUtils.putJsonInt(json, "category", 1);
            ToolUtils.putJsonInt(json, "isStart", 0);
            ToolUtils.putJsonInt(json, "isTerminus", 1);
        } else if (type == 3) {
            // 分配里程
            ToolUtils.putJsonString(json, "engineeringCode", task.getEngineeringCode());
            ToolUtils.putJsonInt(json, "category", 2);
            ToolUtils.putJsonInt(json, "isStart", 0);
            ToolUtils.putJsonInt(json, "isTerminus", 0);
        }
        // 1010 + type yields 1011, 1012 or 1013, the codes onDataSuccess checks.
        sendRequestWithWhat(1010+type, URLManager.GetTransportAreaList, json);
    }

    /** 列表处理 **/
    private void buildWorkPoints() {
        // With nothing arranged, a single empty work point with placeholder slots is offered so
        // the user can start assigning.
        if (devices == null || devices.isEmpty()) {
            // 默认空位
            workPoints.clear();
            TunnelWorkPointBean workPoint = new TunnelWorkPointBean();
            workPoint.setType(type);
            addDefaultDevices(workPoint);
            workPoints.add(workPoint);
        } else {
            // 有车辆信息
            Map<String, List<TunnelDeviceBean>> map = new HashMap<>();
            map.clear();
            // 解析列表:按起终点分组
            for (TunnelDeviceBean bean : devices) {
                // Devices sharing start and end points land in one work point; e.g. start 5 and
                // terminus 9 give key "5_9".
                String key = "" + bean.getStartJobPoint() + "_" + bean.getTerminusJobPoint();
                if (map.get(key) == null) {
                    List<TunnelDeviceBean> list = new ArrayList<>();
                    list.add(bean);
                    map.put(key, list);
                } else {
                    List<TunnelDeviceBean> list = map.get(key);
                    list.add(bean);
                }
            }
            if (workPoints != null) workPoints.clear();
            // HashMap iteration order is unspecified, so work points may not appear in the
            // server's device order.
            for (Map.Entry<String, List<TunnelDeviceBean>> entry : map.entrySet()) {
                TunnelWorkPointBean workPoint = new TunnelWorkPointBean();
                workPoint.getDeviceList().addAll(entry.getValue());
                // Areas come from the group's first device; if reading them throws, the work point
                // is still added without areas and must be picked before submit.
                try {
                    workPoint.setGetArea(entry.getValue().get(0).getStartPointBean());
                    workPoint.setPushArea(entry.getValue().get(0).getEndtPointBean());
                } catch (Exception e) {}
                workPoint.setType(type);
                // Placeholder slots are appended after the real devices of the group.
                addDefaultDevices(workPoint);
                workPoints.add(workPoint);
            }
        }

        // 更新列表
        setupAdapter(workPoints);
    }

    /** 添加三个默认设备位 **/
    private void addDefaultDevices(TunnelWorkPointBean workPoint) {
        // The three slots get mualType 1, 3 and 2 in that order. Because none is 0 they are
        // skipped by submit and by the delete and close filters, which only take mualType 0
        // devices.
        TunnelDeviceBean bean1 = new TunnelDeviceBean();
        bean1.setMualType(1);
        TunnelDeviceBean bean2 = new TunnelDeviceBean();
        bean2.setMualType(3);
        TunnelDeviceBean bean3 = new TunnelDeviceBean();
        bean3.setMualType(2);
        workPoint.getDeviceList().add(bean1);
        workPoint.getDeviceList().add(bean2);
        workPoint.getDeviceList().add(bean3);
    }

    private boolean isAdd = true;

    /** 待完成的提交请求数 **/
    private int pendingSubmits;

    /** 配置适配器 **/
    private void setupAdapter(List<TunnelWorkPointBean> list) {
        // A new adapter is built on every rebuild, so state held by the previous adapter is
        // dropped.
        adapter = new WorkPointAdapter(this);
        // Editability follows the add-point row's visibility, which the edit toggle and
        // initDefaultValues keep in step with the mode.
        if (addPointLayout.getVisibility() == View.VISIBLE) {
            // 可编辑状态
            adapter.setEditable(true);
        } else {
            // 不可编辑状态
            adapter.setEditable(false);
        }
        // An empty arranged list forces the editable state whatever the row shows.
        if (devices == null || devices.isEmpty()) {
            // 无车辆信息，可编辑状态
            adapter.setEditable(true);
        }
        adapter.setWorkPoints(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // setupAdapter runs again after each reload, so the old divider is removed to keep
        // dividers from stacking.
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);

        // Callback names don't match what they trigger here: selected opens the add screen, added
        // opens the close screen, changed opens the delete screen, tapped picks the start point
        // and deleted picks the end or mileage point.
        adapter.setOnItemClickListener(new WorkPointAdapter.WorkPointListener() {
            @Override
            public void onPointSelected(int index, TunnelWorkPointBean bean) {
                // 添加车辆
                openAddDevices(index, bean);
            }

            @Override
            public void onPointAdded(TunnelWorkPointBean bean) {
                // 关闭车辆
                openCloseDevices(bean);
            }

            @Override
            public void onPointChanged(int index, TunnelWorkPointBean bean) {
                // 删除车辆
                openDeleteDevices(index, bean);
            }

            @Override
            public void onPointTapped(TunnelWorkPointBean bean) {
                // 设置起点位置
                showStartPicker(bean);
            }

            @Override
            public void onPointDeleted(TunnelWorkPointBean bean) {
                // 设置终点位置
                if (bean.getType() == 0) {
                    // Type 0 work points pick a separate end point; other types pick one mileage
                    // point that becomes both start and end.
                    showEndPicker(bean);
                } else {
                    showMiddlePicker(bean);
                }
            }
        });
    }

    /** 选择作业终点 **/
    private void showEndPicker(TunnelWorkPointBean workPoint) {
        // The terminus list stays null until the 1012 response arrives, and an empty response is
        // treated the same way.
        if (terminusPoints == null || terminusPoints.isEmpty()) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_operation_points_were_obtained));
            return;
        }
        endPicker.setObjectItems(terminusPoints);
        endPicker.show();
        if (workPoint.getType() == 0) {
            endPicker.setCenterText(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_destination));
        } else if (workPoint.getType() == 1) {
            endPicker.setCenterText(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_a_dig_site));
        } else {
            endPicker.setCenterText(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_an_assignment_site));
        }
        // Pre-selects the current end point by name so the picker opens on it.
        if (workPoint.getPushArea() != null) {
            // 已选择作业终点，回显
            endPicker.selectItem(workPoint.getPushArea().getPointName());
        }
        // A new listener per call captures this workPoint, replacing the previous one on the
        // shared picker.
        endPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<TunnelPointBean>() {
            @Override
            public void onConfirm(PickerDialog dialog, TunnelPointBean point) {
                endPicker.dismiss();
                if (point == null) return;
                // This picker is opened only for type 0 work points (see onPointDeleted), and only
                // that type stores a new end point.
                if (workPoint.getType() == 0) {
                    // 判断起终点是否为同一点
                    if (workPoint.getGetArea() != null) {
                        // Start and end may not be the same point; ids are compared.
                        if (workPoint.getGetArea().getId() == point.getId()) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_beginning_and_the_end_cannot_be_the_same));
                        } else if (isGetAreaDuplicate(workPoint, point)) {
                            ToastHelper.showToast("已有相同作业点，请重新选择");
                        } else {
                            workPoint.setPushArea(point);
                        }
                    } else {
                        workPoint.setPushArea(point);
                    }
                }
                if (adapter != null) adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel(PickerDialog dialog) {
            }
        });
    }

    /** 选择作业点里程位置 **/
    private void showMiddlePicker(TunnelWorkPointBean workPoint) {
        if (middlePoints == null || middlePoints.isEmpty()) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_operation_points_were_obtained));
            return;
        }
        endPicker.setObjectItems(middlePoints);
        endPicker.show();
        if (workPoint.getType() == 0) {
            endPicker.setCenterText(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_destination));
        } else if (workPoint.getType() == 1) {
            endPicker.setCenterText(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_a_dig_site));
        } else {
            endPicker.setCenterText(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_an_assignment_site));
        }
        if (workPoint.getPushArea() != null) {
            // 已选择作业点里程，回显
            endPicker.selectItem(workPoint.getPushArea().getPointName());
        }
        endPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<TunnelPointBean>() {
            @Override
            public void onConfirm(PickerDialog dialog, TunnelPointBean point) {
                endPicker.dismiss();
                if (point == null) return;
                // Re-confirming the point this work point already uses for both ends counts as
                // unchanged, otherwise isPointPaired would find this work point itself and reject
                // it.
                boolean unchanged = workPoint.getGetArea() != null && workPoint.getPushArea() != null
                        && workPoint.getGetArea().getId() == point.getId() && workPoint.getPushArea().getId() == point.getId();
                if (!unchanged && isPointPaired(point)) {
                    ToastHelper.showToast("已有相同作业点，请重新选择");
                } else {
                    // A mileage point is stored as both start and end, giving pairs like "4_4".
                    workPoint.setGetArea(point);
                    workPoint.setPushArea(point);
                }
                if (adapter != null) adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel(PickerDialog dialog) {
            }
        });
    }

    /** 选择作业起点 **/
    private void showStartPicker(TunnelWorkPointBean workPoint) {
        // startPoints is filled by the 1011 response; until then nothing can be picked.
        if (startPoints == null || startPoints.isEmpty()) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_dig_points_were_obtained));
            return;
        }
        startPicker.setObjectItems(startPoints);
        startPicker.show();
        if (workPoint.getType() == 0) {
            startPicker.setCenterText(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_starting_point));
        } else if (workPoint.getType() == 1) {
            startPicker.setCenterText(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_a_dig_site));
        } else {
            startPicker.setCenterText(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_an_assignment_site));
        }
        if (workPoint.getGetArea() != null) {
            // 已选择作业起点，回显
            startPicker.selectItem(workPoint.getGetArea().getPointName());
        }
        startPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<TunnelPointBean>() {
            @Override
            public void onConfirm(PickerDialog dialog, TunnelPointBean point) {
                startPicker.dismiss();
                if (point == null) return;
                // Only type 0 keeps distinct start and end points; the other types store the
                // picked point as both.
                if (workPoint.getType() == 0) {
                    // 判断起终点是否为同一点
                    if (workPoint.getPushArea() != null) {
                        // Same rule as in showEndPicker: the picked start must differ from the
                        // current end and must not form an existing pair.
                        if (workPoint.getPushArea().getId() == point.getId()) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_beginning_and_the_end_cannot_be_the_same));
                        } else if (isPushAreaDuplicate(workPoint, point)) {
                            ToastHelper.showToast("已有相同作业点，请重新选择");
                        } else {
                            workPoint.setGetArea(point);
                        }
                    } else {
                        workPoint.setGetArea(point);
                    }
                } else {
                    workPoint.setGetArea(point);
                    workPoint.setPushArea(point);
                }
                if (adapter != null) adapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel(PickerDialog dialog) {
            }
        });
    }

    /** 判断新起点与当前终点组成的作业点是否已存在 **/
    private boolean isPushAreaDuplicate(TunnelWorkPointBean workPoint, TunnelPointBean point) {
        if (adapter != null) {
            // Requires workPoint to have an end point; the only caller checks that first. The
            // search covers every work point with both areas set, including this one.
            for (TunnelWorkPointBean bean : adapter.getWorkPoints()) {
                if (bean.getGetArea() != null && bean.getPushArea() != null) {
                    String temp = bean.getGetArea().getId() + "_" + bean.getPushArea().getId();
                    String temp1 = point.getId() + "_" + workPoint.getPushArea().getId();
                    if (temp.equals(temp1)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** 判断当前起点与新终点组成的作业点是否已存在 **/
    private boolean isGetAreaDuplicate(TunnelWorkPointBean workPoint, TunnelPointBean point) {
        // Requires workPoint to have a start point, which showEndPicker checks before calling.
        // Pairs are compared as "startId_endId" strings.
        if (adapter != null) {
            for (TunnelWorkPointBean bean : adapter.getWorkPoints()) {
                if (bean.getGetArea() != null && bean.getPushArea() != null) {
                    String temp = bean.getGetArea().getId() + "_" + bean.getPushArea().getId();
                    String temp1 = workPoint.getGetArea().getId() + "_" + point.getId();
                    if (temp.equals(temp1)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** 判断起终点均为该点的作业点是否已存在 **/
    private boolean isPointPaired(TunnelPointBean point) {
        // Returns true when any work point already uses this point as both start and end, e.g.
        // "4_4".
        if (adapter != null) {
            for (TunnelWorkPointBean bean : adapter.getWorkPoints()) {
                if (bean.getGetArea() != null && bean.getPushArea() != null) {
                    String temp = bean.getGetArea().getId() + "_" + bean.getPushArea().getId();
                    String temp1 = point.getId() + "_" + point.getId();
                    if (temp.equals(temp1)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /** 删除渣车 **/
    private void openDeleteDevices(int index, TunnelWorkPointBean workPoint) {
        List<TunnelDeviceBean> deviceList = new ArrayList<>();
        for (TunnelDeviceBean bean : workPoint.getDeviceList()) {
            // Only real devices without an engineering code can be deleted; these are the same
            // devices submit sends as new additions.
            if (bean.getMualType() == 0 && TextUtils.isEmpty(bean.getEngineeringCode())) {
                deviceList.add(bean);
            }
        }
        if (deviceList.isEmpty()) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_device_can_be_removed_temporarily));
            return;
        }
        Intent intent = new Intent(this, TunnelChangeDeviceStateActivity.class);
        intent.putExtra("type", type);//type 0渣车，1挖掘机
        intent.putExtra("maulType",3);//写入类型【0.默认，1添加车辆，2关闭车辆，3删除车辆】
        intent.putExtra("list", (Serializable) deviceList);
        intent.putExtra("index", index);
        // The index comes back in the result so onActivityResult can find the work point to remove
        // devices from.
        startActivityForResult(intent, 532);
    }

    /** 关闭渣车 **/
    private void openCloseDevices(TunnelWorkPointBean workPoint) {
        List<TunnelDeviceBean> deviceList = new ArrayList<>();
        for (TunnelDeviceBean bean : workPoint.getDeviceList()) {
            // Only real devices with a state above zero are offered for closing; no index is
            // passed because the result triggers a full reload.
            if (bean.getMualType() == 0 && bean.getState() > 0) {
                deviceList.add(bean);
            }
        }
        if (deviceList.isEmpty()) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_is_no_closing_device_at_the_moment));
            return;
        }
        Intent intent = new Intent(this, TunnelChangeDeviceStateActivity.class);
        intent.putExtra("type", type);//type 0渣车，1挖掘机
        intent.putExtra("maulType",2);//写入类型【0.默认，1添加车辆，2关闭车辆，3删除车辆】
        intent.putExtra("list", (Serializable) deviceList);
        startActivityForResult(intent, 530);
    }

    /** 添加渣车 **/
    private void openAddDevices(int index, TunnelWorkPointBean workPoint) {
        // availableDevices stays null until the 1110 + type response arrives; null and empty get
        // the same message.
        if (availableDevices == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_vehicle_is_available_at_the_moment));
            return;
        } else {
            if (availableDevices.isEmpty()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_vehicle_is_available_at_the_moment));
                return;
            }
        }
        Intent intent = new Intent(this, TunnelAddDeviceStateActivity.class);
        intent.putExtra("type",type);//type 0渣车，1挖掘机
        intent.putExtra("maulType",1);//写入类型【0.默认，1添加车辆，2关闭车辆，3删除车辆】
        List<TunnelDeviceBean> list = new ArrayList<>();
        // Devices already placed in some work point during this session are flagged and left out,
        // so one device cannot be added twice.
        for (TunnelDeviceBean bean : availableDevices) {
            if (!bean.isAddVirtual()) {
                // 未选中，可重复选择
                list.add(bean);
            }
        }
        if (list.isEmpty()) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_vehicle_is_available_at_the_moment));
            return;
        }
        intent.putExtra("list", (Serializable) list);
        intent.putExtra("engineeringCode", task.getEngineeringCode());
        // The target work point and its index go along; the index comes back with the result for
        // request code 531.
        intent.putExtra("workBean", workPoint);
        intent.putExtra("index", index);
        startActivityForResult(intent, 531);
    }

    @Override
    public void onClick(View v) {
        // Dispatches the two views registered in initEvent.
        switch (v.getId()) {
            case R.id.ll_add_point:
                addWorkPoint();
                break;
            case R.id.btn_submit:
                submit();
                break;

            default:
                break;
        }
    }

    /** 提交 **/
    private void submit() {
        if (adapter != null) {
            List<TunnelWorkPointBean> list = adapter.getWorkPoints();
            List<AddTunnelDevice> addTunnelDevices = new ArrayList<>();
            List<UpdateTunnelDevice> updateTunnelDevices = new ArrayList<>();
            if (list == null || list.size() == 0) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_add_an_exercise_point));
                return;
            }

            // Every work point needs both areas; the first incomplete one stops the whole submit
            // before anything is sent.
            for (TunnelWorkPointBean bean : list) {
                if (bean.getPushArea() == null || bean.getGetArea() == null) {
                    if (type == 0) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_starting_or_ending_point_of_shipment));
                    } else if (type == 1) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_a_dig_site));
                    } else  {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_an_assignment_site));
                    }
                    return;
                }
                List<TunnelDeviceBean> deviceBeans = bean.getDeviceList();
                // Each work point can produce one add entry and one update entry with the same
                // start and end point.
                UpdateTunnelDevice update = new UpdateTunnelDevice();
                update.setStartJobPoint(bean.getGetArea().getId());
                update.setTerminusJobPoint(bean.getPushArea().getId());
                update.setEngineeringCode(task.getEngineeringCode());
                AddTunnelDevice add = new AddTunnelDevice();
                add.setStartJobPoint(bean.getGetArea().getId());
                add.setTerminusJobPoint(bean.getPushArea().getId());
                add.setEngineeringCode(task.getEngineeringCode());
                List<Integer> addedIds = new ArrayList<>();
                List<Integer> updatedIds = new ArrayList<>();
                for (TunnelDeviceBean device : deviceBeans) {
                    // Real devices without an engineering code go to the add request and those
                    // with one to the update request; placeholders are skipped. Example: work
                    // point 3_7 with A (no code) and B (has code) gives add {3, 7, [A]} and update
                    // {3, 7, [B]}.
                    if (device.getMualType() == 0 && TextUtils.isEmpty(device.getEngineeringCode())) {
                        addedIds.add(device.getMechanicalId());
                    } else if (device.getMualType() == 0 && !TextUtils.isEmpty(device.getEngineeringCode())) {
                        updatedIds.add(device.getMechanicalId());
                    }
                }
                if (!addedIds.isEmpty()) {
                    add.setMechanicalList(addedIds);
                    addTunnelDevices.add(add);
                }
                if (!updatedIds.isEmpty()) {
                    update.setMechanicalId(updatedIds);
                    updateTunnelDevices.add(update);
                }
            }
            // Work points that hold only placeholders add nothing, so this rejects a submit with
            // no real device anywhere.
            if (addTunnelDevices.isEmpty() && updateTunnelDevices.isEmpty()) {
                if (type == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_add_at_least_one_slag_cart));
                } else if (type == 1) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_add_at_least_one_excavator));
                } else  {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_add_at_least_one_device));
                }
                return;
            }
            // Both requests may go out. The success toast, RESULT_OK and finish happen only after
            // every sent request has succeeded.
            pendingSubmits = (addTunnelDevices.isEmpty() ? 0 : 1) + (updateTunnelDevices.isEmpty() ? 0 : 1);
            // Each list is sent as one JSON array holding one element per work point.
            if (!addTunnelDevices.isEmpty()) sendRequest(URLManager.AddMechanicalTask, ToolUtils.toJsonArray(addTunnelDevices));
            if (!updateTunnelDevices.isEmpty()) sendRequest(URLManager.UpdateMechanicalTaskArranged, ToolUtils.toJsonArray(updateTunnelDevices));
        }
    }

    /** 新增作业点 **/
    private void addWorkPoint() {
        // Before the arranged-devices response builds the adapter, tapping add does nothing.
        if (adapter != null) {
            TunnelWorkPointBean workPoint = new TunnelWorkPointBean();
            addDefaultDevices(workPoint);
            workPoint.setType(type);
            adapter.addWorkPoint(workPoint);
        }
    }
}
