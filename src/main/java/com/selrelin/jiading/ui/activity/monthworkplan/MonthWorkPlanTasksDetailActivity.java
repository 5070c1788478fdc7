/*
 * Shows a list of tasks passed in by the launching screen, lets the user delete some of them, and
 * collects a start date, an end date and a responsible person before submitting one plan entry per
 * remaining task. On setup it requests the list of possible owners. The two date pickers check
 * each other's fields and recompute the day span once both dates are set. Submission builds a JSON
 * list of edit beans and sends it; on success the screen returns RESULT_OK and closes. The text
 * views hold the form state: validation and submission read the dates and owner back from their
 * text.
 */
package com.selrelin.jiading.ui.activity.monthworkplan;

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

public class MonthWorkPlanTasksDetailActivity extends BaseActivity implements View.OnClickListener {
    private CommonTopBar topBar;
    private TextView taskCountView;
    private RecyclerView taskList;
    private TextView stateView;
    private TextView itemText;
    private TextView itemTip;
    private TextView startTimeView;
    private TextView endTimeView;
    private TextView sumDayView;
    private TextView ownerNameView;
    private Button cancelButton;
    private Button submitButton;

    /**
     * Task list read from the intent extra "list"; it is null when the extra is absent, and then
     * no adapter is built and submit does nothing.
     */
    private List<WorkAreaTasksBean.ListBean> tasks;
    private TaskDeleteAdapter taskAdapter;
    /**
     * Stays null until the owner request succeeds; until then the owner picker does nothing.
     */
    private List<OwnerPersonBean> ownerPersons;

    /**
     * Set only when the owner picker is confirmed; submit reads its account id for every bean.
     */
    private OwnerPersonBean selectedOwner;

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_plan_tasks_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Unchecked cast of the serialized extra; a missing extra gives null.
        tasks = (List<WorkAreaTasksBean.ListBean>) getIntent().getSerializableExtra("list");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        taskCountView = findViewById(R.id.tv_task_count);
        taskList = findViewById(R.id.rv_task);
        stateView = findViewById(R.id.tv_state);
        itemText = findViewById(R.id.item_text);
        itemTip = findViewById(R.id.item_tip);
        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);
        sumDayView = findViewById(R.id.tv_sum_day);
        ownerNameView = findViewById(R.id.tv_owner_name);
        cancelButton = findViewById(R.id.btn_cancel);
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

            }
        });

        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        ownerNameView.setOnClickListener(this);
        taskCountView.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // Without a task list, no adapter is created and the count text keeps its layout value.
        if (tasks != null) {
            setupTaskList(tasks);
            // The count is the number followed by the item string, so three tasks show "3" plus
            // that suffix.
            taskCountView.setText(tasks.size() + ToolUtils.getStringRes(getBaseContext(), R.string.item));
        }
        // The owner request is sent whether or not tasks were passed in.
        loadOwnerPersons();
    }

    private void loadOwnerPersons() {
        sendRequest(URLManager.GetPlanOptPerson, null);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        // Both requests report here, so the action value decides which response this is.
        if (httpUtils.getAction() == URLManager.GetPlanOptPerson.action) {
            // A decode failure yields null; the format error is toasted and ownerPersons stays
            // null, which keeps the owner picker disabled.
            ownerPersons = JsonFormat.decodeArrayData(result.getData(), OwnerPersonBean.class);
            if (ownerPersons == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

        } else if (httpUtils.getAction() == URLManager.EditMonthPlanEngineering.action) {
            // RESULT_OK lets the caller know the plan was saved before this screen closes.
            setResult(RESULT_OK);
            finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * The adapter is given the list received from the intent, and later counts and submission read
     * items back from the adapter.
     */
    private void setupTaskList(List<WorkAreaTasksBean.ListBean> tasks) {
        taskAdapter = new TaskDeleteAdapter();
        taskAdapter.setItems(tasks);
        taskList.setLayoutManager(new LinearLayoutManager(this));
        taskList.setItemAnimator(new DefaultItemAnimator());

        // Removes an earlier divider first, so calling this again does not stack dividers.
        if (taskList.getItemDecorationCount()!=0) {
            taskList.removeItemDecorationAt(0);
        }

        taskList
                .addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));

        taskList.setAdapter(taskAdapter);

        taskAdapter.setListener(new TaskDeleteAdapter.OnItemDeleteListener() {
            @Override
            public void onItemDeleted(WorkAreaTasksBean.ListBean bean) {
                // Keeps the count label in step with the adapter after each deletion.
                updateTaskCount();

            }

        });
    }

    private void updateTaskCount() {
        // Counts the adapter's current items, so deleted tasks are no longer included.
        taskCountView.setText(taskAdapter.getItems().size()
                + ToolUtils.getStringRes(getBaseContext(), R.string.item));
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_submit:
                submitPlan();
                break;
            case R.id.tv_end_time:
                showEndTimePicker();
                break;
            case R.id.tv_owner_name:
            showOwnerPicker();

                break;
            case R.id.tv_start_time:
                showStartTimePicker();
                break;
            case R.id.tv_task_count:
                // Tapping the count label shows or hides the task list.
                if (taskList.getVisibility()==View.VISIBLE){
                    taskList.setVisibility(View.GONE);
                }else{
                    taskList.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    private void showOwnerPicker() {
        // No-op while owners are unloaded or empty.
        if (ownerPersons == null || ownerPersons.isEmpty()) {
            return;
        }

        PickerDialog<OwnerPersonBean> picker = new PickerDialog<>(this);
        picker.setObjectItems(ownerPersons);
        // Preselects the row matching the name currently shown.
        picker.selectItem(ownerNameView.getText().toString());
        picker.show();

        // The listener is attached after show(); confirm stores the chosen owner and shows its
        // real name.
        picker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<OwnerPersonBean>() {
            @Override
            public void onConfirm(PickerDialog who, OwnerPersonBean object) {
                selectedOwner = object;
                ownerNameView.setText(selectedOwner.getRealName());
                who.dismiss();
            }

            @Override
            public void onCancel(PickerDialog who) {
                who.dismiss();
            }
        });
    }

    private void showEndTimePicker() {
        CommonTimePicker picker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        // Seeds the picker with the end date currently shown in the field.
        picker.setTimeMillis(DateUtils.parseDate(endTimeView.getText().toString()).getTime());
        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog who, long dateMillis) {


                // An end date earlier than the start date is refused with a toast and the field
                // keeps its old value; the check applies only when a start date is set.
                if (dateMillis < DateUtils.toMillis(DateUtils.parseDate(startTimeView.getText().toString()))&&!TextUtils.isEmpty(startTimeView.getText().toString())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.end_should_greater_then_start));
                } else {
                    endTimeView.setText(DateUtils.formatDate(dateMillis));
                    if (!TextUtils.isEmpty(endTimeView.getText().toString())&&!TextUtils.isEmpty(startTimeView.getText().toString())){
                        // After each accepted pick, the span is recomputed from the two text
                        // dates, but only once both are filled.
                        sumDayView.setText(DateUtils.daysBetween(endTimeView.getText().toString(),startTimeView.getText().toString())+"");
                    }
                }
            }

            @Override
            public void onCancel(Dialog who) {

            }
        });
        picker.show();
    }


    private void showStartTimePicker() {
        CommonTimePicker picker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        // Seeds the picker with the start date currently shown in the field.
        picker.setTimeMillis(DateUtils.parseDate(startTimeView.getText().toString()).getTime());
        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog who, long dateMillis) {


                // Mirrors the end picker: a start date later than the end date is refused only
                // when an end date is set.
                if (dateMillis > DateUtils.toMillis(DateUtils.parseDate(endTimeView.getText().toString()))&& !TextUtils.isEmpty(endTimeView.getText().toString())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.start_time_cannot_exceed_end_time));
                } else {
                    startTimeView.setText(DateUtils.formatDate(dateMillis));
                    if (!TextUtils.isEmpty(endTimeView.getText().toString())&&!TextUtils.isEmpty(startTimeView.getText().toString())){
                        // The same day-span update as in the end picker, using daysBetween with
                        // the end date first.
                        sumDayView.setText(DateUtils.daysBetween(endTimeView.getText().toString(),startTimeView.getText().toString())+"");
                    }
                }
            }

            @Override
            public void onCancel(Dialog who) {

            }
        });
        picker.show();
    }

    private void submitPlan() {
        // The checks run in order (start, end, owner), and only the first missing field is
        // reported.
        if (TextUtils.isEmpty(startTimeView.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.choice_begin_time));
            return;
        }
        if (TextUtils.isEmpty(endTimeView.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_select_the_end_time));
            return;
        }
        if (TextUtils.isEmpty(ownerNameView.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_select_the_responsible_person));
            return;
        }

        // There is no adapter when the intent carried no list, so submit quietly returns.
        if (taskAdapter==null){
            return;
        }

        List<WorkAreaTasksBean.ListBean> list = taskAdapter.getItems();
        // When every task has been deleted, nothing is sent.
        if (list==null||list.isEmpty()){
            return;
        }


        List<EditTaskPlanBean> beans=new ArrayList<>();

        // One bean per remaining task, all sharing the same dates and owner; only the task id
        // differs.
        for (int i=0;i<list.size();i++){
            EditTaskPlanBean bean=new EditTaskPlanBean();
            bean.setBeginTime(startTimeView.getText().toString());
            bean.setFinishTime(endTimeView.getText().toString());
            bean.setId(list.get(i).getId());
            // Account id is sent as a string.
            bean.setOptPerson(selectedOwner.getAccountId()+"");
            beans.add(bean);
        }
        Gson gson=new Gson();
        // The list is serialized to a JSON string and stored as a string value, so "itemList"
        // carries JSON text rather than a nested array.
        String itemList=gson.toJson(beans);
        JSONObject param = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(param, "itemList", itemList);

        sendRequest(URLManager.EditMonthPlanEngineering, param);
        // Loading is shown after the request is queued and cleared in the success, failure and
        // finished callbacks.
        showDefaultLoading();
    }

    @Override
    public void handleBackPress() {
        // Back closes without setting a result, just like the cancel button.
        finish();
    }
}
