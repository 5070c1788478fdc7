/*
 * Collects a temporary task's name, type, source and fill areas, date and remark, then posts them
 * to the server. initData takes an optional serialized task from the intent, and its name
 * pre-fills the form; initDefaultValues then requests the list of task types. onDataSuccess routes
 * responses by action: the type list feeds the picker, and a successful insert shows the server
 * message and closes the screen. Field clicks open the type picker or the date picker, and submit
 * validates the name and date before building the request.
 */
package com.selrelin.jiading.ui.activity.earthwork.captain;

import android.app.Dialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.NewMainTaskBean;
import com.selrelin.jiading.model.earthwork.TempPushArea;
import com.selrelin.jiading.model.earthwork.TempTaskType;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class NewAddTempTaskActivity extends BaseActivity implements View.OnClickListener {

    private CommonTopBar topBar;
    private EditText taskNameInput;
    private TextView taskTypeText;
    private EditText sourceAreaInput;
    private EditText fillAreaInput;
    private TextView taskDateText;
    private EditText remarkInput;
    private TextView remarkCountText;
    private Button submitButton;
    private PickerDialog typePicker;
    private CommonTimePicker timePicker;

    /**
     * Stays null until the type request succeeds with decodable data; onClick treats null and
     * empty alike and refuses to open the picker.
     */
    private List<TempTaskType> taskTypes;
    /**
     * Null when no type was picked, in which case an empty string is sent as the task type.
     */
    private TempTaskType selectedTaskType;
    private NewMainTaskBean task;

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_add_temp_task;
    }

    @Override
    public void initData(Bundle bundle) {
        // The extra is optional; when it is absent, task stays null and the name field starts
        // empty.
        task = (NewMainTaskBean) getIntent().getSerializableExtra("task");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        taskNameInput = findViewById(R.id.et_task_name);
        taskTypeText = findViewById(R.id.tv_task_type);
        sourceAreaInput = findViewById(R.id.et_task_get);
        fillAreaInput = findViewById(R.id.et_task_put);
        taskDateText = findViewById(R.id.tv_task_date);
        remarkInput = findViewById(R.id.et_remark);
        remarkCountText = findViewById(R.id.tv_size);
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

        remarkInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Shows the remark length against 100, so 37 characters give 37/100.
                remarkCountText.setText(String.format("%d/100", editable.length()));
            }
        });

        // Created once per screen and reused; its items are filled only after the type list
        // arrives.
        typePicker = new PickerDialog<TempTaskType>(this);
        typePicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<TempTaskType>() {
            @Override
            public void onConfirm(PickerDialog dialog, TempTaskType data) {
                // The label shows the group remark while the key value is kept for the request,
                // and this label text is also the string passed to selectItem when the picker
                // reopens.
                taskTypeText.setText(data.getGroupRemark());
                selectedTaskType = data;
                typePicker.dismiss();
            }

            @Override
            public void onCancel(PickerDialog dialog) {
                typePicker.dismiss();
            }
        });

        taskDateText.setOnClickListener(this);
        sourceAreaInput.setOnClickListener(this);
        fillAreaInput.setOnClickListener(this);
        taskTypeText.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        if (task != null) {
            taskNameInput.setText(task.getTaskName());
        }
        // The response is handled in onDataSuccess, which needs the typePicker created in
        // initEvent.
        loadTaskTypes();
    }

    private void loadTaskTypes() {
        sendRequest(URLManager.Get_TemporaryTaskType, null);
    }

    private void submitTask() {
        // The name is checked first, so with both fields blank only the name message appears; the
        // type, areas and remark may be empty.
        if (TextUtils.isEmpty(taskNameInput.getText().toString().trim())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_enter_the_task_name));
            return;
        } else if (TextUtils.isEmpty(taskDateText.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_a_task_date));
            return;
        }

        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(params, "taskName", taskNameInput.getText().toString().trim());
        ToolUtils.putJsonString(params, "taskType", selectedTaskType != null ? selectedTaskType.getKvalue() : "");
        // Area fields are sent as the typed text, trimmed, under the id keys.
        ToolUtils.putJsonString(params, "sourceAreaId", sourceAreaInput.getText().toString().trim());
        ToolUtils.putJsonString(params, "fillAreaId", fillAreaInput.getText().toString().trim());
        // startTime is the date label exactly as DateUtils.formatDateTime wrote it.
        ToolUtils.putJsonString(params, "startTime", taskDateText.getText().toString().trim());
        ToolUtils.putJsonString(params, "radioPath", "");
        ToolUtils.putJsonString(params, "taskRemark", remarkInput.getText().toString().trim());
        sendRequest(URLManager.Insert_TemporaryTask, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        if (httpUtils.getAction() == URLManager.Get_TemporaryTaskType.action) {
            // A null result means the data could not be decoded; an empty list is kept, so a later
            // tap on the type field shows the no-data message.
            taskTypes = JsonFormat.decodeArrayData(simpleResult.getData(), TempTaskType.class);
            if (taskTypes == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.get_list_format_error));
                return;
            }
            if (taskTypes != null && !taskTypes.isEmpty()) {
                typePicker.setObjectItems(taskTypes);
            }
        } else if (httpUtils.getAction() == URLManager.Insert_TemporaryTask.action) {
            ToastHelper.showToast(simpleResult.getMessage());
            finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Failures of both requests end here and only show the server message.
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int i, boolean b) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    private void showDatePicker() {
        // A new picker is made on each tap.
        timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        timePicker.show();
        // Presets the picker only when the label yields a date, such as after an earlier pick;
        // otherwise the picker keeps its own default.
        Date date = DateUtils.parseDate(taskDateText.getText().toString());
        if (date != null) {
            timePicker.setTimeMillis(date.getTime());
        }
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onCancel(Dialog dialog) {
            }

            @Override
            public void onConfirm(Dialog dialog, long millis) {
                Date date = new Date();
                date.setTime(millis);
                // The chosen millis go back to the label through formatDateTime, the same text
                // later parsed here and sent as startTime.
                taskDateText.setText(DateUtils.formatDateTime(date));
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_task_date:
                showDatePicker();
                break;
            case R.id.tv_task_type:
                if (taskTypes == null || taskTypes.isEmpty()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_is_no_task_type_data));
                    return;
                }
                typePicker.show();
                // Passes the current label so the picker can mark the matching entry.
                typePicker.selectItem(taskTypeText.getText().toString());
                break;
            case R.id.btn_submit:
                submitTask();
                break;
            default:
                break;
        }
    }
}
