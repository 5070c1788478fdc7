/*
 * Shows two tabs, to-check and checked, each backed by a fragment in a ViewPager. Listeners keep
 * the tab strip and the pager in step in both directions. The right top-bar button opens
 * ScanActivity for a result. The returned "url" extra is split on "=", and when exactly two
 * non-empty parts come back, the second is sent as "odd" to DeviceAddListDetailActivity for an
 * inspection.
 */
package com.selrelin.jiading.ui.activity.devicemanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.ui.activity.user.ScanActivity;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.devicelist.DeviceCheckDoneFragment;
import com.selrelin.jiading.ui.fragment.devicelist.DeviceCheckUndoFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DebugLog;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

public class DeviceCheckListActivity extends BaseActivity {

    private CommonTopBar topBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;

    private ArrayList<CustomTabEntity> tabEntities;
    /**
     * Order must match tabEntities. Index 0 is the to-check fragment and index 1 is the checked
     * fragment, because a tab position is used directly as a pager position.
     */
    private ArrayList<BaseFragment> fragments;

    @Override
    public void initData(Bundle bundle) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.for_checking), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.has_inspection), 0, 0));

        fragments.add(new DeviceCheckUndoFragment());
        fragments.add(new DeviceCheckDoneFragment());
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp_task);
        // Tab data is set before the pager gets its adapter. The tabs and the pages come from the
        // two lists built in initData.
        tabLayout.setTabData(tabEntities);
        TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(tabPagerAdapter);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {
                onError2();
            }
        });

        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab moves the pager to that page.
                viewPager.setCurrentItem(position);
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
            public void onPageSelected(int i) {
                // Swiping the pager selects the matching tab. Together with the tab listener, this
                // keeps both widgets on the same index.
                tabLayout.setCurrentTab(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }

    private void onError2() {
        Intent it = new Intent(this, ScanActivity.class);
        // The code 100 is the value onActivityResult checks for.
        startActivityForResult(it, 100);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled scan, or a result for any other request code, is ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 100) {
                if (data == null) {
                    return;
                }
                String myStr = data.getStringExtra("url");
                DebugLog.debug(myStr);
                if (TextUtils.isEmpty(myStr)) {
                    return;
                }
                // scanned content is expected as "key=odd"
                String[] uri = myStr.split("=");
                // For example, "a=b" splits into two parts and is accepted. "a=b=c" gives three
                // parts and is rejected. "a=" gives one part, because split drops trailing empty
                // strings. "=b" gives two parts and is caught later in openInspection.
                if (uri.length != 2) {
                    return;
                }
                openInspection(uri);
            }
        }
    }

    private void openInspection(String[] uri) {
        // Rejects an empty key or value, such as the empty first part of "=b".
        if (TextUtils.isEmpty(uri[0]) || TextUtils.isEmpty(uri[1])) {
            return;
        }
        Intent intent;
        intent = new Intent(this, DeviceAddListDetailActivity.class);
        intent.putExtra("odd", uri[1]);
        // Both flags are sent as the string "1", not as ints, so the receiver must read them as
        // strings.
        intent.putExtra("templateType", "1");
        intent.putExtra("isInspection", "1");
        startActivity(intent);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_device_check_order_list;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {
    }
}
