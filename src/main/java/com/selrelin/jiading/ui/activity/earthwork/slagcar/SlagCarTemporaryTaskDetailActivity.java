/*
 * Shows the details of a temporary slag-car task identified by the taskOdd intent extra.
 * initDefaultValues takes the voice image's background animation, then requests the task detail
 * for the current user's car. onDataSuccess fills the name, type, area, times and description from
 * the parsed SlagCarTaskDetailBean. Tapping the voice row toggles the animation, and both the back
 * press and the title bar's return button close the screen.
 */
package com.selrelin.jiading.ui.activity.earthwork.slagcar;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.slagcar.SlagCarTaskDetailBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;

/**
 * des 临时任务单任务详情
 */
public class SlagCarTemporaryTaskDetailActivity extends BaseActivity implements View.OnClickListener, TitleBarView.OnReturnClickListener {
    //标题
    private TitleBarView titleBar;
    //详细信息View
    private FrameLayout detailLayout;
    //任务名称
    private ItemView taskNameItem;
    //任务类型
    private ItemView taskTypeItem;
    //地块编号
    private ItemView pileNumberItem;
    //卸料地点
    private ItemView unloadPlaceItem;
    //任务时间
    private ItemView taskTimeItem;
    //开始时间
    private ItemView startTimeItem;
    //语音播放布局
    private LinearLayout voiceLayout;
    //语音播放动画
    private ImageView voiceImage;
    //语音播放文字
    private TextView voiceText;
    //临时任务描述
    private AppCompatTextView taskDescText;
    //播放动画
    private AnimationDrawable voiceAnimation;
    //任务单id
    private String taskNumber = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_slag_car_temporary_task_detail;
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isNetConnect) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Becomes null if the extra is absent, and that null is what gets sent as taskOdd.
        taskNumber = getIntent().getStringExtra("taskOdd");
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        detailLayout = findViewById(R.id.layout_detail);
        taskNameItem = findViewById(R.id.item_task_name);
        taskTypeItem = findViewById(R.id.item_task_type);
        pileNumberItem = findViewById(R.id.item_pile_number);
        unloadPlaceItem = findViewById(R.id.item_unload_place);
        taskTimeItem = findViewById(R.id.item_task_time);
        startTimeItem = findViewById(R.id.item_start_time);
        voiceLayout = findViewById(R.id.lin_item_voice);
        voiceImage = findViewById(R.id.img_voice);
        voiceText = findViewById(R.id.item_voice);
        taskDescText = findViewById(R.id.task_desc);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this);
        voiceLayout.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // The cast needs the voice image's background to be an AnimationDrawable. It also needs
        // initView to have bound voiceImage first, and onClick relies on this field being set.
        voiceAnimation = (AnimationDrawable) voiceImage.getBackground();
        requestDetail();
    }

    public void requestDetail() {
        params = new HashMap<>(10);
        params.put("taskOdd", taskNumber);
        // The device id comes from the car held by the UserInfo singleton, so a car must already
        // be set there before this screen requests data.
        params.put("deviceId", UserInfo.getInstance().getCar().getCarId());
        params.put("deviceType", 2);
        sendRequest(URLManager.Get_Slag_Car_Task_Detail, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // No action check is made, because requestDetail sends the only request here. A null bean
        // leaves every field unchanged and shows no message.
        SlagCarTaskDetailBean bean = new Gson().fromJson(result.getData(), SlagCarTaskDetailBean.class);
        if (bean != null) {
            taskNameItem.setValue(bean.getTaskName());
            taskTypeItem.setValue(bean.getTaskType());
            pileNumberItem.setValue(bean.getExcavtorAreaName());
            unloadPlaceItem.setValue(bean.getEngineeringShortName());
            taskTimeItem.setValue(bean.getAddTime());
            startTimeItem.setValue(bean.getStartTime());
            taskDescText.setText(bean.getTaskRemark());
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // This is the one place in this screen that dismisses the loading indicator.
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onReturnClick() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Each tap flips the animation: a running one stops and a stopped one starts. Nothing else
        // happens on this click.
        if (view.getId() == R.id.lin_item_voice) {
            if (voiceAnimation.isRunning()) {
                voiceAnimation.stop();
            } else {
                voiceAnimation.start();
            }
        }
    }
}
