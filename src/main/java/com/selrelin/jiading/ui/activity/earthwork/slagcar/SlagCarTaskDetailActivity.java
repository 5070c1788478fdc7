/*
 * Shows one task on two switchable panes, TaskDetailFragment and ManagementStepListFragment,
 * inside the same content container. The title switch bar picks the pane, and showFragment creates
 * each fragment once, keeps it in a field and swaps it into the container. The detail pane appears
 * first, from initDefaultValues, and receives the taskOdd extra from the intent. The step-list
 * pane always receives task_state 1.
 */
package com.selrelin.jiading.ui.activity.earthwork.slagcar;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.alloc.ManagementStepListFragment;
import com.selrelin.jiading.ui.fragment.earthwork.slagcar.TaskDetailFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleSwitchBarView;

public class SlagCarTaskDetailActivity extends BaseActivity {
    private TitleSwitchBarView switchBar;
    private FrameLayout contentLayout;

    /**
     * Each fragment is created once on first use and then reused, so its arguments are set only at
     * creation.
     */
    private TaskDetailFragment taskDetailFragment;
    private ManagementStepListFragment taskStateFragment;


    @Override
    public int getLayoutId() {
        return R.layout.activity_slag_car_task_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        switchBar = findViewById(R.id.title_view);
        contentLayout = findViewById(R.id.layout_content);
    }

    @Override
    public void initEvent() {
        // Return closes the screen. The icon and text taps have no action here.
        switchBar.setOnItemClickListener(new TitleSwitchBarView.OnItemClickListener() {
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

            @Override
            public void onItemClick(String word, int position) {
                // A tapped word equal to the localized "detail" text shows the detail pane. Any
                // other word shows the step list.
                showFragment(ToolUtils.getStringRes(getBaseContext(), R.string.detail).equals(word)? 0:1);
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // Shows the detail pane first, which creates it and adds it to the still-empty container.
        showFragment(0);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    /**
     * Takes 0 for the detail pane and 1 for the step list. Any other value does nothing.
     */
    private void showFragment(int position) {
        if (position == 0) {
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (taskDetailFragment == null) {
                taskDetailFragment = new TaskDetailFragment();
                Bundle bundle = new Bundle();

                // Passes the task number through unchanged; it is null if the intent carries no
                // "taskOdd" extra.
                bundle.putString("taskOdd",getIntent().getStringExtra("taskOdd"));

                taskDetailFragment.setArguments(bundle);
                // The first time, the fragment is added, because nothing is in the container yet.
                // Later calls use replace, which removes whatever fragment is in the container
                // before showing this one.
                transaction.add(R.id.layout_content, taskDetailFragment);
                transaction.commit();
            } else {
                transaction.replace(R.id.layout_content, taskDetailFragment);
                transaction.commit();
            }
        }else if (position == 1){
            FragmentManager manager = getSupportFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            if (taskStateFragment == null) {
                taskStateFragment = new ManagementStepListFragment();
                Bundle bundle = new Bundle();

                // The step-list fragment always receives task state 1 from this screen.
                bundle.putInt("task_state",1);

                taskStateFragment.setArguments(bundle);
                // Uses replace even on first creation, so it takes the detail pane's place in the
                // container.
                transaction.replace(R.id.layout_content, taskStateFragment);
                transaction.commit();
            } else {
                transaction.replace(R.id.layout_content, taskStateFragment);
                transaction.commit();
            }

        }
    }
}
