/*
 * Edits an existing monthly work plan received in the intent under "bean", filling the form from
 * it in initView, so initData has to run before initView. It loads the user's work areas on start
 * and offers area, month and date pickers, rebuilding the plan name from area and month whenever
 * either is picked. submitPlan sends the form with the plan id to EditMomthPlan, adding the area
 * code only if an area was picked here; on success the page reports RESULT_OK and closes. Apart
 * from the month format, the form is sent without checks for empty fields.
 */
package com.selrelin.jiading.ui.activity.monthworkplan;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.planmanage.PlanListBean;
import com.selrelin.jiading.model.planmanage.WorkAreaBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.List;

import org.json.JSONObject;

//月工作计划的编辑页面
public class MonthWorkPlanEditActivity extends BaseActivity implements View.OnClickListener {
    private CommonTopBar topBar;
    private AppCompatTextView planName;
    private TextView workArea;
    private TextView planStart;
    private TextView planEnd;
    private TextView planMonth;
    private AppCompatEditText remark;
    private Button cancelButton;
    private Button submitButton;

    /**
     * Null when the intent carries no bean; the form then starts empty and no id is sent.
     */
    private PlanListBean.RowsBean plan;
    /**
     * Stays null until the work-area answer decodes; the area picker does nothing while it is null
     * or empty.
     */
    private List<WorkAreaBean> workAreas;

    /**
     * Set only by the pickers. Dates loaded from the plan leave them at 0, so the start check
     * ignores the loaded end, while the end check reads the loaded start text.
     */
    private long startTime;
    private long endTime;
    /**
     * Null unless an area is confirmed in the picker; the area loaded from the plan is shown by
     * name only.
     */
    private WorkAreaBean selectedWorkArea;

    @Override
    public void initData(Bundle savedInstanceState) {
        plan = (PlanListBean.RowsBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        workArea = findViewById(R.id.et_work_area);
        planName = findViewById(R.id.tv_plan_name);
        planMonth = findViewById(R.id.tv_plan_month);
        planStart = findViewById(R.id.tv_plan_month_start);
        planEnd = findViewById(R.id.tv_plan_month_end);
        remark = findViewById(R.id.et_remark);
        cancelButton = findViewById(R.id.btn_cancel);
        submitButton = findViewById(R.id.btn_submit);
        // Without a plan, the views are found but left blank.
        if (plan == null) {
            return;
        }
        // Builds the month text as year, hyphen, month, the form submitPlan later splits. The
        // begin and finish strings are shown as received and later parsed by the date pickers.
        planMonth.setText(plan.getYear() + "-" + plan.getMonth());
        planName.setText(plan.getTaskName());
        workArea.setText(plan.getWorkAreaName());
        planStart.setText(plan.getBeginTime());
        planEnd.setText(plan.getFinishTime());
        remark.setText(plan.getRemark());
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
        planMonth.setOnClickListener(this);
        workArea.setOnClickListener(this);
        planStart.setOnClickListener(this);
        planEnd.setOnClickListener(this);
    }

    /**
     * Starts the work-area request, whose answer is handled in onDataSuccess.
     */
    @Override
    protected void initDefaultValues() {
        requestWorkAreas();
    }

    private void requestWorkAreas() {
        sendRequest(URLManager.GetUserManageWorkArea, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_plan_edit_page;
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int activeNetwork, boolean isConnected) {

    }

    /**
     * Dispatches on the clicked view id; other ids do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_work_area:
                showWorkAreaPicker();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_submit:
                submitPlan();
                break;
            case R.id.tv_plan_month:
                showMonthPicker();
                break;
            case R.id.tv_plan_month_start:
                showStartTimePicker();
                break;
            case R.id.tv_plan_month_end:
                showEndTimePicker();
                break;
        }
    }

    /**
     * Offers the loaded areas with the shown name preselected. Confirming stores the bean and
     * shows its name; if the month text is set, as it is for a loaded plan, it also replaces the
     * task name with area + month + the production-plan suffix.
     */
    private void showWorkAreaPicker() {
        if (workAreas == null || workAreas.isEmpty()) {
            return;
        }
        PickerDialog<WorkAreaBean> dialog = new PickerDialog<>(MonthWorkPlanEditActivity.this);
        dialog.setObjectItems(workAreas);
        dialog.selectItem(workArea.getText().toString());
        dialog.show();
        dialog.setOnObjectPickerListener(new PickerDialog.ObjectPickListener() {
            @Override
            public void onConfirm(PickerDialog dialog, Object object) {
                selectedWorkArea = (WorkAreaBean) object;
                workArea.setText(selectedWorkArea.getWorkAreaName());
                dialog.dismiss();
                if (!TextUtils.isEmpty(planMonth.getText().toString())) {
                    planName.setText(workArea.getText().toString() + planMonth.getText().toString() + ToolUtils.getStringRes(getBaseContext(), R.string.the_production_plan));
                }
            }

            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    private void showEndTimePicker() {
        CommonTimePicker picker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        picker.setTimeMillis(DateUtils.parseDate(planEnd.getText().toString()).getTime());
        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long thisTime) {
                // An end date earlier than the start is refused; equal dates pass.
                long start = startTime;
                // start stays 0 when nothing was picked here and the start text is empty; in that
                // case any end date is accepted.
                if (start == 0 && !TextUtils.isEmpty(planStart.getText())) {
                    start = DateUtils.parseDate(planStart.getText().toString()).getTime();
                }
                if (start != 0 && start > thisTime) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.end_should_greater_then_start));
                    return;
                }
                endTime = thisTime;
                planEnd.setText(DateUtils.formatDate(thisTime));
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        picker.show();
    }

    private void showStartTimePicker() {
        CommonTimePicker picker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        picker.setTimeMillis(DateUtils.parseDate(planStart.getText().toString()).getTime());
        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long thisTime) {
                // A start equal to the picked end passes. Only a strictly later start is refused,
                // with a toast, and the field is left unchanged.
                if (endTime != 0 && endTime < thisTime) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.start_should_lower_then_end));
                    return;
                }
                startTime = thisTime;
                planStart.setText(DateUtils.formatDate(thisTime));
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        picker.show();
    }

    private void submitPlan() {
        // Builds the body from the current texts. taskName goes in before the month check, but the
        // whole body is dropped if that check fails.
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(object, "taskName", planName.getText().toString().trim());
        // The month text must hold a hyphen: the part before it is the year, the part after it the
        // month. With no hyphen, the user is asked to pick the month and nothing is sent.
        if (!planMonth.getText().toString().contains("-")) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choose) + ToolUtils.getStringRes(getBaseContext(), R.string.lb_plan_month));
            return;
        }
        ToolUtils.putJsonString(object, "year", planMonth.getText().toString().split("-")[0]);
        ToolUtils.putJsonString(object, "month", planMonth.getText().toString().split("-")[1]);
        ToolUtils.putJsonString(object, "beginTime", planStart.getText().toString());
        ToolUtils.putJsonString(object, "finishTime", planEnd.getText().toString());
        ToolUtils.putJsonString(object, "remark", remark.getText().toString());
        // A work area picked here goes by its id, as the add page sends it.
        if (selectedWorkArea != null) {
            ToolUtils.putJsonString(object, "workAreaCode", selectedWorkArea.getId());
        }
        // The id of the loaded plan goes in the body; without a plan, the body carries no id.
        if (plan != null) {
            ToolUtils.putJsonString(object, "id", plan.getId());
        }
        // No loading indicator is shown for this request, though the response handlers still
        // dismiss one.
        sendRequest(URLManager.EditMomthPlan, object);
    }

    /**
     * Calls the base handler first, then branches on the answering request. An undecodable area
     * list leaves workAreas null and shows the format error; a successful edit sets RESULT_OK for
     * the starting activity, shows the server's message and closes the page.
     */
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult data) {
        super.onDataSuccess(httpUtils, data);
        if (httpUtils.getAction() == URLManager.GetUserManageWorkArea.action) {
            workAreas = JsonFormat.decodeArrayData(data.getData(), WorkAreaBean.class);
            if (workAreas == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
        } else if (httpUtils.getAction() == URLManager.EditMomthPlan.action) {
            setResult(RESULT_OK);
            ToastHelper.showToast(data.getMessage());
            finish();
        }
    }

    /**
     * Lets the base class handle the failure, hides the loading indicator and shows the server's
     * message.
     */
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
     * Presets the picker from the current month text, which on this page starts as the plan's
     * year-hyphen-month. Confirming writes the formatted month and, when an area name is shown,
     * rebuilds the plan name, so changing only the month also replaces the loaded task name.
     */
    private void showMonthPicker() {
        CommonTimePicker picker = new CommonTimePicker(this, CommonTimePicker.PickMode.YEAR_MONTH);
        picker.setTimeMillis(DateUtils.parseMonth(planMonth.getText().toString()).getTime());
        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long thisTime) {
                planMonth.setText(DateUtils.formatMonth(thisTime));
                if (!TextUtils.isEmpty(workArea.getText().toString())) {
                    planName.setText(workArea.getText().toString() + planMonth.getText().toString() + ToolUtils.getStringRes(getBaseContext(), R.string.the_production_plan));
                }
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        picker.show();
    }
}
