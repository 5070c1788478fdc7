/*
 * DefinedRoadbedDetailActivity shows one of two fragments in layout_content. One is a detail page
 * built from the "taskOdd" extra; the other is a flow step list built from "processId". initData
 * reads the extras, and initDefaultValues checks processId and picks the first page: the flow page
 * if stepName is non-empty, otherwise the detail page. Tapping the title text then toggles between
 * the two pages. Each fragment is created on first use and reused after that.
 */
package com.selrelin.jiading.ui.activity.earthwork.fillmanage;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.driving.TaskStepListFragment;
import com.selrelin.jiading.ui.fragment.earthwork.roadbed.DefinedRoadbedDetailFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleSwitchBarView;

public class DefinedRoadbedDetailActivity extends BaseActivity implements TitleSwitchBarView.OnReturnClickListener {
    private TitleSwitchBarView titleBar;

    private DefinedRoadbedDetailFragment detailFragment;
    private TaskStepListFragment flowFragment;
    /**
     * Used only to choose the first page; an empty or absent value opens the detail page.
     */
    private String stepName = "";
    /**
     * Stays 0 when the extra is absent; initDefaultValues treats 0 as missing.
     */
    private long processId = 0;

    @Override
    public void handleNetworkChange(int netWorkState, boolean isNetConnect) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        stepName = getIntent().getStringExtra("stepName");
        processId = getIntent().getLongExtra("processId", 0);

    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this);
        // The return callback here and the one registered just above both close the screen.
        titleBar.setOnItemClickListener(new TitleSwitchBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {
                // The title's value shows the page a tap will open. When it reads "flow", the flow
                // page is shown and the value becomes "detail" for the next tap, and the other way
                // round.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleBar.getText())) {
                    titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
                    titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.detail));
                    switchFragment(1);
                } else {
                    titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.detail));
                    titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
                    switchFragment(0);
                }
            }

            @Override
            public void onItemClick(String label, int position) {

            }
        });


    }

    /**
     * Position 0 shows the detail fragment and 1 the flow fragment; any other value does nothing.
     * Each fragment gets its arguments only when it is first created, and replace swaps it into
     * layout_content on every call.
     */
    private void switchFragment(int position) {
        if (position == 0) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (detailFragment == null) {
                detailFragment = new DefinedRoadbedDetailFragment();
                Bundle bundle = new Bundle();
                // The detail fragment gets the taskOdd extra straight from the intent, not from a
                // field.
                bundle.putString("taskOdd", getIntent().getStringExtra("taskOdd"));
                detailFragment.setArguments(bundle);

                ft.replace(R.id.layout_content, detailFragment);
                ft.commit();
            } else {
                ft.replace(R.id.layout_content, detailFragment);
                ft.commit();
            }

        } else if (position == 1) {
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
            if (flowFragment == null) {
                flowFragment = new TaskStepListFragment();

                Bundle bundle = new Bundle();
                bundle.putLong("processId", processId);
                flowFragment.setArguments(bundle);

                ft.replace(R.id.layout_content, flowFragment);
                ft.commit();
            } else {
                ft.replace(R.id.layout_content, flowFragment);
                ft.commit();
            }

        }
    }

    @Override
    protected void initDefaultValues() {
        // A processId of 0 closes the screen with a toast that names the parameter, before any
        // fragment is shown.
        if (processId == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.missing_important_parameters) + "[processId]");
            finish();
            return;
        }

        if (!TextUtils.isEmpty(stepName)) {
            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.flow));
            // Sets the title the same way a tap does, so the next tap leads back to the detail
            // page.
            titleBar.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.detail));
            switchFragment(1);
        } else {
            switchFragment(0);
        }


    }

    @Override
    public void handleBackPress() {
        finish();
    }


    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Closes the loading indicator when a request finishes.
        dismissLoading();
    }

    @Override
    public void onReturnClick() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_defined_roadbed_detail;
    }
}
