/*
 * Shows a paged list of content items for one subcontract, and lets the user add content or open
 * the process behind an item. onDismissed fetches pages from Get_Subcontract_Bounds_List and
 * advances pageNum before each request. onRefresh clears the list and restarts at page 1, and
 * scrolling to the end asks for the next page while hasNextPage is true. onDataSuccess appends
 * decoded rows to items and reports the inserted range to the adapter. It steps pageNum back when
 * a page cannot be decoded, and showErrorMessage does the same when the server reports an error.
 * Tapping a row first requests Get_Process_Info for that item, then opens ProcessStepViewActivity
 * with the response.
 */
package com.selrelin.jiading.ui.fragment.subcontract;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.subcontract.ContentItem;
import com.selrelin.jiading.model.subcontract.OnePage;
import com.selrelin.jiading.model.subcontract.ProcessInfo;
import com.selrelin.jiading.ui.activity.process.ProcessStepViewActivity;
import com.selrelin.jiading.ui.activity.subcontract.SubcontractContentAddActivity;
import com.selrelin.jiading.ui.adapter.subcontract.SubcontractBoundsAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.LoadMoreListener;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubcontractBoundsFragment extends BaseFragment {
    private SubcontractBoundsAdapter adapter;
    private RecyclerView recyclerView;
    private AppCompatTextView addButton;
    private Group tipGroup;
    /**
     * Read from the "contractId" argument, or -1 when the arguments have none. It is sent as
     * contId with every page request.
     */
    private int contractId;
    private int pageSize = 20;
    private List<ContentItem> items;
    /**
     * Number of the last page requested. It is 0 before any load, is incremented before each list
     * request, and is decremented again when that request fails.
     */
    private int pageNum =0;
    /**
     * Taken from the latest non-empty page. Until one arrives it stays false, so reaching the end
     * of the list only shows the no-more-data toast.
     */
    private boolean hasNextPage=false;

    @Override
    public void initData(Bundle arguments) {
        // getArguments() must not be null here, so the hosting code has to supply a Bundle.
        contractId = getArguments().getInt("contractId",-1);
        adapter = new SubcontractBoundsAdapter(getActivity());
        items = new ArrayList<>();
    }

    @Override
    public void initView(View decorView) {
        recyclerView = decorView.findViewById(R.id.rv_list);
        addButton = decorView.findViewById(R.id.btn_add);
        tipGroup = decorView.findViewById(R.id.group_tip);

    }

    @Override
    public void initEvent() {
        addButton.setOnClickListener(this::openAddContent);
        adapter.setOnItemClickListener((position) -> {
            openProcessInfo(position);
        });
        // Load-more: while another page exists, onDismissed requests page pageNum + 1. Otherwise a
        // toast says there is no more data.
        recyclerView.addOnScrollListener(new LoadMoreListener(recyclerView) {
            @Override
            public void onLoadMore2() {
                //上拉加载数据
                if(hasNextPage){
                    onDismissed();
                }else {
                    ToastHelper.showToast("没有更多的数据了...");
                }
            }
        });
    }

    /**
     * Passes the contract id to SubcontractContentAddActivity as an extra through
     * ToolUtils.openActivityClearTop.
     */
    private void openAddContent(View v) {
        Map<String,Object> dates = new HashMap<>(10);
        dates.put("contractId",contractId);
        ToolUtils.openActivityClearTop(getActivity(),SubcontractContentAddActivity.class,dates);
    }
    private  void openProcessInfo(int position){
        // position is used as an index into items, which this fragment fills in the same order it
        // reports insertions to the adapter.
        ContentItem item = items.get(position);
        Map dates = new HashMap<String,Object>(10);
        dates.put("processCode",item.getProcessCode());
        dates.put("engineeringCode",item.getEngineeringCode());
        // The item's short engineering name travels as the request tag. onDataSuccess falls back
        // to it when the process info has no engineering name.
        sendRequestWithExtra(URLManager.Get_Process_Info,dates,item.getEngineeringShortName());
    }

    @Override
    protected void initDefaultValues() {
        // Chooses between the list and the empty-state tip based on what items already holds.
        // items starts empty from initData, so the tip shows until page 1 fills it.
        if(items.size() == 0){
            recyclerView.setVisibility(View.GONE);
            tipGroup.setVisibility(View.VISIBLE);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            tipGroup.setVisibility(View.GONE);
        }
        adapter.setItems(items);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Separates rows with a 1dp line in the bgColor resource.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(1), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
        // Clearing items and notifying the adapter before setting pageNum to 0 makes the following
        // onDismissed load page 1 into an empty list.
        items.clear();
        adapter.notifyDataSetChanged();
        pageNum =0;
        onDismissed();
    }

    private void onDismissed() {
        showDefaultLoading();
        // Incremented before the request, so the number sent is the next page: after a refresh it
        // sends 1, and the next load-more sends 2.
        pageNum++;
        Map dates = new HashMap<String,Object>(10);
        dates.put("pageNum",pageNum);
        dates.put("pageSize",pageSize);
        // The contract filter is nested under "data", beside the top-level paging keys, e.g.
        // {pageNum:1, pageSize:20, data:{contId:contractId}}.
        Map data = new HashMap<String,Integer>(10);
        data.put("contId",contractId);
        dates.put("data",data);
        sendRequest(URLManager.Get_Subcontract_Bounds_List,dates);
    }

    @Override
    public void onDataSuccess(HttpUtils action, SimpleResult result) {
        if(action.getAction() == URLManager.Get_Subcontract_Bounds_List.action){
            OnePage onePage = JsonFormat.decodeData(result.getData(),OnePage.class);
            // An undecodable page is undone by stepping pageNum back, so the next load asks for
            // the same page again.
            if(onePage == null){
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_getting_contract_item_format));
                pageNum--;
                return;
            }
            // Only the first page chooses between the list and the empty-state tip; later pages
            // never change the visibility.
            if(pageNum ==  1){
                if(onePage.getRows() == null || onePage.getRows().size() == 0){
                    recyclerView.setVisibility(View.GONE);
                    tipGroup.setVisibility(View.VISIBLE);
                }else {
                    recyclerView.setVisibility(View.VISIBLE);
                    tipGroup.setVisibility(View.GONE);
                }
            }
            // An empty page returns here without changing items or hasNextPage. Past page 1 it is
            // reported as no more data.
            if(onePage.getRows() == null || onePage.getRows().size() == 0){
                if(pageNum>1){
                    ToastHelper.showToast("没有更多的数据了...");
                }
                return;
            }
            // Rows are prepared as ContentItem before they are appended, because openProcessInfo
            // later reads them as ContentItem.
            onePage.dealRows(ContentItem.class);
            // The insertion starts at the old size: with 20 items held and 20 new rows, positions
            // 20 to 39 are reported as inserted.
            int position = items.size();

            items.addAll(onePage.getRows());
            hasNextPage = onePage.isHasNextPage();
            adapter.notifyItemRangeInserted(position,onePage.getRows().size());
        }else if(action.getAction() == URLManager.Get_Process_Info.action){
            ProcessInfo processInfo = JsonFormat.decodeData(result.getData(),ProcessInfo.class);
            if(processInfo == null){
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_incorrect_format_for_obtaining_process_information));
                return;
            }
            Map<String,Object> dates = new HashMap<>(10);
            dates.put("processId",processInfo.getProcessId());
            dates.put("processName",processInfo.getProcessName());
            // When the response has no engineering name, the tag set in openProcessInfo is used
            // instead.
            if(TextUtils.isEmpty(processInfo.getEngineeringName())){
                dates.put("engineeringName",action.getTag());
            }else {
                dates.put("engineeringName",processInfo.getEngineeringName());
            }
            dates.put("dayPlanId",processInfo.getDayPlanId());
            ToolUtils.openActivityClearTop(this,ProcessStepViewActivity.class,dates);
        }
    }

    @Override
    public void showErrorMessage(HttpUtils action, SimpleResult result) {
        // Only a failed list request rolls pageNum back; a failed process-info request leaves the
        // paging state unchanged.
        if(action.getAction() == URLManager.Get_Subcontract_Bounds_List.action){
            pageNum--;
        }
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils action) {
        dismissLoading();
    }
    @Override
    public int getLayoutId() {
        return R.layout.fragment_subcontract_bounds;
    }
}
