/*
 * Shows the detail of one slag-car task, picked by the taskOdd fragment argument.
 * initDefaultValues calls onDismissed, which requests the task with that code, the current car's
 * id from UserInfo and device type 2. onDataSuccess parses the reply with Gson and writes each
 * field into an ItemView, together with a label from string resources. onRequestFinished dismisses
 * the loading indicator.
 */
package com.selrelin.jiading.ui.fragment.earthwork.slagcar;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.slagcar.SlagCarTaskDetailBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;

public class TaskDetailFragment extends BaseFragment {

    /**
     * Read from the taskOdd argument and sent back under the same key as the request's task
     * identifier.
     */
    private String taskCode;

    private ItemView subProjectView;
    private ItemView startStationView;
    private ItemView sizeView;
    private ItemView fillVolumeView;
    private ItemView processView;
    private ItemView contractorView;
    private ItemView personnelView;
    private ItemView loadingPlaceView;
    private ItemView fillPlaceView;
    private ItemView receiveTimeView;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_slag_car_task_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // The fragment needs an arguments Bundle here; a missing key leaves taskCode null, and
        // null is then sent as taskOdd.
        taskCode = getArguments().getString("taskOdd");
    }


    @Override
    public void initView(View view) {
        // Binds the rows by their layout ids; sizeView and subProjectView are bound here and are
        // not written by onDataSuccess.
        subProjectView = view.findViewById(R.id.item_sub_sub_project);
        startStationView = view.findViewById(R.id.item_start_station);
        sizeView = view.findViewById(R.id.item_length_width_height);
        fillVolumeView = view.findViewById(R.id.item_filling_volume);
        processView = view.findViewById(R.id.item_current_process);
        contractorView = view.findViewById(R.id.item_specialist_contractors);
        personnelView = view.findViewById(R.id.item_contractor_personnel);
        loadingPlaceView = view.findViewById(R.id.item_loading_place);
        fillPlaceView = view.findViewById(R.id.item_fill_place);
        receiveTimeView = view.findViewById(R.id.item_task_receive);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initDefaultValues() {
        onDismissed();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * A new parameter map is built on each call, so the request always carries the current
     * taskCode and car.
     */
    public void onDismissed() {
        params = new HashMap<>(10);
        params.put("taskOdd", taskCode);
        // The car id is read when the request is built, so it reflects whichever car UserInfo
        // holds at that moment; UserInfo must hold a car or this line throws.
        params.put("deviceId", UserInfo.getInstance().getCar().getCarId());
        // Device type goes in as the integer 2, not a string, so the map holds values of mixed
        // types.
        params.put("deviceType", 2);
        sendRequest(URLManager.Get_Slag_Car_Task_Detail, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // If Gson returns null, every row keeps whatever the layout gave it.
        SlagCarTaskDetailBean data = new Gson().fromJson(result.getData(), SlagCarTaskDetailBean.class);

        if (data != null) {
            // Each row gets its label from string resources together with its value, so labels
            // follow the current locale's strings.
            startStationView.setLabelAndValue(ToolUtils.getStringRes(getContext(),R.string.fragment_all_pile_no), data.getStump());
            // The fill volume is concatenated as returned, with no decimal formatting, then the
            // cubic-metre unit is appended.
            fillVolumeView.setLabelAndValue(ToolUtils.getStringRes(getContext(),R.string.fragment_filling_volume), data.getFillVolume() + "m³");
            processView.setLabelAndValue(ToolUtils.getStringRes(getContext(),R.string.fragment_the_current_process), data.getProcessName());
            contractorView.setLabelAndValue(ToolUtils.getStringRes(getContext(),R.string.fragment_professional_contractor), data.getOrgName());
            personnelView.setLabelAndValue(ToolUtils.getStringRes(getContext(),R.string.fragment_contractor_is_personnel), data.getRealAccountName());
            loadingPlaceView.setLabelAndValue(ToolUtils.getStringRes(getContext(),R.string.fragment_loading_place), data.getExcavtorAreaName());
            fillPlaceView.setLabelAndValue(ToolUtils.getStringRes(getContext(),R.string.fragment_fill_the_location), data.getEngineeringShortName());
            receiveTimeView.setLabelAndValue(ToolUtils.getStringRes(getContext(),R.string.fragment_task_reception_time), data.getReceiveTime());
        }
    }
}
