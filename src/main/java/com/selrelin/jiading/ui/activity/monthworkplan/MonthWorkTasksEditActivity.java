/*
 * Lets a user review and change the task list of one month work plan, passed in as the "bean"
 * extra, and then send all the changes to the server in one batch. Tasks are fetched ten per page:
 * page 1 rebuilds the adapter, and later pages, triggered by scrolling to the end, are appended to
 * it. Adds come back from the add screen and edits from the single or multi edit screen through
 * onActivityResult. Each task's bean type, together with the deletedTasks list, records what
 * changed locally. On submit, checkPlanAmount first sends the add, update and delete lists to an
 * amount check; only that check's response leads to submitPlan, whose success closes the screen.
 */
package com.selrelin.jiading.ui.activity.monthworkplan;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.monthworkplan.CheckRsp;
import com.selrelin.jiading.model.monthworkplan.MonthWorkAreaTasksBean;
import com.selrelin.jiading.model.monthworkplan.PlanListBean;
import com.selrelin.jiading.model.monthworkplan.TaskBean;
import com.selrelin.jiading.ui.adapter.monthplan.MonthWorkPlanTaskAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.popup.CategoryFilterPopup;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ConfirmWithIconNoticeDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthWorkTasksEditActivity extends BaseActivity {
    private CommonTopBar topBar;
    private LinearLayout searchLayout;
    private EditText keywordEdit;
    private TextView searchText;
    private AppCompatTextView itemSelect;
    private RecyclerView tasksRecyclerView;
    private AppCompatTextView tipText;
    private LinearLayout mainLayout;
    private Button batchDeleteButton;
    private Button batchEditButton;
    private Button submitButton;

    /**
     * Null until the first page with rows or the first add result arrives. The batch, submit and
     * row actions check it and show a toast or return early while it is null.
     */
    private MonthWorkPlanTaskAdapter taskAdapter;
    private PlanListBean.ListBean planBean;
    private CategoryFilterPopup searchDialog;
    /**
     * Server total from the last successful page response with a non-zero total. The scroll
     * listener compares it with the loaded, added and deleted counts to decide whether more pages
     * remain.
     */
    private int totalCount;
    /**
     * Plan year and zero-padded month, built in initDefaultValues and handed to each new adapter.
     * It stays null when no plan bean was passed.
     */
    private StringBuffer monthPrefix;
    /**
     * Server tasks removed locally since the last page-1 load. Their ids become delList on submit,
     * and their count keeps the paging arithmetic aligned with the server's offsets.
     */
    List<TaskBean> deletedTasks = new ArrayList<>();
    /**
     * Stops a second next-page request while one is pending. The scroll listener sets it, and it
     * is cleared when a page request succeeds with a non-zero total or fails.
     */
    private boolean loading;
    /**
     * Filter lists sent with every page request. The filter popup replaces categories and types,
     * while execution states are fixed at 0 and 1 in initData and never changed here.
     */
    private List<String> categoryCodes;
    private List<Integer> execStates;
    private List<String> typeCodes;

    @Override
    public void initData(Bundle savedInstanceState) {
        // Plan whose tasks are edited. requestTaskPage and showSearchDialog return early when it
        // is null, so a missing extra loads no tasks.
        planBean = (PlanListBean.ListBean) getIntent().getSerializableExtra("bean");
        categoryCodes = new ArrayList<>();
        execStates = new ArrayList<>();
        execStates.add(0);
        execStates.add(1);
        typeCodes = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        searchLayout = findViewById(R.id.ll_top_search);
        keywordEdit = findViewById(R.id.et_key);
        searchText = findViewById(R.id.text_search);
        itemSelect = findViewById(R.id.item_select);
        tasksRecyclerView = findViewById(R.id.rv_tasks);
        tipText = findViewById(R.id.tv_tip);
        mainLayout = findViewById(R.id.ll_maul);
        batchDeleteButton = findViewById(R.id.btn_delete);
        batchEditButton = findViewById(R.id.btn_edit);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {
                // Opens the add screen, whose result arrives in onActivityResult under request
                // code 0x1000.
                openAddTasks();
            }
        });
        tasksRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int childCount = tasksRecyclerView.getLayoutManager().getChildCount();
                int itemCount = tasksRecyclerView.getLayoutManager().getItemCount();
                int firstVisibleItemPosition = ((LinearLayoutManager) tasksRecyclerView.getLayoutManager())
                        .findFirstVisibleItemPosition();
                // Type 3 tasks are counted and added to the server total before comparing, since
                // they are not part of the server's rows.
                int addTaskCount = 0;
                if (taskAdapter != null) {
                    for (TaskBean task : taskAdapter.getTasks()) {
                        if (task.getBeanType() == 3) {
                            addTaskCount++;
                        }
                    }
                }
                // Loads more only when the last item is visible (first visible position plus
                // visible children equals the item count) and fewer server rows are accounted for
                // than the total. Example: with a total of 25 and 20 items shown, none added or
                // deleted, 0 + 20 < 25 + 0 holds, and rows 15 to 19 visible give 15 + 5 = 20, so
                // page 3 is requested.
                if (!loading && deletedTasks.size() + itemCount < totalCount + addTaskCount && itemCount == (childCount + firstVisibleItemPosition)) {
                    loading = true;
                    loadNextPage();
                }
            }
        });

        // Opens the category and type filter popup; choosing filters reloads the list from page 1.
        itemSelect.setOnClickListener(this::showSearchDialog);

        searchText.setOnClickListener(this::onSearchClick);

        keywordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the keyword reloads page 1 at once, so the list drops the keyword
                // filter. Non-empty text waits for the search key or the search button.
                if (TextUtils.isEmpty(s.toString().trim())) {
                    requestTaskPage(1, categoryCodes, execStates, typeCodes);
                }
            }
        });
        keywordEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                // Handles only the keyboard's search action and returns true for it, so the editor
                // skips its default handling. A blank keyword just hides the keyboard.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    hideKeyboard();
                    String keyword = keywordEdit.getText().toString().trim();
                    if (!TextUtils.isEmpty(keyword)) {
                        requestTaskPage(1, categoryCodes, execStates, typeCodes);
                    }
                    return true;
                }
                return false;
            }
        });

        batchDeleteButton.setOnClickListener(this::onBatchDeleteClick);

        batchEditButton.setOnClickListener(this::onBatchEditClick);

        submitButton.setOnClickListener(this::onSubmitClick);
    }

    /**
     * The popup is created once, bound to the plan's work area code, and then reused. The search
     * listener is set again after every show, each time routing the chosen lists to applyFilters.
     */
    private void showSearchDialog(View v) {
        if (planBean == null) {
            return;
        }
        if (searchDialog == null) {
            searchDialog = new CategoryFilterPopup(this, itemSelect, planBean.getWorkAreaCode());
        }
        searchDialog.show();
        searchDialog.setOnSearchListener((categories, types) -> applyFilters(categories, types));
    }

    /**
     * Copies into the existing lists instead of replacing them, because these same list objects
     * are passed into every later page request.
     */
    private void applyFilters(List<String> categories, List<String> types) {
        categoryCodes.clear();
        categoryCodes.addAll(categories);
        typeCodes.clear();
        typeCodes.addAll(types);
        requestTaskPage(1, categoryCodes, execStates, typeCodes);
    }

    /**
     * Runs the same page-1 search as the keyboard action. An empty field does nothing here, since
     * clearing the field already reloads through the text watcher.
     */
    private void onSearchClick(View v) {
        if (TextUtils.isEmpty(keywordEdit.getText())) {
            return;
        }
        requestTaskPage(1, categoryCodes, execStates, typeCodes);
    }

    private void onBatchDeleteClick(View v) {
        checkBatchDelete();
    }

    private void onBatchEditClick(View v) {
        checkBatchEdit();
    }

    private void onSubmitClick(View v) {
        checkPlanAmount();
    }

    /**
     * Counts tasks marked chosen and asks for confirmation only when at least one is. With no
     * adapter or no selection, it shows a toast instead.
     */
    private void checkBatchEdit() {
        if (taskAdapter == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.unedited_data));
            return;
        }
        int selectedCount = 0;
        for (TaskBean bean : taskAdapter.getTasks()) {
            if (bean.isChoose()) {
                selectedCount++;
            }
        }
        if (selectedCount > 0) {
            confirmBatchEdit(selectedCount);
        } else {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.unedited_data));
        }
    }

    /**
     * Same selection count as the batch edit check, leading to the batch delete confirmation or a
     * no-data toast.
     */
    private void checkBatchDelete() {
        if (taskAdapter == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_delete_data));
            return;
        }
        int selectedCount = 0;
        for (TaskBean bean : taskAdapter.getTasks()) {
            if (bean.isChoose()) {
                selectedCount++;
            }
        }
        if (selectedCount > 0) {
            confirmBatchDelete(selectedCount);
        } else {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_delete_data));
        }
    }

    private void openAddTasks() {
        Intent intent = new Intent(this, MonthWorkPlanTasksAddActivity.class);
        intent.putExtra("bean", planBean);
        startActivityForResult(intent, 0x1000);
    }

    /**
     * Handles both child screens. Code 0x1000 returns newly added tasks under "addlist", and
     * 0x1001 returns edited tasks under "editList". Results that are not OK change nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 0x1000) {
            // Added tasks are unselected and placed at the top of the list. If no page has loaded
            // yet, the list views are shown and an adapter is built from the added tasks alone.
            List<TaskBean> addedTasks = (List<TaskBean>) data.getSerializableExtra("addlist");
            if (addedTasks != null) {
                for (int i = 0; i < addedTasks.size(); i++) {
                    addedTasks.get(i).setChoose(false);
                }
                if (taskAdapter != null) {
                    taskAdapter.prependTasks(addedTasks);
                } else {
                    tipText.setVisibility(View.GONE);
                    mainLayout.setVisibility(View.VISIBLE);
                    tasksRecyclerView.setVisibility(View.VISIBLE);
                    showTaskList(addedTasks);
                }
            }
        } else if (requestCode == 0x1001) {
            List<TaskBean> editedTasks = (List<TaskBean>) data.getSerializableExtra("editList");
            if (editedTasks != null && taskAdapter != null) {
                replaceEditedTasks(editedTasks);
            }
        }
        // Both batch labels go back to their plain text, without a selected count.
        batchDeleteButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.batch_delete));
        batchEditButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.the_editorial_projects_in));
    }

    /**
     * Swaps each edited task into every adapter position with the same engineering code. A task
     * that was type 3 keeps that type, so it is still submitted in addList; any other replaced
     * task becomes type 2, so submit puts it in updateList. Example: editing a loaded type 0 task
     * leaves the new object at the same index with type 2.
     */
    private void replaceEditedTasks(List<TaskBean> editedTasks) {
        if (taskAdapter == null) {
            return;
        }
        for (int i = 0; i < editedTasks.size(); i++) {
            editedTasks.get(i).setChoose(false);
            for (int j = 0; j < taskAdapter.getTasks().size(); j++) {
                if (taskAdapter.getTasks().get(j).getEngineeringCode().equals(
                        editedTasks.get(i).getEngineeringCode())) {
                    int beanType = taskAdapter.getTasks().get(j).getBeanType();
                    taskAdapter.getTasks().set(j, editedTasks.get(i));
                    if (beanType != 3) {
                        taskAdapter.getTasks().get(j).setBeanType(2);
                    }
                }
            }
        }
        // One full refresh after all replacements, since entries were set in place without
        // per-item notifications.
        taskAdapter.notifyDataSetChanged();
    }

    @Override
    protected void initDefaultValues() {
        batchDeleteButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.batch_delete));
        batchEditButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.the_editorial_projects_in));
        if (planBean == null) {
            return;
        }
        monthPrefix = new StringBuffer();
        // Builds a "year-MM" prefix, zero-padding months under 10, so month 3 gives "-03" after
        // the plan's own year.
        if (planBean.getMonth() < 10) {
            monthPrefix.append(planBean.getYear()).append("-0").append(planBean.getMonth());
        } else {
            monthPrefix.append(planBean.getYear()).append("-").append(planBean.getMonth());
        }
        // First load of the list with the initial filters: no categories, no types, and execution
        // states 0 and 1.
        requestTaskPage(1, categoryCodes, execStates, typeCodes);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_work_tasks_edit;
    }

    private void loadNextPage() {
        int addTaskCount = 0;
        if (this.taskAdapter != null) {
            for (TaskBean task : this.taskAdapter.getTasks()) {
                if (task.getBeanType() == 3) {
                    addTaskCount++;
                }
            }
        }
        // Derives the next page number from how many server rows have been consumed: displayed
        // items, minus locally added ones, plus locally deleted ones, divided by the page size of
        // 10. Example: 21 items shown, with 2 added and 1 deleted, give (21 - 2 + 1) / 10 + 1 = 3.
        requestTaskPage((tasksRecyclerView.getLayoutManager().getItemCount() - addTaskCount + deletedTasks.size()) / 10 + 1, categoryCodes, execStates, typeCodes);
    }

    private void requestTaskPage(int pageNum, List<String> categoryCodeList, List<Integer> execStateList, List<String> typeCodeList) {
        if (planBean == null) {
            return;
        }
        // Builds one query for a page of ten items from this plan, carrying the current keyword
        // from the search field and the three filter lists. A pageNum of 1 makes the response
        // rebuild the list in onDataSuccess.
        Map<String, Object> params = new HashMap<>(10);
        params.put("pageSize", 10);
        params.put("pageNum", pageNum);
        params.put("isView", true);
        params.put("execStateList", execStateList);
        params.put("keyWords", keywordEdit.getText().toString().trim());
        params.put("workPlanId", planBean.getId());
        params.put("engineeringCategoryCodeList", categoryCodeList);
        params.put("engineeringTypeCodeList", typeCodeList);
        sendRequest(URLManager.Get_WorkMonthPlan_ItemPageList, new ValueHolder(params));
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        super.onDataSuccess(utils, result);
        // A page response that cannot be decoded shows a format error toast and leaves the list as
        // it is.
        if (utils.getAction() == URLManager.Get_WorkMonthPlan_ItemPageList.action) {
            MonthWorkAreaTasksBean workAreaTasksBean = JsonFormat.decodeData(result.getData(), MonthWorkAreaTasksBean.class);
            if (workAreaTasksBean == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            // A total of zero hides the list and the batch buttons and shows the tip text. A
            // non-zero total with an empty list still keeps the list visible and updates the
            // total.
            if (workAreaTasksBean != null && workAreaTasksBean.getTotal() != 0) {
                List<TaskBean> list = workAreaTasksBean.getList();
                if (list != null && !list.isEmpty()) {
                    // Page 1 rebuilds the adapter from scratch, which replaces any local adds,
                    // edits and deletes. Later pages append to the existing adapter.
                    if (workAreaTasksBean.getPageNum() == 1) {
                        deletedTasks.clear();
                        showTaskList(list);
                    } else {
                        // Pages after the first rely on the adapter already built by page 1.
                        taskAdapter.appendTasks(list);
                    }
                }
                tipText.setVisibility(View.GONE);
                mainLayout.setVisibility(View.VISIBLE);
                tasksRecyclerView.setVisibility(View.VISIBLE);
                totalCount = workAreaTasksBean.getTotal();
                loading = false;
            } else {
                tasksRecyclerView.setVisibility(View.GONE);
                mainLayout.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            }
        } else if (utils.getAction() == URLManager.DeleteMonthPlanEngineering.action) {
            requestTaskPage(1, categoryCodes, execStates, typeCodes);
            ToastHelper.showToast(result.getMessage());
        } else if (utils.getAction() == URLManager.AddOrUpdateWorkMonthPlan.action) {
            // A successful save of the add, update and delete lists closes the screen.
            finish();
        } else if (utils.getAction() == URLManager.GetPlanAmountEqualsTaskAmount.action) {
            // The amount check decides the next step. Type 1 submits at once; type 2 shows the
            // target and planned amounts with the server's message and a confirm button; a
            // response that cannot be decoded also submits. Any other type does nothing.
            CheckRsp rsp = JsonFormat.decodeData(result.getData(), CheckRsp.class);
            if (rsp != null) {
                if (rsp.getSumbuitType() == 1) {
                    submitPlan();
                } else if (rsp.getSumbuitType() == 2) {
                    ConfirmWithIconNoticeDialog dialog = new ConfirmWithIconNoticeDialog(this, "目标产值:" + NumberUtils.formatAmount(rsp.getTaskPlanAmount()),
                            "计划产值:" + NumberUtils.formatAmount(rsp.getPlanAmountTotal()),
                            rsp.getResult(),
                            ToolUtils.getStringRes(getBaseContext(), R.string.cofirm), "");
                    dialog.show();
                    dialog.setListener(new ConfirmWithIconNoticeDialog.ConfirmCallback() {
                        @Override
                        public void onConfirm() {
                            dialog.dismiss();
                        }

                        @Override
                        public void onCancel() {
                            dialog.dismiss();
                        }
                    });
                    // Hides the cancel button after showing, leaving only confirm; both buttons
                    // just dismiss the dialog.
                    dialog.setCancelVisibility(View.GONE);
                }
            } else {
                submitPlan();
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        super.onDataFailure(utils, result);
        // A failed page request clears the loading flag so scrolling can try again. Every failure
        // shows the server's message.
        if (utils.getAction() == URLManager.Get_WorkMonthPlan_ItemPageList.action) {
            loading = false;
        }
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Hides the loading indicator that checkPlanAmount and submitPlan show, after each request
        // finishes, whether it succeeded or failed.
        dismissLoading();
    }

    /**
     * Collects local changes into the same payload that submitPlan sends, but posts it to the
     * amount check; submitPlan is called only from that check's response. Type 0 tasks are
     * skipped, type 3 go to addList, type 2 go to updateList, and deletedTasks supply the delList
     * ids. Each task sent is stamped with the plan's work area department id.
     */
    private void checkPlanAmount() {
        if (taskAdapter == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_data_submitted));
            return;
        }
        Map<String, Object> params = new HashMap<>(10);
        params.put("workPlanId", planBean.getId());
        params.put("workAreaName", planBean.getWorkAreaName());
        List<TaskBean> tasks = taskAdapter.getTasks();
        List<TaskBean> addList = new ArrayList<>();
        List<TaskBean> updateList = new ArrayList<>();
        List<Long> delIdList = new ArrayList<>();
        addList.clear();
        updateList.clear();
        delIdList.clear();
        for (TaskBean bean : tasks) {
            if (bean.getBeanType() == 0) {
                continue;
            } else if (bean.getBeanType() == 3) {
                bean.setWorkAreaDeptId(planBean.getWorkAreaDeptId());
                addList.add(bean);
                continue;
            } else if (bean.getBeanType() == 2) {
                bean.setWorkAreaDeptId(planBean.getWorkAreaDeptId());
                updateList.add(bean);
            }
        }
        for (TaskBean delTask : deletedTasks) {
            delIdList.add(delTask.getId());
        }
        // Nothing changed locally, so no request is sent and a toast says there is nothing to
        // submit.
        if (addList.isEmpty() && updateList.isEmpty() && delIdList.isEmpty()) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_data_submitted));
            return;
        }
        params.put("addList", addList);
        params.put("updateList", updateList);
        params.put("delList", delIdList);
        sendRequest(URLManager.GetPlanAmountEqualsTaskAmount, new ValueHolder(params));
        showDefaultLoading();
    }

    /**
     * Rebuilds the payload from the current adapter state with the same rules as checkPlanAmount
     * and posts it to the save endpoint, whose success finishes the activity.
     */
    private void submitPlan() {
        if (taskAdapter == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_data_submitted));
            return;
        }
        Map<String, Object> params = new HashMap<>(10);
        params.put("workPlanId", planBean.getId());
        params.put("workAreaName", planBean.getWorkAreaName());
        List<TaskBean> tasks = taskAdapter.getTasks();
        List<TaskBean> addList = new ArrayList<>();
        List<TaskBean> updateList = new ArrayList<>();
        List<Long> delIdList = new ArrayList<>();
        addList.clear();
        updateList.clear();
        delIdList.clear();
        for (TaskBean bean : tasks) {
            if (bean.getBeanType() == 0) {
                continue;
            } else if (bean.getBeanType() == 3) {
                bean.setWorkAreaDeptId(planBean.getWorkAreaDeptId());
                addList.add(bean);
                continue;
            } else if (bean.getBeanType() == 2) {
                bean.setWorkAreaDeptId(planBean.getWorkAreaDeptId());
                updateList.add(bean);
            }
        }
        for (TaskBean delTask : deletedTasks) {
            delIdList.add(delTask.getId());
        }
        if (addList.isEmpty() && updateList.isEmpty() && delIdList.isEmpty()) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.no_data_submitted));
            return;
        }
        params.put("addList", addList);
        params.put("updateList", updateList);
        params.put("delList", delIdList);
        sendRequest(URLManager.AddOrUpdateWorkMonthPlan, new ValueHolder(params));
        showDefaultLoading();
    }

    /**
     * Replaces the adapter and layout manager on every call, which is how a page-1 load or the
     * first add result discards the previous list.
     */
    private void showTaskList(List<TaskBean> tasks) {
        taskAdapter = new MonthWorkPlanTaskAdapter(this);
        if (!TextUtils.isEmpty(monthPrefix.toString())) {
            taskAdapter.setSelectedMonth(monthPrefix.toString());
        }
        taskAdapter.setTasks(tasks);
        tasksRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        tasksRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Removes the previous divider before adding a new one, so repeated page-1 loads do not
        // stack spacing between rows.
        if (tasksRecyclerView.getItemDecorationCount() != 0) {
            tasksRecyclerView.removeItemDecorationAt(0);
        }
        tasksRecyclerView.addItemDecoration(
                new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        tasksRecyclerView.setAdapter(taskAdapter);
        // Row callbacks: delete asks for confirmation, edit opens the single-task editor, and a
        // selection change refreshes the counts on the batch buttons.
        taskAdapter.setListener(new MonthWorkPlanTaskAdapter.TaskActionListener() {
            @Override
            public void onDelete(TaskBean bean) {
                confirmDeleteTask(bean);
            }

            @Override
            public void onEdit(TaskBean bean) {
                editTask(bean);
            }

            @Override
            public void onSelectionChanged() {
                updateButtonTexts();
            }
        });
    }

    /**
     * Appends the number of chosen tasks to both batch labels, for example a label followed by
     * "(3)" when three rows are checked. With none chosen, the plain labels come back.
     */
    private void updateButtonTexts() {
        if (taskAdapter == null) {
            return;
        }
        int selectedCount = 0;
        for (TaskBean task : taskAdapter.getTasks()) {
            if (task.isChoose()) {
                selectedCount++;
            }
        }
        if (selectedCount == 0) {
            batchDeleteButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.batch_delete));
            batchEditButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.the_editorial_projects_in));
        } else {
            batchDeleteButton.setText(String.format("%s(%d)", ToolUtils.getStringRes(getBaseContext(), R.string.batch_delete), selectedCount));
            batchEditButton.setText(String.format("%s(%d)", ToolUtils.getStringRes(getBaseContext(), R.string.the_editorial_projects_in), selectedCount));
        }
    }

    private void confirmDeleteTask(TaskBean bean) {
        ConfirmDialog dialog = new ConfirmDialog(this,
                ToolUtils.getStringRes(getBaseContext(), R.string.confirm_the_deletion) + bean.getEngineeringShortName(),
                ToolUtils.getStringRes(getBaseContext(), R.string.delete),
                ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                if (taskAdapter == null) {
                    return;
                }
                // Only tasks not of type 3 are kept for delList. A type 3 task is just removed,
                // which also keeps it out of the next addList.
                if (bean.getBeanType() != 3) {
                    deletedTasks.add(bean);
                }
                taskAdapter.getTasks().remove(bean);
                taskAdapter.notifyDataSetChanged();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void confirmBatchDelete(int count) {
        ConfirmDialog dialog = new ConfirmDialog(this,
                ToolUtils.getStringRes(getBaseContext(), R.string.confirm_the_deletion) + count + ToolUtils.getStringRes(getBaseContext(), R.string.five_selected_items),
                ToolUtils.getStringRes(getBaseContext(), R.string.cofirm),
                ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                if (taskAdapter == null) {
                    return;
                }
                ToolUtils.doNothing("size monthWorkPlanTaskAdapter.getRows().size()" + taskAdapter.getTasks().size());
                // Walks from the end, so removing index i does not shift the indexes still to be
                // visited. Removed tasks follow the same type 3 rule as single deletes.
                for (int i = taskAdapter.getTasks().size() - 1; i >= 0; i--) {
                    ToolUtils.doNothing("size monthWorkPlanTaskAdapter.getRows() i" + i);
                    if (taskAdapter.getTasks().get(i).isChoose()) {
                        TaskBean deletedItem = taskAdapter.getTasks().remove(i);
                        if (deletedItem.getBeanType() != 3) {
                            deletedTasks.add(deletedItem);
                        }
                    }
                    taskAdapter.notifyDataSetChanged();
                }
                // No tasks remain chosen after this, so both labels drop their count.
                batchDeleteButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.batch_delete));
                batchEditButton.setText(ToolUtils.getStringRes(getBaseContext(), R.string.the_editorial_projects_in));
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void confirmBatchEdit(int count) {
        ConfirmDialog dialog = new ConfirmDialog(this,
                ToolUtils.getStringRes(getBaseContext(), R.string.confirm_the_editor) + count + ToolUtils.getStringRes(getBaseContext(), R.string.five_selected_items),
                ToolUtils.getStringRes(getBaseContext(), R.string.cofirm),
                ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                if (taskAdapter == null) {
                    return;
                }
                List<TaskBean> selectedTasks = new ArrayList<>();
                selectedTasks.clear();
                // Collects chosen tasks from the bottom of the list upward, so the edit screens
                // receive them in reverse display order.
                for (int i = taskAdapter.getTasks().size() - 1; i >= 0; i--) {
                    if (taskAdapter.getTasks().get(i).isChoose()) {
                        selectedTasks.add(taskAdapter.getTasks().get(i));
                    }
                }
                editSelectedTasks(selectedTasks);
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * A single selected task goes to the single-task editor with the plan's department id set on
     * it. Two or more go to the multi-task editor together with the plan. Both return under 0x1001
     * and are merged by replaceEditedTasks.
     */
    private void editSelectedTasks(List<TaskBean> selectedTasks) {
        if (selectedTasks == null) {
            return;
        }
        if (selectedTasks.size() == 1) {
            Intent intent = new Intent(this, MonthWorkPlanTaskEditActivity.class);
            selectedTasks.get(0).setWorkAreaDeptId(planBean.getWorkAreaDeptId());
            intent.putExtra("bean", selectedTasks.get(0));
            startActivityForResult(intent, 0x1001);
        } else {
            Intent intent = new Intent(this, MonthWorkPlanTasksEditActivity.class);
            intent.putExtra("list", (Serializable) selectedTasks);
            intent.putExtra("bean", planBean);
            startActivityForResult(intent, 0x1001);
        }
    }

    /**
     * Row edit path. The department id is set on the list's own task object before it is passed to
     * the single-task editor, which returns under 0x1001.
     */
    private void editTask(TaskBean bean) {
        Intent intent = new Intent(this, MonthWorkPlanTaskEditActivity.class);
        bean.setWorkAreaDeptId(planBean.getWorkAreaDeptId());
        intent.putExtra("bean", bean);
        startActivityForResult(intent, 0x1001);
    }
}
