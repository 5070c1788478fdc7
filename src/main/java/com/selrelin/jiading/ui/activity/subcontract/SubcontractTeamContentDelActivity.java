/*
 * Shows the processes a construction team is responsible for under one contract and lets the user
 * remove some or all of them. At start it fetches the contract's process options for the filter
 * popup and the first page of the team's list. Searching, filtering and scrolling to the bottom
 * all go through loadContentList, which sends a paged request; onDataSuccess and onDataFailure
 * then dispatch the replies by request action. Selection is kept as the checked flag on each
 * ProcessInfo plus the allChecked flag. Together these set the confirm-button count and decide
 * whether confirming removes by an id list or by the current filter. Tapping an item fetches that
 * process's details and opens ProcessStepViewActivity.
 */
package com.selrelin.jiading.ui.activity.subcontract;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Group;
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
import com.selrelin.jiading.ui.adapter.subcontract.ProcessSelectAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.LoadMoreListener;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.ConfirmDialog2;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.SubcontractProcessFilterPopup;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分包 编辑施工队负责范围 页面
 */
public class SubcontractTeamContentDelActivity extends BaseActivity {
    private TitleBarView titleBarView;
    private AppCompatEditText searchEdit;
    private AppCompatTextView filterButton;
    private Group searchTipGroup;
    private AppCompatTextView searchResultStartLabel;
    private AppCompatTextView searchResultCountView;
    private AppCompatTextView searchResultEndLabel;
    private AppCompatTextView checkAllButton;
    private RecyclerView recyclerView;
    private AppCompatTextView emptyTipView;
    private AppCompatButton confirmButton;

    private int contractId; // 合同id
    private int deptId; // 施工队id
    private int deptFunc; // 施工队 单位类型
    private String deptName = ""; // 施工队名称

    private ProcessSelectAdapter adapter;
    /**
     * Filled by the process-list reply and shown by the filter popup; the checked flags set in the
     * popup decide processCodeList in both the list request and the one-key removal.
     */
    private List<ProcessInfo> processOptions; // 所有的工序
    /**
     * Rows loaded so far across pages; the same list is handed to the adapter in
     * initDefaultValues, so it is cleared and appended in place rather than replaced.
     */
    private List<ProcessInfo> processInfos;
    /**
     * True after "select all" until the user unchecks a row, reloads the list or toggles the
     * button back; it also marks rows from later pages as checked when they arrive.
     */
    private boolean allChecked; // 是否全选
    /**
     * Server-side row count from the last page reply, which can be larger than the number of rows
     * loaded; it is shown in the result tip and used as the confirm count while allChecked is set.
     */
    private int total;// 列表总数
    private String keyWord;
    /**
     * Last page requested; it is 0 before any load and is incremented just before each request, so
     * the first request asks for page 1.
     */
    private int pageNum = 0;
    private int pageSize = 20;
    private boolean hasNextPage = false;

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcontract_team_content_edit;
    }
    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new ProcessSelectAdapter(this);
        processOptions = new ArrayList<>();
        processInfos = new ArrayList<>();
        contractId = getIntent().getIntExtra("contractId", 0);
        deptId =  getIntent().getIntExtra("deptId", 0);
        deptFunc =  getIntent().getIntExtra("deptFunc", 0);
        deptName =  getIntent().getStringExtra("deptName");
        if (contractId == 0 || deptId == 0 || deptFunc == 0) {
            finish();
        }
        keyWord = "";
        allChecked = false;
    }

    @Override
    public void initView() {
        titleBarView = findViewById(R.id.title_view);
        searchEdit = findViewById(R.id.et_key);
        filterButton = findViewById(R.id.btn_filter);
        searchTipGroup = findViewById(R.id.group_search_tip);
        searchResultStartLabel = findViewById(R.id.lb_search_result_start);
        searchResultCountView = findViewById(R.id.tv_search_result_cnt);
        searchResultEndLabel = findViewById(R.id.lb_search_result_end);
        checkAllButton = findViewById(R.id.btn_check_all);
        recyclerView = findViewById(R.id.rv_list);
        emptyTipView = findViewById(R.id.tv_tip);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        // 返回
        titleBarView.setOnReturnClickListener(this::goBack);
        // 工序选择
        filterButton.setOnClickListener(this::showProcessPicker);
        // 搜索条件 点击键盘搜索
        searchEdit.setOnEditorActionListener(this::onSearchAction);
        // 条目点击选中与取消选中
        adapter.setOnItemCheckedListener(new ProcessSelectAdapter.ProcessSelectListener() {
            @Override
            public void onProcessChecked(int position, boolean isChecked) {
                // Unchecking any row while everything is selected drops the select-all state, so
                // the confirm count switches from total to the number of loaded rows that are
                // checked.
                if (allChecked && !isChecked) {
                    allChecked = false;
                    checkAllButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                }
                // The adapter reports a position into processInfos, so the flag is written onto
                // the shared row object before the count is recomputed.
                processInfos.get(position).setChecked(isChecked);
                refreshConfirmText();
            }

            @Override
            public void onProcessClick(int position) {
                // Sends the process and engineering codes, and passes the row's engineering name
                // along with the request so the reply handler can fall back to it.
                ProcessInfo processInfo = processInfos.get(position);
                // 将参数传递过去
                Map<String, Object> request = new HashMap<>(10);
                request.put("processCode",processInfo.getProcessCode());
                request.put("engineeringCode", processInfo.getEngineeringCode());
                sendRequestWithWhatExtra(URLManager.Get_Process_Info.action,
                        URLManager.Get_Process_Info, request, processInfo.getEngineeringName());
            }
        });
        checkAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The current mode is read from the button's text, so selecting all only happens
                // while it shows the all_choice string; otherwise the tap clears every row.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.all_choice).equals(checkAllButton.getText().toString())) {
                    checkAllButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.cancel_all_choice));
                    allChecked = true;
                    for (ProcessInfo info : processInfos) {
                        info.setChecked(true);
                    }
                    // Every loaded row changed, so the whole list is redrawn instead of single
                    // items.
                    adapter.notifyDataSetChanged();
                } else {
                    checkAllButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                    allChecked = false;
                    for (ProcessInfo info : processInfos) {
                        info.setChecked(false);
                    }
                    adapter.notifyDataSetChanged();
                }
                refreshConfirmText();
            }
        });
        // 触底刷新
        recyclerView.addOnScrollListener(new LoadMoreListener(recyclerView) {
            @Override
            public void onLoadMore2() {
                // hasNextPage comes from the last page reply; before any reply, or after a fresh
                // load resets it, this only shows the no-more-data toast.
                if (hasNextPage) {
                    loadContentList(false);
                } else {
                    ToastHelper.showToast("没有更多的数据了...");
                }
            }
        });
        // 点击确认编辑范围
        confirmButton.setOnClickListener(this::confirmRemove);
    }

    /**
     * 返回
     */
    private void goBack() {
        finish();
    }

    /**
     * 工序选择
     */
    private void showProcessPicker(View view) {
        // The options arrive asynchronously from the process-list request, so the popup cannot
        // open until that reply has been decoded.
        if (processOptions == null || processOptions.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_process_list_is_empty));
            return;
        }
        SubcontractProcessFilterPopup subcontractProcessFilterPopup = new SubcontractProcessFilterPopup(this, processOptions);
        subcontractProcessFilterPopup.setOnItemClickListener(() -> onPickerSelected(subcontractProcessFilterPopup));
        subcontractProcessFilterPopup.show();
    }
    /**
     * 工序选择 已选择回调
     * @param dialog 工序选择弹窗
     */
    private void onPickerSelected(SubcontractProcessFilterPopup dialog) {
        // Choosing in the popup restarts paging from page 1 with the new process filter.
        dialog.dismiss();
        loadContentList(true);
    }
    /**
     * 搜索条件 点击键盘搜索
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action triggers a reload; returning false for other actions
        // leaves them to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            loadContentList(true);
            return true;
        }
        return false;
    }

    /**
     * 点击‘确认移除’ 弹窗确认
     */
    private void confirmRemove(View view) {
        // The removal request is sent only after the user confirms in the dialog.
        new ConfirmDialog2(this, "您确定要删除所选数据吗？删除后数据将无法恢复，请谨慎操作！", new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                // In select-all mode the removal goes by the current keyword and process filter,
                // so rows not loaded yet are included. Otherwise only the ids of the checked
                // loaded rows are sent.
                if (allChecked) {
                    onUncheckAll();
                } else {
                    onCheckAll();
                }
            }
        }).show();
    }

    @Override
    protected void initDefaultValues() {
        // deptName comes straight from the intent extra, so a missing extra shows as the text
        // "null" before the slash.
        titleBarView.setLabel(deptName + "/" + "编辑范围");
        // 默认没有搜索内容
        searchTipGroup.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyTipView.setVisibility(View.VISIBLE);
        // The adapter shares processInfos, so later clear and addAll calls on the list show up
        // after notify calls without another setItems.
        adapter.setItems(processInfos);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);

        // Requests the process options and the first page one after the other; their replies are
        // handled independently in onDataSuccess.
        onError2();
        loadContentList(true);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * 获取列表
     * @param startLoad 是否刷新页面
     */
    private void loadContentList(boolean startLoad) {
        // A fresh load takes the keyword from the search box, resets paging and selection, and
        // empties the list and result count. A load-more call keeps all of these and only asks for
        // the next page.
        if (startLoad) {
            String keyWord = searchEdit.getText().toString().trim();
            this.keyWord = TextUtils.isEmpty(keyWord) ? "" : keyWord;
            pageNum = 0;
            hasNextPage = false;
            processInfos.clear();
            adapter.notifyDataSetChanged();

            searchTipGroup.setVisibility(View.GONE);
            searchResultCountView.setText("0");

            allChecked = false;
            checkAllButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
            refreshConfirmText();
        }
        // 筛选的工序编码
        List<String> stringList = new ArrayList<>();
        // Builds the process filter from the checked options. If the options have not loaded yet,
        // an empty list is sent.
        if (processOptions != null && processOptions.size() != 0) {
            for (ProcessInfo info : processOptions) {
                if (info.isChecked()) {
                    stringList.add(info.getProcessCode());
                }
            }
            // 工序不选时 为全部
            if (stringList.size() == 0) {
                for (ProcessInfo info : processOptions) {
                    stringList.add(info.getProcessCode());
                }
            }
        }

        showDefaultLoading();
        // For example, after a fresh load pageNum goes from 0 to 1; the next scroll load asks for
        // page 2. On failure or a bad reply the counter is stepped back.
        pageNum++;
        Map<String, Object> request = new HashMap<>(10);
        request.put("pageNum", pageNum);
        request.put("pageSize", pageSize);
        Map<String, Object> data = new HashMap<>(10);
        data.put("keyWord", keyWord);
        data.put("contId", contractId);
        data.put("endStump", "");
        data.put("engineeringCategoryCodeList", new ArrayList<>());
        data.put("engineeringList", new ArrayList<>());
        data.put("engineeringTypeCodeList", new ArrayList<>());
        data.put("isChange", "");
        data.put("processCodeList", stringList);
        data.put("startStump", "");
        data.put("operation", "view");
        data.put("deptId", deptId);
        request.put("data", data);
        sendRequest(URLManager.Get_Subcontract_Team_Range_List, request);
    }

    /**
     * 获取合同下所有的工序
     */
    private void onError2() {
        Map<String, Object> request = new HashMap<>(10);
        request.put("contId", contractId);
        sendRequest(URLManager.Get_Subcontract_Support_Process_List, request);
    }

    /**
     * 下方选择确定 针对选中的移除施工队
     */
    private void onCheckAll() {
        // Collects ids only from rows that are both loaded and checked.
        List<Long> proProcessIdList = new ArrayList<>();
        for (ProcessInfo info : processInfos) {
            if (info.isChecked()) {
                proProcessIdList.add(info.getId());
            }
        }
        // With no row checked, nothing is sent and the user is asked to choose at least one.
        if (proProcessIdList.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choose_at_least_one));
            return;
        }
        showDefaultLoading();
        Map<String, Object> request = new HashMap<>(10);
        request.put("deptId", deptId); // 施工队Id
        request.put("deptFunc", deptFunc); // 单位类型
        request.put("proProcessIdList", proProcessIdList); // 移除对象id集合

        sendRequest(URLManager.Del_Subcontract_Team_Content, request);
    }

    /**
     * 下方选择全选 针对移除全部
     */
    private void onUncheckAll() {
        // Only checked options are sent here; with none checked the list stays empty. The
        // loaded-list request instead falls back to every code when none is checked.
        List<String> stringList = new ArrayList<>();
        if (processOptions != null && processOptions.size() != 0) {
            for (ProcessInfo info : processOptions) {
                if (info.isChecked()) {
                    stringList.add(info.getProcessCode());
                }
            }
        }
        showDefaultLoading();
        Map<String, Object> request = new HashMap<>(10);
        // Reuses the keyword saved at the last fresh load, not the current text of the search box,
        // so the removal matches the filter of the list on screen.
        request.put("keyWord", keyWord);
        request.put("contId", contractId);
        request.put("endStump", "");
        request.put("engineeringCategoryCodeList", new ArrayList<>()); // 工程类别
        request.put("engineeringList", new ArrayList<>());
        request.put("engineeringTypeCodeList", new ArrayList<>());
        request.put("isChange", "");
        request.put("processCodeList", stringList);
        request.put("startStump", "");
        request.put("operation", "view");
        request.put("deptId", deptId); // 施工队id
        sendRequest(URLManager.One_Key_Del_Subcontract_Team_Content, request);
    }

    /**
     * 接口成功返回 接口地址分流
     */
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Replies are routed by the action of the request that produced them; each of the four
        // branches handles one endpoint.
        if (httpUtils.getAction() == URLManager.Get_Subcontract_Team_Range_List.action) {
            OnePage onePage = JsonFormat.decodeData(simpleResult.getData(), OnePage.class);
            if (onePage == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.search_range_list_format_error));
                // Steps back the increment made before the request, so the next load asks for the
                // same page again.
                pageNum--;
                return;
            }
            // Only the first page decides whether the list or the empty tip is visible; later
            // pages leave visibility as it is.
            if (pageNum == 1) {
                if (onePage.getRows() == null || onePage.getRows().size() == 0) {
                    searchTipGroup.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    emptyTipView.setVisibility(View.VISIBLE);
                } else {
                    searchTipGroup.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyTipView.setVisibility(View.GONE);
                }
            }
            // An empty later page shows the no-more-data toast and returns before hasNextPage or
            // total are updated.
            if (onePage.getRows() == null || onePage.getRows().size() == 0) {
                if (pageNum > 1) {
                    ToastHelper.showToast("没有更多的数据了...");
                }
                return;
            }
            // Converts the decoded rows into ProcessInfo objects before they are read as
            // ProcessInfo below.
            onePage.dealRows(ProcessInfo.class);

            // The list was already emptied by a fresh load; clearing again drops any rows added
            // since.
            if (pageNum == 1) {
                processInfos.clear();
            }
            // Insertion start for the adapter, e.g. 20 rows already shown plus a page of 15
            // notifies items 20 to 34.
            int begin = processInfos.size();

            // Keeps select-all consistent by checking newly arrived rows before they are added.
            if (allChecked) {
                for (ProcessInfo info : (List<ProcessInfo>) onePage.getRows()) {
                    info.setChecked(true);
                }
            }

            processInfos.addAll(onePage.getRows());
            hasNextPage = onePage.isHasNextPage();
            total = onePage.getTotal();
            // Notifies only the appended range, so rows already on screen keep their state.
            adapter.notifyItemRangeInserted(begin, onePage.getRows().size());
            searchResultCountView.setText("" + total);
        } else if (httpUtils.getAction() == URLManager.Get_Subcontract_Support_Process_List.action) {
            List<ProcessInfo> list = JsonFormat.decodeArrayData(simpleResult.getData(), ProcessInfo.class);
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_process_list_format));
                return;
            }
            // The decoded list replaces the options wholesale, so any checked flags from an
            // earlier list are dropped.
            processOptions = list;
        } else if (httpUtils.getAction() == URLManager.Del_Subcontract_Team_Content.action
                || httpUtils.getAction() == URLManager.One_Key_Del_Subcontract_Team_Content.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.edit_construction_team_scope_successfully));
            finish();
        } else if (httpUtils.getAction() == URLManager.Get_Process_Info.action) {
            // 获取某一工序详细内容
            ProcessInfo processInfo = JsonFormat.decodeData(simpleResult.getData(), ProcessInfo.class);
            if (processInfo == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            Map<String,Object> paramsMap = new HashMap<>(10);
            paramsMap.put("processId",processInfo.getProcessId());
            paramsMap.put("processName",processInfo.getProcessName());
            // Falls back to the request's tag when the detail reply carries no engineering name.
            if (TextUtils.isEmpty(processInfo.getEngineeringName())) {
                paramsMap.put("engineeringName",httpUtils.getTag());
            } else {
                paramsMap.put("engineeringName",processInfo.getEngineeringName());
            }
            paramsMap.put("dayPlanId",processInfo.getDayPlanId());
            ToolUtils.openActivityClearTop(this, ProcessStepViewActivity.class, paramsMap);
        }
    }

    /**
     * 接口失败返回 提示后端msg字段内容
     */
    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Only a failed list request steps pageNum back; other failures just show the server
        // message.
        if (httpUtils.getAction() == URLManager.Get_Subcontract_Team_Range_List.action) {
            pageNum--;
        }
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs after both success and failure, and hides the loading shown before list and removal
        // requests.
        dismissLoading();
    }

    /**
     * 刷新确认按钮数量
     */
    private void refreshConfirmText() {
        // Counts checked rows among the loaded ones only.
        int selected = 0;
        for (ProcessInfo info : processInfos) {
            if (info.isChecked()) {
                selected++;
            }
        }
        // For example, with total 57 and 20 rows loaded, select-all shows 57, while 3 checked rows
        // without select-all show 3.
        if (allChecked) {
            confirmButton.setText("确定移除（" + total + "）");
        } else {
            confirmButton.setText("确定移除（" + selected + "）");
        }
    }

    @Override
    public void handleNetworkChange(int type, boolean connected) {}


}
