/*
 * Lists cars from the Get_Earthwork_Receive_CarList request in a pull-to-refresh RecyclerView,
 * lets each row be edited or deleted, and starts the add-car photo flow from the top-right button.
 * The list is fetched through onError2, which shows the loading indicator and sends that request;
 * it runs from initDefaultValues, onResume, onNewIntent, pull-to-refresh and after a successful
 * delete, so coming back from the edit or add screens reloads it. carList holds the last decoded
 * reply and is the same list given to the adapter, so row positions from the adapter index
 * straight into it.
 */
package com.selrelin.jiading.ui.activity.earthwork.debitmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.CarListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.earthwork.debit.CarManageAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.HashMap;
import java.util.List;

/**
 * 功能：车辆管理列表
 */

public class DebitCarManageActivity extends BaseActivity implements CarManageAdapter.CarItemClickListener, CommonTopBar.TopBarButtonListener {


    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyLayout;
    private AppCompatImageView emptyIcon;
    private AppCompatTextView emptyText;

    private CarManageAdapter carAdapter;
    /**
     * Null until the first list reply arrives; delete and edit clicks index into it by adapter
     * position.
     */
    private List<CarListBean> carList;


    @Override
    public int getLayoutId() {
        return R.layout.activity_car_mange;
    }

    @Override
    public void initData(Bundle bundle) {


    }

    /**
     * Reloading here refreshes the list whenever the screen returns to the front, such as after
     * editing a car.
     */
    @Override
    protected void onResume() {
        super.onResume();
        hideKeyboard();
        onError2();
    }

    /**
     * Covers the screen being reopened through a new intent, as the add screen does on success, so
     * the new car appears.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        hideKeyboard();
        onError2();
    }

    @Override
    public void initView() {

        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.layout_refresh);
        recyclerView = findViewById(R.id.rv);
        emptyLayout = findViewById(R.id.lin_no_list);
        emptyIcon = findViewById(R.id.iv_icon);
        emptyText = findViewById(R.id.tv_tip);

    }

    @Override
    public void initEvent() {

        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                onCheckAll();
            }
        });

    }

    private void onCheckAll() {
        onError2();
    }

    @Override
    protected void initDefaultValues() {

        // The adapter must exist before the first list reply, since onDataSuccess hands the list
        // straight to it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        carAdapter = new CarManageAdapter(this);
        recyclerView.setAdapter(carAdapter);
        carAdapter.setOnItemClickListener(this);
        onError2();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean state) {
    }


    /**
     * Shows loading before every fetch; both reply callbacks dismiss it.
     */
    private void onError2() {
        showDefaultLoading();
        sendRequest(URLManager.Get_Earthwork_Receive_CarList, null);
    }

    private void deleteCar(int carId) {
        params = new HashMap<>(10);
        params.put("carId", carId);
        sendRequest(URLManager.Delete_Car, params);
    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {

        if (httpUtils.getAction() == URLManager.Get_Earthwork_Receive_CarList.action) {
            List<CarListBean> list = JsonFormat.decodeArrayData(simpleResult.getData(), CarListBean.class);
            // Returning here skips the dismissLoading and setRefreshing(false) calls at the end of
            // this method.
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            } else {
                carList = list;
                // An empty reply hides the whole refresh layout and leaves the adapter's previous
                // rows in place.
                if (carList.size() > 0) {
                    carAdapter.setCarList(carList);
                    refreshLayout.setVisibility(View.VISIBLE);
                } else {
                    refreshLayout.setVisibility(View.GONE);
                }
            }
        } else if (httpUtils.getAction() == URLManager.Delete_Car.action) {
            ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.vehicle_deleted_successfully));
            // A delete is followed by a fresh list fetch instead of removing the row locally.
            onError2();
        }
        dismissLoading();
        refreshLayout.setRefreshing(false);

    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }


    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }


    @Override
    public void handleBackPress() {
        finish();
    }


    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {
        params = new HashMap<>(10);
        // Tells the photo screen it is adding a new car.
        params.put("isNewAddCar", true);
        ToolUtils.openActivityClearTop(this, DebitTakePhotoActivity.class, params);
    }

    @Override
    public void onItemClick(int position) {

    }


    @Override
    public void onDeleteClick(int position) {
        // Sends the car's id, not the row position, to the server.
        deleteCar(carList.get(position).id);
    }

    @Override
    public void onEditClick(int position) {

        params = new HashMap<>(10);
        // "type" true puts the edit screen in edit mode, and that screen decodes "carInfo" with
        // JsonFormat.decodeData into a CarListBean, so this string must be in that form.
        params.put("type", true);
        params.put("carInfo", carList.get(position).toString());
        ToolUtils.openActivityClearTop(this, DebitCarEditAndInfoActivity.class, params);
    }
}
