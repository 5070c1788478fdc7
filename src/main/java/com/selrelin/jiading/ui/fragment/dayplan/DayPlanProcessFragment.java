/*
 * Shows a paged list of day-plan tasks fetched from the server with the current search conditions,
 * and lets the user act on them. Ticked tasks can be submitted with their form values, a single
 * ticked task can be sent to a merge screen, a plan's start date can be edited, and a plan can be
 * cancelled behind a progress dialog that polls the server. initData builds the shared task list,
 * adapter and paging helper that initEvent and initDefaultValues then use, so it has to run first.
 * Each request goes out through sendRequest and comes back to onDataSuccess or showErrorMessage,
 * then onRequestFinished, all branching on the request's action. While a cancel runs, handler,
 * progressRunnable and downloadDialog drive the polling.
 */
package com.selrelin.jiading.ui.fragment.dayplan;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.dayplan.DayPlanProcessTask;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.FormItem;
import com.selrelin.jiading.model.management.SearchObject;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.dayplan.CommonMergeActivity;
import com.selrelin.jiading.ui.activity.dayplan.DayPlanDetailActivity;
import com.selrelin.jiading.ui.activity.divide.EngineeringInfoActivity;
import com.selrelin.jiading.ui.activity.enter.main.StepListActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringMergeActivity;
import com.selrelin.jiading.ui.adapter.merge.DayPlanTaskAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.DownloadDialog;
import com.selrelin.jiading.widget.dialog.Tipster;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 日计划列表
 */
public class DayPlanProcessFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Its visibility follows the check state through onCheckChanged. onDismissed disables it while
     * a submit is in flight, and the submit success, submit error and resetActionButtons paths
     * enable it again.
     */
    private Button confirmButton;
    /**
     * Shown only when the selected process needs merging and exactly one task is ticked. A
     * refresh, a submit or a reset hides it again.
     */
    private Button mergeButton;
    private RecyclerView taskList;
    private AppCompatTextView tipText;
    private DayPlanTaskAdapter adapter;
    /**
     * Wraps the adapter and tracks the page number. reloadFirstPage resets it before requesting
     * page 1, and a failed list request rolls it back one page.
     */
    private LoadMoreAdapter pagingHelper;
    /**
     * This same list instance is handed to the adapter, so it is always cleared and refilled in
     * place and never reassigned.
     */
    private List<DayPlanProcessTask> dayPlanTasks;
    /**
     * One confirmation dialog is reused for every cancel. onCancelClick replaces its listener each
     * time, so the right button acts on the most recently clicked task.
     */
    private Tipster tipster;
    /**
     * Read from the "task_status" argument, defaulting to 0, and sent as "state" with each list
     * query. A value of 1 selects the tip text and the adapter flag. A value of 0 makes the more
     * button open engineering info instead of plan detail.
     */
    private int taskStatus;
    /**
     * Stays null until the arguments carry a parsable JSON search or applySearch supplies one.
     * loadPlans dereferences it, so initDefaultValues only starts a load when it is set.
     */
    private SearchObject searchObject;
    /**
     * Created lazily by showProgressDialog and then reused for every later cancel. Its state is
     * driven by the cancel and progress responses.
     */
    private DownloadDialog downloadDialog;

    /**
     * Sent as "tag" with every progress query.
     */
    private String requestTag;
    /**
     * Bound to the main looper, so progressRunnable and the UI updates it triggers run on the UI
     * thread.
     */
    private Handler handler;

    /**
     * A single final instance, so removeCallbacks can find and drop the pending poll. cancelPlan
     * posts it 500 ms after the cancel starts, and each progress response re-posts it 1000 ms
     * later while the dialog is still open.
     */
    private final Runnable progressRunnable = () -> queryMergeProgress();

    /**
     * Fires one progress request. The reply lands in the Get_Submit_Day_Plan_Merge_Progress branch
     * of onDataSuccess, which decides whether to poll again.
     */
    private void queryMergeProgress() {
        Map<String, Object> map = new HashMap<>(10);
        map.put("tag", requestTag);
        sendRequest(URLManager.Get_Submit_Day_Plan_Merge_Progress, map);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Built by joining AppConfig.tagPrefix, "-", the account id and the fixed suffix "-1306"
        // as text.
        requestTag = AppConfig.tagPrefix + "-" + UserInfo.getInstance().getAccountId() + "-1306";
        handler = new Handler(Looper.getMainLooper());
        Bundle bundle = getArguments();
        if (null != bundle) {
            taskStatus = bundle.getInt("task_status", 0);
            String json = bundle.getString("searchObject");
            // A null or empty string skips parsing. A parse that returns null also leaves
            // searchObject unset, and no load starts in initDefaultValues.
            if (null != json && !"".equalsIgnoreCase(json)) {
                SearchObject obj = SearchObject.toObject(json, SearchObject.class);
                if (null != obj)
                    this.searchObject = obj;
            }
        }

        dayPlanTasks = new ArrayList<>();
        // The third argument is true only when taskStatus is 1.
        adapter = new DayPlanTaskAdapter(getActivity(), dayPlanTasks, taskStatus == 1);
        pagingHelper = new LoadMoreAdapter(adapter);

        tipster = new Tipster(getActivity());
        tipster.setTitleText(ToolUtils.getStringRes(getContext(), R.string.activity_warm_prompt));
        // The message text is fixed here once. Only the button listener changes per cancel.
        tipster.setMessage("您确定要撤销当期计划制定吗？");
    }

    @Override
    public void initView(View view) {
        confirmButton = view.findViewById(R.id.btn_confirm);
        mergeButton = view.findViewById(R.id.btn_merge);
        taskList = view.findViewById(R.id.lv_tasks);
        tipText = view.findViewById(R.id.tv_tip);
        tipText = view.findViewById(R.id.tv_tip);
    }

    /**
     * Connects both buttons to onClick and the adapter's task actions to the handlers below. Every
     * callback reads dayPlanTasks by the adapter position, so the positions must match this list.
     */
    @Override
    public void initEvent() {
        confirmButton.setOnClickListener(this);
        mergeButton.setOnClickListener(this);

        adapter.setOnItemClickListener(new DayPlanTaskAdapter.OnTaskActionListener() {
            @Override
            public void onMoreClick(int position) {
                DayPlanProcessTask dayPlanTask = dayPlanTasks.get(position);
                // Status 0 opens engineering info with the task's engineering code and a fixed
                // title. Any other status opens plan detail, and in that branch isFlowShow is
                // always true because taskStatus is non-zero there.
                if (taskStatus == 0) {
                    Map<String, Object> map = new HashMap<>(10);
                    map.put("engineeringCode", dayPlanTask.getEngineeringCode());
                    map.put("engineeringName", ToolUtils.getStringRes(getContext(), R.string.fragment_parts_of_the_information));
                    ToolUtils.openActivityClearTop(getActivity(), EngineeringInfoActivity.class, map);
                } else {
                    Map<String, Object> map = new HashMap<>(10);
                    map.put("dayPlanId", dayPlanTask.getId());
                    map.put("isFlowShow", (taskStatus != 0));
                    ToolUtils.openActivityClearTop(getActivity(), DayPlanDetailActivity.class, map);
                }
            }

            @Override
            public void onCheckChanged(int position, boolean isChecked) {
                // The button rules are derived from the adapter's checked tasks on every toggle.
                // For a process that needs merging: 0 ticked hides both, 1 shows both, and 2 or
                // more show only confirm. Otherwise any tick shows only confirm. For example,
                // ticking a second task on a merge process hides merge again, which matches the
                // exactly-one rule in mergeSelected.
                List<DayPlanProcessTask> tasks = adapter.getCheckedTasks();
                if (null != searchObject && null != searchObject.getProcessName() && searchObject.getProcessName().isNeedMerge()) {
                    if (tasks.size() == 0) {
                        confirmButton.setVisibility(View.GONE);
                        mergeButton.setVisibility(View.GONE);
                    } else if (tasks.size() == 1) {
                        confirmButton.setVisibility(View.VISIBLE);
                        mergeButton.setVisibility(View.VISIBLE);
                    } else {
                        confirmButton.setVisibility(View.VISIBLE);
                        mergeButton.setVisibility(View.GONE);
                    }
                } else {
                    if (tasks.size() == 0) {
                        confirmButton.setVisibility(View.GONE);
                        mergeButton.setVisibility(View.GONE);
                    } else {
                        confirmButton.setVisibility(View.VISIBLE);
                        mergeButton.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onEditClick(int position) {
                // The task is captured when the row is clicked, so the date picked later applies
                // to that task even if the list reloads in between.
                DayPlanProcessTask dayPlanTask1 = dayPlanTasks.get(position);
                CommonTimePicker popPicker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.DATE);
                popPicker.setListener(new CommonTimePicker.OnPickListener() {
                    @Override
                    public void onConfirm(Dialog dialog, long timestamp) {
                        dialog.dismiss();
                        Map<String, Object> map = new HashMap<>(10);
                        map.put("dayPlanId", dayPlanTask1.getId());
                        // The picked timestamp goes out as a year-month-day string. A success
                        // reloads page 1 through onDataSuccess.
                        map.put("startWorkTime", DateUtils.format2(new Date(timestamp), "yyyy-MM-dd"));
                        sendRequest(URLManager.Update_Daily_Plan, map);
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                popPicker.show();
            }

            @Override
            public void onCancelClick(int position) {
                DayPlanProcessTask dayPlanTask1 = dayPlanTasks.get(position);
                tipster.setListener(new Tipster.ButtonListener() {
                    @Override
                    public void onRightClick(Dialog dialog, int id) {
                        cancelPlan(dayPlanTask1.getId());
                    }

                    @Override
                    public void onLeftClick(Dialog dialog, int id) {
                    }
                });
                tipster.show();
            }

            @Override
            public void onStepStateClick(int position) {
                DayPlanProcessTask dayPlanTask = dayPlanTasks.get(position);
                // A processId of 0 is treated as missing, and so is a null or empty processName.
                // Either one toasts and stops before the step list opens.
                long processId = dayPlanTask.getProcessId();
                if (processId == 0) {
                    ToastHelper.showToast("参数[processId]缺失");
                    return;
                }
                String processName = dayPlanTask.getProcessName();
                if (processName == null || "".equals(processName)) {
                    ToastHelper.showToast("参数[processName]缺失");
                    return;
                }
                Map<String, Object> map = new HashMap<>(10);
                map.put("processId", processId);
                map.put("processName", processName);
                ToolUtils.openActivityClearTop(getActivity(), StepListActivity.class, map);
            }

            @Override
            public void onMergeClick(int position) {
                // The engineering code comes from the task, but the process code comes from the
                // current search's process name. A blank value for either stops with a toast.
                DayPlanProcessTask dayPlanTask = dayPlanTasks.get(position);
                String engineeringCode = dayPlanTask.getEngineeringCode();
                if (engineeringCode == null || "".equals(engineeringCode)) {
                    ToastHelper.showToast("参数[engineeringCode]缺失");
                    return;
                }
                String processCode = searchObject.getProcessName().getParsKey();
                if (TextUtils.isEmpty(processCode)) {
                    ToastHelper.showToast("参数[processCode]缺失");
                    return;
                }

                Map<String, Object> map = new HashMap<>(10);
                map.put("engineeringCode", engineeringCode);
                map.put("processCode", processCode);
                ToolUtils.openActivityClearTop(getActivity(), PouringMergeActivity.class, map);
            }
        });
    }

    /**
     * Runs once the views and the adapter exist. It attaches the paging helper to the
     * RecyclerView, routes load-more requests to loadNextPage and picks the empty-state tip from
     * taskStatus.
     */
    @Override
    protected void initDefaultValues() {
        pagingHelper.setupDefaultRecyclerView(taskList);

        pagingHelper.setOnLoadMorePageListener(this::loadNextPage);

        if (taskStatus == 1) {
            tipText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_no_plans_for_the_current_period));
        } else {
            tipText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_no_plans_for_the_current_period_not));
        }

        // 已有搜索条件时才加载数据
        if (null != searchObject) {
            // The list stays hidden and the tip shown until the first response decides which of
            // them to display.
            taskList.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
            reloadFirstPage();
        }
    }

    /**
     * Receives the page number chosen by pagingHelper and loads it with the loading bar shown.
     */
    private void loadNextPage(int targetPage) {
        loadPage(targetPage);
    }

    /**
     * Drops any queued progress poll so it cannot run after the fragment is destroyed. handler is
     * null if initData never ran.
     */
    @Override
    public void onDestroy() {
        if (handler != null && progressRunnable != null) {
            handler.removeCallbacks(progressRunnable);
        }
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_day_plan;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_confirm:
                if (AppConfig.isRapidClick(confirmButton)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_please_do_not_repeat_the_operation));
                    return;
                }
                onDismissed();
                break;
            case R.id.btn_merge:
                if (AppConfig.isRapidClick(mergeButton)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_please_do_not_repeat_the_operation));
                    return;
                }
                mergeSelected();
                break;
            default:
                break;
        }
    }

    /**
     * Branches on the action of the finished request. Actions with no branch here are ignored on
     * success.
     */
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        if (httpUtils.getAction() == URLManager.Get_Not_Arranged_Month_Plan_New.action) {
            // The payload is re-coded before being decoded into tasks. A null result toasts and
            // returns, leaving the current list and page untouched.
            String decodeJson = JsonFormat.reCode2ArrayData(simpleResult.getData());
            final List<DayPlanProcessTask> list = JsonFormat.decodeArrayData(decodeJson, DayPlanProcessTask.class);
            if (null == list) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_acquire_monthly_plan));
                return;
            }

            // The helper receives the current row count and the new row count and chooses the
            // callback. A refresh replaces the rows, and a load-more appends them.
            pagingHelper.onLoadFinished(dayPlanTasks.size(), list.size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isResultEmpty) {
                    if (isResultEmpty) {
                        taskList.setVisibility(View.GONE);
                        tipText.setVisibility(View.VISIBLE);
                        // Both buttons are hidden after any refresh, so they only reappear through
                        // onCheckChanged once the user ticks rows again.
                        confirmButton.setVisibility(View.GONE);
                        mergeButton.setVisibility(View.GONE);
                    } else {
                        taskList.setVisibility(View.VISIBLE);
                        tipText.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.GONE);
                        mergeButton.setVisibility(View.GONE);

                        dayPlanTasks.clear();
                        dayPlanTasks.addAll(list);
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    dayPlanTasks.addAll(list);
                }
            });
        } else if (httpUtils.getAction() == URLManager.Submit_Daily_Plans.action) {
            // 提交成功后隐藏按钮并重新加载
            confirmButton.setVisibility(View.GONE);
            // Confirm is re-enabled after the disable in onDismissed. Page 1 is then reloaded so
            // submitted tasks drop out of the list.
            mergeButton.setVisibility(View.GONE);
            confirmButton.setEnabled(true);
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_the_current_plan_was_launched_successfully));
            reloadFirstPage();
        } else if (httpUtils.getAction() == URLManager.Cancel_Daily_Plan.action) {
            // 撤销日计划成功
            if (downloadDialog != null) {
                // Status 1 marks the cancel as finished in the dialog. The list is then reloaded.
                downloadDialog.updateStatus(1);
            }
            reloadFirstPage();
        } else if (httpUtils.getAction() == URLManager.Update_Daily_Plan.action) {
            // 修改日计划成功
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_the_current_plan_was_revised_successfully));
            reloadFirstPage();
        }

        // 查询提交进度
        else if (httpUtils.getAction() == URLManager.Get_Submit_Day_Plan_Merge_Progress.action) {
            // A reply without "value" toasts and does not reschedule, which ends the polling.
            JSONObject data = ToolUtils.parseJsonObject(simpleResult.getData());
            if (null == data || !data.has("value")) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_got_a_submission_progress_format_error));
                return;
            }

            int progress = ToolUtils.getJsonInt(data, "value");
            // Polling continues only while the dialog is showing and not closing. Each reply
            // switches the dialog to state 2, sets the reported progress and queues the next query
            // 1000 ms later.
            if (downloadDialog != null && downloadDialog.isShowing() && !downloadDialog.isClosing()) {
                downloadDialog.showState(2);
                downloadDialog.setProgress(progress);

                if (handler != null && progressRunnable != null) {
                    handler.postDelayed(progressRunnable, 1000);
                }
            }
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        if (httpUtils.getAction() == URLManager.Submit_Daily_Plans.action) {
            confirmButton.setEnabled(true);
            ToastHelper.showToast(simpleResult.getMessage());
        } else if (httpUtils.getAction() == URLManager.Cancel_Daily_Plan.action) {
            // 撤销日计划失败
            if (downloadDialog != null) {
                downloadDialog.updateStatus(-1, simpleResult.getMessage());
            } else {
                ToastHelper.showToast(simpleResult.getMessage());
            }
        } else if (httpUtils.getAction() == URLManager.Get_Not_Arranged_Month_Plan_New.action) {
            // Rolling the page back means the next load-more asks for the same page again instead
            // of skipping it.
            pagingHelper.rollbackPage();
            ToastHelper.showToast(simpleResult.getMessage());
        } else {
            ToastHelper.showToast(simpleResult.getMessage());
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        if (httpUtils.getAction() == URLManager.Cancel_Daily_Plan.action) {
            if (handler != null && progressRunnable != null) {
                handler.removeCallbacks(progressRunnable);
            }
        } else {
            dismissLoading();
        }
    }

    /**
     * 重置底部布局的按钮显示状态
     *
     * @param isReset 是否需要重置按钮
     */
    public void resetActionButtons(boolean isReset) {
        // Passing false does nothing. Passing true clears both buttons, re-enables confirm and
        // reloads page 1.
        if (isReset) {
            confirmButton.setVisibility(View.GONE);
            mergeButton.setVisibility(View.GONE);
            confirmButton.setEnabled(true);
            reloadFirstPage();
        }
    }

    /**
     * 搜索，触发数据查询
     *
     * @param obj 搜索对象
     */
    public void applySearch(SearchObject obj) {
        // If the view is not built yet, the call returns before obj is stored, so that search is
        // dropped.
        if (null == taskList) {
            return;
        }

        // The old rows are cleared and the adapter notified before the new query, so stale tasks
        // never show under the new filter.
        taskList.scrollToPosition(0);
        dayPlanTasks.clear();
        pagingHelper.notifyDataSetChanged();

        this.searchObject = obj;
        // Without a process name only the tip is shown and no request is sent. With one, page 1 is
        // loaded.
        if (null == searchObject.getProcessName()) {
            tipText.setVisibility(View.VISIBLE);
            taskList.setVisibility(View.GONE);
        } else {
            tipText.setVisibility(View.VISIBLE);
            taskList.setVisibility(View.GONE);
            reloadFirstPage();
        }
    }

    /**
     * 页面加载
     */
    private void loadPage(int targetPage) {
        loadPlans(true, targetPage);
    }

    /**
     * 加载第一页数据，作为初始化加载
     */
    private void reloadFirstPage() {
        // The page counter has to be reset before requesting page 1, otherwise later load-more
        // calls would continue from the old position.
        pagingHelper.resetPage();
        loadPlans(true, 1);
    }

    /**
     * 加载数据操作
     */
    private void loadPlans(boolean isShowBar, int page) {
        if (isShowBar) {
            showDefaultLoading();
        }

        Map<String, Object> cond = new HashMap<>(10);
        if (null != searchObject.getEngineeringType() && searchObject.getEngineeringType().isChecked() && null != searchObject.getEngineeringType().getParsKey() && (!("".equals(searchObject.getEngineeringType().getParsKey())))) {
            cond.put("engineeringCategoryCode", searchObject.getEngineeringType().getParsKey());
        }

        if (null != searchObject.getChildEngineeringType() && searchObject.getChildEngineeringType().isChecked() && null != searchObject.getChildEngineeringType().getParsKey() && (!("".equals(searchObject.getChildEngineeringType().getParsKey())))) {
            cond.put("engineeringTypeCode", searchObject.getChildEngineeringType().getParsKey());
        }

        if (null != searchObject.getEngineeringCode() && searchObject.getEngineeringCode().isChecked() && null != searchObject.getEngineeringCode().getParsKey() && (!("".equals(searchObject.getEngineeringCode().getParsKey())))) {
            // The single selected engineering code is sent wrapped in a one-element list under
            // "engineeringCodeList".
            List<String> engineeringCodeList = new ArrayList<>();
            engineeringCodeList.add(searchObject.getEngineeringCode().getParsKey());
            cond.put("engineeringCodeList", engineeringCodeList);
        }

        if (null != searchObject.getKey() && (!("".equals(searchObject.getKey())))) {
            cond.put("keyWord", searchObject.getKey());
        }

        Map<String, Object> map = new HashMap<>(10);
        // The process code goes at the top level of the request, beside "cond", and not inside it.
        if (null != searchObject.getProcessName() && searchObject.getProcessName().isChecked() && null != searchObject.getProcessName().getParsKey() && (!("".equals(searchObject.getProcessName().getParsKey())))) {
            map.put("processCode", searchObject.getProcessName().getParsKey());
        }

        map.put("page", page);
        map.put("state", taskStatus);
        map.put("cond", cond);
        // The current time in milliseconds is sent with every query.
        map.put("time", System.currentTimeMillis());
        sendRequest(URLManager.Get_Not_Arranged_Month_Plan_New, map);
    }

    /**
     * 数据提交
     */
    public void onDismissed() {
        if (null == dayPlanTasks || dayPlanTasks.size() == 0) {
            // 没有数据不处理
            return;
        }

        int count = 0;
        for (DayPlanProcessTask dayPlanTask : dayPlanTasks) {
            if (dayPlanTask.isChecked()) {
                count++;
            }
        }
        if (count == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_pending_items_are_not_selected));
            return;
        }

        JSONArray submitParam = ToolUtils.newJsonArray();
        for (DayPlanProcessTask dayPlanTask : dayPlanTasks) {
            // 选中才处理
            if (dayPlanTask.isChecked()) {
                JSONArray param = ToolUtils.newJsonArray();
                JSONObject objAttr = ToolUtils.newJsonObject();
                List<FormItem> items = dayPlanTask.getData();
                for (FormItem item : items) {
                    JSONObject obj = ToolUtils.newJsonObject();
                    // 输入框
                    if (item.getType() == FormItem.Type.INPUT) {
                        ItemEditorView ie = item.getView();
                        if (null != ie) {
                            String text = ie.getText();
                            // An empty entry or the placeholder text means nothing was entered.
                            if ("".equals(text) || ToolUtils.getStringRes(getContext(), R.string.fragment_please_fill_out_the).equals(text) || "".equals(text)) {
                                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_did_not_fill_in) + item.getParsName());
                                return;
                            }
                            try {
                                // The entry must parse as a number greater than 0. For example,
                                // "0" fails the check and "abc" throws, and both report an invalid
                                // format.
                                float value = Float.parseFloat(text);
                                if (value <= 0) {
                                    ToastHelper.showToast(item.getParsName() + ToolUtils.getStringRes(getContext(), R.string.fragment_invalid_format));
                                    return;
                                }
                            } catch (Exception ev) {
                                ToastHelper.showToast(item.getParsName() + ToolUtils.getStringRes(getContext(), R.string.fragment_invalid_format));
                                return;
                            }
                            ToolUtils.putJsonString(obj, "parsKey", item.getPara());
                            ToolUtils.putJsonString(obj, "parsValue", ((ItemEditorView) item.getView()).getText());
                        }
                    }

                    // 属性
                    if (item.getType() == FormItem.Type.ATTR) {
                        // The config value is stored as a direct key of the task object. Because
                        // obj stays empty here, ATTR items never appear in "args".
                        ToolUtils.putJsonString(objAttr, item.getPara(), (String) item.getParsConfigValue());
                    }

                    // 责任人选择列表
                    if (item.getType() == FormItem.Type.ROLE) {
                        ItemSelectView isv = item.getView();
                        // A role item with no view, or with an empty or unparsable option list, is
                        // skipped and sends nothing.
                        if (null == isv) {
                            continue;
                        }

                        String text = isv.getText();
                        Object data = item.getParsConfigValue();
                        JSONArray items2 = ToolUtils.parseJsonArray(new Gson().toJson(data));
                        if (null == items2 || items2.length() == 0) {
                            continue;
                        }

                        String itemValue = "";
                        JSONObject itemObj;
                        // The option list is scanned for the entry whose real_name equals the
                        // displayed text, and its accountId is sent as a string. For example, a
                        // matching entry with accountId 7 sends "7". With no match the value sent
                        // is an empty string.
                        for (int j = 0; j < items2.length(); j++) {
                            itemObj = ToolUtils.getJsonObject(items2, j);
                            int accountId = ToolUtils.getJsonInt(itemObj, "accountId");
                            String accountName = ToolUtils.getJsonString(itemObj, "real_name");
                            if (text.equals(accountName)) {
                                itemValue = Integer.toString(accountId);
                                break;
                            }
                        }

                        ToolUtils.putJsonString(obj, "parsKey", item.getPara());
                        ToolUtils.putJsonString(obj, "parsValue", itemValue);
                    }

                    // 所属班组列表
                    if (item.getType() == FormItem.Type.TEAM) {
                        ItemSelectView isv = item.getView();
                        if (null == isv) {
                            continue;
                        }

                        String text = isv.getText();
                        Object data = item.getParsConfigValue();
                        JSONArray items2 = ToolUtils.parseJsonArray(new Gson().toJson(data));
                        if (null == items2 || items2.length() == 0) {
                            continue;
                        }

                        String itemValue = "";
                        JSONObject itemObj;
                        // Works like the role lookup, but matches "name" and sends "id". An
                        // unmatched team name sends an empty string.
                        for (int j = 0; j < items2.length(); j++) {
                            itemObj = ToolUtils.getJsonObject(items2, j);
                            int teamId = ToolUtils.getJsonInt(itemObj, "id");
                            String teamName = ToolUtils.getJsonString(itemObj, "name");
                            if (text.equals(teamName)) {
                                itemValue = Integer.toString(teamId);
                                break;
                            }
                        }

                        ToolUtils.putJsonString(obj, "parsKey", item.getPara());
                        ToolUtils.putJsonString(obj, "parsValue", itemValue);
                    }

                    // 输入框，多行文本输入
                    if (item.getType() == FormItem.Type.TEXTAREA_INPUT) {
                        ItemEditorView ie = item.getView();
                        ToolUtils.putJsonString(obj, "parsKey", item.getPara());
                        // Without a view, the preset config value is sent instead of typed text.
                        if (null == ie) {
                            ToolUtils.putJsonString(obj, "parsValue", (String) item.getParsConfigValue());
                        } else {
                            ToolUtils.putJsonString(obj, "parsValue", ie.getText());
                        }
                    }

                    // 日期选择
                    if (item.getType() == FormItem.Type.DATE_INPUT) {
                        ItemSelectView fe = item.getView();
                        ToolUtils.putJsonString(obj, "parsKey", item.getPara());
                        if (null == fe) {
                            ToolUtils.putJsonString(obj, "parsValue", (String) item.getParsConfigValue());
                        } else {
                            String text = fe.getText();
                            // An empty date or the placeholder text stops the submit with a
                            // start-date-not-selected toast.
                            if ("".equals(text) || ToolUtils.getStringRes(getContext(), R.string.fragment_please_select_a).equals(text)) {
                                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_commencement_date_not_selected));
                                return;
                            }
                            ToolUtils.putJsonString(obj, "parsValue", fe.getText());
                        }
                    }

                    // 单行项目单选
                    if (item.getType() == FormItem.Type.RADIO_LIST) {
                        ItemSelectView isVeiw = ((ItemSelectView) item.getView());
                        Object data = item.getParsConfigValue();
                        // A null or empty option list stops the submit.
                        JSONArray array = ToolUtils.parseJsonArray(new Gson().toJson(data));
                        if (null == array) {
                            ToastHelper.showToast(item.getParsName() + ToolUtils.getStringRes(getContext(), R.string.fragment_selection_list_format_error));
                            return;
                        }
                        if (array.length() == 0) {
                            ToastHelper.showToast(item.getParsName() + ToolUtils.getStringRes(getContext(), R.string.fragment_the_selection_list_cannot_be_empty));
                            return;
                        }

                        String accessoryForm = "";
                        // The match ignores case, and the list entry's own spelling is what gets
                        // sent. No match stops the submit.
                        for (int j = 0; j < array.length(); j++) {
                            String itemky = ToolUtils.getJsonString(array, j);
                            if (!TextUtils.isEmpty(itemky) && itemky.equalsIgnoreCase(isVeiw.getText())) {
                                accessoryForm = itemky;
                                break;
                            }
                        }
                        if (TextUtils.isEmpty(accessoryForm)) {
                            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_please_select_a) + item.getParsName());
                            return;
                        }

                        ToolUtils.putJsonString(obj, "parsKey", item.getPara());
                        ToolUtils.putJsonString(obj, "parsValue", accessoryForm);
                    }

                    // 有值才添加，避免空字符串
                    if (obj.length() > 0) {
                        ToolUtils.appendJsonObject(param, obj);
                    }
                }
                // 每一个分部工程项目数据
                ToolUtils.putJsonArray(objAttr, "args", param);
                ToolUtils.appendJsonObject(submitParam, objAttr);
            }
        }

        // Confirm is disabled only after every ticked task has passed validation, just before
        // sending. The success and error branches enable it again.
        confirmButton.setEnabled(false);
        sendRequest(URLManager.Submit_Daily_Plans, submitParam);
    }

    /**
     * 混凝土板块合并处理
     */
    public void mergeSelected() {
        if (null == dayPlanTasks || dayPlanTasks.size() == 0) {
            // 没有数据不处理
            return;
        }

        int count = 0;
        DayPlanProcessTask target = null;
        for (DayPlanProcessTask dayPlanTask : dayPlanTasks) {
            if (dayPlanTask.isChecked()) {
                count++;
                target = dayPlanTask;
            }
        }
        // Zero or several ticked tasks both give the same select-one-project toast.
        if (count != 1 || target == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_please_select_a_section_of_the_project));
            return;
        }

        if (null == searchObject || null == searchObject.getProcessName()) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_there_was_an_error_in_obtaining_the_process_code_for_the_itemized_project));
            return;
        }

        String processCodeSh = searchObject.getProcessName().getParsKey();
        if (searchObject.getProcessName().getTag() == null) {
            ToastHelper.showToast("错误的processType");
            return;
        } else {
            // The tag is read as a number from a String, a Double or an Integer. For example, a
            // Double of 1.0 rounds to 1. Any other type leaves the value at 0.
            int processTypeSh = 0;
            Object tag = searchObject.getProcessName().getTag();
            if (tag instanceof String) {
                processTypeSh = ToolUtils.parseIntSafe((String) searchObject.getProcessName().getTag());
            } else if (tag instanceof Double) {
                processTypeSh = (int) Math.round((double) searchObject.getProcessName().getTag());
            } else if (tag instanceof Integer) {
                processTypeSh = (int) searchObject.getProcessName().getTag();
            }

            String engineeringCode = target.getEngineeringCode();
            String engineeringShortName = target.getEngineeringShortName();

            boolean needMark = false;
            String concreteMarkValue = "";
            List<FormItem> formItems = target.getData();
            for (FormItem item : formItems) {
                // Only the radio item keyed "sysref:designConcreteMark" is checked. Its displayed
                // text must match an option, ignoring case. A match sets needMark and keeps the
                // option's spelling, and no match stops with a toast.
                if (item.getType() == FormItem.Type.RADIO_LIST && "sysref:designConcreteMark".equals(item.getPara())) {
                    ItemSelectView isVeiw = ((ItemSelectView) item.getView());
                    Object data = item.getParsConfigValue();
                    JSONArray array = ToolUtils.parseJsonArray(new Gson().toJson(data));
                    if (null == array) {
                        ToastHelper.showToast(item.getParsName() + ToolUtils.getStringRes(getContext(), R.string.fragment_selection_list_format_error));
                        return;
                    }
                    if (array.length() == 0) {
                        ToastHelper.showToast(item.getParsName() + ToolUtils.getStringRes(getContext(), R.string.fragment_the_selection_list_cannot_be_empty));
                        return;
                    }
                    concreteMarkValue = "";
                    for (int j = 0; j < array.length(); j++) {
                        String itemky = ToolUtils.getJsonString(array, j);
                        if (!TextUtils.isEmpty(itemky) && itemky.equalsIgnoreCase(isVeiw.getText())) {
                            concreteMarkValue = itemky;
                            break;
                        }
                    }
                    if (TextUtils.isEmpty(concreteMarkValue)) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_please_select_a) + item.getParsName());
                        return;
                    } else {
                        needMark = true;
                    }
                }
            }
            if (needMark && processTypeSh == 1 && TextUtils.isEmpty(concreteMarkValue)) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_there_is_an_error_in_obtaining_the_item_number));
                return;
            }

            Map<String, Object> map = new HashMap<>(10);
            map.put("processCode", processCodeSh);
            map.put("engineeringName", engineeringShortName);
            map.put("engineeringCode", engineeringCode);
            // designConcreteMark is added only when the task's form has the concrete-mark item.
            if (needMark) {
                map.put("designConcreteMark", concreteMarkValue);
            }
            ToolUtils.openActivityClearTop(getActivity(), CommonMergeActivity.class, map);
        }
    }

    /**
     * 撤销日计划
     *
     * @param dayPlanId 日计划ID
     */
    private void cancelPlan(String dayPlanId) {
        showProgressDialog();

        HashMap<String, Object> map = new HashMap<>(10);
        map.put("dayPlanId", dayPlanId);
        // 超时时间为两分钟
        sendRequestInternal(1000 * 60 * 2, URLManager.Cancel_Daily_Plan.action, URLManager.Cancel_Daily_Plan, map, null);
        if (handler != null && progressRunnable != null) {
            handler.postDelayed(progressRunnable, 500);
        }
    }


    /**
     * Returns silently when no activity is available. The dialog is made non-cancelable by back
     * press or outside touch on first creation. Each call resets it to state 0 and progress 0 and
     * shows it only if it is not already showing.
     */
    public void showProgressDialog() {
        Activity activity = getSafeActivity();
        if (null == activity) {
            return;
        }

        // 显示撤销进度
        if (downloadDialog == null) {
            downloadDialog = new DownloadDialog(activity);
            downloadDialog.setCancelable(false);
            downloadDialog.setCanceledOnTouchOutside(false);
        }
        downloadDialog.showState(0);
        downloadDialog.setProgress(0);
        if (!downloadDialog.isShowing()) {
            downloadDialog.show();
        }
    }
}
