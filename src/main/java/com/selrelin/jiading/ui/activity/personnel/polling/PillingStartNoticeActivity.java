/*
 * Hosts two fragments in one container and lets the title-bar text switch between them: a
 * notice-creation form and a flow chart. The form is shown first from initData and is built once
 * with the taskOdd extra; the chart is built on the first switch with the processOdd extra. Both
 * instances are kept in fields and swapped with replace, so switching back reuses the same
 * objects. New intents delivered to this activity are forwarded to the form through
 * onSelectionResult.
 */
package com.selrelin.jiading.ui.activity.personnel.polling;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.detail.FlowChartFragment;
import com.selrelin.jiading.ui.fragment.polling.notice.CreatePollingNoticeFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

/**
 * 开始巡查通知活动
 */
public class PillingStartNoticeActivity extends BaseActivity {
    private TitleBarView titleBar;
    private FrameLayout contentLayout;
    /**
     * Created on the first showFragment(0) and reused afterwards; onNewIntent forwards to it only
     * once it exists.
     */
    private CreatePollingNoticeFragment noticeFragment;
    private FlowChartFragment flowChartFragment;

    @Override
    public void initData(Bundle savedInstanceState) {
        showFragment(0);
    }

    /**
     * Receives intents from the chooser screens when this instance is reused; getIntent is not
     * replaced here, so taskOdd and processOdd are still read from the launching intent.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Before the form exists, an incoming intent is ignored.
        if (noticeFragment != null) {
            noticeFragment.onSelectionResult(intent);
        }
    }

    /**
     * 初始化默认值
     */
    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void handleNetworkChange(int networkType, boolean isNetworkAvailable) {

    }

    @Override
    public void initEvent() {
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
                //切换显示流程图
                if (ToolUtils.getStringRes(getBaseContext(), R.string.flow)
                        .equals(titleBar.getText())) {
                    // The current title-bar text chooses the direction: if it equals the flow
                    // label, the text becomes the notice label and the chart is shown; otherwise
                    // the title becomes the notice label, the text is cleared and the form is
                    // shown.
                    titleBar.setTitleAndText("", ToolUtils.getStringRes(getBaseContext(), R.string.inspection_notice));
                    showFragment(1);
                } else {
                    titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.inspection_notice), "");
                    showFragment(0);
                }
            }
        });
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        contentLayout = findViewById(R.id.layout_content);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_polling_start_notice;
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onNetworkChanged(int netWorkType, boolean isNetWorkUseful) {
        super.onNetworkChanged(netWorkType, isNetWorkUseful);
    }

    @Override
    public void onRequestFinished(HttpUtils sender) {
        dismissLoading();
    }

    /**
     * 显示Fragment
     */
    private void showFragment(int index) {
        // Index 0 adds the form on first use and replaces afterwards; index 1 always uses replace,
        // which removes the fragment currently in layout_content. Any other index does nothing.
        if (index == 0) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (noticeFragment == null) {
                noticeFragment = new CreatePollingNoticeFragment();
                Bundle bundle = new Bundle();
                // Read only when the form is first created; later calls reuse the fragment without
                // updating this argument.
                bundle.putString("taskOdd", getIntent().getStringExtra("taskOdd"));
                noticeFragment.setArguments(bundle);
                transaction.add(R.id.layout_content, noticeFragment);
                transaction.commit();
            } else {
                transaction.replace(R.id.layout_content, noticeFragment);
                transaction.commit();
            }
        } else if (index == 1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (flowChartFragment == null) {
                // processOdd is likewise read only when the chart is first created.
                flowChartFragment = FlowChartFragment.newInstance(getIntent().getStringExtra("processOdd"));
                transaction.replace(R.id.layout_content, flowChartFragment);
                transaction.commit();
            } else {
                transaction.replace(R.id.layout_content, flowChartFragment);
                transaction.commit();
            }
        }
    }
}
