/*
 * Lists the users of one inspection for one status, taking them from an InspectionUsers object in
 * the launching intent or, if none was passed, from the View_HasInspected_UserInfo request.
 * initData reads inspectionId, status and the optional object, and builds the adapter over an
 * empty list. initView finds the views that initEvent and initDefaultValues use, so it must run
 * before them. initDefaultValues picks the data source, and onDataSuccess replaces the rows with
 * the server result, while a pull-to-refresh always asks the server through requestUsers, even
 * when users were passed in.
 */
package com.selrelin.jiading.ui.activity.personmanage.technician;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.InspectionUsers;
import com.selrelin.jiading.model.personmanage.ViewInspectionNoticeUsers;
import com.selrelin.jiading.ui.adapter.inspect.WorkerStateAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 查看作业状态
 */
public class LookWorkerStateActivity extends BaseActivity implements XswipeRefreshLayout.OnRefreshListener {

    private TitleBarView titleBar;
    private LinearLayout noListLayout;
    private AppCompatImageView iconView;
    private AppCompatTextView tipView;
    private XswipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;

    private WorkerStateAdapter adapter;
    /**
     * Rows shown by the adapter; the list is filled and cleared in place, never reassigned, and
     * each change is followed by notifyDataSetChanged.
     */
    private List<ViewInspectionNoticeUsers> noticeUsers;

    private InspectionUsers inspectionUsers;
    private int inspectionId;
    /**
     * Status from the intent, 0 when the extra is missing; it sets the title, is sent with the
     * request and chooses list1 or list2 of the passed object.
     */
    private int status;

    @Override
    public int getLayoutId() {
        return R.layout.activity_look_worker_state;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        noticeUsers = new ArrayList<>();
        adapter = new WorkerStateAdapter(this, noticeUsers);
        inspectionId = getIntent().getIntExtra("inspectionId", 0);
        status = getIntent().getIntExtra("status", 0);
        inspectionUsers = (InspectionUsers) getIntent().getSerializableExtra("inspectionUsers");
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

            }
        });
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        noListLayout = findViewById(R.id.lin_no_list);
        iconView = findViewById(R.id.iv_icon);
        tipView = findViewById(R.id.tv_tip);
        swipeRefreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(0f), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // Title by status: 1 gives unregistered, 2 gives on_the_job, and any other value, such as
        // the default 0 or 3, gives not_on_the_job.
        titleBar.setLabel(status == 1 ? ToolUtils.getStringRes(getBaseContext(), R.string.unregistered) : status == 2 ? ToolUtils.getStringRes(getBaseContext(), R.string.on_the_job) : ToolUtils.getStringRes(getBaseContext(), R.string.not_on_the_job));
        // Without users passed in, load them from the server
        if (inspectionUsers == null) {
            requestUsers();
        } else {
            // Status 2 takes list1 and status 3 takes list2; for any other status nothing is
            // added, the list stays empty and no request is made.
            if (status == 2) {
                noticeUsers.addAll(inspectionUsers.getList1());
            } else if (status == 3) {
                noticeUsers.addAll(inspectionUsers.getList2());
            }
            adapter.notifyDataSetChanged();
        }
    }

    private void requestUsers() {
        // Overwrites the inherited params map on each call, so a refresh sends the same
        // inspectionId and status as the first load.
        params = new HashMap<>(10);
        params.put("inspectionId", inspectionId);
        params.put("status", status);
        sendRequest(URLManager.View_HasInspected_UserInfo, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean State) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpBack, SimpleResult resultBean) {
        dismissLoading();
        // Only the user-info action changes the rows; any other action just falls through to
        // stopping the refresh spinner.
        if (httpBack.getAction() == URLManager.View_HasInspected_UserInfo.action) {
            List<ViewInspectionNoticeUsers> drift = JsonFormat.decodeArrayData(resultBean.getData(), ViewInspectionNoticeUsers.class);
            // A null decode means the data could not be parsed: the current rows are kept, the
            // format error is shown and the spinner is stopped before returning.
            if (drift == null) {
                ToastHelper.showToast(httpBack.getFormatErrorMessage());
                swipeRefreshLayout.setRefreshing(false);
                return;
            }
            // Rows are cleared before the size check, so an empty result leaves none and shows the
            // empty-list layout instead of the recycler; 3 decoded users give 3 rows with the
            // recycler visible.
            noticeUsers.clear();
            if (drift.size() == 0) {
                noListLayout.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            } else if (drift.size() > 0) {
                noticeUsers.addAll(drift);
                noListLayout.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onDataFailure(HttpUtils httpBack, SimpleResult resultBean) {
        // On failure the current rows stay as they were; only the loading dialog and the refresh
        // spinner are stopped.
        dismissLoading();
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpBack) {
        dismissLoading();
    }

    @Override
    public void onRefresh() {
        requestUsers();
    }
}
