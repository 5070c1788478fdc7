/*
 * Lets the user give a batch of tasks, passed in under the "list" extra, one shared start date,
 * end date and responsible person, then sends the whole batch in one edit request. initData reads
 * the tasks. initDefaultValues shows them in a list where items can be removed, and asks the
 * server for the candidate people. The date and person pickers fill text views that submit later
 * reads back. The picked owner is kept in selectedOwner and the server's people list in
 * ownerPersons, which the person picker needs before it opens. A successful edit response sets
 * RESULT_OK and closes the screen.
 */
package com.selrelin.jiading.ui.activity.planmanage;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.planmanage.EditTaskPlanBean;
import com.selrelin.jiading.model.planmanage.OwnerPersonBean;
import com.selrelin.jiading.model.planmanage.WorkAreaTasksBean;
import com.selrelin.jiading.ui.adapter.monthplan2.TaskDeleteAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class MonthPlanTasksDetailActivity extends BaseActivity implements View.OnClickListener {
    private CommonTopBar topBar;
    private TextView taskCount;
    private RecyclerView taskList;
    private TextView stateText;
    private TextView itemText;
    private TextView itemTip;
    private TextView startTime;
    private TextView endTime;
    private TextView sumDay;
    private TextView ownerName;
    private Button cancelButton;
    private Button submitButton;
    private TaskDeleteAdapter adapter;
    /**
     * Tasks handed over by the caller; null when the extra is absent, in which case neither the
     * list nor the count label is filled.
     */
    private List<WorkAreaTasksBean.ListBean> taskItems;
    /**
     * Candidate owners loaded through reOnError; it stays null until that request succeeds, and
     * the owner picker does nothing while it is null or empty.
     */
    private List<OwnerPersonBean> ownerPersons;
    /**
     * Set only when the owner picker is confirmed; submit reads its account id for every task in
     * the batch.
     */
    private OwnerPersonBean selectedOwner;

    @Override
    public void initData(Bundle bundle) {
        // The caller is expected to put a Serializable List of WorkAreaTasksBean.ListBean under
        // "list".
        taskItems = (List<WorkAreaTasksBean.ListBean>) getIntent().getSerializableExtra("list");
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isOnline) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_plan_tasks_detail;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        taskCount = findViewById(R.id.tv_task_count);
        taskList = findViewById(R.id.rv_task);
        stateText = findViewById(R.id.tv_state);
        itemText = findViewById(R.id.item_text);
        itemTip = findViewById(R.id.item_tip);
        startTime = findViewById(R.id.tv_start_time);
        endTime = findViewById(R.id.tv_end_time);
        sumDay = findViewById(R.id.tv_sum_day);
        ownerName = findViewById(R.id.tv_owner_name);
        cancelButton = findViewById(R.id.btn_cancel);
        submitButton = findViewById(R.id.btn_submit);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {

            }
        });

        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        endTime.setOnClickListener(this);
        startTime.setOnClickListener(this);
        ownerName.setOnClickListener(this);
        taskCount.setOnClickListener(this);

    }

    @Override
    protected void initDefaultValues() {
        if (taskItems != null) {
            setupTaskList(taskItems);
            // The label is the list size followed by the localized item word, so three tasks show
            // as "3" plus that word.
            taskCount.setText(taskItems.size() + ToolUtils.getStringRes(getBaseContext(), R.string.item));
        }

        // The people list is requested even when no tasks arrived, because the owner picker
        // depends on it.
        reOnError();
    }

    private void reOnError() {
        // Sends no parameters; the response is handled by the GetPlanOptPerson branch of
        // onDataSuccess.
        sendRequest(URLManager.GetPlanOptPerson, null);
    }


    @Override
    public void onDataSuccess(HttpUtils task, SimpleResult result) {
        dismissLoading();

        // Responses are told apart by comparing the task's action with each URLManager entry's
        // action.
        if (task.getAction() == URLManager.GetPlanOptPerson.action){
            ownerPersons = JsonFormat.decodeArrayData(result.getData(),OwnerPersonBean.class);
            // A null decode is reported as a format error; ownerPersons then stays null and the
            // owner picker will not open.
            if (ownerPersons == null){
                ToastHelper.showToast(task.getFormatErrorMessage());
                return;
            }
        }else if (task.getAction() == URLManager.EditMonthPlanEngineering.action){
            // Tells the caller the edit went through; MonthPlanTasksModeflyActivity reloads its
            // first page when this screen returns.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils task, SimpleResult result) {
        super.onDataFailure(task, result);
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils task) {
        dismissLoading();
    }

    private void setupTaskList(List<WorkAreaTasksBean.ListBean> datas) {
        adapter = new TaskDeleteAdapter();
        adapter.setItems(datas);
        taskList.setLayoutManager(new LinearLayoutManager(this));
        taskList.setItemAnimator(new DefaultItemAnimator());

        // This method only ever adds one divider, so dropping the one at index 0 keeps dividers
        // from stacking if the list is set up again.
        if (taskList.getItemDecorationCount() != 0) {
            taskList.removeItemDecorationAt(0);
        }
        taskList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        taskList.setAdapter(adapter);

        // After a delete the count label is rebuilt from adapter.getItems(), so it follows
        // whatever the adapter still holds.
        adapter.setListener(new TaskDeleteAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDeleted(WorkAreaTasksBean.ListBean item) {
                onCheckAll();
            }
        });
    }

    private void onCheckAll() {
        taskCount.setText(adapter.getItems().size() + ToolUtils.getStringRes(getBaseContext(), R.string.item));
    }

    @Override
    public void onClick(View v) {
        // tv_owner_name opens the owner picker through onUncheckAll, and tv_task_count collapses
        // or expands the task list without touching its contents.
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_submit:
                submit();
                break;
            case R.id.tv_end_time:
                showEndTimePicker();
                break;
            case R.id.tv_owner_name:
                onUncheckAll();
                break;
            case R.id.tv_start_time:
                showStartTimePicker();
                break;
            case R.id.tv_task_count:
                 if (taskList.getVisibility() == View.VISIBLE){
                     taskList.setVisibility(View.GONE);
                 }else {
                     taskList.setVisibility(View.VISIBLE);
                 }
                break;
        }
    }

    private void onUncheckAll() {
        // Without a loaded people list there is nothing to pick, so the tap is ignored.
        if (ownerPersons == null || ownerPersons.isEmpty()){
            return;
        }

       PickerDialog pickerDialog = new PickerDialog(this);
        pickerDialog.setObjectItems(ownerPersons);
        // Preselects the entry that matches the owner name currently shown, so reopening the
        // picker starts on the last choice.
        pickerDialog.selectItem(ownerName.getText().toString() );

        pickerDialog.show();
        pickerDialog.setOnObjectPickerListener(new PickerDialog.ObjectPickListener() {
            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(PickerDialog dialog, Object item) {
                // The picker's items are the OwnerPersonBean objects given to setObjectItems, so
                // the cast holds.
                selectedOwner = (OwnerPersonBean) item;
                ownerName.setText(selectedOwner.getRealName());
                dialog.dismiss();
            }
        });
    }


    private void showEndTimePicker() {
        CommonTimePicker timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        // Opens the picker on the date already shown in the end field.
        timePicker.setTimeMillis(DateUtils.parseDate(endTime.getText().toString()).getTime());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {

                // Rejects an end date earlier than the current start date; the comparison only
                // matters once a start date has been chosen.
                if (time < DateUtils.toMillis(DateUtils.parseDate(startTime.getText().toString())) && !TextUtils.isEmpty(startTime.getText().toString())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.end_should_greater_then_start));
                } else {
                    endTime.setText(DateUtils.formatDate(time));
                    if (!TextUtils.isEmpty(endTime.getText().toString()) && !TextUtils.isEmpty(startTime.getText().toString())) {
                        // The day count is recomputed only when both dates are set, with the end
                        // date passed first and the start date second.
                        sumDay.setText((DateUtils.daysBetween(endTime.getText().toString(),startTime.getText().toString()))+"");
                    }
                }

            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        timePicker.show();
    }

    private void showStartTimePicker() {
        CommonTimePicker timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        timePicker.setTimeMillis(DateUtils.parseDate(startTime.getText().toString()).getTime());

        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                // Mirror of the end picker check: a start date later than the chosen end date is
                // rejected and the field keeps its old value.
                if (time > DateUtils.toMillis(DateUtils.parseDate(endTime.getText().toString())) && !TextUtils.isEmpty(endTime.getText().toString())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.start_time_cannot_exceed_end_time));
                } else {
                    startTime.setText(DateUtils.formatDate(time));
                    if (!TextUtils.isEmpty(endTime.getText().toString()) && !TextUtils.isEmpty(startTime.getText().toString())) {
                        sumDay.setText((DateUtils.daysBetween(endTime.getText().toString(), startTime.getText().toString())) + "");
                    }
                }
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        timePicker.show();
    }

    private void submit(){
        // Checks run in the order start date, end date, owner, and only the first missing one is
        // reported, each with its own message.
        if (TextUtils.isEmpty(startTime.getText().toString())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_begin_time));
            return;
        }
        if (TextUtils.isEmpty(endTime.getText().toString())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_end_time));
            return;
        }
        if (TextUtils.isEmpty(ownerName.getText().toString())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_responsible_person));
            return;
        }

        // The adapter is null when no tasks were passed in, and an empty list means every task was
        // removed; both cases skip the request without a message.
        if (adapter == null){
            return;
        }
        List<WorkAreaTasksBean.ListBean> datas = adapter.getItems();
        if (datas == null || datas.isEmpty()){
            return;
        }

        List<EditTaskPlanBean> editTaskPlanBeans = new ArrayList<>();
        // Every remaining task gets the same begin time, finish time and owner, and only the id
        // differs. For example, tasks with ids 5 and 8 give two entries that share the dates shown
        // in the text views.
        for (int i = 0; i < datas.size(); i++) {
            EditTaskPlanBean editTaskPlanBean = new EditTaskPlanBean();
            editTaskPlanBean.setBeginTime(startTime.getText().toString());
            editTaskPlanBean.setFinishTime(endTime.getText().toString());
            editTaskPlanBean.setId(datas.get(i).getId());
            // The account id is turned into a string by appending an empty string.
            editTaskPlanBean.setOptPerson(selectedOwner.getAccountId() + "");
            editTaskPlanBeans.add(editTaskPlanBean);
        }

        // The list is serialized to a JSON array string and sent as the string value of itemList,
        // not as a nested JSON array.
        String ids = new Gson().toJson(editTaskPlanBeans);
        JSONObject param = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(param,"itemList",ids);

        sendRequest(URLManager.EditMonthPlanEngineering,param);
        // The loading indicator is later dismissed by onDataSuccess, onDataFailure or
        // onRequestFinished.
        showDefaultLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }
}
