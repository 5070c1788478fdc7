/*
 * Lists the transport cars that are free for one pouring order and hands the single chosen car
 * back to PouringManagementActivity. The order id from the intent feeds the list request, both at
 * start and on pull-to-refresh. The response refills carList, the list the adapter was built with,
 * and switches between the list and an empty tip. Checking a car updates that car's flag and runs
 * the one-car check, which on success opens PouringManagementActivity with clear-top, passing the
 * car's toString text as carInfo and isSelectCar as true.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.pouring.CarInfo;
import com.selrelin.jiading.ui.adapter.pouringmanage.CarSelectAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 选择运输车辆
 */
public class PouringSelectCarActivity extends BaseActivity {
    private List<CarInfo> carList = null;
    private CarSelectAdapter carAdapter = null;
    private TitleBarView titleBar = null;
    private RecyclerView carRecyclerView = null;
    private AppCompatTextView tipView;
    private XswipeRefreshLayout refreshLayout;
    /**
     * Sent as applyFormId in the list request; it is 0 when the extra is absent.
     */
    private int pouringOrderId = 0;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pouring_select_car;
    }

    @Override
    public void handleNetworkChange(int messageWhat, boolean isNetwork) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        pouringOrderId = getIntent().getIntExtra("pouringOrderId", 0);
        carList = new ArrayList<>();
        // The adapter receives this very list, so later updates clear and refill it in place
        // instead of replacing it.
        carAdapter = new CarSelectAdapter(this, carList);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        carRecyclerView = findViewById(R.id.rv_list);
        refreshLayout = findViewById(R.id.layout_refresh);
        tipView = findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A pull that comes too soon after the previous one stops the spinner and shows a
                // warning instead of sending a request.
                if (AppConfig.isRapidClick(refreshLayout)) {
                    refreshLayout.setRefreshing(false);
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_do_not_refresh_the_page_frequently));
                    return;
                }
                loadCarList();
            }
        });
        carAdapter.setOnItemClickListener(new CarSelectAdapter.CarCheckListener() {
            @Override
            public void onCheckChanged(int position, boolean isCheck) {
                // The model flag is updated in both directions, but only a check triggers
                // validation; unchecking just clears the flag.
                carList.get(position).setChecked(isCheck);
                if (isCheck) {
                    onCheckAll();
                }
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // The screen starts with the empty tip shown and the list hidden, and only a non-empty
        // response swaps them.
        tipView.setVisibility(View.VISIBLE);
        carRecyclerView.setVisibility(View.GONE);

        carRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        carRecyclerView.setItemAnimator(new DefaultItemAnimator());
        carRecyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
                ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        carRecyclerView.setAdapter(carAdapter);

        loadCarList();
    }

    private void loadCarList(){
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(object, "applyFormId", pouringOrderId);
        sendRequest(URLManager.Get_Free_Transport_Car_List, object);
    }


    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * Counts the checked cars and keeps the last one found. With one checked car it navigates;
     * with none it shows unselected_vehicle; with cars A and B both checked it shows
     * you_can_only_choose_one. Because only a check calls this, nothing happens until a check
     * leaves exactly one car checked.
     */
    private void onCheckAll() {
        if (carList.size() == 0) {
            return;
        }

        int select = 0;
        CarInfo selectCar = null;
        for (CarInfo car : carList) {
            if (car.isChecked()) {
                selectCar = car;
                select++;
            }
        }

        if (select == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.unselected_vehicle));
            return;
        }

        if (select > 1) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.you_can_only_choose_one));
            return;
        }

        //选择车辆成功
        Map<String, Object> para = new HashMap<>(2);
        para.put("carInfo", selectCar.toString());
        para.put("isSelectCar", true);
        ToolUtils.openActivityClearTop(this, PouringManagementActivity.class, para);
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult s) {
        if (request.getAction() == URLManager.Get_Free_Transport_Car_List.action) {
            List<CarInfo> data = JsonFormat.decodeArrayData(s.getData(), CarInfo.class);
            if (data == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_was_an_error_getting_the_available_transport_vehicle_list_format));
                return;
            }
            // A null decode keeps the old list, while a successful decode always clears first, so
            // an empty response leaves no stale cars.
            carList.clear();
            if (data.size() == 0){
                tipView.setVisibility(View.VISIBLE);
                carRecyclerView.setVisibility(View.GONE);
            }else {
                carList.addAll(data);
                tipView.setVisibility(View.GONE);
                carRecyclerView.setVisibility(View.VISIBLE);
            }
            carAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // Stops the pull-to-refresh spinner once a request ends.
        refreshLayout.setRefreshing(false);
    }
}
