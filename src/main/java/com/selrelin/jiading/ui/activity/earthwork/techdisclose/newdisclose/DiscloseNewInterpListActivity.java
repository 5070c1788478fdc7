/*
 * Shows disclosure records of one type in two tabs, a to-be-completed list and a finished list,
 * each a fragment created with the type read from the intent. Tab clicks move the pager, and page
 * changes move the tab and ask that page's fragment to refresh, so the two widgets stay in step
 * through their listeners. The title-bar icon opens DiscloseNewAddActivity for a new record at the
 * same level.
 */
package com.selrelin.jiading.ui.activity.earthwork.techdisclose.newdisclose;

import android.content.Intent;
import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.earthwork.disclose.DiscloseNewInterpComListFragment;
import com.selrelin.jiading.ui.fragment.earthwork.disclose.DiscloseNewInterpListFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

public class DiscloseNewInterpListActivity extends BaseActivity {
    private TitleBarView titleBar;
    private CommonTabLayout tabLayout;
    private ViewPager viewPager;


    /**
     * Tab entries and fragments are matched by index: index 0 is the to-be-completed list and
     * index 1 the finished list.
     */
    private ArrayList<TabEntity> tabEntities;
    private List<BaseFragment> fragments;
    private TabPagerAdapter pagerAdapter;
    /**
     * Record type from the intent, 0 when absent; it is passed to both fragments and, as a string,
     * to the add page.
     */
    private int type;

    @Override
    public void initData(Bundle savedInstanceState) {
        tabEntities = new ArrayList<>();
        fragments = new ArrayList<>();
        type = getIntent().getIntExtra("type", 0);

        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_be_completed), 0, 0));
        tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks), 0, 0));
        // Both fragments get the same type, so the two tabs list the same kind of record.
        DiscloseNewInterpListFragment discloseInterpNewListFirstFragment = DiscloseNewInterpListFragment.newInstance(type);
        DiscloseNewInterpComListFragment discloseInterpNewListFragment = DiscloseNewInterpComListFragment.newInstance(type);

        fragments.add(discloseInterpNewListFirstFragment);
        fragments.add(discloseInterpNewListFragment);
        // The adapter's page order follows the fragments list, which must stay aligned with
        // tabEntities.
        pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
    }


    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.vp);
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
                // The type is sent as the level extra in string form, e.g. type 3 becomes "3".
                Intent intent = new Intent(DiscloseNewInterpListActivity.this, DiscloseNewAddActivity.class);
                intent.putExtra("level", "" + type);
                startActivity(intent);
            }

            @Override
            public void onTextClick() {

            }
        });
        tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
            @Override
            public void onTabSelect(int position) {
                // Selecting a tab moves the pager; onPageSelected then syncs the tab and triggers
                // the refresh.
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
            public void onPageSelected(int position) {
                tabLayout.setCurrentTab(position);
                // Each time a page becomes current, its fragment is asked to refresh.
                fragments.get(position).onRefresh();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void initDefaultValues() {
        titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.activity_technical_disclosure_169));
        // Tab data is set before the pager adapter; the raw cast lets the entity list be passed to
        // setTabData.
        tabLayout.setTabData((ArrayList) tabEntities);
        viewPager.setAdapter(pagerAdapter);
    }


    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {

    }

    @Override
    public void onRequestFinished(final HttpUtils request) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_disclose_interp_list;
    }

}
