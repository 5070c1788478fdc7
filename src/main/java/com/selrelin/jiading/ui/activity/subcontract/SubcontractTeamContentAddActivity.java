/*
 * Lets the user pick process ranges of a contract and add them to a construction team's scope,
 * identified by the contractId, deptId and deptFunc extras. On start it requests the contract's
 * supported process list, which supplies the filter popup's options, and the first page of ranges.
 * A search or a confirmed filter reloads from page one, and scrolling to the end appends later
 * pages to the shared processList. Every response arrives in onDataSuccess and is dispatched by
 * request action. Confirming either submits the ids of checked rows or, while select-all is on,
 * sends the keyword and process filter to the one-key add request instead of ids.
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
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.SubcontractProcessFilterPopup;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SubcontractTeamContentAddActivity extends BaseActivity {
    private TitleBarView titleBar;
    private AppCompatEditText keyEdit;
    private AppCompatTextView filterButton;
    private Group searchTipGroup;
    private AppCompatTextView searchResultStartLabel;
    private AppCompatTextView searchResultCountView;
    private AppCompatTextView searchResultEndLabel;
    private AppCompatTextView checkAllButton;
    private RecyclerView listView;
    private AppCompatTextView tipView;
    private AppCompatButton confirmButton;

    private ProcessSelectAdapter adapter;
    /**
     * Rows requested per page, sent as pageSize with every range list request.
     */
    private int pageSize = 20;
    /**
     * Number of the last page requested, 0 before any load. loadRangeList increments it before
     * sending, and a failed or undecodable response steps it back so the next load asks for the
     * same page again.
     */
    private int pageNum = 0;
    /**
     * Copied from the last page received; load-more only requests another page while it is true.
     */
    private boolean hasNextPage = false;
    /**
     * Rows loaded so far, in page order; the positions passed to the adapter callbacks index into
     * this list.
     */
    private List<ProcessInfo> processList;
    /**
     * Process types returned by the support-process request; the checked flags on these items form
     * the process filter.
     */
    private List<ProcessInfo> supportProcessList;
    private int contractId;
    private int deptId = 0;
    private int deptFunc = 0;
    private String deptName = "";
    private String keyword;
    /**
     * True while select-all is on: new pages arrive checked, the confirm label shows total, and
     * confirm sends the filter rather than ids.
     */
    private boolean allChecked;
    /**
     * Server-side row count for the current search across all pages, not just the loaded ones.
     */
    private int total = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new ProcessSelectAdapter(this);
        supportProcessList = new ArrayList<>();
        processList = new ArrayList<>();
        contractId = getIntent().getIntExtra("contractId", 0);
        deptId = getIntent().getIntExtra("deptId", 0);
        deptFunc = getIntent().getIntExtra("deptFunc", 0);
        deptName = getIntent().getStringExtra("deptName");
        // All three ids are required; getIntExtra returns 0 for an absent extra, so a missing one
        // closes the activity.
        if (contractId == 0 || deptId == 0 || deptFunc == 0)
            finish();
        keyword = "";
        allChecked = false;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subcontract_team_content_add;
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        keyEdit = findViewById(R.id.et_key);
        filterButton = findViewById(R.id.btn_filter);
        searchTipGroup = findViewById(R.id.group_search_tip);
        searchResultStartLabel = findViewById(R.id.lb_search_result_start);
        searchResultCountView = findViewById(R.id.tv_search_result_cnt);
        searchResultEndLabel = findViewById(R.id.lb_search_result_end);
        checkAllButton = findViewById(R.id.btn_check_all);
        listView = findViewById(R.id.rv_list);
        tipView = findViewById(R.id.tv_tip);
        confirmButton = findViewById(R.id.btn_confirm);
    }

    @Override
    public void initEvent() {
        // A tap on the title text calls onUncheckAll, which sends a one-key add with no keyword or
        // process filter.
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {
            }

            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {
                onUncheckAll();
            }
        });
        filterButton.setOnClickListener(this::onFilterClick);
        keyEdit.setOnEditorActionListener(this::onEditorAction);
        adapter.setOnItemCheckedListener(new ProcessSelectAdapter.ProcessSelectListener() {
            @Override
            public void onProcessChecked(int position, boolean checked) {
                // Unchecking any row ends select-all, so the button goes back to the all_choice
                // label and confirm goes back to submitting ids.
                if (allChecked && !checked) {
                    allChecked = false;
                    checkAllButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                }
                processList.get(position).setChecked(checked);
                updateConfirmButton();
            }

            @Override
            public void onProcessClick(int position) {
                // The engineering name is passed with the request; onDataSuccess uses
                // http.getTag() when the reply's engineering name is empty.
                ProcessInfo processInfo = processList.get(position);
                Map<String, Object> formMap = new HashMap<>(10);
                formMap.put("processCode", processInfo.getProcessCode());
                formMap.put("engineeringCode", processInfo.getEngineeringCode());
                sendRequestWithWhatExtra(URLManager.Get_Process_Info.action, URLManager.Get_Process_Info, formMap, processInfo.getEngineeringName());
            }
        });
        checkAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String tip = ToolUtils.getStringRes(getBaseContext(), R.string.all_choice);
                // The button's own text holds the toggle state: while it reads all_choice
                // select-all is off, so this tap turns it on and checks every loaded row.
                if (tip.equals(checkAllButton.getText().toString())) {
                    checkAllButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.cancel_all_choice));

                    allChecked = true;
                    for (ProcessInfo handOver : processList) {
                        handOver.setChecked(true);
                    }
                    adapter.notifyDataSetChanged();
                } else {
                    checkAllButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));

                    allChecked = false;
                    for (ProcessInfo item : processList) {
                        item.setChecked(false);
                    }
                    adapter.notifyDataSetChanged();
                }
                // With allChecked set the label shows the server total rather than the loaded
                // checked count.
                updateConfirmButton();
            }
        });
        listView.addOnScrollListener(new LoadMoreListener(listView) {
            @Override
            public void onLoadMore2() {
                // Requests only the next page, keeping the current rows, keyword and filter.
                if (hasNextPage) {
                    loadRangeList(false);
                } else {
                    ToastHelper.showToast("没有更多的数据了...");
                }
            }
        });
        confirmButton.setOnClickListener(this::onConfirmClick);
    }

    private void onFilterClick(View v) {
        // supportProcessList is filled by the request made in initDefaultValues; until that
        // succeeds, or when it returned no items, there is nothing to filter by.
        if (supportProcessList == null || supportProcessList.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_process_list_is_empty));
            return;
        }
        SubcontractProcessFilterPopup popup = new SubcontractProcessFilterPopup(this, supportProcessList);
        // Confirming the popup reloads from page one so the new set of checked process types takes
        // effect.
        popup.setOnItemClickListener(() -> onProcessPickerConfirmed(popup));
        popup.show();
    }

    private void onProcessPickerConfirmed(SubcontractProcessFilterPopup popup) {
        popup.dismiss();
        loadRangeList(true);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search key starts a new search; returning false leaves other editor actions to
        // default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            loadRangeList(true);
            return true;
        }
        return false;
    }

    private void onConfirmClick(View v) {
        // Select-all sends the keyword and process filter so rows on pages not yet loaded are
        // included; otherwise onCheckAll submits only the ids of checked loaded rows.
        if (allChecked) {
            //过滤
            addFilteredTeamContent();
        } else {
            //部分选择
            onCheckAll();
        }
    }

    @Override
    protected void initDefaultValues() {
        // deptName is null when the extra is absent.
        titleBar.setLabel(deptName);
        // Starts in the empty state; the response for page one decides whether the list is shown.
        searchTipGroup.setVisibility(View.GONE);
        listView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
        adapter.setItems(processList);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setItemAnimator(new DefaultItemAnimator());
        listView.addItemDecoration(new DividerItemDecoration(this, 0
                , ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        listView.setAdapter(adapter);
        // loadRangeList reads supportProcessList while building its request; if that is still the
        // empty list from initData, processCodeList is sent empty.
        onError2();
        loadRangeList(true);
    }

    private void loadRangeList(boolean first) {
        // A fresh search snapshots the keyword, resets paging, rows and select-all; later pages
        // reuse this keyword even if the text box is edited afterwards.
        if (first) {
            String key = keyEdit.getText().toString().trim();
            keyword = TextUtils.isEmpty(key) ? "" : key;
            pageNum = 0;
            hasNextPage = false;
            processList.clear();
            adapter.notifyDataSetChanged();
            searchTipGroup.setVisibility(View.GONE);
            searchResultCountView.setText("0");

            allChecked = false;
            checkAllButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
            updateConfirmButton();
        }
        //获取processCodeList
        List<String> processCodeList = new ArrayList<>();
        // Process filter: codes of checked support processes, or every code when none is checked;
        // empty when the support list is empty. With A, B, C and only B checked it sends [B]; with
        // none checked it sends [A, B, C].
        if (supportProcessList != null && supportProcessList.size() != 0) {
            for (ProcessInfo item : supportProcessList) {
                if (item.isChecked()) {
                    processCodeList.add(item.getProcessCode());
                }
            }
            if (processCodeList.size() == 0) {
                for (ProcessInfo item : supportProcessList) {
                    processCodeList.add(item.getProcessCode());
                }
            }
        }

        //请求区间编号列表
        showDefaultLoading();
        // The first load goes out as page 1, which onDataSuccess uses to tell a first page from a
        // later one.
        pageNum++;
        Map<String, Object> formMap = new HashMap<>(10);
        formMap.put("pageNum", pageNum);
        formMap.put("pageSize", pageSize);
        Map<String, Object> dataMap = new HashMap<>(10);
        dataMap.put("keyWord", keyword);
        dataMap.put("contId", contractId);
        // Stump fields, engineering lists and isChange go out blank, so only keyword, contract and
        // process codes narrow the search; the paging values sit in formMap while the search
        // fields are nested under data.
        dataMap.put("endStump", "");
        List<String> arr = new ArrayList<>();
        dataMap.put("engineeringCategoryCodeList", arr);
        dataMap.put("engineeringList", new ArrayList<>());
        dataMap.put("engineeringTypeCodeList", new ArrayList<>());
        dataMap.put("isChange", "");
        dataMap.put("processCodeList", processCodeList);
        dataMap.put("startStump", "");
        dataMap.put("operation", "add");
        formMap.put("data", dataMap);
        sendRequest(URLManager.Get_Subcontract_Team_Range_List, formMap);
    }

    /**
     * Requests the contract's supported process types; a decoded reply replaces
     * supportProcessList.
     */
    private void onError2() {
        Map<String, Object> formMap = new HashMap<>(10);
        formMap.put("contId", contractId);
        sendRequest(URLManager.Get_Subcontract_Support_Process_List, formMap);
    }

    /**
     * Submits the ids of checked loaded rows with the team's deptId and deptFunc; with none
     * checked it only shows a toast and sends nothing.
     */
    private void onCheckAll() {
        List<Long> proProcessIdList = new ArrayList<>();
        for (ProcessInfo item : processList) {
            if (item.isChecked()) {
                proProcessIdList.add(item.getId());
            }
        }
        if (proProcessIdList.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choose_at_least_one));
            return;
        }
        showDefaultLoading();
        Map<String, Object> formMap = new HashMap<>(10);
        formMap.put("deptId", deptId);
        formMap.put("deptFunc", deptFunc);
        formMap.put("proProcessIdList", proProcessIdList);
        sendRequest(URLManager.Add_Subcontract_Team_Content, formMap);
    }

    /**
     * Sends the one-key add with the same search fields as the range list, flat rather than
     * nested, but with an empty keyword and processCodeList; it ignores what is loaded or checked.
     */
    private void onUncheckAll() {
        List<String> processCodeList = new ArrayList<>();
        showDefaultLoading();
        Map<String, Object> formMap = new HashMap<>(10);
        formMap.put("keyWord", "");
        formMap.put("contId", contractId);
        formMap.put("endStump", "");
        List<String> arr = new ArrayList<>();
        formMap.put("engineeringCategoryCodeList", arr);
        formMap.put("engineeringList", new ArrayList<>());
        formMap.put("engineeringTypeCodeList", new ArrayList<>());
        formMap.put("isChange", "");
        formMap.put("processCodeList", processCodeList);
        formMap.put("startStump", "");
        formMap.put("operation", "add");
        formMap.put("deptId", deptId);
        formMap.put("deptFunc", deptFunc);
        sendRequest(URLManager.One_Key_Add_Subcontract_Team_Content, formMap);
    }

    /**
     * Same one-key add request, using the keyword snapshotted by the last fresh load and the
     * checked support process codes. Unlike loadRangeList there is no fallback, so with none
     * checked processCodeList goes out empty.
     */
    private void addFilteredTeamContent() {
        List<String> processCodeList = new ArrayList<>();
        if (supportProcessList != null && supportProcessList.size() != 0) {
            for (ProcessInfo item : supportProcessList) {
                if (item.isChecked()) {
                    processCodeList.add(item.getProcessCode());
                }
            }
        }
        showDefaultLoading();
        Map<String, Object> formMap = new HashMap<>(10);
        formMap.put("keyWord", keyword);
        formMap.put("contId", contractId);
        formMap.put("endStump", "");
        List<String> arr = new ArrayList<>();
        formMap.put("engineeringCategoryCodeList", arr);
        formMap.put("engineeringList", new ArrayList<>());
        formMap.put("engineeringTypeCodeList", new ArrayList<>());
        formMap.put("isChange", "");
        formMap.put("processCodeList", processCodeList);
        formMap.put("startStump", "");
        formMap.put("operation", "add");
        formMap.put("deptId", deptId);
        formMap.put("deptFunc", deptFunc);
        sendRequest(URLManager.One_Key_Add_Subcontract_Team_Content, formMap);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult data) {
        if (http.getAction() == URLManager.Get_Subcontract_Team_Range_List.action) {
            // 加载区间清单
            OnePage onePage = JsonFormat.decodeData(data.getData(), OnePage.class);
            // An undecodable page is handled like a failed one: pageNum is stepped back so the
            // next load requests that page again.
            if (onePage == null) {
                pageNum--;
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.search_range_list_format_error));
                return;
            }
            // Only page one sets the empty state; later pages never hide or show the list.
            if (pageNum == 1) {
                if (onePage.getRows() == null || onePage.getRows().size() == 0) {
                    searchTipGroup.setVisibility(View.GONE);
                    listView.setVisibility(View.GONE);
                    tipView.setVisibility(View.VISIBLE);
                } else {
                    searchTipGroup.setVisibility(View.VISIBLE);
                    listView.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.GONE);
                }
            }
            // An empty page leaves the rows as they are; on a later page the user is told there is
            // no more data.
            if (onePage.getRows() == null || onePage.getRows().size() == 0) {
                if (pageNum > 1) {
                    ToastHelper.showToast("没有更多的数据了...");
                }
                return;
            }
            // From here the rows are treated as ProcessInfo, as the cast below relies on.
            onePage.dealRows(ProcessInfo.class);
            if (pageNum == 1) {
                // A first page replaces whatever rows are already in the list.
                processList.clear();
            }
            // Insert position for the notify call: with 20 rows loaded and 20 new ones, positions
            // 20 to 39 are inserted.
            int oldSize = processList.size();
            // During select-all, new rows arrive checked so they match the button and the total
            // shown on confirm.
            if (allChecked) {
                for (ProcessInfo processInfo : (List<ProcessInfo>) onePage.getRows()) {
                    processInfo.setChecked(true);
                }
            }
            processList.addAll(onePage.getRows());
            hasNextPage = onePage.isHasNextPage();
            total = onePage.getTotal();
            adapter.notifyItemRangeInserted(oldSize, onePage.getRows().size());

            searchResultCountView.setText(total + "");
        } else if (http.getAction() == URLManager.Get_Subcontract_Support_Process_List.action) {
            // 加载大工序类型列表
            List<ProcessInfo> dataList = JsonFormat.decodeArrayData(data.getData(), ProcessInfo.class);
            // On a decode failure the previous supportProcessList is kept.
            if (dataList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_process_list_format));
                return;
            }
            // The popup is built from this field each time, so the next filter tap uses the new
            // list.
            supportProcessList = dataList;
        } else if (http.getAction() == URLManager.Add_Subcontract_Team_Content.action
                || http.getAction() == URLManager.One_Key_Add_Subcontract_Team_Content.action) {
            // 过滤添加 或者 一键添加
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.added_construction_team_scope_successfully));
            // Either add request closes the activity once it succeeds.
            finish();
        } else if (http.getAction() == URLManager.Get_Process_Info.action) {
            ProcessInfo processInfo = JsonFormat.decodeData(data.getData(), ProcessInfo.class);
            // Without a decoded process there is nothing to open.
            if (processInfo == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }

            Map<String, Object> extras = new HashMap<>(10);
            extras.put("processId", processInfo.getProcessId());
            extras.put("processName", processInfo.getProcessName());
            // An empty engineering name in the reply is replaced by the tag carried with the
            // request.
            if (TextUtils.isEmpty(processInfo.getEngineeringName())) {
                extras.put("engineeringName", http.getTag());
            } else {
                extras.put("engineeringName", processInfo.getEngineeringName());
            }
            extras.put("dayPlanId", processInfo.getDayPlanId());
            // Opens the step view with these four values as extras.
            ToolUtils.openActivityClearTop(this, ProcessStepViewActivity.class, extras);
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult data) {
        if (http.getAction() == URLManager.Get_Subcontract_Team_Range_List.action) {
            // The range list page failed, so the counter is stepped back and the same page is
            // requested on the next load.
            pageNum--;
        }
        ToastHelper.showToast(data.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Runs after every request, successful or not, so each showDefaultLoading is matched here.
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int netType, boolean connect) {

    }

    /**
     * Shows the checked count on the confirm button. With 3 of 20 loaded rows checked it reads 3;
     * with select-all on and a total of 57 it reads 57, even though only 20 rows are loaded.
     */
    private void updateConfirmButton() {
        int count = 0;
        for (ProcessInfo item : processList) {
            if (item.isChecked()) {
                count++;
            }
        }
        if(allChecked){
            confirmButton.setText("确定分配（"+total+"）");
        }else{
            confirmButton.setText("确定分配（"+count+"）");
        }

    }
}
