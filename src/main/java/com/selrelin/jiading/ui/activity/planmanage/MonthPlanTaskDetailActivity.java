/*
 * Shows the read-only details of one monthly plan task. initData reads the plan id and month plan
 * id from the launching intent, and initDefaultValues then sends two requests: one for the
 * operator persons and one for the item view keyed by those ids. Each response comes back through
 * onDataSuccess, which branches on the request's action. The item view is decoded into a
 * MonthPlanItem, and fillItem binds its fields to the text views. When the task spans months, it
 * also builds a round list backed by MonthRoundAdapter.
 */
package com.selrelin.jiading.ui.activity.planmanage;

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
import com.selrelin.jiading.model.planmanage.MonthPlanItem;
import com.selrelin.jiading.model.planmanage.OwnerPersonBean;
import com.selrelin.jiading.ui.adapter.monthplan2.MonthRoundAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 月计划任务详情
 */
public class MonthPlanTaskDetailActivity extends BaseActivity implements View.OnClickListener {
    private CommonTopBar topBar;

    private AutoLinefeedTextView projectName;
    private AutoLinefeedTextView stump;
    private AutoLinefeedTextView workArea;
    private AutoLinefeedTextView beginPart;
    private AutoLinefeedTextView endPart;
    private AutoLinefeedTextView departPart;
    private AutoLinefeedTextView keyPoint;
    private AutoLinefeedTextView execState;
    private TextView itemText;
    private TextView itemTip;
    private TextView ownerName;
    private TextView mulMonth;
    private TextView startTime;
    private TextView endTime;
    private TextView sumDay;
    private LinearLayout roundLayout;
    private RecyclerView roundList;
    private AutoLinefeedTextView realStart;
    private AutoLinefeedTextView realEnd;
    private AutoLinefeedTextView realDays;

    /**
     * Filled from the GetPlanOptPerson response. It is null until that response arrives, and stays
     * null if the data cannot be decoded as OwnerPersonBean objects.
     */
    private List<OwnerPersonBean> ownerPersons;

    /**
     * Both ids default to -1 when the intent lacks the extra. The item view request still sends -1
     * in that case.
     */
    private int planId;
    private int monthPlanId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_month_plan_task_detail;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Must run before onError2, because the request parameters are read from these two fields.
        planId = getIntent().getIntExtra("id",-1);
        monthPlanId = getIntent().getIntExtra("monthPlanId",-1);
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);

        projectName = findViewById(R.id.tv_project_name);
        stump = findViewById(R.id.tv_zhuanghao);
        workArea = findViewById(R.id.tv_work_area);
        beginPart = findViewById(R.id.tv_begin_part);
        endPart = findViewById(R.id.tv_end_part);
        departPart = findViewById(R.id.tv_depart_part);
        keyPoint = findViewById(R.id.tv_key_point);
        execState = findViewById(R.id.tv_state);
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
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // The two requests go out back to back and are not chained, so their responses may arrive
        // in either order. onDataSuccess handles each one independently by its action.
        onCheckAll();
        onError2();
    }

    private void onError2() {
        // The keys "id" and "monthPlanId" are the parameter names sent with
        // Get_MonthPlan_ItemView.
        Map<String, Object> map = new HashMap<>();
        map.put("id", planId);
        map.put("monthPlanId",monthPlanId);
        sendRequest(URLManager.Get_MonthPlan_ItemView,map);
    }

    private void onCheckAll() {
        // This request takes no parameters, so null is passed instead of a map.
        sendRequest(URLManager.GetPlanOptPerson, null);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        // Actions are compared with ==. Only the three actions listed get handling, and any other
        // successful response only dismisses the loading indicator.
        if (httpUtils.getAction() == URLManager.GetPlanOptPerson.action) {
            ownerPersons = JsonFormat.decodeArrayData(result.getData(), OwnerPersonBean.class);
            // On a decode failure the user sees a format-error toast. Nothing on screen depends on
            // this list.
            if (ownerPersons==null){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_data_format));
                return;
            }
        }else if (httpUtils.getAction() == URLManager.EditMonthPlanEngineering.action) {
            // Shows the server message, then returns RESULT_OK to the caller and closes the
            // screen.
            ToastHelper.showToast(result.getMessage());
            setResult(RESULT_OK);
            finish();
        }else if (httpUtils.getAction() == URLManager.Get_MonthPlan_ItemView.action){
            // decodeData returns a general type, so the result is cast. A null result means the
            // data could not be decoded into a MonthPlanItem.
            MonthPlanItem item = (MonthPlanItem) JsonFormat.decodeData(result.getData(),MonthPlanItem.class);
            if (item==null){
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_in_obtaining_plan_details));
                return;
            }
            fillItem(item);
        }
    }

    private void fillItem(MonthPlanItem item) {
        projectName.setText(item.getEngineeringShortName());
        stump.setText(item.getStump());
        workArea.setText(item.getWorkAreaName());
        // The split flag maps 0 to the "no" string and any other value to the "is" string. The
        // cross-month flag two lines below follows the same rule.
        departPart.setText(item.getIsMaySplit()==0?ToolUtils.getStringRes(getBaseContext(), R.string.no):ToolUtils.getStringRes(getBaseContext(), R.string.is));
        execState.setText(getExecStateText(item.getExecState()));
        ownerName.setText(item.getOptPersonName());
        mulMonth.setText(item.getIsBestraddleMonth()==0?ToolUtils.getStringRes(getBaseContext(), R.string.no):ToolUtils.getStringRes(getBaseContext(), R.string.is));
        startTime.setText(item.getBeginTime());
        endTime.setText(item.getFinishTime());
        // The number is concatenated with the day-unit string resource. For example, a work day of
        // 12 shows as "12" followed by that unit.
        sumDay.setText(item.getWorkDay() + ToolUtils.getStringRes(getBaseContext(), R.string.activity_tian));
        realStart.setText(item.getRealBeginTime());
        realEnd.setText(item.getRealFinishTime());
        realDays.setText(item.getRealWorkDay()+ToolUtils.getStringRes(getBaseContext(), R.string.activity_tian));
        // A flag of 0 hides both the round container and its list. Any other value shows both and
        // builds the list from the month ratio data.
        if (item.getIsBestraddleMonth()==0){
            roundList.setVisibility(View.GONE);
            roundLayout.setVisibility(View.GONE);
        }else{
            roundLayout.setVisibility(View.VISIBLE);
            roundList.setVisibility(View.VISIBLE);
            setupRoundList(item.getMonthRatioList());
        }
    }

    /**
     * Maps codes 0 through 4 to status strings. There is no default branch, so any other code
     * yields an empty string and the state view is left blank.
     */
    private String getExecStateText(int execState) {
        StringBuffer buffer = new StringBuffer();
        switch (execState){
            case 0:
                buffer.append(ToolUtils.getStringRes(getBaseContext(), R.string.not_plan));
                break;
            case 1:
                buffer.append(ToolUtils.getStringRes(getBaseContext(), R.string.to_be_arranged));
                break;
            case 2:
                buffer.append(ToolUtils.getStringRes(getBaseContext(), R.string.to_start));
                break;
            case 3:
                buffer.append(ToolUtils.getStringRes(getBaseContext(), R.string.the_construction_of));
                break;
            case 4:
                buffer.append(ToolUtils.getStringRes(getBaseContext(), R.string.off_the_stocks));
                break;
        }
        return buffer.toString();
    }

    private void setupRoundList(List<MonthPlanItem.MonthRatioListBean> monthRatioList) {
        // When the list is null, the round views stay visible (fillItem has already shown them)
        // but no adapter is attached, so the list area is empty.
        if (monthRatioList==null)return;
        // Each call creates a fresh layout manager and adapter, replacing any earlier ones on this
        // RecyclerView.
        roundList.setLayoutManager(new LinearLayoutManager(this));
        roundList.setItemAnimator(new DefaultItemAnimator());
        MonthRoundAdapter roundAdapter = new MonthRoundAdapter(this);
        roundAdapter.setItems(monthRatioList);
        roundList.setAdapter(roundAdapter);
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        dismissLoading();
        // Shows whatever message the server returned for the failed request. No retry is
        // attempted.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // dismissLoading runs here as well as in the success and failure callbacks, so it can be
        // called more than once for the same request.
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        // Back closes the screen without setting a result, unlike the EditMonthPlanEngineering
        // success path, which sets RESULT_OK.
        finish();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void handleNetworkChange(int netWorkState, boolean isNetConnect) {

    }

}
