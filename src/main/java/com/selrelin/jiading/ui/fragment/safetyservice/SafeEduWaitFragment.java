/*
 * Lists pending safety-education items page by page, reports the total through a static callback,
 * and sends row taps to the face-comparison, notice or detail screen. initData only creates the
 * row list and adapter; requests go out through onDismissed from refresh or onRefresh, and through
 * loadPage when the list is scrolled to its last row. onDataSuccess appends each decoded page to
 * safeList, passes it to the adapter and, on page 1 only, switches between the list and the empty
 * tip. Every request carries status 0, tag2 "2" and the project code from AppConfig.
 */
package com.selrelin.jiading.ui.fragment.safetyservice;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.personmanage.safetyofficer.SafeEduListBean;
import com.selrelin.jiading.model.personmanage.safetyofficer.SafeListCallBack;
import com.selrelin.jiading.ui.activity.personmanage.safetyofficer.AddSafetySendEducNoticeActivity;
import com.selrelin.jiading.ui.activity.personmanage.safetyofficer.SateFaceComparisonActivity;
import com.selrelin.jiading.ui.activity.personmanage.safetyofficer.WaitSafeEduDetailActivity;
import com.selrelin.jiading.ui.adapter.choose2.SafeEduAlarmAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 安全教育-待完成Fragment
 */
public class SafeEduWaitFragment extends BaseFragment {

    private XswipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private SafeEduAlarmAdapter adapter;
    private List<SafeEduListBean.SafeList> safeList;
    /**
     * Static, so every instance shares it and each newInstance call replaces it; it is null until
     * newInstance runs, and onDataSuccess calls it without a check.
     */
    public static SafeListCallBack listCallBack;
    /**
     * One-based page number sent with each request; the scroll listener advances it, and refresh
     * and onRefresh set it back to 1.
     */
    private int page = 1;

    /**
     * Set by loadPage and cleared by a reply or the end of the request; it stops the scroll
     * listener from asking for the next page twice.
     */
    private boolean loading;
    /**
     * The last decoded page; the scroll listener reads it to stop paging once a page comes back
     * empty.
     */
    private SafeEduListBean eduList;
    private AppCompatTextView tipView;

    public SafeEduWaitFragment() {
    }

    public static SafeEduWaitFragment newInstance(int data, SafeListCallBack listCallBack) {
        SafeEduWaitFragment.listCallBack = listCallBack;
        SafeEduWaitFragment fragment = new SafeEduWaitFragment();
        Bundle args = new Bundle();
        args.putInt("DATA", data);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Requests the current page, which is 1 after either reset, and shows the loading dialog but,
     * unlike loadPage, doesn't set loading.
     */
    private void onDismissed() {
        showDefaultLoading();
        Map map = new HashMap<>(10);
        map.put("page", page);
        map.put("size", 10);
        map.put("status", 0);
        map.put("proCode", AppConfig.proCode);
        map.put("tag2", "2");

        sendRequest(URLManager.Get_Safe_Manage_getSafelyEducationList, map);
    }

    /**
     * Requests the given page with the same filters as onDismissed and marks a page as in flight.
     */
    private void loadPage(int page) {
        showDefaultLoading();
        loading = true;
        Map map = new HashMap<>(10);
        map.put("page", page);
        map.put("size", 10);
        map.put("status", 0);
        map.put("proCode", AppConfig.proCode);
        map.put("tag2", "2");

        sendRequest(URLManager.Get_Safe_Manage_getSafelyEducationList, map);
    }

    @Override
    public void initData(Bundle args) {
        // No request is made here, so the list stays empty until a refresh or onRefresh runs.
        safeList = new ArrayList<>();
        adapter = new SafeEduAlarmAdapter(getContext());
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        // Stops the swipe spinner whichever request this reply belongs to.
        swipeRefreshLayout.setRefreshing(false);

        if (httpUtils.getAction() == URLManager.Get_Safe_Manage_getSafelyEducationList.action) {
            eduList = (SafeEduListBean) JsonFormat.decodeData(result.getData(), SafeEduListBean.class);
            if (eduList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_to_do_list_format));
                return;
            }
            // A null or empty list on page 1 reports zero for this tab. Only page 1 swaps to the empty
            // tip, so rows already loaded stay visible.
            if (eduList.getList() == null || eduList.getList().size() == 0) {
                if (page == 1) {
                    listCallBack.steyListCallBack(0, 0, 1);
                    recyclerView.setVisibility(View.GONE);
                    tipView.setVisibility(View.VISIBLE);
                }
            } else {
                // The server total is passed as the callback's first argument with 1 as the third,
                // while the completed tab uses the second argument.
                int toTal = eduList.getTotal();
                // Pages are appended, so safeList holds every row loaded since the last reset:
                // after two pages of 10 rows it has 20.
                safeList.addAll(eduList.getList());
                adapter.setItems(safeList);
                listCallBack.steyListCallBack(toTal, 0, 1);

                if (page == 1) {
                    recyclerView.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.GONE);
                }
            }
        }

        loading = false;
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        // Only shows the message; the loading dialog, the spinner and the loading flag are reset
        // in onRequestFinished.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        loading = false;
        swipeRefreshLayout.setRefreshing(false);
        dismissLoading();
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_device_undo);
        swipeRefreshLayout = view.findViewById(R.id.sr_layout);
        tipView = view.findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        swipeRefreshLayout.setOnRefreshListener(this::refresh);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();
                // Loads the next page only when scrolling stops on the last row, at least 10 rows
                // are loaded, no page is in flight and the last reply had rows. Example: with 10
                // rows, stopping on index 9 requests page 2, and an empty page 2 blocks page 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == (totalItemCount - 1) && totalItemCount >= 10 && !loading && eduList != null && eduList.getList() != null && eduList.getList().size() > 0) {
                    page++;
                    loadPage(page);
                }
            }
        });
        adapter.setOnItemClickListener(new SafeEduAlarmAdapter.OnAlarmActionListener() {
            @Override
            public void onPositionClick(int position) {
                // The position is checked against the accumulated rows, and positions outside
                // them are ignored.
                if (safeList != null && position < safeList.size()) {
                    SafeEduListBean.SafeList list = safeList.get(position);
                    // params is the inherited field, replaced here; totalNumber carries the row's
                    // stay count.
                    params = new HashMap<>(3);
                    params.put("educationId", list.getEducationId());
                    params.put("orgId", list.getOrgId());
                    params.put("totalNumber", list.getStayCount());
                    ToolUtils.openActivityClearTop(getActivity(), SateFaceComparisonActivity.class, params);
                }
            }

            @Override
            public void onStatusClick(SafeEduListBean.SafeList safeList, int status) {
                // Status 1 opens the notice screen with the item's education id, org name and org
                // id, passing status as "type", which is always 1 here. Every other status opens
                // the detail screen with only the education id and no "alr" extra.
                if (status == 1) {

                    Intent intent = new Intent(getActivity(), AddSafetySendEducNoticeActivity.class);
                    intent.putExtra("educationId", safeList.getEducationId());
                    intent.putExtra("orgName", safeList.getOrgName());
                    intent.putExtra("orgId", safeList.getOrgId());
                    intent.putExtra("type", status);
                    startActivity(intent);

                } else {
                    Map<String, Object> map = new HashMap<>(10);
                    map.put("educationId", safeList.getEducationId());

                    ToolUtils.openActivityClearTop(getActivity(), WaitSafeEduDetailActivity.class, map);
                }
            }
        });
    }

    private void refresh() {
        page = 1;
        // Clears the rows and notifies the adapter before requesting page 1, so the old rows are
        // gone while the reply is pending.
        safeList.clear();
        adapter.notifyDataSetChanged();
        onDismissed();
    }

    @Override
    protected void initDefaultValues() {
        // The tip shows and the list stays hidden until a non-empty page 1 arrives.
        tipView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Rows are separated by 8dp gaps in the background color, where the completed tab uses a
        // 1dp divider.
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0, ToolUtils.dpToPx(8), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Same reset as refresh, except the adapter is not notified after the rows are cleared.
     */
    @Override
    public void onRefresh() {
        page = 1;
        safeList.clear();
        onDismissed();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_safe_service_wait;
    }
}
