/*
 * Collects a new monthly production plan and posts it to the server. On start the activity
 * requests the user's work areas, and onDataSuccess stores them so the work area picker has items.
 * The same callback tells the two requests apart by their action, and it closes the page once the
 * save request succeeds. Each picker writes its result into a text view, and the month and work
 * area pickers rebuild the plan name from both texts. submit reads those texts back, checks that
 * each required one is filled, and sends them as one JSON object with the chosen work area's id,
 * while startTime and endTime let each date picker refuse an end before the start.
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
 * 月度计划添加页面
 *
 */
public class MonthPlanAddActivity extends BaseActivity implements View.OnClickListener {

    //标题
    private CommonTopBar topBar;
    //工作区
    private TextView workAreaText;
    /**
     * Filled by the work area reply in onDataSuccess. It stays null until that reply arrives, or
     * when the reply cannot be decoded, and the picker then does not open.
     */
    private List<WorkAreaBean> workAreas;
    /**
     * Set only when the user confirms the work area picker, and submit sends its id as
     * workAreaCode. This class writes the work area text only together with it, so it is set once
     * the empty-text check in submit passes.
     */
    private WorkAreaBean selectedWorkArea;

    //生产计划名称
    private AppCompatTextView planNameText;

    //计划月份
    private TextView planMonthText;

    //取消
    private Button cancelButton;
    //提交
    private Button submitButton;

    //备注
    private AppCompatEditText remarkEdit;

    //计划开始时间
    private TextView planStartText;
    /**
     * Milliseconds of the confirmed start date, or 0 until one is picked; the end picker treats 0
     * as no lower bound.
     */
    private long startTime;
    //计划结束时间
    private TextView planEndText;
    /**
     * Milliseconds of the confirmed end date, or 0 until one is picked; the start picker skips its
     * check while this is 0.
     */
    private long endTime;

    //配置初始值
    @Override
    protected void initDefaultValues() {
        // The list has to arrive before the work area picker can open, since showWorkAreaPicker
        // returns quietly on a null or empty list.
        loadWorkAreas();
    }

    //获取数据
    private void loadWorkAreas() {
        // The request has no body, and its reply is matched in onDataSuccess by the
        // GetUserManageWorkArea action.
        sendRequest(URLManager.GetUserManageWorkArea, null);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_plan_add_page;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {

        topBar = findViewById(R.id.common_top_bar);

        workAreaText = findViewById(R.id.et_work_area);

        planNameText = findViewById(R.id.tv_plan_name);

        planMonthText = findViewById(R.id.tv_plan_month);

        cancelButton = findViewById(R.id.btn_cancel);

        submitButton = findViewById(R.id.btn_submit);

        remarkEdit = findViewById(R.id.et_remark);

        planStartText = findViewById(R.id.tv_plan_month_start);

        planEndText = findViewById(R.id.tv_plan_month_end);

    }

    @Override
    public void initEvent() {

        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        planMonthText.setOnClickListener(this);
        workAreaText.setOnClickListener(this);
        planStartText.setOnClickListener(this);
        planEndText.setOnClickListener(this);

        // The left top bar button closes the page without saving; the right one does nothing.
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

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Loading is dismissed before branching, so it closes whichever request replied.
        dismissLoading();
        // Both requests reply here, so the action decides which branch runs; an action matching
        // neither is ignored.
        if (httpUtils.getAction() == URLManager.GetUserManageWorkArea.action) {
            workAreas = JsonFormat.decodeArrayData(simpleResult.getData(), WorkAreaBean.class);
            // A null list means the data could not be decoded into WorkAreaBean items. The format
            // error is shown and workAreas stays null, so the picker stays closed.
            if (workAreas == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
        }else if(httpUtils.getAction() == URLManager.SaveMonthPlan.action){
            // The page closes only after the server confirms the save; a failure goes to
            // onDataFailure and leaves the form filled for another try.
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.add_month_plan_success));
            finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Loading is dismissed first, then the base class handles the failure before the server's
        // message is shown.
        dismissLoading();
        super.onDataFailure(httpUtils, simpleResult);
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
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

    //选择结束时间
    private void showEndTimePicker() {
        // The picker opens on the date now shown in the end text, as parsed by
        // DateUtils.parseDate.
        CommonTimePicker timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        timePicker.setTimeMillis(DateUtils.parseDate(planEndText.getText().toString()).getTime());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                // An end before the start is refused and an equal date passes. With a start on the
                // 10th, picking the 9th shows the toast and keeps the old endTime and text, while
                // the 10th is accepted. With no start picked (0), any end passes.
                if (startTime != 0 && startTime > time) {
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
    private void showStartTimePicker() {
        CommonTimePicker timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        timePicker.setTimeMillis(DateUtils.parseDate(planStartText.getText().toString()).getTime());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                // Mirrors the end check: a start after the picked end is refused and leaves
                // startTime and its text unchanged. While endTime is still 0, any start is
                // accepted.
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

    //选择工作区
    private void showWorkAreaPicker() {
        // Nothing opens until the work area request has delivered a non-empty list.
        if (workAreas == null || workAreas.isEmpty()) {
            return;
        }
        PickerDialog pickerDialog = new PickerDialog(this);
        pickerDialog.setObjectItems(workAreas);
        // The shown name is passed so the dialog can mark the current choice when it opens.
        pickerDialog.selectItem(workAreaText.getText().toString());
        pickerDialog.show();
        // The listener is attached after show(); it only has to be in place before the user
        // confirms or cancels.
        pickerDialog.setOnObjectPickerListener(new PickerDialog.ObjectPickListener() {
            @Override
            public void onConfirm(PickerDialog alertDialog, Object object) {
                // The dialog was given the WorkAreaBean list above, so the confirmed object is
                // cast back to that type.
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

    //选择计划月份
    private void showMonthPicker() {
        CommonTimePicker timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.YEAR_MONTH);
        // Opens in year-month mode on the month now shown, as parsed by DateUtils.parseMonth.
        timePicker.setTimeMillis(DateUtils.parseMonth(planMonthText.getText().toString()).getTime());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                // The month and work area pickers each rebuild the name only when the other text
                // is filled, so whichever is picked second sets it. The name is the work area
                // name, then the month text, then the plan suffix string.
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

    //提交
    private void submit() {
        // The checks follow the order of the form and stop at the first empty field, so one
        // message shows at a time. The remark may be empty, and the plan name is not checked.
        if(TextUtils.isEmpty(workAreaText.getText().toString())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.please_select_the_work_area));
            return;
        }

        if(TextUtils.isEmpty(planMonthText.getText().toString())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.select_plan_time));
            return;
        }

        if(TextUtils.isEmpty(planStartText.getText().toString())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.select_plan_begin_time));
            return;
        }

        if(TextUtils.isEmpty(planEndText.getText().toString())){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.select_plan_finish_time));
            return;
        }

        // Only the plan name is trimmed; the other texts are sent exactly as shown.
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject,"taskName",planNameText.getText().toString().trim());
        // The month text is split on '-', with the year at index 0 and the month at index 1. The
        // text must contain a dash, or the index 1 read below throws.
        ToolUtils.putJsonString(jsonObject,"year",planMonthText.getText().toString().split("-")[0]);
        ToolUtils.putJsonString(jsonObject,"month",planMonthText.getText().toString().split("-")[1]);
        ToolUtils.putJsonString(jsonObject,"beginTime",planStartText.getText().toString());
        ToolUtils.putJsonString(jsonObject,"finishTime",planEndText.getText().toString());
        ToolUtils.putJsonString(jsonObject,"remark",remarkEdit.getText().toString());
        // selectedWorkArea is set by this point, because the work area text checked above is only
        // filled together with it.
        ToolUtils.putJsonString(jsonObject,"workAreaCode",selectedWorkArea.getId());
        sendRequest(URLManager.SaveMonthPlan,jsonObject);
        // Loading shows after the request goes out, and onDataSuccess, onDataFailure and
        // onRequestFinished each dismiss it.
        showDefaultLoading();
    }

}
