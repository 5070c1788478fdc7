/*
 * Shows a single content area filled with a CarryDetailFragment, under a title bar whose return
 * action closes the screen. initDefaultValues calls showFragment(0) once, which creates and adds
 * that list fragment lazily. A second fragment type is handled for position 1 through the same
 * path.
 */
package com.selrelin.jiading.ui.activity.earthwork.captain;

import android.os.Bundle;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.alloc.ManagementStepListFragment;
import com.selrelin.jiading.ui.fragment.earthwork.task.CarryDetailFragment;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleSwitchBarView;

public class CarryDetailActivity extends BaseActivity {

    private TitleSwitchBarView titleBar;
    private FrameLayout contentLayout;
    /**
     * Both fragment fields start null and are set the first time their position is shown, which is
     * how showFragment tells a first display from later ones.
     */
    private CarryDetailFragment listFragment;
    private ManagementStepListFragment detailFragment;

    @Override
    public int getLayoutId() {
        return R.layout.activity_carry_detail;
    }

    @Override
    public void initData(Bundle bundle) {
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        contentLayout = findViewById(R.id.layout_content);
    }

    @Override
    public void initEvent() {
        // Only the return action does anything; item, icon and text clicks are ignored.
        titleBar.setOnItemClickListener(new TitleSwitchBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onItemClick(String content, int position) {
            }

            @Override
            public void onIconClick() {
            }

            @Override
            public void onTextClick() {
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        showFragment(0);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int i, boolean b) {
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * Position 0 targets the list fragment and position 1 the step list, while any other value
     * commits nothing. On first use the fragment is built and added to layout_content. On later
     * calls it is hidden and then shown again within one transaction, so it ends visible, and the
     * other fragment is left as it was.
     */
    private void showFragment(int position) {
        if (position == 0) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (listFragment == null) {
                listFragment = new CarryDetailFragment();
                transaction.add(R.id.layout_content, listFragment);
                transaction.commit();
            } else {
                if (listFragment != null) {
                    transaction.hide(listFragment);
                }
                transaction.show(listFragment);
                transaction.commit();
            }
        } else if (position == 1) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            if (detailFragment == null) {
                detailFragment = new ManagementStepListFragment();
                transaction.add(R.id.layout_content, detailFragment);
                transaction.commit();
            } else {
                if (detailFragment != null) {
                    transaction.hide(detailFragment);
                }
                transaction.show(detailFragment);
                transaction.commit();
            }
        }
    }
}
