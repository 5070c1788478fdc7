/*
 * Shows one project's sub-yield statistics for a single month: a work-area list, a pie chart of
 * output by category, the amount and a cumulative day count. Control runs as a chain.
 * initDefaultValues asks GetProjectMonthDateRule for the current project month, and its reply
 * fills the range label and tvTimeDay and then calls requestSubStatistics for that month.
 * Confirming a month in the picker writes it into tvTimeDay and asks for that month's range, which
 * re-enters the same chain. tvTimeDay's text is the shared state, read by the requests, the picker
 * and the detail launch.
 */
package com.selrelin.jiading.ui.fragment.statistic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.formatter.PercentFormatter;
import com.github.mikephil.charting.utils.ColorTemplate;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.manage.AreaStaticBean;
import com.selrelin.jiading.model.manage.RangTimeBean;
import com.selrelin.jiading.ui.activity.manage.WorkAreaSubYieldActivity;
import com.selrelin.jiading.ui.adapter.list2.AreaStaticAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.ChartColors;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Month statistics for the project in AppConfig.proCode. The project month's date range is
 * fetched first, then the statistics for the month shown in tvTimeDay.
 */
public class SubYieldOfDayFragment extends BaseFragment implements View.OnClickListener {

    private TextView tvTimeDay;
    private RecyclerView statisticList;
    private PieChart chart;
    private TextView tvSubTime;//累计
    private TextView tvYieldType;
    /**
     * Assigned only here, so every statistics request and every detail launch sends "month".
     */
    private String yieldType = "month";
    private TextView tvRangTime;
    private LinearLayout noListLayout;//无数据展示的控件
    private TextView tvYieldValue;//日金额的值

    @Override
    public void initView(View view) {
        tvTimeDay = view.findViewById(R.id.tv_time_day);
        tvYieldValue = view.findViewById(R.id.tv_yield_value);
        statisticList = view.findViewById(R.id.rv_statistic);
        chart = view.findViewById(R.id.chart);
        tvSubTime = view.findViewById(R.id.tv_sub_time);
        tvYieldType = view.findViewById(R.id.tv_yield_type);
        tvRangTime = view.findViewById(R.id.tv_rang_time);
        noListLayout = view.findViewById(R.id.lin_no_list);
    }

    @Override
    public void initEvent() {
        tvTimeDay.setOnClickListener(this);
    }


    @Override
    public void initData(Bundle arg) {

    }

    @Override
    protected void initDefaultValues() {
        tvYieldType.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_the_amount_of_monthly));
        chart.setNoDataText("");
        // Starts the chain on first display; statistics are requested only after the range reply
        // arrives, so they use the server's project month rather than the layout's initial text.
        onDismissed();
    }


    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    private void onDismissed() {
        // 请求当前项目月的日期范围
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(object, "proCode", AppConfig.proCode);
        // No yearMonth is sent here, unlike requestMonthDateByYearMonth, so the reply decides
        // which month is shown.
        ToolUtils.putJsonInt(object, "type", 4);
        sendRequest(URLManager.GetProjectMonthDateRule, object);
    }

    private void requestMonthDateByYearMonth() {
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(object, "proCode", AppConfig.proCode);
        ToolUtils.putJsonInt(object, "type", 2);
        // Reads the month the picker has just written into tvTimeDay.
        ToolUtils.putJsonString(object, "yearMonth", tvTimeDay.getText().toString());
        sendRequest(URLManager.GetProjectMonthDateRule, object);
    }

    private void requestSubStatistics(String date) {
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(object, "type", yieldType);
        // date carries the month text taken from tvTimeDay, not a single day.
        ToolUtils.putJsonString(object, "date", date);
        ToolUtils.putJsonString(object, "proCode", AppConfig.proCode);
        sendRequest(URLManager.Get_Sub_Statistics_Second_List, object);
    }

    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult result) {
        // Error replies show the server message, then zero the amount, bind an empty list and hide
        // the chart.
        ToastHelper.showToast(result.getMessage());
        // This path also handles a failed range request, in which case no statistics request
        // follows.
        showEmptyData();
    }

    private void showEmptyData() {
        // Only the amount, list contents and chart change; the placeholder, range label and
        // cumulative days keep their previous state.
        tvYieldValue.setText(String.valueOf(0));
        showAreaList(new ArrayList<>());
        chart.setVisibility(View.GONE);
    }


    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        // Replies are told apart by their action id, since both requests share this callback.
        if (request.getAction() == URLManager.Get_Sub_Statistics_Second_List.action) {
            AreaStaticBean areaStaticBean = JsonFormat.decodeData(result.getData(), AreaStaticBean.class);
            if (areaStaticBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_liu_baoshang_secondary_page_data_format_error));
                // Returning here leaves the previous list, chart and totals on screen.
                return;
            }
            if (areaStaticBean.getAreas() != null && !areaStaticBean.getAreas().isEmpty()) {
                statisticList.setVisibility(View.VISIBLE);
                noListLayout.setVisibility(View.GONE);
                showAreaList(areaStaticBean.getAreas());
            } else {
                statisticList.setVisibility(View.GONE);
                noListLayout.setVisibility(View.VISIBLE);
            }
            if (areaStaticBean.getRoundStatistic() != null && !areaStaticBean.getRoundStatistic().isEmpty()) {
                chart.setVisibility(View.VISIBLE);
                showRoundStatistic(areaStaticBean.getRoundStatistic());
            } else {
                chart.setVisibility(View.GONE);
            }
            tvYieldValue.setText(NumberUtils.format(areaStaticBean.getTodayTotal()));
            // %d needs getCumulative to return an integer type, or String.format throws at
            // runtime.
            tvSubTime.setText(String.format("累计：%d天", areaStaticBean.getCumulative()));
        } else if (request.getAction() == URLManager.GetProjectMonthDateRule.action) {
            RangTimeBean rangTimeBean = JsonFormat.decodeData(result.getData(), RangTimeBean.class);
            if (rangTimeBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_there_was_an_error_in_getting_the_scheduled_time));
                return;
            }
            if (rangTimeBean != null) {
                // split(" ")[0] keeps the text before the first space, so a value like "YYYY-MM-DD
                // hh:mm:ss" shows as "YYYY-MM-DD"; a value with no space is kept whole.
                tvRangTime.setText(String.format("%s至%s", rangTimeBean.getMonthStartDay().split(" ")[0], rangTimeBean.getMonthEndDay().split(" ")[0]));
                // An empty project month keeps tvTimeDay's current text, for example a month just
                // picked, and that text is what gets requested next.
                if (!TextUtils.isEmpty(rangTimeBean.getProjectMonth())) {
                    tvTimeDay.setText(rangTimeBean.getProjectMonth());
                }
                requestSubStatistics(tvTimeDay.getText().toString());
            }
        }
    }

    private void showAreaList(List<AreaStaticBean.AreasBean> areasBeans) {
        // A new adapter is built on every call instead of updating the old one.
        AreaStaticAdapter adapter = new AreaStaticAdapter();
        adapter.setAreas(areasBeans);
        statisticList.setLayoutManager(new LinearLayoutManager(getActivity()));
        statisticList.setItemAnimator(new DefaultItemAnimator());
        // The old divider at index 0 is removed first so repeated calls don't stack dividers; this
        // relies on it being the list's only decoration.
        if (statisticList.getItemDecorationCount() != 0) {
            statisticList.removeItemDecorationAt(0);
        }
        statisticList.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        statisticList.setAdapter(adapter);
        // Row taps open the detail screen for that work area.
        adapter.setClickListener(this::openWorkAreaDetail);
    }

    /**
     * 作业区详情
     */
    private void openWorkAreaDetail(AreaStaticBean.AreasBean areasBean) {
        Intent intent = new Intent(getActivity(), WorkAreaSubYieldActivity.class);
        intent.putExtra("code", areasBean.getWorkAreaCode());
        // Passes the month text shown in tvTimeDay, so the detail screen covers the same month as
        // this list.
        intent.putExtra("date", tvTimeDay.getText().toString());
        intent.putExtra("workAreaName", areasBean.getWorkAreaName());
        intent.putExtra("type", yieldType);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_time_day) {
            showTimePicker();
        }
    }

    private void showTimePicker() {
        CommonTimePicker commonTimePicker = new CommonTimePicker(getContext(), CommonTimePicker.PickMode.YEAR_MONTH);
        // The picker opens on the month currently shown.
        commonTimePicker.setTimeMillis(DateUtils.parseMonth(tvTimeDay.getText().toString()).getTime());
        commonTimePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long timestamp) {
                // The text must be set before the request because requestMonthDateByYearMonth
                // reads it from tvTimeDay.
                tvTimeDay.setText(DateUtils.formatMonth(timestamp));
                requestMonthDateByYearMonth();
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
        commonTimePicker.show();
    }

    private void showRoundStatistic(List<AreaStaticBean.RoundStatisticBean> roundStatisticBeans) {
        // Slice values become each slice's share of the total, and PercentFormatter below appends
        // the percent sign.
        chart.setUsePercentValues(true);
        chart.getDescription().setEnabled(true);
        chart.setDragDecelerationFrictionCoef(0.95f);
        chart.setExtraOffsets(5f, 5f, 5f, 5f);
        chart.setDrawHoleEnabled(true);
        chart.setHoleColor(Color.WHITE);
        chart.setEntryLabelColor(Color.BLACK);
        chart.setTransparentCircleColor(Color.WHITE);
        chart.setTransparentCircleAlpha(110);
        chart.setNoDataText("");
        // A hole of 80% of the radius leaves a thin ring; the transparent circle at 82% sits just
        // outside the hole.
        chart.setHoleRadius(80f);
        chart.setTransparentCircleRadius(82f);
        chart.setDrawCenterText(true);
        chart.setRotationAngle(0);
        chart.setRotationEnabled(true);
        chart.setHighlightPerTapEnabled(true);

        // Replacing the description with an empty-text one means the enabled description draws
        // nothing.
        Description description = new Description();
        description.setText("");
        chart.setDescription(description);

        // The 1.4 s animation replays on every refresh, because this method runs for each
        // statistics reply.
        chart.animateY(1400, Easing.EaseInOutQuad);
        Legend l = chart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(4f);
        ArrayList<PieEntry> entries = new ArrayList<>();
        for (int i = 0; i < roundStatisticBeans.size(); i++) {
            // Zero-output categories are skipped so they get no slice or label; outputs 30, 0 and
            // 10 give two slices of 75% and 25%. If every output is zero the chart gets an empty
            // data set.
            if (roundStatisticBeans.get(i).getOutputValue() != 0.0f) {
                entries.add(new PieEntry(roundStatisticBeans.get(i).getOutputValue(), roundStatisticBeans.get(i).getCategoryName()));
            }
        }
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // Colors are taken in this order, app palette first; the data set cycles back through the
        // list when there are more slices than colors.
        ArrayList<Integer> colors = new ArrayList<>();

        for (int c : ChartColors.colors)
            colors.add(c);
        for (int c : ColorTemplate.COLORFUL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.LIBERTY_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.PASTEL_COLORS)
            colors.add(c);
        for (int c : ColorTemplate.JOYFUL_COLORS)
            colors.add(c);
        colors.add(ColorTemplate.getHoloBlue());

        dataSet.setColors(colors);

        dataSet.setValueLinePart1OffsetPercentage(100f);
        dataSet.setValueLinePart1Length(0.4f);
        dataSet.setValueLinePart2Length(0.8f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(chart));
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.BLACK);
        chart.setData(data);
        // Clears any slice selected on the previous data before redrawing.
        chart.highlightValues(null);
        chart.invalidate();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sub_yield_of_day;
    }

}
