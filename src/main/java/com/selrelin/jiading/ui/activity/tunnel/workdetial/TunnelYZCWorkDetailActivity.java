/*
 * Shows one tunnel machine's task detail, work statistics and transport order list for the device
 * passed in the "bean" extra. initDefaultValues requests the task detail, and onDataSuccess
 * dispatches on the request action so that each stage that decodes successfully starts the next
 * one: detail, then statistics, then the order list. showDetail runs only after both the detail
 * and the statistics have decoded, because the statistics request is sent only once the detail has
 * arrived. The machine type name decides which labels and sections appear. Tapping an order opens
 * its transport detail with the order number and the same device keys.
 */
package com.selrelin.jiading.ui.activity.tunnel.workdetial;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.DeviceWorkStaBean;
import com.selrelin.jiading.model.tunnel.TunnelDeviceBean;
import com.selrelin.jiading.model.tunnel.TunnelDeviceOrderBean;
import com.selrelin.jiading.model.tunnel.TunnelDeviceOrderDetailBean;
import com.selrelin.jiading.ui.adapter.tunnel.DeviceOrderAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TunnelYZCWorkDetailActivity extends BaseActivity {
    private CommonTopBar commonTopBar;

    private TextView typeText;
    private TextView codeText;
    private TextView driveNameText;
    private TextView stateText;

    private AppCompatTextView workPointNameText;
    private TextView startPointNameText;
    private TextView work1Text,work2Text;
    private TextView value1Text,value2Text,value3Text;

    private LinearLayout startLayout,endLayout,gonsLayout,topLayout;
    private TextView startText,endText;
    private RecyclerView transListView;
    private TextView noDataText;

    /**
     * Filled by the task-detail response and read by showDetail for the type, code, state and job
     * point names.
     */
    private TunnelDeviceOrderDetailBean orderDetailBean;
    /**
     * Filled by the statistics response; supplies the volume, unit, trip count and distance that
     * showDetail displays.
     */
    private DeviceWorkStaBean workStaBean;
    /**
     * Every request and the order click read this device's engineering code and machine id, so the
     * launching intent must carry a TunnelDeviceBean under "bean".
     */
    private TunnelDeviceBean deviceBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_yac_work_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        deviceBean= (TunnelDeviceBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    public void handleNetworkChange(int what, boolean isOk) {

    }

    @Override
    public void initView() {
        commonTopBar = findViewById(R.id.common_top_bar);
        typeText = findViewById(R.id.text_device_type);
        codeText = findViewById(R.id.text_device_code);
        driveNameText = findViewById(R.id.text_drive_name);
        stateText = findViewById(R.id.text_state);
        workPointNameText = findViewById(R.id.text_work_point_name);

        startLayout = findViewById(R.id.ll_start);
        startText = findViewById(R.id.text_start);
        endLayout = findViewById(R.id.ll_end);
        endText = findViewById(R.id.text_end);
        work1Text = findViewById(R.id.text_work1);
        value1Text = findViewById(R.id.text_1);
        work2Text = findViewById(R.id.text_work2);
        value2Text = findViewById(R.id.text_2);

        startPointNameText=findViewById(R.id.text_start_point_name);
        value3Text = findViewById(R.id.text_3);
        topLayout=findViewById(R.id.ll_top);

        transListView = findViewById(R.id.rv_trans_list);
        noDataText = findViewById(R.id.text_no_data);

        gonsLayout=findViewById(R.id.ll_gons);
    }

    @Override
    public void initEvent() {
        commonTopBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // This is the first stage of the chain, and only the task detail is requested here; the
        // statistics and the order list follow from onDataSuccess.
        Map<String, Object> params = new HashMap<>(10);
            params.put("engineeringCode",deviceBean.getEngineeringCode());
            params.put("mechanicalId",deviceBean.getMechanicalId());
            sendRequest(URLManager.GetMechanicalTaskDetail, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult rs) {
        super.onDataSuccess(httpUtils, rs);
        // Stage one: a decoded detail triggers the statistics request. A body that fails to decode
        // shows the format error toast and stops the chain.
        if (httpUtils.getAction() == URLManager.GetMechanicalTaskDetail.action) {
            orderDetailBean = (TunnelDeviceOrderDetailBean) JsonFormat.decodeData(rs.getData(),
                    TunnelDeviceOrderDetailBean.class);

            if (orderDetailBean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            if (null != orderDetailBean) {
                loadWorkStatistics();
            }
        }

        // Stage two: the detail is already held, so a decoded statistics body lets showDetail fill
        // the header, and then the order list is requested. A decode failure stops before either
        // of these happens.
        if (httpUtils.getAction() == URLManager.GetMechanicalWorkOrderStatistics.action) {
            workStaBean = (DeviceWorkStaBean) JsonFormat.decodeData(rs.getData(),
                    DeviceWorkStaBean.class);

            if (workStaBean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            if(null!=workStaBean){
                showDetail();
            }
            loadOrderList();
        }
        else if (httpUtils.getAction() == URLManager.GetTunnelMechanicalWorkOrderList.action) {
            List<TunnelDeviceOrderBean> orders = JsonFormat.decodeArrayData(rs.getData(),
                    TunnelDeviceOrderBean.class);
            // A null decode is treated as a format error, which is distinct from a valid empty
            // array.
            if (orders == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (orders == null || orders.isEmpty()) {
                noDataText.setVisibility(View.VISIBLE);
                transListView.setVisibility(View.GONE);
                topLayout.setVisibility(View.GONE);
            } else {
                noDataText.setVisibility(View.GONE);
                transListView.setVisibility(View.VISIBLE);
                topLayout.setVisibility(View.VISIBLE);
                showOrderList(orders);
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult rs) {
        super.onDataFailure(httpUtils, rs);
        // Any failed stage toasts the server message, and no later request is sent because the
        // chain advances only from onDataSuccess.
        ToastHelper.showToast(rs.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides the loading indicator when each request in the chain finishes.
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * Builds a fresh adapter and list setup from the decoded orders, with a 1 dp divider in the
     * background colour, and routes each row tap to openTransportDetail.
     */
    private void showOrderList(final List<TunnelDeviceOrderBean> orders) {
        DeviceOrderAdapter adapter = new DeviceOrderAdapter(this);
        adapter.setOrders(orders);
        transListView.setLayoutManager(new LinearLayoutManager(getApplication()));
        transListView.setItemAnimator(new DefaultItemAnimator());
        transListView.addItemDecoration(new DividerItemDecoration(
                getApplication(), 0,
                ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        transListView.setAdapter(adapter);
        adapter.setOnOrderClickListener(new DeviceOrderAdapter.DeviceOrderClickListener() {
            @Override
            public void onOrderClick(TunnelDeviceOrderBean order) {
                openTransportDetail(order);
            }
        });
    }

    /**
     * Passes the tapped order's oddNum together with the device's engineering code and machine id,
     * so the next screen can query that order for the same machine.
     */
    private void openTransportDetail(TunnelDeviceOrderBean order) {
        Map<String, Object> params = new HashMap<>(10);
        params.put("oddNum", order.getOddNum());
        params.put("engineeringCode",deviceBean.getEngineeringCode());
        params.put("mechanicalId",deviceBean.getMechanicalId());
        ToolUtils.openActivityClearTop(this,
                TunnelYZCTransforDetailActivity.class, params);
    }

    private void loadOrderList() {
        Map<String, Object> params = new HashMap<>(10);
        params.put("engineeringCode",deviceBean.getEngineeringCode());
        params.put("mechanicalId",deviceBean.getMechanicalId());
        sendRequest(URLManager.GetTunnelMechanicalWorkOrderList, params);
    }

    private void loadWorkStatistics() {
        Map<String, Object> params = new HashMap<>(10);
        params.put("engineeringCode",deviceBean.getEngineeringCode());
        params.put("mechanicalId",deviceBean.getMechanicalId());
        sendRequest(URLManager.GetMechanicalWorkOrderStatistics, params);

    }

    /**
     * Needs both orderDetailBean and workStaBean to be non-null, which the request chain
     * guarantees. The volume is always shown with three decimals, with the unit appended when one
     * is present: a volume of 12.5 with unit "m³" gives "12.500m³", and with an empty unit it
     * gives "12.500".
     */
    private void showDetail() {
        typeText.setText(orderDetailBean.getMechanicalTypeName());
        codeText.setText(orderDetailBean.getMechanicalCode());
        stateText.setText(getStateText(orderDetailBean.getState()));

        startText.setText(orderDetailBean.getStartJobPointName());
        endText.setText(orderDetailBean.getTerminusJobPointName());
        if (TextUtils.isEmpty(workStaBean.getUnit())) {
            value1Text.setText(String.format("%.3f", Double.valueOf(workStaBean.getTransportVolume())));
        } else {
            value1Text.setText(String.format("%.3f%s",
                    Double.valueOf(workStaBean.getTransportVolume()), workStaBean.getUnit()));
        }
        value2Text.setText(workStaBean.getTransportNum() + "");
        value3Text.setText(workStaBean.getDistance());

        // The type name is compared with localized strings, so the branch follows the display
        // text. The slag-car type shows the end point and the extra section, with transport volume
        // and carrier number labels. The excavator type hides the end point, with loading volume
        // and loading car number labels.
        if(ToolUtils.getStringRes(getBaseContext(),R.string.transporting_slag_car).equals(orderDetailBean.getMechanicalTypeName())){
            workPointNameText.setText(ToolUtils.getStringRes(getBaseContext(),R.string.transport_operation_point));
            endLayout.setVisibility(View.VISIBLE);
            gonsLayout.setVisibility(View.VISIBLE);
            work1Text.setText(ToolUtils.getStringRes(getBaseContext(),R.string.the_volume_of_transportation));

            startPointNameText.setText(ToolUtils.getStringRes(getBaseContext(),R.string.the_starting_point));
            work2Text.setText(ToolUtils.getStringRes(getBaseContext(),R.string.carrier_number));
        }
        else if(ToolUtils.getStringRes(getBaseContext(),R.string.excavator).equals(orderDetailBean.getMechanicalTypeName())){
            workPointNameText.setText(ToolUtils.getStringRes(getBaseContext(),R.string.to_enhance));
            endLayout.setVisibility(View.GONE);
            gonsLayout.setVisibility(View.VISIBLE);
            startPointNameText.setText(ToolUtils.getStringRes(getBaseContext(),R.string.to_enhance));
            work1Text.setText(ToolUtils.getStringRes(getBaseContext(),R.string.activity_loading_volume));
            work2Text.setText(ToolUtils.getStringRes(getBaseContext(),R.string.loading_car_number));
        }

        else{
            // Any other type hides both the end point and the extra section and relabels only the
            // first value, as man hours. The second label keeps whatever the layout set.
            workPointNameText.setText(ToolUtils.getStringRes(getBaseContext(),R.string.operating_point));
            endLayout.setVisibility(View.GONE);
            startPointNameText.setText(ToolUtils.getStringRes(getBaseContext(),R.string.operating_point));
            gonsLayout.setVisibility(View.GONE);
            work1Text.setText(ToolUtils.getStringRes(getBaseContext(),R.string.man_hour));
        }
    }

    /**
     * Maps the task state code to a label. The codes 0 to 3 each have their own text, and any
     * other value, such as 4 or -1, falls through to the end-of-task text.
     */
    private String getStateText(int state) {
        if (state == 0) {
            return ToolUtils.getStringRes(getBaseContext(),R.string.not_in_service);
        } else if (state == 1) {
            return ToolUtils.getStringRes(getBaseContext(),R.string.the_execution_of);
        } else if (state == 2) {
            return ToolUtils.getStringRes(getBaseContext(),R.string.reassignment_within_mission);
        } else if (state == 3) {
            return ToolUtils.getStringRes(getBaseContext(),R.string.suspended);
        } else {
            return ToolUtils.getStringRes(getBaseContext(),R.string.end_of_the_task);
        }
    }
}
