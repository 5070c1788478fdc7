/*
 * Shows one tunnel task's header and statistics and the machines arranged to it, in three
 * collapsible lists (YZC, WJJ and other), and lets the user add, delete, stop, resume or re-point
 * each machine. initData reads the task from the intent, initView fills the header, and
 * initDefaultValues wires the picker and pull-to-refresh, then requests statistics and, for
 * unfinished tasks, the load, unload and dig point lists. onResume calls onCheckAll, which
 * requests the YZC and WJJ lists, the other-machine type code and the statistics. Every reply
 * arrives in onDataSuccess, which dispatches on the action number; the type-code reply starts the
 * third list request, so the other list always loads after the code. Each successful delete, state
 * change or re-arrangement reloads everything through onCheckAll.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.TunnelDeviceBean;
import com.selrelin.jiading.model.tunnel.TunnelManageOrderBean;
import com.selrelin.jiading.model.tunnel.TunnelManageStatisticBean;
import com.selrelin.jiading.model.tunnel.TunnelPointBean;
import com.selrelin.jiading.model.tunnel.UpdateTunnelDevice;
import com.selrelin.jiading.ui.activity.tunnel.workdetial.TunnelOrderDetailActivity;
import com.selrelin.jiading.ui.activity.tunnel.workdetial.TunnelYZCWorkDetailActivity;
import com.selrelin.jiading.ui.adapter.tunnel.TunnelDeviceStatisticAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.popup.TunnelAreaPopup;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.dialog.picker.ConfirmNoTitleSameDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/** 隧道任务机械安排界面 */
public class TunnelArrangeDeviceActivity extends BaseActivity implements View.OnClickListener {

    /**
     * 顶部栏
     */
    private CommonTopBar topBar;
    /**
     * 任务名称
     */
    private AutoLinefeedTextView taskNameText;
    private View divider;
    /**
     * 任务基本信息
     */
    private TextView placeText, lengthText, timeText, stateText;
    private View divider1;
    private TextView staText;
    private View divider2;
    /**
     * 任务统计信息
     */
    private TextView amountText, carCountText;
    private View divider3;
    private LinearLayout deviceLayout;
    private View divider4;
    /**
     * 有载车布局
     */
    private LinearLayout yzcLayout;
    private ImageView yzcArrow;
    private RecyclerView yzcList;
    /**
     * 无载车布局
     */
    private LinearLayout wjjLayout;
    private ImageView wjjArrow;
    private RecyclerView wjjList;
    /**
     * 其他车布局
     */
    private LinearLayout otherLayout;
    private ImageView otherArrow;
    private RecyclerView otherList;

    private XswipeRefreshLayout refreshLayout;
    private TextView addYzcText, addWjjText, addOtherText;

    /**
     * Latest decoded machine list for each category, null until its first reply and set back to
     * null when a reply fails to decode. onEditClick uses membership in these lists to pick a
     * category, and openAddDevice passes the matching one to the add page.
     */
    private List<TunnelDeviceBean> yzcDevices, wjjDevices, otherDevices;

    /**
     * Type code for the other category, from the GetOtherMechanicalTypeCode reply. The other list
     * is fetched with it, and openAddDevice refuses type 2 while it is empty.
     */
    private String otherTypeCode;

    /**
     * Load/unload popup, created anew for each YZC edit and kept only so onPause can dismiss it.
     */
    private TunnelAreaPopup pointPicker;
    /** 任务数据 */
    private TunnelManageOrderBean task;
    /**
     * Shared dig-point picker for WJJ and other edits; showPointPicker replaces its listener on
     * each use.
     */
    private PickerDialog pickerDialog;
    /**
     * Load points (reply 1011) and unload points (reply 1012), used only by the YZC edit popup.
     */
    private List<TunnelPointBean> startPoints, endPoints;

    /**
     * Dig points from reply 1013, used by the WJJ and other edit pickers.
     */
    private List<TunnelPointBean> digPoints;

    @Override
    public int getLayoutId() {
        // Layout inflated by BaseActivity, holding every view that initView looks up.
        return R.layout.activity_tunnel_arrange_device_page;
    }

    /**
     * One listener shared by all three adapters, so each callback works only from the bean it
     * gets. Delete, stop and resume each ask for confirmation first, and only onConfirm sends a
     * request.
     */
    private TunnelDeviceStatisticAdapter.OnDeviceOperateListener itemClickListener =
            new TunnelDeviceStatisticAdapter.OnDeviceOperateListener() {

                @Override
                public void onItemClick(TunnelDeviceBean bean, int position) {
                    // 跳转详情
                    openWorkDetail(bean);
                }

                @Override
                public void onDeleteClick(TunnelDeviceBean device, int position) {
                    // The message names the machine by its mechanical code, e.g. a code "A12"
                    // gives "请确认要删除 A12 ！".
                    ConfirmNoTitleSameDialog dialog =
                            new ConfirmNoTitleSameDialog(TunnelArrangeDeviceActivity.this,
                                    String.format("请确认要删除 %s ！", device.getMechanicalCode()));
                    dialog.setListener(new ConfirmNoTitleSameDialog.DialogButtonListener() {
                        @Override
                        public void onConfirm() {
                            deleteDevice(device);
                        }

                        @Override
                        public void onCancel() {}
                    });
                    dialog.show();

                }

                @Override
                public void onStopClick(TunnelDeviceBean device, int position) {
                    ConfirmNoTitleSameDialog dialog =
                            new ConfirmNoTitleSameDialog(TunnelArrangeDeviceActivity.this, String
                                    .format("请确认要结束 %s 的工作！", device.getMechanicalCode()));
                    dialog.setListener(new ConfirmNoTitleSameDialog.DialogButtonListener() {
                        @Override
                        public void onConfirm() {
                            // State 4 is sent when the user confirms ending the machine's work; a
                            // success reloads the lists.
                            updateWorkState(device, 4);
                        }

                        @Override
                        public void onCancel() {}
                    });
                    dialog.show();

                }

                @Override
                public void onResetClick(TunnelDeviceBean device, int position) {
                    ConfirmNoTitleSameDialog dialog =
                            new ConfirmNoTitleSameDialog(TunnelArrangeDeviceActivity.this,
                                    String.format("请确认要恢复 %s 的工作！", device.getMechanicalCode()));
                    dialog.setListener(new ConfirmNoTitleSameDialog.DialogButtonListener() {
                        @Override
                        public void onConfirm() {
                            // State 1 is sent when the user confirms resuming the machine's work.
                            updateWorkState(device, 1);
                        }

                        @Override
                        public void onCancel() {}
                    });
                    dialog.show();

                }

                @Override
                public void onEditClick(TunnelDeviceBean bean, int position) {
                    // 选择作业点
                    int type = (yzcDevices != null && yzcDevices.contains(bean)) ? 0
                            : (wjjDevices != null && wjjDevices.contains(bean)) ? 1 : 2;
                    showPointPicker(bean, type);
                }

            };

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra leaves task null, and initView would then fail on its first dereference.
        task = (TunnelManageOrderBean) getIntent().getSerializableExtra("task");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        taskNameText = findViewById(R.id.tv_task_name);
        divider = findViewById(R.id.view_line);
        placeText = findViewById(R.id.tv_place);
        lengthText = findViewById(R.id.tv_length);
        timeText = findViewById(R.id.tv_time);
        stateText = findViewById(R.id.tv_task_state);
        divider1 = findViewById(R.id.view_line1);

        staText = findViewById(R.id.tv_task_sta);
        divider2 = findViewById(R.id.view_line2);
        amountText = findViewById(R.id.tv_task_amount);
        carCountText = findViewById(R.id.tv_task_car_count);
        divider3 = findViewById(R.id.view_line3);

        deviceLayout = findViewById(R.id.ll_device);
        divider4 = findViewById(R.id.view_line4);

        yzcLayout = findViewById(R.id.ll_yzc);
        yzcArrow = findViewById(R.id.img_yzc_arr);
        yzcList = findViewById(R.id.rv_yzc);

        wjjLayout = findViewById(R.id.ll_wjj);
        wjjArrow = findViewById(R.id.img_wjj_arr);
        wjjList = findViewById(R.id.rv_wjj);

        otherLayout = findViewById(R.id.ll_other);
        otherArrow = findViewById(R.id.img_other_arr);
        otherList = findViewById(R.id.rv_other);

        refreshLayout = findViewById(R.id.sr_layout);

        addYzcText = findViewById(R.id.tv_add_yzc);
        addWjjText = findViewById(R.id.tv_add_wjj);
        addOtherText = findViewById(R.id.tv_add_qt);
        // 设置数据
        taskNameText.setText(task.getEngineeringShortName());
        // Length is end minus begin stump, e.g. begin "100" and end "350.5" give "长度：250.50m". If
        // either stump is null or not a number, the exception is swallowed and neither length nor
        // place is set, because both calls sit inside the try.
        try {
            float begin = Float.valueOf(task.getBeginStump());
            float end = Float.valueOf(task.getEndStump());
            lengthText.setText(String.format("长度：%.2fm", end - begin));
            placeText.setText(String.format("起讫桩号：%s",
                    NumberUtils.formatStumpRange("K", task.getBeginStump(), task.getEndStump())));
        } catch (Exception ignored) {

        }
        // The planned date line is set only when a date is present; otherwise the layout default
        // stays.
        if (!TextUtils.isEmpty(task.getPlanBeginDate())) {
            timeText.setText(String.format("计划开工日期：%s", task.getPlanBeginDate()));
        }
        // State 0 and 1 each get their own label, and every other value, including 2 (finished
        // elsewhere in this class), gets the off_the_stocks label.
        if (task.getState() == 0) {
            stateText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.not_in_service));
        } else if (task.getState() == 1) {
            stateText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.the_construction_of));
        } else {
            stateText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks));
        }
    }

    @Override
    public void initEvent() {
        // The three add buttons, the three section headers and the task name are all handled by
        // onClick through their view ids.
        addYzcText.setOnClickListener(this);
        addWjjText.setOnClickListener(this);
        addOtherText.setOnClickListener(this);

        // Only the left button acts; it closes the page like the back key.
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {

            @Override
            public void onTopRightButtonClick(View v) {}

            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }
        });

        otherLayout.setOnClickListener(this);
        wjjLayout.setOnClickListener(this);
        yzcLayout.setOnClickListener(this);
        taskNameText.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // This first listener only dismisses. showPointPicker installs a listener that also
        // submits before it shows the picker.
        pickerDialog = new PickerDialog<>(this);
        pickerDialog.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<TunnelPointBean>() {

            @Override
            public void onConfirm(PickerDialog picker, TunnelPointBean object) {
                picker.dismiss();
            }

            @Override
            public void onCancel(PickerDialog picker) {
                picker.dismiss();
            }
        });

        // Pull-to-refresh reloads everything. The spinner is stopped in onDataSuccess and
        // onDataFailure, not here.
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                onCheckAll();
            }
        });
        // 加载统计信息
        loadStatistics();

        // 状态 2 为已完工
        if (task.getState() != 2) {
            // These go out as actions 1011, 1012 and 1013 and may come back in any order.
            loadTransportAreas(1);
            loadTransportAreas(2);
            loadTransportAreas(3);

            addYzcText.setVisibility(View.VISIBLE);
            addWjjText.setVisibility(View.VISIBLE);
            addOtherText.setVisibility(View.VISIBLE);
        } else {
            addYzcText.setVisibility(View.GONE);
            addWjjText.setVisibility(View.GONE);
            addOtherText.setVisibility(View.GONE);
        }

    }

    /**
     * Builds the point query for one type and sends it as action 1010 + type: 1 asks for category
     * 1 start points, 2 for category 1 terminus points, 3 for category 2 points with both flags 0.
     * Any other type sends an empty object as action 1010 + type, which no branch handles.
     */
    private void loadTransportAreas(int type) {
        JSONObject data = ToolUtils.newJsonObject();
        if (type == 1) {
            // 获取装点
            ToolUtils.putJsonString(data, "engineeringCode", task.getEngineeringCode()); // 工程编号
            ToolUtils.putJsonInt(data, "category", 1);
            ToolUtils.putJsonInt(data, "isStart", 1);
            ToolUtils.putJsonInt(data, "isTerminus", 0);

        } else if (type == 2) {
            // 获取卸点
            ToolUtils.putJsonString(data, "engineeringCode", task.getEngineeringCode()); // 工程编号
            ToolUtils.putJsonInt(data, "category", 1);
            ToolUtils.putJsonInt(data, "isStart", 0);
            ToolUtils.putJsonInt(data, "isTerminus", 1);

        } else if (type == 3) {
            // 获取挖方点
            ToolUtils.putJsonString(data, "engineeringCode", task.getEngineeringCode()); // 工程编号
            ToolUtils.putJsonInt(data, "category", 2);
            ToolUtils.putJsonInt(data, "isStart", 0);
            ToolUtils.putJsonInt(data, "isTerminus", 0);

        }

        // The offset keeps point replies apart from the machine list replies (1001 to 1003) in
        // onDataSuccess.
        sendRequestWithWhat(1010 + type, URLManager.GetTransportAreaList, data);

    }

    /** 加载任务统计信息 */
    private void loadStatistics() {
        // Statistics are requested by engineering code only; the reply is matched on the
        // GetTransportWorkOrderList action.
        JSONObject data = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(data, "engineeringCode", task.getEngineeringCode()); // 工程编号
        sendRequest(URLManager.GetTransportWorkOrderList, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume makes machines added or changed in the add page appear when
        // the user returns.
        onCheckAll();
    }

    /** 刷新已分配机械和统计信息 */
    private void onCheckAll() {
        // YZC and WJJ have fixed codes and are requested at once. The other list has no fixed
        // code, so it is fetched only when the type-code reply calls findIndex(otherTypeCode).
        findIndex("YZC");
        findIndex("WJJ");
        onUncheckAll();
        loadStatistics();
    }

    /** 查询其他机械类型编号 */
    private void onUncheckAll() {
        JSONObject data = ToolUtils.newJsonObject();
        // The type-code query carries no parameters.
        sendRequest(URLManager.GetOtherMechanicalTypeCode, data);
    }

    /** 查询已分配机械 */
    private void findIndex(String mechanicalType) {
        JSONObject data = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(data, "engineeringCode", task.getEngineeringCode()); // 工程编号
        ToolUtils.putJsonString(data, "mechanicalTypeCode", mechanicalType); // 机械类型编号
        // Maps the code to a reply action: "YZC" gives 1001, "WJJ" gives 1002, and any other code,
        // such as otherTypeCode, gives 1003.
        int index = 0;
        if ("YZC".equals(mechanicalType)) {
            // 有载车
            index = 1;
        } else if ("WJJ".equals(mechanicalType)) {
            // 无载车
            index = 2;
        } else {
            // 其他车
            index = 3;
        }
        index += 1000;
        sendRequestWithWhat(index, URLManager.GetArrangedMechanicalList, data);
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Loading is also dismissed here, so it closes whether the request succeeded or failed.
        dismissLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        dismissLoading();
        // Every reply stops the pull-to-refresh spinner, even one that only loads points.
        refreshLayout.setRefreshing(false);
        // Machine list replies; actions come from findIndex.
        if (utils.getAction() == 1001) {
            // 有载车
            yzcDevices = JsonFormat.decodeArrayData(result.getData(), TunnelDeviceBean.class);
            // An empty result still rebuilds the adapter so the rows clear, and openAddDevice
            // will send isAdd true.
            if (null == yzcDevices) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            } else if (yzcDevices.size() == 0) {
                showYzcList(yzcDevices);
                return;
            }
            // Reached only with a non-empty list, so every decoded list ends up rendered by
            // showYzcList.
            if (null != yzcDevices) {
                showYzcList(yzcDevices);
            }

        } else if (utils.getAction() == 1002) {
            // 无载车
            wjjDevices = JsonFormat.decodeArrayData(result.getData(), TunnelDeviceBean.class);
            // As with the YZC and other lists, an empty result here still rebuilds the adapter and
            // clears the rows.
            if (null == wjjDevices) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            if (null != wjjDevices) {
                showWjjList(wjjDevices);
            }
        } else if (utils.getAction() == 1003) {
            // 其他车
            otherDevices = JsonFormat.decodeArrayData(result.getData(), TunnelDeviceBean.class);
            if (null == otherDevices) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            } else if (otherDevices.size() == 0) {
                showOtherList(otherDevices);
                return;
            }
            if (null != otherDevices) {
                showOtherList(otherDevices);
            }
        } else if (1011 == utils.getAction()) {
            // 装点
            startPoints = JsonFormat.decodeArrayData(result.getData(), TunnelPointBean.class);
            if (null == startPoints) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            if (null != startPoints && !startPoints.isEmpty()) {

            }
        } else if (1012 == utils.getAction()) {
            // 卸点
            endPoints = JsonFormat.decodeArrayData(result.getData(), TunnelPointBean.class);
            if (null == endPoints) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            if (null != endPoints && !endPoints.isEmpty()) {

            }
        } else if (1013 == utils.getAction()) {
            // 挖方点
            digPoints = JsonFormat.decodeArrayData(result.getData(), TunnelPointBean.class);
            if (null == digPoints) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            if (null != digPoints && !digPoints.isEmpty()) {
                pickerDialog.setObjectItems(digPoints);
            }
        } else if (utils.getAction() == URLManager.GetTransportWorkOrderList.action) {
            // 统计信息
            TunnelManageStatisticBean tunnelManageStatisticBean =
                    (TunnelManageStatisticBean) JsonFormat.decodeData(result.getData(),
                            TunnelManageStatisticBean.class);
            if (null == tunnelManageStatisticBean) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            if (TextUtils.isEmpty(tunnelManageStatisticBean.getUnit())) {
                amountText.setText(String.format("实际挖方：%.3f",
                        Double.valueOf(tunnelManageStatisticBean.getRealVolume())));
            } else {
                amountText.setText(String.format("实际挖方：%.3f%s",
                        Double.valueOf(tunnelManageStatisticBean.getRealVolume()),
                        tunnelManageStatisticBean.getUnit()));
            }
            carCountText.setText(String.format("运输车数：%d",
                    Integer.valueOf(tunnelManageStatisticBean.getTransportNum())));
        } else if (utils.getAction() == URLManager.DelArrangedMechanical.action
                || utils.getAction() == URLManager.UpdateMechanicalWorkState.action
                || utils.getAction() == URLManager.UpdateMechanicalTaskArranged.action) {
            // 删除成功 // 更新成功 // 更新成功
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.device_update_successful));
            onCheckAll();
        } else if (utils.getAction() == URLManager.GetOtherMechanicalTypeCode.action) {
            JSONObject json = ToolUtils.parseJsonObject(result.getData());
            if (json == null) {
                return;
            }
            try {
                otherTypeCode = json.getString("mechanicalTypeCode");
                if (!TextUtils.isEmpty(otherTypeCode)) {
                    findIndex(otherTypeCode);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Renders the YZC list with a new adapter in mode 0 on every reply rather than updating the
     * old one. Rows cannot be selected when the task state is 2.
     */
    private void showYzcList(List<TunnelDeviceBean> data) {
        TunnelDeviceStatisticAdapter adapter = new TunnelDeviceStatisticAdapter(this);
        adapter.setMode(0);
        adapter.setDevices(data);
        if (task.getState() == 2) {
            adapter.setSelectable(false);
        } else {
            adapter.setSelectable(true);
        }
        yzcList.setLayoutManager(new LinearLayoutManager(this));
        yzcList.setItemAnimator(new DefaultItemAnimator());
        // Removing the first decoration before adding one keeps dividers from stacking on each
        // reload. This relies on the divider added here being the only decoration on the list.
        if (yzcList.getItemDecorationCount() != 0) {
            yzcList.removeItemDecorationAt(0);
        }
        yzcList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils
                .dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        yzcList.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);

    }

    /**
     * Same steps as showYzcList for the WJJ list, with adapter mode 1.
     */
    private void showWjjList(List<TunnelDeviceBean> data) {
        TunnelDeviceStatisticAdapter adapter = new TunnelDeviceStatisticAdapter(this);
        adapter.setMode(1);
        adapter.setDevices(data);
        if (task.getState() == 2) {
            adapter.setSelectable(false);
        } else {
            adapter.setSelectable(true);
        }
        wjjList.setLayoutManager(new LinearLayoutManager(this));
        wjjList.setItemAnimator(new DefaultItemAnimator());
        if (wjjList.getItemDecorationCount() != 0) {
            wjjList.removeItemDecorationAt(0);
        }
        wjjList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils
                .dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        wjjList.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);

    }

    /**
     * Same steps for the other list, with adapter mode 2.
     */
    private void showOtherList(List<TunnelDeviceBean> data) {
        TunnelDeviceStatisticAdapter adapter = new TunnelDeviceStatisticAdapter(this);
        adapter.setMode(2);
        adapter.setDevices(data);
        if (task.getState() == 2) {
            adapter.setSelectable(false);
        } else {
            adapter.setSelectable(true);
        }
        otherList.setLayoutManager(new LinearLayoutManager(this));
        otherList.setItemAnimator(new DefaultItemAnimator());
        if (otherList.getItemDecorationCount() != 0) {
            otherList.removeItemDecorationAt(0);
        }
        otherList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils
                .dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        otherList.setAdapter(adapter);
        adapter.setOnItemClickListener(itemClickListener);
    }

    private void openWorkDetail(TunnelDeviceBean device) {
        // Rows from every category open the same detail page, which gets the row bean as the
        // "bean" extra.
        Intent intent = new Intent(this, TunnelYZCWorkDetailActivity.class);
        intent.putExtra("bean", device);
        startActivity(intent);

    }

    /**
     * Sends the new work state for one machine, with the id wrapped in a one-element list. The
     * caller passes 4 to end work and 1 to resume it, and the reply is handled by the shared
     * change-success branch.
     */
    private void updateWorkState(TunnelDeviceBean bean, int state) {
        List<Integer> mechanicalId = new ArrayList<>();
        mechanicalId.add(Integer.valueOf(bean.getMechanicalId()));
        Map<String, Object> data = new HashMap<>(10);
        data.put("engineeringCode", bean.getEngineeringCode());
        data.put("mechanicalId", mechanicalId);
        data.put("state", state);
        sendRequest(URLManager.UpdateMechanicalWorkState, data);
    }

    /**
     * Deletes by the arrangement row's own id together with the engineering code, not by the
     * machine id.
     */
    private void deleteDevice(TunnelDeviceBean device) {
        JSONObject data = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(data, "id", device.getId()); // 数据id
        ToolUtils.putJsonString(data, "engineeringCode", device.getEngineeringCode()); // 工程编号
        sendRequest(URLManager.DelArrangedMechanical, data);
    }

    /**
     * onEditClick passes the list of the row as type: 0 (YZC) gets the load/unload popup, and the
     * WJJ and other lists get the dig-point picker. updateTaskArrangement receives the same
     * value.
     */
    private void showPointPicker(final TunnelDeviceBean device, final int type) {
        // A YZC edit needs both point lists. A null list or an empty unload list stops it with a
        // toast, while an empty load list still opens the popup.
        if (type == 0) {
            // 选择装点和卸点
            if (null == startPoints || null == endPoints || endPoints.isEmpty()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_starting_or_ending_point_was_obtained));
                return;
            }

            // Flags the point whose id equals the machine's current start point and clears the
            // rest. The flags live on the shared point objects, so each edit must reset them. End
            // points are handled the same way against the terminus.
            for (int i = 0; i < startPoints.size(); i++) {
                if (startPoints.get(i).getId() == device.getStartJobPoint()) {
                    startPoints.get(i).setIschoosed(true);
                } else {
                    startPoints.get(i).setIschoosed(false);
                }
            }
            for (int i = 0; i < endPoints.size(); i++) {
                if (endPoints.get(i).getId() == device.getTerminusJobPoint()) {
                    endPoints.get(i).setIschoosed(true);
                } else {
                    endPoints.get(i).setIschoosed(false);
                }
            }

            // The popup opens on load points, and the toggle below swaps between the unload and
            // load lists.
            pointPicker = new TunnelAreaPopup(this);
            pointPicker.setAreas(startPoints);
            pointPicker.show();
            pointPicker.setOnGetPutChangeListener(new TunnelAreaPopup.OnGetPutChangedListener() {
                @Override
                public void onPutGetChanged(boolean putChecked) {
                    if (putChecked) {
                        pointPicker.setAreas(endPoints);
                    } else {
                        pointPicker.setAreas(startPoints);
                    }
                }
            });
            pointPicker.setOnSubmitListener(new TunnelAreaPopup.OnSubmitListener() {

                @Override
                public void onSubmit(Map<String, TunnelPointBean> result) {
                    // The map may hold only one of "get" and "put"; updateTaskArrangement keeps
                    // the machine's current value for the missing side.
                    if (null == result) {
                        return;
                    }
                    TunnelPointBean getArea = result.get("get");
                    TunnelPointBean putArea = result.get("put");
                    updateTaskArrangement(device, getArea, putArea, type);
                }

            });
        } else if (type == 1) {
            // 选择挖方点
            if (null == digPoints || digPoints.isEmpty()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_dig_points_were_obtained));
                return;
            }
            // The picker is refilled and shown before the new listener is set; both run before the
            // user can confirm.
            pickerDialog.setObjectItems(digPoints);
            pickerDialog.show();
            // This replaces the listener set in initDefaultValues. With the new one, cancel
            // dismisses and confirm also submits the picked point.
            pickerDialog
                    .setOnObjectPickerListener(new PickerDialog.ObjectPickListener<TunnelPointBean>() {

                        @Override
                        public void onConfirm(PickerDialog picker, TunnelPointBean object) {
                            // The picked dig point is sent as both start and terminus; a null pick
                            // only closes the picker.
                            pickerDialog.dismiss();
                            if (null == object) {
                                return;
                            }
                            updateTaskArrangement(device, object, object, type);
                        }

                        @Override
                        public void onCancel(PickerDialog picker) {
                            pickerDialog.dismiss();
                        }
                    });
        } else {
            // 选择挖方点
            if (null == digPoints || digPoints.isEmpty()) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_dig_points_were_obtained));
                return;
            }
            pickerDialog.setObjectItems(digPoints);
            pickerDialog.show();
            pickerDialog
                    .setOnObjectPickerListener(new PickerDialog.ObjectPickListener<TunnelPointBean>() {

                        @Override
                        public void onConfirm(PickerDialog picker, TunnelPointBean object) {
                            pickerDialog.dismiss();
                            if (null == object) {
                                return;
                            }
                            updateTaskArrangement(device, object, object, type);
                        }

                        @Override
                        public void onCancel(PickerDialog picker) {
                            pickerDialog.dismiss();
                        }
                    });
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Both pickers are closed on pause. A new edit creates a new popup, and the picker is
        // shown again by showPointPicker.
        if (null != pointPicker) {
            pointPicker.dismiss();
        }
        if (null != pickerDialog) {
            pickerDialog.dismiss();
        }

    }

    /**
     * Builds a one-item JSON array for UpdateMechanicalTaskArranged. Nothing is sent when both
     * points are null.
     */
    private void updateTaskArrangement(TunnelDeviceBean device, TunnelPointBean getArea,
                                       TunnelPointBean putArea, int type) {
        if (null == getArea && null == putArea) {
            return;
        }
        List<UpdateTunnelDevice> data = new ArrayList<>();
        UpdateTunnelDevice updateTunnelDevice = new UpdateTunnelDevice();
        // For YZC, a side the user left unpicked keeps the machine's current point. Example: start
        // 5 and terminus 9, and the user picks only put point 5, giving start 5 and terminus 5,
        // which the check below rejects with a toast.
        if (type == 0) {
            // 装点和卸点，未选择时沿用原值
            if (null != getArea) {
                updateTunnelDevice.setStartJobPoint(getArea.getId());
            } else {
                updateTunnelDevice.setStartJobPoint(device.getStartJobPoint());
            }
            if (null != putArea) {
                updateTunnelDevice.setTerminusJobPoint(putArea.getId());
            } else {
                updateTunnelDevice.setTerminusJobPoint(device.getTerminusJobPoint());
            }
        } else {
            // 挖方点同时作为起点和终点
            updateTunnelDevice.setStartJobPoint(getArea.getId());
            updateTunnelDevice.setTerminusJobPoint(putArea.getId());
        }
        if (type == 0 && updateTunnelDevice.getTerminusJobPoint() == updateTunnelDevice.getStartJobPoint()) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_transporter_does_not_start_and_finish_the_same));
            return;
        }
        // The engineering code and a one-element list holding the machine id name the machine to
        // update.
        updateTunnelDevice.setEngineeringCode(device.getEngineeringCode());
        List<Integer> id = new ArrayList<>();
        id.clear();
        id.add(Integer.valueOf(device.getMechanicalId()));
        updateTunnelDevice.setMechanicalId(id);
        data.add(updateTunnelDevice);
        sendRequest(URLManager.UpdateMechanicalTaskArranged, ToolUtils.toJsonArray(data));
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        // A failure shows the server message and stops the spinner without reloading; loading is
        // closed in onRequestFinished.
        ToastHelper.showToast(result.getMessage());
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void handleBackPress() {
        // Back closes the page directly.
        finish();
    }

    @Override
    public void onClick(View v) {
        // Add buttons open the add page for type 0, 1 or 2. Tapping a section header toggles its
        // list, with a right arrow when collapsed and a down arrow when expanded.
        switch (v.getId()) {
            case R.id.tv_add_yzc:
                openAddDevice(0);
                break;
            case R.id.tv_add_wjj:
                openAddDevice(1);
                break;
            case R.id.tv_add_qt:
                openAddDevice(2);
                break;
            case R.id.ll_yzc:
                if (yzcList.getVisibility() == View.VISIBLE) {
                    yzcList.setVisibility(View.GONE);
                    yzcArrow.setImageResource(R.mipmap.arrow_right_gray);

                } else {
                    yzcList.setVisibility(View.VISIBLE);
                    yzcArrow.setImageResource(R.mipmap.arrow_down_gray);

                }
                break;
            case R.id.ll_wjj:
                if (wjjList.getVisibility() == View.VISIBLE) {
                    wjjList.setVisibility(View.GONE);
                    wjjArrow.setImageResource(R.mipmap.arrow_right_gray);

                } else {
                    wjjList.setVisibility(View.VISIBLE);
                    wjjArrow.setImageResource(R.mipmap.arrow_down_gray);

                }
                break;
            case R.id.ll_other:
                if (otherList.getVisibility() == View.VISIBLE) {
                    otherList.setVisibility(View.GONE);
                    otherArrow.setImageResource(R.mipmap.arrow_right_gray);

                } else {
                    otherList.setVisibility(View.VISIBLE);
                    otherArrow.setImageResource(R.mipmap.arrow_down_gray);

                }
                break;
            case R.id.tv_task_name:
                openOrderDetail();
                break;
            default:
                break;
        }

    }

    private void openOrderDetail() {
        // Does nothing without a task instead of opening an empty detail page.
        if (task == null) {
            return;
        }
        Intent intent = new Intent(this, TunnelOrderDetailActivity.class);
        // The detail page gets only the engineering code, not the task object.
        intent.putExtra("engineeringCode", task.getEngineeringCode());
        startActivity(intent);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    /** 打开设备界面 */
    private void openAddDevice(int type) {
        // Opens the add page with the task, the type and, when the category list is known, "isAdd"
        // (true when the list is empty) plus the list itself. Example: an empty yzcDevices sends
        // isAdd true and an empty list, while a null one sends neither extra.
        Intent intent = new Intent(this, TunnelMaulDeviceActivity.class);
        intent.putExtra("task", task);
        if (type == 0) {
            // 有载车
            if (yzcDevices != null) {
                if (yzcDevices.size() == 0) {
                    intent.putExtra("isAdd", true);
                } else {
                    intent.putExtra("isAdd", false);
                }
                intent.putExtra("list", (Serializable) yzcDevices);
            }

        } else if (type == 1) {
            // 无载车
            if (wjjDevices != null) {
                if (wjjDevices.size() == 0) {
                    intent.putExtra("isAdd", true);
                } else {
                    intent.putExtra("isAdd", false);
                }
                intent.putExtra("list", (Serializable) wjjDevices);
            }
        } else if (type == 2) {
            // 其他车
            if (otherDevices != null) {
                if (otherDevices.size() == 0) {
                    intent.putExtra("isAdd", true);
                } else {
                    intent.putExtra("isAdd", false);
                }
                intent.putExtra("list", (Serializable) otherDevices);
            }
        }
        // The type code is attached for every type whenever it is known, not only for type 2.
        if (!TextUtils.isEmpty(otherTypeCode)) {
            intent.putExtra("typeCode", otherTypeCode);
        }
        intent.putExtra("type", type);
        // Type 2 cannot open without the type code. A toast shows, onCheckAll asks for the code
        // again, and the user must tap again once it arrives; types 0 and 1 open without it.
        if (TextUtils.isEmpty(otherTypeCode) && type == 2) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_other_device_type_number_was_obtained));
            onCheckAll();
            return;
        }
        startActivity(intent);
    }

}
