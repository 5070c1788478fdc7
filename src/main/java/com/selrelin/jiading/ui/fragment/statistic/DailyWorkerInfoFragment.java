/*
 * Shows one account's daily attendance punches, management summary and task statistics as page 0
 * of the daily report pager. initData takes the user info from the hosting
 * ManagerDailyWorkActivity and reads accountId from the arguments. initDefaultValues then sends a
 * JSON body with accountId and AppConfig.proCode to GetSpecifiedUserStatisticInfo. onDataSuccess
 * decodes UserManageInfo and fills the attendance, management and task sections in that order.
 * Clicks open per-person attendance statistics, or expand and collapse the management and task
 * sections.
 */
package com.selrelin.jiading.ui.fragment.statistic;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.AttendanceInfo;
import com.selrelin.jiading.model.manage.ManagerInfo;
import com.selrelin.jiading.model.manage.PunchClockRecord;
import com.selrelin.jiading.model.manage.UserManageInfo;
import com.selrelin.jiading.model.statistic.TaskBean;
import com.selrelin.jiading.model.statistic.UserInfoBean;
import com.selrelin.jiading.ui.activity.attendmanage.CheckingInNewStaticsPersonActivity;
import com.selrelin.jiading.ui.activity.manage.ManagerDailyWorkActivity;
import com.selrelin.jiading.ui.adapter.list2.TaskAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CustomScrollViewPager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * <p>Title: DailyWorkerInfoFragment</p>
 * <p/>
 * <p>Description:
 * 业务名称 ：DailyWorkerInfoFragment
 * 业务描述 ：日报中的员工信息，包括考勤记录、管理信息和任务统计
 * </p>
 */
@SuppressLint("ValidFragment")
public class DailyWorkerInfoFragment extends BaseFragment implements View.OnClickListener {
    /**
     * DATA [数据对象或静态变量]
     */
    private CustomScrollViewPager viewPager;
    private LinearLayout attendLayout;
    private TextView workTimeText, manageCountText, taskCountText;
    private ImageView manageArrow, taskArrow;
    private RecyclerView manageList, taskList;
    private LinearLayout currentPlanLayout, pourseLayout, taskLayout;
    private TextView currentPlanText, pourseText, taskText, walkLineText;
    /**
     * Held as plain View because they are only clicked or shown and hidden.
     */
    private View manageLayout, taskStatisLayout, dividerBottom, dividerTop, dataStaticLayout;
    private UserInfoBean userInfo;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int accountId;

    public DailyWorkerInfoFragment(CustomScrollViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_daily_worker_info;
    }

    @Override
    public void initData(Bundle saveInstanceState) {
        // The cast requires the host to be ManagerDailyWorkActivity; any other host throws
        // ClassCastException here.
        userInfo = ((ManagerDailyWorkActivity) getActivity()).getUserInfo();
        Bundle bundle = getArguments();
        if (bundle != null) {
            accountId = bundle.getInt("accountId");
        }
    }

    @Override
    public void initView(View rootView) {
        // Registers this root view with the pager as page index 0.
        viewPager.setPageView(rootView, 0);
        dataStaticLayout = rootView.findViewById(R.id.ll_data_static);
        dividerTop = rootView.findViewById(R.id.view1);
        dividerBottom = rootView.findViewById(R.id.view2);
        manageLayout = rootView.findViewById(R.id.ll_manage);
        taskStatisLayout = rootView.findViewById(R.id.ll_task_statis);
        attendLayout = rootView.findViewById(R.id.ll_attend_info);
        walkLineText = rootView.findViewById(R.id.tv_walk_line);
        workTimeText = rootView.findViewById(R.id.tv_work_time);
        manageCountText  = rootView.findViewById(R.id.tv_manage_count);
        manageArrow  = rootView.findViewById(R.id.img_manage_arr);
        manageList = rootView.findViewById(R.id.rv_manage);
        taskCountText = rootView.findViewById(R.id.tv_task_count);
        taskArrow = rootView.findViewById(R.id.img_task_arr);
        taskList = rootView.findViewById(R.id.rv_task);

        currentPlanLayout = rootView.findViewById(R.id.ll_current_plan);
        currentPlanText = rootView.findViewById(R.id.tv_current_plan);
        pourseLayout = rootView.findViewById(R.id.ll_pourse);
        pourseText = rootView.findViewById(R.id.tv_pourse);
        taskLayout = rootView.findViewById(R.id.ll_task);
        taskText = rootView.findViewById(R.id.tv_task);
    }

    @Override
    public void initEvent() {
        dataStaticLayout.setOnClickListener(this);
        currentPlanLayout.setOnClickListener(this);
        pourseLayout.setOnClickListener(this);
        taskLayout.setOnClickListener(this);
        manageLayout.setOnClickListener(this);
        taskStatisLayout.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // The initial load runs from this hook.
        onDismissed();
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading(); // 取消loading
    }

    private void onDismissed() {
        // Unlike the map-based requests, this sends a JSONObject body, e.g. {"accountId": 12,
        // "proCode": AppConfig.proCode}.
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(jsonObject,"accountId",accountId);
        ToolUtils.putJsonString(jsonObject, "proCode", AppConfig.proCode);
        sendRequest(URLManager.GetSpecifiedUserStatisticInfo, jsonObject);
    }


    @Override
    public void showErrorMessage(HttpUtils http, SimpleResult result) {
        // Shows only the server's msg field, without the base error handling.
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        if (http.getAction() == URLManager.GetSpecifiedUserStatisticInfo.action) {
            UserManageInfo rsl = (UserManageInfo) JsonFormat.decodeData(result.getData(), UserManageInfo.class);
            if (rsl == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_in_formatting_to_get_the_specified_user_information));
                return;
            }
            // Each section is refreshed from its own part of the decoded response.
            showAttendance(rsl.getAttendance());
            showManage(rsl.getManage());
            showTasks(rsl.getTask());
        }
    }

    private void showAttendance(AttendanceInfo attendance){
        // Clears rows from any earlier response so that repeated loads do not stack duplicates.
        attendLayout.removeAllViews();
        if (attendance.getRecord() != null && !"".equals(attendance.getRecord())) {
            for (int i = 0; i < attendance.getRecord().size(); i++) {
                // Inflates one item_record_clock row per punch record, showing its remark, label,
                // address and punch time.
                View view = View.inflate(getActivity(),R.layout.item_record_clock,null);
                TextView tvOffWork = view.findViewById(R.id.tv_off_work);
                TextView tvOffState = view.findViewById(R.id.tv_off_state);
                TextView tvOffLocation = view.findViewById(R.id.tv_off_location);
                TextView tvOffTime= view.findViewById(R.id.tv_off_time);

                PunchClockRecord entity = attendance.getRecord().get(i);

                tvOffWork.setText(entity.getRemark());
                tvOffState.setText(entity.getLabel());
                tvOffLocation.setText(entity.getAddress());
                tvOffTime.setText(entity.getPunchTime());
                // Zero size with weight 1 makes each row take an equal share of the layout's
                // space; the weight is set on the same params object already attached, so it still
                // applies.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,0);
                view.setLayoutParams(params);
                params.weight = 1.0f;
                attendLayout.addView(view);
            }
            // Work time is only written when records exist; otherwise the earlier text stays.
            workTimeText.setText(attendance.getWorkTime());
        }
    }

    private void showManage(ManagerInfo manage){
        // Fills the three summary rows that the ll_manage toggle shows and hides.
        currentPlanText.setText(manage.getCurrentPlan());
        pourseText.setText(manage.getPouringApplyForm());
        taskText.setText(manage.getDistributionTask());
    }

    private void showTasks(List<TaskBean> task){
        // Puts the task count in the header, e.g. three tasks gives "任务统计（3）".
        taskCountText.setText(String.format("任务统计（%d）",task.size()));
        // Each response builds a new adapter and sets a vertical linear layout with a 1dp divider
        // in bgColor.
        TaskAdapter taskAdapter = new TaskAdapter(getActivity());
        taskAdapter.setTasks(task);
        taskList.setLayoutManager(new LinearLayoutManager(getActivity()));
        taskList.setItemAnimator(new DefaultItemAnimator());
        taskList.addItemDecoration(new DividerItemDecoration(getActivity(),0, ToolUtils.dpToPx(1.0F),ToolUtils.getColorSafe(R.color.bgColor)));
        taskList.setAdapter(taskAdapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ll_data_static:
                Map<String, Object> map = new HashMap<>(10);
                // Passes accountId as a string, e.g. 12 becomes "12".
                map.put("accountId", "" + accountId);
                ToolUtils.openActivityClearTop(getActivity(), CheckingInNewStaticsPersonActivity.class, map);
                break;
            case R.id.ll_manage:
                // When the manage list is visible, it is hidden and the three summary rows, both
                // dividers and the down arrow are shown; otherwise the reverse, so the list and
                // the summary rows never show together.
                if(manageList.getVisibility() == View.VISIBLE){
                    manageList.setVisibility(View.GONE);
                    currentPlanLayout.setVisibility(View.VISIBLE);
                    dividerTop.setVisibility(View.VISIBLE);
                    pourseLayout.setVisibility(View.VISIBLE);
                    dividerBottom.setVisibility(View.VISIBLE);
                    taskLayout.setVisibility(View.VISIBLE);
                    manageArrow.setImageResource(R.mipmap.icon_down_open);
                }else {
                    manageList.setVisibility(View.VISIBLE);
                    currentPlanLayout.setVisibility(View.GONE);
                    dividerTop.setVisibility(View.GONE);
                    pourseLayout.setVisibility(View.GONE);
                    dividerBottom.setVisibility(View.GONE);
                    taskLayout.setVisibility(View.GONE);
                    manageArrow.setImageResource(R.mipmap.icon_right_nomal);
                }

                break;
            case R.id.ll_task_statis:
                // Toggles the task list, with the arrow swapping between the down and right icons
                // the same way as the management section.
                if(taskList.getVisibility() == View.VISIBLE){
                    taskList.setVisibility(View.GONE);
                    taskArrow.setImageResource(R.mipmap.icon_down_open);
                }else {
                    taskList.setVisibility(View.VISIBLE);
                    taskArrow.setImageResource(R.mipmap.icon_right_nomal);
                }

                break;
        }
    }
}
