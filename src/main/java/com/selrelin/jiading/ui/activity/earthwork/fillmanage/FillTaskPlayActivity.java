/*
 * Shows one earthwork engineering item with its header figures and a list of its child floors. The
 * data is loaded from the server each time the screen resumes or is pulled to refresh. findIndex
 * sends the request, onDataSuccess fills the header views and hands the floor list to the adapter,
 * and onRequestFinished stops the refresh spinner. Tapping the header opens the roadbed detail,
 * the label opens NewAddTaskActivity to add a task, and adapter callbacks open, edit or delete a
 * floor. floorList and pendingDeletePosition are shared between the delete request and its
 * response.
 */
package com.selrelin.jiading.ui.activity.earthwork.fillmanage;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.fillmanage.FillTaskPlayBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.earthwork.order.FillTaskPlayAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleSwitchBarView;

import java.util.HashMap;
import java.util.List;

public class FillTaskPlayActivity extends BaseActivity implements View.OnClickListener, FillTaskPlayAdapter.OnItemActionListener, TitleSwitchBarView.OnReturnClickListener {
    private TitleSwitchBarView titleView;
    private AppCompatTextView taskNameView;
    private ItemView constructionSiteItem;
    private ItemView langItem;
    private ItemView fillAmountItem;
    private ItemView excavateAmountItem;
    private AppCompatTextView labelView;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private FillTaskPlayAdapter adapter;
    /**
     * Set from the launching intent in initData; it is the key for every reload and is passed to
     * the detail and add screens.
     */
    private String engineeringCode = "";
    /**
     * Last parsed server response. It stays null until the first successful load, which the label
     * click checks before opening the add screen.
     */
    private FillTaskPlayBean taskBean;
    /**
     * Child floors from the last load. Adapter positions index into this list, so removals happen
     * here and are then pushed to the adapter with setData.
     */
    private List<FillTaskPlayBean.FillTaskPlay> floorList;

    @Override
    protected void onResume() {
        super.onResume();

        // Reloading on every resume, not just once, lets the list show edits and deletions made in
        // the screens this one opens.
        findIndex(engineeringCode);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        engineeringCode = getIntent().getStringExtra("engineeringCode");
    }

    @Override
    public void initView() {
        titleView = findViewById(R.id.title_view);
        taskNameView = findViewById(R.id.tv_task_name);
        constructionSiteItem = findViewById(R.id.item_construction_site);
        langItem = findViewById(R.id.item_lang);
        fillAmountItem = findViewById(R.id.item_fill_amount);
        excavateAmountItem = findViewById(R.id.item_excavate_amount);
        excavateAmountItem = findViewById(R.id.item_excavate_amount);
        labelView = findViewById(R.id.tv_label);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.rv);
    }

    @Override
    public void initEvent() {
        titleView.setOnReturnClickListener(this);
        labelView.setOnClickListener(this);
        taskNameView.setOnClickListener(this);
        constructionSiteItem.setOnClickListener(this);
        langItem.setOnClickListener(this);
        fillAmountItem.setOnClickListener(this);
        excavateAmountItem.setOnClickListener(this);

        refreshLayout.setOnRefreshListener(() -> refresh());
    }

    private void refresh() {
        findIndex(engineeringCode);
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);

        // floorList is still unset at this point; the rows arrive later through setData in
        // onDataSuccess.
        adapter = new FillTaskPlayAdapter(this, floorList);
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(this);
    }

    public void findIndex(String code) {
        // params is the request map inherited from the base class. Each request builds a new map,
        // so keys from an earlier call are not sent along.
        params = new HashMap<>(10);
        params.put("engineeringCode", code);
        sendRequest(URLManager.Get_Engineering_Virtual_Floor, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        if (httpUtils.getAction() == URLManager.Get_Engineering_Virtual_Floor.action) {
            // The data is parsed with Gson. If the bean or its child list is null, the header is
            // left unchanged and a format-error toast is shown instead.
            taskBean = new Gson().fromJson(result.getData(), FillTaskPlayBean.class);

            if (taskBean != null && taskBean.getChildFloorList() != null) {
                floorList = taskBean.getChildFloorList();

                taskNameView.setText(taskBean.getEngineeringShortName());
                // The pile range is shown as begin-end, so begin K2 and end K8 display as K2-K8.
                // The length gets an m suffix and both volumes get m³.
                constructionSiteItem.setLabelAndValue("" + ToolUtils.getStringRes(getBaseContext(), R.string.all_pile_no) + ":",taskBean.getBeginStump() + "-" + taskBean.getEndStump());

                langItem.setLabelAndValue("" + ToolUtils.getStringRes(getBaseContext(), R.string.length) + ":",taskBean.getStumpLength() + "m");

                fillAmountItem.setLabelAndValue("" + ToolUtils.getStringRes(getBaseContext(), R.string.filling_volume) + ":",taskBean.getFillTotalVolume() + "m³");
                excavateAmountItem.setLabelAndValue("" + ToolUtils.getStringRes(getBaseContext(), R.string.dig_all_the_amount) + ":",taskBean.getScoopTotalVolume() + "m³");

                adapter.setData(floorList);
            } else {
                ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.format_error));
            }
        } else if (httpUtils.getAction() == URLManager.Del_Split_Engineering.action) {
            // Drops the row recorded in onDeleteClick before the request was sent, then redraws.
            // The list is not reloaded here, so that stored position is what picks the row.
            floorList.remove(pendingDeletePosition);
            adapter.setData(floorList);
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        // A failed load or delete only shows the server message; floorList and the header stay as
        // they were.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Stops the pull-to-refresh spinner once a request ends.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void handleNetworkChange(int networkState, boolean isOnline) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onItemClick(int position) {
        params = new HashMap<>(10);
        // Opens the tapped floor's detail, passing its taskOdd and processId.
        params.put("taskOdd", floorList.get(position).getTaskOdd());
        params.put("processId", floorList.get(position).getProcessId());
        ToolUtils.openActivityClearTop(this, DefinedRoadbedDetailActivity.class, params);
    }

    @Override
    public void onEditClick(int position) {
        params = new HashMap<>(10);
        // The floor is passed as its toString text. NewAddTaskActivity rebuilds it with
        // FillTaskPlay.toObject, and its presence there switches that screen to edit mode.
        params.put("fillTaskPlay", floorList.get(position).toString());
        ToolUtils.openActivityClearTop(this, NewAddTaskActivity.class, params);
    }

    public void deleteTask(int position) {
        params = new HashMap<>(10);
        // The delete is keyed by the floor's own engineeringCode, not this screen's
        // engineeringCode.
        params.put("engineeringCode", floorList.get(position).getEngineeringCode());
        sendRequest(URLManager.Del_Split_Engineering, params);
    }

    /**
     * Position confirmed for deletion. It is kept until the delete response arrives, so that
     * onDataSuccess knows which row to remove.
     */
    private int pendingDeletePosition = 0;

    @Override
    public void onDeleteClick(int position) {
        ConfirmDialog dialog = new ConfirmDialog(this, "" + ToolUtils.getStringRes(getBaseContext(), R.string.is_delete), "" + ToolUtils.getStringRes(getBaseContext(), R.string.action_ok) + "", "" + ToolUtils.getStringRes(getBaseContext(), R.string.cancel) + "");
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {

            @Override
            public void onCancel() {
                dialog.dismiss();
            }

            @Override
            public void onConfirm() {
                // Stored before the request is sent, so the response handler can read it.
                pendingDeletePosition = position;
                deleteTask(position);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onReturnClick() {
        finish();
    }

    @Override
    public void onClick(View v) {
        // All five header views open the same roadbed detail, with isFinish false, which selects
        // its unfinished fragment.
        switch (v.getId()) {
            case R.id.tv_task_name:
            case R.id.item_construction_site:
            case R.id.item_lang:
            case R.id.item_fill_amount:
            case R.id.item_excavate_amount:
                params = new HashMap<>(10);
                params.put("isFinish", false);
                params.put("engineeringCode", engineeringCode);
                ToolUtils.openActivityClearTop(FillTaskPlayActivity.this, RoadbedDetailActivity.class, params);
                break;
            case R.id.tv_label:
                // The add screen is prefilled from the loaded header (name and pile range), so it
                // needs a successful load first.
                if (taskBean == null) {
                    ToastHelper.showToastInActivity(this, ToolUtils.getStringRes(getBaseContext(), R.string.format_error));
                    return;
                }
                params = new HashMap<>(10);
                params.put("engineeringCode", engineeringCode);
                params.put("name", taskBean.getEngineeringShortName());
                params.put("startNumber", taskBean.getBeginStump());
                params.put("endNumber", taskBean.getEndStump());
                ToolUtils.openActivityClearTop(this, NewAddTaskActivity.class, params);
                break;
            default:
                break;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_fill_task_play;
    }

}
