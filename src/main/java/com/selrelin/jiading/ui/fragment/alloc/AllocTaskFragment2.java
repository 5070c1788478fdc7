/*
 * Lists allocation tasks page by page, lets the user check tasks and fill their assignee fields in
 * bulk, then submits the checked tasks and shows submission progress. Loading goes through
 * reloadList or a load-more page into requestAllocList, and onDataSuccess merges the decoded page
 * into taskItems through LoadMoreAdapter's callbacks. Submitting goes from onConfirmClick to
 * onDismissed, which builds a JSON array from the checked items, opens the progress dialog, sends
 * the submit request and starts progressPoller. The poller re-posts itself after each progress
 * reply, and onRequestFinished removes it when the submit request ends. setState has to be called
 * before initData, because the adapter mode is chosen there.
 */
package com.selrelin.jiading.ui.fragment.alloc;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.FormItem;
import com.selrelin.jiading.model.management.alloctask.AllocData;
import com.selrelin.jiading.model.management.alloctask.AllocPerson;
import com.selrelin.jiading.model.management.alloctask.AllocTaskItem;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.alloctask.AllocDetailActivity;
import com.selrelin.jiading.ui.activity.enter.main.StepListActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringMergeActivity;
import com.selrelin.jiading.ui.adapter.alloctask.AllocTaskAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.DownloadDialog;
import com.selrelin.jiading.widget.dialog.LoadingDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 分配任务页面的Fragment
 */
public class AllocTaskFragment2 extends BaseFragment {

    /**
     * View references filled in by initView; they are null until it runs, and initEvent,
     * initDefaultValues, setBatchOptVisible and the response handlers all dereference them.
     */
    private RecyclerView recyclerView;
    private ItemEditorView contentEditor;
    private ItemSelectView personSelect;
    private AppCompatButton confirmButton;
    private ConstraintLayout batchOptLayout;
    private AppCompatTextView tipText;
    private AppCompatImageView checkbox;
    private XswipeRefreshLayout refreshLayout;

    /**
     * Besides the adapter mode chosen in initData, this picks the server filter in
     * requestAllocList (0 sends 1, anything else sends 2), the empty-list tip text, and whether
     * the confirm button may appear.
     */
    private int state = 0;
    // 0未分配 1已分配
    private List<AllocTaskItem> taskItems;
    /**
     * taskItems is passed by reference to this adapter and to allocData in initData, and later
     * updates only mutate that list in place (clear, addAll, setChecked) before notifying, never
     * reassigning it.
     */
    private AllocTaskAdapter adapter;
    /**
     * Wraps the task adapter for paging; onLoadFinished decides between replacing and appending a
     * page, and rollbackPage is called when a list request fails.
     */
    private LoadMoreAdapter loadMoreHelper;
    private AllocData allocData;
    private LoadingDialog loadingDialog;

    /**
     * Created lazily by showDownloadDialog on the first submit and reused after that, so it is
     * null until then; every callback that touches it checks for null first.
     */
    private DownloadDialog downloadDialog;
    /**
     * Main-looper handler that runs both the progress polling and the delayed reload after a
     * successful submit.
     */
    private Handler handler;
    /**
     * Sent as "tag" with every progress poll; it is built once in initData, so it is the same for
     * every submit made under one account.
     */
    private String requestTag;
    /**
     * Set just before the submit request is sent, and cleared in onRequestFinished when any
     * request finishes, not only the submit request.
     */
    private boolean submitting = false;

    /**
     * Sends one progress request per run. The first run is posted 500 ms after a submit, and each
     * successful progress reply posts the next run 1000 ms later while the dialog is open. A
     * failed poll is not re-posted, so it ends the chain.
     */
    private Runnable progressPoller = () -> {
        HashMap<String, Object> param = new HashMap<>(10);
        param.put("tag", requestTag);
        sendRequest(URLManager.Get_Submit_Day_Plan_Merge_Progress, param);
    };

    @Override
    public int getLayoutId() {
        return R.layout.fragment_alloc_task_page;
    }

    @Override
    public void initData(Bundle bundle) {
        // Built from the configured prefix, the current account id and a fixed suffix.
        requestTag = AppConfig.tagPrefix + "-" + UserInfo.getInstance().getAccountId() + "-1314";
        handler = new Handler(Looper.getMainLooper());

        taskItems = new ArrayList<>();
        allocData = new AllocData();
        allocData.setData(taskItems);
        // state is read only here for the adapter, so a later setState does not change the
        // adapter's mode; the third argument is true for any state other than 0.
        if (state == 0) {
            adapter = new AllocTaskAdapter(getActivity(), taskItems, false);
        } else {
            adapter = new AllocTaskAdapter(getActivity(), taskItems, true);
        }
        // The RecyclerView is attached later, in initDefaultValues, through
        // setupDefaultRecyclerView.
        loadMoreHelper = new LoadMoreAdapter(adapter);
        loadingDialog = new LoadingDialog(getActivity());
    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv_list);
        confirmButton = view.findViewById(R.id.btn_confirm);
        batchOptLayout = view.findViewById(R.id.layout_bat_opt);
        contentEditor = view.findViewById(R.id.item_content);
        checkbox = view.findViewById(R.id.iv_checkbox);
        personSelect = view.findViewById(R.id.item_select_person);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        tipText = view.findViewById(R.id.tv_tip);
    }

    /**
     * Sent as processCode in each list request, through getProcessCode.
     */
    private String processCode;
    /**
     * Only stored and returned by getPlanCode here.
     */
    private String planCode;

    public void setPlanCode(String planCode) {
        this.planCode = planCode;
    }

    public void setProcessCode(String processCode) {
        this.processCode = processCode;
    }

    /**
     * Must be called before initData to affect the adapter mode; later calls still change the
     * request filter and the tip texts.
     */
    public void setState(int state) {
        this.state = state;
    }

    @Override
    public void initEvent() {
        // Uses the adapter from initData and the views from initView, so both must have run first.
        adapter.setOnItemClickListener(new AllocTaskAdapter.OnItemActionListener() {
            @Override
            public void onItemClick(int position) {
                AllocTaskItem item = taskItems.get(position);
                Map<String, Object> param = new HashMap<>(10);

                // The ids come from the item's ATTR form entries, not from item fields. A missing
                // id shows the miss_* toast, and 0 is both the fallback given to parseIntOrDefault
                // and the rejected value, so a value of "0" shows the error_* toast.
                String _planFlowId = findAttrValue(item.getData(), "planFlowId");
                String _dayPlanId = findAttrValue(item.getData(), "dayPlanId");
                if (_planFlowId == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.miss_plan_flow_id));
                    return;
                }
                if (_dayPlanId == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.miss_day_plan_id));
                    return;
                }
                int planFlowId = ToolUtils.parseIntOrDefault(_planFlowId, 0);
                int dayPlanId = ToolUtils.parseIntOrDefault(_dayPlanId, 0);
                if (planFlowId == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.error_plan_flow_id));
                    return;
                }
                if (dayPlanId == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.error_day_plan_id));
                    return;
                }
                param.put("planFlowId", planFlowId);
                param.put("dayPlanId", dayPlanId);
                ToolUtils.openActivityClearTop(getActivity(), AllocDetailActivity.class, param);
            }

            @Override
            public void onItemCheckChanged(int position, boolean check) {
                // Check changes refresh the confirm button only in unassigned mode, so it stays
                // hidden in mode 1.
                if (state == 0) {
                    updateConfirmByCount();
                }
            }

            @Override
            public void onStepStateClick(int position) {
                AllocTaskItem item = taskItems.get(position);
                // A processId of 0 and a null or empty processName are both treated as missing,
                // and no activity is opened.
                long processId = item.getProcessId();
                if (processId == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.miss_process_id));
                    return;
                }
                String processName = item.getProcessName();
                if (processName == null || "".equals(processName)){
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.miss_process_name));
                    return;
                }
                Map<String, Object> param = new HashMap<>(10);
                param.put("processId", processId);
                param.put("processName", processName);

                ToolUtils.openActivityClearTop(getActivity(), StepListActivity.class, param);
            }

            @Override
            public void onCancelClick(int position) {
                AllocTaskItem item = taskItems.get(position);
                // Opens the merge screen only when the item has a non-empty engineering code and a
                // nonzero dayPlanId taken from its ATTR entries.
                String engineeringCode = item.getEngineeringCode();
                if (engineeringCode == null || "".equals(engineeringCode)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.miss_engineering_code));
                    return;
                }

                String _dayPlanId = findAttrValue(item.getData(), "dayPlanId");
                if (_dayPlanId == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.miss_day_plan_id));
                    return;
                }
                int dayPlanId = ToolUtils.parseIntOrDefault(_dayPlanId, 0);
                if (dayPlanId == 0) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.error_day_plan_id));
                    return;
                }

                Map<String, Object> param = new HashMap<>(10);
                param.put("engineeringCode", engineeringCode);
                param.put("dayPlanId", dayPlanId);
                ToolUtils.openActivityClearTop(getActivity(), PouringMergeActivity.class, param);
            }
        });
        confirmButton.setOnClickListener(this::onConfirmClick);
        personSelect.setOnSelectFinishListener(this::assignSelectedPerson);
        checkbox.setOnClickListener(this::onCheckboxClick);
        // The cast selects which listener interface the method reference implements.
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnPullRefreshListener) this::onRefresh3);
    }

    /**
     * 提交按钮, 发送提交数据信息
     */
    private void onConfirmClick(View v) {
        // Taps that isRapidClick flags only show a toast; otherwise onDismissed gathers the
        // checked items and submits them.
        if (AppConfig.isRapidClick(confirmButton)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.do_not_apply_repeat));
            return;
        }
        onDismissed();
    }

    /**
     * 分配给下面选中的人
     */
    private void assignSelectedPerson(long id) {
        // Turns the selected display text into an account id through allocData's group. For every
        // task it then sets each ROLE or TEAM selector whose config holds that id, checks the
        // tasks where a selector changed and unchecks the rest. Returns silently when there is no
        // group.
        List<AllocPerson> group = allocData.getGroup();
        if (group == null || group.size() == 0) {
            return;
        }

        // 用户名字不存在使用班组名字，班组名字不存在使用用户名字
        boolean reverseNameUseRealName = true;
        for (AllocPerson person : group) {
            if (person.getRealName() == null && person.getTeamName() != null) {
                reverseNameUseRealName = false;
                break;
            }
        }

        String select = personSelect.getText();
        // A null text, or text equal to the placeholder tip, means nothing was chosen.
        if (select == null ||
            ToolUtils.getStringRes(getContext(), R.string.item_select_tip).equals(select)) {

            if (reverseNameUseRealName == true) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.un_select_person));
            } else {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.un_select_group));
            }
            return;
        }

        // 0 marks "not found"; the first member whose name matches wins, and later members with
        // the same name are ignored.
        int objId = 0;
        if (reverseNameUseRealName == true) {
            for (AllocPerson person : group) {
                if (!select.equals(person.getRealName())) {
                    continue;
                }
                objId = person.getAccountId();
                break;
            }
        } else {
            for (AllocPerson person : group) {
                if (!select.equals(person.getTeamName())) {
                    continue;
                }
                objId = person.getAccountId();
                break;
            }
        }
        if (objId == 0) {
            if (reverseNameUseRealName == true) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.user_id_error));
            } else {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.group_id_error));
            }
            return;
        }

        if (taskItems == null || taskItems.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.assign_option_empty));
            return;
        }

        // Each item's checked flag is rebuilt from scratch, so a previously checked item with no
        // matching field ends up unchecked.
        for (AllocTaskItem item : taskItems) {
            List<FormItem> formItems = item.getData();
            if (formItems == null || formItems.size() == 0) {
                continue;
            }

            boolean check = false;
            for (FormItem formItem : formItems) {
                // 下拉选择
                if (formItem.getType() == FormItem.Type.ROLE) {
                    // The config object is serialized with Gson and re-parsed as an org.json array
                    // so its entries can be read by key whatever type it was decoded into.
                    Object configObject = formItem.getParsConfigValue();
                    JSONArray configArray = ToolUtils.parseJsonArray(
                        new Gson().toJson(configObject));
                    if (configArray == null || configArray.length() == 0) {
                        // continue moves on to the next form item, so a field with empty config
                        // just leaves that field unchanged.
                        continue;
                    }

                    boolean change = false;
                    for (int i = 0; i < configArray.length(); i++) {
                        JSONObject jsonObject = ToolUtils.getJsonObject(configArray, i);
                        // ROLE entries match objId against "accountId" and display "real_name".
                        int accountId = ToolUtils.getJsonInt(jsonObject, "accountId");
                        String name = ToolUtils.getJsonString(jsonObject, "real_name");

                        if (objId != accountId) {
                            continue;
                        }

                        ItemSelectView selectView = formItem.getView();
                        // A matching entry on a field with no view stops the scan without counting
                        // as a change.
                        if (selectView == null) {
                            break;
                        }
                        selectView.setValue(name);
                        change = true;
                        break;
                    }
                    if (change == true) {
                        check = true;
                    }
                }

                // 下拉选择
                if (formItem.getType() == FormItem.Type.TEAM) {
                    Object configObject = formItem.getParsConfigValue();
                    JSONArray configArray = ToolUtils.parseJsonArray(
                        new Gson().toJson(configObject));
                    if (configArray == null || configArray.length() == 0) {
                        continue;
                    }

                    boolean change = false;
                    for (int i = 0; i < configArray.length(); i++) {
                        JSONObject jsonObject = ToolUtils.getJsonObject(configArray, i);
                        // TEAM entries compare objId, which came from the member's account id in
                        // both modes, with the entry's "id", and display its "name".
                        int teamId = ToolUtils.getJsonInt(jsonObject, "id");
                        String name = ToolUtils.getJsonString(jsonObject, "name");

                        if (objId != teamId) {
                            continue;
                        }

                        ItemSelectView selectView = formItem.getView();
                        if (selectView == null) {
                            break;
                        }
                        selectView.setValue(name);
                        change = true;
                        break;
                    }
                    if (change == true) {
                        check = true;
                    }
                }
            }
            item.setChecked(check);
        }
        adapter.notifyDataSetChanged();
        // The icon and the label set here mark "assignment applied"; onCheckboxClick reads the
        // label to tell whether there is anything to undo.
        checkbox.setImageResource(R.mipmap.icon_checked);
        personSelect.setLabel(ToolUtils.getStringRes(getContext(), R.string.cancel));
        updateConfirmVisibility();
    }

    /**
     * Undoes a bulk assignment. The selector label doubles as the state flag, so when it already
     * reads "select" there is nothing to undo. Otherwise it restores the icon and label and
     * unchecks every item. Selector values set by assignSelectedPerson are left as they are.
     */
    private void onCheckboxClick(View v){
        String selectStr = ToolUtils.getStringRes(getContext(), R.string.select);
        String select = personSelect.getLabel();
        // 已经切换,直接返回
        if (selectStr.equals(select)) {
            return;
        }

        checkbox.setImageResource(R.mipmap.icon_disable_checked);
        personSelect.setLabel(ToolUtils.getStringRes(getContext(), R.string.select));

        if (allocData.getData() == null || allocData.getData().size() == 0) {
            return;
        }

        for (AllocTaskItem item : allocData.getData()) {
            item.setChecked(false);
        }
        adapter.notifyDataSetChanged();
        updateConfirmVisibility();
    }

    private void onRefresh3(){
        // Refusing to refresh while any item is checked keeps reloadList from clearing the list
        // and losing those checks; the spinner is stopped by hand because no request will finish
        // to stop it.
        if (taskItems != null && taskItems.size() > 0) {
            for (AllocTaskItem item : taskItems) {
                if (item.isChecked()) {
                    refreshLayout.setRefreshing(false);
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(),
                        R.string.has_data_can_not_pull_down));
                    return;
                }
            }
        }
        reloadList();
    }

    @Override
    protected void initDefaultValues() {
        // Starts in the empty state; the list and confirm button appear only once a non-empty page
        // arrives in onDataSuccess.
        confirmButton.setVisibility(View.GONE);
        if (state == 1) {
            tipText.setText(
                ToolUtils.getStringRes(getContext(), R.string.no_task_arranged));
        } else {
            tipText.setText(
                ToolUtils.getStringRes(getContext(), R.string.no_task_to_be_arranged));
        }
        recyclerView.setVisibility(View.GONE);
        tipText.setVisibility(View.VISIBLE);

        // 没有数据的时候, 不能打开
        personSelect.setList(new String[]{});
        contentEditor.setTextAlign(1);

        // The RecyclerView gets the paging helper here, so load-more callbacks start only after
        // this call; the first load then runs with the blocking loading dialog shown.
        loadMoreHelper.setupDefaultRecyclerView(recyclerView);
        loadMoreHelper.setOnLoadMorePageListener(this::loadMore);
        contentEditor.setTag(ToolUtils.getStringRes(getContext(), R.string.input_hint));

        showDefaultLoading();
        reloadList();
    }

    /**
     * The page number comes from LoadMoreAdapter.
     */
    private void loadMore(int page) {
        requestPage(page);
    }

    @Override
    public void onDestroy() {
        // Drops a pending poll so no progress request is sent after the fragment is destroyed.
        if (handler != null && progressPoller != null) {
            handler.removeCallbacks(progressPoller);
        }
        super.onDestroy();
    }

    @Override
    public void onDataSuccess(HttpUtils which, SimpleResult result) {
        if (which.getAction() == URLManager.Get_Alloc_List_New.action) {
            // The payload is first re-encoded into array form and then decoded; null means the
            // format did not match, and the page is then left unmerged.
            String object = JsonFormat.reCode2ArrayData(result.getData());
            final List<AllocTaskItem> list = JsonFormat.decodeArrayData(object, AllocTaskItem.class);
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),
                    R.string.fragment_error_getting_assigned_task_data_format));
                return;
            }

            // Receives the current item count and the new page's size; the helper then calls back
            // with either a refresh result or a load-more success.
            loadMoreHelper.onLoadFinished(taskItems.size(), list.size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean noData) {
                    if (noData) {
                        recyclerView.setVisibility(View.GONE);
                        tipText.setVisibility(View.VISIBLE);
                        confirmButton.setVisibility(View.GONE);
                        if (state == 1) {
                            tipText.setText(
                                ToolUtils.getStringRes(getContext(), R.string.no_task_arranged));
                        } else {
                            tipText.setText(
                                ToolUtils.getStringRes(getContext(), R.string.no_task_to_be_arranged));
                        }
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        tipText.setVisibility(View.GONE);
                        confirmButton.setVisibility(View.GONE);
                        // A refresh replaces the contents in place, keeping the same list object
                        // that the adapter was given.
                        taskItems.clear();
                        taskItems.addAll(list);
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    taskItems.addAll(list);
                }
            });

            // 组员判断是名字还是名称
            if (state == 1) {
                if (allocData == null) {
                    // These early returns happen after the page has already been merged, so they
                    // only skip filling the selector.
                    return;
                }

                List<AllocPerson> group = allocData.getGroup();
                if (group == null) {
                    return;
                }

                int k = 0;
                String[] teams = new String[group.size()];
                for (AllocPerson person : group) {
                    if (person.getTeamName() == null && person.getRealName() != null) {
                        teams[k++] = person.getRealName();
                    } else {
                        teams[k++] = person.getTeamName();
                    }
                }
                personSelect.setList(teams);
            }
        } else if (which.getAction() == URLManager.Submit_Alloc_Task.action) {
            // 更新进度显示
            if (downloadDialog != null) {
                // Status 1 marks the submit as done in the dialog; the list reload waits 1500 ms
                // after that.
                downloadDialog.updateStatus(1, new String[]{});
            }

            // 成功后需要稍等一段时间才刷新
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    reloadList();
                }
            }, 1500);
        } else if (which.getAction() == URLManager.Get_Submit_Day_Plan_Merge_Progress.action) {
            // The reply must be a JSON object with a "value" key. A missing dialog, a hidden one
            // or one that is closing makes the method return without re-posting the poller, which
            // ends the polling.
            JSONObject object = ToolUtils.parseJsonObject(result.getData());
            if (object == null || !object.has("value")) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),
                    R.string.fragment_got_a_submission_progress_format_error));
                return;
            }
            int value = ToolUtils.getJsonInt(object, "value");
            if (downloadDialog == null || !downloadDialog.isShowing()) {
                return;
            }

            if (downloadDialog.isClosing()) {
                return;
            }

            // Each reply switches the dialog to state 2 and shows value as the progress, then
            // schedules the next poll.
            downloadDialog.showState(2);
            downloadDialog.setProgress(value);
            if (handler != null && progressPoller != null) {
                handler.postDelayed(progressPoller, 1000);
            }
        }
    }

    @Override
    public void showErrorMessage(HttpUtils which, SimpleResult result) {
        if (which.getAction() == URLManager.Get_Alloc_List_New.action) {
            // 回滚页码
            loadMoreHelper.rollbackPage();
        } else if (which.getAction() == URLManager.Submit_Alloc_Task.action) {
            // Submit errors go into the dialog when it exists, which is the case after any submit
            // where an activity was available, and otherwise to a toast.
            if (downloadDialog != null) {
                downloadDialog.updateStatus(-1, result.getMessage());
            } else {
                ToastHelper.showToast(result.getMessage());
            }
        } else {
            ToastHelper.showToast(result.getMessage());
        }
    }

    @Override
    public void onRequestFinished(HttpUtils which) {
        // Runs for every request, so a list load or a progress poll that finishes also clears the
        // submit guard.
        submitting = false;
        if (which.getAction() == URLManager.Submit_Alloc_Task.action) {
            if (handler != null && progressPoller != null) {
                // When the submit request ends, any poll still waiting is removed; a poll request
                // already in flight can still answer and re-post.
                handler.removeCallbacks(progressPoller);
            }
        } else {
            // Progress polls also land here, which dismisses the loading dialog and stops the
            // refresh spinner.
            dismissLoading();
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * Shows confirm only in state 0 with at least one checked item; an empty list returns without
     * touching the button.
     */
    private void updateConfirmVisibility() {
        if (allocData.getData() == null || allocData.getData().size() == 0) {
            return;
        }

        boolean check = false;
        for (AllocTaskItem item : allocData.getData()) {
            if (item.isChecked()) {
                check = true;
            }
        }

        if (check == true && state == 0) {
            confirmButton.setVisibility(View.VISIBLE);
        } else {
            confirmButton.setVisibility(View.GONE);
        }
    }

    /**
     * 返回最后一个参数名为 parse 的ATTR项的配置值
     */
    private String findAttrValue(List<FormItem> items, String parse) {
        String value = null;
        for (FormItem item : items) {
            String type = item.getParsType();
            if (!"ATTR".equals(type)) {
                continue;
            }
            String key = item.getPara();
            if (key == null || !key.equals(parse)) {
                continue;
            }
            value = (String) item.getParsConfigValue();
        }
        return value;
    }

    /**
     * Unlike updateConfirmVisibility it does not check state; its only caller here already limits
     * it to state 0. An empty list returns without changing the button.
     */
    private void updateConfirmByCount() {
        if (taskItems == null || taskItems.size() == 0) {
            return;
        }

        int count = 0;
        for (AllocTaskItem item : taskItems) {
            if (item.isChecked()) {
                count++;
            }
        }

        if (count == 0) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one JSON object per checked item: ATTR fields become direct string keys, and ROLE,
     * TEAM and TEXTAREA_INPUT fields become {parsKey, parsValue} entries in "args". Any ROLE or
     * TEAM field with empty config or an unmatched selection aborts the whole submit with a toast
     * and sends nothing. Example: ATTR dayPlanId "5" plus a ROLE field "w" whose selected name
     * maps to account 12 gives {"dayPlanId":"5","args":[{"parsKey":"w","parsValue":"12"}]}.
     */
    public void onDismissed() {
        if (taskItems == null || taskItems.size() == 0) {
            return;
        }

        int count = 0;
        for (AllocTaskItem item : taskItems) {
            if (item.isChecked()) {
                count++;
            }
        }

        if (count == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(),
                R.string.fragment_an_item_to_be_allocated_was_not_selected));
            return;
        }

        // 请求提交对象
        JSONArray jsonArray = ToolUtils.newJsonArray();
        for (AllocTaskItem item : taskItems) {
            if (!item.isChecked()) {
                continue;
            }

            JSONArray dataArray = ToolUtils.newJsonArray();
            JSONObject valObj = ToolUtils.newJsonObject();
            List<FormItem> formItems = item.getData();
            for (FormItem formItem : formItems) {
                // 固定值
                JSONObject assignArray = ToolUtils.newJsonObject();
                if (formItem.getType() == FormItem.Type.ATTR) {
                    ToolUtils.putJsonString(valObj,
                        formItem.getPara(),
                        (String) formItem.getParsConfigValue());
                }

                // 下拉选择
                if (formItem.getType() == FormItem.Type.ROLE) {
                    ItemSelectView selectView = formItem.getView();
                    if (selectView == null) {
                        // A ROLE field with no view is skipped, not treated as an error.
                        continue;
                    }
                    String selectString = selectView.getText();
                    Object configObject = formItem.getParsConfigValue();
                    JSONArray configArray = ToolUtils.parseJsonArray(
                        new Gson().toJson(configObject));
                    if (configArray == null || configArray.length() == 0) {
                        ToastHelper.showToast(formItem.getParsName() + "选择数据错误，不能提交");
                        return;
                    }

                    String accountId = "";
                    for (int i = 0; i < configArray.length(); i++) {
                        JSONObject jsonObject = ToolUtils.getJsonObject(configArray, i);
                        int id = ToolUtils.getJsonInt(jsonObject, "accountId");
                        // The selected text is matched against the entry's "realName" here, and
                        // the first match supplies the id.
                        String name = ToolUtils.getJsonString(jsonObject, "realName");
                        if (!selectString.equals(name)){
                            continue;
                        }
                        accountId = Integer.toString(id);
                        break;
                    }

                    if ("".equals(accountId)) {
                        ToastHelper.showToast(formItem.getParsName() + "选择有误，不能提交");
                        return;
                    }
                    ToolUtils.putJsonString(assignArray, "parsKey", formItem.getPara());
                    ToolUtils.putJsonString(assignArray, "parsValue", accountId);
                }

                // 下拉选择
                if (formItem.getType() == FormItem.Type.TEAM) {
                    ItemSelectView selectView = formItem.getView();
                    if (selectView == null) {
                        continue;
                    }
                    String selectString = selectView.getText();
                    Object configObject = formItem.getParsConfigValue();
                    JSONArray configArray = ToolUtils.parseJsonArray(
                        new Gson().toJson(configObject));
                    if (configArray == null || configArray.length() == 0) {
                        ToastHelper.showToast(formItem.getParsName() + "选择数据错误，不能提交");
                        return;
                    }

                    String teamId = "";
                    for (int i = 0; i < configArray.length(); i++) {
                        JSONObject jsonObject = ToolUtils.getJsonObject(configArray, i);
                        // TEAM selections resolve through "deptId" and "deptName".
                        int id = ToolUtils.getJsonInt(jsonObject, "deptId");
                        String name = ToolUtils.getJsonString(jsonObject, "deptName");
                        if (!selectString.equals(name)){
                            continue;
                        }
                        teamId = Integer.toString(id);
                        break;
                    }

                    if ("".equals(teamId)) {
                        ToastHelper.showToast(formItem.getParsName() + "选择有误，不能提交");
                        return;
                    }
                    ToolUtils.putJsonString(assignArray, "parsKey", formItem.getPara());
                    ToolUtils.putJsonString(assignArray, "parsValue", teamId);
                }

                // 文字输入
                if (formItem.getType() == FormItem.Type.TEXTAREA_INPUT) {
                    // Sends whatever text the editor holds, including an empty string; the field's
                    // view is used without a null check.
                    ItemEditorView textArea = formItem.getView();
                    ToolUtils.putJsonString(assignArray, "parsKey", formItem.getPara());
                    ToolUtils.putJsonString(assignArray, "parsValue", textArea.getText());
                }

                if (assignArray.length() > 0) {
                    ToolUtils.appendJsonObject(dataArray, assignArray);
                }
            }

            ToolUtils.putJsonArray(valObj, "args", dataArray);
            ToolUtils.appendJsonObject(jsonArray, valObj);
        }

        // 避免多次提交
        if (submitting == true) {
            ToastHelper.showToast("请耐心等待，不要多次提交");
            return;
        }
        submitting = true;

        // The dialog is opened before the request goes out, and the first poll is posted 500 ms
        // later while the submit is still running.
        showDownloadDialog();
        // The submit uses the action's own id as its tag, a first argument of 1,200,000, the built
        // array as its body and null for the last argument.
        sendRequestInternal(1200 * 1000L,
            URLManager.Submit_Alloc_Task.action,
            URLManager.Submit_Alloc_Task,
            jsonArray, null);
        if (handler != null && progressPoller != null) {
            handler.postDelayed(progressPoller, 500);
        }
    }

    public String getProcessCode() {
        return processCode;
    }

    public String getPlanCode() {
        return planCode;
    }

    /**
     * Relies on initView having run, since batchOptLayout is null before it.
     */
    public void setBatchOptVisible(boolean visible) {
        if (visible) {
            this.batchOptLayout.setVisibility(View.VISIBLE);
        } else {
            this.batchOptLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Clearing and notifying before the request keeps stale rows from showing, and resetting the
     * page keeps load-more counting from 1 after a refresh or a submit.
     */
    private void reloadList() {
        taskItems.clear();
        loadMoreHelper.notifyDataSetChanged();
        loadMoreHelper.resetPage();
        requestAllocList(1);
    }

    private void requestPage(int page) {
        requestAllocList(page);
    }

    private void requestAllocList(int page) {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "processCode", getProcessCode());
        // State 0 asks the server for state 1 and any other value asks for state 2.
        if (state == 0) {
            ToolUtils.putJsonInt(jsonObject, "state", 1);
        } else {
            ToolUtils.putJsonInt(jsonObject, "state", 2);
        }
        ToolUtils.putJsonInt(jsonObject, "page", page);
        sendRequest(URLManager.Get_Alloc_List_New, jsonObject);
    }

    @Override
    public void showDefaultLoading() {
        // These checks keep repeated calls from showing the dialog twice or dismissing one that is
        // not open.
        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    public void showDownloadDialog() {
        Activity activity = getSafeActivity();
        // With no activity the dialog is not created, and the submit still goes ahead; its errors
        // then appear as toasts.
        if (activity == null) {
            return;
        }

        // Created once and made non-cancelable, so the user cannot close it while a submit runs.
        if (downloadDialog == null) {
            // 初始化过程dialog
            downloadDialog = new DownloadDialog(activity);
            downloadDialog.setCancelable(false);
            downloadDialog.setCanceledOnTouchOutside(false);
        }
        // Each submit resets the reused dialog to state 0 and progress 0 before it is shown.
        downloadDialog.showState(0);
        downloadDialog.setProgress(0);
        if (!downloadDialog.isShowing()) {
            downloadDialog.show();
        }
    }
}
