/*
 * Shows one monthly plan task item read-only. The id passed in the launching intent is sent as
 * workMonthPlanItemId, and the reply fills the detail views, the planned and actual dates and day
 * counts, and a list of rounds. loadTaskInfo reads taskId, which initData sets, so it depends on
 * initData having run first. onDataSuccess branches on the request action: the item info reply is
 * decoded into a TaskBean and rendered through showTaskDetail, getStateText and showRoundList,
 * while replies for the operator list and for an engineering edit have their own branches.
 * Failures toast the server message.
 */
package com.selrelin.jiading.ui.activity.monthworkplan;

import android.os.Bundle;
import android.view.View;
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
import com.selrelin.jiading.ui.adapter.monthplan.MonthRoundAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MonthWorkPlanTaskDetailActivity extends BaseActivity implements View.OnClickListener{

    private CommonTopBar topBar;

    // 详情
    private AutoLinefeedTextView projectName;
    private AutoLinefeedTextView stakeNo;
    private AutoLinefeedTextView workArea;
    private AutoLinefeedTextView departPart;
    private AutoLinefeedTextView keyPoint;
    private AutoLinefeedTextView state;
    private TextView itemText;
    private TextView itemTip;
    private TextView ownerName;
    private TextView mulMonth;
    private TextView startTime;
    private TextView endTime;
    private TextView sumDay;

    private LinearLayout roundLayout;
    private RecyclerView roundList;

    // 实际完成情况
    private AutoLinefeedTextView realStart;
    private AutoLinefeedTextView realEnd;
    private AutoLinefeedTextView realDays;


    /**
     * Id of the plan item to show, or -1 when the intent carries no "id" extra.
     */
    private long taskId;


    @Override
    public void handleNetworkChange(int connectionType, boolean connected) {

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * Set by the GetPlanOptPerson reply, and null if that reply could not be decoded into a list.
     */
    private List<OwnerPersonBean> mOwnerPersons;

    @Override
    public void initData(Bundle savedInstanceState) {
        // A missing extra yields -1, which loadTaskInfo still sends as the item id.
        taskId = getIntent().getLongExtra("id", -1);

    }

    @Override
    protected void initDefaultValues() {
        // Sends the detail request; showTaskDetail later writes into the views found in initView,
        // so those must exist before the reply arrives.
        loadTaskInfo();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);

        projectName = findViewById(R.id.tv_project_name);
        stakeNo = findViewById(R.id.tv_zhuanghao);
        workArea = findViewById(R.id.tv_work_area);
        departPart = findViewById(R.id.tv_depart_part);
        keyPoint = findViewById(R.id.tv_key_point);
        state = findViewById(R.id.tv_state);
        itemText = findViewById(R.id.item_text);
        itemTip = findViewById(R.id.item_tip);
        ownerName = findViewById(R.id.tv_owner_name);
        mulMonth = findViewById(R.id.tv_mul_month);
        startTime = findViewById(R.id.tv_start_time);
        endTime = findViewById(R.id.tv_end_time);
        sumDay = findViewById(R.id.tv_sum_day);

        roundLayout = findViewById(R.id.ll_round);
        roundList = findViewById(R.id.rv_round);

        realStart = findViewById(R.id.tv_real_start);
        realEnd = findViewById(R.id.tv_real_end);
        realDays = findViewById(R.id.tv_real_days);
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
    }

    @Override
    public void handleBackPress() {
        this.finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_work_plan_task_detail;
    }

    @Override
    public void onClick(View view) {
        view.getId();

    }

    private void loadTaskInfo() {
        Map<String, Object> dataMap = new HashMap<String, Object>();
        // The server reads the id under the key workMonthPlanItemId; the long is boxed as a Long
        // in the map.
        dataMap.put("workMonthPlanItemId", taskId);
        sendRequest(URLManager.Get_WorkMonthPlan_ItemInfo, new ValueHolder(dataMap));
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Loading is hidden before branching, so it is gone even when a decode below fails and the
        // method returns early.
        dismissLoading();
        if (httpUtils.getAction() == URLManager.GetPlanOptPerson.action) {
            mOwnerPersons = JsonFormat.decodeArrayData(result.getData(), OwnerPersonBean.class);
            // A null decode means the data could not be parsed into the list, and the user gets a
            // data format error toast.
            if (mOwnerPersons == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_data_format));
                return;
            }
        } else if (httpUtils.getAction() == URLManager.EditMonthPlanEngineering.action) {
            ToastHelper.showToast(result.getMessage());
            // Reports success to the launching screen with RESULT_OK before closing this one.
            setResult(RESULT_OK);
            finish();
        }
        // 详情
        else if (httpUtils.getAction() == URLManager.Get_WorkMonthPlan_ItemInfo.action) {
            TaskBean taskdetail = JsonFormat.decodeData(result.getData(), TaskBean.class);
            // A null TaskBean leaves every detail view as it was and only shows the plan details
            // error.
            if (null == taskdetail) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_in_obtaining_plan_details));
                return;
            }
            showTaskDetail(taskdetail);
        }
    }

    private void showTaskDetail(TaskBean taskDetail) {
        projectName.setText(taskDetail.getEngineeringShortName());
        stakeNo.setText(taskDetail.getStump());
        workArea.setText(taskDetail.getWorkAreaName());
        // Each yes or no field maps true to the R.string.is text and false to the R.string.no
        // text.
        departPart.setText(taskDetail.isIsMaySplit() ? ToolUtils.getStringRes(getBaseContext(), R.string.is) : ToolUtils.getStringRes(getBaseContext(), R.string.no));
        keyPoint.setText(taskDetail.isIsCriticalPosition() ? ToolUtils.getStringRes(getBaseContext(), R.string.is) : ToolUtils.getStringRes(getBaseContext(), R.string.no));
        state.setText(getStateText(taskDetail.getExecState()));
        ownerName.setText(taskDetail.getOptPersonName());
        mulMonth.setText(taskDetail.isIsBestraddleMonth() ? ToolUtils.getStringRes(getBaseContext(), R.string.is) : ToolUtils.getStringRes(getBaseContext(), R.string.no));
        startTime.setText(taskDetail.getStartDate());
        endTime.setText(taskDetail.getEndDate());
        // The work day count is followed directly by the day unit string, with no separator
        // between them.
        sumDay.setText(taskDetail.getWorkDay() + ToolUtils.getStringRes(getBaseContext(), R.string.activity_tian));

        realStart.setText(taskDetail.getRealStartDate());
        realEnd.setText(taskDetail.getRealEndDate());
        realDays.setText(taskDetail.getRealWorkDay() + ToolUtils.getStringRes(getBaseContext(), R.string.activity_tian));

        // The round section is made visible before showRoundList checks the list, so with a null
        // list it shows with no adapter set.
        roundLayout.setVisibility(View.VISIBLE);
        roundList.setVisibility(View.VISIBLE);
        // The design amount goes to the adapter as its plan amount, next to the rounds.
        showRoundList(taskDetail.getMonthPlanRatioList(), taskDetail.getDesignAmount());
    }

    private String getStateText(int execState) {
        StringBuffer text = new StringBuffer();
        // Codes 0 to 4 each append one state string; any other code matches no case and yields an
        // empty string.
        switch (execState) {
            case 0:
                text.append(ToolUtils.getStringRes(getBaseContext(), R.string.not_plan));
                break;
            case 1:
                text.append(ToolUtils.getStringRes(getBaseContext(), R.string.to_be_arranged));
                break;
            case 2:
                text.append(ToolUtils.getStringRes(getBaseContext(), R.string.to_start));
                break;
            case 3:
                text.append(ToolUtils.getStringRes(getBaseContext(), R.string.the_construction_of));
                break;
            case 4:
                text.append(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks));
                break;
        }
        return text.toString();
    }

    private void showRoundList(List<MonthPlanEditRound> list, double designAmount) {
        // A null round list leaves the recycler without a layout manager or adapter.
        if (null == list) {
            return;
        }

        // A new layout manager and adapter are created on each call, so a repeated detail reply
        // replaces the earlier rounds.
        roundList.setLayoutManager(new LinearLayoutManager(this));
        roundList.setItemAnimator(new DefaultItemAnimator());
        MonthRoundAdapter adapter = new MonthRoundAdapter(this);
        adapter.setPlanAmount(designAmount);
        adapter.setRounds(list);
        roundList.setAdapter(adapter);
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        // Shows the server's message for every failed action, with no per-action handling.
        ToastHelper.showToast(result.getMessage());
    }
}
