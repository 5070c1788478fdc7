/*
 * Shows a paged list of disclosure work orders, requested with state "1", that the user can narrow
 * by a typed keyword and by a process code and date range chosen in a ProcessFilterPopup. Each
 * onResume requests the process list. When that reply has at least one entry, an "all" entry is
 * put in front of it and page 1 of the work orders is loaded. The fields startDate, endDate and
 * processCode hold the current filter, and loadPage and loadMorePage both read them, so a
 * confirmed filter applies to every later page. Each list reply goes through
 * pageHelper.onLoadFinished, whose callbacks either replace the rows or append to them.
 */
package com.selrelin.jiading.ui.fragment.earthwork.disclose;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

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
import com.selrelin.jiading.widget.popup.ProcessFilterPopup;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

//新的已完成
public class DiscloseNewInterpComListFragment extends BaseFragment {

    /**
     * Bundle key under which newInstance stores the index; the index is not read back anywhere in
     * this class.
     */
    public static String ARG_INDEX_KEY = "DiscloseNewInterpComListFragment";

    private TextView processSelectView;
    private DrawableEditText searchEdit;
    private RecyclerView recyclerView;
    private ConstraintLayout contentLayout;
    private WorkOrderAdapter adapter = null;
    /**
     * The same list instance backs the adapter, so it is only changed in place with clear and
     * addAll and never reassigned.
     */
    private List<DiscloNewseList> discloseList;
    /**
     * Wraps the adapter to track the current page and report when the next page should be fetched
     * through setOnLoadMorePageListener.
     */
    private LoadMoreAdapter pageHelper;
    private XswipeRefreshLayout refreshLayout = null;


    public static DiscloseNewInterpComListFragment newInstance(int index) {
        DiscloseNewInterpComListFragment fragment = new DiscloseNewInterpComListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_INDEX_KEY, index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_com_disclose_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // These lists must exist before initEvent and the first network reply touch them, and the
        // adapter must be built on discloseList itself so in-place changes reach it.
        discloseList = new ArrayList<>();
        processList = new ArrayList<>();
        selectedProcesses = new ArrayList<>();
        adapter = new WorkOrderAdapter(getActivity(), discloseList);
        pageHelper = new LoadMoreAdapter(adapter);
    }

    /**
     * Starts a fresh first-page load after the process list arrives; resetting pageHelper first
     * keeps later load-more page numbers counting from page 1.
     */
    private void onDismissed() {
        pageHelper.resetPage();
        loadPage(1);
    }


    /**
     * With no filter chosen, startDate, endDate and processCode are all sent as empty strings, and
     * the keyword is sent trimmed, so "  pipe " becomes "pipe".
     */
    public void loadPage(int pageIndex) {

        Map<String, Object> params = new HashMap<>(10);
        params.put("proCode", AppConfig.proCode+"");
        params.put("state", "1");
        params.put("pageNum", pageIndex);
        params.put("keyWord", searchEdit.getText().toString().trim());
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("processCode", processCode + "");
        params.put("accountId", UserInfo.getInstance().getAccountId()+"");
        sendRequest(URLManager.GetDisCloseInterpList, new ValueHolder(params));

    }

    /**
     * Reached through onLoadMore with the page number supplied by pageHelper; it sends the same
     * filter fields as loadPage so later pages match the first.
     */
    public void loadMorePage(int pageIndex) {
        Map<String, Object> params = new HashMap<>(10);
        params.put("proCode", AppConfig.proCode+"");
        params.put("state", "1");
        params.put("pageNum", pageIndex);
        params.put("keyWord", searchEdit.getText().toString().trim());
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("processCode", processCode);
        params.put("accountId", UserInfo.getInstance().getAccountId()+"");
        sendRequest(URLManager.GetDisCloseInterpList, new ValueHolder(params));
    }


    /**
     * Options handed to the filter popup; it is replaced by each process reply, and after a
     * non-empty reply its element 0 is the synthetic "all" entry.
     */
    private List<DiscloseNewProcessBean> processList;
    /**
     * A code is added on each confirm with a non-empty code, and the list is cleared when the code
     * is empty; no request in this class sends it.
     */
    private List<String> selectedProcesses;
    /**
     * Never reassigned here, so engineeringTypeCode is always sent as an empty string.
     */
    private String engineeringType = "";

    /**
     * 获取工程部位
     */
    private void loadProcesses() {
        // The reply is handled in onDataSuccess under the GetDisCloseProcess action, and that
        // handler is what triggers the first list load.
        Map<String, Object> params = new HashMap<>(10);
        params.put("proCode", AppConfig.proCode + "");
        params.put("engineeringTypeCode", engineeringType);
        sendRequest(URLManager.GetDisCloseProcess, new ValueHolder(params));
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume refetches processes, and a non-empty reply reloads page 1, so returning from
        // the detail screen shows fresh rows.
        loadProcesses();
    }

    @Override
    public void initView(final View view) {
        processSelectView = view.findViewById(R.id.item_select);
        searchEdit = view.findViewById(R.id.et_key);
        recyclerView = view.findViewById(R.id.rv_list);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        contentLayout = view.findViewById(R.id.constraint_layout);

    }

    @Override
    public void initEvent() {

        searchEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));

        // The clear icon empties the keyword and the rows, then reloads page 1 without resetting
        // pageHelper.
        searchEdit.setOnDrawableRightListener(() -> {
            resetSearch();
        });

        refreshLayout.setOnRefreshListener(() -> reloadList());

        adapter.setOnItemClickListener(new WorkOrderAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes discloseList directly, which is valid because the adapter
                // shows that same list.
                DiscloNewseList list = discloseList.get(position);
                Intent intent = new Intent(getActivity(), DiscloseNewAddActivity.class);
                intent.putExtra("discloseList", list);
                getActivity().startActivity(intent);
            }
        });

        processSelectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecks every entry, including the "all" entry that was created checked, before
                // the list is handed to a new popup.
                for (DiscloseNewProcessBean bean : processList) {
                    bean.setChecked(false);
                }
                ProcessFilterPopup popup = new ProcessFilterPopup(getActivity(), processList, processSelectView);
                popup.setListener(new ProcessFilterPopup.ProcessFilterListener() {
                    @Override
                    public void onConfirm(String processCode, String startDate, String endDate) {
                        // Qualified with the outer class because the callback parameters shadow
                        // the fields of the same names.
                        DiscloseNewInterpComListFragment.this.startDate = startDate;
                        DiscloseNewInterpComListFragment.this.endDate = endDate;
                        DiscloseNewInterpComListFragment.this.processCode = processCode;
                        if (!TextUtils.isEmpty(DiscloseNewInterpComListFragment.this.processCode)) {
                            selectedProcesses.add(DiscloseNewInterpComListFragment.this.processCode);
                        } else {
                            selectedProcesses.clear();
                        }
                        // Filters changed, so paging restarts and page 1 is requested with the new
                        // values before the popup closes.
                        pageHelper.resetPage();
                        loadPage(1);

                        if (popup != null) {
                            popup.dismiss();
                        }
                    }

                    @Override
                    public void onDismissed() {

                    }
                });
                popup.show();
            }
        });


    }

    /**
     * Empty strings are the no-filter defaults that loadPage sends until the popup confirms
     * something else.
     */
    private String startDate = "";
    private String endDate = "";
    private String processCode = "";

    /**
     * Only the IME search action is consumed (returns true); it stops the refresh indicator and
     * reloads page 1 with the typed keyword. Other actions return false and get the default handling.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            refreshLayout.setRefreshing(false);
            pageHelper.resetPage();
            reloadList();
            return true;
        }
        return false;
    }

    /**
     * Clears the rows before the request, so the list is empty while page 1 loads.
     */
    private void resetSearch() {
        searchEdit.setText("");
        if (null != discloseList) {
            discloseList.clear();
        }
        loadPage(1);
    }

    /**
     * Used by pull-to-refresh and the search action; it clears the rows and then requests page 1
     * with the current keyword and filters.
     */
    private void reloadList() {
        if (null != discloseList) {
            discloseList.clear();
        }
        loadPage(1);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        super.onDataSuccess(http, result);
        // Every successful reply hides the loading view and the pull indicator before the action
        // decides which branch runs.
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (http.getAction() == URLManager.GetDisCloseInterpList.action) {
            DiscloseNewListBean bean = JsonFormat.decodeData(result.getData(), DiscloseNewListBean.class);
            // The decoded bean is used without a null check, while a null row list is reported
            // with a toast and then counted as 0 rows below.
            final List<DiscloNewseList> list = bean.getInfo();

            if (list == null) {
                ToastHelper.showToast(getActivity().getText(R.string.fragment_data_acquisition_error));
            }

            // pageHelper gets the row count already shown and the count just received, then
            // invokes either onRefreshResult or onLoadMoreSuccess.
            pageHelper.onLoadFinished(discloseList.size(), list == null ? 0 : list.size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isEmpty) {
                    if (isEmpty) {
                        recyclerView.setVisibility(View.GONE);
                        contentLayout.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        contentLayout.setVisibility(View.GONE);

                        // Replaces the rows in place and scrolls to the top, so a refreshed first
                        // page starts at its first row.
                        discloseList.clear();
                        discloseList.addAll(list);
                        recyclerView.scrollToPosition(0);
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    // Load-more appends the new page after the rows already shown.
                    discloseList.addAll(list);
                }
            });

        } else if (http.getAction() == URLManager.GetDisCloseProcess.action) {

            // A null result means the data could not be decoded; it is replaced by an empty list
            // so the popup's uncheck loop still has a list to walk.
            processList = JsonFormat.decodeArrayData(result.getData(), DiscloseNewProcessBean.class);
            if (processList == null) {
                processList = new ArrayList<>();
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            // An empty reply returns here, before the "all" entry is added and before any
            // work-order load.
            if (processList.size() == 0) {
                return;
            }

            if (processList != null) {
                // A synthetic first option labelled with the "all" string and created checked; no
                // process code is set on it here.
                DiscloseNewProcessBean discloseProcessBean = new DiscloseNewProcessBean();
                discloseProcessBean.setChecked(true);
                discloseProcessBean.setProcessName(ToolUtils.getStringRes(getContext(), R.string.all));
                processList.add(0, discloseProcessBean);
            }
            // Loads page 1 only once the process options are in place.
            onDismissed();
        }
    }

    @Override
    public void showErrorMessage(HttpUtils http, SimpleResult errorResult) {
        // Failures also clear the loading view and the pull indicator, so neither stays on screen.
        super.showErrorMessage(http, errorResult);
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    protected void initDefaultValues() {
        // Attaches the RecyclerView to pageHelper and routes its load-more requests to
        // loadMorePage with the page number it supplies.
        pageHelper.setupDefaultRecyclerView(recyclerView);
        pageHelper.setOnLoadMorePageListener(pageNo -> onLoadMore(pageNo));
    }

    private void onLoadMore(int pageNo) {
        loadMorePage(pageNo);
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Hides the loading view once a request ends, whichever way it ended.
        dismissLoading();
    }

}
