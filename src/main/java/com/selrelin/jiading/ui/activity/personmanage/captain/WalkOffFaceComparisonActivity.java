/*
 * Runs a walk-off face comparison through WalkOffFaceComparisonView and acts on its callbacks. A
 * recognition failure shows the restart button. Tapping it hides the button and the view's result,
 * then starts the view's countdown again. A result is decoded as a list of
 * WalkOffFaceComparisonBean, and its first entry goes to DetailAndFlowActivity with type 2. The
 * top-right button opens that screen directly with type 2 and the incoming code extra. Both paths
 * then close this screen.
 */
package com.selrelin.jiading.ui.activity.personmanage.captain;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.personmanage.WalkOffFaceComparisonBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.flow.WalkOffFaceComparisonView;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 离场人脸对比界面
 */
public class WalkOffFaceComparisonActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener, WalkOffFaceComparisonView.WalkOffCallback {

    private CommonTopBar topBar;
    private WalkOffFaceComparisonView faceComparisonView;
    private Button restartButton;

    @Override
    public void handleNetworkChange(int networkType, boolean isConnect) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_walk_off_face_comparison;
    }


    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        faceComparisonView = findViewById(R.id.face_comparison_view);
        restartButton = findViewById(R.id.btn_restart);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        // Registers this activity for the view's onResult and onRecognitionFailed callbacks.
        faceComparisonView.setWalkOffFaceComparisonCallBack(this);
        restartButton.setOnClickListener(this::onRestartClick);
    }

    private void onRestartClick(View v){
        restartButton.setVisibility(View.GONE);
        // Clears the previous result before the countdown restarts, so the view shows only the new
        // attempt.
        faceComparisonView.setResultIsVisible(false);
        faceComparisonView.startCountdown();
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {
        params = new HashMap<>(10);
        params.put("type",2);
        params.put("code",getIntent().getStringExtra("code"));
        ToolUtils.openActivityClearTop(this, DetailAndFlowActivity.class, params);
        // Finishing here takes this screen off the back stack, so going back from the detail
        // screen skips the comparison.
        finish();
    }

    //认证请求返回
    @Override
    public void onResult(SimpleResult simpleResult) {
        List<WalkOffFaceComparisonBean> dataBean = JsonFormat.decodeArrayData(simpleResult.getData(), WalkOffFaceComparisonBean.class);
        // A null decode result shows the data_is_empty toast. An empty list matches neither branch
        // and leaves the screen as it is.
        if (dataBean == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.data_is_empty));
            return;
        } else if (dataBean.size() > 0) {
            Intent in = new Intent(this, DetailAndFlowActivity.class);
            in.putExtra("type", 2);
            // Only the first match is forwarded; the cast requires WalkOffFaceComparisonBean to be
            // Serializable.
            in.putExtra("faceCallBackBean", (Serializable) dataBean.get(0));
            startActivity(in);
            finish();

        }

    }

    @Override
    public void onRecognitionFailed() {
        // Only reveals the button; onRestartClick hides it again and clears the result.
        restartButton.setVisibility(View.VISIBLE);
    }
}
