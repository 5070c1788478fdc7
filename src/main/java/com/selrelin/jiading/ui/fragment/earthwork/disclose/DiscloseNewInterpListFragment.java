/*
 * Shows a paged list of disclosure work orders requested with state "0" and an empty keyword. Each
 * onResume and each pull-to-refresh reset paging and request page 1. Every list reply goes through
 * pageHelper.onLoadFinished, which either replaces the rows or appends a page. Tapping a row opens
 * DiscloseNewAddActivity with that row and a noComplete flag set to true.
 */
package com.selrelin.jiading.ui.fragment.earthwork.disclose;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloNewseList;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewListBean;
import com.selrelin.jiading.model.earthwork.techdisclose.newdisclose.DiscloseNewProcessBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.earthwork.techdisclose.newdisclose.DiscloseNewAddActivity;
import com.selrelin.jiading.ui.adapter.disclose.WorkOrderAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DiscloseNewInterpListFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the index; this class does not read the index
     * back.
     */
    public static String ARG_INDEX_KEY = "DiscloseNewInterpListFragment";

    private RecyclerView recyclerView;
    private ConstraintLayout contentLayout;
    private WorkOrderAdapter adapter = null;
    /**
     * This list backs the adapter, so replies only clear it and add to it and never swap in
     * another list.
     */
    private List<DiscloNewseList> discloseList;
    private LoadMoreAdapter pageHelper;
    private XswipeRefreshLayout refreshLayout = null;


    public static DiscloseNewInterpListFragment newInstance(int index) {
        DiscloseNewInterpListFragment fragment = new DiscloseNewInterpListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_INDEX_KEY, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_wait_disclose;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Lists are created before the adapter and pageHelper, which are built on discloseList and
        // must see the same instance later.
        processList = new ArrayList<>();

        discloseList = new ArrayList<>();
        processNames = new ArrayList<>();
        adapter = new WorkOrderAdapter(getActivity(), discloseList);
        pageHelper = new LoadMoreAdapter(adapter);
    }

    /**
     * Resets paging before requesting page 1, so later load-more page numbers count up from 1
     * again.
     */
    private void onDismissed() {
        pageHelper.resetPage();
        loadPage(1);
    }

    /**
     * Sends an empty keyword and the current filter fields, which hold empty strings unless set
     * elsewhere.
     */
    public void loadPage(int pageIndex) {

        Map<String, Object> params = new HashMap<>(10);
        params.put("proCode", AppConfig.proCode+"");
        params.put("state", "0");
        params.put("pageNum", pageIndex);
        params.put("keyWord", "");
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("processCode", processCode + "");
        params.put("accountId", UserInfo.getInstance().getAccountId()+"");
        sendRequest(URLManager.GetDisCloseInterpList, new ValueHolder(params));

    }

    /**
     * Called by onLoadMore with the page number pageHelper asks for, and sends the same parameters
     * as loadPage so pages stay consistent.
     */
    public void loadMorePage(int pageIndex) {
        Map<String, Object> params = new HashMap<>(10);
        params.put("proCode", AppConfig.proCode+"");
        params.put("state", "0");
        params.put("pageNum", pageIndex);
        params.put("keyWord", "");
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("processCode", processCode + "");
        params.put("accountId", UserInfo.getInstance().getAccountId()+"");
        sendRequest(URLManager.GetDisCloseInterpList, new ValueHolder(params));
    }

    private List<DiscloseNewProcessBean> processList;
    private List<String> processNames;
    private String engineeringType = "";

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, so rows changed in the detail screen show up on return.
        onDismissed();
    }

    @Override
    public void initView(final View view) {
        recyclerView = view.findViewById(R.id.rv_list);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        contentLayout = view.findViewById(R.id.constraint_layout);
    }

    @Override
    public void initEvent() {

        // Pull-to-refresh resets paging and reloads page 1, like onResume.
        refreshLayout.setOnRefreshListener(() -> onDismissed());

        adapter.setOnItemClickListener(new WorkOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The adapter shows discloseList, so the clicked position indexes it directly.
                DiscloNewseList list = discloseList.get(position);
                Intent intent = new Intent(getActivity(), DiscloseNewAddActivity.class);
                intent.putExtra("discloseList", list);
                // Tells the detail screen that the row comes from this list; the finished-list
                // screen does not add this extra.
                intent.putExtra("noComplete", true);
                getActivity().startActivity(intent);
            }
        });

    }

    /**
     * Clears the pull-to-refresh indicator; onRequestFinished calls it after every request.
     */
    private void stopRefresh() {
        refreshLayout.setRefreshing(false);
    }

    private String startDate = "";
    private String endDate = "";
    private String processCode = "";

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        super.onDataSuccess(http, result);
        dismissLoading();
        // Every success hides the loading view and the pull indicator before branching on the
        // action.
        refreshLayout.setRefreshing(false);
        if (http.getAction() == URLManager.GetDisCloseInterpList.action) {
            DiscloseNewListBean bean = JsonFormat.decodeData(result.getData(), DiscloseNewListBean.class);
            // The bean is used without a null check; a null row list raises a toast and is counted
            // as 0 rows below.
            final List<DiscloNewseList> list = bean.getInfo();

            if (list == null) {
                ToastHelper.showToast(getActivity().getText(R.string.fragment_data_acquisition_error));
            }

            // pageHelper gets the row count already shown and the count just received, then calls
            // back either for a refresh or for a load-more.
            pageHelper.onLoadFinished(discloseList.size(), list == null ? 0 : list.size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isEmpty) {
                    if (isEmpty) {
                        recyclerView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);

                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);

                        // Replaces the rows in place and scrolls to the top for a refreshed first
                        // page.
                        discloseList.clear();
                        discloseList.addAll(list);
                        recyclerView.scrollToPosition(0);
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    // Appends the new page after the rows already shown.
                    discloseList.addAll(list);
                }
            });

        } else if (http.getAction() == URLManager.GetDisCloseProcess.action) {

            // A null result means the data could not be decoded, and it returns after the toast;
            // an empty list returns before any reload.
            processList = JsonFormat.decodeArrayData(result.getData(), DiscloseNewProcessBean.class);
            if (processList == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            if (processList.size() == 0) {
                return;
            }

            if (processList != null) {
                DiscloseNewProcessBean discloseProcessBean = new DiscloseNewProcessBean();
                discloseProcessBean.setChecked(true);
                discloseProcessBean.setProcessName(ToolUtils.getStringRes(getContext(), R.string.all));
                // A checked synthetic first entry labelled with the "all" string is added ahead of
                // the decoded processes.
                processList.add(0, discloseProcessBean);
            }
            onDismissed();
        }
    }

    @Override
    public void showErrorMessage(HttpUtils http, SimpleResult errorResult) {
        super.showErrorMessage(http, errorResult);
        // Only the loading view is hidden here; onRequestFinished stops the pull indicator.
        dismissLoading();
    }

    @Override
    protected void initDefaultValues() {
        // Attaches the RecyclerView to pageHelper and routes load-more requests to loadMorePage.
        pageHelper.setupDefaultRecyclerView(recyclerView);
        pageHelper.setOnLoadMorePageListener(pageNo -> onLoadMore(pageNo));
    }

    private void onLoadMore(int pageNo) {
        loadMorePage(pageNo);
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Runs once a request ends, hiding the loading view and stopping the refresh indicator
        // whether the request succeeded or failed.
        dismissLoading();
        stopRefresh();
    }

}
