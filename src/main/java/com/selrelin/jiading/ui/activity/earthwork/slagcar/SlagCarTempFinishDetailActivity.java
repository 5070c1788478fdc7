/*
 * Shows the details of one slag-car transport order, with a three-stage timeline of loading,
 * carrying and unloading, and hosts a Baidu map view. The order number and a progress state come
 * from the launching intent in initData. initView binds every view, and initDefaultValues needs
 * those views bound: it first reveals timeline sections according to the state, then requests the
 * order detail. onDataSuccess parses the JSON reply into an OrderDetailBean and fills the order
 * fields, then the photo list, then the timeline, stopping at the first list that is missing. The
 * activity's resume, pause and destroy calls are passed on to the map view.
 */
package com.selrelin.jiading.ui.activity.earthwork.slagcar;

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
 * @des 渣土车未完成之前的详情(包括完成)
 */
public class SlagCarTempFinishDetailActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener {
    //上个界面传过来的状态
    private int state = 0;
    /**
     * Sent as orderOdd in the detail request; getStringExtra returns null when the launcher gave
     * no such extra, so this empty default is then replaced by null.
     */
    private String orderNumber = "";
    //地图控件
    private MapView mapView;
    //顶部标题
    private CommonTopBar topBar;
    //任务单号
    private ItemView taskNumberItem;
    //运单号
    private ItemView carryNumberItem;
    //装料地点
    private ItemView loadingPlaceItem;
    //卸料地点
    private ItemView fillLocationItem;
    //日期
    private ItemView taskDateItem;
    //领单时间
    private ItemView receiveDateItem;
    //任务类型
    private ItemView taskTypeItem;
    //渣土车编号
    private ItemView slagCarNumberItem;
    //渣土车司机
    private ItemView slagCarDriverItem;
    //运输量
    private ItemView carryQuantityItem;
    //挖机编号
    private ItemView diggerNumberItem;
    //挖机司机
    private ItemView diggerDriverItem;
    //今日运输车次
    private ItemView carryCarNumberItem;
    //运输距离
    private ItemView carryDistanceItem;
    //现场照片
    private MenuItemAttr photoMenu;
    //完工信息
    private MenuItemAttr finishInfoMenu;
    //照片集合
    private RecyclerView photosRecycler;

    /**
     * 装料
     **/
    private LinearLayout loadingLayout;
    //图标
    private AppCompatImageView loadingRoundImage;
    //行为发生的地点显示
    private MenuLabelTitle loadingPlaceMenu;
    //内容显示容器
    private ConstraintLayout loadingContainer;
    //装料开始文本
    private AppCompatTextView loadingBeginLabel;
    //装料结束文本
    private AppCompatTextView loadingFinishLabel;
    //装料开始时间
    private AppCompatTextView loadingBeginTime;
    //装料结束时间
    private AppCompatTextView loadingFinishTime;

    /**
     * 运料
     **/
    private LinearLayout carryLayout;
    //图标
    private AppCompatImageView carryRoundImage;
    //行为发生的地点显示
    private MenuLabelTitle carryPlaceMenu;
    //内容显示容器
    private ConstraintLayout carryContainer;

    //运输开始文本
    private AppCompatTextView carryBeginLabel;
    //运输开始时间
    private AppCompatTextView carryBeginTime;

    //运输结束文本
    private AppCompatTextView carryFinishLabel;

    //运输结束时间
    private AppCompatTextView carryFinishTime;

    /**
     * 卸料
     **/
    private LinearLayout fillLayout;
    //图标
    private AppCompatImageView fillRoundImage;
    //行为发生的地点显示
    private MenuLabelTitle fillPlaceMenu;
    //内容显示容器
    private ConstraintLayout fillContainer;
    //卸料开始文本
    private AppCompatTextView fillBeginLabel;
    //卸料结束文本
    private AppCompatTextView fillFinishLabel;
    //卸料开始时间
    private AppCompatTextView fillBeginTime;
    //卸料结束时间
    private AppCompatTextView fillFinishTime;


    @Override
    public int getLayoutId() {
        return R.layout.activity_slag_car_temp_finish_detail;
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isNetConnect) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Defaults to 0 when no state extra is given, and 0 makes initDefaultValues reveal no
        // section before the response arrives.
        state = getIntent().getIntExtra("state", 0);
        orderNumber = getIntent().getStringExtra("orderOdd");
    }

    /**
     * Each view used later must be bound here. initDefaultValues and onDataSuccess use these
     * fields directly, so every id must exist in the layout.
     */
    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        taskNumberItem = findViewById(R.id.item_task_number);
        carryNumberItem = findViewById(R.id.item_carry_number);
        loadingPlaceItem = findViewById(R.id.item_loading_place);
        fillLocationItem = findViewById(R.id.item_fill_location);
        taskDateItem = findViewById(R.id.item_task_date);
        receiveDateItem = findViewById(R.id.item_receive_date);
        taskTypeItem = findViewById(R.id.item_task_type);
        slagCarNumberItem = findViewById(R.id.item_slag_car_number);
        slagCarDriverItem = findViewById(R.id.item_slag_cat_driver);
        carryQuantityItem = findViewById(R.id.item_carry_quantity);
        diggerNumberItem = findViewById(R.id.item_digger_number);
        diggerDriverItem = findViewById(R.id.item_digger_driver);
        carryCarNumberItem = findViewById(R.id.item_carry_car_number);
        carryDistanceItem = findViewById(R.id.item_carry_distance);
        photoMenu = findViewById(R.id.menu_photo);
        finishInfoMenu = findViewById(R.id.menu_finish_info);
        photosRecycler = findViewById(R.id.rv_photos);

        loadingLayout = findViewById(R.id.lin_loading);
        loadingRoundImage = findViewById(R.id.iv_round);
        loadingPlaceMenu = findViewById(R.id.menu_loading_place);
        loadingContainer = findViewById(R.id.cons_lin_loading);
        loadingBeginLabel = findViewById(R.id.lb_loading_begin);
        loadingFinishLabel = findViewById(R.id.lb_loading_finish);
        loadingBeginTime = findViewById(R.id.tv_loading_begin_time);
        loadingFinishTime = findViewById(R.id.tv_loading_finish_time);

        carryLayout = findViewById(R.id.lin_carry);
        carryRoundImage = findViewById(R.id.iv_carry);
        carryPlaceMenu = findViewById(R.id.menu_carry_place);
        carryContainer = findViewById(R.id.cons_lin_carry);
        carryBeginLabel = findViewById(R.id.lb_carry_begin);
        carryFinishLabel = findViewById(R.id.lb_carry_finish);
        carryBeginTime = findViewById(R.id.tv_carry_begin_time);
        carryFinishTime = findViewById(R.id.tv_carry_finish_time);

        fillLayout = findViewById(R.id.lin_fill);
        fillRoundImage = findViewById(R.id.iv_fill);
        fillPlaceMenu = findViewById(R.id.menu_fill_place);
        fillContainer = findViewById(R.id.cons_lin_fill);
        fillBeginLabel = findViewById(R.id.lb_fill_begin);
        fillFinishLabel = findViewById(R.id.lb_fill_finish);
        fillBeginTime = findViewById(R.id.tv_fill_begin_time);
        fillFinishTime = findViewById(R.id.tv_fill_finish_time);

        // The lifecycle overrides below call into this map view; onDestroy also handles the case
        // where it was never bound.
        mapView = findViewById(R.id.map_view);

    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // Before any data arrives, state 1 reveals the carry stage, and state 2 reveals the carry
        // and fill stages plus the distance row. Any other value, including the default 0, leaves
        // visibility as the layout sets it. Nothing here or in the response handler hides a view,
        // so the response can only add sections.
        switch (state) {
            case 1:
                carryContainer.setVisibility(View.VISIBLE);
                carryLayout.setVisibility(View.VISIBLE);
                break;
            case 2:
                carryContainer.setVisibility(View.VISIBLE);
                carryLayout.setVisibility(View.VISIBLE);
                fillLayout.setVisibility(View.VISIBLE);
                fillContainer.setVisibility(View.VISIBLE);
                carryDistanceItem.setVisibility(View.VISIBLE);
                break;
        }
        // Issued after the state-based visibility is set, so the reply's event list can reveal
        // more sections on top of it.
        requestDetail();
    }

    public void requestDetail() {
        // params is inherited from the base activity. A fresh map for each call keeps entries from
        // an earlier request from being sent again.
        params = new HashMap<>(10);
        params.put("orderOdd", orderNumber);
        sendRequest(URLManager.Get_Slag_Car_Order_Detail, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Replies for any other action are ignored, so this screen reacts only to its own detail
        // request.
        if (httpUtils.getAction() == URLManager.Get_Slag_Car_Order_Detail.action) {
            // Gson yields null when the reply data is null. That case is reported with the
            // formatted error message, and no view is filled.
            OrderDetailBean bean = new Gson().fromJson(result.getData(), OrderDetailBean.class);
            if (bean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // The order object is used without a check, so the reply must contain it before any of
            // these fields can be set.
            taskNumberItem.setValue(bean.getEarthworkOrder().getTaskOdd());
            carryNumberItem.setValue(bean.getEarthworkOrder().getOrderOdd());
            loadingPlaceItem.setValue(bean.getEarthworkOrder().getExcavtorAreaName());
            fillLocationItem.setValue(bean.getEarthworkOrder().getFillAreaName());
            taskDateItem.setValue(bean.getEarthworkOrder().getStartExcaTime());
            receiveDateItem.setValue(bean.getEarthworkOrder().getStartExcaTime());
            taskTypeItem.setValue(bean.getEarthworkOrder().getTaskType());
            slagCarNumberItem.setValue(bean.getEarthworkOrder().getCarCode());
            slagCarDriverItem.setValue(bean.getEarthworkOrder().getDriverName());
            carryQuantityItem.setValue(bean.getEarthworkOrder().getOrderVolume());
            diggerNumberItem.setValue(bean.getEarthworkOrder().getDeviceCode());
            diggerDriverItem.setValue(bean.getEarthworkOrder().getExcavatorName());
            // The count is joined to a localized unit string; for example, a todayCount of 3 is
            // shown as 3 followed by that string.
            carryCarNumberItem.setValue(bean.getEarthworkOrder().getTodayCount() + ToolUtils.getStringRes(getBaseContext(), R.string.car));
            // The distance is shown in metres by appending m, so a distance of 1500 is displayed
            // as 1500m.
            carryDistanceItem.setValue(bean.getEarthworkOrder().getDistance() + "m");
            // A null photo list stops processing here, after the order fields are filled. The
            // timeline then keeps only the visibility set from the state.
            if (bean.getPathList() == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            // An empty list leaves the photo menu hidden and the recycler without an adapter. Each
            // thumbnail is sized to 54dp square, converted to pixels.
            if (bean.getPathList().size() > 0) {
                photoMenu.setVisibility(View.VISIBLE);
                PhotoAdapter adapter = new PhotoAdapter(this, bean.getPathList());
                adapter.setImageSize(ToolUtils.dpToPx(54.0F), ToolUtils.dpToPx(54.0F));
                photosRecycler.setAdapter(adapter);
            }

            // A null event list stops processing here, so none of the timeline texts are filled.
            if (bean.getEventConcrete() == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // Events are read by position: index 0 is loading, 1 is carrying and 2 is unloading.
            // The size checks add up, so a list of two fills loading and carrying, while unloading
            // keeps whatever visibility the state gave it. Each stage title puts the localized
            // when string and the event's useTime inside full-width parentheses.
            if (bean.getEventConcrete().size() >= 1) {
                loadingContainer.setVisibility(View.VISIBLE);
                loadingLayout.setVisibility(View.VISIBLE);
                loadingPlaceMenu.setTvTitle("（" + ToolUtils.getStringRes(getBaseContext(), R.string.when) + bean.getEventConcrete().get(0).getUseTime() + "）");
                loadingBeginTime.setText(bean.getEventConcrete().get(0).getBeginTime());
                loadingFinishTime.setText(bean.getEventConcrete().get(0).getEndTime());
                loadingBeginLabel.setText(bean.getEventConcrete().get(0).getBeginEventName());
                loadingFinishLabel.setText(bean.getEventConcrete().get(0).getEndEventName());
            }

            if (bean.getEventConcrete().size() >= 2) {
                carryContainer.setVisibility(View.VISIBLE);
                carryLayout.setVisibility(View.VISIBLE);
                carryPlaceMenu.setTvTitle("（" + ToolUtils.getStringRes(getBaseContext(), R.string.when) + bean.getEventConcrete().get(1).getUseTime() + "）");
                carryBeginTime.setText(bean.getEventConcrete().get(1).getBeginTime());
                carryFinishTime.setText(bean.getEventConcrete().get(1).getEndTime());
                carryBeginLabel.setText(bean.getEventConcrete().get(1).getBeginEventName());
                carryFinishLabel.setText(bean.getEventConcrete().get(1).getEndEventName());
            }

            if (bean.getEventConcrete().size() >= 3) {
                fillContainer.setVisibility(View.VISIBLE);
                fillLayout.setVisibility(View.VISIBLE);
                fillPlaceMenu.setTvTitle("（" + ToolUtils.getStringRes(getBaseContext(), R.string.when) + bean.getEventConcrete().get(2).getUseTime() + "）");
                fillBeginTime.setText(bean.getEventConcrete().get(2).getBeginTime());
                fillFinishTime.setText(bean.getEventConcrete().get(2).getEndTime());
                fillBeginLabel.setText(bean.getEventConcrete().get(2).getBeginEventName());
                fillFinishLabel.setText(bean.getEventConcrete().get(2).getEndEventName());
            }
        }
    }

    /**
     * This is the one place in this screen that dismisses the loading indicator.
     */
    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * The back press and the top bar's left button both just close the screen.
     */
    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    /**
     * The top bar's right button has no action on this screen.
     */
    @Override
    public void onTopRightButtonClick(View view) {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called after super.onResume, while onPause calls the map before super.onPause, so the
        // map resumes last and pauses first.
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
}
