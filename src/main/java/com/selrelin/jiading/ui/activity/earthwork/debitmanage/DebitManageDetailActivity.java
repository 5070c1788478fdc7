/*
 * Shows the receive records of a disposal site together with today's per-vehicle totals, fetched
 * by two requests that loadData fires together. Both responses come back through onDataSuccess and
 * are told apart by their action. The record list and a tip text swap visibility depending on
 * whether a list came back. A summary frame is opened by the top-right button and closed by item1
 * or by back, with isCollectPanelShown tracking its state. The add image opens the photo screen,
 * asking it to insert a receive record after upload.
 */
package com.selrelin.jiading.ui.activity.earthwork.debitmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.CarDayStatisticList;
import com.selrelin.jiading.model.earthwork.DebitManageListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.earthwork.debit.CarDayStatisticAdapter;
import com.selrelin.jiading.ui.adapter.earthwork.debit.DebitManageAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;

/**
 *
 * @Description:  土石方--> 消纳场 倾倒数据详情
 */
public class DebitManageDetailActivity extends BaseActivity implements View.OnClickListener, DebitManageAdapter.DebitItemClickListener, CommonTopBar.TopBarButtonListener {

    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatTextView tipText;

    private DebitManageAdapter adapter;
    private ItemView item1, item2, item3;
    private RecyclerView rcv;
    private CarDayStatisticAdapter carStatisticAdapter;
    private ImageView addImage;

    private CarDayStatisticList statisticList;
    /**
     * True while the summary frame is visible, so that back closes the frame instead of finishing
     * the activity.
     */
    private boolean isCollectPanelShown;
    private boolean isFinish = false;

    @Override
    public void initData(Bundle bundle) {
        // Defaults to false when the launching intent carries no such extra.
        isFinish = getIntent().getBooleanExtra("isFinish",false);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.layout_refresh);
        recyclerView = findViewById(R.id.rv);
        tipText = findViewById(R.id.tv_tip);

        item1 = findViewById(R.id.item1);
        item2 = findViewById(R.id.item2);
        item3 = findViewById(R.id.item3);
        rcv = findViewById(R.id.rcv);
        addImage = findViewById(R.id.img_add);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        item1.setOnClickListener(this);
        addImage.setOnClickListener(this);
        // Pull-to-refresh reruns both requests; the spinner is stopped in onDataSuccess or
        // onDataFailure.
        refreshLayout.setOnRefreshListener(() -> refreshData());

    }

    private void refreshData(){
        loadData();
    }


    @Override
    protected void initDefaultValues() {
        // The list starts hidden behind the tip text until a response carries a non-null list.
        refreshLayout.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
        // Alpha runs from 0 to 255, so 150 leaves the button background about 59% opaque
        // (150/255).
        addImage.getBackground().setAlpha(150);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rcv.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        rcv.setHasFixedSize(true);
        adapter = new DebitManageAdapter(this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        carStatisticAdapter = new CarDayStatisticAdapter(this);
        rcv.setAdapter(carStatisticAdapter);
        // The first load runs only after both adapters are attached, so the first responses always
        // have an adapter to fill.
        loadData();
    }


    /** 加载接收记录列表和当日车辆统计 */
    private void loadData() {
        // One loading indicator covers both requests, and the first request to finish already
        // dismisses it.
        showDefaultLoading();
        sendRequest(URLManager.Get_Earthwork_Receive_RecordList, null);
        sendRequest(URLManager.Get_Earthwork_ReceiveRecord_Today_Statistic, null);
    }

    @Override
    public void onDataSuccess(HttpUtils task, SimpleResult simpleResult) {
        if (task.getAction() == URLManager.Get_Earthwork_Receive_RecordList.action){
            DebitManageListBean debitManageListBean = JsonFormat.decodeData(simpleResult.getData(), DebitManageListBean.class);
            // A body that cannot be decoded shows the format error toast, and returning here skips
            // the dismissLoading and setRefreshing(false) calls at the end of this method.
            if (debitManageListBean == null){
                ToastHelper.showToast(task.getFormatErrorMessage());
                return;
            }
            // A missing list shows the tip text, and the adapter keeps whatever data it held
            // before.
            if (debitManageListBean.list == null) {
                refreshLayout.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
                return;
            }
            if (debitManageListBean.list != null) {
                adapter.setDebitData(debitManageListBean);
                refreshLayout.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
            }
        }else if (task.getAction() == URLManager.Get_Earthwork_ReceiveRecord_Today_Statistic.action) {
            CarDayStatisticList carDayStatisticList = JsonFormat.decodeData(simpleResult.getData(), CarDayStatisticList.class);
            if (carDayStatisticList == null){
                ToastHelper.showToast(task.getFormatErrorMessage());
                return;
            }
            // The totals are written before the per-vehicle list is checked, so they still show
            // when that list is null. For example, a carLoadSum of 12.5 is shown as "12.5m³".
            statisticList = carDayStatisticList;
            item2.setValue(statisticList.carCount + ToolUtils.getStringRes(getBaseContext(),R.string.car));
            item3.setValue(statisticList.carLoadSum + "m³");
            if (carDayStatisticList.list == null){
                ToastHelper.showToast(task.getFormatErrorMessage());
                return;
            }
            carStatisticAdapter.setStatistic(carDayStatisticList);
        }
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Failures show no message; they only stop the indicators and leave both views as they were.
     */
    @Override
    public void onDataFailure(HttpUtils task, SimpleResult simpleResult) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils task) {
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        // While the summary frame is open, the first back press only hides it.
        if (!isCollectPanelShown) {
            finish();
        } else {
            findViewById(R.id.frameLayout_debit_collect).setVisibility(View.GONE);
            isCollectPanelShown = false;
        }
    }

    @Override
    public void handleNetworkChange(int state, boolean isAvalible) {

    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {
        findViewById(R.id.frameLayout_debit_collect).setVisibility(View.VISIBLE);
        isCollectPanelShown = true;
    }

    @Override
    public void onItemClick(int position) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item1:
                findViewById(R.id.frameLayout_debit_collect).setVisibility(View.GONE);
                isCollectPanelShown = false;
                break;
            case R.id.img_add:
                // With isNewAddCar false, the photo screen inserts a receive record after
                // uploading the photo instead of opening the vehicle edit screen.
                params = new HashMap<>(10);
                params.put("isNewAddCar", false);
                ToolUtils.openActivityClearTop(this, DebitTakePhotoActivity.class, params);
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_debit_manage_detail;
    }
}
