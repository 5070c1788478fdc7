/*
 * Hosts the screen for working on a task step, with two tabs sharing layout_content. The submit
 * tab gets stepId, taskId and processId, and the flow tab gets processId, all from the launching
 * intent. As in the detail screen, the title bar's text value acts as the tab state: it reads the
 * flow string while the submit tab is showing. If a GPS manager instance exists, initData switches
 * it to work status and onDestroy switches it back to normal status. New intents are passed on to
 * the submit fragment only while that tab is shown.
 */
package com.selrelin.jiading.ui.activity.enter.main;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.AppActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.driving.TaskStepListFragment;
import com.selrelin.jiading.ui.fragment.driving.TaskSubmitFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.gpsipc.GpsServiceManager;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleSwitchBarView;

import java.util.Map;

public class TaskSubmitActivity extends AppActivity {

    private long stepId = 0;
    private int taskId = 0;
    private long processId = 0;
    private String stepName = ToolUtils.getStringRes(getBaseContext(), R.string.my_task);
    private String defaultStepName = "";

    private TitleSwitchBarView titleView;
    private TaskSubmitFragment taskFragment;
    private TaskStepListFragment flowFragment;
    private BaseFragment currentFragment;

    private int currentTab = -1;

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        stepId = intent.getLongExtra("stepId", 0);
        taskId = intent.getIntExtra("taskId", 0);
        processId = intent.getLongExtra("processId", 0);
        // An empty or missing name is replaced with the my-task string. A whitespace-only name
        // such as "  " passes this check, but initDefaultValues trims it and then shows the
        // my-task label.
        stepName = intent.getStringExtra("stepName");
        if(stepName == null || "".equals(stepName)){
            stepName = ToolUtils.getStringRes(getBaseContext(), R.string.my_task);
        }
        // Work status is entered only when a manager instance exists. onDestroy makes the same
        // check before restoring normal status.
        if(GpsServiceManager.getInstance() != null){
            GpsServiceManager.enterGpsWorkStatus();
        }
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.title_view);
    }

    @Override
    public void initEvent() {
        titleView.setOnItemClickListener(new TitleSwitchBarView.OnItemClickListener() {

            @Override
            public void onReturnClick() {
                // On the submit tab the value reads flow, so return closes the screen. From the
                // flow tab it restores the stepName label and the submit tab.
                if (ToolUtils.getStringRes(TaskSubmitActivity.this.getBaseContext(), R.string.flow).equals(titleView.getText())) {
                    finish();
                } else {
                    titleView.setLabel(stepName);
                    titleView.setValue(ToolUtils.getStringRes(TaskSubmitActivity.this.getBaseContext(), R.string.flow));
                    switchTab(0);
                }
            }

            @Override
            public void onIconClick() {
            }

            @Override
            public void onTextClick() {
                // When going to the flow tab, the label becomes the flow string and the value
                // becomes the task string. When coming back, the label returns to stepName and the
                // value to flow.
                if (ToolUtils.getStringRes(TaskSubmitActivity.this.getBaseContext(), R.string.flow).equals(titleView.getText())) {
                    titleView.setLabel(ToolUtils.getStringRes(TaskSubmitActivity.this.getBaseContext(), R.string.flow));
                    titleView.setValue(ToolUtils.getStringRes(TaskSubmitActivity.this.getBaseContext(), R.string.task));
                    switchTab(1);
                } else {
                    titleView.setLabel(stepName);
                    titleView.setValue(ToolUtils.getStringRes(TaskSubmitActivity.this.getBaseContext(), R.string.flow));
                    switchTab(0);
                }
            }

            @Override
            public void onItemClick(String value, int index) {

            }

        });
    }

    @Override
    protected void initDefaultValues() {
        if(stepName == null || "".equals(stepName.trim())){
            titleView.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.my_task));
        }else{
            titleView.setLabel(stepName);
        }
        // The submit tab is the default one. It is chosen after the label is set.
        switchTab(0);
    }

    private void switchTab(int index) {
        // Re-selecting the shown tab does nothing, so no second replace is committed.
        if(index == currentTab) return;
        if (index == 0) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            // Built once with all three ids as arguments and reused later, so ids read afterwards
            // do not reach an existing instance.
            if (taskFragment == null) {
                taskFragment = new TaskSubmitFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("stepId", stepId);
                bundle.putInt("taskId", taskId);
                bundle.putLong("processId", processId);
                taskFragment.setArguments(bundle);
            }
            // currentFragment always points at the shown tab's fragment, and onNewIntent depends
            // on that.
            currentFragment = taskFragment;
            transaction.replace(R.id.layout_content, taskFragment);
            transaction.commit();
        } else if (index == 1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (flowFragment == null) {
                flowFragment = new TaskStepListFragment();
                Bundle bundle = new Bundle();
                bundle.putLong("processId", processId);
                flowFragment.setArguments(bundle);
                currentFragment = flowFragment;
            }
            // With the flow tab showing, onNewIntent finds a step-list fragment here and does not
            // forward the intent.
            currentFragment = flowFragment;
            transaction.replace(R.id.layout_content, flowFragment);
            transaction.commit();
        }
        currentTab = index;
    }

    @Override
    public void handleBackPress() {
        // Uses the same title-value test as the return button, so the back key and the title arrow
        // act alike.
        if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleView.getText())) {
            finish();
        } else {
            titleView.setLabel(stepName);
            titleView.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
            switchTab(0);
        }
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The activity calls the base implementation first and then does the forwarding below.
        super.onNewIntent(intent);
        // hand the new intent on to the submit fragment when it is shown
        if(currentFragment != null && currentFragment instanceof TaskSubmitFragment){
            ((TaskSubmitFragment) currentFragment).forwardActivityResult(intent);
        }
    }

    @Override
    protected void onDestroy() {
        // GPS leaves work status before the base teardown runs.
        if(GpsServiceManager.getInstance() != null){
            GpsServiceManager.enterGpsNormalStatus();
        }
        super.onDestroy();
    }

    /**
     * Checks the given form data with a temporary submit fragment.
     */
    public static boolean validateFormData(Map form){
        // The fragment is created here only for this check and is never added to an activity. The
        // result is whatever loadCachedForm returns after the given form has been saved into this
        // fragment.
        TaskSubmitFragment fragment = new TaskSubmitFragment();
        fragment.saveCachedForm(form);
        return fragment.loadCachedForm();
    }

    @Override
    public int getLayoutId() {
        // The layout must provide title_view and layout_content, which initView and switchTab look
        // up.
        return R.layout.activity_task;
    }

    @Override
    public void handleNetworkChange(int netWorkState, boolean isNetworkConnected) {

    }

}
