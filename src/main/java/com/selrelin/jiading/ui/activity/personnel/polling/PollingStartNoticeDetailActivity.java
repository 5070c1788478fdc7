/*
 * Shows the detail of an inspection notice. When data is initialised, it puts a
 * PollingNoticeDetailFragment into the content frame, and that fragment receives the "taskOdd"
 * extra from the launching intent. The title bar's return action finishes the screen. Its text
 * action opens FlowChartActivity with the same intent's "processOdd" extra and an empty
 * "processCode". showFragment can also swap in a FlowChartFragment for "processOdd", but within
 * this class only position 0 is ever requested.
 */
package com.selrelin.jiading.ui.activity.personnel.polling;

import android.content.Intent;
import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.flow.FlowChartActivity;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.detail.FlowChartFragment;
import com.selrelin.jiading.ui.fragment.polling.notice.PollingNoticeDetailFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

public class PollingStartNoticeDetailActivity extends BaseActivity {
    private TitleBarView titleBar;
    private FrameLayout contentLayout;

    /**
     * Created on the first showFragment(0) call and kept so later calls reuse the same instance
     * instead of rebuilding it.
     */
    private PollingNoticeDetailFragment taskFragment;
    /**
     * Built lazily by showFragment(1) from the "processOdd" extra and reused on later calls.
     */
    private FlowChartFragment processFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_polling_start_notice;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        showFragment(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void initEvent() {
        /** 返回键*/
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {
                // Reads "processOdd" from the intent that started this activity and forwards it
                // unchanged, so the flow chart refers to the same process as this notice.
                Intent intent = new Intent(PollingStartNoticeDetailActivity.this, FlowChartActivity.class);
                intent.putExtra("processOdd", getIntent().getStringExtra("processOdd"));
                intent.putExtra("processCode", "");
                startActivity(intent);
            }

            @Override
            public void onIconClick() {

            }
        });
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        contentLayout = findViewById(R.id.layout_content);
    }

    @Override
    protected void initDefaultValues() {
        // Both the title and the side text are string resources resolved through the base context;
        // the side text is what onTextClick responds to.
        titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.inspection_notice),ToolUtils.getStringRes(getBaseContext(), R.string.flow));
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onNetworkChanged(int level, boolean isConnection) {
        super.onNetworkChanged(level, isConnection);
    }

    @Override
    public void handleNetworkChange(int level, boolean isConnection) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * Position 0 selects the notice detail and 1 the flow chart; any other value builds no
     * transaction and changes nothing.
     */
    private void showFragment(int position) {
        if (position == 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            // The first display uses add because the frame holds no fragment yet; later displays
            // use replace so the flow chart, if shown, is removed.
            if (taskFragment == null) {
                taskFragment = new PollingNoticeDetailFragment();
                Bundle bundle = new Bundle();
                bundle.putString("taskOdd", getIntent().getStringExtra("taskOdd"));
                taskFragment.setArguments(bundle);
                ft.add(R.id.layout_content, taskFragment);
                ft.commit();
            } else {
                ft.replace(R.id.layout_content, taskFragment);
                ft.commit();
            }
        } else if (position == 1) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (processFragment == null) {
                // On first creation this uses replace rather than add, so the notice fragment
                // already in the frame is taken out rather than stacked beneath.
                processFragment = FlowChartFragment.newInstance(getIntent().getStringExtra("processOdd"));
                ft.replace(R.id.layout_content, processFragment);
                ft.commit();
            } else {
                ft.replace(R.id.layout_content, processFragment);
                ft.commit();
            }
        }
    }


}
