/*
 * Shows a paged, searchable list of exit records for either exited or not-yet-exited people,
 * chosen by the flag given to newInstance. onDismissed starts a fresh load from page 1, and
 * loadPage fetches the next page when the list is scrolled to its end. Both send the same
 * Get_Exit_User_Info_List request and differ only in page and isLoading. onDataSuccess uses
 * isLoading to decide whether a reply replaces or extends rows, the list given to ExitUserAdapter.
 * The adapter callbacks implemented here open DetailAndFlowActivity to view or edit a row, or send
 * Exit_Recall_Process and remove the row once the server confirms.
 */
package com.selrelin.jiading.ui.fragment.walkoff;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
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
import com.selrelin.jiading.model.personmanage.ExitUserInfoListBean;
import com.selrelin.jiading.ui.activity.personmanage.captain.DetailAndFlowActivity;
import com.selrelin.jiading.ui.adapter.personmanage.ExitUserAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WalkOffListFragment extends BaseFragment implements ExitUserAdapter.ExitItemListener, XswipeRefreshLayout.OnRefreshListener {

    private LinearLayout emptyLayout;
    private AppCompatImageView emptyIcon;
    private AppCompatTextView emptyText;
    private DrawableEditText searchEdit;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    private ExitUserAdapter listAdapter;
    /**
     * The last reply that carried rows; a reply with no rows leaves it unchanged. The scroll
     * listener checks its rows before paging.
     */
    private ExitUserInfoListBean listBean;
    /**
     * isLoading is true only while a next-page request from loadPage is outstanding, and it is
     * cleared after every handled reply or error.
     */
    private boolean isExited, isLoading;
    /**
     * Rows from all loaded pages. The list is changed in place, followed by notifyDataSetChanged,
     * and the callbacks index it by adapter position.
     */
    private List<ExitUserInfoListBean.RowBean> rows;
    /**
     * page is the last page requested; selectedPosition holds the row index waiting for a revoke
     * reply.
     */
    private int page = 1,  selectedPosition = 0;

    public static WalkOffListFragment newInstance(boolean isExited) {
        WalkOffListFragment fragment = new WalkOffListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean("state", isExited);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle bundle) {
        rows = new ArrayList<>();
        // Without arguments isExited stays false, so the not-exited list is loaded.
        if (getArguments() != null) {
            isExited = getArguments().getBoolean("state");
        }
    }

    @Override
    public void initView(View view) {
        emptyLayout = view.findViewById(R.id.lin_no_list);
        emptyIcon = view.findViewById(R.id.iv_icon);
        emptyText = view.findViewById(R.id.tv_tip);
        searchEdit = view.findViewById(R.id.et_key);
        refreshLayout = view.findViewById(R.id.lin_swipe_refresh);
        recyclerView = view.findViewById(R.id.recycler_view);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this);
        searchEdit.setOnDrawableRightListener(() -> clearSearch());
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onDismissed();
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // The 10-item minimum equals the page size, so a first page shorter than a full
                // page never triggers paging.
                int totalItemCount = recyclerView.getAdapter().getItemCount();
                int lastVisibleItemPosition = manager.findLastVisibleItemPosition();
                int visibleItemCount = recyclerView.getChildCount();

                // load the next page once the list has stopped at its last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemPosition == totalItemCount - 1
                        && totalItemCount >= 10
                        && !isLoading
                        && listBean.getRows() != null && listBean.getRows().size() > 0) {
                    // page is advanced before the request, and showErrorMessage steps it back if
                    // the request fails. For example, with 10 rows from page 1, stopping at index
                    // 9 raises page to 2 and loads it.
                    page++;
                    loadPage(page);
                }
            }
        });
    }

    private void clearSearch() {
        searchEdit.setText("");
        onDismissed();
    }

    private void loadPage(int page) {
        showDefaultLoading();
        // Set before sending, so that onDataSuccess appends the reply and showErrorMessage undoes
        // the page increment.
        isLoading = true;
        params = new HashMap<>(10);
        // The parameters match onDismissed apart from the page number: size 10, trimmed keyword,
        // empty exitTime, exitStatus 2 for the exited list and 1 otherwise, and the project code
        // from AppConfig.
        params.put("page", page);
        params.put("size", 10);
        params.put("keyword", searchEdit.getText().toString().trim());
        params.put("exitTime", "");
        params.put("exitStatus", isExited ? 2 : 1);
        params.put("proCode", AppConfig.proCode);
        sendRequest(URLManager.Get_Exit_User_Info_List, params);
    }

    @Override
    protected void initDefaultValues() {
        // Built here from rows and isExited, so initData must have run first. The first load
        // starts only after the adapter is attached.
        listAdapter = new ExitUserAdapter(getActivity(), isExited, rows);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recyclerView.setAdapter(listAdapter);
        listAdapter.setOnItemClickListener(this);
        onDismissed();
    }

    @Override
    public void onRequestFinished(HttpUtils requestCall) {
        dismissLoading();
    }

    @Override
    public void onRefresh() {
        onDismissed();
    }

    /**
     * Fresh load from page 1 with the current keyword. isLoading is cleared, so the response
     * replaces the rows.
     */
    private void onDismissed() {
        showDefaultLoading();
        // Resetting page to 1 means the next scroll to the end asks for page 2, even if deeper
        // pages were loaded before.
        page = 1;
        isLoading = false;
        params = new HashMap<>(10);
        params.put("page", page);
        params.put("size", 10);
        params.put("keyword", searchEdit.getText().toString().trim());
        params.put("exitTime", "");
        params.put("exitStatus", isExited ? 2 : 1);
        params.put("proCode", AppConfig.proCode);
        sendRequest(URLManager.Get_Exit_User_Info_List, params);
    }

    @Override
    public void onDataSuccess(HttpUtils requestCall, SimpleResult response) {
        if (requestCall.getAction() == URLManager.Get_Exit_User_Info_List.action) {
            ExitUserInfoListBean bean = (ExitUserInfoListBean)
                    JsonFormat.decodeData(response.getData(), ExitUserInfoListBean.class);
            if (bean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_bad_format_for_getting_exit_personnel_list));
                refreshLayout.setRefreshing(false);
                return;
            }
            // A reply without a rows list is treated like an undecodable one, and the current rows
            // stay on screen.
            if (bean.getRows() == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_bad_format_for_getting_exit_personnel_list));
                refreshLayout.setRefreshing(false);
                return;
            }
            // A fresh load drops the old rows before adding the new ones; a page load keeps them.
            if (!isLoading) {
                rows.clear();
            }
            if (bean.getRows().size() > 0) {
                listBean = bean;
                rows.addAll(bean.getRows());
                emptyLayout.setVisibility(View.GONE);
            } else {
                // An empty next page only shows a "no more data" toast and keeps the existing
                // rows. An empty fresh load shows the empty view, with rows already cleared.
                if (isLoading) {
                    ToastHelper.showToastInActivity(getActivity(),
                            ToolUtils.getStringRes(getContext(), R.string.fragment_no_more_data));
                } else {
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }
            listAdapter.notifyDataSetChanged();
        } else if (requestCall.getAction() == URLManager.Exit_Recall_Process.action) {
            // selectedPosition was recorded in onDelete. The row is dropped from listBean if it
            // holds it, and from rows by index.
            listBean.getRows().remove(rows.get(selectedPosition));
            rows.remove(selectedPosition);
            listAdapter.notifyDataSetChanged();
            ToastHelper.showToastInActivity(getActivity(),ToolUtils.getStringRes(getContext(), R.string.fragment_revocation_of_success));
        }
        refreshLayout.setRefreshing(false);
        // Cleared on every handled reply, so the next stop at the list end can page again.
        isLoading = false;
        dismissLoading();
    }

    @Override
    public void showErrorMessage(HttpUtils requestCall, SimpleResult response) {
        refreshLayout.setRefreshing(false);
        // Only a failed page load undoes its page increment; a fresh load has already set page to
        // 1. Rows are kept as they were.
        if (isLoading) {
            page--;
        }
        isLoading = false;
        dismissLoading();
    }

    @Override
    public void onItemClick(int position) {
        Map<String, Object> map = new HashMap<>(10);
        map.put("type", 3);
        map.put("state", isExited);
        // The same exitProcessOdd goes under both exitProcessOdd and processOdd, along with type 3
        // and the exited flag as state.
        map.put("exitProcessOdd", rows.get(position).getExitProcessOdd());
        map.put("processOdd", rows.get(position).getExitProcessOdd());
        ToolUtils.openActivityClearTop(getActivity(), DetailAndFlowActivity.class, map);
    }

    @Override
    public void onDelete(int position) {
        // The revoke is sent at once, with no confirmation step. The row is removed only in
        // onDataSuccess after the server replies, using the selectedPosition recorded here.
        showDefaultLoading();
        selectedPosition = position;
        params = new HashMap<>(10);
        params.put("exitProcessOdd", rows.get(position).getExitProcessOdd());
        params.put("accountId", rows.get(position).getAccountId());
        params.put("accountName", rows.get(position).getRealName());
        sendRequest(URLManager.Exit_Recall_Process, params);
    }

    @Override
    public void onEdit(int position) {
        params = new HashMap<>(10);
        // Editing opens the detail screen with type 2 and only the row's exitProcessOdd.
        params.put("type", 2);
        params.put("exitProcessOdd", rows.get(position).getExitProcessOdd());
        ToolUtils.openActivityClearTop(getActivity(), DetailAndFlowActivity.class, params);
    }


    @Override
    public int getLayoutId() {
        return R.layout.fragment_walk_off;
    }


}
