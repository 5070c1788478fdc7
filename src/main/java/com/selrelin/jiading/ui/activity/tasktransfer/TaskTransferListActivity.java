/*
 * Lists tasks that can be handed over, split into started and unstarted tabs, filtered by task
 * type and a search keyword, and paged through LoadMoreAdapter. Startup first requests the
 * task-type list. Its response marks every type checked and triggers a reload from page 1, and
 * that result fills the shared tasks list the adapter renders. Each task carries its own checked
 * flag, and updateConfirmButtons recounts those flags after each change to show or hide the two
 * handover buttons. Those buttons open a TaskTransferPopup with the checked tasks, and a
 * successful handover clears select-all and reloads the list.
 */
package com.selrelin.jiading.ui.activity.tasktransfer;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.subcontract.OnePage;
import com.selrelin.jiading.model.subcontract.ProcessInfo;
import com.selrelin.jiading.model.tasktransfor.TaskType;
import com.selrelin.jiading.model.tasktransfor.TransferTask;
import com.selrelin.jiading.ui.activity.process.ProcessStepViewActivity;
import com.selrelin.jiading.ui.adapter.transfer.TaskTransferAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.popup.TaskTransferPopup;
import com.selrelin.jiading.widget.popup.TaskTypeFilterPopup;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CheckBotton;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaskTransferListActivity extends BaseActivity {
    private TitleBarView titleBar;

    private AppCompatEditText searchEdit;

    private AppCompatTextView filterButton;

    private RecyclerView recyclerView;
    private AppCompatButton confirmButton;
    private AppCompatButton confirmAllButton;

    private AppCompatTextView tipText;

    private XswipeRefreshLayout refreshLayout;

    private AppCompatTextView startedTab;
    private AppCompatTextView unstartedTab;

    private CheckBotton checkAllBox;
    private AppCompatTextView checkAllLabel;

    private TaskTransferAdapter taskAdapter;
    private LoadMoreAdapter pagingAdapter;

    /**
     * Task types from the server; null until the type list arrives, which makes the filter button
     * refuse to open and leaves the type filter out of list requests.
     */
    private List<TaskType> taskTypes;
    /**
     * Backing list shared with taskAdapter; it is cleared and refilled in place so the adapter
     * keeps seeing the same object.
     */
    private List<TransferTask> tasks;

    /**
     * Search text captured when page 1 is requested; later pages reuse it even if the field has
     * changed since.
     */
    private String keyword;
    /**
     * Chooses the shown tab; it decides the state parameter (1 started, 0 unstarted) and which tab
     * label receives the total count.
     */
    private boolean startedSelected = true;

    @Override
    public int getLayoutId() {
        return R.layout.activity_task_transfer_list;
    }

    @Override
    public void initData(Bundle bundle) {
        tasks = new ArrayList<>();
        taskAdapter = new TaskTransferAdapter(this, tasks);
        // Row refreshes in this class are issued on the wrapper pagingAdapter, which holds
        // taskAdapter.
        pagingAdapter = new LoadMoreAdapter(taskAdapter);
        keyword = "";
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);


        searchEdit = findViewById(R.id.et_key);

        filterButton = findViewById(R.id.btn_filter);

        recyclerView = findViewById(R.id.rv_list);
        confirmButton = findViewById(R.id.btn_confirm);
        confirmAllButton = findViewById(R.id.btn_confirm_all);
        tipText = findViewById(R.id.tv_tip);

        refreshLayout = findViewById(R.id.layout_refresh);

        startedTab = findViewById(R.id.tv_start);
        unstartedTab = findViewById(R.id.tv_un_start);

        checkAllBox = findViewById(R.id.btn_check_all);
        checkAllLabel = findViewById(R.id.lb_check_all);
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
                // The title bar icon opens the handover log list.
                ToolUtils.openActivity(TaskTransferListActivity.this,TaskTransferLogListActivity.class);
            }
        });

        // Both buttons open the same popup; the flag passed is true for handing over the checked
        // tasks together with their follow-up tasks.
        confirmButton.setOnClickListener(this::onConfirmClick);
        confirmAllButton.setOnClickListener(this::onConfirmAllClick);

        checkAllBox.setOnCheckedChangeListener(this::checkAllTasks);
        checkAllLabel.setOnClickListener(this::onCheckAllLabelClick);

        startedTab.setOnClickListener(this::onStartedTabClick);
        unstartedTab.setOnClickListener(this::onUnstartedTabClick);

        filterButton.setOnClickListener(this::onFilterClick);

        searchEdit.setOnEditorActionListener(this::onEditorAction);

        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnPullRefreshListener) this::onRefresh);

        taskAdapter.setOnItemCheckedListener(new TaskTransferAdapter.TaskTransferListener() {
            @Override
            public void onCheckChanged(int position, boolean checked) {
                // The position reported by the adapter is used directly as an index into tasks, so
                // adapter rows must match the list order one to one.
                tasks.get(position).setChecked(checked);
                updateConfirmButtons();
            }

            @Override
            public void onMoreClick(int position) {

            }
        });
    }

    private void onConfirmClick(View view) {
        onFilterClickInternal(false);
    }
    private void onConfirmAllClick(View view) {
        onFilterClickInternal(true);
    }

    /**
     * Applies the select-all box's new state to every loaded task, then recounts the buttons and
     * redraws the rows so each row's box follows.
     */
    private void checkAllTasks(boolean checkTask) {
        for (TransferTask task : tasks) {
            task.setChecked(checkTask);
        }
        updateConfirmButtons();
        pagingAdapter.notifyDataSetChanged();
    }

    /**
     * Tapping the label flips the select-all box and every task's flag together, e.g. box checked
     * with 5 tasks leaves the box cleared and all 5 flags false.
     */
    private void onCheckAllLabelClick(View view) {
        if (checkAllBox.isChecked()) {
            checkAllBox.setCheck(false);
            for (TransferTask task : tasks) {
                task.setChecked(false);
            }
        } else {
            checkAllBox.setCheck(true);
            for (TransferTask task : tasks) {
                task.setChecked(true);
            }
        }
        updateConfirmButtons();
        pagingAdapter.notifyDataSetChanged();
    }

    /**
     * Highlights the started tab with the selected colour and underline drawable, dims the other
     * tab, and reloads from page 1 with state 1.
     */
    private void onStartedTabClick(View view) {
        startedTab.setTextColor(0xff314b91);
        startedTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                ToolUtils.getDrawableCompat(getBaseContext(), R.drawable.day_plan_tab_item_select_bg));
        unstartedTab.setTextColor(0xffb1b9d0);
        unstartedTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        startedSelected = true;
        onCheckAll();
    }

    /**
     * Mirror of the started tab click; the reload then requests state 0.
     */
    private void onUnstartedTabClick(View view) {
        unstartedTab.setTextColor(0xff314b91);
        unstartedTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null,
                ToolUtils.getDrawableCompat(getBaseContext(), R.drawable.day_plan_tab_item_select_bg));
        startedTab.setTextColor(0xffb1b9d0);
        startedTab.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        startedSelected = false;
        onCheckAll();
    }

    private void onFilterClick(View view) {
        // The popup needs the type list, so it refuses to open until types have arrived and are
        // non-empty.
        if (taskTypes == null || taskTypes.size() == 0){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.the_process_list_is_empty));
            return;
        }
        TaskTypeFilterPopup filterPopup = new TaskTypeFilterPopup(this,taskTypes);
        // Choosing an item closes the popup and reloads from page 1, so requestList rebuilds the
        // type codes from the current checked flags.
        filterPopup.setOnItemClickListener(()->dismissTypeFilter(filterPopup));
        filterPopup.show();
    }

    private void dismissTypeFilter(TaskTypeFilterPopup filterPopup){
        filterPopup.dismiss();
        onCheckAll();
    }
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the keyboard search action is consumed; returning false for other actions leaves
        // the default editor handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            hideKeyboard();
            onCheckAll();
            return true;
        }
        return false;
    }

    private void onRefresh() {
        // A pull that comes too soon after the last one is cancelled with a warning; the spinner
        // must be stopped by hand because no request is sent.
        if (AppConfig.isRapidClick(refreshLayout)) {
            refreshLayout.setRefreshing(false);
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_do_not_refresh_frequently));
            return;
        }
        // The confirm button is visible only while at least one task is checked, so a refresh,
        // which would clear the list and those selections, is refused.
        if (confirmButton.getVisibility() == View.VISIBLE){
            refreshLayout.setRefreshing(false);
            ToastHelper.showToast("已有选择项，不能下拉刷新");
            return;
        }
        onCheckAll();
    }

    @Override
    protected void initDefaultValues() {
        // At startup tasks is still empty, so this branch shows the empty tip until the first page
        // arrives.
        if(tasks.size() == 0){
            recyclerView.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
        }else{
            recyclerView.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
        }
        pagingAdapter.setupDefaultRecyclerView(recyclerView);
        pagingAdapter.setOnLoadMorePageListener(this::onLoadMore);
        // Sends the task-type request; the first task page is requested from its success handler,
        // so the types are known before the list loads.
        onUncheckAll();
    }

    private void onLoadMore(int page) {
        loadPage(page);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean connected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Actions are compared by their codes to route each response to its own branch.
        if (httpUtils.getAction() == URLManager.Get_Task_Transfer_List.action) {
            OnePage onePage = (OnePage) JsonFormat.decodeData(simpleResult.getData(), OnePage.class);
            if (onePage == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.there_was_an_error_searching_the_list_of_handovers));
            } else {
                // The current loaded count and the new row count are handed to the paging adapter,
                // which reports back through this callback.
                pagingAdapter.onLoadFinished(tasks.size(), onePage.getRows().size(), new LoadMoreAdapter.LoadResultCallback() {
                    @Override
                    public void onRefreshResult(boolean result) {
                        // When the callback reports false, the page replaces the list: rows become
                        // TransferTask objects, take the select-all state, and the current tab
                        // label shows the server total, e.g. a total of 12 on the started tab
                        // gives 已开始 (12).
                        if (!result) {
                            // dealRows must run before the loop, which casts every row to
                            // TransferTask.
                            onePage.dealRows(TransferTask.class);
                            for (Iterator iterator = onePage.getRows().iterator(); iterator.hasNext(); ) {
                                TransferTask task = (TransferTask) iterator.next();
                                task.setChecked(checkAllBox.isChecked());
                            }
                            recyclerView.setVisibility(View.VISIBLE);
                            tipText.setVisibility(View.GONE);
                            if (startedSelected) {
                                startedTab.setText("已开始 ("+onePage.getTotal()+")");
                            } else {
                                unstartedTab.setText("未开始 ("+onePage.getTotal()+")");
                            }

                            tasks.clear();
                            tasks.addAll(onePage.getRows());
                            updateConfirmButtons();
                        } else {
                            // Otherwise the list is treated as empty: the tip is shown and the
                            // selected tab's count is reset to 0.
                            recyclerView.setVisibility(View.GONE);
                            tipText.setVisibility(View.VISIBLE);
                            titleBar.setLabel(ToolUtils.getStringRes(getBaseContext(),R.string.handoff));
                            if (startedSelected) {
                                startedTab.setText("已开始 (0)");
                            } else {
                                unstartedTab.setText("未开始 (0)");
                            }
                        }
                    }

                    @Override
                    public void onLoadMoreSuccess() {
                        // A further page is appended rather than replacing tasks; its rows also
                        // inherit the select-all state, so a checked box keeps covering newly
                        // loaded tasks.
                        onePage.dealRows(TransferTask.class);
                        for (Iterator iterator = onePage.getRows().iterator(); iterator.hasNext(); ) {
                            TransferTask task = (TransferTask) iterator.next();
                            task.setChecked(checkAllBox.isChecked());
                        }
                        tasks.addAll(onePage.getRows());
                        updateConfirmButtons();
                    }
                });
            }
        } else if (httpUtils.getAction() == URLManager.Get_Task_Transfer_Type_List.action) {
            List<TaskType> taskTypeList = JsonFormat.decodeArrayData(simpleResult.getData(), TaskType.class);
            if (taskTypeList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.there_was_an_error_getting_the_task_type_format));
            } else {
                // Every type starts checked, so the first list request filters by all type codes.
                for (TaskType taskType : taskTypeList) {
                    taskType.setChecked(true);
                }
                taskTypes = taskTypeList;
                onCheckAll();
            }
        }else if (httpUtils.getAction() == URLManager.Add_Subcontract_Team_Content.action
                || httpUtils.getAction() == URLManager.One_Key_Add_Subcontract_Team_Content.action){
            // Adding construction team scope, single or one-key, ends this screen after the
            // success toast.
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.added_construction_team_scope_successfully));
            finish();
        }else if (httpUtils.getAction() == URLManager.Get_Process_Info.action){
            ProcessInfo processInfo = (ProcessInfo) JsonFormat.decodeData(simpleResult.getData(), ProcessInfo.class);
            if (processInfo==null){
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                Map<String, Object> params = new HashMap<>(10);
                params.put("processId", processInfo.getProcessId());
                params.put("processName", processInfo.getProcessName());
                // When the process info has no engineering name, the request tag is used in its
                // place.
                if (TextUtils.isEmpty(processInfo.getEngineeringName())) {
                    params.put("engineeringName", httpUtils.getTag());
                } else {
                    params.put("engineeringName", processInfo.getEngineeringName());
                }
                params.put("dayPlanId", processInfo.getDayPlanId());
                // The step view is opened with clear-top, carrying the process id, name,
                // engineering name and day plan id.
                ToolUtils.openActivityClearTop(this, ProcessStepViewActivity.class, params);
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Only list requests move the paging state, so only their failures roll it back; every
        // failure shows the server message.
        if (httpUtils.getAction() == URLManager.Get_Task_Transfer_List.action) {
            pagingAdapter.rollbackPage();
        }
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Stops the pull spinner and the loading dialog once a request is done.
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    private void updateConfirmButtons() {
        // Counts checked tasks; with 3 checked the buttons read 确定交接选中项（3） and 确定交接选中项及后续任务（3）,
        // and with none both are hidden and reset to their resource text.
        int checkCount = 0;
        for (TransferTask task : tasks) {
            if (task.isChecked()) {
                checkCount++;
            }
        }
        if (checkCount > 0) {
            confirmButton.setText("确定交接选中项（" + checkCount + "）");
            confirmButton.setVisibility(View.VISIBLE);
            confirmAllButton.setText("确定交接选中项及后续任务（" + checkCount + "）");
            confirmAllButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.confirm_the_handover_selection));
            confirmButton.setVisibility(View.GONE);
            confirmAllButton.setText(ToolUtils.getStringRes(getBaseContext(),R.string.determine_handover_selection_and_follow_up_tasks));
            confirmAllButton.setVisibility(View.GONE);
        }
    }

    /**
     * Gathers the checked tasks in list order and opens the handover popup with them; follow is
     * true when the follow-up button was used.
     */
    private void onFilterClickInternal(boolean follow) {
        List<TransferTask> checkTasks = new ArrayList<>();
        int checkCount = 0;
        for (TransferTask task : tasks) {
            if (task.isChecked()) {
                checkCount++;
                checkTasks.add(task);
            }
        }
        if (checkCount == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_select_at_least_one));
            return;
        }
        TaskTransferPopup transferPopup = new TaskTransferPopup(this, checkTasks, follow);
        transferPopup.setOnTaskTransferListener(()->onTransferSuccess());
        transferPopup.show();
    }

    /**
     * Clearing select-all first keeps the reloaded rows from being marked checked, since new rows
     * copy the box state.
     */
    private void onTransferSuccess() {
        checkAllBox.setCheck(false);
        onCheckAll();
    }

    /**
     * Empties the loaded tasks and redraws before asking for page 1, so stale rows are not shown
     * while the request runs.
     */
    private void onCheckAll() {
        if (tasks != null) {
            tasks.clear();
            pagingAdapter.notifyDataSetChanged();
        }
        pagingAdapter.resetPage();
        requestList(1);
    }

    private void loadPage(int page) {
        requestList(page);
    }
    private void requestList(int page) {
        // Page 1 starts a fresh query: paging resets, the keyword is re-read and trimmed from the
        // search field, and the buttons are recounted.
        if (page == 1) {
            pagingAdapter.resetPage();
            String key = searchEdit.getText().toString().trim();
            keyword = TextUtils.isEmpty(key)?"":key;
            updateConfirmButtons();
        }

        List<Object> taskTypeCode = new ArrayList<>();
        if (taskTypes != null && taskTypes.size() != 0) {
            for (TaskType taskType : taskTypes) {
                if (taskType.isChecked()) {
                    taskTypeCode.add(taskType.getTaskTypeCode());
                }
            }
            // If no type is checked, the request sends every type code instead, so an empty filter
            // means all types.
            if (taskTypeCode.size() == 0) {
                //全选
                for (TaskType type : taskTypes) {
                    taskTypeCode.add(type.getTaskTypeCode());
                }
            }
        }
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(10);
        params.put("page", page);
        params.put("keyWord", keyword);
        // With no types loaded, the taskType key is left out of the request.
        if (taskTypeCode.size() != 0) {
            params.put("taskType", taskTypeCode);
        }
        params.put("state", startedSelected ? 1 : 0);
        sendRequest(URLManager.Get_Task_Transfer_List, params);
    }

    private void onUncheckAll() {
        HashMap<String, Object> params = new HashMap<>();
        sendRequest(URLManager.Get_Task_Transfer_Type_List, params);
    }
}
