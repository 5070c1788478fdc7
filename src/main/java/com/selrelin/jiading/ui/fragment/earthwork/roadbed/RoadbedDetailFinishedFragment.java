/*
 * Loads an engineering record by its engineeringCode argument and fills labelled rows above an
 * expandable grouped list. initData reads the code. initDefaultValues sets up an adapter with no
 * detail and the list listeners, then calls onDismissed to send the request. onDataSuccess parses
 * the JSON into RoadbedDetailFinishedBean and writes names, stakes, volumes, times and a plan
 * state label into the rows. A tap on a child row opens the single-order statistics screen with
 * the group index as type.
 */
package com.selrelin.jiading.ui.fragment.earthwork.roadbed;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.fillmanage.RoadbedDetailFinishedBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.earthwork.fillmanage.SingleOrderStatisticsDetailActivity;
import com.selrelin.jiading.ui.adapter.earthwork.order.GroupedStatAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.NestedExpandaleListView;

import java.util.HashMap;

public class RoadbedDetailFinishedFragment extends BaseFragment implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupExpandListener {
    private ItemView nameItem;
    private ItemView stakeItem;
    private ItemView volumeItem;
    private ItemView designVolumeItem;
    private ItemView nickNameItem;
    private ItemView realNameItem;
    private ItemView planTimeItem;
    private ItemView finishTimeItem;
    private ItemView planStateItem;
    private ItemView beginItem;
    private ItemView planBeginItem;
    private ItemView planRealBeginItem;
    private ItemView realNameItem2;
    private ItemView beginTimeItem;
    private ItemView item15;
    private ItemView item16;
    private ItemView item17;
    private ItemView item18;
    private NestedExpandaleListView expandList;
    private GroupedStatAdapter adapter;
    /**
     * The empty default is replaced in initData. A missing argument key makes it null.
     */
    private String engineeringCode = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_roadbed_detail_finished;
    }

    @Override
    public void initView(View view) {
        nameItem = view.findViewById(R.id.item_1);
        stakeItem = view.findViewById(R.id.item_2);
        volumeItem = view.findViewById(R.id.item_3);
        designVolumeItem = view.findViewById(R.id.item_4);
        nickNameItem = view.findViewById(R.id.item_5);
        realNameItem = view.findViewById(R.id.item_6);
        planTimeItem = view.findViewById(R.id.item_7);
        finishTimeItem = view.findViewById(R.id.item_8);
        planStateItem = view.findViewById(R.id.item_9);
        beginItem = view.findViewById(R.id.item_10);
        planBeginItem = view.findViewById(R.id.item_11);
        planRealBeginItem = view.findViewById(R.id.item_12);
        realNameItem2 = view.findViewById(R.id.item_13);
        beginTimeItem = view.findViewById(R.id.item_14);
        item15 = view.findViewById(R.id.item_15);
        item16= view.findViewById(R.id.item_16);
        item17= view.findViewById(R.id.item_17);
        item18 = view.findViewById(R.id.item_18);
        expandList = view.findViewById(R.id.lvExp1);
    }


    @Override
    public void initEvent() {
    }

    @Override
    public void initData(Bundle savedState) {
        // getArguments must not be null here, or this line throws.
        engineeringCode = getArguments().getString("engineeringCode");
    }

    @Override
    protected void initDefaultValues() {
        // The adapter starts with no detail object.
        adapter = new GroupedStatAdapter(getActivity(), null);
        // Passing null removes the default expand arrow beside each group.
        expandList.setGroupIndicator(null);
        expandList.setOnGroupExpandListener(this);
        expandList.setOnGroupCollapseListener(this);
        expandList.setOnGroupClickListener(this);
        expandList.setOnChildClickListener(this);
        expandList.setAdapter(adapter);
        // Sends the first request once the list is set up.
        onDismissed();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Hides the loading indicator when the base class reports that the request has finished.
        dismissLoading();
    }


    public void onDismissed() {
        params = new HashMap<>(10);
        // A fresh map keeps the type and other keys from an earlier onChildClick out of this
        // request.
        params.put("engineeringCode", engineeringCode);
        sendRequest(URLManager.Get_Earthwork_Engineering_Detail, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // A null parse result leaves every row unchanged.
        RoadbedDetailFinishedBean detail = new Gson().fromJson(simpleResult.getData(), RoadbedDetailFinishedBean.class);
        if (detail != null) {
            nameItem.setValue(detail.getEngineeringName());
            // Begin and end stakes joined by a hyphen; for example, 10 and 20 give "10-20".
            stakeItem.setValue(detail.getBeginStump() + "-" + detail.getEndStump());
            // Both volumes get a cubic-metre suffix, so 350 gives "350m³".
            volumeItem.setValue(detail.getTotalVolume() + "m³");
            designVolumeItem.setValue(detail.getDesignVolume() + "m³");
            nickNameItem.setValue(detail.getNickName());
            realNameItem.setValue(detail.getRealName());
            // The plan period joins the plan begin time and finish time with a hyphen. The next
            // row shows the finish time on its own.
            planTimeItem.setValue(detail.getPlanBeginTime() + "-" + detail.getFinishTime());
            finishTimeItem.setValue(detail.getFinishTime());
            // Each plan state from 1 to 4 picks its own string resource. Any other value leaves
            // the row's text as it was.
            switch (detail.getPlanState()){
                case 1:
                    planStateItem.setValue(ToolUtils.getStringRes(getContext(), R.string.fragment_undistributed));
                    break;
                case 2:
                    planStateItem.setValue(ToolUtils.getStringRes(getContext(), R.string.fragment_not_started));
                    break;
                case 3:
                    planStateItem.setValue(ToolUtils.getStringRes(getContext(), R.string.fragment_ongoing));
                    break;
                case 4:
                    planStateItem.setValue(ToolUtils.getStringRes(getContext(), R.string.fragment_has_ended));
                    break;
            }
            planBeginItem.setValue(detail.getPlanBeginTime());
            planRealBeginItem.setValue(detail.getPlanRealBeginTime());
            // The same real name as realNameItem, shown in a second row.
            realNameItem2.setValue(detail.getRealName());
            beginTimeItem.setValue(detail.getBeginTime());
        }
    }

    @Override
    public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
        // Returning false lets the list expand or collapse the group itself.
        return false;
    }

    @Override
    public void onGroupExpand(int groupPosition) {

    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }

    @Override
    public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        params = new HashMap<>(10);
        // type carries the group index. For group 0 the index is also sent as taskOdd and
        // orderOdd, so any child of group 0 sends 0 for all three.
        params.put("type", groupPosition);
        switch (groupPosition) {
            case 0:
                params.put("taskOdd", groupPosition);
                params.put("orderOdd", groupPosition);
                break;
            case 1:
                // For groups 1 and 2 the puts store the same value under type again, so only type
                // is sent. childPosition is not read.
                params.put("type", groupPosition);
                params.put("type", groupPosition);
                break;
            case 2:
                params.put("type", groupPosition);
                params.put("type", groupPosition);
                break;
            default:
                break;
        }
        ToolUtils.openActivityClearTop(getActivity(), SingleOrderStatisticsDetailActivity.class, params);
        // Returning false leaves further handling of the click to the list.
        return false;
    }
}
