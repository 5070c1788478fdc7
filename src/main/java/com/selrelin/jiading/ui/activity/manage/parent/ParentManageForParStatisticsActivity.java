/*
 * Shows three statistics pages in a swipeable pager under a matching tab strip, titled with the
 * real-time statistics string. initData builds the tab labels and the fragments in the same order.
 * initView hands both lists to the tab strip and a TabPagerAdapter, then opens the page named by
 * the "index" intent extra. initEvent keeps the tab strip and the pager in step in both
 * directions, and the top-bar left button and the back key both close the screen.
 */
package com.selrelin.jiading.ui.activity.manage.parent;

import android.os.Bundle;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.statistic2.DeviceParStatisticFragment;
import com.selrelin.jiading.ui.fragment.statistic2.ManageParStatisticFragment;
import com.selrelin.jiading.ui.fragment.statistic2.WorkStatisticFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.util.ArrayList;

public class ParentManageForParStatisticsActivity extends BaseActivity {
	private CommonTopBar topBar;
	private CommonTabLayout tabLayout;
	private ViewPager viewPager;

	/**
	 * Tab entries, index-aligned with fragments: entry i labels page i, so both lists must gain
	 * items in the same order or the labels will sit over the wrong pages.
	 */
	private ArrayList<CustomTabEntity> tabEntities;
	private ArrayList<BaseFragment> fragments;

	@Override
	public void initData(Bundle bundle) {
		// Both lists are built here because initView passes them to the tab strip and the adapter;
		// building them later would hand over empty or null lists.
		tabEntities = new ArrayList<>();
		fragments = new ArrayList<>();
		CustomTabEntity tabEntity1 = new TabEntity(ToolUtils.getStringRes(getBaseContext(),R.string.management_personnel), 0, 0);
		CustomTabEntity tabEntity2 = new TabEntity(ToolUtils.getStringRes(getBaseContext(),R.string.industrial_workers), 0, 0);
		CustomTabEntity tabEntity3 = new TabEntity(ToolUtils.getStringRes(getBaseContext(),R.string.the_presence_of_equipment), 0, 0);
		tabEntities.add(tabEntity1);
		tabEntities.add(tabEntity2);
		tabEntities.add(tabEntity3);
		fragments.add(new ManageParStatisticFragment());
		fragments.add(new WorkStatisticFragment());
		fragments.add(new DeviceParStatisticFragment());

	}

	@Override
	public void initView() {
		topBar = findViewById(R.id.common_top_bar);
		tabLayout = findViewById(R.id.tab_layout);
		viewPager = findViewById(R.id.vp_task);

		tabLayout.setTabData(tabEntities);
		TabPagerAdapter tabPagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), fragments);
		// Keeps one page on each side of the current one alive, so with three pages the middle
		// page keeps both neighbours loaded while the first or last keeps only one.
		viewPager.setOffscreenPageLimit(1);
		viewPager.setAdapter(tabPagerAdapter);

		// Starting page requested by the caller, 0 (the first tab) when the extra is absent. Both
		// the pager and the tab strip are set so they agree on the opening page.
		int intExtra = getIntent().getIntExtra("index", 0);
		viewPager.setCurrentItem(intExtra);
		tabLayout.setCurrentTab(intExtra);

		topBar.setTitle(ToolUtils.getStringRes(getBaseContext(),R.string.real_time_statistics));
	}

	@Override
	public void initEvent() {

		topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {

			@Override
			public void onTopRightButtonClick(View v) {

			}

			@Override
			public void onTopLeftButtonClick(View v) {
				finish();
			}
		});


		// Tab taps move the pager here, and the page listener below moves the tab highlight after
		// swipes, so whichever side changes first the other follows.
		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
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
				// Moves the tab highlight to the page reached by a swipe or by setCurrentItem from
				// onTabSelect.
				tabLayout.setCurrentTab(position);
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		});
	}

	@Override
	protected void initDefaultValues() {
	}

	@Override
	public void handleBackPress() {
		finish();
	}

	@Override
	public void handleNetworkChange(int netWorkType, boolean connect) {


	}

	@Override
	public void onRequestFinished(HttpUtils httpUtils) {
		// This class sends no request of its own; the callback only closes any loading indicator
		// still showing.
		dismissLoading();

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_yield_staistics;
	}


}
