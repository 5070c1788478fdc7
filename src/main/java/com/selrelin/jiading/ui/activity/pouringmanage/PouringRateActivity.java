/*
 * Shows pouring rate entries under two tabs, one to fill in and one already filled. The title bar
 * holds a date in yyyy.MM.dd form, with its text and icon shown only on the second tab. Tapping
 * either opens a date picker loaded with that date. Confirming a date writes it back to the title
 * and passes it in dashed form to the filled fragment. A new intent carrying isRefresh reloads
 * both tabs.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.pouring.FinishPouringRateFragment;
import com.selrelin.jiading.ui.fragment.pouring.UnFinishPouringRateFragment;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class PouringRateActivity extends BaseActivity {

    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private List<CustomTabEntity> tabTitles;
    private List<BaseFragment> fragments;
    private UnFinishPouringRateFragment toFillFragment;
    private FinishPouringRateFragment haveFilledFragment;
    private TabPagerAdapter pagerAdapter;
    /**
     * One picker in date-only mode is made in initData and reused for every tap on the title.
     */
    private CommonTimePicker datePicker;

    @Override
    public void initData(Bundle savedInstanceState) {
        tabTitles = new ArrayList<>();
        fragments = new ArrayList<>();
        datePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);

        tabTitles.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_fill_in), 0, 0));
        tabTitles.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.have_to_fill_out), 0, 0));

        toFillFragment = new UnFinishPouringRateFragment();
        haveFilledFragment = new FinishPouringRateFragment();
        fragments.add(toFillFragment);
        fragments.add(haveFilledFragment);

        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {
                datePicker.show();
                // String.replace swaps every dot, so a yyyy.MM.dd title becomes yyyy-MM-dd with a
                // midnight time added before it is given to the picker.
                datePicker.setDateText(titleBar.getText().replace(".", "-") + " 00:00:00");
            }

            @Override
            public void onTextClick() {
                datePicker.show();
                // Same as the icon tap, so the text and the icon open the picker in the same
                // state.
                datePicker.setDateText(titleBar.getText().replace(".", "-") + " 00:00:00");
            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                viewPager.setCurrentItem(position);
                // The date text and icon are hidden on tab 0 and shown on the other tab. Page
                // swipes apply the same rule in onPageSelected.
                if (position == 0) {
                    titleBar.setTextShow(false);
                    titleBar.setIconShow(false);
                } else {
                    titleBar.setTextShow(true);
                    titleBar.setIconShow(true);
                }
            }

            @Override
            public void onTabReselect(int position) {

            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                // position != 0 applies the same show and hide rule as the tab listener above.
                titleBar.setTextShow(position != 0);
                titleBar.setIconShow(position != 0);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        datePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                dialog.dismiss();
                // The chosen time is written to the title as yyyy.MM.dd, then read back and turned
                // into yyyy-MM-dd for the fragment. If the fragment is not attached, only the
                // title changes.
                titleBar.setValue(DateUtils.format2(new Date(time), "yyyy.MM.dd"));
                if (haveFilledFragment.isAdded()) {
                    String selectTime = titleBar.getText().replace(".", "-");
                    haveFilledFragment.setDate(selectTime);
                }
            }

            @Override
            public void onCancel(Dialog dialog) {
                dialog.dismiss();
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // Starts on today's date with the text hidden, to match tab 0 being shown first.
        titleBar.setValue(DateUtils.format2(new Date(), "yyyy.MM.dd"));
        titleBar.setTextShow(false);
        // The cast holds because initData created tabTitles as an ArrayList.
        tabLayout.setTabData((ArrayList<CustomTabEntity>) tabTitles);
        viewPager.setAdapter(pagerAdapter);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {

    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        // Shows the server message for a failed request.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        boolean isRefresh = intent.getBooleanExtra("isRefresh", false);
        // On refresh, the to-fill tab reloads, and the filled tab is queried again for the date
        // currently in the title. Each step is skipped if its fragment is not attached.
        if (isRefresh) {
            if (toFillFragment.isAdded()) {
                toFillFragment.onDismissed();
            }

            if (haveFilledFragment.isAdded()) {
                String selectTime = titleBar.getText().replace(".", "-");
                haveFilledFragment.setDate(selectTime);
            }
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_pouring_rate;
    }

}
