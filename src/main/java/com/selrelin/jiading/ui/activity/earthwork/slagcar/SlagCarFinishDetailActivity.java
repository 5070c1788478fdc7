/*
 * Shows the full record of one slag-car transport order: its numbers, places, vehicle and driver,
 * photos, and the loading, carry and fill stages. initData reads the page state and the order and
 * task numbers from the intent, and initDefaultValues reveals sections by state, sets up the photo
 * grid and sends one detail request. Whether taskOdd is empty picks the endpoint, and
 * onDataSuccess branches on the returned action to fill the same views from either an
 * OrderDetailBean or a SlagCarDetail. A photo tap reads the photo address back from whichever of
 * those two objects the request filled. The embedded map only receives lifecycle calls here.
 */
package com.selrelin.jiading.ui.activity.earthwork.slagcar;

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
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.SlagCarDetail;
import com.selrelin.jiading.model.earthwork.slagcar.OrderDetailBean;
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
import com.selrelin.jiading.widget.view.MenuItemAttr;
import com.selrelin.jiading.widget.view.MenuLabelTitle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Listens to its own photo grid taps and to the top bar buttons; the layout, request and lifecycle
 * hooks come from BaseActivity.
 */
public class SlagCarFinishDetailActivity extends BaseActivity implements PhotoAdapter.PhotoClickListener, CommonTopBar.TopBarButtonListener{

    private CommonTopBar topBar;
    private ItemView taskNumberItem;
    private ItemView carryNumberItem;
    private ItemView subProjectItem;
    private ItemView startStationItem;
    private ItemView loadingPlaceItem;
    private ItemView fillLocationItem;
    private ItemView taskTypeItem;

    private ItemView slagCarNumberItem;
    private ItemView driverItem;
    private ItemView  carryQuantityItem;
    private ItemView diggerNumberItem;
    private ItemView diggerDriverItem;
    private ItemView carryCarNumberItem;
    private ItemView carryDistanceItem;


    private RecyclerView photoList;


    private LinearLayout loadingLayout;
    private AppCompatImageView roundIcon;
    private MenuLabelTitle loadingPlaceMenu;
    private MenuItemAttr photoMenu;
    private MenuItemAttr finishInfoMenu;

    private ConstraintLayout loadingConstraint;
    private AppCompatTextView loadingBeginLabel;
    private AppCompatTextView loadingFinishLabel;
    private AppCompatTextView loadingBeginTime;
    private AppCompatTextView loadingFinishTime;

    private LinearLayout carryLayout;
    private AppCompatImageView carryIcon;
    private MenuLabelTitle carryPlaceMenu;
    private ConstraintLayout carryConstraint;
    private AppCompatTextView carryBeginLabel;
    private AppCompatTextView carryFinishLabel;
    private AppCompatTextView carryBeginTime;
    private AppCompatTextView carryFinishTime;

    private LinearLayout fillLayout;
    private AppCompatImageView fillIcon;
    private MenuLabelTitle fillPlaceMenu;
    private ConstraintLayout fillConstraint;
    private AppCompatTextView fillBeginLabel;
    private AppCompatTextView fillFinishLabel;
    private AppCompatTextView fillBeginTime;
    private AppCompatTextView fillFinishTime;

    private MapView mapView;

    /**
     * Page state from the intent extra "state": 1 reveals the carry panel, 2 also reveals the fill
     * panel and the distance row, and any other value leaves the layout's default visibility.
     */
    private int pageState = 0;

    /**
     * Both numbers start empty, but getStringExtra returns null when the extra is absent. Every
     * later check goes through TextUtils.isEmpty, which treats null and "" alike.
     */
    private String orderOdd = "";
    private String taskOdd = "";
    /**
     * Filled only by the order-number endpoint, and read again in onClick to find the tapped
     * photo.
     */
    private OrderDetailBean orderDetail;

    /**
     * Filled only by the task-and-order endpoint. onClick reads its single photo path when taskOdd
     * is set.
     */
    private SlagCarDetail slagCarDetail;

    @Override
    public int getLayoutId() {
        return R.layout.activity_slag_car_finish_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // An absent "state" extra gives 0, so no extra section is revealed up front.
        pageState = getIntent().getIntExtra("state",0);
        orderOdd = getIntent().getStringExtra("orderOdd");
        taskOdd = getIntent().getStringExtra("taskOdd");

    }

    @Override
    public void initView() {
        // Binds every view the response handler writes to. initDefaultValues and onDataSuccess use
        // these fields, so this binding has to happen before them.
        topBar = findViewById(R.id.common_top_bar);
        taskNumberItem = findViewById(R.id.item_task_number);
        carryNumberItem = findViewById(R.id.item_carry_number);
        subProjectItem = findViewById(R.id.item_sub_project);
        startStationItem = findViewById(R.id.item_start_station);
        loadingPlaceItem = findViewById(R.id.item_loading_place);
        fillLocationItem = findViewById(R.id.item_fill_location);
        taskTypeItem = findViewById(R.id.item_task_type);
        slagCarNumberItem = findViewById(R.id.item_slag_car_number);
        driverItem = findViewById(R.id.item_slag_cat_driver);
        carryQuantityItem = findViewById(R.id.item_carry_quantity);

        diggerNumberItem = findViewById(R.id.item_digger_number);
        diggerDriverItem = findViewById(R.id.item_digger_driver);
        carryCarNumberItem = findViewById(R.id.item_carry_car_number);
        carryDistanceItem = findViewById(R.id.item_carry_distance);

        photoList = findViewById(R.id.rv_photos);

        loadingLayout = findViewById(R.id.lin_loading);
        roundIcon = findViewById(R.id.iv_round);
        loadingPlaceMenu = findViewById(R.id.menu_loading_place);
        photoMenu = findViewById(R.id.menu_photo);
        finishInfoMenu = findViewById(R.id.menu_finish_info);
        loadingConstraint = findViewById(R.id.cons_lin_loading);
        loadingBeginLabel = findViewById(R.id.lb_loading_begin);
        loadingFinishLabel = findViewById(R.id.lb_loading_finish);
        loadingBeginTime = findViewById(R.id.tv_loading_begin_time);
        loadingFinishTime = findViewById(R.id.tv_loading_finish_time);

        carryLayout = findViewById(R.id.lin_carry);
        carryIcon = findViewById(R.id.iv_carry);
        carryPlaceMenu = findViewById(R.id.menu_carry_place);
        carryConstraint = findViewById(R.id.cons_lin_carry);
        carryBeginLabel = findViewById(R.id.lb_carry_begin);
        carryFinishLabel = findViewById(R.id.lb_carry_finish);
        carryBeginTime = findViewById(R.id.tv_carry_begin_time);
        carryFinishTime = findViewById(R.id.tv_carry_finish_time);

        fillLayout = findViewById(R.id.lin_fill);
        fillIcon = findViewById(R.id.iv_fill);
        fillPlaceMenu = findViewById(R.id.menu_fill_place);
        fillConstraint = findViewById(R.id.cons_lin_fill);
        fillBeginLabel = findViewById(R.id.lb_fill_begin);
        fillFinishLabel = findViewById(R.id.lb_fill_finish);
        fillBeginTime = findViewById(R.id.tv_fill_begin_time);
        fillFinishTime = findViewById(R.id.tv_fill_finish_time);
        mapView = findViewById(R.id.map_view);
    }

    @Override
    public void initEvent() {
        // Routes the top bar's left and right buttons to onTopLeftButtonClick and
        // onTopRightButtonClick below.
        topBar.setCommonTopBarListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // These calls only make panels visible and never hide them. A panel revealed here stays
        // visible even if the response carries no data for that stage, and it keeps the layout's
        // default text.
        if (pageState == 1){
            carryConstraint.setVisibility(View.VISIBLE);
            carryLayout.setVisibility(View.VISIBLE);
        }else if (pageState == 2){
            carryConstraint.setVisibility(View.VISIBLE);
            carryLayout.setVisibility(View.VISIBLE);
            fillLayout.setVisibility(View.VISIBLE);
            fillConstraint.setVisibility(View.VISIBLE);
            carryDistanceItem.setVisibility(View.VISIBLE);

        }

        // Four photo cells per row, scrolling vertically. The adapter itself is attached only when
        // the response contains photos.
        GridLayoutManager photoLayoutManager = new GridLayoutManager(this, 4, GridLayoutManager.VERTICAL, false);
        photoList.setLayoutManager(photoLayoutManager);
        // Sends the request last, after the views and layout manager are ready for onDataSuccess
        // to fill.
        requestOrderDetail();
    }

    public void requestOrderDetail(){

        // params comes from the base class and is replaced with a fresh map for each request, so
        // keys from an earlier request never carry over.
        params = new HashMap<>(10);
        params.put("orderOdd",orderOdd);
        // With a task number the detail is looked up by task and order together
        if (!TextUtils.isEmpty(taskOdd)){
            params.put("taskOdd",taskOdd);
            sendRequest(URLManager.Get_Car_Order_Detail_By_TaskOdd_And_OrderOdd,params);
        }else {
            sendRequest(URLManager.Get_Slag_Car_Order_Detail, params);
        }

    }


    /**
     * Matches the response to the endpoint that requestOrderDetail chose. Only one branch runs per
     * response, and an action that matches neither is ignored.
     */
    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        if (http.getAction() == URLManager.Get_Slag_Car_Order_Detail.action){
            // Gson maps the raw data onto OrderDetailBean. A null result shows the generic format
            // error and stops before any view is touched.
            orderDetail = new Gson().fromJson(result.getData(), OrderDetailBean.class);
            if (orderDetail == null){
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }

            if (orderDetail != null){
                 // Each row reads from the nested earthwork order. Unlike the other branch, these
                 // values are shown as the server sends them, with no units added.
                 taskNumberItem.setValue(orderDetail.getEarthworkOrder().getTaskOdd());
                 carryNumberItem.setValue(orderDetail.getEarthworkOrder().getOrderOdd());
                 loadingPlaceItem.setValue(orderDetail.getEarthworkOrder().getExcavtorAreaName());
                 subProjectItem.setValue(orderDetail.getEarthworkOrder().getEngineeringShortName());
                 startStationItem.setValue(orderDetail.getEarthworkOrder().getStump());
                 fillLocationItem.setValue(orderDetail.getEarthworkOrder().getFillAreaName());
                taskTypeItem.setValue(orderDetail.getEarthworkOrder().getTaskType());
                 slagCarNumberItem.setValue(orderDetail.getEarthworkOrder().getCarCode());
                 driverItem.setValue(orderDetail.getEarthworkOrder().getDriverName());
                 carryQuantityItem.setValue(orderDetail.getEarthworkOrder().getOrderVolume());
                diggerNumberItem.setValue(orderDetail.getEarthworkOrder().getDeviceCode());
                 diggerDriverItem.setValue(orderDetail.getEarthworkOrder().getExcavatorName());
                 carryDistanceItem.setValue(orderDetail.getEarthworkOrder().getDistance());



                orderDetail.getPathList();

                // The photo section appears only when at least one path exists, and the adapter is
                // built over the bean's own path list.
                if (orderDetail.getPathList() != null && orderDetail.getPathList().size() > 0){
                    photoMenu.setVisibility(View.VISIBLE);
                    PhotoAdapter photoAdapter = new PhotoAdapter(this, orderDetail.getPathList());
                    // Each thumbnail is 54 dp square, converted to pixels for the current screen
                    // density.
                    photoAdapter.setImageSize(ToolUtils.dpToPx(54.0F), ToolUtils.dpToPx(54.0F));
                    photoList.setAdapter(photoAdapter);
                    photoAdapter.setOnPhotoClickListener(this);
                }

                // Events are read by position: index 0 fills the loading panel, 1 the carry panel
                // and 2 the fill panel. For example, a list of size 2 fills loading and carry and
                // leaves the fill panel as pageState set it. A null list skips all three.
                List<OrderDetailBean.EventConcrete> eventConcretes = orderDetail.getEventConcrete();
                if(eventConcretes!=null){

                    if (orderDetail.getEventConcrete().size() >= 1){
                        loadingConstraint.setVisibility(View.VISIBLE);
                        loadingLayout.setVisibility(View.VISIBLE);
                        // The title wraps the localized "when" word and the event's use time in
                        // full-width parentheses.
                        loadingPlaceMenu.setTvTitle("（"+ToolUtils.getStringRes(getBaseContext(), R.string.when)+orderDetail.getEventConcrete().get(0).getUseTime()+"）");
                        loadingBeginTime.setText(orderDetail.getEventConcrete().get(0).getBeginTime());
                        loadingFinishTime.setText(orderDetail.getEventConcrete().get(0).getEndTime());
                        loadingBeginLabel.setText(orderDetail.getEventConcrete().get(0).getBeginEventName());
                        loadingFinishLabel.setText(orderDetail.getEventConcrete().get(0).getEndEventName());

                    }
                    if (orderDetail.getEventConcrete().size() >= 2){
                        carryConstraint.setVisibility(View.VISIBLE);
                        carryLayout.setVisibility(View.VISIBLE);
                        carryPlaceMenu.setTvTitle("（"+ToolUtils.getStringRes(getBaseContext(), R.string.when)+orderDetail.getEventConcrete().get(1).getUseTime()+"）");
                        carryBeginTime.setText(orderDetail.getEventConcrete().get(1).getBeginTime());
                        carryFinishTime.setText(orderDetail.getEventConcrete().get(1).getEndTime());
                        carryBeginLabel.setText(orderDetail.getEventConcrete().get(1).getBeginEventName());
                        carryFinishLabel.setText(orderDetail.getEventConcrete().get(1).getEndEventName());

                    }
                    if (orderDetail.getEventConcrete().size() >= 3){
                        fillConstraint.setVisibility(View.VISIBLE);
                        fillLayout.setVisibility(View.VISIBLE);
                        fillPlaceMenu.setTvTitle("（"+ToolUtils.getStringRes(getBaseContext(), R.string.when)+orderDetail.getEventConcrete().get(2).getUseTime()+"）");
                        fillBeginTime.setText(orderDetail.getEventConcrete().get(2).getBeginTime());
                        fillFinishTime.setText(orderDetail.getEventConcrete().get(2).getEndTime());
                        fillBeginLabel.setText(orderDetail.getEventConcrete().get(2).getBeginEventName());
                        fillFinishLabel.setText(orderDetail.getEventConcrete().get(2).getEndEventName());

                    }
                }


            }

        }else  if (http.getAction() == URLManager.Get_Car_Order_Detail_By_TaskOdd_And_OrderOdd.action){

            // This branch decodes through JsonFormat instead of Gson, and checks for null the same
            // way before writing any view.
            slagCarDetail = (SlagCarDetail) JsonFormat.decodeData(result.getData(),SlagCarDetail.class);

            if (slagCarDetail == null){
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }

            if (slagCarDetail != null){
                taskNumberItem.setValue(slagCarDetail.taskOdd);
                carryNumberItem.setValue(slagCarDetail.orderOdd);
                loadingPlaceItem.setValue(slagCarDetail.sourceAreaName);
                subProjectItem.setValue(slagCarDetail.engineeringName);
                // Shows the excavation range as begin and end stump joined by a hyphen.
                startStationItem.setValue(slagCarDetail.excaBeginStump+"-"+slagCarDetail.excaEndStump);
                fillLocationItem.setValue(slagCarDetail.fillAreaName);
                // Task type code 1 shows the dredging text and 2 the clean-surface text. Every
                // other value, including 0, shows the fill text.
                taskTypeItem.setValue(slagCarDetail.taskType == 1 ?  ToolUtils.getStringRes(getBaseContext(), R.string.dredging) : (slagCarDetail.taskType== 2? ToolUtils.getStringRes(getBaseContext(), R.string.clean_surface) :  ToolUtils.getStringRes(getBaseContext(), R.string.fill)  ));
                slagCarNumberItem.setValue(slagCarDetail.carCode);
                driverItem.setValue(slagCarDetail.realName);
                // Quantity gets a cubic-metre suffix and distance a kilometre suffix. For example,
                // an orderVolume of 12 displays as "12m³".
                carryQuantityItem.setValue(slagCarDetail.orderVolume+"m³");
                diggerNumberItem.setValue(slagCarDetail.deviceCode);
                diggerDriverItem.setValue(slagCarDetail.deviceRealName);
                carryDistanceItem.setValue(slagCarDetail.mileage+"km");

                // The server gives at most one photo path here, so it is wrapped in a one-element
                // list for the same adapter the other branch uses.
                if (!TextUtils.isEmpty(slagCarDetail.photoPath)){
                    photoMenu.setVisibility(View.VISIBLE);

                    List<String> photos = new ArrayList<>();
                    photos.add(slagCarDetail.photoPath);

                    PhotoAdapter photoAdapter = new PhotoAdapter(this,photos);
                    photoAdapter.setImageSize(ToolUtils.dpToPx(54.0F), ToolUtils.dpToPx(54.0F));
                    photoList.setAdapter(photoAdapter);
                    photoAdapter.setOnPhotoClickListener(this);
                }

                // Each stage panel appears only when its start time is non-empty: startExcaTime
                // for loading, leaveExcaTime for carry and startFillTime for fill. The panel's
                // title time comes from a separate field passed through DateUtils.formatDate.
                if (!TextUtils.isEmpty(slagCarDetail.startExcaTime)){
                    loadingConstraint.setVisibility(View.VISIBLE);
                    loadingLayout.setVisibility(View.VISIBLE);
                    loadingPlaceMenu.setTvTitle("（"+ ToolUtils.getStringRes(getBaseContext(), R.string.when) + DateUtils.formatDate(slagCarDetail.loadTime)+"）");
                    loadingBeginTime.setText(slagCarDetail.startExcaTime);
                    loadingFinishTime.setText(slagCarDetail.endExcaTime);
                    // Here the begin and end labels show place names, not the event names used by
                    // the other branch.
                    loadingBeginLabel.setText(slagCarDetail.sourceAreaName);
                    loadingFinishLabel.setText(slagCarDetail.engineeringName);
                }

                if (!TextUtils.isEmpty(slagCarDetail.leaveExcaTime)){
                    carryConstraint.setVisibility(View.VISIBLE);
                    carryLayout.setVisibility(View.VISIBLE);
                    carryPlaceMenu.setTvTitle("（"+ ToolUtils.getStringRes(getBaseContext(), R.string.when) + DateUtils.formatDate(slagCarDetail.transportTime) +"）");
                    carryBeginTime.setText(slagCarDetail.leaveExcaTime);
                    carryFinishTime.setText(slagCarDetail.arriveFillTime);
                    carryBeginLabel.setText(slagCarDetail.sourceAreaName);
                    carryFinishLabel.setText(slagCarDetail.fillAreaName);

                }
                if (!TextUtils.isEmpty(slagCarDetail.startFillTime)){
                    fillConstraint.setVisibility(View.VISIBLE);
                    fillLayout.setVisibility(View.VISIBLE);
                    fillPlaceMenu.setTvTitle("（"+ ToolUtils.getStringRes(getBaseContext(), R.string.when)+ DateUtils.formatDate(slagCarDetail.unloadTime) +"）");
                    fillBeginTime.setText(slagCarDetail.startFillTime);
                    fillFinishTime.setText(slagCarDetail.endFillTime);
                    fillBeginLabel.setText(slagCarDetail.fillAreaName);
                    fillFinishLabel.setText(slagCarDetail.engineeringName);
                }


            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        // Shows the server's message for any failed request. The fields stay unset, so the
        // sections keep their earlier visibility.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Hides the loading indicator once a request finishes.
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    protected void onResume() {
        // The MapView follows the activity lifecycle: it resumes after the activity does and
        // pauses before it.
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        mapView.onPause();
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Null when the login check closed the screen before its layout was set.
        if (mapView != null) {
            mapView.onDestroy();
        }
        super.onDestroy();
    }

    @Override
    public void handleBackPress() {
        // Back and the top bar's left button both just close the screen.
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    /**
     * Tap handler from PhotoAdapter. Which source it reads depends on taskOdd, the same test that
     * chose the endpoint, so it reads the object that request filled.
     */
    @Override
    public void onClick(int position) {
        params = new HashMap<>(10);

        if (!TextUtils.isEmpty(taskOdd)){
            // In the task-number mode there is only one photo, so the tapped position is not used.
            params.put("urls", slagCarDetail.photoPath);
        }else {
            params.put("urls", orderDetail.getPathList().get(position));
        }
        // Always passes 0 because a single url is handed over, and that url is the first and only
        // entry in the viewer.
        params.put("position", 0);
        ToolUtils.openActivityClearTop(this, PictureActivity.class, params);
    }
}
