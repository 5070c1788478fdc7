/*
 * Shows a project's attendance statistics per department, either for one day or for one month, as
 * a pie chart and a department list. initView binds the views, initData builds both list adapters
 * and reads the permission type from the launching intent, and initDefaultValues sets up the
 * lists, fills the date selectors and sends the first request. requestStatistics posts the
 * permission type, the date and the mode to the real-time statistics endpoint. onDataSuccess
 * decodes the response into homeData and draws it for the mode in statisticType. Pie-chart taps,
 * list-row taps and the report-form link each open a detail screen, passing on homeData, the mode
 * and the permission type.
 */
package com.selrelin.jiading.ui.activity.attendmanage;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.listener.OnChartValueSelectedListener;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.attendmanage.ListDeptInfo;
import com.selrelin.jiading.model.attendmanage.ProjectActCheckinBean;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.attendance.ContractorListAdapter;
import com.selrelin.jiading.ui.adapter.attendance.DeptMonthAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.ChartRenderer;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.LineView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 考勤实时统计首页
 */
public class ProjectDepartStatictisActivity extends BaseActivity implements View.OnClickListener, CommonTopBar.TopBarButtonListener, ItemSelectView.OnSelectFinishListener {

    private PieChart pieChart;

    private TextView tvDayNoCard;
    private TextView tvDayLater;
    private TextView tvDayOutCard;
    private TextView tvDayEarlyExit;
    private TextView tvDayTravel;
    private TextView tvDayLeave;
    private AppCompatTextView tvDepartCheck;
    private TextView tvAbsence;
    private ItemSelectView actSelector;
    private ItemSelectView monthSelector;

    private ContractorListAdapter dayAdapter;
    private DeptMonthAdapter monthAdapter;
    /**
     * Rows shown by whichever list is visible; each display method replaces it with a fresh list,
     * so an empty response clears the old rows.
     */
    private List<ListDeptInfo> deptList;
    private TextView tvDayBeAbsent;
    private TextView tvDayLate;
    private TextView tvDayEarly;
    private TextView tvDayLegwork;
    private CommonTopBar topBar;//标题栏
    private RecyclerView dayRecyclerView;//天
    private RecyclerView monthRecyclerView;//月
    private TextView dayStatisticsTab; // 天
    private TextView monthStatisticsTab;// 月

    /**
     * Last decoded response; it is overwritten on every success for this endpoint and forwarded to
     * every detail screen.
     */
    private ProjectActCheckinBean homeData; //接口数据返回

    private LineView lineView;

    private ConstraintLayout actStatisticsLayout;
    private ConstraintLayout monthStatisticsLayout;

    private RelativeLayout actStatisticsContainer;// 当天考勤
    private RelativeLayout monthStatisticsContainer;// 月度考勤

    private AppCompatTextView checkingInFormView;
    private TextView tvUnit;

    /**
     * dayFormat writes the day selector text; dayFormatAlt formats "today" for the absence-label
     * comparison in onSelectFinish.
     */
    private SimpleDateFormat dayFormat = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat dayFormatAlt = new SimpleDateFormat("yyyy-MM-dd");
    private SimpleDateFormat monthFormat = new SimpleDateFormat("yyyy-MM");
    /**
     * Replaced in initData by the intent extra, and getStringExtra returns null when that extra is
     * absent.
     */
    private String permissionsType = "1";//权限类型
    /**
     * Only "day" is tested anywhere; any other value takes the month branches.
     */
    private String statisticType = "day";//天或月
    /**
     * Kept in step with the selectors, but requestStatistics reads the date from the visible
     * selector's text instead.
     */
    private String searchDate = "";//时间，按天为yyyy-MM-dd，按月为yyyy-MM

    @Override
    public int getLayoutId() {
        return R.layout.activity_project_act_statistis;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        deptList = new ArrayList<>();
        // The adapters must exist before initDefaultValues, which hands them deptList and attaches
        // them to the RecyclerViews.
        dayAdapter = new ContractorListAdapter(this);
        monthAdapter = new DeptMonthAdapter(this);
        permissionsType = getIntent().getStringExtra("checkInpermissionsType");
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        actSelector.setOnSelectFinishListener(this);
        monthSelector.setOnSelectFinishListener(this);


        // Any slice opens the same detail screen for the current mode; the tapped entry and
        // highlight are not passed on.
        pieChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {
            @Override
            public void onValueSelected(Entry e, Highlight h) {
                if(e == null) return;


                if("day".equals(statisticType)) {
                    Intent dayIntent = new Intent(ProjectDepartStatictisActivity.this,ProjectActCheckInStatictisActivity.class);
                    dayIntent.putExtra("checkInpermissionsType",permissionsType);
                    dayIntent.putExtra("checkInStaticType",statisticType);
                    dayIntent.putExtra("checkInStaticHomeData",homeData);
                    // The day screen gets the day selector text and the month screen gets the
                    // month selector text, so each opens on the date currently shown.
                    dayIntent.putExtra("checkInDataValue",actSelector.getText().trim());

                    startActivity(dayIntent);
                }else {
                    Intent monthIntent = new Intent(ProjectDepartStatictisActivity.this,ProjectMonthCheckInStatictisActivity.class);
                    monthIntent.putExtra("checkInpermissionsType",permissionsType);
                    monthIntent.putExtra("checkInStaticType",statisticType);
                    monthIntent.putExtra("checkInStaticHomeData",homeData);
                    monthIntent.putExtra("checkInDataValue",monthSelector.getText().trim());

                    startActivity(monthIntent);
                }

            }

            @Override
            public void onNothingSelected() {

            }
        });

        // Method references fit the adapters' click callback of (position, row); the row is
        // forwarded and the position is not used.
        dayAdapter.setOnItemClickListener(this::openDayDeptDetail);
        monthAdapter.setOnItemClickListener(this::openMonthDeptDetail);

        checkingInFormView.setOnClickListener(this::openReportForm);// 考勤表

        dayStatisticsTab.setOnClickListener(this::onDayTabClick); // 当天实时统计
        monthStatisticsTab.setOnClickListener(this::onMonthTabClick); // 月度实时统计


    }

    /**
     * 打开当天考勤部门详情
     */
    private void openDayDeptDetail(int position, ListDeptInfo info) {
        Intent intent = new Intent(ProjectDepartStatictisActivity.this, ProjectDepartActCheckInActivity.class);
        intent.putExtra("checkInStaticType",statisticType);
        intent.putExtra("checkInpermissionsType",permissionsType);
        intent.putExtra("checkInStaticHomeData",homeData);
        intent.putExtra("checkInActDepData",info);

        // The day selector's text is trimmed so the detail screen gets a clean yyyy-MM-dd value.
        intent.putExtra("checkInDataValue",actSelector.getText().trim());
        startActivity(intent);
    }

    /**
     * 打开月度考勤部门详情
     */
    private void openMonthDeptDetail(int position, ListDeptInfo info) {
        Intent intent = new Intent(ProjectDepartStatictisActivity.this, ProjectDepartMonthCheckInActivity.class);
        intent.putExtra("checkInStaticType",statisticType);
        intent.putExtra("checkInpermissionsType",permissionsType);
        intent.putExtra("checkInStaticHomeData",homeData);
        intent.putExtra("checkInActDepData",info);

        intent.putExtra("checkInDataValue",monthSelector.getText().trim());
        startActivity(intent);
    }


    /**
     * 打开考勤表
     */
    private void openReportForm(View view) {
        Intent intent = new Intent(ProjectDepartStatictisActivity.this, CheckInReportFormActivity.class);
        // No date is forwarded here, only the mode, the permission type and the last response.
        intent.putExtra("checkInStaticType",statisticType);
        intent.putExtra("checkInpermissionsType",permissionsType);
        intent.putExtra("checkInStaticHomeData",homeData);
        startActivity(intent);
    }

    /**
     * 当天实时统计点击(Tab)
     */
    private void onDayTabClick(View view) {
        // Switching mode reloads data even if this tab was already active, because every click
        // ends in requestStatistics.
        statisticType = "day";
        actSelector.setVisibility(View.VISIBLE);
        monthSelector.setVisibility(View.GONE);
        // Both tabs share one selected flag, false in day mode and true in month mode, so any tab
        // styling keys off that single value.
        dayStatisticsTab.setSelected(false);
        monthStatisticsTab.setSelected(false);

        // The day-only layout and the line view are shown only in day mode; onMonthTabClick hides
        // them again.
        actStatisticsLayout.setVisibility(View.VISIBLE);
        lineView.setVisibility(View.VISIBLE);
        requestStatistics(permissionsType,searchDate,statisticType);

    }

    /**
     * 月度实时统计点击
     */
    private void onMonthTabClick(View v) {
        statisticType = "month";
        actSelector.setVisibility(View.GONE);
        monthSelector.setVisibility(View.VISIBLE);
        dayStatisticsTab.setSelected(true);
        monthStatisticsTab.setSelected(true);

        actStatisticsLayout.setVisibility(View.GONE);
        lineView.setVisibility(View.GONE);
        requestStatistics(permissionsType,searchDate,statisticType);

    }

    @Override
    public void initView() {
        lineView = findViewById(R.id.line1);
        tvAbsence = findViewById(R.id.tv_absence);
        tvUnit = findViewById(R.id.tv_unit);

        actSelector = findViewById(R.id.tv_act_selector);
        monthSelector = findViewById(R.id.tv_month_selector);

        actStatisticsContainer = findViewById(R.id.rl_act_statistis);
        monthStatisticsContainer = findViewById(R.id.rl_month_statistis);

        actStatisticsLayout = findViewById(R.id.cont_act_statistics);
        monthStatisticsLayout = findViewById(R.id.cont_month_statistics);

        dayStatisticsTab = findViewById(R.id.tv_day_statistics);
        monthStatisticsTab = findViewById(R.id.tv_month_statistics);

        checkingInFormView = findViewById(R.id.tv_checking_in_form);
        dayRecyclerView = findViewById(R.id.recyclerView1);
        monthRecyclerView = findViewById(R.id.recyclerView2);
        topBar = findViewById(R.id.common_top_bar);

        pieChart = findViewById(R.id.pie_chart_statistics);

        tvDayNoCard = findViewById(R.id.tv_day_no_card);
        tvDayLater = findViewById(R.id.tv_day_later);
        tvDayOutCard = findViewById(R.id.tv_day_out_card);
        tvDayEarlyExit = findViewById(R.id.tv_day_early_exit);
        tvDayTravel = findViewById(R.id.tv_day_travel);
        tvDayLeave = findViewById(R.id.tv_day_leave);
        tvDayBeAbsent = findViewById(R.id.tv_day_be_absent);
        tvDayLate = findViewById(R.id.tv_day_late);
        tvDayEarly = findViewById(R.id.tv_day_early);
        tvDayLegwork = findViewById(R.id.tv_day_legwork);

        tvDepartCheck = findViewById(R.id.tv_depart_check);

    }

    @Override
    protected void initDefaultValues() {

        // Both adapters start on the same empty list; each later refresh gives only the adapter of
        // the current mode a new list.
        dayAdapter.setData(deptList,statisticType);
        monthAdapter.setData(deptList,statisticType);

        dayRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        dayRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Both lists use a 1 dp divider in the background color, converted to pixels for the
        // screen density.
        dayRecyclerView.addItemDecoration(new DividerItemDecoration(
                this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        dayRecyclerView.setAdapter(dayAdapter);

        monthRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        monthRecyclerView.setItemAnimator(new DefaultItemAnimator());
        monthRecyclerView.addItemDecoration(new DividerItemDecoration(
                this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        monthRecyclerView.setAdapter(monthAdapter);

        // searchDate and the day selector both come from DateUtils.getDateAfterDays(-1); the month
        // selector shows the current time formatted as yyyy-MM.
        searchDate = DateUtils.getDateAfterDays(-1);
        actSelector.setLabelAndText("", DateUtils.getDateAfterDays(-1));
        monthSelector.setLabelAndText("", monthFormat.format(System.currentTimeMillis()));

        // statisticType still holds its "day" default here, so the first load is the daily view.
        requestStatistics(permissionsType,searchDate,statisticType);
    }

    /**
     * 请求数据
     */
    private void requestStatistics(String permissionsType,String searchDate,String statisticType) {

        // The loading indicator is dismissed from the success, failure and request-finished
        // callbacks.
        showDefaultLoading();
        // Only three keys are put: permissionsType, searchDate and searchType.
        Map<String, Object> map = new HashMap<>(10);
        map.put("permissionsType", permissionsType);
        // The date sent is the selector's text, not the searchDate parameter. For example, after
        // picking a day, onSelectFinish writes dayFormat.format(time) into actSelector, and that
        // string is what the request carries.
        if("day".equals(statisticType)){
            map.put("searchDate", actSelector.getText());
        }else {
            map.put("searchDate", monthSelector.getText());
        }
        map.put("searchType", statisticType);
        // The call returns at once; results come back through onDataSuccess or onDataFailure,
        // which match on this endpoint's action.
        sendRequest(URLManager.ProjectDepartmentRealTimeStatistics, map);

    }


    @Override
    public void onClick(View v) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onNetworkChanged(int i, boolean b) {
        super.onNetworkChanged(i, b);
    }

    @Override
    public void handleNetworkChange(int i, boolean b) {

    }


    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        dismissLoading();
        // Responses for other actions are ignored here beyond the base class handling.
        if (httpUtils.getAction() == URLManager.ProjectDepartmentRealTimeStatistics.action) {
            // If decoding yields null, homeData becomes null, a toast shows the error message and
            // the screen keeps its earlier contents; later navigation then passes on the null
            // value.
            homeData = (ProjectActCheckinBean) JsonFormat.decodeData(simpleResult.getData(), ProjectActCheckinBean.class);
            if(homeData == null){
                ToastHelper.showToast(httpUtils.getErrorMessage());
            }else{
                // The layout is chosen from statisticType at the moment the response arrives.
                if("day".equals(statisticType)){
                    showDayStatistics(homeData);
                }else {
                    showMonthStatistics(homeData);
                }
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        // The failure text comes from the response message, unlike the decode-failure path, which
        // uses httpUtils' error message.
        ToastHelper.showToast(simpleResult.getMessage());
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onSelectFinish(long time) {
        // time is epoch milliseconds from the selector; it is formatted with the pattern of the
        // current mode.
        if("day".equals(statisticType)){
            //将选择的时间转为yyyy-MM-dd格式
            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM-dd");
            searchDate = newFormat.format(time);
            actSelector.setLabelAndText("", dayFormat.format(time));
            //根据所选日期切换缺勤文案
            if (DateUtils.compareDates(dayFormatAlt.format(System.currentTimeMillis()), searchDate) == 3 || DateUtils.compareDates(dayFormatAlt.format(System.currentTimeMillis()), searchDate) == 2){
                tvAbsence.setText(ToolUtils.getStringRes(getBaseContext(), R.string.absences_are));
            } else {
                tvAbsence.setText(ToolUtils.getStringRes(getBaseContext(), R.string.absenteeism));
            }

            // The new date is loaded at once; the request itself reads actSelector, which was
            // updated two lines above.
            requestStatistics(permissionsType,searchDate,statisticType);
        }else {
            SimpleDateFormat newFormat = new SimpleDateFormat("yyyy-MM");
            searchDate = newFormat.format(time);
            // The month view has no label switch, so only the selector text and the reload happen.
            monthSelector.setLabelAndText("", monthFormat.format(time));

            requestStatistics(permissionsType,searchDate,statisticType);

        }

    }


    /**
     * 当天实时统计显示
     * @param payload 请求当天实时统计返回的显示数据结构
     *
     */
    private void showDayStatistics(ProjectActCheckinBean payload){
        // Starting from an empty list means a response with no departments clears the rows instead
        // of keeping the last ones.
        deptList = new ArrayList<>();
        dayRecyclerView.setVisibility(View.VISIBLE);
        monthRecyclerView.setVisibility(View.GONE);
        // Day mode passes "1" to the shared chart renderer and month mode passes "2".
        ChartRenderer.getInstance().showPieChart(this, pieChart,payload,"1");

        // Without nav bar data the six count fields keep their previous values instead of being
        // cleared.
        if (payload.getNavBarData() != null) {
            tvDayNoCard.setText(payload.getNavBarData().getAbsenteeismNumber());
            tvDayLater.setText(payload.getNavBarData().getLateNumber());
            tvDayOutCard.setText(payload.getNavBarData().getAttendOutNumber());
            tvDayEarlyExit.setText(payload.getNavBarData().getLeaveEarlyNumber());
            tvDayTravel.setText(payload.getNavBarData().getTravelNumber());
            tvDayLeave.setText(payload.getNavBarData().getVacateNumber());
        }

        // Both branches hand a list to the adapter and refresh it; the else branch supplies the
        // empty list made above.
        if (payload.getDeptListInfo() != null && payload.getDeptListInfo().size() > 0) {
            deptList = payload.getDeptListInfo();
            dayAdapter.setData(deptList,statisticType);
            dayAdapter.notifyDataSetChanged();
        }else{
            dayAdapter.setData(deptList,statisticType);
            dayAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 月度实时统计显示
     * @param payload 请求月度实时统计返回的显示数据结构
     *
     */
    private void showMonthStatistics(ProjectActCheckinBean payload){
        deptList = new ArrayList<>();
        // Month mode shows only the month list and sets no day counts; the chart is drawn with the
        // month flag.
        dayRecyclerView.setVisibility(View.GONE);
        monthRecyclerView.setVisibility(View.VISIBLE);
        ChartRenderer.getInstance().showPieChart(this, pieChart,payload,"2");
        if (payload.getDeptListInfo() != null && payload.getDeptListInfo().size() > 0) {
            deptList = payload.getDeptListInfo();
            monthAdapter.setData(deptList,statisticType);
            monthAdapter.notifyDataSetChanged();
        }else{
            monthAdapter.setData(deptList,statisticType);
            monthAdapter.notifyDataSetChanged();
        }
    }
}
