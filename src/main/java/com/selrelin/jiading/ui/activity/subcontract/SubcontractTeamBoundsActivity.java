/*
 * Shows a paged list of construction-range rows for one subcontract contract and department, with
 * keyword search and process filtering. Startup requests the contract's supported process list and
 * then page 1 of the ranges. Every response comes back through onDataSuccess or onDataFailure,
 * which branch on the request's action. Later pages load on scroll while hasNextPage is set.
 * Tapping a row fetches that process's details and then opens the step view for it.
 */
package com.selrelin.jiading.ui.activity.subcontract;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.subcontract.OnePage;
import com.selrelin.jiading.model.subcontract.ProcessInfo;
import com.selrelin.jiading.ui.activity.process.ProcessStepViewActivity;
import com.selrelin.jiading.ui.adapter.subcontract.BoundsInfoAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.LoadMoreListener;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.SubcontractProcessFilterPopup;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubcontractTeamBoundsActivity extends BaseActivity {
    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private AppCompatTextView emptyTipView;

    private BoundsInfoAdapter adapter;

    /**
     * Slot 0 holds a blank ProcessInfo that reloads keep. Server rows are appended after it, so
     * adapter positions match list indexes one to one.
     */
    private List<ProcessInfo> processList;
    /**
     * Replaced wholesale by the support-process response. The popup works on these same objects,
     * so their checked flags are the filter state that requestRangeList reads.
     */
    private List<ProcessInfo> supportProcessList;

    // 分包合同id
    private int contractId;
    // 搜索关键词
    private String keyWord;
    // 页码
    private int pageSize = 20;
    /**
     * Number of the last page requested, where 0 means none yet. requestRangeList increments it
     * before sending, so the first request asks for page 1.
     */
    private int pageNum = 0;
    private boolean hasNextPage = false;

    private int deptId = 0;
    private int deptFunc = 0;
    private String deptName = "";

    @Override
    public void initData(Bundle bundle) {
        adapter = new BoundsInfoAdapter(this);
        supportProcessList = new ArrayList<>();
        processList = new ArrayList<>();
        // The placeholder makes processList non-empty, so initDefaultValues takes the branch that
        // shows the list and hides the empty tip.
        ProcessInfo processInfo0 = new ProcessInfo();
        processList.add(processInfo0);

        contractId = getIntent().getIntExtra("contractId", 0);
        deptId = getIntent().getIntExtra("deptId", 0);
        deptFunc = getIntent().getIntExtra("deptFunc", 0);
        String zoneName = getIntent().getStringExtra("zoneName");
        int engineeringNum = getIntent().getIntExtra("engineeringNum", 0);
        String processName = getIntent().getStringExtra("processName");
        deptName = getIntent().getStringExtra("deptName");
        adapter.setHeadInfo(zoneName, engineeringNum, processName);
        // finish() only schedules the close, so the rest of this method still runs and keyWord is
        // still reset below.
        if (0 == contractId || 0 == deptId || 0 == deptFunc) {
            finish();
        }
        keyWord = "";
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.rv_list);
        emptyTipView = findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        titleBar.setOnReturnClickListener(this::onCheckAll);

        adapter.setOnItemClickListener(new BoundsInfoAdapter.OnBoundsClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position indexes processList directly, so it counts the blank slot-0 item.
                ProcessInfo info = processList.get(position);

                Map<String, Object> params = new HashMap<>(10);
                params.put("processCode", info.getProcessCode());
                params.put("engineeringCode", info.getEngineeringCode());
                // The row's engineering name goes along as the request's extra. The process-info
                // response falls back to it when the server leaves that name empty.
                sendRequestWithWhatExtra(URLManager.Get_Process_Info.action, URLManager.Get_Process_Info, params, info.getEngineeringName());
            }

            @Override
            public void onSearch(String keywords) {
                hideKeyboard();
                keyWord = keywords;
                requestRangeList(true);
            }

            @Override
            public void onFilterClick() {
                // Scrolls by the gap between the current offset and 194dp, so the list ends at
                // that offset whatever its position was. For example, at offset 100px with 194dp
                // equal to 582px, it scrolls down 482px.
                recyclerView.smoothScrollBy(0, ToolUtils.dpToPx(194.0F) - recyclerView.computeVerticalScrollOffset());

                // The filter can't open until the support-process response has filled this list.
                if (supportProcessList == null || supportProcessList.size() == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_process_list_is_empty));
                    return;
                }
                SubcontractProcessFilterPopup popup = new SubcontractProcessFilterPopup(SubcontractTeamBoundsActivity.this, supportProcessList);
                // Closing the filter restarts from page 1, so rows from the old filter are
                // dropped.
                popup.setOnItemClickListener(() -> {
                    popup.dismiss();
                    requestRangeList(true);
                });
                popup.show();
            }
        });

        recyclerView.addOnScrollListener(new LoadMoreListener(recyclerView) {
            @Override
            public void onLoadMore2() {
                // When no page is left, a further scroll only shows a toast and sends nothing.
                if (hasNextPage) {
                    requestRangeList(false);
                } else {
                    ToastHelper.showToast("没有更多的数据了...");
                }
            }
        });
    }

    private void onCheckAll() {
        finish();
    }

    @Override
    protected void initDefaultValues() {
        titleBar.setLabel(deptName);
        if (processList.size() == 0) {
            emptyTipView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        } else {
            emptyTipView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
        }

        adapter.setProcessList(processList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(0.0F), ToolUtils.getColorSafe(R.color.bgColor)));

        // Both requests go out here, but the range request reads supportProcessList when it is
        // sent. If the process list hasn't arrived by then, no process codes are sent.
        onError2();
        requestRangeList(true);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcontract_team_bounds;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    // 搜索范围
    private void requestRangeList(boolean needClear) {
        // A fresh search resets paging. The pageNum++ below then turns 0 into 1.
        if (needClear) {
            pageNum = 0;
            hasNextPage = false;
        }

        List<String> processCodeList = new ArrayList<>();
        // When processes are checked, only those codes are sent. When none are checked, every
        // supported code is sent, so "nothing checked" means no filtering. When the list is empty,
        // an empty code list is sent.
        if (supportProcessList != null && supportProcessList.size() != 0) {
            for (ProcessInfo item : supportProcessList) {
                if (item.isChecked())
                    processCodeList.add(item.getProcessCode());
            }
            if (processCodeList.size() == 0) {
                for (ProcessInfo item : supportProcessList) {
                    processCodeList.add(item.getProcessCode());
                }
            }
        }

        showDefaultLoading();
        // Incremented before sending. Failure paths decrement it again, so a retry asks for the
        // same page. For example, if page 3 fails, pageNum goes back to 2 and the next load sends
        // 3.
        pageNum++;
        Map<String, Object> params = new HashMap<>(10);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);
        Map<String, Object> data = new HashMap<>(10);
        data.put("keyWord", keyWord);
        data.put("contId", contractId);
        data.put("endStump", "");
        data.put("engineeringCategoryCodeList", new ArrayList<>());
        data.put("engineeringList", new ArrayList<>());
        data.put("engineeringTypeCodeList", new ArrayList<>());
        data.put("isChange", "");
        data.put("processCodeList", processCodeList);
        data.put("startStump", "");
        data.put("operation", "view");
        data.put("deptId", deptId);
        params.put("data", data);
        sendRequest(URLManager.Get_Subcontract_Team_Range_List, params);
    }

    // 工程部位所属的工序列表
    private void onError2() {
        Map<String, Object> params = new HashMap<>(10);
        params.put("contId", contractId);
        sendRequest(URLManager.Get_Subcontract_Support_Process_List, params);
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        if (utils.getAction() == URLManager.Get_Subcontract_Team_Range_List.action) {
            OnePage<ProcessInfo> page = JsonFormat.decodeData(result.getData(), OnePage.class);
            if (page == null) {
                pageNum--;
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.search_range_list_format_error));
                return;
            }
            // Page 1 replaces the current rows, while later pages only append.
            if (pageNum == 1) {
                if (page.getRows() == null || page.getRows().size() == 0) {
                    List<String> processCodeList = new ArrayList<>();
                    // Unlike requestRangeList, this counts only checked processes, so the
                    // all-codes fallback doesn't count as an active filter.
                    if (supportProcessList != null && supportProcessList.size() != 0) {
                        for (ProcessInfo item : supportProcessList) {
                            if (item.isChecked())
                                processCodeList.add(item.getProcessCode());
                        }
                    }
                    // With a keyword or a checked filter, an empty result keeps the placeholder so
                    // the search area stays usable, and it shows a toast. With neither, the whole
                    // list, slot 0 included, is cleared and the empty tip is shown.
                    if (!TextUtils.isEmpty(keyWord) || processCodeList.size() != 0) {
                        int size = processList.size();
                        // Walks down to index 1 and leaves slot 0. For example, with size 5,
                        // indexes 4 through 1 are removed and positions 1–4 are reported as
                        // removed.
                        for (int i = processList.size() - 1; i > 0; i--) {
                            processList.remove(i);
                        }
                        adapter.notifyItemRangeRemoved(1, size - 1);
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_search_results_are_empty));
                    } else {
                        processList.clear();
                        adapter.notifyDataSetChanged();
                        recyclerView.setVisibility(View.GONE);
                        emptyTipView.setVisibility(View.VISIBLE);
                        return;
                    }
                } else {
                    int size = processList.size();
                    for (int i = processList.size() - 1; i > 0; i--) {
                        processList.remove(i);
                    }
                    adapter.notifyItemRangeRemoved(1, size - 1);
                }
                recyclerView.setVisibility(View.VISIBLE);
                emptyTipView.setVisibility(View.GONE);
            }
            // An empty page ends the handling here. A toast appears only past page 1, because page
            // 1 was handled above.
            if (page.getRows() == null || page.getRows().size() == 0) {
                if (pageNum > 1) {
                    ToastHelper.showToast("没有更多的数据了...");
                }
                return;
            }
            page.dealRows(ProcessInfo.class);
            int size = processList.size();
            processList.addAll(page.getRows());
            // hasNextPage is updated only when rows arrive. It decides whether the scroll listener
            // asks for another page.
            this.hasNextPage = page.isHasNextPage();

            // The new rows start at the old size. For example, 21 items before and 20 new rows
            // notifies 20 insertions from position 21.
            adapter.notifyItemRangeInserted(size, page.getRows().size());
        } else if (utils.getAction() == URLManager.Get_Subcontract_Support_Process_List.action) {
            List<ProcessInfo> list = JsonFormat.decodeArrayData(result.getData(), ProcessInfo.class);
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_process_list_format));
                return;
            }
            // Replacing the list drops the checked state of the previous list.
            supportProcessList = list;
        } else if (utils.getAction() == URLManager.Del_Subcontract_Team_Content.action) {
            // A success toast appears and the screen closes, with no result data read.
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.edit_construction_team_scope_successfully));
            finish();
        } else if (utils.getAction() == URLManager.Get_Process_Info.action) {
            ProcessInfo processInfo = JsonFormat.decodeData(result.getData(), ProcessInfo.class);
            if (processInfo == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            Map<String, Object> params = new HashMap<>(10);
            params.put("processId", processInfo.getProcessId());
            params.put("processName", processInfo.getProcessName());
            // A missing engineering name falls back to the value the request carries as its tag.
            if (TextUtils.isEmpty(processInfo.getEngineeringName())) {
                params.put("engineeringName", utils.getTag());
            } else {
                params.put("engineeringName", processInfo.getEngineeringName());
            }
            params.put("dayPlanId", processInfo.getDayPlanId());
            // Passes process id, process name, engineering name and day-plan id to the step view.
            ToolUtils.openActivityClearTop(this, ProcessStepViewActivity.class, params);
        }
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        if (utils.getAction() == URLManager.Get_Subcontract_Team_Range_List.action) {
            // Only range-list failures roll the page back, matching the increment made when the
            // request was sent. Other requests leave paging alone.
            pageNum--;
        }
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Runs after both success and failure, closing the loading shown by requestRangeList.
        dismissLoading();
    }
}
