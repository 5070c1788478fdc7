/*
 * Shows the details of one finished special-work order. The intent supplies an order id and a
 * state. initDefaultValues uses the state to reveal the carry and fill sections, sets up the photo
 * grid and requests the order detail. onDataSuccess parses the reply into SpDeviceOrderDetailBean
 * and fills the rows, the tappable photo list and the loading time span. The map view is driven
 * from the activity's resume, pause and destroy callbacks.
 */
package com.selrelin.jiading.ui.activity.earthwork.specialwork;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.spdevice.SpDeviceOrderDetailBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.adapter.photo.PhotoAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.MenuLabelTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 特重作业 - 已完结订单详情
 */
public class SpDeviceFinishDetailActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener {
    private CommonTopBar topBar;
    private ItemView itemTaskNumber;
    private ItemView itemSubProject;
    private ItemView itemFillLocation;
    private ItemView itemTaskType;
    private ItemView itemSlagCatDriver;
    private ItemView itemCarryDistance;
    private LinearLayout linLoading;
    private ConstraintLayout consLinLoading;
    private MenuLabelTitle menuLoadingPlace;
    private AppCompatTextView lbLoadingBegin;
    private AppCompatTextView lbLoadingFinish;
    private AppCompatTextView tvLoadingBeginTime;
    private AppCompatTextView tvLoadingFinishTime;
    private LinearLayout linCarry;
    private ConstraintLayout consLinCarry;
    private MenuLabelTitle menuCarryPlace;
    private AppCompatTextView lbCarryBegin;
    private AppCompatTextView lbCarryFinish;
    private AppCompatTextView tvCarryBeginTime;
    private AppCompatTextView tvCarryFinishTime;
    private LinearLayout linFill;
    private ConstraintLayout consLinFill;
    private MenuLabelTitle menuFillPlace;
    private AppCompatTextView lbFillBegin;
    private AppCompatTextView lbFillFinish;
    private AppCompatTextView tvFillBeginTime;
    private AppCompatTextView tvFillFinishTime;
    private MapView mapView;

    private RecyclerView rvPhotos;

    /**
     * Display mode from the "state" extra. 1 reveals the carry section, and 2 also reveals the
     * fill section and the carry distance. 0 and any other value leave the layout's own
     * visibility.
     */
    private int state = 0;
    /**
     * Order id from the "orderOdd" extra. getStringExtra returns null when the extra is absent,
     * which replaces this empty default.
     */
    private String orderOdd = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_special_device_finish_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // initDefaultValues branches on state and requestDetail sends orderOdd, so both must be
        // set before those run.
        state = getIntent().getIntExtra("state", 0);
        orderOdd = getIntent().getStringExtra("orderOdd");
    }

    @Override
    public void initView() {
        // Every view field is bound here, including the icons declared further down.
        // initDefaultValues and onDataSuccess expect these to be set, so the layout must contain
        // all of these ids.
        topBar = findViewById(R.id.common_top_bar);
        itemTaskNumber = findViewById(R.id.item_task_number);
        itemSubProject = findViewById(R.id.item_sub_project);
        itemFillLocation = findViewById(R.id.item_fill_location);
        itemTaskType = findViewById(R.id.item_task_type);
        itemSlagCatDriver = findViewById(R.id.item_slag_cat_driver);
        itemCarryDistance = findViewById(R.id.item_carry_distance);
        rvPhotos = findViewById(R.id.rv_photos);

        linLoading = findViewById(R.id.lin_loading);
        ivRound = findViewById(R.id.iv_round);
        menuLoadingPlace = findViewById(R.id.menu_loading_place);
        consLinLoading = findViewById(R.id.cons_lin_loading);
        lbLoadingBegin = findViewById(R.id.lb_loading_begin);
        lbLoadingFinish = findViewById(R.id.lb_loading_finish);
        tvLoadingBeginTime = findViewById(R.id.tv_loading_begin_time);
        tvLoadingFinishTime = findViewById(R.id.tv_loading_finish_time);
        linCarry = findViewById(R.id.lin_carry);
        ivCarry = findViewById(R.id.iv_carry);
        menuCarryPlace = findViewById(R.id.menu_carry_place);
        consLinCarry = findViewById(R.id.cons_lin_carry);
        lbCarryBegin = findViewById(R.id.lb_carry_begin);
        lbCarryFinish = findViewById(R.id.lb_carry_finish);
        tvCarryBeginTime = findViewById(R.id.tv_carry_begin_time);
        tvCarryFinishTime = findViewById(R.id.tv_carry_finish_time);
        linFill = findViewById(R.id.lin_fill);
        ivFill = findViewById(R.id.iv_fill);
        menuFillPlace = findViewById(R.id.menu_fill_place);
        consLinFill = findViewById(R.id.cons_lin_fill);
        lbFillBegin = findViewById(R.id.lb_fill_begin);
        lbFillFinish = findViewById(R.id.lb_fill_finish);
        tvFillBeginTime = findViewById(R.id.tv_fill_begin_time);
        tvFillFinishTime = findViewById(R.id.tv_fill_finish_time);
        mapView = findViewById(R.id.map_view);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // Views only ever change to VISIBLE here. State 2 is a superset of state 1: state 1 shows
        // the carry rows, while state 2 shows the carry rows, the fill rows and the carry distance
        // item.
        if (state == 1) {
            consLinCarry.setVisibility(View.VISIBLE);
            linCarry.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            consLinCarry.setVisibility(View.VISIBLE);
            linCarry.setVisibility(View.VISIBLE);
            linFill.setVisibility(View.VISIBLE);
            consLinFill.setVisibility(View.VISIBLE);
            itemCarryDistance.setVisibility(View.VISIBLE);
        }

        // Four thumbnails per row, scrolling vertically. The adapter is attached later, in
        // onDataSuccess.
        GridLayoutManager pictureLayoutManager = new GridLayoutManager(this, 4, RecyclerView.VERTICAL, false);
        rvPhotos.setLayoutManager(pictureLayoutManager);

        requestDetail();
    }


    /**
     * Sends the detail request keyed by recordId. The reply is handled in onDataSuccess or
     * onDataFailure.
     */
    public void requestDetail() {
        try {
            params = new HashMap<>(10);
            // orderOdd is sent as an Integer, so "42" becomes 42. A null or non-numeric id makes
            // Integer.valueOf throw, the catch below absorbs it, and no request is sent.
            params.put("recordId",Integer.valueOf(orderOdd));
            sendRequest(URLManager.GetSpecialOrderDetail, params);
        } catch (Exception e) {

        }
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult response) {

        // If Gson yields null for the data, every row keeps its layout default.
        SpDeviceOrderDetailBean bean = new Gson().fromJson(response.getData(), SpDeviceOrderDetailBean.class);
        if (bean != null) {
            itemTaskNumber.setValue(bean.getTaskOdd());//任务单号
            itemSubProject.setValue(bean.getEngineeringShortName());//子项目
            itemFillLocation.setValue(bean.getFillArea());//填方地点
            // The itemTaskType row gets a new label and shows the stump value instead of its own.
            itemTaskType.setLabelAndValue(ToolUtils.getStringRes(getBaseContext(), R.string.all_pile_no), bean.getStump());//全桩号

            // The itemSlagCatDriver row is likewise relabelled to show the man-hours, formatted
            // from the working minutes.
            itemSlagCatDriver.setLabelAndValue(ToolUtils.getStringRes(getBaseContext(), R.string.man_hour_count), DateUtils.formatMinutes(bean.getWorkingMinutes()));//工时数

            // Holds zero to two URLs, the morning photo before the afternoon photo, with empty or
            // null entries skipped. Its order is both the display order and the index passed on
            // tap.
            List<String> photoUrls = new ArrayList<>();
            if (!TextUtils.isEmpty(bean.getMorningPhoto())) {
                photoUrls.add(bean.getMorningPhoto());
            }
            if (!TextUtils.isEmpty(bean.getAfternoonPhoto())) {
                photoUrls.add(bean.getAfternoonPhoto());
            }

            // When there are no photos, no adapter is attached and the grid stays empty.
            if (photoUrls.size() > 0) {
                PhotoAdapter photoAdapter = new PhotoAdapter(this, photoUrls);
                // Thumbnails are 54 dp square, converted to pixels for the screen density.
                photoAdapter.setImageSize(ToolUtils.dpToPx(54.0F), ToolUtils.dpToPx(54.0F));
                rvPhotos.setAdapter(photoAdapter);

                photoAdapter.setOnPhotoClickListener(new PhotoAdapter.PhotoClickListener() {
                    @Override
                    public void onClick(int position) {
                        // Extras for PictureActivity: all the URLs joined by commas, plus the
                        // tapped index. For example, "a.jpg" and "b.jpg" tapped at 1 give urls
                        // "a.jpg,b.jpg" and position 1.
                        Map<String, Object> stringObjectMap = new HashMap<>(10);

                        StringBuffer stringBuffer = new StringBuffer();
                        for (int i = 0; i < photoUrls.size(); i++) {
                            stringBuffer.append(photoUrls.get(i));
                            // Skipping the comma after the last URL leaves no trailing separator.
                            if (i != photoUrls.size() - 1) {
                                stringBuffer.append(",");
                            }
                        }
                        stringObjectMap.put("urls", stringBuffer.toString());
                        stringObjectMap.put("position", position);
                        ToolUtils.openActivityClearTop(SpDeviceFinishDetailActivity.this, PictureActivity.class, stringObjectMap);
                    }
                });
            }


            // The start time is not sent directly. It is derived by DateUtils.minusMinutes from
            // the working minutes and the end time, while the finish time is the end time as
            // given.
            tvLoadingBeginTime.setText(DateUtils.minusMinutes(bean.getWorkingMinutes(), bean.getEndTime()));//今日装车进度开始时间
            tvLoadingFinishTime.setText(bean.getEndTime());//今日装车进度完成时间
        }


    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult response) {
        // The server's message is shown as a toast, and the screen keeps whatever it already
        // showed.
        ToastHelper.showToast(response.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    private AppCompatImageView ivRound;
    private AppCompatImageView ivCarry;
    private AppCompatImageView ivFill;

    @Override
    public void handleNetworkChange(int type, boolean isConnected) {
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The map view is driven by forwarding the activity's lifecycle calls to it. The null
        // checks cover calls made before initView binds it.
        if (mapView != null) {
            mapView.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        }
    }

    @Override
    protected void onDestroy() {
        // The map is destroyed before super.onDestroy, while the activity is still intact.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }
}
