/*
 * Shows one vehicle or piece of equipment, picked by an integer id from the launching intent, with
 * its base information and the work orders it has carried out. initData reads the intent and
 * builds the adapter over the workOrders list. initView binds the views. initDefaultValues checks
 * the id, sets the title and sends two requests; onDataSuccess tells their replies apart by
 * action. Pull-to-refresh fetches only the work-order list again, and onRequestFinished stops the
 * refresh indicator. Tapping an order opens its transport detail, and tapping the photo opens a
 * picture viewer.
 */
package com.selrelin.jiading.ui.activity.device;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.device.CarBaseInfo;
import com.selrelin.jiading.model.device.CarDetailWorkOrder;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.TransportDetailActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CarDetailActivity extends BaseActivity {

    private XswipeRefreshLayout refreshLayout;
    private TitleBarView titleBar;
    private AppCompatTextView carNameView;
    private AppCompatTextView carCodeLabel;
    private AppCompatTextView carCodeView;
    private AppCompatTextView carModelLabel;
    private AppCompatTextView carModelView;
    private AppCompatTextView factoryDayLabel;
    private AppCompatTextView factoryDayView;
    private AppCompatTextView deptNameView;
    private AppCompatTextView workOrderInfoView;
    private RecyclerView listView;
    private AppCompatTextView tipView;
    private AppCompatImageView carImageView;
    private View lineView;

    /**
     * 0 is the default when the "id" extra is absent, and initDefaultValues treats it as no id and
     * closes the screen.
     */
    private int carId = 0;
    /**
     * Only chooses the title text; the requests and layout are the same in both modes.
     */
    private boolean isCarMode = false;

    /**
     * This list instance is handed to the adapter when it is built, so onDataSuccess refills it in
     * place instead of assigning a new list.
     */
    private List<CarDetailWorkOrder> workOrders;

    private DecoratedRecyclerAdapter<CarDetailWorkOrder> workOrderAdapter;

    @Override
    public void initData(Bundle savedInstanceState) {
        carId = getIntent().getIntExtra("id", 0);
        isCarMode = getIntent().getBooleanExtra("isCar", false);
        workOrders = new ArrayList<>();
        // Each row shows the order number, the project short name, the finish time and the load.
        // The load is the capacity followed by its unit with no space, so 12 and m³ give "12m³".
        workOrderAdapter = new DecoratedRecyclerAdapter<CarDetailWorkOrder>(CarDetailActivity.this,
                R.layout.adapter_car_detail_work_order_item, workOrders){
            @Override
            public void bindItem(CommonViewHolder holder, CarDetailWorkOrder value) {
                holder.setText2(R.id.tv_order_name, String
                        .format("任务工单号：%s", value.getOddNum()));
                holder.setText2(R.id.tv_transport_end_area, value.getEngineeringShortName());
                holder.setText2(R.id.tv_finish_time, value.getEndTime());
                holder.setText2(R.id.tv_transport_volume, String.format("%s%s",
                        value.getLoadCapacity(), value.getCapacityUnit()));
                holder.itemView.setOnClickListener(v -> openOrderDetail(value, v));
            }

            // Passes the order number and process id, with isOnlyDetail set to false, to the
            // transport detail screen; the map is sized for exactly these three entries.
            private void openOrderDetail(CarDetailWorkOrder value, View v) {
                Map<String, Object> values = new HashMap<>(3);
                values.put("oddNum", value.getOddNum());
                values.put("processId", value.getProcessId());
                values.put("isOnlyDetail", false);
                ToolUtils.openActivityClearTop(CarDetailActivity.this,
                        TransportDetailActivity.class, values);
            }
        };
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_car_detail;
    }

    @Override
    public void initView() {
        refreshLayout = findViewById(R.id.layout_refresh);
        titleBar = findViewById(R.id.title_view);
        carNameView = findViewById(R.id.tv_car_name);
        carCodeLabel = findViewById(R.id.lb_car_code);
        carCodeView = findViewById(R.id.tv_car_code);
        carModelLabel = findViewById(R.id.lb_car_model);
        carModelView = findViewById(R.id.tv_car_model);
        factoryDayLabel = findViewById(R.id.lb_car_factory_day);
        factoryDayView = findViewById(R.id.tv_car_factory_day);
        deptNameView = findViewById(R.id.tv_dept_name);
        carImageView = findViewById(R.id.iv_car_img);
        lineView = findViewById(R.id.line);
        workOrderInfoView = findViewById(R.id.tv_work_order_info);
        listView = findViewById(R.id.rv_list);
        tipView = findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this::goBack);
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                requestWorkOrders();
            }
        });
    }

    private void goBack() {
        finish();
    }

    /**
     * Must run after initView because it uses titleBar, listView and the tip views. It returns
     * right after finish() so no request goes out when there is no id.
     */
    @Override
    protected void initDefaultValues() {
        if (carId == 0) {
            ToastHelper.showToast("车辆ID为空");
            finish();
            return;
        }
        if (isCarMode) {
            titleBar.setLabel("车辆详情");
        } else {
            titleBar.setLabel("设备详情");
        }
        // Runs before any data arrives, so the screen first shows the empty tip and a count of 0
        // until the work-order reply lands.
        updateWorkOrderViews();
        workOrderAdapter.setupRecyclerView(listView, 1,
                ToolUtils.getColorSafe(R.color.bgColor));
        // The two requests are independent. Their replies may arrive in either order because each
        // reply updates only its own views.
        requestBaseInfo();
        requestWorkOrders();
    }

    @Override
    public void handleNetworkChange(int mode, boolean isWifi) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils headers, SimpleResult successBody) {
        // Each reply is routed by comparing action values; a reply for any other action is
        // ignored.
        if (headers.getAction() == URLManager.GetMechanicalWorkOrderList.action) {
            List<CarDetailWorkOrder> list = JsonFormat.decodeArrayData(successBody.getData(),
                    CarDetailWorkOrder.class);
            // A null decode means the data did not fit the expected array. The previous list and
            // views stay as they were.
            if (list == null) {
                ToastHelper.showToast("获取运输工单列表格式错误");
                return;
            }
            // The list is refilled in place, then the tip, list visibility and count are worked
            // out from the new size before the adapter is told to redraw.
            workOrders.clear();
            workOrders.addAll(list);
            updateWorkOrderViews();
            workOrderAdapter.notifyDataSetChanged();
        } else if (headers.getAction() == URLManager.GetMechanicalBaseInfo.action) {
            CarBaseInfo baseInfo = JsonFormat.decodeData(successBody.getData(),
                    CarBaseInfo.class);
            if (baseInfo == null) {
                ToastHelper.showToast("获取车辆信息格式错误");
                return;
            }
            // The title line joins capacity, unit and type name with no separators.
            carNameView.setText(String.format("%s%s%s", baseInfo.getCapacity(),
                    baseInfo.getCapacityUnit(), baseInfo.getMechanicalTypeName()));
            carCodeView.setText(String.format("%s", baseInfo.getMechanicalCode()));
            factoryDayView.setText(baseInfo.getOutFactoryDate());
            carModelView.setText(String.format("%s", baseInfo.getModel()));
            // When there is no image string the click listener is cleared, so a listener left from
            // an earlier reply cannot open the viewer.
            if (!TextUtils.isEmpty(baseInfo.getMechanicalImages())) {
                GlideImageLoader.getInstance(this)
                        .loadRounded(carImageView, baseInfo.getMechanicalImages(),
                                R.mipmap.icon_no_picture, 4);
                carImageView.setOnClickListener(v -> showCarImages(baseInfo, v));
            } else {
                carImageView.setOnClickListener(null);
            }
        }
    }

    /**
     * The whole image string is passed as "urls", and the viewer opens at index 0.
     */
    private void showCarImages(CarBaseInfo baseInfo, View v) {
        Map<String, Object> values = new HashMap<>(10);
        values.put("urls", baseInfo.getMechanicalImages());
        values.put("position", 0);
        ToolUtils.openActivityClearTop(this, PictureActivity.class, values);
    }

    @Override
    public void onDataFailure(HttpUtils headers, SimpleResult successBody) {
        ToastHelper.showToast(successBody.getMessage());
    }

    /**
     * Stopping the pull-to-refresh indicator happens only here, never in the success or failure
     * callbacks.
     */
    @Override
    public void onRequestFinished(HttpUtils headers) {
        refreshLayout.setRefreshing(false);
    }

    /**
     * The base-info request sends the project code from AppConfig along with the id; the
     * work-order request sends only the id.
     */
    private void requestBaseInfo() {
        Map<String, Object> values = new HashMap<>(2);
        values.put("mechanicalId", carId);
        values.put("proCode", AppConfig.proCode);
        sendRequest(URLManager.GetMechanicalBaseInfo, new ValueHolder(values));
    }


    /**
     * This is also the pull-to-refresh handler, so a refresh reloads the orders but leaves the
     * base info as it was first loaded.
     */
    private void requestWorkOrders() {
        Map<String, Object> values = new HashMap<>(2);
        values.put("mechanicalId", carId);
        sendRequest(URLManager.GetMechanicalWorkOrderList, new ValueHolder(values));
    }

    /**
     * Shows either the empty tip or the list, depending on the current size, and writes the count
     * into the header; three orders put 3 in the parentheses.
     */
    private void updateWorkOrderViews() {
        if (workOrders.size() == 0) {
            tipView.setVisibility(View.VISIBLE);
            listView.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.GONE);
            listView.setVisibility(View.VISIBLE);
        }
        workOrderInfoView.setText(String.format("工单数统计（%s）", workOrders.size()));
    }
}
