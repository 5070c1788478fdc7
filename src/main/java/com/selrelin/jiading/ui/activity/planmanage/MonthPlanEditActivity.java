/*
 * Edits an existing monthly production plan that is passed in the intent under the key "bean".
 * initData reads that bean and initView fills every field from it, so initData must run first;
 * with no bean the fields stay blank. The pickers change the work area, month and dates as on the
 * add page, and the month and work area pickers rebuild the plan name. submit sends the shown
 * values with the plan's id, and on success the page returns RESULT_OK and closes. The work area
 * request is still made, so the work area picker has items.
 */
package com.selrelin.jiading.ui.activity.planmanage;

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

/**
 * 月度计划修改页面
 */
public class MonthPlanEditActivity extends BaseActivity implements View.OnClickListener {

    //标题
    private CommonTopBar topBar;
    //工作区
    private TextView workAreaText;
    /**
     * Set from the work area reply in onDataSuccess; until then the work area picker does not
     * open.
     */
    private List<WorkAreaBean> workAreas;
    /**
     * Stays null unless the user picks a work area on this page, in which case submit leaves
     * workAreaCode out.
     */
    private WorkAreaBean selectedWorkArea;

    //生产计划名称
    private AppCompatTextView planNameText;

    //计划月份
    private TextView planMonthText;

    //计划开始时间
    private TextView planStartText;
    /**
     * Both bounds stay 0 until the user picks a date on this page, even though the date texts are
     * prefilled from planBean. Until then, the start check ignores the prefilled end bound, while
     * the end check reads the prefilled start text.
     */
    private long startTime;
    //计划结束时间
    private TextView planEndText;
    /**
     * Milliseconds of the end date picked on this page; the start picker compares against it only
     * when it is not 0.
     */
    private long endTime;

    private AppCompatEditText remarkEdit;

    private Button cancelButton,submitButton;

    /**
     * The plan being edited, read from the intent in initData. It supplies the prefilled texts and
     * the id that submit sends.
     */
    private PlanListBean.RowsBean planBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_plan_edit_page;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // getSerializableExtra returns null when the extra is absent, and initView checks for that
        // case.
        planBean = (PlanListBean.RowsBean) getIntent().getSerializableExtra("bean");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);

        workAreaText = findViewById(R.id.et_work_area);

        planNameText = findViewById(R.id.tv_plan_name);

        planMonthText = findViewById(R.id.tv_plan_month);

        planStartText = findViewById(R.id.tv_plan_month_start);

        planEndText = findViewById(R.id.tv_plan_month_end);

        remarkEdit = findViewById(R.id.et_remark);

        cancelButton = findViewById(R.id.btn_cancel);

        submitButton = findViewById(R.id.btn_submit);

        // Without a bean the views are still found but left empty.
        if (planBean == null) {
            return;
        }

        // The month text is built as year, dash, month, so submit can split it back into the same
        // two parts.
        planMonthText.setText(planBean.getYear() + "-" + planBean.getMonth());
        planNameText.setText(planBean.getTaskName());
        workAreaText.setText(planBean.getWorkAreaName());
        // Dates are shown as stored in the bean, and the date pickers later parse this text to
        // decide where they open.
        planStartText.setText(planBean.getBeginTime());
        planEndText.setText(planBean.getFinishTime());
        remarkEdit.setText(planBean.getRemark());
    }

    @Override
    public void initEvent() {
        // The left top bar button closes the page without sending anything; the right one does
        // nothing.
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
        planMonthText.setOnClickListener(this);
        workAreaText.setOnClickListener(this);
        planStartText.setOnClickListener(this);
        planEndText.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // Fetches the work areas once the page is set up; the reply fills workAreas in
        // onDataSuccess.
        loadWorkAreas();
    }

    //获取数据
    private void loadWorkAreas() {
        sendRequest(URLManager.GetUserManageWorkArea, null);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onClick(View view) {
        // Each view registered in initEvent has one case here, and any other id does nothing.
        switch (view.getId()) {
            case R.id.tv_plan_month:
                //计划月度
                showMonthPicker();
                break;
            case R.id.btn_cancel:
                //取消
                finish();
                break;
            case R.id.btn_submit:
                //提交
                submit();
                break;
            //选择工作区
            case R.id.et_work_area:
                showWorkAreaPicker();
                break;
            //选择开始时间
            case R.id.tv_plan_month_start:
                showStartTimePicker();
                break;
            //选择结束时间
            case R.id.tv_plan_month_end:
                showEndTimePicker();
                break;

        }
    }


    private void showWorkAreaPicker() {
        // Nothing opens until the work area request has delivered a non-empty list.
        if (workAreas == null || workAreas.isEmpty()) {
            return;
        }
        PickerDialog pickerDialog = new PickerDialog(this);
        pickerDialog.setObjectItems(workAreas);
        // The prefilled name from planBean is passed, so the dialog can mark it when it opens.
        pickerDialog.selectItem(workAreaText.getText().toString());
        pickerDialog.show();
        pickerDialog.setOnObjectPickerListener(new PickerDialog.ObjectPickListener() {
            @Override
            public void onConfirm(PickerDialog alertDialog, Object object) {
                // Picking sets selectedWorkArea, which submit then sends as workAreaCode, and the
                // name text changes with it.
                selectedWorkArea = (WorkAreaBean) object;
                workAreaText.setText(selectedWorkArea.getWorkAreaName());
                alertDialog.dismiss();

                //更改生产计划名字
                if(!TextUtils.isEmpty(planMonthText.getText().toString()))
                    planNameText.setText(workAreaText.getText().toString() + planMonthText.getText().toString() + ToolUtils.getStringRes(getBaseContext(),R.string.the_production_plan));

            }

            @Override
            public void onCancel(PickerDialog pickerDialog) {
                pickerDialog.dismiss();
            }
        });
    }

    //选择结束时间
    private void showEndTimePicker() {
        CommonTimePicker timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        // Opens on the date now in the end text, which may still be the prefilled value.
        timePicker.setTimeMillis(DateUtils.parseDate(planEndText.getText().toString()).getTime());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                // The end date may not come before the start date, and an equal
                // date is accepted. A rejected pick keeps the old endTime and text.
                long start = startTime;
                // Example: the start text is prefilled with the 10th and no start has been picked.
                // startTime is 0, so the text is parsed; an end on the 9th is refused and the 10th
                // is accepted.
                if (start == 0 && !TextUtils.isEmpty(planStartText.getText())) {
                    start = DateUtils.parseDate(planStartText.getText().toString()).getTime();
                }
                if (start != 0 && start > time) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.end_should_greater_then_start));
                    return;
                }
                endTime = time;

                planEndText.setText(DateUtils.formatDate(time));
            }

            @Override
            public void onCancel(Dialog dialog) {
            }
        });
        timePicker.show();
    }

    //选择开始时间
    private void showStartTimePicker(){
        CommonTimePicker timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        timePicker.setTimeMillis(DateUtils.parseDate(planStartText.getText().toString()).getTime());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                // Example: the end text is prefilled with the 5th and no end has been picked, so a
                // start on the 8th is accepted. Once an end on the 5th is picked here, the same
                // start is refused and startTime keeps its old value.
                if (endTime != 0 && endTime < time) {
                   ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.start_should_lower_then_end));
                    return;
                }
                startTime = time;
                planStartText.setText(DateUtils.formatDate(time));
            }

            @Override
            public void onCancel(Dialog dialog) {
            }
        });
        timePicker.show();
    }

    //提交
    private void submit() {
        // Unlike the add page, nothing is checked here. Every value is read as it stands, whether
        // prefilled from planBean or changed by the user. The month text must still contain a "-"
        // for the split, and planBean supplies the id. The work area goes only once one is picked
        // here, by its id as the add page sends it; else the server keeps the plan's own.
        JSONObject jsonObject = ToolUtils.newJsonObject();
        // Only the plan name is trimmed; the other texts go as shown.
        ToolUtils.putJsonString(jsonObject,"taskName",planNameText.getText().toString().trim());
        // With the year-dash-month shape written by initView or the month picker, index 0 is the
        // year and index 1 the month.
        ToolUtils.putJsonString(jsonObject,"year",planMonthText.getText().toString().split("-")[0]);
        ToolUtils.putJsonString(jsonObject,"month",planMonthText.getText().toString().split("-")[1]);
        ToolUtils.putJsonString(jsonObject,"beginTime",planStartText.getText().toString());
        ToolUtils.putJsonString(jsonObject,"finishTime",planEndText.getText().toString());
        ToolUtils.putJsonString(jsonObject,"remark",remarkEdit.getText().toString());
        if (selectedWorkArea != null)
            ToolUtils.putJsonString(jsonObject,"workAreaCode",selectedWorkArea.getId());
        // The id from planBean names the plan the server should change.
        ToolUtils.putJsonString(jsonObject,"id",planBean.getId());

        // The reply is handled in onDataSuccess under the EditMomthPlan action.
        sendRequest(URLManager.EditMomthPlan,jsonObject);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // The base class sees the result first, then the action decides which request this reply
        // belongs to.
        super.onDataSuccess(httpUtils, simpleResult);
        //获取全部工作区
        if (httpUtils.getAction() == URLManager.GetUserManageWorkArea.action) {
            workAreas = JsonFormat.decodeArrayData(simpleResult.getData(), WorkAreaBean.class);
            // A null list means the reply could not be decoded. The error is shown and the picker
            // stays closed.
            if (workAreas == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
        }else if(httpUtils.getAction() == URLManager.EditMomthPlan.action){
            // RESULT_OK is set before finish, so an activity that started this page for a result
            // receives it.
            setResult(RESULT_OK);
            // On success the page shows the server's own message rather than a local string.
            ToastHelper.showToast(simpleResult.getMessage());
            finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // The base class handles the failure first, then loading is dismissed and the server's
        // message is shown. The page stays open with the user's edits.
        super.onDataFailure(httpUtils, simpleResult);
        dismissLoading();
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Loading is dismissed whenever the base class reports a finished request.
        dismissLoading();
    }

    //选择计划月份
    private void showMonthPicker() {
        CommonTimePicker timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.YEAR_MONTH);
        // Opens in year-month mode on the month now shown, which may be the year-dash-month text
        // prefilled from planBean.
        timePicker.setTimeMillis(DateUtils.parseMonth(planMonthText.getText().toString()).getTime());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                // The name is rebuilt only when the work area text is filled, and it replaces the
                // prefilled task name: work area name, month text, then the plan suffix string.
                planMonthText.setText(DateUtils.formatMonth(time));

                //更改生产计划名字
                if(!TextUtils.isEmpty(workAreaText.getText().toString()))
                    planNameText.setText(workAreaText.getText().toString() + planMonthText.getText().toString() + ToolUtils.getStringRes(getBaseContext(),R.string.the_production_plan));

            }

            @Override
            public void onCancel(Dialog dialog) {
            }
        });
        timePicker.show();
    }


}
