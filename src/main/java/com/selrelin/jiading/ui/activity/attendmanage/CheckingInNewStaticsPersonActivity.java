/*
 * Shows one person's check-in statistics for a month and lets the user switch months. initData
 * reads the month and account id from the Intent and builds a year-month picker. initView then
 * titles the screen with that month, or with the current month when none was passed, and
 * initDefaultValues loads data for the title text. Picking a month rewrites the title and reloads.
 * Each response is decoded into a CheckInStatisticsPersonBean that fills the header views and a
 * new list adapter, whose item clicks open the daily record screen for that person.
 */
package com.selrelin.jiading.ui.activity.attendmanage;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.CheckInStatisticsPersonBean;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.attendance.CheckInStatisticsAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.image.GlideImageLoader;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.CustomExpandableListView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Map;

/**
 * 打卡考勤统计-个人
 */
public class CheckingInNewStaticsPersonActivity extends BaseActivity
        implements View.OnClickListener, CommonTimePicker.OnPickListener, ExpandableListView.OnGroupExpandListener,
        ExpandableListView.OnGroupCollapseListener, CommonTopBar.TopBarButtonListener {

    private TextView detailText;
    private CommonTopBar topBar;
    private TextView titleText;
    private AppCompatImageView headImage;
    private AppCompatTextView nameText;
    private AppCompatTextView roleText;
    private AppCompatTextView deptText;
    private AppCompatTextView companyText;
    private CustomExpandableListView listView;
    private CommonTimePicker timePicker;
    private CheckInStatisticsAdapter adapter;
    private CheckInStatisticsPersonBean personStatistics;
    /**
     * Account to query, from the starting Intent; when it is null or empty, loadStatistics leaves
     * it out of the request.
     */
    private String accountId = "";
    /**
     * Month from the starting Intent; initView reads it, so initData must run before initView.
     */
    private String checkInDate = "";

    @Override
    public void initView() {
        detailText = findViewById(R.id.tv_checking_in_detail);
        topBar = findViewById(R.id.common_top_bar);
        topBar.setCommonTopBarListener(this);
        titleText = findViewById(R.id.tv_title);
        // When no month was passed, the current month in yyyy-MM form is shown instead.
        if (!TextUtils.isEmpty(checkInDate)) {
            titleText.setText(checkInDate);
        } else {
            titleText.setText(new SimpleDateFormat("yyyy-MM").format(System.currentTimeMillis()));
        }
        headImage = findViewById(R.id.iv_head_img);
        nameText = findViewById(R.id.tv_name);
        roleText = findViewById(R.id.tv_role_name);
        deptText = findViewById(R.id.tv_dept_name);
        companyText = findViewById(R.id.tv_company);
        listView = findViewById(R.id.expandable_list_view);
        // Removes the default expand arrow from the groups.
        listView.setGroupIndicator(null);
    }

    @Override
    public void initEvent() {
        titleText.setOnClickListener(this);
        listView.setOnGroupExpandListener(this);
        listView.setOnGroupCollapseListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        checkInDate = getIntent().getStringExtra("checkInDataValue");
        // Year-month mode; onConfirm reduces the confirmed time to yyyy-MM.
        timePicker = new CommonTimePicker(this, CommonTimePicker.PickMode.YEAR_MONTH);
        timePicker.setListener(this);
        accountId = getIntent().getStringExtra("accountId");
    }

    @Override
    protected void initDefaultValues() {
        // Uses the title text set in initView as the month, so initView must have run first.
        loadStatistics(titleText.getText().toString().trim(), accountId);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isNetAvailable) {

    }

    @Override
    public void onClick(View v) {
        // initEvent registers this listener only on the title, which opens the month picker.
        switch (v.getId()) {
            case R.id.tv_title:
                timePicker.show();
                break;
            default:
                break;
        }
    }

    @Override
    public void onCancel(Dialog dialog) {

    }

    @Override
    public void onConfirm(Dialog dialog, long dateTime) {
        // The title is rewritten before the reload because loadStatistics is given the month read
        // back from it.
        titleText.setText(new SimpleDateFormat("yyyy-MM").format(dateTime));
        loadStatistics(titleText.getText().toString().trim(), accountId);
    }

    private void loadStatistics(String date, String accountId) {
        // Sends the month under "date"; accountId is added only when it is not null or empty.
        HashMap map = new HashMap<>(10);
        map.put("date", date);
        if (!TextUtils.isEmpty(accountId)){
            map.put("accountId", accountId);
        }
        sendRequest(URLManager.Get_QueryPersonStatictis, map);
        showDefaultLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils requester, SimpleResult data) {
        super.onDataSuccess(requester, data);
        dismissLoading();
        int action = requester.getAction();
        if (action == URLManager.Get_QueryPersonStatictis.action) {
            // A null decode result shows a toast and leaves the previous adapter and header
            // unchanged.
            personStatistics = JsonFormat.decodeData(data.getData(), CheckInStatisticsPersonBean.class);
            if (personStatistics == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.get_attendance_statistics_error));
                return;
            }
            if (personStatistics != null) {
                // A new adapter is built for each response, so the list is replaced on every month
                // change.
                adapter = new CheckInStatisticsAdapter(CheckingInNewStaticsPersonActivity.this, personStatistics);
                listView.setAdapter(adapter);
                GlideImageLoader.getInstance(CheckingInNewStaticsPersonActivity.this)
                        .loadDefault(headImage, personStatistics.getUser().getHeadImg());
                nameText.setText(personStatistics.getUser().getName());
                deptText.setText(personStatistics.getUser().getDeptName());
                // When there are commas, only the first two role names are shown.
                if (personStatistics.getUser().getRoleNames().contains(",")) {
                    String[] roles = personStatistics.getUser().getRoleNames().split(",");
                    roleText.setText(roles[0] + "," + roles[1]);
                } else {
                    roleText.setText(personStatistics.getUser().getRoleNames());
                }
                // Dates are split on "-". For yyyy-MM-dd values, indexes 1 and 2 are the month and
                // the day, so the header reads (MM.dd-MM.dd).
                String[] startDate = personStatistics.getUser().getStartDate().split("-");
                String[] endDate = personStatistics.getUser().getEndDate().split("-");
                detailText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.attendance_statistics) + "(" +
                        startDate[1] + "." + startDate[2] + "-" + endDate[1] + "." + endDate[2] + ")");
                // An empty or null group name falls back to the "nothing" string.
                if (!TextUtils.isEmpty(personStatistics.getUser().getConfigNames())) {
                    companyText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.attendance_group) + ":"
                            + personStatistics.getUser().getConfigNames());
                } else {
                    companyText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.attendance_group) + ":"
                            + ToolUtils.getStringRes(getBaseContext(), R.string.nothing));
                }
            }
            // The listener belongs to the adapter built above, so it is set again after every
            // successful load.
            adapter.setOnItemClickListener(new CheckInStatisticsAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(int groupPosition, String dateValue) {
                    // Opens the record for the clicked day, with the user details from the latest
                    // response; isAttend is passed as true and hasMonthStatistics as false.
                    Map<String, Object> maps = new HashMap<>(10);
                    maps.put("attendDate", dateValue);
                    maps.put("isAttend", true);
                    maps.put("accountId", accountId);
                    if (personStatistics != null && personStatistics.getUser() != null) {
                        CheckInStatisticsPersonBean.UserInfo user = personStatistics.getUser();
                        maps.put("headImg", user.getHeadImg());
                        maps.put("realName", user.getName());
                        maps.put("roleName", user.getRoleNames());
                        maps.put("deptName", user.getDeptName());
                        maps.put("hasMonthStatistics", false);
                        ToolUtils.openActivityNewTask(CheckingInNewStaticsPersonActivity.this,
                                ClockNewInRecordActivity.class, maps);
                    } else {
                        ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.personal_material_error));
                    }
                }
            });
        }
    }

    @Override
    public void onDataFailure(HttpUtils requester, SimpleResult data) {
        super.onDataFailure(requester, data);
        // Shows the server's message and hides the loading view; the previously loaded data stays
        // on screen.
        ToastHelper.showToast(data.getMessage());
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils requester) {
        // Hides the loading view once the request ends, whatever its result.
        dismissLoading();
    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }

    @Override
    public void onGroupExpand(int groupPosition) {

    }

    @Override
    public void onTopLeftButtonClick(View v) {
        // The top-left button closes the screen, the same as back.
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_checking_new_statistics_person;
    }
}
