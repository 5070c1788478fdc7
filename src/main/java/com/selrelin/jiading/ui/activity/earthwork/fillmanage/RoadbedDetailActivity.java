/*
 * Hosts the roadbed detail screen by placing fragments into layout_content. initData reads
 * isFinish and engineeringCode, and initDefaultValues shows position 0. Position 0 is the finished
 * or unfinished detail fragment, depending on isFinish. Each fragment is created on its first
 * display with its arguments, and later calls reuse it through replace. Pressing back or the
 * title's return finishes the activity.
 */
package com.selrelin.jiading.ui.activity.earthwork.fillmanage;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.driving.TaskStepListFragment;
import com.selrelin.jiading.ui.fragment.earthwork.roadbed.RoadbedDetailFinishedFragment;
import com.selrelin.jiading.ui.fragment.earthwork.roadbed.RoadbedDetailFragment;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleSwitchBarView;

public class RoadbedDetailActivity extends BaseActivity implements TitleSwitchBarView.OnReturnClickListener {
    private TitleSwitchBarView titleView;
    private RoadbedDetailFragment unfinishedFragment;
    private RoadbedDetailFinishedFragment finishedFragment;
    private TaskStepListFragment processFragment;
    /**
     * Chooses which detail fragment position 0 shows. It is false unless the intent sets it;
     * FillTaskPlayActivity passes false.
     */
    private boolean isFinish = false;
    private String engineeringCode = "";

    @Override
    public void initData(Bundle savedInstanceState) {
        isFinish = getIntent().getBooleanExtra("isFinish", false);
        engineeringCode = getIntent().getStringExtra("engineeringCode");
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.title_view);
    }

    @Override
    public void initEvent() {
        titleView.setOnReturnClickListener(this);
        // The item, text and icon callbacks are empty, so tapping the switch bar does not change
        // the fragment; only its return callback acts.
        titleView.setOnItemClickListener(new TitleSwitchBarView.OnItemClickListener() {

            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onItemClick(String name, int pos) {

            }

            @Override
            public void onTextClick() {

            }

            @Override
            public void onIconClick() {

            }
        });
    }

    /**
     * Position 0 shows the detail fragment that matches isFinish, and position 1 shows the step
     * list; any other position does nothing. A fragment built on its first call is added, and
     * later calls replace the current content of layout_content with the kept instance.
     */
    private void showFragment(int position) {
        if (position == 0) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (isFinish) {
                if (finishedFragment == null) {
                    finishedFragment = new RoadbedDetailFinishedFragment();
                    // Arguments are set before the fragment is added, as Fragment requires them to
                    // be set before it is attached.
                    Bundle bundle = new Bundle();
                    bundle.putString("engineeringCode", engineeringCode);
                    finishedFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.layout_content, finishedFragment);
                    fragmentTransaction.commit();
                } else {
                    fragmentTransaction.replace(R.id.layout_content, finishedFragment);
                    fragmentTransaction.commit();
                }
            } else {
                if (unfinishedFragment == null) {
                    unfinishedFragment = new RoadbedDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putString("engineeringCode", engineeringCode);
                    unfinishedFragment.setArguments(bundle);
                    fragmentTransaction.add(R.id.layout_content, unfinishedFragment);
                    fragmentTransaction.commit();
                } else {
                    fragmentTransaction.replace(R.id.layout_content, unfinishedFragment);
                    fragmentTransaction.commit();
                }
            }
        } else if (position == 1) {
            FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
            if (processFragment == null) {
                processFragment = new TaskStepListFragment();

                Bundle bundle = new Bundle();
                // The processId argument comes from the int extra dayPlanId, widened to long, and
                // is 0 when the extra is absent.
                bundle.putLong("processId", getIntent().getIntExtra("dayPlanId", 0));
                processFragment.setArguments(bundle);
                fragmentTransaction.add(R.id.layout_content, processFragment);
                fragmentTransaction.commit();
            } else {
                fragmentTransaction.replace(R.id.layout_content, processFragment);
                fragmentTransaction.commit();
            }
        }
    }

    @Override
    protected void initDefaultValues() {
        //默认加载第一个Fragment
        showFragment(0);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Closes any loading indicator once a request ends.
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
    public void handleNetworkChange(int networkState, boolean isOnline) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_roadbed_detail;
    }
}
