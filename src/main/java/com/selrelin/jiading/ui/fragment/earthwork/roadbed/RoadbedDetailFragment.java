/*
 * Shows the details of one engineering item, picked by the engineeringCode fragment argument, as a
 * column of ItemView rows. initData reads the code and initView binds the rows. initDefaultValues
 * then calls onDismissed, which sends the detail request with that code and shows the loading
 * indicator. onDataSuccess parses the reply with Gson, fills the rows and hides the indicator.
 * onRequestFinished hides it too, and showErrorMessage shows the server's message as a toast.
 */
package com.selrelin.jiading.ui.fragment.earthwork.roadbed;

import android.os.Bundle;
import android.view.View;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.fillmanage.EngineeringDetail;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;

public class RoadbedDetailFragment extends BaseFragment {

    private ItemView engineeringNameView;
    private ItemView stakeRangeView;
    private ItemView fillVolumeView;
    private ItemView sourceVolumeView;
    private ItemView orgNameView;
    private ItemView dutyPersonView;
    private ItemView durationView;
    private ItemView finishTimeView;
    private ItemView stateView;

    private ItemView reservedView;
    private ItemView optPersonView;
    private ItemView extraView1;
    private ItemView extraView2;
    private ItemView planStateView;
    private ItemView beginTimeView;
    private ItemView extraView3;

    private String placeholder = "";
    /**
     * Starts empty and is overwritten in initData with the fragment argument, then sent by
     * onDismissed as the only request parameter.
     */
    private String engineeringCode = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_roadbed_detail_unfinish;
    }


    @Override
    public void initData(Bundle savedInstanceState) {
        // The fragment needs an arguments Bundle here, or this call throws; if the key is missing,
        // null is stored and later sent as the engineeringCode parameter.
        engineeringCode = getArguments().getString("engineeringCode");
    }


    @Override
    public void initView(View view) {
        // Rows are bound by position to item_1 through item_16, and which field a row lands in
        // decides which value onDataSuccess writes into it.
        engineeringNameView = view.findViewById(R.id.item_1);
        stakeRangeView = view.findViewById(R.id.item_2);
        fillVolumeView = view.findViewById(R.id.item_3);
        sourceVolumeView = view.findViewById(R.id.item_4);
        orgNameView = view.findViewById(R.id.item_5);
        dutyPersonView = view.findViewById(R.id.item_6);
        durationView = view.findViewById(R.id.item_7);
        finishTimeView = view.findViewById(R.id.item_8);
        stateView = view.findViewById(R.id.item_9);

        reservedView = view.findViewById(R.id.item_10);
        optPersonView = view.findViewById(R.id.item_11);
        extraView1 = view.findViewById(R.id.item_12);
        extraView2 = view.findViewById(R.id.item_13);
        planStateView = view.findViewById(R.id.item_14);
        beginTimeView = view.findViewById(R.id.item_15);
        extraView3 = view.findViewById(R.id.item_16);
    }

    @Override
    public void initEvent() {

    }

    @Override
    protected void initDefaultValues() {
        onDismissed();
    }

    /**
     * A new parameter map is built on each call, so calling this again reissues the same request
     * with the current engineeringCode and shows the loading indicator again.
     */
    public void onDismissed() {
        params = new HashMap<>(10);
        params.put("engineeringCode", engineeringCode);
        sendRequest(URLManager.Get_Query_Chuandan_Engineering_Detail, params);
        showDefaultLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // If Gson returns null, for example when the data payload is null, every row keeps its
        // previous text, but the loading indicator is still dismissed below.
        EngineeringDetail data = new Gson().fromJson(result.getData(), EngineeringDetail.class);

        if (data != null) {
            engineeringNameView.setValue(data.getEngineeringName());
            // Begin and end stakes are joined with a hyphen, so a begin of 100 and an end of 250
            // show as 100-250.
            stakeRangeView.setValue(data.getBeginStump() + "-" + data.getEndStump());
            // Both volumes go through NumberUtils.formatDecimal with 3 as its digit argument, and
            // the cubic-metre unit is appended afterwards.
            fillVolumeView.setValue( NumberUtils.formatDecimal(data.getFillVolume(), 3) +  "m³");
            sourceVolumeView.setValue( NumberUtils.formatDecimal(data.getSourceVolume(), 3) +  "m³");

            orgNameView.setValue(data.getOrgName());
            dutyPersonView.setValue(data.getDutyRealName());

            // The duration row joins begin and finish times with a hyphen, while the finish time
            // also gets its own row below.
            durationView.setValue(data.getBeginTime() + "-"+data.getFinishTime());
            finishTimeView.setValue(data.getFinishTime());


            // There is no default branch, so a state outside 1 to 4 leaves stateView showing
            // whatever it had before.
            switch (data.getState()) {//施工状态 1未派单 2未开工 3开工 4完工
                case 1:
                    stateView.setValue(ToolUtils.getStringRes(getContext(),R.string.fragment_undistributed));
                    break;
                case 2:
                    stateView.setValue(ToolUtils.getStringRes(getContext(),R.string.fragment_not_started));
                    break;
                case 3:
                    stateView.setValue(ToolUtils.getStringRes(getContext(),R.string.fragment_ongoing));
                    break;
                case 4:
                    stateView.setValue(ToolUtils.getStringRes(getContext(),R.string.fragment_has_ended));
                    break;
            }

            beginTimeView.setValue(data.getBeginTime());
            optPersonView.setValue(data.getOptPersonName());
            // Only plan state 2 shows the planned text; every other value, such as 0 or 1, shows
            // the not-planned text.
            planStateView.setValue(data.getPlanState() == 2 ? ToolUtils.getStringRes(getContext(),R.string.fragment_planned) : ToolUtils.getStringRes(getContext(),R.string.fragment_not_plan));
        }
        dismissLoading();
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }


}
