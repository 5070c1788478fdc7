/*
 * Builds and submits a distance confirmation application. The screen shows the engineering's name
 * and stump range, a suggested haul distance the user can edit, the day's transport totals, and an
 * expandable list of cars with their transport orders. It also collects a CC list and the
 * applicant's signature. The mode depends on processOdd: when it is empty, three separate requests
 * load the engineering info, car list and totals for applyFormId; otherwise one detail request
 * fills the same views for an existing process instance. Every response arrives in onDataSuccess,
 * which dispatches on the request action, and onRequestFinished removes the loading indicator.
 * Each car's order list is fetched only when its group is first expanded.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.model.road.EngineeringBaseInfo;
import com.selrelin.jiading.model.road.RoadDistanceConfirmDetail;
import com.selrelin.jiading.model.road.TransportCar;
import com.selrelin.jiading.model.road.TransportTotalInfo;
import com.selrelin.jiading.ui.activity.devicemanage.FlowOrderListActivity;
import com.selrelin.jiading.ui.adapter.road.TransportCarAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CustomExpandableListView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;
import com.selrelin.jiading.widget.view.flow.ItemCCpersonInputView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 公路管理 - 发起里程确认
 */
public class DistanceConfirmSubmitActivity extends BaseActivity {

    private TitleBarView titleBar;
    private ItemView engineeringNameItem;
    private ItemView pileNumberItem;
    private ItemEditorView suggestDistanceEditor;
    // 运输车辆 - 当天运输表格
    private ItemView carNumberItem;
    private ItemView transNumItem;
    private ItemView totalCapacityItem;
    private ItemView avgDistanceItem;
    private CustomExpandableListView carListView;
    private AppCompatTextView emptyTipView;
    // 抄送人
    private ItemCCpersonInputView copyToInput;
    // 申请人签字
    private ItemSignInputView signInput;
    private AppCompatButton cancelButton;
    private AppCompatButton confirmButton;

    private TransportCarAdapter carAdapter;
    /**
     * The adapter is built around this same list instance. Responses therefore clear and refill it
     * in place and then notify the adapter, rather than assigning a new list.
     */
    private List<TransportCar> carList;

    private String engineeringCode;
    /**
     * Starts from the intent (0 if missing). The detail response may overwrite it, and the submit
     * request sends whatever value it holds at that point.
     */
    private int applyFormId = 0;
    private int processId = 0;
    /**
     * An empty value marks a new application. A non-empty value means the screen is working on an
     * existing process instance together with taskOdd.
     */
    private String processOdd = "";// 流程实例Code
    private String taskOdd = "";// 任务实例Code

    @Override
    public void initData(Bundle savedInstanceState) {
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        applyFormId = getIntent().getIntExtra("applyFormId", 0);
        processId = getIntent().getIntExtra("processId", 0);
        processOdd = getIntent().getStringExtra("processOdd");
        taskOdd = getIntent().getStringExtra("taskOdd");

        carList = new ArrayList<>();
        carAdapter = new TransportCarAdapter(this, carList);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        engineeringNameItem = findViewById(R.id.item_engineering_name);
        pileNumberItem = findViewById(R.id.item_pile_number);
        suggestDistanceEditor = findViewById(R.id.item_suggest_distance);
        carNumberItem = findViewById(R.id.item_car_number);
        transNumItem = findViewById(R.id.item_trans_num);
        totalCapacityItem = findViewById(R.id.item_total_transport_capacity);
        avgDistanceItem = findViewById(R.id.item_avg_distance);
        carListView = findViewById(R.id.rv_list);
        emptyTipView = findViewById(R.id.tv_tip);
        copyToInput = findViewById(R.id.item_copy_give);
        signInput = findViewById(R.id.item_sign);
        cancelButton = findViewById(R.id.btn_cancel);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        // The back arrow in the title bar simply closes the screen.
        titleBar.setOnReturnClickListener(this::onCheckAll);

        // 不显示默认的分组指示器
        carListView.setGroupIndicator(null);
        // Tapping a child row opens that transport order. Tapping a group header is handled
        // entirely by onGroupClick, which replaces the default expand behaviour.
        carAdapter.setOnItemClickListener(this::onCarOrderClick);
        carListView.setOnGroupClickListener(this::onGroupClick);

        cancelButton.setOnClickListener(this::onCancelClick);
        confirmButton.setOnClickListener(this::onSubmitClick);
    }

    private void onCheckAll() {
        finish();
    }

    private void onCarOrderClick(int group, int position) {
        TransportCar car = carList.get(group);
        // Rejects a tap whose position falls outside the car's loaded orders. For example, with 3
        // orders loaded, position 3 shows the data-error toast and nothing opens.
        if (car == null || car.getList() == null || car.getList().size() == 0 || car.getList().size() <= position) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_in_transport_list_data));
            return;
        }

        TransportCar.TransportOrder order = car.getList().get(position);
        Map<String, Object> map = new HashMap<>(10);
        // 非仅详情模式
        map.put("isOnlyDetail", false);
        // The order's id is what gets passed to the detail screen. isOnlyDetail set to false
        // requests the non-read-only mode.
        map.put("oddNum", order.getId());
        map.put("processId", processId);
        ToolUtils.openActivityNewTask(this, RoadTransportDetailActivity.class, map);
    }

    /**
     * Returning true consumes the click, so the list never expands a group by itself.
     */
    private boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        if (this.carListView.isGroupExpanded(groupPosition)) {
            this.carListView.collapseGroup(groupPosition);
        } else {
            // An empty order list means the orders were not yet fetched, since every car starts
            // with an empty list. The group is expanded later, in the response handler, once
            // orders arrive; if none come back, it stays collapsed and the next tap fetches again.
            if (carList.get(groupPosition).getList().size() == 0) {
                // 查询车辆运输单据
                loadCarOrders(groupPosition);
            } else {
                this.carListView.expandGroup(groupPosition, true);
            }
        }
        return true;
    }

    private void onCancelClick(View view) {
        finish();
    }

    private void onSubmitClick(View view) {
        // Guards against repeated taps on the confirm button before any validation runs.
        if (AppConfig.isRapidClick(confirmButton)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_do_not_submit_frequently));
            return;
        }

        double suggestDistance = suggestDistanceEditor.getDouble();
        // Rejects zero and tiny values. For example, 0.0005 is refused, while 0.01 passes.
        if (suggestDistance <= 0.001) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_fill_in_the_balance_distance));
            return;
        }

        // At least one CC recipient is required.
        List<CCpersonDeptBean.UserInfoListBean> copyToList = copyToInput.getList();
        if (copyToList == null || copyToList.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.activity_please_select_cc));
            return;
        }

        // The signature must be present before anything is sent.
        if (NumberUtils.isEmptyValue(signInput.getSignStr())) {
            ToastHelper.showToast("不签名不能请交申请！");
            return;
        }

        List<Integer> accountIdList = new ArrayList<>();
        for (CCpersonDeptBean.UserInfoListBean bean : copyToList) {
            accountIdList.add(bean.getAccountId());
        }

        // The loading indicator is shown here and removed in onRequestFinished when the request
        // ends.
        showDefaultLoading();
        Map<String, Object> map = new HashMap<>(4);
        map.put("applyFormId", applyFormId);
        map.put("standardHaul", suggestDistance);
        // The whole recipient list is serialized to a JSON string for the request.
        map.put("copyToList", JsonFormat.list2String(copyToList));
        map.put("applySign", signInput.getSignStr());
        // A new application sends an empty processOdd and no taskOdd. A resubmission sends both
        // codes so the existing process instance can continue.
        if (TextUtils.isEmpty(processOdd)) {
            map.put("processOdd", "");
        } else {
            map.put("processOdd", processOdd);
            map.put("taskOdd", taskOdd);
        }
        sendRequest(URLManager.Submit_Distance_Confirm_Register, map);
    }

    @Override
    protected void initDefaultValues() {
        // Shown once, even though the new-application branch sends three requests.
        // onRequestFinished dismisses it when each request ends.
        showDefaultLoading();

        // The empty tip stays visible until a car list response with at least one car arrives.
        emptyTipView.setVisibility(View.VISIBLE);
        carListView.setVisibility(View.GONE);
        carListView.setAdapter(carAdapter);

        copyToInput.setEditAble(true);
        copyToInput.setLb_text(ToolUtils.getStringRes(getBaseContext(), R.string.activity_carbon_copy_recipients));
        // 4097 is the request code whose result onActivityResult treats as the edited CC list.
        copyToInput.setREQUESTCODE(4097);
        copyToInput.setCode(2137);
        copyToInput.setText(ToolUtils.getStringRes(getBaseContext(), R.string.please_choice));

        signInput.setName(ToolUtils.getStringRes(getBaseContext(), R.string.signature_of_applicant));
        signInput.setTips(ToolUtils.getStringRes(getBaseContext(), R.string.please_sign));
        // 4096 is the request code whose result onActivityResult treats as the signature.
        signInput.setCode(4096);

        // New applications load the engineering info, car list and totals separately by
        // applyFormId. An existing instance gets all three from a single detail request.
        if (TextUtils.isEmpty(processOdd)) {
            // 加载工程信息 - 获取工程桩号范围等信息
            Map<String, Object> map = new HashMap<>(1);
            map.put("engineeringCode", engineeringCode);
            map.put("applyFormId", applyFormId);
            sendRequest(URLManager.Get_Distance_Confirm_Engineering_Detail, map);

            // 获取当天运输车辆和运输单 - 列表
            Map<String, Object> carListParams = new HashMap<>(1);
            carListParams.put("applyFormId", applyFormId);
            sendRequest(URLManager.Get_Road_Transport_Car_Total_List, carListParams);

            // 更新总数据推算
            Map<String, Object> totalInfoParams = new HashMap<>(1);
            totalInfoParams.put("applyFormId", applyFormId);
            sendRequest(URLManager.Get_Road_Engineering_Transport_Total_Info, totalInfoParams);
        } else {
            loadConfirmDetail();
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        // Each response is routed by the action of the request that produced it. An action not
        // listed here is ignored.
        if (utils.getAction() == URLManager.Get_Distance_Confirm_Engineering_Detail.action) {
            // 申请单里程详情(工程信息)
            EngineeringBaseInfo info = JsonFormat.decodeData(result.getData(), EngineeringBaseInfo.class);
            if (info == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }

            engineeringNameItem.setValue(info.getEngineeringShortName());
            pileNumberItem.setValue(NumberUtils.formatStumpRange(info.getBeginStump(), info.getEndStump()));
            // Pre-fills the editable distance with the server's standard haul, rounded to 2
            // decimals. The user may change it before submitting.
            suggestDistanceEditor.setText(NumberUtils.formatNumber(info.getStandardHaul(), 2));
        } else if (utils.getAction() == URLManager.Get_Road_Engineering_Transport_Total_Info.action) {
            // 总数据推算信息
            TransportTotalInfo info = JsonFormat.decodeData(result.getData(), TransportTotalInfo.class);
            if (info == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }

            carNumberItem.setValue("" + info.getMechanicalNum());
            transNumItem.setValue("" + info.getTransportNum());
            // Load capacity is shown with 3 decimals, and the label carries the unit returned by
            // the server.
            totalCapacityItem.setValue(NumberUtils.formatNumber(info.getLoadCapacity(), 3));
            totalCapacityItem.setLabel(String.format("混合料总重量(%s)", info.getUnit()));
            // With zero transports there is no average to show, so a dash is displayed instead of
            // a number.
            if (info.getTransportNum() == 0) {
                avgDistanceItem.setValue("-");
            } else {
                avgDistanceItem.setValue(NumberUtils.formatNumber(info.getAvgDistance(), 2));
            }
        } else if (utils.getAction() == URLManager.Get_Road_Transport_Car_Total_List.action) {
            // 当日车辆运输数据
            List<TransportCar> cars = JsonFormat.decodeArrayData(result.getData(), TransportCar.class);
            if (cars == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }

            if (cars.size() == 0) {
                emptyTipView.setVisibility(View.VISIBLE);
                carListView.setVisibility(View.GONE);
            } else {
                carList.clear();
                // 添加运输单为空的child
                for (TransportCar car : cars) {
                    // Each car gets an empty order list so that onGroupClick knows to fetch its
                    // orders on first expansion.
                    car.setList(new ArrayList<>());
                }

                emptyTipView.setVisibility(View.GONE);
                carListView.setVisibility(View.VISIBLE);
                carList.addAll(cars);
                carAdapter.notifyDataSetChanged();
            }
        } else if (utils.getAction() == URLManager.Get_Road_Transport_Car_Item_List.action) {
            // 单台车辆运输单列表
            List<TransportCar.TransportOrder> orders = JsonFormat.decodeArrayData(result.getData(), TransportCar.TransportOrder.class);
            if (orders == null || orders.size() == 0) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }

            // The tag is read back as the group index that loadCarOrders sent along with the
            // request. The orders are appended to that car, and its group is then expanded with
            // animation.
            int position = (int) utils.getTag();
            carList.get(position).getList().addAll(orders);
            carListView.expandGroup(position, true);
        } else if (utils.getAction() == URLManager.Submit_Distance_Confirm_Register.action) {
            // 发起里程推荐申请
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.initiated_the_distance_accounting_application_successfully));

            Map<String, Object> map = new HashMap<>(2);
            map.put("isNeedRefresh", true);
            // Asks the target screen to refresh the pages numbered 1 and 2.
            map.put("pages", new int[]{1, 2});
            // A new application returns to the distance confirmation list. A resubmission returns
            // to the flow order list instead.
            if (TextUtils.isEmpty(processOdd)) {
                ToolUtils.openActivityClearTop(this, DistanceConfirmActivity.class, map);
            } else {
                ToolUtils.openActivityClearTop(this, FlowOrderListActivity.class, map);
            }
            finish();
        } else if (utils.getAction() == URLManager.Get_Road_Distance_Confirm_Detail.action) {
            // 申请单里程详情
            RoadDistanceConfirmDetail detail = JsonFormat.decodeData(result.getData(), RoadDistanceConfirmDetail.class);
            if (detail == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }

            EngineeringBaseInfo info = detail.getDistanceCalcDetail();
            if (info != null) {
                engineeringNameItem.setValue(info.getEngineeringShortName());
                pileNumberItem.setValue(NumberUtils.formatStumpRange(info.getBeginStump(), info.getEndStump()));
                suggestDistanceEditor.setText(NumberUtils.formatNumber(info.getStandardHaul(), 2));
                // Adopts the server's applyFormId so that the later submit request and order
                // queries use the id behind this process instance.
                applyFormId = info.getApplyFormId();
            }

            TransportTotalInfo transportInfo = detail.getWorkOrderStatistics();
            if (transportInfo != null) {
                carNumberItem.setValue("" + transportInfo.getMechanicalNum());
                transNumItem.setValue("" + transportInfo.getTransportNum());
                totalCapacityItem.setValue(NumberUtils.formatNumber(transportInfo.getLoadCapacity(), 3));
                totalCapacityItem.setLabel(String.format("混合料总重量(%s)", transportInfo.getUnit()));
                avgDistanceItem.setValue(NumberUtils.formatNumber(transportInfo.getAvgDistance(), 2));
            }

            // Uses the same car list handling as the separate car list response: each car gets an
            // empty order list for lazy loading.
            List<TransportCar> cars = detail.getWorkOrderMechanicalList();
            if (cars == null || cars.size() == 0) {
                emptyTipView.setVisibility(View.VISIBLE);
                carListView.setVisibility(View.GONE);
            } else {
                carList.clear();
                // 添加运输单为空的child
                for (TransportCar car : cars) {
                    car.setList(new ArrayList<>());
                }

                emptyTipView.setVisibility(View.GONE);
                carListView.setVisibility(View.VISIBLE);
                carList.addAll(cars);
                carAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int state, boolean netState) {
    }

    /**
     * Queries one car's orders by its own applyFormId and mechanicalId. The group index travels
     * with the request so the response can find the group.
     */
    private void loadCarOrders(int groupPosition) {
        TransportCar car = carList.get(groupPosition);
        Map<String, Object> map = new HashMap<>(2);
        map.put("applyFormId", car.getApplyFormId());
        map.put("mechanicalId", car.getMechanicalId());
        sendRequestWithExtra(URLManager.Get_Road_Transport_Car_Item_List, map, groupPosition);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled or empty results skip straight to super.
        if (resultCode == RESULT_OK && data != null) {
            // Stores both signature extras on the sign input and clears the prompt text.
            if (requestCode == 4096) {//签字
                String sign = data.getStringExtra("sign");
                String signNet = data.getStringExtra("signNet");
                signInput.setSvgSign(sign);
                signInput.setTips("");
                signInput.setSvgSignNet(signNet);
            } else if (requestCode == 4097) {//编辑抄送人
                // Replaces the CC list with the list chosen on the picker screen, if one came
                // back.
                List copyToList = (List) data.getSerializableExtra("list");
                if (copyToList != null) {
                    copyToInput.setListCCP(copyToList);
                }
            }
            // super runs after the local handling in this branch too, so it sees every result.
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Sends fixed template and step codes together with processOdd to fetch the application detail
     * for an existing instance.
     */
    private void loadConfirmDetail() {
        String templateCode = "YJHS001";
        String stepCode = "YJHS01";
        // 获取申请单申请详情与任务等信息
        Map<String, Object> map = new HashMap<>(1);
        map.put("processOdd", processOdd);
        map.put("templateCode", templateCode);
        map.put("stepCode", stepCode);
        map.put("templateType", 1);
        sendRequest(URLManager.Get_Road_Distance_Confirm_Detail, map);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_distance_confirm_submit;
    }
}
