/*
 * Hosts two TaskDealFragment tabs in one content area and switches between them from a title bar.
 * switchTab hides the current fragment and shows or creates the other, keeping both alive under
 * the tags "orderFragment" and "groupFragment". The title bar's text button toggles between group
 * arrange and cancel and passes the new state to the order fragment's onVisibleChanged.
 */
package com.selrelin.jiading.ui.activity.earthwork.captain;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.earthwork.task.TaskDealFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleSwitchBarView;

public class TaskDealActivity extends BaseActivity {
    private TitleSwitchBarView titleBar;

    private TaskDealFragment orderFragment;
    private TaskDealFragment groupFragment;

    /**
     * -1 means no tab has been shown yet, so the first switchTab(0) is not skipped by the same-tab
     * check.
     */
    private int currentTab = -1;

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleSwitchBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {
                // The label itself holds the mode: group_arrange means off, so a tap switches the
                // label to cancel_operate and turns the mode on in orderFragment, and the next tap
                // reverses both; orderFragment is told even while the other tab is showing.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.group_arrange).equals(titleBar.getText())) {
                    titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.cancel_operate));
                    orderFragment.onVisibleChanged(true);
                }else {
                    titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.group_arrange));
                    orderFragment.onVisibleChanged(false);
                }
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onItemClick(String value, int position) {
                // Any label other than inorder_arrange selects tab 1; both branches hide the title
                // bar's text button.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.inorder_arrange).equals(value)) {
                    titleBar.setTextShow(false);
                    switchTab(0);
                }else {
                    titleBar.setTextShow(false);
                    switchTab(1);
                }
            }
        });
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    protected void initDefaultValues() {
        // Opens on the in-order tab with the text button hidden.
        titleBar.setTextShow(false);
        switchTab(0);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    private void switchTab(int index) {
        if (index == currentTab) { return; }
        // Looking fragments up by tag first reuses instances the fragment manager already holds,
        // such as after the activity is recreated, instead of adding a second copy to
        // layout_content.
        if (orderFragment == null) {
            orderFragment = (TaskDealFragment) getSupportFragmentManager().findFragmentByTag("orderFragment");
        }
        if (groupFragment == null) {
            groupFragment = (TaskDealFragment) getSupportFragmentManager().findFragmentByTag("groupFragment");
        }

        if (index == 0) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Each transaction hides the other tab and then shows the target, adding it on first
            // use; e.g. the first switch from 0 to 1 hides orderFragment and adds groupFragment.
            if (groupFragment != null) {
                transaction.hide(groupFragment);
            }
            if (orderFragment == null) {
                orderFragment = new TaskDealFragment();
                transaction.add(R.id.layout_content, orderFragment, "orderFragment");
                transaction.commit();
            }else {
                transaction.show(orderFragment);
                transaction.commit();
            }
        }else if (index == 1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (orderFragment != null) {
                transaction.hide(orderFragment);
            }
            if (groupFragment == null) {
                groupFragment = new TaskDealFragment();
                transaction.add(R.id.layout_content, groupFragment, "groupFragment");
                transaction.commit();
            }else {
                transaction.show(groupFragment);
                transaction.commit();
            }
        }

        // Recorded after the commit so a repeated tap on the same tab returns early.
        currentTab = index;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_captain_task_deal;
    }

    @Override
    public void handleNetworkChange(int netState, boolean connect) {

    }
}
