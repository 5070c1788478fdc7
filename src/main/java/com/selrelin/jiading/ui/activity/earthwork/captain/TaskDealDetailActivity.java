/*
 * Shows a screen with two tabs, each backed by its own TaskDealFragment placed in
 * R.id.layout_content, and a switch title bar for going back, toggling a mode and choosing the
 * tab. initDefaultValues hides the title text and opens tab 0, which creates pendingFragment; the
 * title's text toggle later relies on that fragment existing. switchTab creates each fragment on
 * first use and afterwards only hides and shows them, so fragment state survives tab changes. The
 * tab is chosen in onItemClick by comparing the tapped title with the inorder_arrange string.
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

/**
 * 功能：处理详情页面
 */

public class TaskDealDetailActivity extends BaseActivity {



    private TitleSwitchBarView titleView;
    private TaskDealFragment pendingFragment,offStockFragment;
    /**
     * Index of the tab now shown; -1 means none yet, so the first switchTab call always runs a
     * transaction.
     */
    private int currentTab = -1;

    @Override
    public int getLayoutId() {
        return R.layout.activity_captain_task_deal;
    }

    @Override
    public void initData(Bundle bundle) {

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
                finish();
            }

            @Override
            public void onTextClick() {

                // Toggles between two labels by comparing the current text: while it reads the
                // group_arrange label, a tap switches to cancel_operate and turns the fragment's
                // mode on; any other text switches back and turns it off. Only pendingFragment is
                // told, whichever tab is showing.
                if(ToolUtils.getStringRes(getBaseContext(), R.string.group_arrange).equals(titleView.getText())){
                    titleView.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.cancel_operate));
                    pendingFragment.onVisibleChanged(true);
                }else{
                    titleView.setValue(ToolUtils.getStringRes(getBaseContext(), R.string.group_arrange));
                    pendingFragment.onVisibleChanged(false);
                }
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onItemClick(String title, int position) {
                // Any title other than the inorder_arrange label selects tab 1; both branches hide
                // the title text.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.inorder_arrange).equals(title)) {
                    titleView.setTextShow(false);
                    switchTab(0);
                } else {
                    titleView.setTextShow(false);
                    switchTab(1);
                }
            }
        });

    }

    @Override
    protected void initDefaultValues() {

        titleView.setTextShow(false);
        switchTab(0);

    }

    @Override
    public void handleNetworkChange(int netMobile, boolean state) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }


    /**
     * 选择不同的Tab：只显示当前Tab的Fragment，其他的隐藏；
     * Fragment在第一次显示时才创建并添加，之后只切换显示/隐藏
     *
     * @param currentTab 要显示的Tab下标
     */
    private void switchTab(int currentTab) {

        // Reselecting the tab already shown does nothing.
        if (currentTab == this.currentTab) {
            return;
        }

        // Example: the first switchTab(0) adds pendingFragment with nothing to hide; switchTab(1)
        // then hides it and adds offStockFragment; a later switchTab(0) hides offStockFragment and
        // shows pendingFragment again without re-creating it.
        if (currentTab == 0) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (pendingFragment == null) {
                pendingFragment = new TaskDealFragment();
                if (offStockFragment != null)
                    transaction.hide(offStockFragment);
                transaction.add(R.id.layout_content, pendingFragment);
                transaction.commit();
            } else {
                if (offStockFragment != null)
                    transaction.hide(offStockFragment);
                transaction.show(pendingFragment);
                transaction.commit();
            }
        } else if (currentTab == 1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (offStockFragment == null) {
                offStockFragment = new TaskDealFragment();
                if (pendingFragment != null)
                    transaction.hide(pendingFragment);
                transaction.add(R.id.layout_content, offStockFragment);
                transaction.commit();
            } else {
                if (pendingFragment != null)
                    transaction.hide(pendingFragment);
                transaction.show(offStockFragment);
                transaction.commit();
            }
        }

        // Recorded even for indexes other than 0 or 1, for which no transaction runs.
        this.currentTab = currentTab;
    }

}
