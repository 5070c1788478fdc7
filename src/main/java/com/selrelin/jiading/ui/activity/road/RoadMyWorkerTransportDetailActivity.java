/*
 * Shows the details of one transport order. The order number arrives as the intent extra "oddNum",
 * and initDefaultValues sends it to the transport task detail endpoint. onDataSuccess decodes the
 * reply and hands it to showDetail, which fills the item rows, the photo strip, the haul distance
 * and the loading and leave step panels. A loading indicator is shown before the request and
 * dismissed in onRequestFinished, and failures show the server message as a toast. The Baidu
 * MapView gets the activity's resume, pause and destroy forwarded, and initView places a
 * process-step fragment into the extension container.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.baidu.mapapi.map.MapView;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.TransportHistory;
import com.selrelin.jiading.model.road.RoadDriverWorkTransportDetail;
import com.selrelin.jiading.model.road.RoadTransDrivingProcessBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.road.RoadTransDrivingProcessFragment;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.LineView;
import com.selrelin.jiading.widget.view.PhotosShowView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 运输详情
 */

public class RoadMyWorkerTransportDetailActivity extends BaseActivity {

    /**
     * Container whose id initView passes to showProcessFragment; the fragment is placed by that
     * id, not through this reference.
     */
    private FrameLayout extLayout;
    private TitleBarView titleBar;                          // 标题栏构件
    private ItemView oddNumItem;                            // 任务编号显示构件
    private ItemView engineeringNameItem;                   // 工程名称显示构件
    private ItemView pileNumberItem;                        // 桩号显示构件
    private ItemView mixStationNameItem;                    // 搅拌站显示构件
    private ItemView materialWorkerItem;                    // 材料员显示构件
    private ItemView mixDigItem;                            // 混凝土指标显示构件
    private ItemView carNumberItem;                         // 运输车编号显示构件
    private ItemView driverItem;                            // 司机显示构件
    private ItemView transWeightItem;                       // 运输车皮重显示构件
    private ItemView transLightWeightItem;                   // 运输车毛重显示构件
    private ItemView transNumWeightItem;                    // 运输车净重显示构件
    private ItemView receiveClerkItem;                      // 收料员显示构件
    /**
     * Shows the standard haul from the reply, divided by 1000 and suffixed with "km".
     */
    private ItemView transDistanceItem;
    private PhotosShowView photosView;                      // 照片展示构件
    private AppCompatTextView loadingLabel;                 // 装料颜色标签
    private AppCompatTextView loadingUseTime;               // 装料用时文本
    private LineView loadingLine;                           // 装料线条
    private AppCompatTextView loadingBeginLabel;            // 装料开始文本
    private AppCompatTextView loadingFinishLabel;           // 装料结束文本
    private AppCompatTextView loadingBeginTime;             // 装料开始时间显示构件
    private AppCompatTextView loadingFinishTime;            // 结束装料时间显示构件
    private AppCompatTextView leaveLabel;                   // 离厂颜色标签
    private AppCompatTextView reachUseTime;                 // 到达用时文本
    private LineView reachLine;                             // 到达现场
    private AppCompatTextView leaveFromAddress;             // 离厂地点显示构件
    private AppCompatTextView leaveToAddress;               // 到达现场文本
    private AppCompatTextView leaveFromTime;                // 离场时间显示构件
    private AppCompatTextView leaveToTime;                  // 到达时间显示构件
    private AppCompatTextView pouringLabel;                 // 浇灌颜色标签
    private LineView pouringLine;                           // 浇灌线条
    private FrameLayout detailLayout;                       // 详情布局
    private FrameLayout flowLayout;                         // 运输流程布局
    private ConstraintLayout loadingLayout;            // 装料布局
    private ConstraintLayout pouringLayout;       // 浇灌布局
    private ConstraintLayout leaveLayout;              // 离厂布局
    private FrameLayout mapLayout;                          // 地图显示布局
    private MapView mapView;                                // 地图构件
    private String oddNum = "";                             // 运输订单编号

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_mywork_transport;
    }

    @Override
    public void handleNetworkChange(int state, boolean isConnect) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getStringExtra returns null when no "oddNum" extra was supplied, so in that case the
        // empty default is replaced by null and null is sent as the request parameter.
        oddNum = getIntent().getStringExtra("oddNum");
    }

    @Override
    public void initView() {
        // 初始化构件

        extLayout = findViewById(R.id.layout_ext);
        photosView = findViewById(R.id.photos_view);
        transDistanceItem = findViewById(R.id.item_trans_distance);
        titleBar = findViewById(R.id.title_view);
        oddNumItem = findViewById(R.id.item_odd_num);
        engineeringNameItem = findViewById(R.id.item_engineering_name);
        pileNumberItem = findViewById(R.id.item_pile_number);
        mixStationNameItem = findViewById(R.id.item_mix_station_name);
        materialWorkerItem = findViewById(R.id.item_materia_worker);
        mixDigItem = findViewById(R.id.item_mixdig);
        carNumberItem = findViewById(R.id.item_car_number);
        driverItem = findViewById(R.id.item_driver);
        transWeightItem = findViewById(R.id.item_trans_weight);
        transLightWeightItem = findViewById(R.id.item_trans_light_weight);
        transNumWeightItem = findViewById(R.id.item_trans_num_weight);
        receiveClerkItem = findViewById(R.id.item_receive_clerk);
        loadingLabel = findViewById(R.id.lb_loading);
        loadingUseTime = findViewById(R.id.tv_loading_use_time);
        loadingLine = findViewById(R.id.line_loading);
        loadingBeginLabel = findViewById(R.id.lb_loading_begin);
        loadingFinishLabel = findViewById(R.id.lb_loading_finish);
        loadingBeginTime = findViewById(R.id.tv_loading_begin_time);
        loadingFinishTime = findViewById(R.id.tv_loading_finish_time);
        leaveLabel = findViewById(R.id.lb_leave);
        reachUseTime = findViewById(R.id.tv_reach_use_time);
        reachLine = findViewById(R.id.line_reach);
        leaveFromAddress = findViewById(R.id.tv_leave_from_address);
        leaveToAddress = findViewById(R.id.tv_leave_to_address);
        leaveFromTime = findViewById(R.id.tv_leave_from_time);
        leaveToTime = findViewById(R.id.tv_leave_to_time);
        pouringLabel = findViewById(R.id.lb_pouring);
        pouringLine = findViewById(R.id.line_pouring);
        detailLayout = findViewById(R.id.layout_detail);
        flowLayout = findViewById(R.id.layout_flow);
        loadingLayout = findViewById(R.id.layout_loading);
        pouringLayout = findViewById(R.id.layout_pouring);
        leaveLayout = findViewById(R.id.layout_leave);
        mapLayout = findViewById(R.id.layout_map);
        mapView = findViewById(R.id.map_view);
        // Called with a null list, so the fragment is created with a null "RoadTransProcess"
        // argument; it replaces whatever already sits in layout_ext.
        showProcessFragment(getSupportFragmentManager(),R.id.layout_ext,null);
    }

    @Override
    public void initEvent() {
        // 处理工具栏逻辑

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


    }

    @Override
    protected void initDefaultValues() {

        // Needs titleBar to be already bound by initView; an empty string is passed as the bar's
        // text.
        titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.shipping_details), "");
        // The indicator stays up until onRequestFinished calls dismissLoading.
        showDefaultLoading();

        // 获取运输订单详情
        // 发送请求
        HashMap<String, Object> params = new HashMap<>(10);
        params.put("oddNum",oddNum);
        // The reply comes back through onDataSuccess or onDataFailure and is recognised there by
        // the action of URLManager.Get_Transport_Task_Detail.
        sendRequest(URLManager.Get_Transport_Task_Detail, params);

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // MapView needs the activity lifecycle forwarded to it; resume is passed on after
        // super.onResume.
        mapView.onResume();
    }

    @Override
    protected void onPause() {
        // The map is paused before super.onPause, the reverse of the resume order, so it stops
        // while the activity is still active.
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
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {

        // Replies are told apart by comparing the request's action id with the action of each URL
        // definition.
        if (httpUtils.getAction() == URLManager.Get_Transport_Task_Detail.action) {
            RoadDriverWorkTransportDetail transportDetail = (RoadDriverWorkTransportDetail)
                    JsonFormat.decodeData(simpleResult.getData(), RoadDriverWorkTransportDetail.class);
            // A body that fails to decode only shows the format-error toast and leaves every view
            // with its layout defaults.
            if (null == transportDetail) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_transport_details_format));
                return;
            }
            showDetail(transportDetail);
        } else if (httpUtils.getAction() == URLManager.Get_Transport_History.action) {
            // A track history reply that fails to decode shows the track format error toast.
            TransportHistory transportHistory = (TransportHistory) JsonFormat.decodeData(simpleResult.getData(), TransportHistory.class);
            if (null == transportHistory) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_transport_track_format));
                return;
            }

        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // The server's message is shown as is, with no local fallback text.
        ToastHelper.showToast(simpleResult.getMessage());
    }

    /**
     * 运输数据绑定
     *
     * @param transportDetail 运输详情
     */
    private void showDetail(RoadDriverWorkTransportDetail transportDetail) {

        // 运输订单标签
        oddNumItem.setValue(transportDetail.getOddNum());
        // 显示工程名称部分
        if (!TextUtils.isEmpty(transportDetail.getEngineeringShortName())) {
            engineeringNameItem.setValue(transportDetail.getEngineeringShortName());
        }
        // 显示桩号范围
        if (!TextUtils.isEmpty(transportDetail.getBeginStump())) {
            // Only the begin stump is checked, and the end stump is passed to
            // NumberUtils.formatStumpRange as it comes, even when empty.
            pileNumberItem.setValue(NumberUtils.formatStumpRange(transportDetail.getBeginStump(),
                    transportDetail.getEndStump()));
        }
        // 显示搅拌站名称
        if (!TextUtils.isEmpty(transportDetail.getMxingStationName())) {
            mixStationNameItem.setValue(transportDetail.getMxingStationName());
        }
        // 显示材料员名称
        if (!TextUtils.isEmpty(transportDetail.getMaterialMembeName())) {
            materialWorkerItem.setValue(transportDetail.getMaterialMembeName());
        }
        // 显示混凝土指标
        if (!TextUtils.isEmpty(transportDetail.getConcreteDesignMark())) {
            mixDigItem.setValue(transportDetail.getConcreteDesignMark());
        }
        // 显示运输车编号
        if (!TextUtils.isEmpty(transportDetail.getCarNum())) {
            carNumberItem.setValue(transportDetail.getCarNum());
        }
        // 显示运输车司机名称
        if (!TextUtils.isEmpty(transportDetail.getDriverName())) {
            driverItem.setValue(transportDetail.getDriverName());
        }
        // 显示运输车皮重部分
        if (!TextUtils.isEmpty(transportDetail.getCarLoad())) {
            // A null or empty weight shows "0", so the row never stays blank; the gross and net
            // weights below follow the same rule.
            transWeightItem.setValue(transportDetail.getCarLoad());
        } else {
            transWeightItem.setValue("0");
        }
        // 显示运输车毛重部分
        if (!TextUtils.isEmpty(transportDetail.getTotalWeight())) {
            transLightWeightItem.setValue(transportDetail.getTotalWeight());
        } else {
            transLightWeightItem.setValue("0");
        }
        // 标签自定义
        transWeightItem.setLabel(ToolUtils.getStringFormatted(getBaseContext(), R.string.transporter_tare_weight, transportDetail.getUnit()));
        transLightWeightItem.setLabel(String.format("运输车毛重(%s)", transportDetail.getUnit()));
        transNumWeightItem.setLabel(String.format("运输车净重(%s)", transportDetail.getUnit()));
        // 显示运输车净重部分
        if (!TextUtils.isEmpty(transportDetail.getMechanicalWeight())) {
            transNumWeightItem.setValue(transportDetail.getMechanicalWeight());
        } else {
            transNumWeightItem.setValue("0");
        }
        // 显示收料员名称部分
        if (!TextUtils.isEmpty(transportDetail.getReceivingUserName())) {
            receiveClerkItem.setValue(transportDetail.getReceivingUserName());
        }


        // 添加照片数组部分
        if (!TextUtils.isEmpty(transportDetail.getAttachment())){
            // The tip text is turned off whenever there are photos to show.
            photosView.setVisibility(View.VISIBLE);
            photosView.setTipTextIsShow(false);
            // The attachment is a comma-separated list of photo entries; for example "a.jpg,b.jpg"
            // gives two entries, and String.split drops trailing empty entries such as the one
            // after "a.jpg,".
            String [] photoStr = transportDetail.getAttachment().split(",");
            photosView.setPhotos(Arrays.asList(photoStr));
        } else {
            // 否则，隐藏部分
            photosView.setVisibility(View.GONE);
        }

        // 运距
        if (!TextUtils.isEmpty(transportDetail.getStandardHaul())){
            // The server value is divided by 1000 and suffixed with "km", e.g. "12500" gives
            // "12.5km" and "1000" gives "1.0km"; a value that is not numeric makes Double.valueOf
            // throw NumberFormatException.
            transDistanceItem.setValue(Double.valueOf(transportDetail.getStandardHaul())/1000 + "km");
        }

// Index 1 of the event list holds the leave-to-site step, so the leave panel needs at least two
// events; with exactly one event only the loading panel below is shown.
if (transportDetail.getEventConcrete() == null || transportDetail.getEventConcrete().size()<2){
    leaveLayout.setVisibility(View.GONE);
}else {
    leaveLayout.setVisibility(View.VISIBLE);
    RoadDriverWorkTransportDetail.TransportItem leaveItem = transportDetail.getEventConcrete().get(1);
    // A null or empty duration hides the bracketed text instead of showing "()".
    if (leaveItem.getUseTime() != null && !"".equals(leaveItem.getUseTime())) {
        reachUseTime.setText("(" + leaveItem.getUseTime() + ")");
    } else {
        reachUseTime.setVisibility(View.GONE);
    }
    leaveFromAddress.setText(leaveItem.getBeginEventName());
    leaveToAddress.setText(leaveItem.getEndEventName());
    leaveFromTime.setText(leaveItem.getBeginTime());
    leaveToTime.setText(leaveItem.getEndTime());
    // The step title from the reply becomes the coloured label's text.
    leaveLabel.setText(leaveItem.getTitle());
}
// Index 0 is the loading step; a null or empty list hides this panel as well as the leave panel.
if (transportDetail.getEventConcrete() == null || transportDetail.getEventConcrete().size()<1){
    loadingLayout.setVisibility(View.GONE);
}else {
    loadingLayout.setVisibility(View.VISIBLE);
    RoadDriverWorkTransportDetail.TransportItem loadingItem = transportDetail.getEventConcrete().get(0);
    if (loadingItem.getUseTime() != null && !"".equals(loadingItem.getUseTime())) {
        loadingUseTime.setText("(" + loadingItem.getUseTime() + ")");
    } else {
        // Same rule as the leave step: no duration hides the text view.
        loadingUseTime.setVisibility(View.GONE);
    }
    loadingBeginLabel.setText(loadingItem.getBeginEventName());
    loadingFinishLabel.setText(loadingItem.getEndEventName());
    loadingBeginTime.setText(loadingItem.getBeginTime());
    loadingFinishTime.setText(loadingItem.getEndTime());
    loadingLabel.setText(loadingItem.getTitle());
}

    }

    /**
     * 显示运输步骤
     */
    public static void showProcessFragment(FragmentManager fragmentManager, int containerViewId,List<RoadTransDrivingProcessBean> transDrivingProcessBeans) {
        // Returns without adding anything when no manager is given or the container id is 0.
        if (fragmentManager == null || containerViewId == 0) {
            return;
        }
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        RoadTransDrivingProcessFragment roadTransDrivingProcessFragment = new RoadTransDrivingProcessFragment();
        // 传递的数据
        Bundle bundle = new Bundle();
        // The list is stored as Serializable, so it must be a serializable implementation such as
        // ArrayList or the cast throws ClassCastException; null passes the cast and is stored as
        // null.
        bundle.putSerializable("RoadTransProcess",(Serializable) transDrivingProcessBeans);
        roadTransDrivingProcessFragment.setArguments(bundle);
        // replace removes any fragment already in the container, so a second call swaps in a fresh
        // fragment instead of stacking one.
        fragmentTransaction.replace(containerViewId, roadTransDrivingProcessFragment);
        // commit schedules the transaction, so the fragment is attached after this method returns,
        // not at once.
        fragmentTransaction.commit();
    }

}
