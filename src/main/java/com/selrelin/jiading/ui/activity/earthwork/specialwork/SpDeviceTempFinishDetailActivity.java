/*
 * Shows the finished detail of one haul order picked by the orderOdd extra. initData reads the
 * order number and a state code from the intent. initDefaultValues uses state to reveal the carry
 * and fill sections early, then sends the detail request. onDataSuccess parses the reply into
 * OrderDetailBean and fills the rows, the photo strip and up to three timed stages, taken from
 * eventConcrete by position: index 0 is loading, 1 is carrying, 2 is unloading. The loading dialog
 * is closed in onRequestFinished, and the map view only receives its destroy call.
 */
package com.selrelin.jiading.ui.activity.earthwork.specialwork;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.slagcar.OrderDetailBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.photo.PhotoAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.MenuItemAttr;
import com.selrelin.jiading.widget.view.MenuLabelTitle;

import java.util.HashMap;

/**
 * 特设备装运任务完成详情
 */
public class SpDeviceTempFinishDetailActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener {

    /**
     * Top bar whose left button closes the screen through onTopLeftButtonClick; its right button
     * does nothing.
     */
    private CommonTopBar topBar;

    /**
     * Label-value rows filled in onDataSuccess from the nested earthwork order of the reply.
     */
    private ItemView taskNumber;
    private ItemView carryNumber;
    private ItemView loadingPlace;
    private ItemView fillLocation;
    private ItemView taskDate;
    private ItemView receiveDate;
    private ItemView taskType;
    private ItemView slagCarNumber;
    private ItemView slagCarDriver;
    private ItemView carryQuantity;
    private ItemView diggerNumber;
    private ItemView diggerDriver;
    private ItemView carryCarNumber;
    private ItemView carryDistance;

    /**
     * Photo header, made visible only when the reply carries at least one photo path.
     */
    private MenuItemAttr photoMenu;
    private MenuItemAttr finishInfoMenu;
    private RecyclerView photos;
    private LinearLayout loadingLayout;
    /**
     * Each of the loading, carry and fill groups below pairs a layout with a container, whose
     * visibility is switched on by state or by the number of stages. Each group also has begin and
     * finish labels and times, taken from one eventConcrete entry.
     */
    private AppCompatImageView roundImage;
    private MenuLabelTitle loadingPlaceMenu;
    private ConstraintLayout loadingContainer;
    private AppCompatTextView loadingBeginLabel;
    private AppCompatTextView loadingFinishLabel;
    private AppCompatTextView loadingBeginTime;
    private AppCompatTextView loadingFinishTime;
    private LinearLayout carryLayout;
    private AppCompatImageView carryImage;
    private MenuLabelTitle carryPlaceMenu;
    private ConstraintLayout carryContainer;
    private AppCompatTextView carryBeginLabel;
    private AppCompatTextView carryFinishLabel;
    private AppCompatTextView carryBeginTime;
    private AppCompatTextView carryFinishTime;
    private LinearLayout fillLayout;
    private AppCompatImageView fillImage;
    private MenuLabelTitle fillPlaceMenu;
    private ConstraintLayout fillContainer;
    private AppCompatTextView fillBeginLabel;
    private AppCompatTextView fillFinishLabel;
    private AppCompatTextView fillBeginTime;
    private AppCompatTextView fillFinishTime;
    private MapView mapView;

    /**
     * Sent as the request parameter; getStringExtra returns null when the extra is missing, which
     * replaces this empty default. The state field below defaults to 0 when the intent has no such
     * extra.
     */
    private String orderOdd = "";// 拉土单号
    /**
     * 状态
     */
    private int state = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        // State 0 changes no visibility, 1 pre-shows the carry section, and 2 pre-shows carry,
        // fill and the distance row; any other value acts like 0.
        state = getIntent().getIntExtra("state", 0);
        orderOdd = getIntent().getStringExtra("orderOdd");
    }

    @Override
    public void initView() {
        // Views must be bound here before initDefaultValues touches their visibility; the ids come
        // from the layout returned by getLayoutId.
        topBar = findViewById(R.id.common_top_bar);
        taskNumber = findViewById(R.id.item_task_number);
        carryNumber = findViewById(R.id.item_carry_number);
        loadingPlace = findViewById(R.id.item_loading_place);
        fillLocation = findViewById(R.id.item_fill_location);
        taskDate = findViewById(R.id.item_task_date);
        receiveDate = findViewById(R.id.item_receive_date);
        taskType = findViewById(R.id.item_task_type);
        slagCarNumber = findViewById(R.id.item_slag_car_number);
        slagCarDriver = findViewById(R.id.item_slag_cat_driver);
        carryQuantity = findViewById(R.id.item_carry_quantity);
        diggerNumber = findViewById(R.id.item_digger_number);
        diggerDriver = findViewById(R.id.item_digger_driver);
        carryCarNumber = findViewById(R.id.item_carry_car_number);
        carryDistance = findViewById(R.id.item_carry_distance);
        photoMenu = findViewById(R.id.menu_photo);
        finishInfoMenu = findViewById(R.id.menu_finish_info);
        photos = findViewById(R.id.rv_photos);
        loadingLayout = findViewById(R.id.lin_loading);
        roundImage = findViewById(R.id.iv_round);
        loadingPlaceMenu = findViewById(R.id.menu_loading_place);
        loadingContainer = findViewById(R.id.cons_lin_loading);
        loadingBeginLabel = findViewById(R.id.lb_loading_begin);
        loadingFinishLabel = findViewById(R.id.lb_loading_finish);
        loadingBeginTime = findViewById(R.id.tv_loading_begin_time);
        loadingFinishTime = findViewById(R.id.tv_loading_finish_time);
        carryLayout = findViewById(R.id.lin_carry);
        carryImage = findViewById(R.id.iv_carry);
        carryPlaceMenu = findViewById(R.id.menu_carry_place);
        carryContainer = findViewById(R.id.cons_lin_carry);
        carryBeginLabel = findViewById(R.id.lb_carry_begin);
        carryFinishLabel = findViewById(R.id.lb_carry_finish);
        carryBeginTime = findViewById(R.id.tv_carry_begin_time);
        carryFinishTime = findViewById(R.id.tv_carry_finish_time);
        fillLayout = findViewById(R.id.lin_fill);
        fillImage = findViewById(R.id.iv_fill);
        fillPlaceMenu = findViewById(R.id.menu_fill_place);
        fillContainer = findViewById(R.id.cons_lin_fill);
        fillBeginLabel = findViewById(R.id.lb_fill_begin);
        fillFinishLabel = findViewById(R.id.lb_fill_finish);
        fillBeginTime = findViewById(R.id.tv_fill_begin_time);
        fillFinishTime = findViewById(R.id.tv_fill_finish_time);
        mapView = findViewById(R.id.map_view);
    }

    @Override
    public void initEvent() {
        // The activity itself receives the top-bar clicks.
        topBar.setCommonTopBarListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // Sections revealed here show before the reply arrives, and onDataSuccess can reveal the
        // same sections again from the stage count but never hides any. For example, state 2 with
        // only two stages leaves the fill section visible with its layout defaults, since index 2
        // is never read.
        if (state == 1) {
            carryContainer.setVisibility(View.VISIBLE);
            carryLayout.setVisibility(View.VISIBLE);
        } else if (state == 2) {
            carryContainer.setVisibility(View.VISIBLE);
            carryLayout.setVisibility(View.VISIBLE);
            fillLayout.setVisibility(View.VISIBLE);
            fillContainer.setVisibility(View.VISIBLE);
            carryDistance.setVisibility(View.VISIBLE);
        }
        // Sent last, so the request only goes out after the sections are set.
        requestOrderDetail();
    }

    public void requestOrderDetail() {
        // params is the map inherited from BaseActivity; a fresh map replaces it on each call, so
        // no keys from an earlier request carry over.
        params = new HashMap<>(10);
        params.put("orderOdd", orderOdd);
        // The reply comes back through onDataSuccess, matched by the action of this URL.
        sendRequest(URLManager.Get_Slag_Car_Order_Detail, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        int action = httpUtils.getAction();
        // Replies for any other action fall through and are ignored.
        if (action == URLManager.Get_Slag_Car_Order_Detail.action) {
            OrderDetailBean orderDetailBean = new Gson().fromJson(result.getData(), OrderDetailBean.class);
            // A reply that parses to null shows the format-error toast and leaves every row
            // untouched. Otherwise the rows below are filled in order. The trip count gets the
            // localized car suffix and the distance gets a literal m, so a distance of 350 shows
            // as 350m.
            if (orderDetailBean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // 任务单号
            taskNumber.setValue(orderDetailBean.getEarthworkOrder().getTaskOdd());
            // 拉土单号
            carryNumber.setValue(orderDetailBean.getEarthworkOrder().getOrderOdd());
            // 装料地点
            loadingPlace.setValue(orderDetailBean.getEarthworkOrder().getExcavtorAreaName());
            // 卸料地点
            fillLocation.setValue(orderDetailBean.getEarthworkOrder().getFillAreaName());
            // 任务时间
            taskDate.setValue(orderDetailBean.getEarthworkOrder().getStartExcaTime());
            // 开始时间
            receiveDate.setValue(orderDetailBean.getEarthworkOrder().getStartExcaTime());
            // 任务类型
            taskType.setValue(orderDetailBean.getEarthworkOrder().getTaskType());
            // 土方车编号
            slagCarNumber.setValue(orderDetailBean.getEarthworkOrder().getCarCode());
            // 土方车司机
            slagCarDriver.setValue(orderDetailBean.getEarthworkOrder().getDriverName());
            // 拉运量
            carryQuantity.setValue(orderDetailBean.getEarthworkOrder().getOrderVolume());
            // 挖机编号
            diggerNumber.setValue(orderDetailBean.getEarthworkOrder().getDeviceCode());
            // 挖机司机
            diggerDriver.setValue(orderDetailBean.getEarthworkOrder().getExcavatorName());
            // 拉车次数
            carryCarNumber.setValue(orderDetailBean.getEarthworkOrder().getTodayCount() + ToolUtils.getStringRes(getBaseContext(), R.string.car));
            // 距离
            carryDistance.setValue(orderDetailBean.getEarthworkOrder().getDistance() + "m");


            // Each null check from here on stops the method at that point. A null path list keeps
            // the rows already filled but skips photos and stages, showing the same format-error
            // toast.
            if (orderDetailBean.getPathList() == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            // An empty list is accepted and simply leaves the photo header and strip as laid out.
            if (orderDetailBean.getPathList().size() > 0) {
                // 车辆照片
                photoMenu.setVisibility(View.VISIBLE);
                PhotoAdapter photoAdapter = new PhotoAdapter(this, orderDetailBean.getPathList());
                // Thumbnails are forced to a 54 dp square, converted to pixels.
                photoAdapter.setImageSize(ToolUtils.dpToPx(54.0F), ToolUtils.dpToPx(54.0F));
                photos.setAdapter(photoAdapter);
            }
            // 实际开始/完成时段1-3
            if (orderDetailBean.getEventConcrete() == null) {
                // A null stage list shows the error after the photos have already been bound.
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            //  装车
            if (orderDetailBean.getEventConcrete().size() >= 1) {
                // The three size checks are cumulative, not exclusive: a list of size 2 fills
                // loading and carrying and skips unloading, and entries past index 2 are never
                // read. Each title is the localized when string plus the stage's useTime, wrapped
                // in full-width parentheses.
                loadingContainer.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingPlaceMenu.setTvTitle("（" + ToolUtils.getStringRes(getBaseContext(), R.string.when) + orderDetailBean.getEventConcrete().get(0).getUseTime() + "）");
                // 开始时间
                loadingBeginTime.setText(orderDetailBean.getEventConcrete().get(0).getBeginTime());
                // 完成时间
                loadingFinishTime.setText(orderDetailBean.getEventConcrete().get(0).getEndTime());
                // 开始事件
                loadingBeginLabel.setText(orderDetailBean.getEventConcrete().get(0).getBeginEventName());
                // 完成事件
                loadingFinishLabel.setText(orderDetailBean.getEventConcrete().get(0).getEndEventName());
            }
            //  拉运
            if (orderDetailBean.getEventConcrete().size() >= 2) {
                // The second entry, index 1, fills the carry stage the same way.
                carryContainer.setVisibility(View.VISIBLE);
                carryLayout.setVisibility(View.VISIBLE);
                carryPlaceMenu.setTvTitle("（" + ToolUtils.getStringRes(getBaseContext(), R.string.when) + orderDetailBean.getEventConcrete().get(1).getUseTime() + "）");
                carryBeginTime.setText(orderDetailBean.getEventConcrete().get(1).getBeginTime());
                carryFinishTime.setText(orderDetailBean.getEventConcrete().get(1).getEndTime());
                carryBeginLabel.setText(orderDetailBean.getEventConcrete().get(1).getBeginEventName());
                carryFinishLabel.setText(orderDetailBean.getEventConcrete().get(1).getEndEventName());
            }
            //  卸车
            if (orderDetailBean.getEventConcrete().size() >= 3) {
                // The third entry, index 2, fills the unloading stage.
                fillContainer.setVisibility(View.VISIBLE);
                fillLayout.setVisibility(View.VISIBLE);
                fillPlaceMenu.setTvTitle("（" + ToolUtils.getStringRes(getBaseContext(), R.string.when) + orderDetailBean.getEventConcrete().get(2).getUseTime() + "）");
                fillBeginTime.setText(orderDetailBean.getEventConcrete().get(2).getBeginTime());
                fillFinishTime.setText(orderDetailBean.getEventConcrete().get(2).getEndTime());
                fillBeginLabel.setText(orderDetailBean.getEventConcrete().get(2).getBeginEventName());
                fillFinishLabel.setText(orderDetailBean.getEventConcrete().get(2).getEndEventName());
            }
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Closes the loading indicator after the request ends, whatever its outcome.
        dismissLoading();
    }

    /**
     * Network changes are not acted on by this screen.
     */
    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void handleBackPress() {
        // System back and the top-bar left button both just close the screen, without setting a
        // result.
        finish();
    }

    @Override
    protected void onDestroy() {
        // Forwards destroy to the Baidu map view before the activity is torn down; the null check
        // covers an activity destroyed before initView bound it.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    /**
     * No action for the right top-bar button.
     */
    @Override
    public void onTopRightButtonClick(View v) {

    }

    @Override
    public int getLayoutId() {
        // Uses the slag-car finish-detail layout, so every id bound in initView must exist there.
        return R.layout.activity_slag_car_temp_finish_detail;
    }
}
