/*
 * Loads one task's detail by its taskOdd argument and shows it in labelled rows above an
 * expandable list of grouped orders. initData reads taskOdd. initDefaultValues builds the adapter
 * and list listeners, then calls onDismissed, which sends the request and shows the loading
 * indicator. onDataSuccess parses the JSON into TaskManageDetail, fills the rows, passes the
 * detail to the adapter and keeps it in taskDetail. onChildClick later reads taskDetail to find
 * the tapped order and opens the single-order statistics screen with its identifiers.
 */
package com.selrelin.jiading.ui.fragment.earthwork.roadbed;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.fillmanage.TaskManageDetail;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.earthwork.fillmanage.SingleOrderStatisticsDetailActivity;
import com.selrelin.jiading.ui.adapter.earthwork.order.GroupedStatAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.NestedExpandaleListView;

import java.util.HashMap;

public class DefinedRoadbedDetailFragment extends BaseFragment implements ExpandableListView.OnChildClickListener,
        ExpandableListView.OnGroupClickListener, ExpandableListView.OnGroupCollapseListener,
        ExpandableListView.OnGroupExpandListener {
    private ItemView nameItem;
    private ItemView stakeItem;
    private ItemView taskNameItem;
    private ItemView lengthItem;
    private ItemView floorItem;
    private ItemView orgItem;
    private ItemView deptItem;
    private ItemView openTimeItem;
    private ItemView dutyItem;
    private ItemView receiveTimeItem;
    private ItemView volumeItem;
    private ItemView carCountItem;
    private NestedExpandaleListView expandList;
    private GroupedStatAdapter adapter;
    /**
     * Null until a response parses. The adapter is built with this null value and gets data only
     * through setDetail.
     */
    private TaskManageDetail taskDetail;
    /**
     * The empty default is replaced in initData. If the argument key is missing, it becomes null.
     */
    private String taskOdd = "";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_roadbed_defined_detail;
    }

    @Override
    public void initView(View view) {
        nameItem = view.findViewById(R.id.item_1);
        stakeItem = view.findViewById(R.id.item_2);
        taskNameItem = view.findViewById(R.id.item_3);
        lengthItem = view.findViewById(R.id.item_4);
        floorItem = view.findViewById(R.id.item_5);
        orgItem = view.findViewById(R.id.item_6);
        deptItem = view.findViewById(R.id.item_7);
        openTimeItem = view.findViewById(R.id.item_8);
        dutyItem = view.findViewById(R.id.item_9);
        receiveTimeItem = view.findViewById(R.id.item_10);
        volumeItem = view.findViewById(R.id.item_11);
        carCountItem = view.findViewById(R.id.item_12);
        expandList = view.findViewById(R.id.lvExp1);
    }

    @Override
    public void initEvent() {
    }

    @Override
    public void initData(Bundle savedState) {
        // getArguments must not be null here, or this line throws.
        taskOdd = getArguments().getString("taskOdd");
    }

    @Override
    protected void initDefaultValues() {
        // taskDetail is still null at this point; real data reaches the adapter through setDetail
        // in onDataSuccess.
        adapter = new GroupedStatAdapter(getActivity(), taskDetail);
        // Passing null removes the default expand arrow drawn beside each group.
        expandList.setGroupIndicator(null);
        expandList.setOnGroupExpandListener(this);
        expandList.setOnGroupCollapseListener(this);
        expandList.setOnGroupClickListener(this);
        expandList.setOnChildClickListener(this);
        expandList.setAdapter(adapter);
        // The first request goes out only after the adapter and listeners are in place.
        onDismissed();
    }


    public void onDismissed() {
        params = new HashMap<>(10);
        params.put("taskOdd", taskOdd);
        sendRequest(URLManager.Get_Query_Chuandan_Engineering_TaskManage_Detail, params);
        // The indicator is hidden again by onDataSuccess and by onRequestFinished.
        showDefaultLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // A null parse result leaves every row as it was; the indicator is still dismissed below.
        taskDetail = new Gson().fromJson(simpleResult.getData(), TaskManageDetail.class);
        if (taskDetail != null) {
            nameItem.setValue(taskDetail.getEngineeringName());
            // Begin and end stakes joined by a hyphen; for example, 10 and 20 give "10-20".
            stakeItem.setValue(taskDetail.getBeginStump() + "-" + taskDetail.getEndStump());
            taskNameItem.setValue(taskDetail.getTaskName());
            // Length gets a metre suffix, so 120 gives "120m". The floor and car counts get their
            // suffixes from string resources.
            lengthItem.setValue(taskDetail.getLength() + "m");
            floorItem.setValue(taskDetail.getTaskFloor() + ToolUtils.getStringRes(getContext(), R.string.fragment_layer));
            orgItem.setValue(taskDetail.getOrgName());
            deptItem.setValue(taskDetail.getDeptRealName());
            openTimeItem.setValue(taskDetail.getOpenTime());
            dutyItem.setValue(taskDetail.getDutyRealName());
            receiveTimeItem.setValue(taskDetail.getReceiveTime());
            // Volume gets a cubic-metre suffix, so 35 gives "35m³".
            volumeItem.setValue(taskDetail.getRealVolume() + "m³");
            carCountItem.setValue(taskDetail.getCarCount() + ToolUtils.getStringRes(getContext(), R.string.fragment_car));
            // The adapter and onChildClick share this same detail object, so the child indexes
            // line up with what is shown.
            adapter.setDetail(taskDetail);
        }

        // The second hide, in onRequestFinished, acts on the same indicator.
        dismissLoading();

    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public boolean onGroupClick(ExpandableListView expandableListView, View view, int groupPosition, long l) {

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
        // type carries the group index. Group 0 reads wjjOrderList, group 1 carOrderList and group
        // 2 otherDeviceList, and any other group sends type alone.
        params.put("type", groupPosition);
        switch (groupPosition) {
            case 0:
                // Needs taskDetail to be loaded. childPosition indexes that group's list, so the
                // third child of group 1 reads carOrderList index 2.
                params.put("taskOdd", taskDetail.getWjjOrderList().get(childPosition).getTaskOdd());
                params.put("deviceId", taskDetail.getWjjOrderList().get(childPosition).getDeviceId());
                break;
            case 1:
                params.put("taskOdd", taskDetail.getCarOrderList().get(childPosition).getTaskOdd());
                params.put("carId", taskDetail.getCarOrderList().get(childPosition).getCarId());
                break;
            case 2:
                // Group 2 sends taskOwnerId instead of taskOdd, together with the device id.
                params.put("taskOwnerId", taskDetail.getOtherDeviceList().get(childPosition).getTaskOwnerId());
                params.put("deviceId", taskDetail.getOtherDeviceList().get(childPosition).getDeviceId());
                break;
            default:
                break;
        }
        ToolUtils.openActivityClearTop(getActivity(), SingleOrderStatisticsDetailActivity.class, params);
        // Returning false leaves further handling of the click to the list.
        return false;
    }
}
