/*
 * Hosts three pouring-order lists as tabbed pages and keeps a shared mixing-station choice in
 * SystemConfig. On start it attaches tabs and pager, then asks for all mixing stations; the answer
 * settles on a station (the saved one if still listed, else the first), saves it, and pushes it to
 * the first two pages. With more than one station the title text is shown and opens a picker,
 * whose confirmed name is mapped back to a station id the same way. Tab taps and page swipes keep
 * the tab strip and the pager in step.
 */
package com.selrelin.jiading.ui.activity.pouringsort;

import android.os.Bundle;

import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.CommonTabLayout;
import com.flyco.tablayout.listener.CustomTabEntity;
import com.flyco.tablayout.listener.OnTabSelectListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.TabEntity;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.rate.MixStation;
import com.selrelin.jiading.ui.adapter.device.TabPagerAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.ui.fragment.pouring.FinishPouringOrderFragment;
import com.selrelin.jiading.ui.fragment.pouringplan.PlanWorkFragment;
import com.selrelin.jiading.ui.fragment.pouringplan.UnPlanWorkFragment;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class PouringSortActivity extends BaseActivity implements PickerDialog.PickListener {
	private TitleBarView titleBar;
	private CommonTabLayout tabLayout;
    private ViewPager viewPager;
    private List<CustomTabEntity> tabEntities;
    private List<BaseFragment> baseFragments;
    private UnPlanWorkFragment toBeArrangedFragment;
    private PlanWorkFragment inHomeworkFragment;
    /**
     * This page is not given a station id; setMixStation updates only the other two.
     */
    private FinishPouringOrderFragment offStockFragment;
    private TabPagerAdapter pagerAdapter;
	/**
	 * Empty until the station list arrives; replaced only by a list that decoded without error.
	 */
	private List<MixStation> mixStations;

	private PickerDialog pickerDialog;

	@Override
	public int getLayoutId() {
		return R.layout.activity_pouring_sort;
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		mixStations = new ArrayList<>();
		tabEntities = new ArrayList<>();
		baseFragments = new ArrayList<>();
		// Tab order must match the order of baseFragments below, because a tab index is used
		// directly as a pager position and vice versa.
		tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.to_be_arranged), 0, 0));
		tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.activity_in_the_homework), 0, 0));
		tabEntities.add(new TabEntity(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks), 0, 0));

		toBeArrangedFragment = new UnPlanWorkFragment();
		inHomeworkFragment = new PlanWorkFragment();
		offStockFragment = new FinishPouringOrderFragment();

		baseFragments.add(toBeArrangedFragment);
		baseFragments.add(inHomeworkFragment);
		baseFragments.add(offStockFragment);
		pagerAdapter = new TabPagerAdapter(getSupportFragmentManager(), baseFragments);

		// Starts with no items; items are set only when the server lists more than one station.
		pickerDialog = new PickerDialog(this, new String[] {});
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

			}

			@Override
			public void onTextClick() {
				// Returns early until at least one station has been loaded, so the picker never
				// opens empty.
				if (pickerDialog == null || mixStations == null || mixStations.size() == 0) {
					return;
				}
				pickerDialog.show();
				if (mixStations == null) {
					return;
				}
				for (MixStation mixStation : mixStations) {
					// Preselects by name each station whose id equals the saved one.
					if (mixStation.getMixingStationId() == SystemConfig.mixStationId) {
						pickerDialog.selectItem(mixStation.getName());
					}

				}
			}
		});

		tabLayout.setOnTabSelectListener(new OnTabSelectListener() {
			@Override
			public void onTabSelect(int position) {
				// Tab taps move the pager, and the page listener below moves the tab strip back,
				// keeping the two in step.
				viewPager.setCurrentItem(position);
			}

			@Override
			public void onTabReselect(int position) { }
		});

		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

			@Override
			public void onPageSelected(int position) {
				tabLayout.setCurrentTab(position);
				// Calls the page's onResume directly on every selection, so whatever that fragment
				// does on resume runs again each time it is shown.
				baseFragments.get(position).onResume();
			}

			@Override
			public void onPageScrollStateChanged(int state) { }
		});
		pickerDialog.setOnPickerListener(this);
	}

	@Override
	protected void initDefaultValues() {
		// The picker button stays hidden until a list with two or more stations arrives.
		titleBar.setTextShow(false);
		// The cast holds because initData creates tabEntities as an ArrayList.
		tabLayout.setTabData((ArrayList<CustomTabEntity>) tabEntities);
		viewPager.setAdapter(pagerAdapter);
		JSONObject jsonObject = ToolUtils.newJsonObject();
		// sent once the pager has made its pages: the answer's station is pushed to them
		viewPager.post(() -> sendRequest(URLManager.Get_All_Mix_Station, jsonObject));
	}

	@Override
	public void handleNetworkChange(int netMobile, boolean isNetworkConnected) {

	}

	@Override
	public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
		if (URLManager.Get_All_Mix_Station.action == httpUtils.getAction()) {
			List<MixStation> mixStations = JsonFormat.decodeArrayData(result.getData(), MixStation.class);
			if (mixStations == null) {
				ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_was_an_error_in_getting_the_mixing_station_list_format));
				return;
			}
			this.mixStations = mixStations;
			// An empty list clears the saved station to 0 and saves it; the pages are not updated
			// and the title text stays hidden.
			if (mixStations.size() == 0) {
				SystemConfig.mixStationId = 0;
				SystemConfig.saveAll();
				return;
			}

			boolean isFinded = false;
			// Example: saved id 0 and list [3, 7] takes 3; saved 7 keeps 7; saved 9 finds no
			// match, so the check below falls back to the first station, 3.
			for (MixStation mixStation : mixStations) {
				if (SystemConfig.mixStationId == 0) {
					SystemConfig.mixStationId = mixStation.getMixingStationId();
					isFinded = true;
					break;
				} else if (SystemConfig.mixStationId == mixStation.getMixingStationId()) {
					isFinded = true;
					break;
				}
			}
			if (!isFinded) {
				SystemConfig.mixStationId = mixStations.get(0).getMixingStationId();
			}
			SystemConfig.saveAll();
			setMixStation(SystemConfig.mixStationId);
			// With a single station there is nothing to choose, so the picker button stays hidden
			// and no items are set.
			if (mixStations.size() == 1) {
				titleBar.setTextShow(false);
				return;
			}
			titleBar.setTextShow(true);
			// Item i is the name of station i, so the picker lists stations in server order.
			String[] items = new String[mixStations.size()];
			for (int i = 0; i < mixStations.size(); i++) {
				MixStation mixStatio = mixStations.get(i);
				items[i] = mixStatio.getName();
			}
			pickerDialog.setItems(items);
		}
	}

	private void setMixStation(int mixStationId) {
		toBeArrangedFragment.setMixingStationId(mixStationId);
		inHomeworkFragment.setMixingStationId(mixStationId);
	}

	@Override
	public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
		ToastHelper.showToast(result.getMessage());
	}

	@Override
	public void onRequestFinished(HttpUtils httpUtils) {
		dismissLoading();
	}

	@Override
	public void handleBackPress() {
		finish();
	}

	@Override
	public void onConfirm(PickerDialog dialog, String text) {
		if (pickerDialog == null) {
			return;
		}

		pickerDialog.dismiss();
		// Maps the chosen name back to a station by the first equal name; if none matches, the
		// dialog is still dismissed and the saved station is left unchanged.
		for (MixStation mixStation : mixStations) {
			if (mixStation.getName().equals(text)) {
				SystemConfig.mixStationId = mixStation.getMixingStationId();
				SystemConfig.saveAll();
				setMixStation(SystemConfig.mixStationId);
				break;
			}
		}
	}

	@Override
	public void onCancel(PickerDialog dialog) {
		// Cancelling only closes the dialog; the saved station and the pages are untouched.
		if (pickerDialog != null) {
			pickerDialog.dismiss();
		}
	}
}
