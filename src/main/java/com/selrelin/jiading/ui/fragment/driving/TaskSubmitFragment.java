/*
 * Loads, fills in and submits the form for one task step, either online or offline. Online,
 * initDefaultValues requests the form and marks the task read; offline, it renders form JSON
 * cached in prefs, which loadCachedForm fills from the task map stored by saveCachedForm.
 * renderForm builds a FormRenderer whose BUTTON_OK and BUTTON_REWORK items relabel the confirm
 * button or reveal the rework button. Confirm collects the values and checks the location, then
 * either sends Submit_Task or, without network, queues it with ReportOfflineLog and clears the
 * cached task and form. Rework fetches the redo steps, lets the user pick one in a PickerDialog,
 * and sends Submit_Rework.
 */
package com.selrelin.jiading.ui.fragment.driving;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.flow.ResponseFlowItem;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.task.FormItem;
import com.selrelin.jiading.model.task.Task;
import com.selrelin.jiading.model.tunnel.OfflineData;
import com.selrelin.jiading.model.tunnel.ReportOfflineLog;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.CachedFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.form.FormRenderer;
import com.selrelin.jiading.utils.form.Result;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.LocationButton;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 提交任务
 */
public class TaskSubmitFragment extends CachedFragment implements View.OnClickListener {

    private LinearLayout formLayout;
    private AppCompatButton confirmButton, reworkButton;
    private List<FormItem> formItems;
    /**
     * Becomes true only when a BUTTON_REWORK item is rendered; the rework click does nothing until
     * then.
     */
    private boolean reworkRequired = false;
    private int taskId = 0;
    private long stepId = 0, processId = 0;
    private int timeoutMillis = 1000;

    /**
     * Holds the last decoded redo-step list, so the picker callback can map the chosen label back
     * to a step.
     */
    private List<ResponseFlowItem> reworkSteps;
    /**
     * Reset to true at the start of each submit and cleared by checkLocation when a location item
     * shows the unknown-location text; it is read right after collectValues.
     */
    private boolean locationOk = false;

    /**
     * Stays null until renderForm decodes a form, which is why each later use checks it or relies
     * on formItems being set.
     */
    private FormRenderer formBuilder = null;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_submit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // Missing arguments fall back to 0, and those zeros are sent in the requests unchanged.
        stepId = bundle.getLong("stepId", 0);
        taskId = bundle.getInt("taskId", 0);
        processId = bundle.getLong("processId", 0);

        // 创建缓存目录
        FileStorage.getInstance().createDir("offline");
    }

    @Override
    public void initView(View layout) {
        formLayout = layout.findViewById(R.id.layout_main);
        confirmButton = layout.findViewById(R.id.btn_confirm);
        reworkButton = layout.findViewById(R.id.btn_redo);
    }

    @Override
    public void initEvent() {
        confirmButton.setOnClickListener(this);
        reworkButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        confirmButton.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_submit));

        // When the network is available the form is fetched from the server. Otherwise it is read
        // from prefs under the same {"stepId":…} key string that loadCachedForm writes.
        if (AppConfig.isNetworkAvailable()) {
            showDefaultLoading();
            JSONObject data = ToolUtils.newJsonObject();
            ToolUtils.putJsonLong(data, "stepId", stepId);
            // Two independent requests are sent; the read-status reply is only logged in
            // onDataSuccess.
            sendRequest(URLManager.Get_Task_Form_List, data);

            data = ToolUtils.newJsonObject();
            ToolUtils.putJsonInt(data, "myTaskId", taskId);
            sendRequest(URLManager.Update_Task_Read_Status, data);
        } else {
            JSONObject data = ToolUtils.newJsonObject();
            ToolUtils.putJsonLong(data, "stepId", stepId);
            // No loading indicator is shown on the offline path.
            String jsonForm = getPref(data.toString());

            // 在主线程中渲染缓存的表单
            new Handler(Looper.getMainLooper()).post(() -> renderOfflineForm(jsonForm));
        }
    }

    private void renderOfflineForm(String jsonForm) {
        renderForm(jsonForm);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs after every request, including the read-status update, so the indicator closes
        // whichever request ends last.
        dismissLoading();
    }

    @Override
    public void onRefresh() {
        super.onRefresh();
    }

    @Override
    public void onDestroy() {
        if (formBuilder != null) {
            // Removes the GPS listener held by the renderer before the fragment is torn down.
            formBuilder.unregisterGpsListener();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_confirm:  //提交任务
                // A rapid repeat tap on confirm is refused with a toast.
                if (AppConfig.isRapidClick(confirmButton)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.please_not_apply_repeat));
                    return;
                }
                // 加if防止手抖
                if (AppConfig.isRapidClick(confirmButton)) {
                    return;
                }

                // For a worker task, both submit and rework are blocked with a toast.
                if (UserInfo.getInstance().isWorkerTask()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_please_wait_for_the_monitor_to_complete_the_task_operation));
                    return;
                }

                submitTask();
                break;
            case R.id.btn_redo: //返回修改
                // 加if防止手抖
                if (AppConfig.isRapidClick(confirmButton)) {
                    return;
                }

                // Rework is only possible once the form has rendered a BUTTON_REWORK item.
                if (reworkRequired) {
                    if (UserInfo.getInstance().isWorkerTask()) {
                        ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_please_wait_for_the_monitor_to_complete_the_task_operation));
                        return;
                    }
                    requestRedoSteps();
                }
            default:
                break;
        }
    }

    private void requestRedoSteps() {
        JSONObject data = ToolUtils.newJsonObject();
        ToolUtils.putJsonLong(data, "processId", processId);
        // The reply is handled in the Get_Redo_Step branch of onDataSuccess, which opens the step
        // picker.
        sendRequest(URLManager.Get_Redo_Step, data);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Dispatches on the action of the completed request; each branch closes its own indicator
        // where one was shown.
        if (httpUtils.getAction() == URLManager.Update_Task_Read_Status.action) {
            ToolUtils.logInfo("modi task read status ok");

        } else if (httpUtils.getAction() == URLManager.Submit_Task.action) { // 提交任务
            dismissLoading();
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_submitted_task_successfully));

            // A successful submit closes the hosting activity.
            if (getActivity() != null) {
                getActivity().finish();
            }

        } else if (httpUtils.getAction() == URLManager.Get_Task_Form_List.action) { // 提交任务页面数据
            dismissLoading();

            renderForm(simpleResult.getData());

        } else if (httpUtils.getAction() == URLManager.Get_Redo_Step.action) { // 返回修改步骤列表
            reworkSteps = JsonFormat.decodeArrayData(simpleResult.getData(),
                    ResponseFlowItem.class);
            if (reworkSteps == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_rework_step_data_format));
                return;
            }

            // Each label is "id name"; for example, step 42 named "Check" becomes "42 Check". The
            // picker returns one of these strings.
            String[] steps = new String[reworkSteps.size()];
            for (int i = 0; i < reworkSteps.size(); i++) {
                ResponseFlowItem flowItem = reworkSteps.get(i);
                steps[i] = flowItem.getStepId() + " " + flowItem.getStepName();
            }

            // 解决回调时 getActivity 为空
            if (getActivity() == null) {
                return;
            }

            PickerDialog<String> restartDialog = new PickerDialog<>(getActivity(), steps);
            restartDialog.setOnPickerListener(new PickerDialog.PickListener() {
                @Override
                public void onConfirm(PickerDialog dialog, String item) {
                    dialog.dismiss();

                    if (reworkSteps == null) {
                        return;
                    }

                    for (ResponseFlowItem reworkItem : reworkSteps) {
                        String selectedStep = reworkItem.getStepId() + " " + reworkItem.getStepName();

                        // The picked label is matched case-insensitively against labels rebuilt
                        // the same way; the first match is sent and the loop stops.
                        if (item != null && item.equalsIgnoreCase(selectedStep)) {
                            showDefaultLoading();

                            JSONObject data = ToolUtils.newJsonObject();
                            ToolUtils.putJsonLong(data, "processId",
                                    processId);
                            ToolUtils.putJsonLong(data, "resetStepId",
                                    reworkItem.getStepId());
                            // Sent through sendRequestInternal rather than sendRequest; its result
                            // comes back to the Submit_Rework branch below.
                            sendRequestInternal(120000, URLManager.Submit_Rework.action, URLManager.Submit_Rework,
                                    data, null);
                            break;
                        }
                    }
                }

                @Override
                public void onCancel(PickerDialog dialog) {
                    dialog.dismiss();
                }
            });
            restartDialog.show();

        } else if (httpUtils.getAction() == URLManager.Submit_Rework.action) { // 重做流程
            // All Success, only needs to finish
            dismissLoading();

            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_rework_operation_successful));

            // The activity is finished only if it is not already finishing.
            if (getActivity() != null && !getActivity().isFinishing()) {
                getActivity().finish();
            }

        }
    }

    /**
     * Shared by the online reply and the offline cache. On a decode failure it only shows a toast,
     * leaving formItems and formBuilder as they were.
     */
    private void renderForm(String data) {
        List<FormItem> list = JsonFormat.decodeArrayData(data,
                FormItem.class);
        if (list == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_task_page_data_format_error));
            return;
        }
        formItems = list;
        // formItems is assigned just before formBuilder is created, so a non-null formItems means
        // a renderer exists for submitTask to use.
        formBuilder = new FormRenderer(getActivity(), this, formLayout);

        formBuilder.setItems(formItems);
        formBuilder.setOnFormatListener(new FormRenderer.FormatListener() {
            @Override
            public void onBeforeRender(FormItem.Type type, FormItem formItem) {
            }

            @Override
            public void onCustomRender(FormItem.Type type, FormItem formItem) {
                // A BUTTON_OK item relabels the confirm button with its parsName; a BUTTON_REWORK
                // item enables and shows the rework button.
                if (formItem.getType() == FormItem.Type.BUTTON_OK) {
                    confirmButton.setText(formItem.getParsName());
                } else if (formItem.getType() == FormItem.Type.BUTTON_REWORK) {
                    reworkRequired = true;
                    reworkButton.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAfterRender(FormItem.Type type, FormItem formItem) {
            }
        });
        formBuilder.renderAll();
        formBuilder.showItems();
    }

    /**
     * Steps in order: reset locationOk, refuse an empty form, install the listeners, collect
     * values, build the payload, then either ask about a failed location or submit directly.
     */
    private void submitTask() {

        // 重置定位提示
        locationOk = true;

        if (formItems == null || formItems.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.task_abnormal_cannot_commit));
            return;
        }

        // The listeners are reinstalled on every submit; onNotSupportDeal returns null for every
        // item.
        formBuilder.setOnNotSupportDealListener(TaskSubmitFragment::onNotSupportDeal);

        // 定位回调
        formBuilder.setOnExtraDealListener(this::checkLocation);

        // 中断恢复后重新提交
        formBuilder.setOnInterruptResumeListener(this::retrySubmit);

        // A null result from collectValues stops the submit without sending anything.
        JSONArray itemArray = formBuilder.collectValues();
        if (itemArray == null) {
            return;
        }

        final JSONObject data = ToolUtils.newJsonObject();
        ToolUtils.putJsonLong(data, "stepId", stepId);
        ToolUtils.putJsonArray(data, "form", itemArray);
        // The full payload is written to the log at error level.
        ToolUtils.logError(data.toString());

        // 定位失败时先确认是否提交
        if (!locationOk) {
            // Confirming submits the same payload already built; cancelling drops it and leaves
            // the form as it is.
            ConfirmDialog dialog = new ConfirmDialog(getActivity(),
                    ToolUtils.getStringRes(getContext(), R.string.current_location_error_whether_commit),
                    ToolUtils.getStringRes(getContext(), R.string.action_ok), ToolUtils.getStringRes(getContext(), R.string.cancel));
            dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    doSubmit(data);
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else {
            doSubmit(data);
        }
    }

    private static Result onNotSupportDeal(FormItem.Type type, FormItem item) {
        return null;
    }

    /**
     * Only LOCATION_OUTPUT items are checked; their view is cast to LocationButton, and trimmed
     * text containing the unknown-location string marks the location as failed.
     */
    private void checkLocation(FormItem.Type type, FormItem item) {
        if (type == FormItem.Type.LOCATION_OUTPUT) {
            String text = ((LocationButton) item.getView()).getText();
            if (text != null) {
                text = text.trim();
                if (text.contains(ToolUtils.getStringRes(getContext(), R.string.un_know_location))) {
                    locationOk = false;
                }
            }
        }
    }

    /**
     * Reruns the whole submitTask, so values are collected again and locationOk is reset.
     */
    private void retrySubmit() {
        submitTask();
    }

    /**
     * The network is checked again at send time, so a form loaded online can still be queued
     * offline.
     */
    private void doSubmit(JSONObject data) {
        showDefaultLoading();

        if (AppConfig.isNetworkAvailable()) {
            sendRequest(URLManager.Submit_Task, data);
        } else {
            // 存储离线数据
            JSONObject key = ToolUtils.newJsonObject();
            // The key uses the same {"stepId":…} string as the cached form.
            ToolUtils.putJsonLong(key, "stepId", stepId);

            OfflineData offlineData = new OfflineData();
            offlineData.setApiId(URLManager.Submit_Task.action);
            offlineData.setData(data.toString());
            offlineData.setKey(key.toString());

            // Queued with the Submit_Task action id and the serialized payload, for
            // ReportOfflineLog to handle later.
            ReportOfflineLog.getInstance().addOfflineData(offlineData);

            ToastHelper.showToast("任务已离线提交");
            // 从缓存的任务列表中移除已提交的任务
            cleanOfflineTasks();

            // 离线提交后关闭Activity
            if (getActivity() != null) {
                getActivity().finish();
            }
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        // 网络不可用时不提示
        if (simpleResult.getMessage().equals(ToolUtils.getStringRes(getContext(), R.string.current_network_disabled))) {
            // Both the message text and the dismissal here depend on an exact match with the
            // network-disabled string resource.
            dismissLoading();
            return;
        }

        if (httpUtils.getAction() == URLManager.Submit_Task.action) { // 提交任务
            dismissLoading();

            ToastHelper.showToast(simpleResult.getMessage());
            // 任务已被提交时直接关闭
            if (ToolUtils.getStringRes(getContext(), R.string.fragment_task_has_been_submitted).equals(simpleResult.getMessage())) {
                // The activity closes only when the error message exactly equals the "already
                // submitted" string; other submit errors leave the form open.
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }


        } else if (httpUtils.getAction() == URLManager.Submit_Rework.action) { // 重做流程
            dismissLoading();
            ToastHelper.showToast(simpleResult.getMessage());


        } else if (httpUtils.getAction() == URLManager.Get_Task_Form_List.action) { // 提交任务页面数据
            dismissLoading();
            ToastHelper.showToast(simpleResult.getMessage());

        } else {
            dismissLoading();
            ToastHelper.showToast(simpleResult.getMessage());
        }
    }

    // 将结果交给表单处理
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are forwarded to the renderer only after a form has been rendered.
        super.onActivityResult(requestCode, resultCode, data);
        if (formBuilder != null) {
            formBuilder.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Passes an Intent delivered outside onActivityResult to the renderer; it is ignored before a
     * form exists.
     */
    public void forwardActivityResult(Intent data) {
        // 传递外部的 Intent 给表单
        if (formBuilder != null) {
            formBuilder.onIntentResult(data);
        }
    }

    /**
     * 按缓存中的步骤 ID 加载表单数据并保存
     *
     * @return 加载到数据时返回 true
     */
    public boolean loadCachedForm() {
        // Cache slot 0 must already hold the map stored by saveCachedForm, and its "stepId" entry
        // must be a Long for the (long) cast below to succeed.
        HashMap<String, Object> taskData = (HashMap<String, Object>) getCache(0);

        JSONObject data = ToolUtils.newJsonObject();
        ToolUtils.putJsonLong(data, "stepId", (long) taskData.get("stepId"));

        // requestData returns the form JSON as a string here; an empty result leaves prefs
        // untouched and returns false.
        String jsonForm = requestData(URLManager.Get_Task_Form_List, data);
        if (TextUtils.isEmpty(jsonForm)) {
            return false;
        }

        // Stored under the same {"stepId":…} key string that initDefaultValues reads when offline.
        setPref(data.toString(), jsonForm);
        return true;
    }

    /**
     * 存储页面参数，0位置存储的任务缓存对象
     */
    public void saveCachedForm(Map results) {
        // Slot 0 is the one loadCachedForm reads.
        setCache(0, results);
    }

    /**
     * Scans cached task-list pages 1 to 9 and stops at the first missing or empty page. It also
     * stops at the page holding this step, rewriting that page without it; for example, a step on
     * page 3 leaves pages 1 and 2 unchanged. Afterwards, the cached form for the step is removed.
     */
    private void cleanOfflineTasks() {
        for (int page = 1; page < 10; page++) {
            JSONObject data = ToolUtils.newJsonObject();
            ToolUtils.putJsonInt(data, "state", 1);

            // The key strings must match exactly the ones the list was cached under, including
            // state 1 and the fixed "-31" end day used for every month.
            String curMonth = DateUtils.format2(new Date(), "yyyy-MM");
            ToolUtils.putJsonString(data, "taskBeginTime",
                    curMonth + "-01 00:00:00");
            ToolUtils.putJsonString(data, "taskEndTime", curMonth + "-31 00:00:00");
            ToolUtils.putJsonInt(data, "page", page);

            String apiData = data.toString();
            String dataStr = getPref(apiData);
            if (TextUtils.isEmpty(dataStr)) {
                break;
            }

            List<Task> list = JsonFormat.decodeArrayData(dataStr, Task.class);
            if (list != null && list.size() != 0) {
                boolean findTask = false;
                for (Task task : list) {
                    if (task.getStepId() == stepId) {
                        // The loop breaks right after the removal, so iteration never continues
                        // over the modified list.
                        list.remove(task);
                        findTask = true;
                        break;
                    }
                }
                if (findTask) {
                    // 存储没有提交的任务列表
                    setPref(apiData, new Gson().toJson(list));
                    break;
                }
            } else {
                break;
            }
        }

        // 清除该步骤缓存的表单
        JSONObject data = ToolUtils.newJsonObject();
        ToolUtils.putJsonLong(data, "stepId", stepId);
        // Removes the form cached under the same {"stepId":…} key that initDefaultValues and
        // loadCachedForm use.
        removePref(data.toString());
    }
}
