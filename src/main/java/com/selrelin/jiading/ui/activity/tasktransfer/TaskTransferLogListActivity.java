/*
 * Shows a paged, keyword-searchable list of task-transfer log entries, filtered by task type. On
 * start it fetches the task types and marks every one checked, and only then requests page 1. A
 * keyboard search or a confirmed type filter reloads page 1, and LoadMoreAdapter asks for the
 * later pages. Each response reaches onDataSuccess, keyed by its action. There every row gets its
 * type name from the cached types before it goes into the shared logs list that the adapter shows.
 * Tapping a row opens the detail screen with that log's id.
 */
package com.selrelin.jiading.ui.activity.tasktransfer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.subcontract.OnePage;
import com.selrelin.jiading.model.subcontract.ProcessInfo;
import com.selrelin.jiading.model.tasktransfor.TaskTransferLog;
import com.selrelin.jiading.model.tasktransfor.TaskType;
import com.selrelin.jiading.ui.activity.process.ProcessStepViewActivity;
import com.selrelin.jiading.ui.adapter.transfer.TaskTransferLogAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.TaskTypeFilterPopup;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TaskTransferLogListActivity extends BaseActivity {


    private TitleBarView titleBar;
    private AppCompatEditText keywordEdit;
    private AppCompatTextView filterButton;
    private RecyclerView recyclerView;
    private AppCompatTextView tipView;

    /**
     * The same list instance is handed to the adapter in initData, so it is only cleared and
     * refilled, never reassigned.
     */
    private List<TaskTransferLog> logs;
    private TaskTransferLogAdapter logAdapter;
    private LoadMoreAdapter pageLoader;
    /**
     * Captured only when page 1 is requested, so later pages reuse the search term from the last
     * refresh even if the edit text has changed since.
     */
    private String keyword;
    /**
     * Null until the type-list response arrives. The filter popup, the name lookup and the request
     * builder all check for that.
     */
    private List<TaskType> taskTypes;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_transfer_log_list;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        logs = new ArrayList<>();
        logAdapter = new TaskTransferLogAdapter(this, logs);
        // pageLoader wraps logAdapter and is the adapter installed on the RecyclerView in
        // initDefaultValues.
        pageLoader = new LoadMoreAdapter(logAdapter);
        keyword = "";
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        keywordEdit = findViewById(R.id.et_key);
        filterButton = findViewById(R.id.btn_filter);
        recyclerView = findViewById(R.id.rv_list);
        tipView = findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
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
            }
        });

        filterButton.setOnClickListener(v -> showTypeFilter(v));
        keywordEdit.setOnEditorActionListener((v, actionId, event) -> onSearchAction(v, actionId, event));
        logAdapter.setOnItemCheckedListener(position -> openLogDetail(position));
    }

    private void showTypeFilter(View v) {
        // If the types are not loaded yet or the list is empty, only a toast is shown and no popup
        // opens.
        if (taskTypes == null || taskTypes.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.the_process_list_is_empty));
            return ;
        }
        TaskTypeFilterPopup filterPopup = new TaskTypeFilterPopup(this, taskTypes);
        // requestLogPage reads the isChecked flags of this same taskTypes list, so confirming
        // reloads page 1 with whatever is checked.
        filterPopup.setOnItemClickListener(() -> onTypeFilterConfirm(filterPopup));
        filterPopup.show();
    }

    private void onTypeFilterConfirm(TaskTypeFilterPopup filterPopup) {
        filterPopup.dismiss();
        requestLogPage(1);
    }

    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        // Only the IME search action triggers a reload. Any other action returns false and is left
        // to the default handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            requestLogPage(1);
            return true;
        }
        return false;
    }

    private void openLogDetail(int position) {
        Map<String, Object> params = new HashMap<>(10);
        // position indexes straight into logs, the list the adapter displays.
        TaskTransferLog log = logs.get(position);
        params.put("taskId", log.getId());
        ToolUtils.openActivityClearTop(this, TaskTransferDetailActivity.class, params);
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setVisibility(View.VISIBLE);
        tipView.setVisibility(View.GONE);
        pageLoader.setupDefaultRecyclerView(recyclerView);
        pageLoader.setOnLoadMorePageListener(pageNum -> onLoadMore(pageNum));

        // The log list is not requested here. It follows once the types arrive (see the type-list
        // branch), so the rows can be given type names.
        requestTaskTypes();
    }

    private void onLoadMore(int pageNum) {
        requestLogPage(pageNum);
    }

    @Override
    public void handleNetworkChange(int networkStatus, boolean isNetCycle) {
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(final HttpUtils action, SimpleResult simpleResult) {
        if (action.getAction() == URLManager.Get_Task_Transfer_Log_List.action) {
            // The rows are read as TaskTransferLog only after dealRows(TaskTransferLog.class) is
            // called on the page in either callback.
            final OnePage<TaskTransferLog> page = (OnePage<TaskTransferLog>) JsonFormat.decodeData(simpleResult.getData(), OnePage.class);
            if (page == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.an_error_occurred_in_the_search_handover_record_response_format));
                return ;
            }
            // Passes the current row count and the new page's row count. The loader then calls
            // back either onRefreshResult or onLoadMoreSuccess.
            pageLoader.onLoadFinished(logs.size(), page.getRows().size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isFirst) {
                    // When isFirst is reported, the list is hidden and the tip view is shown
                    // instead. Otherwise the old rows are replaced by this page.
                    if (isFirst) {
                        recyclerView.setVisibility(View.GONE);
                        tipView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        tipView.setVisibility(View.GONE);
                        logs.clear();
                        page.dealRows(TaskTransferLog.class);
                        for (TaskTransferLog log : page.getRows()) {
                            log.setTaskTypeName(findTaskTypeName(log.getTaskType()));
                        }
                        logs.addAll(page.getRows());
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    page.dealRows(TaskTransferLog.class);
                    for (TaskTransferLog log : page.getRows()) {
                        log.setTaskTypeName(findTaskTypeName(log.getTaskType()));
                    }
                    logs.addAll(page.getRows());
                }
            });
        } else if (action.getAction() == URLManager.Get_Task_Transfer_Type_List.action) {
            List<TaskType> list = JsonFormat.decodeArrayData(simpleResult.getData(), TaskType.class);
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.there_was_an_error_getting_the_task_type_format));
                return ;
            }
            // Every type starts checked, so the first log request includes all type codes.
            for (TaskType taskType : list) {
                taskType.setChecked(true);
            }
            taskTypes = list;
            requestLogPage(1);
        } else if (action.getAction() == URLManager.Add_Subcontract_Team_Content.action || action.getAction() == URLManager.One_Key_Add_Subcontract_Team_Content.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.added_construction_team_scope_successfully));
            finish();
        } else if (action.getAction() == URLManager.Get_Process_Info.action) {
            ProcessInfo info = (ProcessInfo) JsonFormat.decodeData(simpleResult.getData(), ProcessInfo.class);
            if (info == null) {
                ToastHelper.showToast(action.getFormatErrorMessage());
                return ;
            }
            Map<String, Object> params = new HashMap<>(10);
            params.put("processId", info.getProcessId());
            params.put("processName", info.getProcessName());
            // The engineering name falls back to the request's tag when the response carries none.
            if (TextUtils.isEmpty(info.getEngineeringName())) {
                params.put("engineeringName", action.getTag());
            } else {
                params.put("engineeringName", info.getEngineeringName());
            }
            params.put("dayPlanId", info.getDayPlanId());
            ToolUtils.openActivityClearTop(this, ProcessStepViewActivity.class, params);
        }
    }

    /**
     * Linear search where the first matching code wins. It returns an empty string when the types
     * are unloaded or no code matches.
     */
    private String findTaskTypeName(String taskType) {
        if (taskTypes == null || taskTypes.size() == 0) {
            return "";
        }
        String text = "";
        for (TaskType type : taskTypes) {
            if (taskType.equals(type.getTaskTypeCode())) {
                text = type.getTaskTypeName();
                break;
            }
        }
        return text;
    }

    @Override
    public void onDataFailure(HttpUtils action, SimpleResult simpleResult) {
        if (action.getAction() == URLManager.Get_Task_Transfer_Log_List.action) {
            // Only the log-list request rolls the page loader back. Every other failure just shows
            // the server message.
            pageLoader.rollbackPage();
        }
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils action) {
        // Runs for both success and failure, so the loading dialog is hidden either way.
        dismissLoading();
    }

    private void requestLogPage(int pageNum) {
        // Page 1 resets the loader and re-reads the keyword, trimmed. An empty field becomes an
        // empty string.
        if (pageNum == 1) {
            pageLoader.resetPage();
            String key = keywordEdit.getText().toString().trim();
            keyword = TextUtils.isEmpty(key) ? "" : key;
        }

        // Builds the type filter. Example: with types A, B, C and only B checked, codes is [B].
        // With none checked it falls back to [A, B, C]. With no types loaded it becomes the single
        // code "task".
        List<String> codes = new ArrayList<>();
        if (taskTypes != null && taskTypes.size() != 0) {
            for (TaskType type : taskTypes) {
                if (type.isChecked()) {
                    codes.add(type.getTaskTypeCode());
                }
            }
            if (codes.size() == 0) {
                for (TaskType type : taskTypes) {
                    codes.add(type.getTaskTypeCode());
                }
            }
        }
        if (codes.size() == 0) {
            codes.add("task");
        }

        showDefaultLoading();
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        params.put("page", pageNum);
        params.put("keyWord", keyword);
        if (codes.size() != 0) {
            params.put("taskType", codes);
        }
        sendRequest(URLManager.Get_Task_Transfer_Log_List, params);
    }


    private void requestTaskTypes() {
        showDefaultLoading();
        // The type list is requested with an empty parameter map.
        Map<String, Object> params = new HashMap<>();
        sendRequest(URLManager.Get_Task_Transfer_Type_List, params);
    }
}
