/*
 * Screen that hosts a FaceComparisonNewView beside a CommonTopBar and five text views, and
 * registers itself as the view's walk-off comparison callback. The left top-bar button and the
 * back key both finish the activity. onDestroy releases the comparison view. initEvent and
 * onDestroy use views bound in initView, so that hook must have run first.
 */
package com.selrelin.jiading.ui.activity.smallperform;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.view.flow.FaceComparisonNewView;

// 小构件-添加库存订单-点名
public class AddStockOrderRollCallActivity extends BaseActivity implements View.OnClickListener, FaceComparisonNewView.WalkOffFaceComparisonCallBack {

    private FaceComparisonNewView faceView; // 对比视图
    private CommonTopBar topBar; //标题
    private TextView tvDistinguish;
    private TextView tvWorkerCode;
    private TextView tvContacts;
    private TextView tvAddress;
    private TextView tvDate;

    @Override
    public int getLayoutId() {
        return R.layout.activity_add_stock_order_rollcall;
    }

    @Override
    public void handleNetworkChange(int state, boolean isConnected) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        faceView = findViewById(R.id.face_comparison_view);
        tvDistinguish = findViewById(R.id.tv_distinguish);
        tvWorkerCode = findViewById(R.id.tv_worker_code);
        tvContacts = findViewById(R.id.tv_contacts);
        tvAddress = findViewById(R.id.tv_address);
        tvDate = findViewById(R.id.tv_date);
    }

    @Override
    public void initEvent() {
        // Registering this activity lets the comparison view call onWalkOffFaceResult with an
        // order number and a worker name.
        faceView.setWalkOffFaceComparisonCallBack(this);
        // The left button closes the screen; the right button has no effect.
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {

            }
        });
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
    protected void onDestroy() {
        // The comparison view is released after super.onDestroy. It was bound in initView, so this
        // relies on initView having run.
        super.onDestroy();
        faceView.release();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onWalkOffFaceResult(String orderNo, String workerName) {

    }
}
