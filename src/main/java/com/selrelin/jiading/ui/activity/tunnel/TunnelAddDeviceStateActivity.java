/*
 * Shows tunnel devices handed in through the launching intent and returns the ones the user ticks.
 * The title depends on the "maulType" extra, the devices go into a TunnelDeviceAdapter, and the
 * top bar's right button gathers every chosen device, puts them with the incoming index into a
 * result intent and finishes with RESULT_OK.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.TunnelDeviceBean;
import com.selrelin.jiading.model.tunnel.TunnelWorkPointBean;
import com.selrelin.jiading.ui.adapter.tunnel.TunnelDeviceAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class TunnelAddDeviceStateActivity extends BaseActivity {
	private int actionType;
	private int selectedIndex, maintenanceType;
	private List<TunnelDeviceBean> devices;
	private RecyclerView deviceList;
	private TunnelWorkPointBean workPoint;
	private CommonTopBar topBar;
	private TunnelDeviceAdapter deviceAdapter;
	private String engineeringCode;

	@Override
	public void initData(Bundle savedInstanceState) {
		// Missing int extras default to 0.
		actionType = getIntent().getIntExtra("type", 0);
		selectedIndex = getIntent().getIntExtra("index", 0);
		maintenanceType = getIntent().getIntExtra("maulType", 0);

		// Unchecked cast of the serializable "list" extra; when it is absent, devices stays null,
		// no adapter is built and the right button does nothing.
		devices = (List<TunnelDeviceBean>) getIntent().getSerializableExtra("list");
		workPoint = (TunnelWorkPointBean) getIntent().getSerializableExtra("workBean");
		engineeringCode = getIntent().getStringExtra("engineeringCode");
	}

	@Override
	public void initView() {
		topBar = findViewById(R.id.common_top_bar);
		deviceList = findViewById(R.id.rv_device);
	}

	@Override
	public void initEvent() {
		topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
			@Override
			public void onTopLeftButtonClick(View id) {
				finish();
			}

			@Override
			public void onTopRightButtonClick(View id) {
				onError2();
			}
		});
	}

	@Override
	protected void initDefaultValues() {
		// Values 1, 3 and 2 pick the add, remove and stop titles; any other value leaves the
		// layout's title in place.
		if (maintenanceType == 1) {
			topBar.setTitle(ToolUtils.getStringRes(getBaseContext(),R.string.add_equipment));
		} else if (maintenanceType == 3) {
			topBar.setTitle(ToolUtils.getStringRes(getBaseContext(),R.string.remove_the_device));
		} else if (maintenanceType == 2) {
			topBar.setTitle(ToolUtils.getStringRes(getBaseContext(),R.string.stop_the_equipment));
		}
		if(devices!=null){
			setupDeviceList(devices);
		}

	}

	//设置设备列表
	private void setupDeviceList(List<TunnelDeviceBean> devices) {
		deviceAdapter = new TunnelDeviceAdapter();
		deviceAdapter.setDevices(devices);
		deviceList.setLayoutManager(new LinearLayoutManager(this));
		deviceList.setItemAnimator(new DefaultItemAnimator());
		// An earlier decoration is removed first so a repeated setup does not stack dividers; then
		// an 8dp divider in bgColor is added.
		if (deviceList.getItemDecorationCount() != 0) {
			deviceList.removeItemDecorationAt(0);
		}
		deviceList.addItemDecoration(new DividerItemDecoration(this, 0,
				ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
		deviceList.setAdapter(deviceAdapter);
	}

	/**
	 * Collects devices whose isChoosed() is true; with none chosen nothing is returned and the
	 * screen stays open.
	 */
	private void onError2(){
		if (deviceAdapter != null) {
			List<TunnelDeviceBean> list = deviceAdapter.getDevices();
			if(list!=null){
				List<TunnelDeviceBean> chooseList = new ArrayList<>();
				for(TunnelDeviceBean bean:list){
					if(bean.isChoosed()){
						chooseList.add(bean);
					}
				}
				if(chooseList.size()>0){
					returnResult(chooseList);
				}
			}
		}

	}

	private void returnResult(List<TunnelDeviceBean> list){
		// 更新数据
		if (list == null || list.isEmpty())
			return;
		Intent intent = new Intent();
		// The index from the launching intent is echoed back so the caller can tell which entry
		// these devices belong to.
		intent.putExtra("index", selectedIndex);
		intent.putExtra("list", (Serializable) list);
		setResult(RESULT_OK, intent);
		finish();
	}


	@Override
	public void onDataSuccess(HttpUtils http, SimpleResult result) {
		super.onDataSuccess(http, result);
		// Only an AddMechanicalTask success closes the screen, with RESULT_OK and no data.
		if(http.getAction()== URLManager.AddMechanicalTask.action){
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	public void onRequestFinished(HttpUtils http) {
		dismissLoading();
	}

	@Override
	public void handleBackPress() {
		finish();
	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_change_device_state;
	}

	@Override
	public void handleNetworkChange(int type, boolean available) {

	}
}
