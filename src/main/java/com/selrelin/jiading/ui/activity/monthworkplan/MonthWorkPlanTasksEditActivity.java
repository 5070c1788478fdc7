/*
 * Lets the user apply one start date, end date and responsible person to a batch of tasks passed
 * in through the launching Intent, then hands the edited tasks back as the activity result. On
 * start it requests the project's date rule and the people of the plan's work-area department, and
 * shows the tasks from the Intent. Once both dates are picked it requests the months the range
 * covers, and the reply fills a ratio list whose per-month percentages are edited through a shared
 * 0 to 100 picker. Submitting checks that the visible ratios sum to 100, writes the shared fields
 * into every task and finishes with RESULT_OK.
 */
package com.selrelin.jiading.ui.activity.monthworkplan;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.RangTimeBean;
import com.selrelin.jiading.model.monthworkplan.MonthPlanEditRound;
import com.selrelin.jiading.model.monthworkplan.OwnerPersonBean;
import com.selrelin.jiading.model.monthworkplan.PlanListBean;
import com.selrelin.jiading.model.monthworkplan.TaskBean;
import com.selrelin.jiading.ui.adapter.monthplan.MonthEditAdapter;
import com.selrelin.jiading.ui.adapter.monthplan.TaskSelectAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.PercentNoticePopup;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.ItemView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MonthWorkPlanTasksEditActivity extends BaseActivity implements View.OnClickListener {

    private CommonTopBar topBar;

    private AppCompatTextView tipText;

    private NestedScrollView scrollView;

    private LinearLayout submitLayout;

    private ItemView projectSizeItem;

    private RecyclerView selectRecycler;

    private TextView ownerNameView;

    private TextView startTimeView;

    private TextView endTimeView;

    private TextView monthTipView;

    private RecyclerView roundRecycler;

    private View bottomView;

    private Button cancelButton;

    private Button submitButton;

    /**
     * Created on the first ratio edit and reused after that; each showing installs a new listener,
     * so a confirm writes to the row that opened it.
     */
    private PickerDialog pickerDialog;

    /**
     * Stays null until a month-ratio reply lists at least one month, and is replaced by a new
     * adapter on every such reply.
     */
    private MonthEditAdapter ratioAdapter;

    /**
     * Stays null when the Intent carries no "list" extra, and submit then returns without setting
     * a result.
     */
    private TaskSelectAdapter taskAdapter;

    /**
     * Unchecked cast of the "list" extra; the adapter shows these beans, and submit edits the
     * beans the adapter returns.
     */
    private List<TaskBean> taskList;

    private RangTimeBean dateRange;

    /**
     * Null until the person-list reply decodes; the owner picker opens only when this holds at
     * least one person.
     */
    private List<OwnerPersonBean> ownerList;

    /**
     * Set only by confirming in the owner picker; submit copies its account id and real name into
     * each task.
     */
    private OwnerPersonBean selectedOwner;

    private PercentNoticePopup topBarPopup;

    /**
     * Filled once in initData and handed to the ratio picker when that picker is first created.
     */
    private List<String> numberOptions = new ArrayList<>();

    /**
     * Its work-area department id filters the person request and is copied into every task on
     * submit.
     */
    private PlanListBean.ListBean planBean;

    @Override
    public void initData(Bundle arg0) {

        // getSerializableExtra gives null when the extra is absent, and initTaskList then builds
        // no adapter.
        taskList = (List<TaskBean>) getIntent().getSerializableExtra("list");
        planBean = (PlanListBean.ListBean) (getIntent().getSerializableExtra("bean"));
        // The percent picker offers the strings "0" to "100", in that order.
        for (int i = 0; i <= 100; i++) {
            numberOptions.add(String.valueOf(i));
        }
    }

    @Override
    public void initView() {

        topBar = findViewById(R.id.common_top_bar);

        tipText = findViewById(R.id.tv_tip);

        scrollView = findViewById(R.id.nes_view);

        submitLayout = findViewById(R.id.ll_submit);

        projectSizeItem = findViewById(R.id.item_project_size);

        selectRecycler = findViewById(R.id.rv_select);

        ownerNameView = findViewById(R.id.tv_owner_name);

        startTimeView = findViewById(R.id.tv_start_time);

        endTimeView = findViewById(R.id.tv_end_time);

        monthTipView = findViewById(R.id.tv_mul_month);

        roundRecycler = findViewById(R.id.rv_round);

        bottomView = findViewById(R.id.view_bottom);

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

        submitButton.setOnClickListener(this);

        endTimeView.setOnClickListener(this);

        startTimeView.setOnClickListener(this);

        ownerNameView.setOnClickListener(this);

        // Toggles the selected task list
        projectSizeItem.setOnClickListener(v -> {

            if (selectRecycler.getVisibility()==View.VISIBLE){
                selectRecycler.setVisibility(View.GONE);
                projectSizeItem.setIcon(R.mipmap.arrow_right_gray);
            }else {
                selectRecycler.setVisibility(View.VISIBLE);
                projectSizeItem.setIcon(R.mipmap.arrow_down_gray);
            }
        });

        cancelButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {

        topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.batch_edit_plan_item_content));

        // The three calls only start work; each reply comes back through onDataSuccess and is told
        // apart by its action.
        requestDateRule();

        requestOwnerList();

        initTaskList();
    }

    private void requestDateRule() {
        JSONObject jsonObject = ToolUtils.newJsonObject();

        ToolUtils.putJsonString(jsonObject, "proCode", AppConfig.proCode);

        ToolUtils.putJsonInt(jsonObject, "type", 4);

        sendRequest(URLManager.GetProjectMonthDateRule, jsonObject);
    }

    private void requestOwnerList() {

        // With no plan bean there is no department id to send, so ownerList stays null and the
        // owner picker never opens.
        if (planBean==null){
            return;
        }

        Map<String, Object> map = new HashMap<>();

        map.put("workAreaDeptId", planBean.getWorkAreaDeptId());

        sendRequest(URLManager.GetOptPersionList, new ValueHolder(map));
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        dismissLoading();

        // Replies are matched by comparing the request's action with each URLManager entry; a
        // reply matching none is ignored once loading is dismissed.
        if (http.getAction() == URLManager.GetOptPersionList.action) {

            // A null result means the data could not be decoded; a toast is shown and ownerList
            // stays null.
            ownerList = JsonFormat.decodeArrayData(result.getData(), OwnerPersonBean.class);

            if (ownerList==null){

                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.error_getting_data_format));

                return;
            }

        } else if (http.getAction() == URLManager.Get_MonthPlan_RatioMonth.action) {
            // 月计划分配

            List<MonthPlanEditRound> roundList = JsonFormat.decodeArrayData(result.getData(), MonthPlanEditRound.class);

            if (roundList == null) {

                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_was_an_error_in_getting_the_scheduled_month));

                return;
            }

            // An empty month list hides the ratio section, so submit skips the sum check and marks
            // every task as not spanning months.
            if (roundList.isEmpty()) {

                roundRecycler.setVisibility(View.GONE);

            } else {

                roundRecycler.setVisibility(View.VISIBLE);

                showMonthRatios(roundList);
            }
        }else if (http.getAction() == URLManager.GetProjectMonthDateRule.action) {

            // A null decode shows a toast and leaves dateRange null.
            dateRange = (RangTimeBean) JsonFormat.decodeData(result.getData(), RangTimeBean.class);

            if (dateRange ==null){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.there_was_an_error_in_getting_the_scheduled_time));

                return;
            }
        }
    }

    /**
     * Runs on every non-empty ratio reply with a fresh adapter, so percentages edited for an
     * earlier date range are dropped.
     */
    private void showMonthRatios(List<MonthPlanEditRound> roundList) {

        if (roundList == null) {
            return;
        }

        // A single month is set to 100 so the sum check in onClick passes without user input;
        // several months keep the values from the reply.
        if (roundList.size() == 1) {
            roundList.get(0).setMonthRatio(100.0);
            monthTipView.setText(ToolUtils.getStringRes(getBaseContext(),R.string.no));
        } else {
            monthTipView.setText(ToolUtils.getStringRes(getBaseContext(),R.string.is));
        }

        roundRecycler.setLayoutManager(new LinearLayoutManager(this));

        roundRecycler.setItemAnimator(new DefaultItemAnimator());

        ratioAdapter = new MonthEditAdapter();

        ratioAdapter.setRounds(roundList);

        roundRecycler.setAdapter(ratioAdapter);

        // A row tap passes its position and current percent on to the shared picker.
        ratioAdapter.setListener((position, percent) -> onRatioItemClick(position, percent));
    }

    private void onRatioItemClick(int position, int percent) {

        showRatioPicker(position, percent);
    }

    private void showRatioPicker(int position, int percent) {
        if (pickerDialog == null) {
            pickerDialog = new PickerDialog<>(this);
            pickerDialog.setItems(numberOptions);
        }

        // Preselects the row's current value as text, e.g. a percent of 40 selects "40" from
        // numberOptions.
        pickerDialog.selectItem("" + percent);

        pickerDialog.show();

        pickerDialog.setOnPickerListener(new PickerDialog.PickListener() {

            @Override
            public void onConfirm(PickerDialog dialog, String content) {

                pickerDialog.dismiss();

                try {

                    // The size check skips a position that no longer exists after the rounds were
                    // replaced; any exception from parsing leaves the ratio as it was.
                    if (ratioAdapter.getRounds().size() > position) {
                        ratioAdapter.getRounds().get(position).setMonthRatio(Integer.valueOf(content));
                        ratioAdapter.notifyDataSetChanged();
                    }

                } catch (Exception e) {

                }
            }

            @Override
            public void onCancel(PickerDialog dialog) {

            }
        });
    }

    private void initTaskList() {

        if (taskList==null){
            return;
        }

        taskAdapter = new TaskSelectAdapter();

        selectRecycler.setLayoutManager(new LinearLayoutManager(this));

        selectRecycler.setItemAnimator(new DefaultItemAnimator());

        // Removing the decoration at index 0 first keeps a repeated call from stacking a second
        // divider.
        if (selectRecycler.getItemDecorationCount() != 0) {

            selectRecycler.removeItemDecorationAt(0);
        }

        // Draws a 1 dp divider in the bgColor resource between task rows.
        selectRecycler.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));


        taskAdapter.setTasks(taskList);

        selectRecycler.setAdapter(taskAdapter);

        // onChanged fires for whole-list notifications, so the count label follows
        // notifyDataSetChanged on this adapter.
        taskAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();

                projectSizeItem.setValue(taskAdapter.getItemCount()+ ToolUtils.getStringRes(getBaseContext(), R.string.ge));
            }
        });

        // Sets the initial label, e.g. three tasks show "3" followed by the R.string.ge text.
        projectSizeItem.setValue(taskAdapter.getItemCount()+ ToolUtils.getStringRes(getBaseContext(), R.string.ge));
    }

    @Override
    public void onDataFailure(HttpUtils httpRequest, SimpleResult result) {

        dismissLoading();

        super.onDataFailure(httpRequest, result);

        // Shows the server's message after the base class has handled the failure.
        ToastHelper.showToast(result.getMessage());

    }

    @Override
    public void handleNetworkChange(int networkType, boolean connected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onClick(View v) {

        int i = v.getId();
        if (i == R.id.btn_cancel) {
            finish();

        } else if (i == R.id.btn_submit) {

            // The sum check applies only when the ratio section is shown and an adapter exists;
            // otherwise submit runs directly.
            if (roundRecycler.getVisibility() == View.VISIBLE && ratioAdapter != null) {

                List<MonthPlanEditRound> rounds = ratioAdapter.getRounds();

                double totalPercent = 0;

                for (int jj = 0; jj < rounds.size(); jj++) {

                    // For example rounds of 30 and 70 sum to 100 and submit runs, while 30 and 60
                    // sum to 90 and only the popup is shown.
                    totalPercent = totalPercent + rounds.get(jj).getMonthRatio();
                }

                // The sum is compared through ToolUtils.isDoubleEqual rather than with == on
                // doubles.
                if (ToolUtils.isDoubleEqual(totalPercent, 100)) {

                    submit();

                } else {

                    showTopBarPopup();

                }

            } else {

                submit();
            }


        } else if (i == R.id.tv_end_time) {

            showEndTimePicker();

        } else if (i == R.id.tv_owner_name) {

            showOwnerPicker();

        } else if (i == R.id.tv_start_time) {

            showStartTimePicker();

        }
    }

    private void showTopBarPopup() {

        if (topBarPopup == null) {
            // Created once, anchored to the top bar, and reused for later failed sum checks.
            topBarPopup = new PercentNoticePopup(this, topBar);
        }

        topBarPopup.show();

    }

    private void showOwnerPicker() {

        if (ownerList==null||ownerList.isEmpty()){
            return;
        }

        PickerDialog dialog = new PickerDialog<>(this);

        dialog.setObjectItems(ownerList);

        // Preselects the name already shown, so reopening the picker starts at the current owner.
        dialog.selectItem(ownerNameView.getText().toString());

        dialog.show();

        dialog.setOnObjectPickerListener(new PickerDialog.ObjectPickListener() {
            @Override
            public void onConfirm(PickerDialog dialog, Object data) {

                selectedOwner = (OwnerPersonBean) data;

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
        CommonTimePicker picker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);

        // The picker opens on the date currently shown, parsed back from the text view.
        picker.setTimeMillis(DateUtils.parseDate(endTimeView.getText().toString()).getTime());

        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long millis) {

                // Reject dates more than one day in the past
                if (86400000L + millis < System.currentTimeMillis()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choose_a_time_that_is_not_earlier_than_the_current_time));

                } else if (millis < DateUtils.toMillis(DateUtils.parseDate(startTimeView.getText().toString())) && !TextUtils.isEmpty(startTimeView.getText().toString())) {

                    // Reached when the picked end is before the shown start; the same day passes
                    // because the comparison is strict, and with no start shown this check is
                    // skipped.
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.end_should_greater_then_start));

                } else {

                    // The accepted date is shown in DateUtils.formatDate form, and
                    // refreshMonthRatio sends a request only once both dates are filled.
                    endTimeView.setText(DateUtils.formatDate(millis));

                    refreshMonthRatio();
                }
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        picker.show();
    }

    private void showStartTimePicker() {

        CommonTimePicker picker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);

        picker.setTimeMillis(DateUtils.parseDate(startTimeView.getText().toString()).getTime());

        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long millis) {

                // Reject dates more than one day in the past
                if (86400000L + millis < System.currentTimeMillis()) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choose_a_time_that_is_not_earlier_than_the_current_time));

                } else if (millis > DateUtils.toMillis(DateUtils.parseDate(endTimeView.getText().toString())) && !TextUtils.isEmpty(endTimeView.getText().toString())) {

                    // Reached when the picked start is after the shown end; an equal day passes,
                    // and with no end shown this check is skipped.
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.start_time_cannot_exceed_end_time));

                } else {

                    // Same flow as the end picker: the date is shown formatted, then the month
                    // ratios are refreshed if both dates exist.
                    startTimeView.setText(DateUtils.formatDate(millis));

                    refreshMonthRatio();
                }
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        picker.show();
    }

    private void refreshMonthRatio() {

        // With only one date chosen there is no range to split into months, so the ratio list
        // keeps its previous state.
        if (TextUtils.isEmpty(endTimeView.getText().toString()) || TextUtils.isEmpty(startTimeView.getText().toString())) {

            return;
        }

        requestMonthRatio(startTimeView.getText().toString(), endTimeView.getText().toString());
    }

    private void requestMonthRatio(String beginTime, String endTime) {
        Map<String, String> params = new HashMap<>();
        // The displayed date strings are sent as they are, the end date under the finishTime key.
        params.put("beginTime", beginTime);
        params.put("finishTime", endTime);
        sendRequest(URLManager.Get_MonthPlan_RatioMonth, params);
    }

    /**
     * Checks run in order: start, end, owner, then tasks; the first failing check shows a toast
     * and returns, leaving the activity open with nothing returned.
     */
    private void submit() {

        if (TextUtils.isEmpty(startTimeView.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.choice_begin_time));
            return;
        }

        if (TextUtils.isEmpty(endTimeView.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_end_time));
            return;
        }

        if (TextUtils.isEmpty(ownerNameView.getText().toString())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_the_responsible_person));
            return;
        }

        // Without an adapter there are no tasks to edit, so it returns without a toast.
        if (taskAdapter==null){
            return;
        }

        List<TaskBean> beans = taskAdapter.getTasks();

        if (beans == null || beans.isEmpty()){

            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.no_item_selected));

            return;
        }

        List<TaskBean> editList = new ArrayList<>();

        for (int i = 0; i < beans.size(); i++) {
            TaskBean bean = beans.get(i);

            // Every task gets the same dates, department and owner, which overwrite any values it
            // carried in.
            bean.setStartDate(startTimeView.getText().toString());

            bean.setEndDate(endTimeView.getText().toString());

            // DateUtils.daysBetween receives the end date first and the start date second.
            bean.setWorkDay(DateUtils.daysBetween(endTimeView.getText().toString(), startTimeView.getText().toString()));

            bean.setWorkAreaDeptId(planBean.getWorkAreaDeptId());

            bean.setOptPerson(selectedOwner.getAccountId());

            bean.setOptPersonName(selectedOwner.getRealName());

            // Each task gets its own new MonthPlanEditRound objects tagged with its engineering
            // code, so tasks share no round instances.
            if (roundRecycler.getVisibility() == View.VISIBLE) {
                List<MonthPlanEditRound> rounds = new ArrayList<>();
                for (int jj = 0; jj < ratioAdapter.getRounds().size(); jj++) {
                    rounds.add(new MonthPlanEditRound(ratioAdapter.getRounds().get(jj).getYear(), ratioAdapter.getRounds().get(jj).getMonth(), ratioAdapter.getRounds().get(jj).getMonthRatio(), bean.getEngineeringCode()));
                }
                // More than one round means the chosen range crosses a month boundary.
                if (ratioAdapter.getRounds().size() > 1) {
                    bean.setIsBestraddleMonth(true);
                } else {
                    bean.setIsBestraddleMonth(false);
                }
                bean.setMonthPlanRatioList(rounds);
            } else {
                bean.setIsBestraddleMonth(false);
            }

            // A bean type of 3 is kept; any other type becomes 2.
            if (bean.getBeanType() != 3) {

                bean.setBeanType(2);
            }

            editList.add(bean);
        }

        Intent intent = new Intent();
        // The caller reads the edited beans back under "editList"; the ArrayList is passed as a
        // Serializable extra.
        intent.putExtra("editList", (Serializable) editList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @Override
    public void onRequestFinished(HttpUtils httpRequest) {

        // Dismisses the loading indicator again once a request ends, whatever its outcome.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_work_plan_tasks_edit;
    }
}
