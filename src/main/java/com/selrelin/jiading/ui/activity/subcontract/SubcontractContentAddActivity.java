/*
 * Lets the user search the work items of one contract, page through the results, tick some or all
 * of them and add them to the contract. initDefaultValues fetches the process list used for
 * filtering and starts the first search. Every server reply comes back through onDataSuccess or
 * onDataFailure, which branch on the request's action. The search state (keyWord, pageNum,
 * hasNextPage, totalCount, allChecked) is shared between the search, load-more, check-all and
 * confirm paths. Adding is a two-step chain: adding selected items or every match to a temporary
 * zone, and on success submitting that zone, after which the screen closes.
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
import com.selrelin.jiading.widget.dialog.LoadingDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.SubcontractProcessFilterPopup;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分包工程量填报  添加合同项  搜索界面
 *
 */
public class SubcontractContentAddActivity extends BaseActivity {
    private TitleBarView titleBar;
    
    private AppCompatEditText searchInput;
    
    private AppCompatTextView filterButton;
    
    private Group searchTipGroup;
    private AppCompatTextView searchStartLabel;
    private AppCompatTextView searchCountText;
    private AppCompatTextView searchEndLabel;
    private AppCompatTextView checkAllButton;
    private RecyclerView recyclerView;
    private AppCompatTextView emptyTipText;
    private AppCompatButton confirmButton;
    
    private ProcessSelectAdapter adapter;
    
    /**
     * Rows shown in the list. This is the list handed to adapter.setItems, and it is only cleared,
     * appended to or edited in place, never reassigned, so the adapter notify calls after each
     * change match what is drawn.
     */
    private List<ProcessInfo> searchResults;
    
    /**
     * Processes offered by the filter popup; requestSearch and addAllItems read the checked flag
     * of each entry to build processCodeList.
     */
    private List<ProcessInfo> processList;
    /**
     * Shown only while the process list loads; onRequestFinished dismisses it together with the
     * default loading indicator.
     */
    private LoadingDialog loadingDialog12;
    private int contractId;
    private int pageSize = 20;
    /**
     * One-based number of the last requested page, 0 before any search. requestSearch increments
     * it before sending, and a failed or unreadable search reply decrements it. For example, if
     * page 3 fails it drops back to 2, so the next load-more asks for page 3 again.
     */
    private int pageNum = 0;
    private boolean hasNextPage = false;
    private int totalCount = 0;
    /**
     * True while select-all mode is on. In this mode confirming adds every server match, not just
     * the loaded rows.
     */
    private boolean allChecked = false;
    
    
    /**
     * Keyword captured when a search is reset; load-more pages reuse it even if the input text has
     * since changed.
     */
    private String keyWord = "";
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_subcontract_content_add;
    }
    
    /**
     * Reads the contract id from the intent extra "contractId"; a missing extra gives 0, which
     * closes the screen.
     */
    @Override
    public void initData(Bundle savedInstanceState) {
        adapter = new ProcessSelectAdapter(this);
        
        processList = new ArrayList<>();
        searchResults = new ArrayList<>();
        
        contractId = getIntent().getIntExtra("contractId", 0);
        if (contractId == 0) {
            finish();
        }
        
        loadingDialog12 = new LoadingDialog(this);
    }
    
    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        searchInput = findViewById(R.id.et_key);
        filterButton = findViewById(R.id.btn_filter);
        
        searchTipGroup = findViewById(R.id.group_search_tip);
        searchStartLabel = findViewById(R.id.lb_search_result_start);
        searchCountText = findViewById(R.id.tv_search_result_cnt);
        searchEndLabel = findViewById(R.id.lb_search_result_end);
        checkAllButton = findViewById(R.id.btn_check_all);
        recyclerView = findViewById(R.id.rv_list);
        emptyTipText = findViewById(R.id.tv_tip);
        confirmButton = findViewById(R.id.btn_confirm);
    }
    
    @Override
    public void initEvent() {
        // The return button and the system back press both just finish the activity.
        titleBar.setOnReturnClickListener(this::closeSelf);
        filterButton.setOnClickListener(this::onFilterClick);
        searchInput.setOnEditorActionListener(this::onSearchAction);
        adapter.setOnItemCheckedListener(new ProcessSelectAdapter.ProcessSelectListener() {
            // Tapping a row fetches that process's details. The item's engineering name is passed
            // along with the request, and the Get_Process_Info branch of onDataSuccess uses
            // httpUtils.getTag() as the engineering name when the response has none.
            @Override
            public void onProcessClick(int position) {
                ProcessInfo itemData = searchResults.get(position);
                
                Map<String, Object> paramMap = new HashMap<>(10);
                paramMap.put("processCode", itemData.getProcessCode());
                paramMap.put("engineeringCode", itemData.getEngineeringCode());
                sendRequestWithWhatExtra(
                        URLManager.Get_Process_Info.action,
                        URLManager.Get_Process_Info,
                        paramMap,
                        itemData.getEngineeringName());
            }
            
            // Unchecking any row while select-all is on leaves select-all mode and resets the
            // button label. Checking rows never turns the mode back on, even if every loaded row
            // ends up checked.
            @Override
            public void onProcessChecked(int position, boolean isChecked) {
                if (allChecked) {
                    if (!isChecked) {
                        allChecked = false;
                        checkAllButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                    }
                }
                
                searchResults.get(position).setChecked(isChecked);
                
                updateConfirmButtonText();
            }
        });
        
        // The current mode is read from the button's label: if it shows the all_choice text, every
        // loaded row is checked and the label flips to cancel_all_choice; otherwise every row is
        // unchecked and the label flips back.
        checkAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ToolUtils.getStringRes(getBaseContext(), R.string.all_choice).equals(checkAllButton.getText().toString())) {
                    checkAllButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.cancel_all_choice));
                    allChecked = true;
                    for (ProcessInfo item : searchResults) {
                        item.setChecked(true);
                    }
                    
                    adapter.notifyDataSetChanged();
                } else {
                    checkAllButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
                    allChecked = false;
                    for (ProcessInfo item : searchResults) {
                        item.setChecked(false);
                    }
                    
                    adapter.notifyDataSetChanged();
                }
                
                updateConfirmButtonText();
            }
        });
        recyclerView.addOnScrollListener(new LoadMoreListener(recyclerView) {
            @Override
            public void onLoadMore2() {
                // Before the first reply hasNextPage is false, so scrolling then only shows the
                // no-more-data toast.
                if (hasNextPage) {
                    requestSearch(false);
                } else {
                    ToastHelper.showToast("没有更多的数据了...");
                }
            }
        });
        confirmButton.setOnClickListener(this::onConfirmClick);
    }
    
    /**
     * Starts with the empty tip visible and the list hidden; the first page of results decides
     * which one stays.
     */
    @Override
    protected void initDefaultValues() {
        searchTipGroup.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyTipText.setVisibility(View.VISIBLE);
        
        // Registers searchResults with the adapter before any rows arrive.
        adapter.setItems(searchResults);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(
                this,
                0,
                ToolUtils.dpToPx(8.0F),
                ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        
        //一开始就把工序列表拿到
        requestProcessList();
        
        // Both requests are sent back to back. The search builds its process codes from
        // processList as it stands at this moment, which on first entry is the empty list set in
        // initData.
        requestSearch(true);
    }
    
    @Override
    public void handleBackPress() {
        finish();
    }
    
    /**
     * Dispatches on the action of the finished request.
     */
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        if (httpUtils.getAction() == URLManager.Get_Subcontract_Process_List.action) {
            
            // A reply that cannot be decoded keeps the previous processList and only shows a
            // toast.
            List<ProcessInfo> itemList = JsonFormat.decodeArrayData(simpleResult.getData(), ProcessInfo.class);
            if (itemList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_process_list_format));
                return;
            }
            processList = itemList;
        } else if (httpUtils.getAction() == URLManager.Get_Subcontract_Content_Search_Result.action) {
            // An unreadable page rolls pageNum back so the same page is asked for again on the
            // next load.
            OnePage itemPage = (OnePage) JsonFormat.decodeData(simpleResult.getData(), OnePage.class);
            if (itemPage == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.search_contract_add_item_list_format_error));
                pageNum--;
                return;
            }
            
            // Only the first page of a search decides whether the list or the empty tip is shown.
            if (pageNum == 1) {
                if (itemPage.getRows() == null || itemPage.getRows().size() == 0) {
                    searchTipGroup.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.GONE);
                    emptyTipText.setVisibility(View.VISIBLE);
                } else {
                    searchTipGroup.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.VISIBLE);
                    emptyTipText.setVisibility(View.GONE);
                }
            }
            
            // An empty later page only shows a toast; hasNextPage and totalCount keep their
            // earlier values.
            if (itemPage.getRows() == null || itemPage.getRows().size() == 0) {
                if (pageNum > 1) {
                    ToastHelper.showToast("没有更多的数据了...");
                }
            } else {
                itemPage.dealRows(ProcessInfo.class);
                // requestSearch(true) has already cleared the list, so this second clear only
                // matters if a first-page reply arrives after rows were added.
                if (pageNum == 1) {
                    searchResults.clear();
                }
                
                int oldCount = searchResults.size();
                // New rows are pre-checked in select-all mode, so rows loaded after selecting all
                // match the rows already shown.
                if (allChecked) {
                    for (ProcessInfo item : (List<ProcessInfo>) itemPage.getRows()) {
                        item.setChecked(true);
                    }
                }
                
                searchResults.addAll(itemPage.getRows());
                
                hasNextPage = itemPage.isHasNextPage();
                totalCount = itemPage.getTotal();
                
                // Only the appended range is announced. For example, with 20 rows loaded and 20
                // more arriving, rows 20 to 39 are inserted.
                adapter.notifyItemRangeInserted(oldCount, itemPage.getRows().size());
                searchCountText.setText(totalCount + "");
            }
        } else if (httpUtils.getAction() == URLManager.Add_Subcontract_Content_To_Temp_Zone.action) {
            // Both add requests, selected items or all matches, continue with the same submit
            // step.
            submitTempContent();
        } else if (httpUtils.getAction() == URLManager.One_Key_Add_Subcontract_Content_To_Temp_Zone.action) {
            submitTempContent();
        } else if (httpUtils.getAction() == URLManager.Submit_Subcontract_Tmp_Content.action) {
            // The submit step is the last link of the add chain, so its success closes the screen.
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.added_contract_item_successfully));
            finish();
        } else if (httpUtils.getAction() == URLManager.Get_Process_Info.action) {
            ProcessInfo itemInfo = (ProcessInfo) JsonFormat.decodeData(simpleResult.getData(), ProcessInfo.class);
            if (itemInfo == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            
            Map<String, Object> paramMap = new HashMap<>(10);
            paramMap.put("processId", itemInfo.getProcessId());
            paramMap.put("processName", itemInfo.getProcessName());
            
            // Falls back to the tag carried by the request when the reply has no engineering name.
            if (TextUtils.isEmpty(itemInfo.getEngineeringName())) {
                paramMap.put("engineeringName", httpUtils.getTag());
            } else {
                paramMap.put("engineeringName", itemInfo.getEngineeringName());
            }
            paramMap.put("dayPlanId", itemInfo.getDayPlanId());
            
            ToolUtils.openActivityClearTop(this, ProcessStepViewActivity.class, paramMap);
        }
    }
    
    /**
     * Only search failures roll back pageNum; every failure shows the server message.
     */
    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        if (httpUtils.getAction() == URLManager.Get_Subcontract_Content_Search_Result.action) {
            pageNum--;
        }
        ToastHelper.showToast(simpleResult.getMessage());
    }
    
    @Override
    public void handleNetworkChange(int i, boolean b) {
    
    }
    
    /**
     * Runs after every request, success or failure, so both loading indicators close even when a
     * reply is unreadable.
     */
    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        if (loadingDialog12 != null && loadingDialog12.isShowing()) {
            loadingDialog12.dismiss();
        }
        dismissLoading();
    }
    
    private void closeSelf() {
        finish();
    }
    
    //点击了筛选
    private void onFilterClick(View v) {
        // Without a loaded process list the popup is not opened.
        if (processList == null || processList.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_process_list_is_empty));
        } else {
            SubcontractProcessFilterPopup popup = new SubcontractProcessFilterPopup(this, processList);
            popup.setOnItemClickListener(() -> {
                onFilterItemSelected(popup);
            });
            popup.show();
        }
    }
    
    /**
     * Choosing a filter entry restarts the search from page 1, with process codes taken from the
     * checked flags of processList.
     */
    private void onFilterItemSelected(SubcontractProcessFilterPopup popup) {
        popup.dismiss();
        
        requestSearch(true);
    }
    
    /**
     * Consumes only the keyboard's search action; returning false lets other actions keep their
     * default handling.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            requestSearch(true);
            return true;
        }
        return false;
    }
    
    //全选时一键添加全部，否则只添加勾选的项
    private void onConfirmClick(View v) {
        // Select-all mode sends the search criteria so the server adds every match; otherwise only
        // the loaded rows that are checked are sent.
        if (allChecked) {
            addAllItems();
        } else {
            addCheckedItems();
        }
    }
    
    //获取工序列表
    private void requestProcessList() {
        if (loadingDialog12 != null) {
            loadingDialog12.setCanceledOnTouchOutside(false);
            loadingDialog12.show();
        }
        Map<String, Object> paramMap = new HashMap<>(10);
        paramMap.put("typeList", new ArrayList<>());
        paramMap.put("categoryList", new ArrayList<>());
        
        sendRequest(URLManager.Get_Subcontract_Process_List, paramMap);
    }
    
    /**
     * With reset, the keyword is captured from the input and the paging, rows, counter and
     * select-all state are cleared before the request; without it the next page is requested with
     * the same criteria.
     */
    private void requestSearch(boolean reset) {
        if (reset) {
            String text = searchInput.getText().toString().trim();
            keyWord = TextUtils.isEmpty(text) ? "" : text;
            
            pageNum = 0;
            hasNextPage = false;
            searchResults.clear();
            adapter.notifyDataSetChanged();
            searchTipGroup.setVisibility(View.GONE);
            searchCountText.setText("0");
            // A new search always leaves select-all mode, so a new result set starts with nothing
            // selected.
            allChecked = false;
            checkAllButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.all_choice));
            
            updateConfirmButtonText();
        }
        
        // If no process is checked, every process code is sent. If processList is empty, an empty
        // code list is sent.
        List<String> processCodeList = new ArrayList<>();
        for (ProcessInfo item : processList) {
            if (item.isChecked()) {
                processCodeList.add(item.getProcessCode());
            }
        }
        
        //假如没有一个选择，则查询所有的
        if (processCodeList.size() == 0) {
            for (ProcessInfo item : processList) {
                processCodeList.add(item.getProcessCode());
            }
        }
        
        showDefaultLoading();
        // pageNum is raised before sending, so a reset search always requests page 1.
        pageNum++;
        Map<String, Object> paramMap = new HashMap<>(10);
        paramMap.put("pageNum", pageNum);
        paramMap.put("pageSize", pageSize);
        
        Map<String, Object> dataMap = new HashMap<>(10);
        
        dataMap.put("keyWord", keyWord);
        dataMap.put("contId", contractId);
        
        dataMap.put("endStump", "");
        dataMap.put("engineeringCategoryCodeList", new ArrayList<>());
        dataMap.put("engineeringList", new ArrayList<>());
        dataMap.put("engineeringTypeCodeList", new ArrayList<>());
        dataMap.put("isChange", "");
        dataMap.put("processCodeList", processCodeList);
        dataMap.put("startStump", "");
        
        // The search criteria are nested under "data", next to the paging fields.
        paramMap.put("data", dataMap);
        
        sendRequest(URLManager.Get_Subcontract_Content_Search_Result, paramMap);
    }
    
    //添加勾选的项
    private void addCheckedItems() {
        // Builds one entry per checked loaded row with the contract id, engineering code and
        // process code; rows checked but never loaded are not included.
        List<Map<String, Object>> dataList = new ArrayList<>();
        for (ProcessInfo result : searchResults) {
            if (!result.isChecked()) {
                continue;
            }
            
            Map<String, Object> itemMap = new HashMap<>(10);
            itemMap.put("contId", contractId);
            itemMap.put("engineeringCode", result.getEngineeringCode());
            itemMap.put("processCode", result.getProcessCode());
            dataList.add(itemMap);
        }
        
        // With nothing checked, no request is made and the user is asked to pick at least one
        // entry.
        if (dataList.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_add_at_least_one_entry));
        } else {
            sendRequest(URLManager.Add_Subcontract_Content_To_Temp_Zone, dataList);
        }
    }
    
    //一键添加当前搜索条件下的全部项
    private void addAllItems() {
        // Rebuilds the same process code list as requestSearch, so the add covers exactly the
        // current search.
        List<String> processCodeList = new ArrayList<>();
        for (ProcessInfo item : processList) {
            if (item.isChecked()) {
                processCodeList.add(item.getProcessCode());
            }
        }
        
        //假如没有一个选择，则查询所有的
        if (processCodeList.size() == 0) {
            for (ProcessInfo item : processList) {
                processCodeList.add(item.getProcessCode());
            }
        }
        
        showDefaultLoading();
        
        Map<String, Object> paramMap = new HashMap<>(10);
        
        // Same criteria as the search body, sent flat without paging fields, so the server adds
        // matches beyond the loaded pages.
        paramMap.put("keyWord", keyWord);
        paramMap.put("contId", contractId);
        
        paramMap.put("endStump", "");
        paramMap.put("engineeringCategoryCodeList", new ArrayList<>());
        paramMap.put("engineeringList", new ArrayList<>());
        paramMap.put("engineeringTypeCodeList", new ArrayList<>());
        paramMap.put("isChange", "");
        paramMap.put("processCodeList", processCodeList);
        paramMap.put("startStump", "");
        
        sendRequest(URLManager.One_Key_Add_Subcontract_Content_To_Temp_Zone, paramMap);
    }
    
    /**
     * Commits the temporary zone of this contract; it is called only after an add request
     * succeeds.
     */
    private void submitTempContent() {
        Map<String, Object> paramMap = new HashMap<>(10);
        paramMap.put("contId", contractId);
        sendRequest(URLManager.Submit_Subcontract_Tmp_Content, paramMap);
    }
    
    /**
     * Counts checked loaded rows, but in select-all mode it shows the server total instead. For
     * example, with 20 of 57 matches loaded, selecting all shows 57; unchecking one row leaves
     * select-all mode and shows 19.
     */
    private void updateConfirmButtonText() {
        int num = 0;
        for (ProcessInfo result : searchResults) {
            if (result.isChecked()) {
                num++;
            }
        }
        
        if (allChecked) {
            confirmButton.setText("添加合同项（" + totalCount + "）");
        } else {
            confirmButton.setText("添加合同项（" + num + "）");
        }
    }
}
