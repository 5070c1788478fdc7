/*
 * Shows the details of one task, identified by the "taskOdd" fragment argument. initData reads the
 * identifier, initView binds the labelled rows, and initDefaultValues sends one request through
 * onDismissed. The reply reaches onDataSuccess, which parses it with Gson and fills eight rows,
 * each with a label string resource and a bean value. onDismissed reads taskOdd, so it has to run
 * after initData has set it.
 */
package com.selrelin.jiading.ui.fragment.earthwork.spdevice;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.spdevice.SpDeviceTaskDetailBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;

/**
 * 特种设备任务单详情
 */
public class SpDeviceTaskDetailFragment extends BaseFragment {
    /**
     * Each row is an ItemView found by id in initView and later written through setLabelAndValue.
     */
    private com.selrelin.jiading.widget.view.ItemView subProjectView;
    private com.selrelin.jiading.widget.view.ItemView startStationView;
    private com.selrelin.jiading.widget.view.ItemView sizeView;
    private com.selrelin.jiading.widget.view.ItemView fillingVolumeView;
    private com.selrelin.jiading.widget.view.ItemView currentProcessView;
    private com.selrelin.jiading.widget.view.ItemView contractorsView;
    private com.selrelin.jiading.widget.view.ItemView personnelView;
    private com.selrelin.jiading.widget.view.ItemView loadingPlaceView;
    private com.selrelin.jiading.widget.view.ItemView fillPlaceView;
    private com.selrelin.jiading.widget.view.ItemView taskReceiveView;

    /**
     * Task identifier sent as the "taskOdd" request parameter; it stays null until initData runs.
     */
    private String taskOdd;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sp_device_task_detail;
    }

    @Override
    public void initData(Bundle bundle) {
        // getArguments() is used directly, so the fragment has to be created with an arguments
        // Bundle; a missing key leaves taskOdd null.
        taskOdd = getArguments().getString("taskOdd");
    }

    @Override
    public void initView(View view) {
        subProjectView = view.findViewById(R.id.item_sub_sub_project);
        startStationView = view.findViewById(R.id.item_start_station);
        sizeView = view.findViewById(R.id.item_length_width_height);
        fillingVolumeView = view.findViewById(R.id.item_filling_volume);
        currentProcessView = view.findViewById(R.id.item_current_process);
        contractorsView = view.findViewById(R.id.item_specialist_contractors);
        personnelView = view.findViewById(R.id.item_contractor_personnel);
        loadingPlaceView = view.findViewById(R.id.item_loading_place);
        fillPlaceView = view.findViewById(R.id.item_fill_place);
        taskReceiveView = view.findViewById(R.id.item_task_receive);
    }

    @Override
    protected void initDefaultValues() {
        // Loads the detail once the views are bound, so the rows exist when the reply arrives.
        onDismissed();
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtil) {
        // Hides the loading indicator once the request has ended.
        dismissLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtil, SimpleResult result) {
        // The reply data is parsed straight into the detail bean; when Gson yields null, for
        // example for empty data, no row is changed.
        SpDeviceTaskDetailBean bean = new Gson().fromJson(result.getData(), SpDeviceTaskDetailBean.class);
        if (bean != null) {
            startStationView.setLabelAndValue(ToolUtils.getStringRes(getContext(), R.string.fragment_all_pile_no), bean.getStump());
            // The volume gets a unit suffix, so a fill volume of 12.5 is shown as "12.5m³".
            fillingVolumeView.setLabelAndValue(ToolUtils.getStringRes(getContext(), R.string.fragment_filling_volume), bean.getFillVolume() + "m³");
            currentProcessView.setLabelAndValue(ToolUtils.getStringRes(getContext(), R.string.fragment_the_current_process), bean.getProcessName());
            contractorsView.setLabelAndValue(ToolUtils.getStringRes(getContext(), R.string.fragment_professional_contractor), bean.getOrgName());
            personnelView.setLabelAndValue(ToolUtils.getStringRes(getContext(), R.string.fragment_contractor_is_personnel), bean.getRealAccountName());
            loadingPlaceView.setLabelAndValue(ToolUtils.getStringRes(getContext(), R.string.fragment_loading_place), bean.getFillAreaName());
            fillPlaceView.setLabelAndValue(ToolUtils.getStringRes(getContext(), R.string.fragment_fill_the_location), bean.getEngineeringShortName());
            taskReceiveView.setLabelAndValue(ToolUtils.getStringRes(getContext(), R.string.fragment_task_reception_time), bean.getReceiveTime());
        }
    }

    /**
     * Builds a new parameter map that holds only taskOdd and sends it to the task detail endpoint;
     * the answer comes back through onDataSuccess.
     */
    public void onDismissed() {
        params = new HashMap<>(10);
        params.put("taskOdd", taskOdd);
        sendRequest(URLManager.Get_Slag_Car_Task_Detail, params);
    }
}
