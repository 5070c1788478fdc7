/*
 * Shows a plan-flow detail screen and a day-plan step list in one content area and lets the user
 * move between the two. The launching intent supplies two IDs, and each ID goes into the argument
 * bundle of its fragment. initDefaultValues opens tab 0, the detail view. After that, the title
 * bar's text decides every move: a tap on it, the title's return button and the back key each
 * compare that text with the flow string. switchTab puts the chosen fragment into layout_content
 * with replace, so only one of the two is ever attached.
 */
package com.selrelin.jiading.ui.activity.alloctask;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.alloc.AllocDetailFragment;
import com.selrelin.jiading.ui.fragment.alloc.ManagementStepListFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleSwitchBarView;

public class AllocDetailActivity extends BaseActivity {

    private TitleSwitchBarView titleView;
    /**
     * The value -1 matches no tab, so the first switchTab(0) call gets past the same-tab check.
     */
    private int currentTab=-1;
    private AllocDetailFragment planFlowFragment;

    private ManagementStepListFragment dayPlanFragment;
    private BaseFragment currentFragment;

    private int planFlowId;
    private int dayPlanId;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        // Each ID is 0 when the intent has no such extra, and that value is still passed on to the
        // fragment.
        planFlowId = intent.getIntExtra("planFlowId", 0);
        dayPlanId = intent.getIntExtra("dayPlanId", 0);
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

            }

            @Override
            public void onTextClick() {
                // Each switch to tab 0 made here sets the value to the flow string, so a match
                // means the detail tab is showing. A match moves to tab 1 and sets the value to
                // the detail string, so the next tap comes back to tab 0.
                if(ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleView.getText())){
                    titleView.setLabel(ToolUtils.getStringRes(getBaseContext(),R.string.task_flow_detail));
                    titleView.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.detail));
                    switchTab(1);
                }else {
                    titleView.setLabel(ToolUtils.getStringRes(getBaseContext(),R.string.task_detail));
                    titleView.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.flow));
                    switchTab(0);
                }
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onReturnClick() {
                // This is the same text check as onTextClick. On the detail tab, return closes the
                // activity. On the step list, return restores the tab 0 title and goes back to tab
                // 0.
                if(ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleView.getText())){
                   finish();
                }else {
                    titleView.setLabel(ToolUtils.getStringRes(getBaseContext(),R.string.task_detail));
                    titleView.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.flow));
                    switchTab(0);
                }
            }
        });
    }

    @Override
    public void onRequestFinished(HttpUtils response) {
        // Only the loading indicator is dismissed; the response is not read.
        dismissLoading();
    }


    @Override
    public int  getLayoutId() {
        return R.layout.activity_alloc_detail;
    }

    @Override
    protected void initDefaultValues() {
        switchTab(0);
    }


    /**
     * This matches onReturnClick, so the back key and the title's return button give the same
     * result.
     */
    @Override
    public void handleBackPress() {
        if(ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleView.getText())){
            finish();
        }else {
            titleView.setLabel(ToolUtils.getStringRes(getBaseContext(),R.string.task_detail));
            titleView.setValue(ToolUtils.getStringRes(getBaseContext(),R.string.flow));
            switchTab(0);
        }
    }

    @Override
    public void handleNetworkChange(int type, boolean isConnect) {

    }

    /**
     * Tabs 0 and 1 each swap in their own fragment, and any other value only updates currentTab.
     * Each fragment is built once with its ID argument and reused after that. Because replace
     * detaches the previous fragment, that fragment's view is rebuilt when it is shown again.
     */
    private void switchTab(int tab){

        // Asking for the tab already shown does nothing, which avoids an extra transaction.
        if(tab == currentTab){
            return;
        }

        if(tab == 0){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // The arguments are set only when the fragment is first created, before it is ever
            // attached.
            if(planFlowFragment == null){
                planFlowFragment=new AllocDetailFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("planFlowId", planFlowId);
                planFlowFragment.setArguments(bundle);
            }
            currentFragment = planFlowFragment;
            transaction.replace(R.id.layout_content, planFlowFragment);
            transaction.commit();

        }else if(tab == 1){
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if(dayPlanFragment == null){
                dayPlanFragment=new ManagementStepListFragment();
                Bundle bundle=new Bundle();
                bundle.putInt("dayPlanId", dayPlanId);
                dayPlanFragment.setArguments(bundle);

                currentFragment = dayPlanFragment;
            }
            transaction.replace(R.id.layout_content, dayPlanFragment);
            transaction.commit();
        }
        // currentTab is updated after the commit is queued, so it names the tab that was just
        // requested.
        currentTab = tab;
    }
}
