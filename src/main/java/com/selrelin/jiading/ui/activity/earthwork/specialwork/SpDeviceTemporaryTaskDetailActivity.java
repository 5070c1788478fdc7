/*
 * Shows one task's detail for the current device. The taskOdd extra, the logged-in device's id and
 * a deviceType of 1 are sent as the detail request, and the reply fills six rows. Tapping the
 * voice row only starts or stops the frame animation set as the voice icon's background. That
 * animation is fetched in initDefaultValues, after initView, and onClick depends on it.
 */
package com.selrelin.jiading.ui.activity.earthwork.specialwork;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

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
 * 施工任务查看详情
 */
public class SpDeviceTemporaryTaskDetailActivity
        extends BaseActivity
        implements View.OnClickListener, TitleBarView.OnReturnClickListener {

    private TitleBarView titleBar;
    private FrameLayout detailLayout;

    private ItemView taskName;
    private ItemView taskType;
    private ItemView pileNumber;
    private ItemView unloadPlace;
    private ItemView taskTime;
    private ItemView startTime;

    private LinearLayout voiceLayout;
    private ImageView voiceImage;
    private TextView voiceText;

    /**
     * Sent unchanged as the request key; it becomes null if the intent has no taskOdd extra.
     */
    private String taskOdd = "";
    private AnimationDrawable voiceAnimation;

    @Override
    public void initData(Bundle savedInstanceState) {
        taskOdd = getIntent().getStringExtra("taskOdd");
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        detailLayout = findViewById(R.id.layout_detail);
        taskName = findViewById(R.id.item_task_name);
        taskType = findViewById(R.id.item_task_type);
        pileNumber = findViewById(R.id.item_pile_number);
        unloadPlace = findViewById(R.id.item_unload_place);
        taskTime = findViewById(R.id.item_task_time);
        startTime = findViewById(R.id.item_start_time);
        voiceLayout = findViewById(R.id.lin_item_voice);
        voiceImage = findViewById(R.id.img_voice);
        voiceText = findViewById(R.id.item_voice);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this);
        voiceLayout.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // The voice icon's background in the layout must be an animation drawable, or this cast
        // throws.
        voiceAnimation = (AnimationDrawable) voiceImage.getBackground();
        requestTaskDetail();
    }

    public void requestTaskDetail() {
        params = new HashMap<>(10);
        params.put("taskOdd", taskOdd);
        // The device id comes from the UserInfo singleton, so a device must already be set there;
        // deviceType is fixed at 1 for this request.
        params.put("deviceId", UserInfo.getInstance().getDevice().getDeviceId());
        params.put("deviceType", 1);
        sendRequest(URLManager.Get_Slag_Car_Task_Detail, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // There is no action check: any successful reply on this screen is parsed as a task
        // detail. A null bean leaves every row at its layout default.
        SlagCarTaskDetailBean slagCarTaskDetailBean = new Gson().fromJson(result.getData(), SlagCarTaskDetailBean.class);
        if (slagCarTaskDetailBean != null) {
            taskName.setValue(slagCarTaskDetailBean.getTaskName());
            taskType.setValue(slagCarTaskDetailBean.getTaskType());
            // The pile row shows the excavator area name, and the unload row shows the engineering
            // short name.
            pileNumber.setValue(slagCarTaskDetailBean.getExcavtorAreaName());
            unloadPlace.setValue(slagCarTaskDetailBean.getEngineeringShortName());
            taskTime.setValue(slagCarTaskDetailBean.getAddTime());
            startTime.setValue(slagCarTaskDetailBean.getStartTime());
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Closes the loading indicator whatever the outcome.
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean available) {

    }

    @Override
    public void handleBackPress() {
        // System back and the title bar's return both close the screen without a result.
        finish();
    }

    @Override
    public void onReturnClick() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_slag_car_temporary_task_detail;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 任务语音
            case R.id.lin_item_voice:
                // Toggles the animation: the first tap starts it and the next tap stops it.
                if (voiceAnimation.isRunning()) {
                    voiceAnimation.stop();
                } else {
                    voiceAnimation.start();
                }
                break;
        }
    }
}
