/*
 * Shows one month-plan task and lets the user change its responsible person, its start and finish
 * dates and, for tasks spread over several months, the percentage given to each month, then
 * submits the change. initData reads the two ids from the intent, and initDefaultValues fires the
 * person-list and task-detail requests. onDataSuccess routes each response by its action: it
 * stores the person list, fills the views from the task, or shows an editable month split.
 * Changing a date calls updateWorkDays, which asks the server for a new month split that replaces
 * the read-only list. Submitting checks the split, asks for confirmation and sends the change
 * through submitChange, and success closes the screen with RESULT_OK.
 */
package com.selrelin.jiading.ui.activity.planmanage;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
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
import com.selrelin.jiading.model.planmanage.MonthPlanEditRound;
import com.selrelin.jiading.model.planmanage.MonthPlanItem;
import com.selrelin.jiading.model.planmanage.MonthRound;
import com.selrelin.jiading.model.planmanage.OwnerPersonBean;
import com.selrelin.jiading.ui.adapter.monthplan2.MonthRoundAdapter;
import com.selrelin.jiading.ui.adapter.monthplan2.MonthRoundEditAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.PercentNoticePopup;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthPlanTaskEditActivity extends BaseActivity implements View.OnClickListener {
    private CommonTopBar topBar;
    private AutoLinefeedTextView projectName, pileNo, workArea, beginPart, endPart, departPart, keyPoint, stateText;
    private TextView itemText, itemTip, ownerName, mulMonth, startTime, endTime, sumDay;
    /**
     * roundList shows the month ratios stored with the loaded task, and roundEditList shows the
     * editable split returned after a date change; a ratio response hides roundList.
     */
    private RecyclerView roundList, roundEditList;
    /**
     * Stays null until the first non-empty ratio response, so both the submit check and
     * submitChange test for null before reading rounds from it.
     */
    private MonthRoundEditAdapter roundAdapter;
    private LinearLayout roundLayout;

    private Button cancelButton;
    private Button submitButton;

    /**
     * Created on the first percentage pick and reused afterwards, so its item list of 0 to 100 is
     * set only once.
     */
    private PickerDialog<String> pickerDialog;

    /**
     * Null until the person request decodes, and pickOwner does nothing while it is null or empty.
     */
    private List<OwnerPersonBean> ownerList;
    private OwnerPersonBean selectedOwner;
    /**
     * Both ids fall back to -1 when the intent lacks the extra, and they are sent to the server
     * unchanged.
     */
    private int planId;
    private int monthPlanId;

    /**
     * Null until the detail request decodes; the owner picker writes the chosen account id into
     * it, and submitChange reads that id back as the new person.
     */
    private MonthPlanItem planItem;

    private PercentNoticePopup warningPopup;

    @Override
    public void initData(Bundle savedInstanceState) {
        planId = getIntent().getIntExtra("id", -1);
        monthPlanId = getIntent().getIntExtra("monthPlanId", -1);

        // choices 0-100 offered by the month percentage picker
        for (int i = 0; i <= 100; i++) {
            dayOptions.add(String.valueOf(i));
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_plan_task_edit;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);

        projectName = findViewById(R.id.tv_project_name);
        pileNo = findViewById(R.id.tv_zhuanghao);
        workArea = findViewById(R.id.tv_work_area);
        beginPart = findViewById(R.id.tv_begin_part);
        endPart = findViewById(R.id.tv_end_part);
        departPart = findViewById(R.id.tv_depart_part);
        keyPoint = findViewById(R.id.tv_key_point);
        stateText = findViewById(R.id.tv_state);
        itemText = findViewById(R.id.item_text);
        itemTip = findViewById(R.id.item_tip);

        ownerName = findViewById(R.id.tv_owner_name);
        mulMonth = findViewById(R.id.tv_mul_month);
        startTime = findViewById(R.id.tv_start_time);
        endTime = findViewById(R.id.tv_end_time);
        sumDay = findViewById(R.id.tv_sum_day);

        roundList = findViewById(R.id.rv_round);
        roundEditList = findViewById(R.id.rv_round_edit);

        roundLayout = findViewById(R.id.ll_round);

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
        ownerName.setOnClickListener(this);
        endTime.setOnClickListener(this);
        startTime.setOnClickListener(this);

        cancelButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // The two requests go out back to back and their responses can arrive in either order,
        // because onDataSuccess handles each one by its action.
        loadOwnerPersons();
        loadPlanItem();
    }

    private void loadOwnerPersons() {
        sendRequest(URLManager.GetPlanOptPerson, null);
    }

    private void loadPlanItem() {
        Map<String, Object> params = new HashMap<>();
        params.put("id", planId);
        params.put("monthPlanId", monthPlanId);
        sendRequest(URLManager.Get_MonthPlan_ItemView, params);
    }

    /**
     * Both dates are sent as the text shown in the date views; the response is handled by the
     * Get_MonthPlan_RatioMonth branch of onDataSuccess.
     */
    private void loadRatioMonth(String beginTime, String finishTime) {
        Map<String, Object> params = new HashMap<>();
        params.put("beginTime", beginTime);
        params.put("finishTime", finishTime);
        sendRequest(URLManager.Get_MonthPlan_RatioMonth, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        dismissLoading();
        // Actions are compared as values, so a response with an action that no branch matches is
        // ignored apart from dismissing the loading view.
        if (httpUtils.getAction() == URLManager.GetPlanOptPerson.action) {
            ownerList = JsonFormat.decodeArrayData(simpleResult.getData(), OwnerPersonBean.class);
            if (ownerList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.error_getting_data_format));
                return;
            }
        } else if (httpUtils.getAction() == URLManager.UpdateOrChange_MonthPlanItem.action) {
            ToastHelper.showToast(simpleResult.getMessage());
            setResult(Activity.RESULT_OK);
            finish();
        } else if (httpUtils.getAction() == URLManager.Get_MonthPlan_ItemView.action) {
            planItem = JsonFormat.decodeData(simpleResult.getData(), MonthPlanItem.class);
            if (planItem == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.error_in_obtaining_plan_details));
                return;
            } else {
                fillPlanItem(planItem);
            }
        } else if (httpUtils.getAction() == URLManager.Get_MonthPlan_RatioMonth.action) {
            List<MonthRound> rounds = JsonFormat.decodeArrayData(simpleResult.getData(), MonthRound.class);
            if (rounds == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.there_was_an_error_in_getting_the_scheduled_month));
                return;
            } else {
                // The read-only list is hidden because it reflects the old dates. When the server
                // returns no months, the editable list is hidden too, and submit then falls back
                // to the task's original ratios.
                roundList.setVisibility(View.GONE);
                if (rounds.isEmpty()) {
                    roundEditList.setVisibility(View.GONE);
                } else {
                    roundEditList.setVisibility(View.VISIBLE);
                    showRounds(rounds);
                }
            }
        }
    }

    /**
     * Each call builds a new adapter, so percentages picked for an earlier date range are
     * discarded. A single month is forced to 100 so that the submit check passes without a pick;
     * for example, one month with any value becomes 100, while two months keep the server's
     * values.
     */
    private void showRounds(List<MonthRound> rounds) {
        if (rounds == null) {
            return;
        }
        if (rounds.size() == 1) {
            rounds.get(0).setPerecnt(100);
        }

        roundEditList.setLayoutManager(new LinearLayoutManager(this));
        roundEditList.setItemAnimator(new DefaultItemAnimator());
        roundAdapter = new MonthRoundEditAdapter();

        roundAdapter.setRounds(rounds);
        roundEditList.setAdapter(roundAdapter);
        // The adapter reports the row position and its current percent, which preselect the picker
        // value.
        roundAdapter.setRoundChangeListener((position, percent) -> {
            onRoundClick(position, percent);
        });
    }

    private void onRoundClick(int position, int percent) {
        showRoundPicker(position, percent);
    }

    /**
     * Field initializers run at construction, so this list exists before initData fills it with
     * the 101 strings "0" to "100".
     */
    private List<String> dayOptions = new ArrayList<>();

    private void showRoundPicker(final int position, final int percent) {
        if (pickerDialog == null) {
            pickerDialog = new PickerDialog<>(this);
            pickerDialog.setItems(dayOptions);
        }
        // The picker is shared, so the listener is set again on every call, which ties the next
        // confirmation to the row tapped last.
        pickerDialog.selectItem("" + percent);
        pickerDialog.show();
        pickerDialog.setOnPickerListener(new PickerDialog.PickListener() {
            @Override
            public void onCancel(PickerDialog dialog) {
            }

            @Override
            public void onConfirm(PickerDialog dialog, String text) {
                pickerDialog.dismiss();
                try {
                    // A position past the end of the current rounds is ignored. If the picked text
                    // fails to parse, the exception is caught and the row keeps its old percent.
                    if (roundAdapter.getRounds().size() > position) {
                        roundAdapter.getRounds().get(position).setPerecnt(Integer.valueOf(text));
                        roundAdapter.notifyDataSetChanged();
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * The split flag and the cross-month flag both show the "no" string for 0 and the "is" string
     * for any other value.
     */
    private void fillPlanItem(MonthPlanItem item) {
        projectName.setText(item.getEngineeringShortName());
        pileNo.setText(item.getStump());
        workArea.setText(item.getWorkAreaName());
        departPart.setText(item.getIsMaySplit() == 0 ? ToolUtils.getStringRes(getBaseContext(),R.string.no) : ToolUtils.getStringRes(getBaseContext(),R.string.is));
        stateText.setText(getExecStateText(item.getExecState()));
        // States 0 to 2 show the submit and cancel buttons, and states 3 and above hide them, so
        // the task can then only be viewed.
        if (item.getExecState() < 3) {
            submitButton.setVisibility(View.VISIBLE);
            cancelButton.setVisibility(View.VISIBLE);
        } else {
            submitButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }
        ownerName.setText(item.getOptPersonName());
        mulMonth.setText(item.getIsBestraddleMonth() == 0 ? ToolUtils.getStringRes(getBaseContext(),R.string.no) : ToolUtils.getStringRes(getBaseContext(),R.string.is));
        startTime.setText(item.getBeginTime());
        endTime.setText(item.getFinishTime());
        sumDay.setText("" + item.getWorkDay() + ToolUtils.getStringRes(getBaseContext(),R.string.activity_tian));

        // The cross-month flag decides whether the stored ratio section appears at all; for a
        // single-month task both the list and its surrounding layout stay hidden.
        if (item.getIsBestraddleMonth() == 0) {
            roundList.setVisibility(View.GONE);
            roundLayout.setVisibility(View.GONE);
        } else {
            roundLayout.setVisibility(View.VISIBLE);
            roundList.setVisibility(View.VISIBLE);
            showMonthRatios(item.getMonthRatioList());
        }

    }

    /**
     * Maps states 0 to 4 to string resources, and any other value gives an empty string.
     */
    private String getExecStateText(int execState) {
        StringBuffer sb = new StringBuffer();
        switch (execState) {
            case 0:
                sb.append(ToolUtils.getStringRes(getBaseContext(),R.string.not_plan));
                break;
            case 1:
                sb.append(ToolUtils.getStringRes(getBaseContext(),R.string.to_be_arranged));
                break;
            case 2:
                sb.append(ToolUtils.getStringRes(getBaseContext(),R.string.to_start));
                break;
            case 3:
                sb.append(ToolUtils.getStringRes(getBaseContext(),R.string.the_construction_of));
                break;
            case 4:
                sb.append(ToolUtils.getStringRes(getBaseContext(),R.string.off_the_stocks));
                break;
        }
        return sb.toString();
    }

    /**
     * A null list returns before any adapter is set, which leaves the read-only list empty but
     * still visible.
     */
    private void showMonthRatios(List<MonthPlanItem.MonthRatioListBean> ratios) {
        if (ratios == null) {
            return;
        }
        roundList.setLayoutManager(new LinearLayoutManager(this));
        roundList.setItemAnimator(new DefaultItemAnimator());
        MonthRoundAdapter monthRoundAdapter = new MonthRoundAdapter(this);

        monthRoundAdapter.setItems(ratios);
        roundList.setAdapter(monthRoundAdapter);
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        dismissLoading();
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isNetConnect) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_cancel:
                finish();
                break;
            case R.id.btn_submit:
                // The sum is checked only while the editable split is showing. For example, rounds
                // of 60 and 30 give 90 and open the warning popup, while 60 and 40 give 100 and go
                // on to confirmation. Without an edited split, the original ratios are submitted
                // unchecked.
                if (roundEditList.getVisibility() == View.VISIBLE && roundAdapter != null) {
                    List<MonthRound> monthRounds = roundAdapter.getRounds();

                    // the month percentages have to add up to 100 before submitting
                    int sumPercent = 0;
                    for (int i = 0; i < monthRounds.size(); i++) {
                        sumPercent += monthRounds.get(i).getPerecnt();
                    }
                    if (sumPercent == 100) {
                        confirmSubmit();
                    } else {
                        showWarningPopup();
                    }
                } else {
                    confirmSubmit();
                }
                break;
            case R.id.tv_owner_name:
                pickOwner();
                break;
            case R.id.tv_start_time:
                pickStartTime();
                break;
            case R.id.tv_end_time:
                pickEndTime();
                break;

            default:
                break;
        }
    }

    private void showWarningPopup() {
        if (warningPopup == null) {
            // The popup is created once, anchored to the top bar, and shown again on each failed
            // check.
            warningPopup = new PercentNoticePopup(this, topBar);
        }
        warningPopup.show();
    }

    private void confirmSubmit() {
        // The change is sent only from onConfirm, so cancelling leaves every edit on screen
        // without any request.
        final ConfirmDialog confirmDialog =
                new ConfirmDialog(this, "确认提交修改？", ToolUtils.getStringRes(getBaseContext(),R.string.cofirm), ToolUtils.getStringRes(getBaseContext(),R.string.cancel));

        confirmDialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }

            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                submitChange();
            }
        });

        confirmDialog.show();
    }

    private void pickOwner() {
        if (ownerList == null || ownerList.isEmpty()) {
            return;
        }
        PickerDialog pickerDialog = new PickerDialog(this);
        pickerDialog.setObjectItems(ownerList);
        // The current row is preselected by matching the displayed name against the picker
        // entries.
        pickerDialog.selectItem(ownerName.getText().toString());
        pickerDialog.show();
        pickerDialog.setOnObjectPickerListener(new PickerDialog.ObjectPickListener() {
            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(PickerDialog dialog, Object pickedItem) {
                // The picker holds OwnerPersonBean objects, so the cast matches them. The account
                // id goes into planItem as a string, while the name is only displayed.
                selectedOwner = (OwnerPersonBean) pickedItem;
                if (planItem != null) {
                    planItem.setOptPerson(selectedOwner.getAccountId() + "");
                }
                ownerName.setText(selectedOwner.getRealName());
                dialog.dismiss();
            }
        });

    }

    private void pickEndTime() {
        CommonTimePicker commonTimePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        // The picker opens at the date now shown in the end field, parsed from its text.
        long timeMillis = DateUtils.parseDate(endTime.getText().toString()).getTime();
        commonTimePicker.setTimeMillis(timeMillis);
        commonTimePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onCancel(Dialog dialog) {

            }

            @Override
            public void onConfirm(Dialog dialog, long millis) {
                // An end date earlier than the start is rejected with a toast, and an equal date
                // is accepted. The check is skipped when the start field is empty; each accepted
                // date recomputes the day count and reloads the month split.
                if (millis < DateUtils.toMillis(DateUtils.parseDate(startTime.getText().toString())) && !TextUtils.isEmpty(startTime.getText().toString())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.end_should_greater_then_start));
                } else {
                    endTime.setText(DateUtils.formatDate(millis));
                    updateWorkDays();
                }
            }
        });
        commonTimePicker.show();
    }

    /**
     * Nothing happens until both dates are set. daysBetween receives the end date first and then
     * the start date, and the ratio request that follows replaces any split the user had edited.
     */
    private void updateWorkDays() {
        if (!TextUtils.isEmpty(endTime.getText().toString()) && !TextUtils.isEmpty(startTime.getText().toString())) {
            sumDay.setText(DateUtils.daysBetween(endTime.getText().toString(), startTime.getText().toString()) + ToolUtils.getStringRes(getBaseContext(),R.string.activity_tian));

            loadRatioMonth(startTime.getText().toString(), endTime.getText().toString());
        }
    }

    private void pickStartTime() {
        CommonTimePicker commonTimePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.DATE);
        long timeMillis = DateUtils.parseDate(startTime.getText().toString()).getTime();
        commonTimePicker.setTimeMillis(timeMillis);
        commonTimePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onCancel(Dialog dialog) {

            }

            @Override
            public void onConfirm(Dialog dialog, long millis) {
                // A start date later than the end is rejected, an equal date is accepted, and the
                // check is skipped when the end field is empty.
                if (millis > DateUtils.toMillis(DateUtils.parseDate(endTime.getText().toString())) && !TextUtils.isEmpty(endTime.getText().toString())) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.start_time_cannot_exceed_end_time));
                } else {
                    startTime.setText(DateUtils.formatDate(millis));
                    updateWorkDays();
                }
            }
        });
        commonTimePicker.show();
    }

    /**
     * The body is a list holding one map with operation 2, the new person and both dates as shown.
     * The month list comes from the edited split when it is showing and from the task's stored
     * ratios otherwise. isBestraddleMonth is 1 only when that list has more than one entry; for
     * example, March at 40 and April at 60 give two entries and flag 1.
     */
    private void submitChange() {
        if (planItem == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(),R.string.error_in_obtaining_plan_details));
            return;
        }
        List<Map<String, Object>> dataMap = new ArrayList<>();
        Map<String, Object> data = new ArrayMap<>();
        data.put("id", planId);
        data.put("operation", 2);
        data.put("afterOptPerson", planItem.getOptPerson());
        data.put("afterBeginTime", startTime.getText().toString());
        data.put("afterFinishTime", endTime.getText().toString());
        // This uses the same visibility and adapter test as the submit check, so the percentages
        // that passed the 100 check are the ones sent.
        if (roundEditList.getVisibility() == View.VISIBLE && roundAdapter != null) {
            List<MonthPlanEditRound> rounds = new ArrayList<>();
            for (int i = 0; i < roundAdapter.getRounds().size(); i++) {
                rounds.add(new MonthPlanEditRound(roundAdapter.getRounds().get(i).getYear(),
                        roundAdapter.getRounds().get(i).getMonth(), roundAdapter.getRounds().get(i).getPerecnt()));
            }
            if (roundAdapter.getRounds().size() > 1) {
                data.put("isBestraddleMonth", 1);
            } else {
                data.put("isBestraddleMonth", 0);
            }
            data.put("outPutChangeOrUpdateVOList", rounds);
        } else {
            List<MonthPlanEditRound> rounds = new ArrayList<>();
            if (planItem != null) {
                // The loop also stops when the stored ratio list is null, which sends an empty
                // list with flag 0.
                for (int i = 0; planItem.getMonthRatioList() != null && i < planItem.getMonthRatioList().size(); i++) {
                    rounds.add(new MonthPlanEditRound(planItem.getMonthRatioList().get(i).getYear(),
                            planItem.getMonthRatioList().get(i).getMonth(), planItem.getMonthRatioList().get(i).getMonthRatio()));
                }

                if (rounds.size() > 1) {
                    data.put("isBestraddleMonth", 1);
                } else {
                    data.put("isBestraddleMonth", 0);
                }
                data.put("outPutChangeOrUpdateVOList", rounds);
            }
        }
        dataMap.add(data);
        // The success response reaches the UpdateOrChange_MonthPlanItem branch of onDataSuccess,
        // which closes the screen.
        sendRequest(URLManager.UpdateOrChange_MonthPlanItem, dataMap);
    }
}
