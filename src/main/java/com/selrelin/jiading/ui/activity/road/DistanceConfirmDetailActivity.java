/*
 * Shows the details of a distance accounting request, and lets the title bar toggle to the flow
 * chart of the same process instance. initData reads the process instance code and a step code
 * from the intent. initDefaultValues closes the screen when the instance code is empty, and
 * otherwise shows the detail fragment built from those two codes. Each fragment is created once,
 * on first display, and kept in a field for later switches. Activity results go to the detail
 * fragment while it is attached.
 */
package com.selrelin.jiading.ui.activity.road;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.detail.FlowChartFragment;
import com.selrelin.jiading.ui.fragment.road.RoadDistanceConfirmDetailFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

public class DistanceConfirmDetailActivity extends BaseActivity {

    private TitleBarView titleBar;
    private RoadDistanceConfirmDetailFragment detailFragment;
    private FlowChartFragment flowFragment;

    /**
     * Overwritten in initData with the intent extra, so it can become null. initDefaultValues
     * treats null and empty alike.
     */
    private String processOdd = "";// 流程实例Code
    /**
     * Passed unchanged to the detail fragment. It is null when the intent carries no such extra.
     */
    private String stepCode;

    @Override
    public void initData(Bundle savedInstanceState) {
        processOdd = getIntent().getStringExtra("processOdd");
        stepCode = getIntent().getStringExtra("stepCode");
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
    }

    @Override
    public void initEvent() {
        /**
         * 标题栏事件响应
         */
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {

            }

            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {
                // A title equal to the flow label means the details are showing, so the code swaps
                // to the flow chart and offers the detail label as the way back. Otherwise it
                // returns to the details and offers the flow label again.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleBar.getText())) {
                    titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.distance_accounting_process));
                    titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.detail));
                    showFragment(1);
                } else {
                    titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.distance_accounting_details));
                    titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
                    showFragment(0);
                }
            }
        });
    }

    /**
     * 网络状态回调
     */
    @Override
    public void onNetworkChanged(int state, boolean netState) {
        super.onNetworkChanged(state, netState);
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    protected void initDefaultValues() {
        // No detail or flow chart can be loaded without an instance code, so the screen closes at
        // once.
        if (TextUtils.isEmpty(processOdd)) {
            finish();
            return;
        }

        showFragment(0);
    }

    /**
     * A type of 0 shows the details and 1 the flow chart. Any other value commits nothing.
     */
    private void showFragment(int type) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();

        if (type == 0) {
            // The detail fragment is added the first time and then replaced in on later switches,
            // keeping its state.
            if (detailFragment == null) {
                detailFragment = new RoadDistanceConfirmDetailFragment(stepCode, processOdd);
                transaction.add(R.id.layout_content, detailFragment);
            } else {
                transaction.replace(R.id.layout_content, detailFragment);
            }
            transaction.commit();
        } else if (type == 1) {
            if (flowFragment == null) {
                // This screen has only the instance code, so the process code is sent as an empty
                // string.
                flowFragment = FlowChartFragment.newInstance(processOdd, "");
                transaction.replace(R.id.layout_content, flowFragment);
                transaction.commit();
            } else {
                transaction.replace(R.id.layout_content, flowFragment);
                transaction.commit();
            }
        }
    }

    @Override
    public void handleNetworkChange(int state, boolean netState) {
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * 页面返回结果回调，详情Fragment存在时交给它处理
     *
     * @param requestCode 请求码
     * @param resultCode  结果码
     * @param data        返回数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // The attached detail fragment receives the result in place of the activity's own handler.
        // super only processes it when the fragment is absent or detached.
        if (detailFragment != null && detailFragment.isAdded()) {
            detailFragment.onActivityResult(requestCode, resultCode, data);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_distance_confirm_detail;
    }
}
