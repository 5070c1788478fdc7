/*
 * Runs a form for creating a monthly work plan. Once the page is set up, it requests the work
 * areas the user manages. That answer fills workAreas, which feeds the area picker, while a
 * year-month picker and two date pickers fill the other fields. Picking an area or a month
 * rebuilds the plan name from the area name, the month text and a fixed suffix once both are
 * present. The start and end pickers check each other through startTime and endTime, and
 * submitPlan reads selectedWorkArea, validates the four picked fields and posts the plan to
 * SaveMonthPlan, closing the page when the save succeeds.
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

//月份工作计划新增的编辑页面
public class MonthWorkPlanAddActivity extends BaseActivity implements View.OnClickListener {

    private CommonTopBar topBar;
    private TextView workArea;
    private AppCompatTextView planName;
    private TextView planMonth;
    private AppCompatEditText remark;
    private Button cancelButton;
    private Button submitButton;
    private TextView planStart;
    private TextView planEnd;
    /**
     * Null until the work-area request succeeds and decodes; while it is null or empty, the area
     * picker does not open.
     */
    private List<WorkAreaBean> workAreas;
    /**
     * Millis chosen in the date pickers, where 0 means not picked yet; each picker skips its
     * ordering check while the other value is still 0.
     */
    private long endTime;
    private long startTime;
    /**
     * Set only when an area is confirmed in the picker; submitPlan sends its id as the area code,
     * not the shown name.
     */
    private WorkAreaBean selectedWorkArea;

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        workArea = findViewById(R.id.et_work_area);
        planName = findViewById(R.id.tv_plan_name);
        planMonth = findViewById(R.id.tv_plan_month);
        cancelButton = findViewById(R.id.btn_cancel);
        submitButton = findViewById(R.id.btn_submit);
        remark = findViewById(R.id.et_remark);
        planStart = findViewById(R.id.tv_plan_month_start);
        planEnd = findViewById(R.id.tv_plan_month_end);
    }

    /**
     * Uses the views that initView looks up, so it has to run after it. All six clickable fields
     * route to onClick, and the top bar's left button closes the page.
     */
    @Override
    public void initEvent() {
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        planMonth.setOnClickListener(this);
        workArea.setOnClickListener(this);
        planStart.setOnClickListener(this);
        planEnd.setOnClickListener(this);
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {
            }
        });
    }

    /**
     * Starts the only request this page makes before submit; its answer arrives in onDataSuccess
     * under the GetUserManageWorkArea action.
     */
    @Override
    protected void initDefaultValues() {
        requestWorkAreas();
    }

    private void requestWorkAreas() {
        sendRequest(URLManager.GetUserManageWorkArea, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_plan_add_page;
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int activeNetwork, boolean isConnected) {
    }

    /**
     * Dispatches on the clicked view id; ids not listed fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.et_work_area:
                showWorkAreaPicker();
                break;
            case R.id.tv_plan_month:
                showMonthPicker();
                break;
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_submit:
                submitPlan();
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
     * Opens a date picker preset from the current end text and accepts a new end only if it is not
     * before the picked start. For example, a start on day 10 and an end on day 9 shows a toast
     * and leaves the end unchanged, while day 10 for both passes.
     */
    private void showEndTimePicker() {
        CommonTimePicker picker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        picker.setTimeMillis(DateUtils.parseDate(planEnd.getText().toString()).getTime());
        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long thisTime) {
                if (startTime != 0 && startTime > thisTime) {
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

    /**
     * Mirrors the end picker: the new start is refused only when an end has been picked and lies
     * before it, and equal dates pass.
     */
    private void showStartTimePicker() {
        CommonTimePicker picker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        picker.setTimeMillis(DateUtils.parseDate(planStart.getText().toString()).getTime());
        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long thisTime) {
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

    /**
     * Offers the loaded work areas with the currently shown name preselected. On confirm it stores
     * the chosen bean, shows its name and, if a month is already set, sets the plan name to area
     * name + month text + the production-plan suffix.
     */
    private void showWorkAreaPicker() {
        if (workAreas == null || workAreas.isEmpty()) {
            return;
        }
        PickerDialog<WorkAreaBean> dialog = new PickerDialog<>(MonthWorkPlanAddActivity.this);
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

    /**
     * Picks a year and month preset from the current month text. On confirm it writes the
     * formatted month and, if an area is already shown, rebuilds the plan name as the area picker
     * does, so the name follows whichever of the two is chosen last.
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

    /**
     * Checks the area, month, start and end texts in that order and stops at the first empty one
     * with its own toast, so nothing is sent until all four are set.
     */
    private void submitPlan() {
        if (TextUtils.isEmpty(workArea.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_work_area));
            return;
        }
        if (TextUtils.isEmpty(planMonth.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.select_plan_time));
            return;
        }
        if (TextUtils.isEmpty(planStart.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.select_plan_begin_time));
            return;
        }
        if (TextUtils.isEmpty(planEnd.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.select_plan_finish_time));
            return;
        }
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(object, "taskName", planName.getText().toString().trim());
        // The month text is split at the hyphen, with part 0 sent as year and part 1 as month, so
        // the text must be in year-hyphen-month form.
        ToolUtils.putJsonString(object, "year", planMonth.getText().toString().split("-")[0]);
        ToolUtils.putJsonString(object, "month", planMonth.getText().toString().split("-")[1]);
        ToolUtils.putJsonString(object, "beginTime", planStart.getText().toString());
        ToolUtils.putJsonString(object, "finishTime", planEnd.getText().toString());
        ToolUtils.putJsonString(object, "remark", remark.getText().toString());
        ToolUtils.putJsonString(object, "workAreaCode", selectedWorkArea.getId());
        // The loading indicator shown next is dismissed by onDataSuccess, onDataFailure or
        // onRequestFinished, whichever runs.
        sendRequest(URLManager.SaveMonthPlan, object);
        showDefaultLoading();
    }

    /**
     * Branches on which request answered. A work-area list that cannot be decoded leaves workAreas
     * null and shows the format error, so the area picker stays closed; a successful save shows a
     * success toast and closes the page.
     */
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult data) {
        dismissLoading();
        if (httpUtils.getAction() == URLManager.GetUserManageWorkArea.action) {
            workAreas = JsonFormat.decodeArrayData(data.getData(), WorkAreaBean.class);
            if (workAreas == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
        } else if (httpUtils.getAction() == URLManager.SaveMonthPlan.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.add_month_plan_success));
            finish();
        }
    }

    /**
     * Hides the loading indicator, lets the base class handle the failure, then shows the server's
     * message.
     */
    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        super.onDataFailure(httpUtils, result);
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}
