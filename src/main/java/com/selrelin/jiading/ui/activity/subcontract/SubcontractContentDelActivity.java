/*
 * Lists a contract's subcontract content items page by page and deletes them. Deletion goes either
 * by the IDs of ticked loaded rows or, while select-all is on, by the current search query on the
 * server. initDefaultValues starts two requests, one for the selectable process options and one
 * for the first content page, and onDataSuccess dispatches each reply by its action. The keyword
 * and the process options ticked in the filter popup shape both the list query and the query-based
 * delete. pageNum, hasNextPage, total and allChecked are shared state that each reset, page load
 * and tick updates, and a successful delete reloads the list from page one.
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
 * 包工工序删除界面
 **/
public class SubcontractContentDelActivity extends BaseActivity {

    private TitleBarView titleBar;
    private AppCompatEditText searchEdit;
    private AppCompatTextView filterButton;

    private Group searchTipGroup;
    private AppCompatTextView searchResultStartLabel;
    private AppCompatTextView searchResultCountText;
    private AppCompatTextView searchResultEndLabel;
    private AppCompatTextView checkAllButton;
    private RecyclerView listView;

    private AppCompatTextView tipText;

    private AppCompatButton deleteButton;

    private int contractId;
    private ProcessSelectAdapter adapter;

    /**
     * Process options from the support-list reply. It stays an empty list until that reply
     * arrives, and the checked flags of its entries choose the process filter for queries.
     */
    private List<ProcessInfo> processOptions;

    /**
     * Rows loaded so far. The same list is handed to the adapter through setItems, so it is
     * cleared and appended in place rather than replaced.
     */
    private List<ProcessInfo> contentList;
    private int pageSize = 20;
    /**
     * Number of the last page requested. It is incremented just before each list request and
     * stepped back on a failed or unreadable reply, so the next load asks for the same page again.
     */
    private int pageNum = 0;
    private boolean hasNextPage = false;
    /**
     * Row count the server reports for the whole query, not just the loaded pages. It is shown in
     * the result count and, while allChecked is on, on the delete button.
     */
    private int total = 0;

    private String keyWord;
    /**
     * True while select-all is on. Newly loaded pages then arrive ticked, and confirming deletes
     * by query instead of by ID.
     */
    private boolean allChecked;

    @Override
    public void initData(Bundle savedInstanceState) {
        processOptions = new ArrayList<>();
        contentList = new ArrayList<>();

        // A missing extra yields 0, which finishes the activity.
        contractId = getIntent().getIntExtra("contractId", 0);
        if (contractId == 0) {
            finish();
        }
        adapter = new ProcessSelectAdapter(this);
        keyWord = "";
        allChecked = false;
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        searchEdit = findViewById(R.id.et_key);
        filterButton = findViewById(R.id.btn_filter);
        searchTipGroup = findViewById(R.id.group_search_tip);
        searchResultStartLabel = findViewById(R.id.lb_search_result_start);
        searchResultCountText = findViewById(R.id.tv_search_result_cnt);
        searchResultEndLabel = findViewById(R.id.lb_search_result_end);
        checkAllButton = findViewById(R.id.btn_check_all);
        listView = findViewById(R.id.rv_list);
        tipText = findViewById(R.id.tv_tip);
        deleteButton = findViewById(R.id.btn_confirm);

    }

    @Override
    public void initEvent() {
        // 标题返回
        titleBar.setOnReturnClickListener(this::closeActivity);
        // 工序选择
        filterButton.setOnClickListener(this::showProcessFilterDialog);
        // 搜索框
        searchEdit.setOnEditorActionListener(this::onSearchEditorAction);
        adapter.setOnItemCheckedListener(new ProcessSelectAdapter.ProcessSelectListener() {
            @Override
            public void onProcessChecked(int position, boolean checked) {
                // Unticking any row ends select-all. The button reverts to its select label, and
                // the next delete uses only the ticked IDs of loaded rows.
                if (allChecked && !checked) {
                    allChecked = false;
                    checkAllButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                }
                // The position indexes contentList directly, because the adapter was given this
                // same list in initDefaultValues.
                contentList.get(position).setChecked(checked);
                updateDeleteButtonText();
            }

            @Override
            public void onProcessClick(int position) {
                ProcessInfo processInfo = contentList.get(position);
                Map<String, Object> params = new HashMap<>(10);
                params.put("processCode", processInfo.getProcessCode());
                params.put("engineeringCode", processInfo.getEngineeringCode());
                // The engineering name is sent as the request's extra value and comes back through
                // http.getTag(). It is used when the process-info reply has no engineering name of
                // its own.
                sendRequestWithWhatExtra(URLManager.Get_Process_Info.action, URLManager.Get_Process_Info, params, processInfo.getEngineeringName());
            }
        });
        // 全选
        checkAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's current text holds the toggle state: if it shows the select-all
                // label, this click turns select-all on, otherwise off.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.all_choice).equals(checkAllButton.getText().toString())) {
                    checkAllButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.cancel_all_choice));
                    allChecked = true;
                    for (ProcessInfo processInfo : contentList) {
                        processInfo.setChecked(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    checkAllButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                    allChecked = false;
                    for (ProcessInfo processInfo : contentList) {
                        processInfo.setChecked(false);
                    }
                    adapter.notifyDataSetChanged();
                }
                updateDeleteButtonText();
            }
        });
        listView.addOnScrollListener(new LoadMoreListener(listView) {
            @Override
            public void onLoadMore2() {
                // 滑动到底部，加载下一页
                if(hasNextPage){
                    // Pages load only while the last reply reported another page.
                    loadContentList(false);
                }else {
                    ToastHelper.showToast("没有更多的数据了...");
                }
            }
        });

        // 确认删除
        deleteButton.setOnClickListener(this::confirmDelete);

    }

    /**
     * 关闭界面
     **/
    private void closeActivity() {
        finish();
    }

    /**
     * 显示工序选择弹窗
     **/
    private void showProcessFilterDialog(View v) {
        // Options arrive asynchronously, so before the support-list reply, or if that reply was
        // empty, there is nothing to filter by.
        if (processOptions == null || processOptions.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_process_list_is_empty));
            return;
        }
        SubcontractProcessFilterPopup dialog = new SubcontractProcessFilterPopup(this, processOptions);
        // Picking in the popup reruns the query from page one using the updated ticked options.
        dialog.setOnItemClickListener(() -> onProcessPicked(dialog));
        dialog.show();
    }

    /**
     * 工序选择完成
     **/
    private void onProcessPicked(SubcontractProcessFilterPopup dialog) {
        dialog.dismiss();
        loadContentList(true);
    }

    /**
     * 搜索框完成输入法
     **/
    private boolean onSearchEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard's search action runs a query. Returning false for other actions leaves
        // them to default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            loadContentList(true);
            return true;
        }
        return false;
    }


    /**
     * 确认删除
     **/
    private void confirmDelete(View v) {
        ConfirmDialog2 dialog = new ConfirmDialog2(this,"您确定要删除所选数据吗？删除后数据将无法恢复，请谨慎操作！", new ConfirmDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                // With select-all on, the delete covers every row matching the current query on
                // the server, including pages not yet loaded. Otherwise only ticked loaded rows
                // are deleted by ID.
                if (allChecked) {
                    onUncheckAll();
                } else {
                    onCheckAll();
                }
            }
        });
        dialog.show();

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcontract_content_del;
    }

    @Override
    protected void initDefaultValues() {
        // Until a first page with rows arrives, only the empty-state tip is visible.
        searchTipGroup.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);

        adapter.setItems(contentList);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setItemAnimator(new DefaultItemAnimator());
        //设置Item增加、移除动画
        listView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        listView.setAdapter(adapter);

        // Both requests start together, so the first content query usually runs before the options
        // arrive and sends an empty processCodeList.
        loadSupportProcessList();
        loadContentList(true);
    }


    @Override
    public void handleBackPress() {
        finish();
    }


    /**
     * keyword      输入框内容
     * pageNum      页码，默认1
     * pageSize     每页显示数量，默认20
     * queryParam
     * contId       合同id
     * <p>
     * processCodeList  工序
     **/
    private void loadContentList(boolean isReset) {
        // A reset re-reads the keyword, restarts at page one and clears the list and the
        // selection. Paging calls skip this and keep the keyword from the last reset, so text
        // typed since then is ignored until the next search.
        if(isReset){
            String keyStr = searchEdit.getText().toString().trim();
            keyWord = TextUtils.isEmpty(keyStr) ? "" : keyStr;
            pageNum = 0;
            hasNextPage = false;
            contentList.clear();
            adapter.notifyDataSetChanged();
            //数据更新后隐藏选择框
            searchTipGroup.setVisibility(View.GONE);
            searchResultCountText.setText("0");

            allChecked = false;
            checkAllButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
            updateDeleteButtonText();
        }
        // Ticked options narrow the query; with none ticked, every option code is sent. Example:
        // with options A, B and C and only B ticked, [B] is sent; with none ticked, [A, B, C] is
        // sent; with no options loaded, the list stays empty.
        List<String> processCodes = new ArrayList<>();
        if (processOptions != null && processOptions.size() != 0) {
            for (ProcessInfo option : processOptions) {
                if (option.isChecked()) {
                    processCodes.add(option.getProcessCode());
                }
            }
            if (processCodes.size() == 0) {
                for (ProcessInfo option : processOptions) {
                    processCodes.add(option.getProcessCode());
                }
            }
        }

        showDefaultLoading();
        // Example: a reset sets pageNum to 0, so this request asks for page 1, and each later
        // load-more asks for 2, 3 and so on.
        pageNum++;
        Map<String, Object> params = new HashMap<>(10);
        params.put("pageNum", pageNum);
        params.put("pageSize", pageSize);

        // The query is nested under data beside the paging values; the stump, category,
        // engineering and type fields and isChange are sent empty.
        Map<String, Object> queryParam = new HashMap<>(10);
        queryParam.put("keyWord", keyWord);
        queryParam.put("contId", contractId);
        queryParam.put("endStump", "");
        queryParam.put("engineeringCategoryCodeList", new ArrayList<>());
        queryParam.put("engineeringList", new ArrayList<>());
        queryParam.put("engineeringTypeCodeList", new ArrayList<>());
        queryParam.put("isChange", "");
        queryParam.put("processCodeList", processCodes);
        queryParam.put("startStump", "");

        params.put("data", queryParam);

        sendRequest(URLManager.Get_Subcontract_Content_List, params);
    }

    /**
     * 可操作工序列表
     **/
    private void loadSupportProcessList() {
        Map<String, Object> params = new HashMap<>(10);
        params.put("contId", contractId);
        sendRequest(URLManager.Get_Subcontract_Support_Process_List, params);

    }

    /**
     * 删除所选
     **/
    private void onCheckAll() {
        // Collects the IDs of ticked rows among those loaded. With none ticked, it stops with a
        // toast and sends nothing.
        List<Long> selectedIds = new ArrayList<>();
        for (ProcessInfo processInfo : contentList) {
            if (processInfo.isChecked()) {
                selectedIds.add(processInfo.getId());
            }
        }
        if (selectedIds.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choose_at_least_one));
            return;
        }

        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        params.put("proProcessIdList", selectedIds);
        sendRequest(URLManager.Del_Subcontract_Content_Batch, params);
    }

    /**
     * 删除所有
     **/
    private void onUncheckAll() {
        // Builds the same query as the list request from the last-reset keyword. It takes only
        // ticked option codes, without falling back to all codes, and sends the query as the
        // top-level body with no paging values.
        List<String> processCodes = new ArrayList<>();
        if (processOptions != null && processOptions.size() != 0) {
            for (ProcessInfo option : processOptions) {
                if (option.isChecked()) {
                    processCodes.add(option.getProcessCode());
                }
            }
        }

        showDefaultLoading();

        Map<String, Object> queryParam = new HashMap<>(10);
        queryParam.put("keyWord", keyWord);
        queryParam.put("contId", contractId);
        queryParam.put("endStump", "");
        queryParam.put("engineeringCategoryCodeList", new ArrayList<>());
        queryParam.put("engineeringList", new ArrayList<>());
        queryParam.put("engineeringTypeCodeList", new ArrayList<>());
        queryParam.put("isChange", "");
        queryParam.put("processCodeList", processCodes);
        queryParam.put("startStump", "");

        sendRequest(URLManager.One_Key_Del_Subcontract_Content, queryParam);


    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        if (http.getAction() == URLManager.Get_Subcontract_Content_List.action) {
            // 【包工管理】 合同内容列表
            // success
            OnePage contentPage = JsonFormat.decodeData(result.getData(), OnePage.class);
            if (contentPage == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_searching_contract_item_list_format));
                // Rolls the page number back so a later load retries the same page.
                pageNum--;
                return;
            }
            // Only the first page decides whether the list or the empty tip is shown.
            if (pageNum == 1) {
                //有数据时显示选择框
                if (contentPage.getRows() == null || contentPage.getRows().size() == 0) {
                    searchTipGroup.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    tipText.setVisibility(View.VISIBLE);
                } else {
                    searchTipGroup.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    tipText.setVisibility(View.GONE);
                }
            }
            // An empty later page only shows a toast; hasNextPage and total keep their previous
            // values.
            if (contentPage.getRows() == null || contentPage.getRows().size() == 0) {
                if (pageNum > 1) {
                    ToastHelper.showToast("没有更多的数据了...");
                }
                return;
            }
            // Called before the rows are read as ProcessInfo in the cast and addAll below.
            contentPage.dealRows(ProcessInfo.class);
            if (pageNum == 1) {
                contentList.clear();
            }
            // Start index for the range insert. Example: 20 loaded rows plus a page of 15 notifies
            // positions 20 to 34.
            int start = contentList.size();

            // While select-all is on, incoming rows are ticked so the list matches the query-based
            // delete.
            if (allChecked) {
                for (ProcessInfo contentItem : (List<ProcessInfo>) contentPage.getRows()) {
                    contentItem.setChecked(true);
                }
            }

            contentList.addAll(contentPage.getRows());

            hasNextPage = contentPage.isHasNextPage();
            total = contentPage.getTotal();
            adapter.notifyItemRangeInserted(start, contentPage.getRows().size());

            searchResultCountText.setText(total+"");


        } else if (http.getAction() == URLManager.Get_Subcontract_Support_Process_List.action) {
            // success
            List<ProcessInfo> processOptions = JsonFormat.decodeArrayData(result.getData(), ProcessInfo.class);
            if (processOptions == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_process_list_format));
                return;
            }
            this.processOptions = processOptions;

        } else if (http.getAction() == URLManager.Del_Subcontract_Content_Batch.action
                || http.getAction() == URLManager.One_Key_Del_Subcontract_Content.action) {
            // success
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.item_content_item_deleted_successfully));
            // Either delete path reloads from page one, which also clears select-all and the
            // delete count.
            loadContentList(true);
        } else if (http.getAction() == URLManager.Get_Process_Info.action) {
            // success
            ProcessInfo processInfo = JsonFormat.decodeData(result.getData(), ProcessInfo.class);
            if (processInfo == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }

            Map<String, Object> params = new HashMap<>(10);
            params.put("processId", processInfo.getProcessId());
            params.put("processName", processInfo.getProcessName());
            if (TextUtils.isEmpty(processInfo.getEngineeringName())) {
                params.put("engineeringName", http.getTag());
            } else {
                params.put("engineeringName", processInfo.getEngineeringName());
            }
            params.put("dayPlanId", processInfo.getDayPlanId());
            ToolUtils.openActivityClearTop(this, ProcessStepViewActivity.class, params);
        }

    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        // Only list failures roll back pageNum; other failures just show the server message.
        if (http.getAction() == URLManager.Get_Subcontract_Content_List.action) {
            pageNum--;
        }
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Hides the loading indicator after each request, whether it succeeded or failed.
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {

    }

    /**
     * Counts ticked loaded rows, but under select-all the button shows the server total instead.
     * Example: with total 45 and 20 rows loaded and all ticked, it reads 45, matching the
     * query-based delete.
     */
    private void updateDeleteButtonText() {
        int cnt = 0;
        for (ProcessInfo processInfo : contentList) {
            if (processInfo.isChecked()) {
                cnt++;
            }
        }
        if(allChecked){
            deleteButton.setText("删除合同项（" + total + "）");
        }else {
            deleteButton.setText("删除合同项（" + cnt + "）");
        }

    }
}
