/*
 * Shows a paged list of subcontract contracts, with slot 0 of the list kept as a placeholder row
 * whose summary comes from a separate total-info request. onResume, pull-to-refresh and a
 * successful delete each go through onError2, which resets paging and asks for page 1; the
 * load-more adapter asks for later pages through loadNextPage. Every response arrives in
 * onDataSuccess and is routed by its action. List pages replace or extend the rows after slot 0,
 * total info is pushed into the adapter and row 0 is redrawn, and a delete triggers a reload. The
 * list counts as empty whenever only the placeholder remains.
 */
package com.selrelin.jiading.ui.activity.subcontract;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.subcontract.Contract;
import com.selrelin.jiading.model.subcontract.ContractPage;
import com.selrelin.jiading.model.subcontract.TotalContractInfo;
import com.selrelin.jiading.ui.adapter.subcontract.SubcontractContractAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.ConfirmDialog2;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分包合同列表
 */
public class SubcontractListActivity extends BaseActivity {

    private TitleBarView titleBar;

    private RecyclerView recyclerView;

    private AppCompatTextView emptyTip;

    private SubcontractContractAdapter adapter;

    private XswipeRefreshLayout refreshLayout;

    private LoadMoreAdapter loadMoreAdapter;

    /**
     * Rows handed to the adapter at construction; index 0 is a placeholder, so real contracts
     * start at index 1.
     */
    private List<Contract> contracts;

    /**
     * Sent as pageSize with every list request.
     */
    private int pageSize = 10;

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcontract_list;
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        contracts = new ArrayList<>();
        // Placeholder for the summary row; the removal loops stop at index 1 so it survives every
        // reload.
        contracts.add(new Contract());
        adapter = new SubcontractContractAdapter(SubcontractListActivity.this, contracts);
        // Wraps the contract adapter; paging state and row refreshes go through this wrapper.
        loadMoreAdapter = new LoadMoreAdapter(adapter);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.rv_list);
        emptyTip = findViewById(R.id.tv_tip);
        refreshLayout = findViewById(R.id.layout_refresh);
    }

    @Override
    public void initEvent() {
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {

            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {

            }

            @Override
            public void onIconClick() {
                ToolUtils.openActivity(SubcontractListActivity.this, SubcontractAddActivity.class);
            }
        });
        // Positions index straight into contracts, so they already count the placeholder at 0.
        adapter.setOnItemClickListener(new SubcontractContractAdapter.ContractActionListener() {
            @Override
            public void onItemClick(int position) {
                Map<String, Object> kws = new HashMap<>(10);
                kws.put("contractName", contracts.get(position).getContName());
                kws.put("contractId", contracts.get(position).getId());
                // Passes the contract's name and id as extras, keyed contractName and contractId.
                ToolUtils.openActivityClearTop(SubcontractListActivity.this, SubcontractInfoActivity.class, kws);
            }

            @Override
            public void onDeleteClick(int position) {
                final Contract contract = contracts.get(position);
                // A contract that still has items cannot be deleted; the method returns before any
                // dialog is shown.
                if (contract.getItemCount() != 0) {

                    ToastHelper.showToast("合同已划分范围，请先删除范围后再试!");

                    return;
                }

                ConfirmDialog2 dialog = new ConfirmDialog2(SubcontractListActivity.this, "删除合同后，不可恢复？", new ConfirmDialog2.ConfirmListener() {
                    @Override
                    public void onConfirm() {
                        // The delete request goes out only after confirmation; its success branch
                        // in onDataSuccess reloads the list.
                        deleteContract(contract.getId());
                    }
                });
                dialog.showDialog();
            }
        });
        // The refresh spinner is cleared in onRequestFinished once a request completes.
        refreshLayout.setOnRefreshListener(() -> onCheckAll());
    }

    /**
     * 分包合同基础信息查询
     */
    private void onCheckAll() {
        Map<String, Object> kws = new HashMap<>(10);
        sendRequest(URLManager.Get_Subcontract_Total_Info, kws);
        // Requests the total info first, then resets paging and fetches page 1.
        onError2();
    }

    @Override
    protected void initDefaultValues() {
        // Before any response arrives, only the placeholder exists, so the empty tip is shown.
        if (contracts.size() <= 1) {
            recyclerView.setVisibility(View.GONE);
            emptyTip.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            emptyTip.setVisibility(View.GONE);
        }
        loadMoreAdapter.setupDefaultRecyclerView(recyclerView);
        loadMoreAdapter.setOnLoadMorePageListener((page) -> loadNextPage(page));
    }

    /**
     * Called by the load-more adapter with the page number it wants next.
     */
    private void loadNextPage(final int page) {
        loadPage(page);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Repeats onCheckAll's two requests, so the list and totals reload each time the screen
        // resumes.
        Map<String, Object> kws = new HashMap<>(10);
        sendRequest(URLManager.Get_Subcontract_Total_Info, kws);
        onError2();
    }

    private void onError2() {
        // The page counter is reset before page 1 is requested.
        loadMoreAdapter.resetPage();
        requestList(1);
    }

    /**
     * 查询对象列表
     */
    private void loadPage(final int pageNum) {
        requestList(pageNum);
    }

    private void requestList(final int pageNum) {

        // Body for page 2, for example, is {pageNum:2, pageSize:10, data:{keyWord:""}}.
        Map<String, Object> kws = new HashMap<>(10);
        kws.put("pageNum", pageNum);
        kws.put("pageSize", pageSize);
        Map<String, Object> data = new HashMap<>(10);
        data.put("keyWord", "");
        kws.put("data", data);
        sendRequest(URLManager.Get_Subcontract_List, kws);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isNetConnected) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Responses are told apart by comparing the request's action with the URLManager
        // constants.
        if (httpUtils.getAction() == URLManager.Get_Subcontract_List.action) {
            final ContractPage balanceData = JsonFormat.decodeData(simpleResult.getData(),
                    ContractPage.class);
            if (balanceData == null) {
                // An undecodable page is rolled back so the same page can be asked for again.
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                loadMoreAdapter.rollbackPage();
            } else {
                // Passes the current size, placeholder included, and the number of new rows, which
                // is 0 when rows is null.
                loadMoreAdapter.onLoadFinished(contracts.size(),
                        balanceData.getRows() != null ? balanceData.getRows().size() : 0,
                        new LoadMoreAdapter.LoadResultCallback() {
                            @Override
                            public void onRefreshResult(boolean isEmpty) {
                                if (isEmpty) {
                                    // Trims from the end down to index 1, leaving only the
                                    // placeholder.
                                    for (int i = contracts.size() - 1; i >= 1; i--) {
                                        contracts.remove(i);
                                    }
                                    recyclerView.setVisibility(View.GONE);
                                    emptyTip.setVisibility(View.VISIBLE);
                                } else {
                                    recyclerView.setVisibility(View.VISIBLE);
                                    emptyTip.setVisibility(View.GONE);
                                    // contractsTmp is the same list, so the rows are trimmed to
                                    // the placeholder and then replaced; with 1+10 rows and a
                                    // 3-row page, the size becomes 4.
                                    final List<Contract> contractsTmp = contracts;
                                    for (int i = contractsTmp.size() - 1; i >= 1; i--) {
                                        contracts.remove(i);
                                    }
                                    contracts.addAll(balanceData.getRows());
                                }
                            }

                            @Override
                            public void onLoadMoreSuccess() {
                                // A later page is appended after the existing rows.
                                contracts.addAll(balanceData.getRows());
                            }
                        });
            }
        } else if (httpUtils.getAction() == URLManager.Get_Subcontract_Total_Info.action) {
            final TotalContractInfo obj = JsonFormat.decodeData(simpleResult.getData(), TotalContractInfo.class);
            if (obj == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                // Row 0 is redrawn through the wrapping adapter so the new totals show.
                adapter.setTotalInfo(obj);
                loadMoreAdapter.notifyItemChanged(0);
            }
        } else if (httpUtils.getAction() == URLManager.Del_Subcontract.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.contract_deletion_successful));
            onError2();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Only list failures roll back the page; every failure shows the server message.
        if (httpUtils.getAction() == URLManager.Get_Subcontract_List.action) {
            loadMoreAdapter.rollbackPage();
        }
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs after each request, whatever its outcome, so the spinner and loading dialog always
        // close.
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    private void deleteContract(final int contractId) {
        Map<String, Object> kws = new HashMap<>(10);
        kws.put("id", contractId);
        sendRequest(URLManager.Del_Subcontract, kws);
    }
}
