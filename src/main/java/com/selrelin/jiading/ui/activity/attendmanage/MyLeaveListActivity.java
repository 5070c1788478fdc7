/*
 * Shows the user's leave records for one chosen month as a paged, pull-to-refresh list, and lets
 * the user open, edit or revoke a record or start a new request. Every list load goes through
 * requestLeaveList, which posts the month filter and a page number. onDataSuccess then hands the
 * page to LoadMoreAdapter, whose callbacks either replace leaveList on a refresh or append to it
 * on a load-more. LeaveListAdapter holds the same leaveList object, so the list is cleared and
 * refilled in place and never reassigned. A successful delete reloads from page 1, and so does
 * every onResume, date pick and pull-down.
 */
package com.selrelin.jiading.ui.activity.attendmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.VacateInfoPageBean;
import com.selrelin.jiading.model.attendmanage.VacateInfoPageInfo;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.attendmanage.configuration.AttendanceConfigurationActivity;
import com.selrelin.jiading.ui.adapter.attendance.LeaveListAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 我的请假列表页
 */
public class MyLeaveListActivity extends BaseActivity implements LeaveListAdapter.LeaveItemListener,
        XswipeRefreshLayout.OnRefreshListener, ItemSelectView.OnSelectFinishListener {
    /**
     * Backing list given to LeaveListAdapter in initData; the positions the adapter reports index
     * into it.
     */
    private List<VacateInfoPageInfo> leaveList;
    private LeaveListAdapter adapter;
    private RecyclerView recyclerView;
    /**
     * Wraps the adapter and tracks the current page; refreshList resets it and failed list loads
     * roll it back.
     */
    private LoadMoreAdapter loadMoreHelper;
    private XswipeRefreshLayout swipeRefresh;
    private CommonTopBar topBar;
    private ItemSelectView dateSelect;
    /**
     * Month filter sent with every list request; it is set to the current month in
     * initDefaultValues and replaced on each date pick.
     */
    private String selectedDate = "";
    private AppCompatTextView tipText;

    @Override
    public void initView() {
        recyclerView = findViewById(R.id.rv_list);
        topBar = findViewById(R.id.common_top_bar);
        dateSelect = findViewById(R.id.tv_date);
        tipText = findViewById(R.id.tv_tip);
        swipeRefresh = findViewById(R.id.lin_swipe_refresh);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_leave_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created before the adapter so that both hold the same list object.
        leaveList = new ArrayList<VacateInfoPageInfo>();
        adapter = new LeaveListAdapter(this, leaveList);
        loadMoreHelper = new LoadMoreAdapter(adapter);
    }

    @Override
    protected void initDefaultValues() {
        // Starts with the empty tip showing; onRefreshResult swaps the two views once data
        // arrives.
        recyclerView.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);
        loadMoreHelper.setupDefaultRecyclerView(recyclerView);
        // The helper passes in the page number to fetch when the user scrolls to the end.
        loadMoreHelper.setOnLoadMorePageListener(this::onLoadMore);
        selectedDate = DateUtils.getCurrentMonth();
        dateSelect.setLabel(selectedDate);
    }

    private void onLoadMore(int page) {
        loadPage(page);
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(this);
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View leftButton) {
                MyLeaveListActivity.this.finish();
            }

            @Override
            public void onTopRightButtonClick(View rightButton) {
                // Opens the request form for a new leave; the template code, type 1 and step code
                // are passed as they stand, and the request code is the action number of
                // QueryTemplateByCode turned into a string.
                Intent i = new Intent(MyLeaveListActivity.this, AttendanceConfigurationActivity.class);
                UnDoBean bean = new UnDoBean();
                bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.leave_request));
                bean.setTemplateCode("KQTP0001");   //templateCode
                bean.setTemplateType(1);        //type==1
                bean.setRequestCode(URLManager.QueryTemplateByCode.action + "");
                bean.setStepCode("KQSJ001");
                i.putExtra("bean", bean);
                //跳转
                startActivity(i);
            }
        });
        dateSelect.setOnSelectFinishListener(this);
        swipeRefresh.setOnRefreshListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so records added, edited or revoked elsewhere
        // appear without a manual refresh.
        refreshList();
    }

    @Override
    public void onNetworkChanged(int state, boolean available) {
        super.onNetworkChanged(state, available);
    }

    private void refreshList() {
        // Resetting the helper first makes the page-1 response that follows count as a refresh,
        // which replaces the list instead of appending to it.
        loadMoreHelper.resetPage();
        requestLeaveList(1);
    }

    private void loadPage(int page) {
        requestLeaveList(page);
    }

    /**
     * 加载列表
     */
    private void requestLeaveList(int page) {
        // Replaces the inherited params map on each call, so values from an earlier request never
        // carry over; the page size is fixed at 10.
        params = new HashMap<>(10);
        params.put("pageSize", 10);
        params.put("pageNum", page);
        // The month goes inside a nested object under "data", while pageSize and pageNum sit at
        // the top level.
        LeaveQueryData data = new LeaveQueryData();
        data.setDate(selectedDate);
        params.put("data", data);
        showDefaultLoading();
        sendRequest(URLManager.Get_VacateInfo_PageInfo, params);
    }

    @Override
    public void onDataSuccess(HttpUtils instance, SimpleResult result) {
        dismissLoading();
        swipeRefresh.setRefreshing(false);
        // Both the list load and the delete arrive here; the action number of the finished request
        // picks the branch.
        if (instance.getAction() == URLManager.Get_VacateInfo_PageInfo.action) {
            VacateInfoPageBean pageBean =
                    JsonFormat.decodeData(result.getData(), VacateInfoPageBean.class);
            // A missing body or list leaves leaveList as it was and only shows a format error.
            if (pageBean == null || pageBean.getList() == null) {
                ToastHelper.showToast(instance.getFormatErrorMessage());
                return;
            }
            // Passes the current count and the fetched count, for example 10 items held and 4
            // fetched for page 2; the helper then decides whether to call onRefreshResult or
            // onLoadMoreSuccess.
            loadMoreHelper.onLoadFinished(leaveList.size(), pageBean.getList().size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isEmpty) {
                    if (isEmpty) {
                        recyclerView.setVisibility(View.GONE);
                        tipText.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        tipText.setVisibility(View.GONE);
                        // The list is replaced only when the page has data; for an empty result
                        // only the visibility changes.
                        leaveList.clear();
                        leaveList.addAll(pageBean.getList());
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    leaveList.addAll(pageBean.getList());
                }
            });
        }
        //删除
        else if (instance.getAction() == URLManager.Delete_VacateInfo.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.leave_record_was_deleted_successfully));
            // Reloads from page 1 so the revoked record drops out and paging starts over.
            refreshList();
        }
    }

    @Override
    public void onDataFailure(HttpUtils instance, SimpleResult result) {
        dismissLoading();
        swipeRefresh.setRefreshing(false);
        if (instance.getAction() == URLManager.Get_VacateInfo_PageInfo.action) {
            // Asks the helper to step its page back after a failed list load; a failed delete
            // skips this.
            loadMoreHelper.rollbackPage();
        }
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils instance) {
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int state, boolean available) {

    }

    @Override
    public void onSelectFinish(long dateInMillis) {
        // The picked time is reduced to a month string, which becomes the label and the filter for
        // a fresh page-1 load.
        selectedDate = DateUtils.formatMonth(dateInMillis);
        dateSelect.setLabel(selectedDate);
        refreshList();
    }

    @Override
    public void onItemClick(int position) {
        // Opens the same form screen used for new requests, but for an existing record identified
        // by its processOdd. The only difference from onEdit is templateType, which is 2 here and
        // 1 there.
        Intent intent = new Intent(this, AttendanceConfigurationActivity.class);
        UnDoBean bean = new UnDoBean();
        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.vacation_detail));
        //processOdd
        bean.setProcessOdd(leaveList.get(position).getProcessOdd());
        bean.setTemplateType(2);
        bean.setRequestCode("2107");
        intent.putExtra("bean", bean);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    //撤销
    @Override
    public void onRevoke(int position) {
        // A revoke is carried out by deleting the record with this id; the delete branch in
        // onDataSuccess then reloads the list.
        deleteLeave(leaveList.get(position).getId());
    }

    /**
     * 删除请假信息
     */
    private void deleteLeave(int id) {
        showDefaultLoading();
        params = new HashMap<>(10);
        // Only the record id is sent, with no paging values.
        params.put("vacateId", id);
        sendRequest(URLManager.Delete_VacateInfo, params);
    }

    //编辑
    @Override
    public void onEdit(int position) {
        Intent intent = new Intent(this, AttendanceConfigurationActivity.class);
        UnDoBean bean = new UnDoBean();
        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.vacation_detail));
        //processOdd
        bean.setProcessOdd(leaveList.get(position).getProcessOdd());
        bean.setTemplateType(1);
        bean.setRequestCode("2107");
        intent.putExtra("bean", bean);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        refreshList();
    }

    /**
     * Request body for the month filter; only the date field is set.
     */
    private class LeaveQueryData {
        private String date;

        public void setDate(String date) {
            this.date = date;
        }
    }
}
