/*
 * Edits one task of a monthly production plan. The task arrives as the serializable extra "bean".
 * It is shown in the views, and a request loads the people who can own it, keyed by the task's
 * work area department id. The user can pick an owner and new start and end dates. Each accepted
 * date change recomputes the day count and asks the server how the range splits across months, and
 * that reply replaces the ratio list. Submitting checks that the ratios add up to 100 and asks for
 * confirmation. It then returns the edited task under "editList" with RESULT_OK.
 */
package com.selrelin.jiading.ui.activity.monthworkplan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.monthworkplan.MonthPlanEditRound;
import com.selrelin.jiading.model.monthworkplan.OwnerPersonBean;
import com.selrelin.jiading.model.monthworkplan.TaskBean;
import com.selrelin.jiading.ui.adapter.monthplan.MonthEditAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.PercentNoticePopup;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * description：  月度生产计划-任务明细-编辑
 */
public class MonthWorkPlanTaskEditActivity extends BaseActivity implements View.OnClickListener {

    private CommonTopBar topBar;
    //任务明细-项目
    private AutoLinefeedTextView projectNameView;
    //任务明细-桩号
    private AutoLinefeedTextView stumpView;
    //任务明细-区段
    private AutoLinefeedTextView workAreaView;
    //任务明细-起点
    private AutoLinefeedTextView beginPartView;
    //任务明细-终点
    private AutoLinefeedTextView endPartView;
    //任务明细-部位
    private AutoLinefeedTextView departPartView;
    //任务明细-是否为关键部位
    private AutoLinefeedTextView keyPointView;
    //任务明细-状态
    private AutoLinefeedTextView stateView;
    //任务明细-工程项
    private TextView itemTextView;
    //任务明细-自有工项提示
    private TextView itemTipView;
    //月度生产计划-任务明细-责任人
    private TextView ownerNameView;
    //月度生产计划-任务明细-是否跨月
    private TextView mulMonthView;
    //月度生产计划-任务明细-开始时间
    private TextView startTimeView;
    //月度生产计划-任务明细-结束时间
    private TextView endTimeView;
    //月度生产计划-任务明细-总工期
    private TextView sumDayView;
    //任务明细-月度占比列表容器
    private LinearLayout roundLayout;
    //任务明细-月度占比列表
    private RecyclerView roundRecycler;
    //任务明细-撤销按钮
    private Button cancelButton;
    //任务明细-提交按钮
    private Button submitButton;

    //责任人列表
    private List<OwnerPersonBean> ownerList;
    // 选中的责任人
    private OwnerPersonBean selectedOwner;
    //任务信息
    private TaskBean task;
    /**
     * Adapter for the month ratio rows. It stays null until showRoundList runs and is set back to
     * null when the server returns an empty month list; the submit check and submitChanges both
     * test for null.
     */
    private MonthEditAdapter roundAdapter;

    /**
     * Created on the first failed percentage check and reused on later failures, anchored to the
     * top bar.
     */
    private PercentNoticePopup actionPopup;
    /**
     * Filled in initData with the 100 strings "0" through "99".
     */
    private List<String> indexList = new ArrayList<>();

    @Override
    public void handleNetworkChange(int networkType, boolean isDisConnect) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_work_plan_task_edit;
    }

    @Override
    public void initData(Bundle intentIn) {
        // May be null if the caller sent no "bean" extra; loadOwnerList, bindTask and
        // submitChanges then return early, leaving the views empty.
        task = (TaskBean) getIntent().getSerializableExtra("bean");
        //百分比索引choice
        for (int i = 0; i < 100; i++) {
            indexList.add(String.valueOf(i));
        }
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);

        projectNameView = findViewById(R.id.tv_project_name);
        stumpView = findViewById(R.id.tv_zhuanghao);
        workAreaView = findViewById(R.id.tv_work_area);
        beginPartView = findViewById(R.id.tv_begin_part);
        endPartView = findViewById(R.id.tv_end_part);
        departPartView = findViewById(R.id.tv_depart_part);
        keyPointView = findViewById(R.id.tv_key_point);
        stateView = findViewById(R.id.tv_state);
        itemTextView = findViewById(R.id.item_text);
        itemTipView = findViewById(R.id.item_tip);
        ownerNameView = findViewById(R.id.tv_owner_name);
        mulMonthView = findViewById(R.id.tv_mul_month);
        startTimeView = findViewById(R.id.tv_start_time);
        endTimeView = findViewById(R.id.tv_end_time);
        sumDayView = findViewById(R.id.tv_sum_day);

        roundRecycler = findViewById(R.id.rv_round_edit);
        roundLayout = findViewById(R.id.ll_round);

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
        ownerNameView.setOnClickListener(this);
        endTimeView.setOnClickListener(this);
        startTimeView.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // The owner request runs asynchronously and fills ownerList later, while bindTask fills
        // the views right away. Until the reply arrives, tapping the owner field does nothing.
        loadOwnerList();
        bindTask(task);
    }

    /**
     * 责任人列表
     */
    private void loadOwnerList(){
        // The request needs the task's work area department id, so without a task nothing is sent.
        if (task == null) return;
        Map<String, Object> args = new HashMap<>();
        args.put("workAreaDeptId", task.getWorkAreaDeptId());
        sendRequest(URLManager.GetOptPersionList, new ValueHolder(args));
    }

    /**
     * 获取跨月占比
     */
    private void loadRatioMonth(String startTime, String enTime) {
        Map<String, String> args = new HashMap<>();
        args.put("beginTime", startTime);
        args.put("finishTime", enTime);
        // The reply arrives in the Get_MonthPlan_RatioMonth branch of onDataSuccess and replaces
        // the ratio list shown on screen.
        sendRequest(URLManager.Get_MonthPlan_RatioMonth, args);
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        dismissLoading();
        // Replies are routed by the action of the request that produced them, so each URL needs
        // its own branch here.
        if (request.getAction() == URLManager.GetOptPersionList.action) {
            // Kept for showOwnerPicker. A null result means the data could not be decoded; the
            // user sees a toast and the picker stays inactive.
            ownerList = JsonFormat.decodeArrayData(result.getData(), OwnerPersonBean.class);
            if (ownerList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_data_format));
                return;
            }
            return;

        } else if (request.getAction() == URLManager.UpdateOrChange_MonthPlanItem.action) {
            // Finishes with RESULT_OK but no data Intent, unlike submitChanges, which attaches the
            // edited task.
            ToastHelper.showToast(result.getMessage());
            setResult(RESULT_OK);
            finish();
            return;
        } else if (request.getAction() == URLManager.Get_MonthPlan_RatioMonth.action) {
            List<MonthPlanEditRound> rounds = JsonFormat.decodeArrayData(result.getData(), MonthPlanEditRound.class);
            if (rounds == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.there_was_an_error_in_getting_the_scheduled_month));
                return;
            }
            // With no months, the list is hidden and the adapter dropped. The submit check is then
            // skipped, and submitChanges keeps the task's existing straddle flag and ratio list.
            if (rounds.isEmpty()) {
                roundRecycler.setVisibility(View.GONE);
                roundAdapter = null;
            } else {
                roundRecycler.setVisibility(View.VISIBLE);
                showRoundList(rounds);
            }
            return;
        }
    }

    private void showRoundList(List<MonthPlanEditRound> rounds) {
        if (rounds == null) return;
        // A single month must carry the whole task, so its ratio is forced to 100 and the sum
        // check passes; for example, one round stored with 80 becomes 100.
        if (rounds.size() == 1) {
            rounds.get(0).setMonthRatio(100);
        }
        // Builds a new layout manager and adapter on every call, so any ratios edited in the
        // previous rows are discarded.
        roundRecycler.setLayoutManager(new LinearLayoutManager(this));
        roundRecycler.setItemAnimator(new DefaultItemAnimator());
        roundAdapter = new MonthEditAdapter();
        roundAdapter.setRounds(rounds);
        roundRecycler.setAdapter(roundAdapter);
        roundRecycler.setVisibility(View.VISIBLE);
    }

    /**
     * bind the task bean to ui
     */
    private void bindTask(TaskBean taskBean) {
        if (taskBean == null) return;
        projectNameView.setText(taskBean.getEngineeringShortName());
        stumpView.setText(taskBean.getStump());
        workAreaView.setText(taskBean.getWorkAreaName());
        departPartView.setText(taskBean.isIsMaySplit()? ToolUtils
                .getStringRes(getBaseContext(),R.string.is): ToolUtils.getStringRes(getBaseContext(),R.string.no));
        stateView.setText(stateText(taskBean.getExecState()));
        keyPointView.setText(taskBean.isIsCriticalPosition()? ToolUtils
                .getStringRes(getBaseContext(),R.string.is): ToolUtils.getStringRes(getBaseContext(),R.string.no));
        // By stateText, codes 0 to 2 are not planned, to be arranged and to start; those show the
        // buttons. Codes 3 and 4 hide both buttons, so edits on such tasks cannot be submitted.
        if (taskBean.getExecState() < 3) {
            submitButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
        ownerNameView.setText(taskBean.getOptPersonName());
        mulMonthView.setText(taskBean.isIsBestraddleMonth()?
                ToolUtils.getStringRes(getBaseContext(),R.string.is): ToolUtils.getStringRes(getBaseContext(),R.string.no));
        startTimeView.setText(taskBean.getStartDate());
        endTimeView.setText(taskBean.getEndDate());
        // Shows the stored work day count followed by the day unit string.
        sumDayView.setText(taskBean.getWorkDay()+ToolUtils.getStringRes(getBaseContext(),R.string.activity_tian));
        List<MonthPlanEditRound> rounds = taskBean.getMonthPlanRatioList();
        // The initial rows come from the task itself; a null list leaves the recycler untouched.
        showRoundList(rounds);
    }

    /**
     * Maps execution state codes 0 to 4 to labels; any other code produces an empty string.
     */
    private String stateText(int status) {
        StringBuffer text = new StringBuffer();
        switch (status) {
            case 0:
                text.append(ToolUtils.getStringRes(getBaseContext(),R.string.not_plan));
                break;
            case 1:
                text.append(ToolUtils.getStringRes(getBaseContext(),R.string.to_be_arranged));
                break;
            case 2:
                text.append(ToolUtils.getStringRes(getBaseContext(),R.string.to_start));
                break;
            case 3:
                text.append(ToolUtils.getStringRes(getBaseContext(),R.string.the_construction_of));
                break;
            case 4:
                text.append(ToolUtils.getStringRes(getBaseContext(),R.string.off_the_stocks));
                break;
        }
        return text.toString();
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_owner_name:
                showOwnerPicker();
                break;
            case R.id.tv_start_time:
                showStartTimePicker();
                break;
            case R.id.tv_end_time:
                showEndTimePicker();
                break;
            case R.id.btn_cancel:
                // Finishes without calling setResult, so the caller receives Android's default
                // RESULT_CANCELED and no data.
                finish();
                break;
            case R.id.btn_submit:
                //判断 所有百分比的总和是否是100，不是禁止提交
                if (roundRecycler.getVisibility() == View.VISIBLE && roundAdapter != null) {
                    List<MonthPlanEditRound> rounds = roundAdapter.getRounds();
                    double percentSum = 0;
                    for (int i = 0; i < rounds.size(); i++) {
                        percentSum += rounds.get(i).getMonthRatio();
                    }
                    // Rows of 40 and 60 sum to 100 and lead to the confirm dialog. Rows of 40 and
                    // 50 sum to 90 and show the percentage notice instead, blocking submit. A
                    // tolerance compare avoids rejecting sums like 33.3 + 33.3 + 33.4 over
                    // rounding.
                    if (ToolUtils.isDoubleEqual(percentSum, 100)) {
                        onUncheckAll();
                    } else {
                        onCheckAll();
                    }
                } else {
                    onUncheckAll();
                }
                break;
        }
    }

    private void onCheckAll() {
        if(actionPopup == null) {
            // The popup is created once and reused, anchored to the top bar.
            actionPopup = new PercentNoticePopup(this, topBar);
        }
        actionPopup.show();
    }

    /**
     * 当 明细表修改后需要提交
     */
    private void onUncheckAll() {
        // Only the confirm button goes on to submitChanges; cancel just closes the dialog and
        // keeps the edits on screen.
        ConfirmDialog dialog = new ConfirmDialog(this, "确认提交修改？",
                ToolUtils.getStringRes(getBaseContext(), R.string.cofirm), ToolUtils.getStringRes(getBaseContext(),R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                submitChanges();
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    private void showOwnerPicker() {
        // Returns silently when the owner list has not loaded, failed to decode or is empty.
        if (ownerList == null || ownerList.isEmpty()) return;
        PickerDialog<OwnerPersonBean> dialog = new PickerDialog<>(this);
        dialog.setObjectItems(ownerList);
        String currentOwner = ownerNameView.getText().toString();
        // Preselects the entry matching the displayed owner name.
        dialog.selectItem(currentOwner);
        dialog.show();
        dialog.setOnObjectPickerListener(new PickerDialog.ObjectPickListener() {
            @Override
            public void onConfirm(PickerDialog dialog, Object selected) {
                // The chosen owner's account id and name are written into task immediately, not at
                // submit; submitChanges then reads them back from the task.
                selectedOwner = (OwnerPersonBean) selected;
                task.setOptPerson(selectedOwner.getAccountId());
                task.setOptPersonName(selectedOwner.getRealName());
                ownerNameView.setText(selectedOwner.getRealName());
                dialog.dismiss();
            }

            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }
        });
    }

    private void showEndTimePicker() {
        CommonTimePicker dialog = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        // The picker opens on the date currently shown in the end field.
        long mills = DateUtils.parseDate(endTimeView.getText().toString()).getTime();
        dialog.setTimeMillis(mills);
        dialog.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long millis) {
                // The 86,400,000 ms margin accepts a date up to one day in the past. At noon
                // today, midnight today plus a day lies ahead of now, so it is accepted. Midnight
                // yesterday plus a day is today's midnight, which is before noon, so it is
                // rejected.
                if (millis + 3600 * 24 * 1000 < System.currentTimeMillis()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R
                            .string.choose_a_time_that_is_not_earlier_than_the_current_time));
                } else if (millis < DateUtils.toMillis(DateUtils.parseDate(startTimeView.getText().toString()))
                        && !TextUtils.isEmpty(startTimeView.getText().toString())) {
                    // Reached when a start date is shown and the picked end is earlier than it;
                    // the end field keeps its old value.
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),
                            R.string.end_should_greater_then_start));
                } else {
                    // Only an accepted date is written back, and updateDuration then refreshes the
                    // day count and the month ratios.
                    String formated = DateUtils.formatDate(millis);
                    endTimeView.setText(formated);
                    updateDuration();
                }
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        dialog.show();
    }

    private void updateDuration() {
        // Both dates are needed for a duration, so an empty field skips both the day count and the
        // ratio request.
        if (TextUtils.isEmpty(endTimeView.getText().toString()) || TextUtils.isEmpty(startTimeView.getText().toString()))
            return;
        // The end text is passed first and the start text second to DateUtils.daysBetween.
        // submitChanges uses the same order, so the saved work day matches the number shown here.
        sumDayView.setText(DateUtils.daysBetween(endTimeView.getText().toString(), startTimeView.getText().toString())
                + ToolUtils.getStringRes(getBaseContext(),R.string.activity_tian));
        //获取跨月占比
        loadRatioMonth(startTimeView.getText().toString(), endTimeView.getText().toString());
    }

    private void showStartTimePicker() {
        CommonTimePicker dialog = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        long mills = DateUtils.parseDate(startTimeView.getText().toString()).getTime();
        dialog.setTimeMillis(mills);
        dialog.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long millis) {
                // Same one-day grace as the end picker: a start up to 24 hours before now is
                // accepted.
                if (millis + 3600 * 24 * 1000 < System.currentTimeMillis()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),
                            R.string.choose_a_time_that_is_not_earlier_than_the_current_time));
                } else if (millis > DateUtils.toMillis(DateUtils.parseDate(endTimeView.getText().toString()))
                        && !TextUtils.isEmpty(endTimeView.getText().toString())) {
                    // A start after the shown end date is rejected and the start field stays as it
                    // was.
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),
                            R.string.start_time_cannot_exceed_end_time));
                } else {
                    String formated = DateUtils.formatDate(millis);
                    startTimeView.setText(formated);
                    updateDuration();
                }
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        dialog.show();
    }


    /**
     * 将修改后的任务作为结果返回上一页
     */
    private void submitChanges() {
        // Nothing is returned to the caller when no task was received.
        if (task == null) return;
        task.setOptPerson(task.getOptPerson());
        task.setOptPersonName(task.getOptPersonName());
        // Dates are read back from the view text, which the pickers update only after validation.
        task.setStartDate(startTimeView.getText().toString());
        task.setEndDate(endTimeView.getText().toString());
        task.setWorkDay(DateUtils.daysBetween(endTimeView.getText().toString(), startTimeView.getText().toString()));
        // 没有月度占比列表时保留任务原有的跨月信息
        if (roundAdapter != null) {
            // More than one month row marks the task as spanning months; a single row clears the
            // flag.
            if (roundAdapter.getRounds().size() > 1) {
                task.setIsBestraddleMonth(true );
            } else {
                task.setIsBestraddleMonth(false);
            }
            // Rows are rebuilt as new MonthPlanEditRound objects holding year, month and ratio,
            // each tagged with the task's engineering code.
            List<MonthPlanEditRound> rounds=new ArrayList<>();
            for (int i = 0; i < roundAdapter.getRounds().size(); i++) {
               rounds.add(new MonthPlanEditRound(roundAdapter.getRounds().get(i).getYear(),
                       roundAdapter.getRounds().get(i).getMonth(),
                       roundAdapter.getRounds().get(i).getMonthRatio(),
                       task.getEngineeringCode()));
            }
            task.setMonthPlanRatioList(rounds);
        }
        List<TaskBean> taskList = new ArrayList<>();
        taskList.clear();
        taskList.add(task);
        Intent intent = new Intent();
        // The caller receives a one-element task list under "editList", cast to Serializable for
        // the Intent extra.
        intent.putExtra("editList", (Serializable) taskList);
        setResult(RESULT_OK, intent);
        finish();
    }

}
