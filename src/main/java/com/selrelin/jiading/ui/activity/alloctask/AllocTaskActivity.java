/*
 * Switches between two instances of one task-list fragment that differ only in their TASK_STATUS
 * argument: 0 for the ordered list and 1 for the grouped list. An item click on the title bar
 * picks the tab by its label. Each fragment is added to layout_content once and then hidden or
 * shown, so both keep their views while the other is visible. A tap on the title text switches the
 * value between the group_arrange and cancel_operate strings and passes true or false to the
 * ordered fragment's dispatchUserVisible. The back key and the return button both close the
 * activity.
 */
package com.selrelin.jiading.ui.activity.alloctask;

import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.alloc.AllocTaskFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleSwitchBarView;

public class AllocTaskActivity extends BaseActivity {


    private TitleSwitchBarView titleView;

    /**
     * The value -1 lets the first switchTab(0) call from initDefaultValues get past the same-tab
     * check.
     */
    private int currentTab=-1;

    private AllocTaskFragment orderedTaskFragment;
    private AllocTaskFragment groupedTaskFragment;

    /**
     * This holds the fragment shown last, so the next switch can hide it. It is null until the
     * first switch.
     */
    private AllocTaskFragment currentFragment;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.title_view);
    }

    @Override
    public void initEvent() {
        titleView.setOnItemClickListener(new TitleSwitchBarView.OnItemClickListener() {
            @Override
            public void onItemClick(String label, int position) {

                // A label equal to the inorder_arrange string picks tab 0, and any other label
                // picks tab 1. The title text is hidden in both cases.
                if(ToolUtils.getStringRes(getBaseContext(), R.string.inorder_arrange).equals(label)) {
                    titleView.setTextShow(false);
                    switchTab(0);
                }else {
                    titleView.setTextShow(false);
                    switchTab(1);
                }

            }

            @Override
            public void onTextClick() {
                // Text equal to the group_arrange string switches the value to cancel_operate and
                // passes true. Any other text switches it back and passes false. Only the ordered
                // fragment is told, and that fragment is created by switchTab(0).
                if(ToolUtils.getStringRes(getBaseContext(), R.string.group_arrange).equals(titleView.getText())) {
                    titleView.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.cancel_operate));
                    orderedTaskFragment.dispatchUserVisible(true);
                }else {
                    titleView.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.group_arrange));
                    orderedTaskFragment.dispatchUserVisible(false);
                }
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onReturnClick() {
                finish();
            }
        });
    }

    @Override
    public void onRequestFinished(HttpUtils response) {
        dismissLoading();
    }

    @Override
    public int  getLayoutId() {
        return R.layout.activity_alloc_task;
    }

    @Override
    protected void initDefaultValues() {
        titleView.setTextShow(false);
        switchTab(0);
    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int type, boolean isConnect) {

    }

    /**
     * Tab 0 and tab 1 each create their fragment on the first visit and add it. Later visits hide
     * the current fragment and show the chosen one. Any other tab value only updates currentTab.
     */
    private void switchTab(int tab){

        if(tab == currentTab){
            return;
        }

        if(tab == 0){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The first visit adds the fragment with TASK_STATUS 0. In the else branch, the
            // current fragment is hidden before the show.
            if(orderedTaskFragment == null){
                orderedTaskFragment=new AllocTaskFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("TASK_STATUS", 0);
                orderedTaskFragment.setArguments(bundle);
                transaction.add(R.id.layout_content, orderedTaskFragment);
                transaction.commit();
            }else {
                if(currentFragment !=null) {
                    transaction.hide(currentFragment);
                }
                transaction.show(orderedTaskFragment);
                transaction.commit();
            } currentFragment = orderedTaskFragment;
        }else if(tab == 1){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if(groupedTaskFragment == null){
                groupedTaskFragment=new AllocTaskFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("TASK_STATUS", 1);
                groupedTaskFragment.setArguments(bundle);
                // The shown fragment is hidden before the new one is added, so the two lists do
                // not overlap in the container.
                if(currentFragment !=null) {
                    transaction.hide(currentFragment);
                }
                transaction.add(R.id.layout_content, groupedTaskFragment);
                transaction.commit();
            }else {
                if(currentFragment !=null) {
                    transaction.hide(currentFragment);
                }
                transaction.show(groupedTaskFragment);
                transaction.commit();
            }
            currentFragment = groupedTaskFragment;
        }
        // currentTab records the tab just requested, for the next same-tab check.
        currentTab = tab;
    }
}
