/*
 * Lists completed safety-education items page by page and reports the total to a callback shared
 * through a static field. initData creates the row list and adapter and requests page 1 at once
 * through onDismissed; later pages come from loadPage when the list is scrolled to its last row.
 * onDataSuccess appends each page to safeList, passes it to the adapter and, on page 1, switches
 * between the list and the empty tip. Swipe refresh resets the page to 1 and clears the rows
 * before asking again, and tapping a row's status opens the detail screen.
 */
package com.selrelin.jiading.ui.fragment.safetyservice;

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
 * 安全教育-已完成Fragment
 */
public class SafeEduDoneFragment extends BaseFragment {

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
     * One-based page number sent with each request; the scroll listener advances it, and only
     * refresh sets it back to 1.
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

    public SafeEduDoneFragment() {
    }

    public static SafeEduDoneFragment newInstance(int data, SafeListCallBack listCallBack) {
        SafeEduDoneFragment.listCallBack = listCallBack;
        SafeEduDoneFragment fragment = new SafeEduDoneFragment();
        Bundle args = new Bundle();
        args.putInt("DATA", data);
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Fetches the current page of the completed list (status 2) with the tag1 flag. Unlike
     * loadPage, it neither shows the loading dialog nor sets loading.
     */
    private void onDismissed() {
        Map map = new HashMap<>(10);
        map.put("page", page);
        map.put("size", 10);
        map.put("status", 2);
        map.put("proCode", AppConfig.proCode);
        map.put("tag1", "1");
        sendRequest(URLManager.Get_Safe_Manage_getSafelyEducationList, map);
    }


    /**
     * Requests the given page with the same filters as onDismissed, but shows the loading dialog
     * and sets loading.
     */
    private void loadPage(int page) {
        showDefaultLoading();
        loading = true;
        Map map = new HashMap<>(10);
        map.put("page", page);
        map.put("size", 10);
        map.put("status", 2);
        map.put("proCode", AppConfig.proCode);
        map.put("tag1", "1");

        sendRequest(URLManager.Get_Safe_Manage_getSafelyEducationList, map);
    }

    @Override
    public void initData(Bundle args) {
        safeList = new ArrayList<>();
        adapter = new SafeEduAlarmAdapter(getContext());
        // The first page is requested as soon as the list and adapter exist.
        onDismissed();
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
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_safety_education_list_format));
                return;
            }

            // An empty page 1 reports a zero total and shows the tip. An empty later page changes
            // nothing on screen, and its empty eduList stops further paging.
            if (eduList.getList().size() == 0) {
                if (page == 1) {
                    listCallBack.steyListCallBack(0, 0, 2);
                    recyclerView.setVisibility(View.GONE);
                    tipView.setVisibility(View.VISIBLE);
                }
            } else {
                if (page == 1) {
                    recyclerView.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.GONE);
                }

                // Every non-empty page reports the server total again, passed as the callback's
                // second argument with 2 as the third.
                int toTal = eduList.getTotal();
                // Pages are appended, so safeList holds every row loaded since the last refresh:
                // after two pages of 10 rows it has 20.
                safeList.addAll(eduList.getList());
                adapter.setItems(safeList);
                listCallBack.steyListCallBack(0, toTal, 2);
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
                // rows the last index is 9, so stopping there requests page 2, and if page 2 is
                // empty the size check blocks page 3.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItem == (totalItemCount - 1) && totalItemCount >= 10 && !loading && eduList != null && eduList.getList() != null && eduList.getList().size() > 0) {
                    page++;
                    loadPage(page);
                }
            }
        });

        adapter.setOnItemClickListener(new SafeEduAlarmAdapter.OnAlarmActionListener() {
            @Override
            public void onPositionClick(int status) {

            }

            @Override
            public void onStatusClick(SafeEduListBean.SafeList safeList, int status) {
                Map<String, Object> map = new HashMap<>(10);
                map.put("educationId", safeList.getEducationId());
                // Rows opened from this tab add "alr" set to "1"; status is not checked.
                map.put("alr", "1");

                ToolUtils.openActivityClearTop(getActivity(), WaitSafeEduDetailActivity.class, map);
            }
        });
    }

    /**
     * Clears the rows and notifies the adapter before requesting page 1, so the old rows are gone
     * while the reply is pending.
     */
    private void refresh() {
        page = 1;
        safeList.clear();
        adapter.notifyDataSetChanged();
        onDismissed();
    }

    @Override
    protected void initDefaultValues() {
        // The tip shows and the list stays hidden until a non-empty page 1 arrives.
        tipView.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getContext(), 0, ToolUtils.dpToPx(1), ToolUtils.getColorSafe(R.color.app_divider_color)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_safe_service_alr;
    }
}
