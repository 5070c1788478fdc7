/*
 * Lists quantity sign-off records and lets the user filter them by team and time range, search by
 * keyword, pull to refresh, and open, edit or revoke a record. initData requests the department
 * list used by the filter popup and builds the adapter. Every list load goes through onCheckAll,
 * which reads the shared keyWord, teamId, beginTime and endTime fields, and onResume calls it so
 * the list reloads each time the screen is shown. Replies arrive in onDataSuccess, which tells
 * them apart by action: the department list, the record list, and a revoke, after which all
 * filters are cleared and the list reloaded.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadProjectCheckMixingPlant;
import com.selrelin.jiading.model.road.RoadProjectQuanititySigListBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.ProjectCheckFilterPopup;
import com.selrelin.jiading.widget.view.CommonSearchView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Serves as the click listener for the type button and as the popup's confirm listener, so filter
 * choices come back through onConfirm.
 */
public class RoadProjectQuantitySigActivity extends BaseActivity implements View.OnClickListener, ProjectCheckFilterPopup.OnFilterConfirmListener {
    private TitleBarView titleBarView;
    private AppCompatTextView typeSelectView;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private LinearLayout emptyView;
    private List<RoadProjectQuanititySigListBean> signList;
    /**
     * Department entries handed to the filter popup when it is first built; each department reply
     * replaces this field.
     */
    private List<RoadProjectCheckMixingPlant> plantList;
    private DecoratedRecyclerAdapter<RoadProjectQuanititySigListBean> signAdapter = null;
    /**
     * Built lazily on the first button tap and reused until a new department list discards it.
     */
    private ProjectCheckFilterPopup plantSelectPopup;
    private CommonSearchView searchView;
    private String beginTime = "";
    private String endTime = "";
    /**
     * Team filter; 0 is sent for no team, and -1 from the popup is also sent as 0.
     */
    private int teamId = 0;
    private String keyWord = "";//搜索关键词
    /**
     * Read from the launching Intent with a default of 0 and passed on to every page opened from
     * here.
     */
    private int engineerType;//工程类型

    @Override
    protected void initDefaultValues() {
        // Needs signAdapter from initData and recyclerView from initView.
        signAdapter.setupRecyclerView(recyclerView, 3, ToolUtils.getColorSafe(R.color.bgColor));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Reloads with the current filters every time the screen comes to the front, so the list
        // is fetched again after returning from a page opened from here.
        onCheckAll();
    }

    @Override
    public void initEvent() {
        typeSelectView.setOnClickListener(this);
        //返回
        titleBarView.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {
                // Opens the add page with only the engineer type, unlike a detail or edit which
                // also send lookDetail and processOdd.
                Map<String, Object> params = new HashMap<>(10);
                params.put("RoadEngineerType", engineerType);
                ToolUtils.openActivityClearTop(RoadProjectQuantitySigActivity.this, AddRoadEngineerNumberActivity.class, params);
            }

            @Override
            public void onTextClick() {
                onIconClick();
            }
        });
        //下拉刷新
        refreshLayout.setOnRefreshListener(RoadProjectQuantitySigActivity.this::onUncheckAll);

        //搜索
        searchView.setOnSearchListener(keyword -> RoadProjectQuantitySigActivity.this.onKeyWordSearch(keyword));
    }

    /**
     * Pull-to-refresh reloads with the filters kept as they are.
     */
    private void onUncheckAll() {
        onCheckAll();
    }

    //搜索
    private void onKeyWordSearch(String keyword) {
        // A new search keeps the time range but drops the team filter back to 0.
        keyWord = keyword;
        teamId = 0;
        onCheckAll();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Requests the department list for the filter popup; its reply replaces plantList in
        // onDataSuccess.
        onError2();
        plantList = new ArrayList<>();
        signList = new ArrayList<>();
        engineerType = getIntent().getIntExtra("RoadEngineerType", 0);
        //工程量签认列表
        signAdapter = new DecoratedRecyclerAdapter<RoadProjectQuanititySigListBean>(RoadProjectQuantitySigActivity.this, R.layout.item_road_project_quantity_sig, signList) {
            @Override
            public void bindItem(CommonViewHolder commonViewHolder, RoadProjectQuanititySigListBean bean) {
                TextView taskCodeView = commonViewHolder.findView(R.id.tv_title);
                TextView timeView = commonViewHolder.findView(R.id.tv_date);
                TextView nameView = commonViewHolder.findView(R.id.tv_name);
                TextView settleDateView = commonViewHolder.findView(R.id.tv_settle_date);
                TextView siteView = commonViewHolder.findView(R.id.tv_settle_locate);
                TextView initiatorView = commonViewHolder.findView(R.id.tv_originator);
                TextView stageView = commonViewHolder.findView(R.id.tv_type);
                ImageView undoView = commonViewHolder.findView(R.id.iv_revoke);
                ImageView updateView = commonViewHolder.findView(R.id.iv_edit);
                taskCodeView.setText(bean.getSign_num());
                timeView.setText(bean.getTime());
                nameView.setText(bean.getDeptName());
                settleDateView.setText("结算日期:" + bean.getDate());
                siteView.setText(ToolUtils.getStringRes(getBaseContext(),R.string.activity_settlement_site) + ":" + bean.getEngineeringNum());
                initiatorView.setText("发起人:" + bean.getUserName());
                // reviewState decides the status text and whether edit and revoke show; only "0"
                // shows both. For "2", state must also be "2" to read as passed, otherwise it
                // reads as under review. A value outside "0" to "4" changes nothing, so a recycled
                // row keeps what its previous binding set.
                if ("0".equals(bean.getReviewState())) {//发起
                    updateView.setVisibility(View.VISIBLE);
                    undoView.setVisibility(View.VISIBLE);
                    stageView.setText("现场负责人审核-发起");
                } else if ("1".equals(bean.getReviewState())) {//待审核
                    updateView.setVisibility(View.GONE);
                    undoView.setVisibility(View.GONE);
                    stageView.setText("现场负责人审核-审核中");
                } else if ("2".equals(bean.getReviewState())) {//通过
                    if ("2".equals(bean.getState())) {
                        updateView.setVisibility(View.GONE);
                        undoView.setVisibility(View.GONE);
                        stageView.setText("现场负责人审核-通过");
                    } else {
                        updateView.setVisibility(View.GONE);
                        undoView.setVisibility(View.GONE);
                        stageView.setText("现场负责人审核-审核中");
                    }
                } else if ("3".equals(bean.getReviewState())) {//驳回
                    updateView.setVisibility(View.GONE);
                    undoView.setVisibility(View.GONE);
                    stageView.setText("现场负责人审核-驳回");
                } else if ("4".equals(bean.getReviewState())) {//撤销
                    updateView.setVisibility(View.GONE);
                    undoView.setVisibility(View.GONE);
                    stageView.setText("现场负责人审核-撤销");
                }
                //列表点击
                commonViewHolder.itemView.setOnClickListener(view -> {
                    openLookDetail(bean, view);
                });
                //编辑
                updateView.setOnClickListener(view -> {
                    openEditPage(bean, view);
                });
                //撤销
                undoView.setOnClickListener(view -> revokeProcess(bean, view));
            }

            //查阅详情
            private void openLookDetail(RoadProjectQuanititySigListBean bean, View view) {
                Map<String, Object> params = new HashMap<>(10);
                // The target page gets lookDetail 1 and isLook true here, while openEditPage sends
                // lookDetail 2 without isLook; both pass the record's processOdd and the engineer
                // type.
                params.put("lookDetail", 1);
                params.put("isLook", true);
                params.put("processOdd", bean.getProcessOdd());
                params.put("RoadEngineerType", engineerType);
                ToolUtils.openActivityClearTop(RoadProjectQuantitySigActivity.this, AddRoadEngineerNumberActivity.class, params);
            }

            //编辑
            private void openEditPage(RoadProjectQuanititySigListBean bean, View view) {
                Map<String, Object> params = new HashMap<>(10);
                params.put("lookDetail", 2);
                params.put("RoadEngineerType", engineerType);
                params.put("processOdd", bean.getProcessOdd());
                ToolUtils.openActivityClearTop(RoadProjectQuantitySigActivity.this, AddRoadEngineerNumberActivity.class, params);
            }

            //撤销
            private void revokeProcess(RoadProjectQuanititySigListBean bean, View view) {
                // Sends the revoke straight away for this record's processOdd.
                RoadProjectQuantitySigActivity.this.findIndex(bean.getProcessOdd());
            }
        };
    }

    //网络请求
    private void onError2() {
        // Sends an empty request map; the reply is handled in the GetDeptList branch of
        // onDataSuccess.
        params = new HashMap<>(10);
        sendRequest(URLManager.GetDeptList, params);
    }

    //撤销
    private void findIndex(String processOdd) {
        // The reply lands in the CancelSignRecordProcess branch, which clears the filters and
        // reloads.
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("processOdd", processOdd);
        sendRequest(URLManager.CancelSignRecordProcess, params);
    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        // Loading and the refresh spinner are stopped for every reply, whatever its action.
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.GetDeptList.action) {//部门
            // This reassigns the field; a popup already built in onClick is discarded so the next
            // click builds one with the new list.
            plantList = JsonFormat.decodeArrayData(result.getData(), RoadProjectCheckMixingPlant.class);
            // On a failed decode plantList is left null and an existing popup is kept with its
            // older list.
            if (plantList == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else if (plantSelectPopup != null) {
                plantSelectPopup.dismiss();
                plantSelectPopup = null;
            }
        } else if (httpUtils.getAction() == URLManager.GetSignRecordList.action) {//签认列表
            // Clearing first makes each reply replace the list; if decoding then fails, the list
            // stays empty and only the adapter is notified, with the empty view left as it was.
            signList.clear();
            List<RoadProjectQuanititySigListBean> list = JsonFormat.decodeArrayData(result.getData(), RoadProjectQuanititySigListBean.class);
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                signAdapter.notifyDataSetChanged();
            } else {
                if (list.size() == 0) {
                    // An empty reply hides the refresh layout and shows the empty view, so
                    // pull-to-refresh is out of reach until a search, filter, revoke or resume
                    // brings rows back.
                    refreshLayout.setVisibility(View.GONE);
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    signList.addAll(list);
                    refreshLayout.setVisibility(View.VISIBLE);
                    emptyView.setVisibility(View.GONE);
                }

                signAdapter.notifyDataSetChanged();
            }
        } else if (httpUtils.getAction() == URLManager.CancelSignRecordProcess.action) {
            // A revoke clears every filter, shows the server's message and reloads the full list.
            keyWord = "";
            teamId = 0;
            beginTime = "";
            endTime = "";
            ToastHelper.showToast(result.getMsg());
            onCheckAll();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        // Stops loading and the refresh spinner so a failed request does not leave them running.
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int curNetStatus, boolean available) {

    }

    @Override
    public void initView() {
        emptyView = findViewById(R.id.ll_nodata);
        typeSelectView = findViewById(R.id.btn_select_type);
        searchView = findViewById(R.id.et_key);
        titleBarView = findViewById(R.id.title_view);
        refreshLayout = findViewById(R.id.swipe_refresh);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onConfirm(int teamId, String startTime, String endTime) {

        // Stores the popup's choices and reloads before dismissing; the popup object itself is
        // kept for reuse.
        this.beginTime = startTime;
        this.endTime = endTime;
        this.teamId = teamId;
        onCheckAll();
        if (plantSelectPopup != null) {
            plantSelectPopup.dismiss();
        }
    }

    private void onCheckAll() {
        showDefaultLoading();
        params = new HashMap<>(10);
        // The popup can report -1 for team; it is sent as 0, the same value used when filters are
        // cleared.
        if (teamId == -1) {
            params.put("teamId", 0);
        } else {
            params.put("teamId", teamId);
        }

        params.put("keyWord", keyWord);
        // Every space is removed from the times before sending, so a time with a space between its
        // parts is sent with those parts joined.
        params.put("beginTime", beginTime.replaceAll(" ", ""));
        params.put("endTime", endTime.replaceAll(" ", ""));
        sendRequest(URLManager.GetSignRecordList, params);
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.btn_select_type) {
            // The popup is built once with the current plantList and typeSelectView as its anchor;
            // later taps only show it again.
            if (plantSelectPopup == null) {
                plantSelectPopup = new ProjectCheckFilterPopup(this, plantList, typeSelectView);
                plantSelectPopup.setOnConfirmListener(this);
            }
            plantSelectPopup.show();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_project_quantity_sig;
    }
}
