/*
 * Shows one project month's production statistics, together with the month's start-to-end range
 * and a cumulative day count. Loading takes two steps. A date-rule request first settles the month
 * and its range; its reply sets the month text and then sends the statistics request for that
 * month. Picking a month sends a date-rule request for the chosen month, so the statistics request
 * again waits for the rule's reply. The month text view holds the selected month and is read by
 * both requests, by the picker and when the detail screen is opened; replies are told apart by
 * their action.
 */
package com.selrelin.jiading.ui.fragment.statistic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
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
import com.selrelin.jiading.model.manage.RangTimeBean;
import com.selrelin.jiading.model.statistic.StatisticsData;
import com.selrelin.jiading.ui.activity.manage.WorkAreaYieldActivity;
import com.selrelin.jiading.ui.adapter.list2.StatisticsAreaAdapter;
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

public class YieldOfMonthFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the selected month. It is set either from the date rule's projectMonth or from the
     * picker.
     */
    private TextView dateText;
    private TextView yieldValueText;
    private RecyclerView statisticList;
    private PieChart pieChart;
    /**
     * Shows the cumulative day count from the statistics reply.
     */
    private TextView subTimeText;
    private TextView yieldTypeText;
    /**
     * Shows the month's start and end days from the date-rule reply.
     */
    private TextView rangeTimeText;

    /**
     * Sent as the statistics request's "type" and passed on to the detail screen.
     */
    private String dateType = "month";

    @Override
    public int getLayoutId() {
        // Uses the same layout as the day view, plus three extra text views looked up below.
        return R.layout.fragment_yield_of_day;
    }

    @Override
    public void initData(Bundle arguments) {

    }

    @Override
    public void initView(View contentView) {
        dateText = contentView.findViewById(R.id.tv_time_day);
        yieldValueText = contentView.findViewById(R.id.tv_yield_value);
        statisticList = contentView.findViewById(R.id.rv_statistic);
        pieChart = contentView.findViewById(R.id.chart);
        subTimeText = contentView.findViewById(R.id.tv_sub_time);
        yieldTypeText = contentView.findViewById(R.id.tv_yield_type);
        rangeTimeText = contentView.findViewById(R.id.tv_rang_time);
    }

    @Override
    public void initEvent() {
        dateText.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        yieldTypeText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_the_monthly_output));
        pieChart.setNoDataText("");
        // Statistics are not requested here. They wait for the date-rule reply, which supplies the
        // month.
        requestCurrentDateRule();
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    private void requestCurrentDateRule() {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "proCode", AppConfig.proCode);
        // Sends type 4 with no yearMonth field, unlike the per-month request. Both replies are
        // handled by the same branch.
        ToolUtils.putJsonInt(jsonObject, "type", 4);
        sendRequest(URLManager.GetProjectMonthDateRule, jsonObject);
    }

    private void requestDateRuleByMonth() {

        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "proCode", AppConfig.proCode);
        ToolUtils.putJsonInt(jsonObject, "type", 2);
        // yearMonth is read from the month text, so that text must already hold the picked month
        // when this runs.
        ToolUtils.putJsonString(jsonObject, "yearMonth", dateText.getText().toString());
        sendRequest(URLManager.GetProjectMonthDateRule, jsonObject);
    }

    private void requestStatistics(String date) {
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "type", dateType);
        ToolUtils.putJsonString(jsonObject, "date", date);
        ToolUtils.putJsonString(jsonObject, "proCode", AppConfig.proCode);
        sendRequest(URLManager.Get_Statistics_Second_List, jsonObject);
    }

    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult simpleResult) {
        // A failure of either request clears the total, list and chart. The range text and
        // cumulative days keep their earlier values.
        ToastHelper.showToast(simpleResult.getMessage());
        showEmptyData();
    }

    private void showEmptyData() {
        yieldValueText.setText(String.valueOf(0));
        setupAreaList(new ArrayList<>());
        pieChart.setVisibility(View.GONE);
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult simpleResult) {
        // Replies are told apart by action: statistics fill the views, and date rules set the
        // month and then ask for statistics.
        if (request.getAction() == URLManager.Get_Statistics_Second_List.action) {
            try {
                StatisticsData monthStatisticsBean = (StatisticsData) JsonFormat.decodeData(simpleResult.getData(), StatisticsData.class);
                // If any field is missing the response is dropped and the views are cleared.
                if (monthStatisticsBean == null || monthStatisticsBean.getAreas() == null
                        || monthStatisticsBean.getRoundStatistic() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_bangs_secondary_page_data_format_error));
                    showEmptyData();
                    return;
                }

                // An empty area list only hides the view. The adapter from an earlier month stays
                // attached underneath.
                if (!monthStatisticsBean.getAreas().isEmpty()) {
                    statisticList.setVisibility(View.VISIBLE);
                    setupAreaList(monthStatisticsBean.getAreas());
                } else
                    statisticList.setVisibility(View.GONE);

                if (!monthStatisticsBean.getRoundStatistic().isEmpty()) {
                    pieChart.setVisibility(View.VISIBLE);
                    setupPieChart(monthStatisticsBean.getRoundStatistic());
                } else {
                    pieChart.setVisibility(View.GONE);
                }

                // The statistics reply's total is shown here as the month's output. It is written
                // after the list and chart, so an exception while filling them leaves the old
                // total in place.
                yieldValueText.setText(NumberUtils.formatNumber(monthStatisticsBean.getTodayTotal()));
                // %d needs an integral value; the label reads as a cumulative count of days.
                subTimeText.setText(String.format("累计：%d天", monthStatisticsBean.getCumulative()));
            } catch (Exception e) {
                // Exceptions are only logged, with no toast, and the views keep whatever state
                // they had reached.
                e.printStackTrace();
            }
        } else if (request.getAction() == URLManager.GetProjectMonthDateRule.action) {
            // If the date rule can't be decoded, a toast is shown and the method returns. No
            // statistics request is sent, so the views keep their earlier data.
            RangTimeBean rangTimeBean = (RangTimeBean) JsonFormat.decodeData(simpleResult.getData(), RangTimeBean.class);
            if (rangTimeBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_there_was_an_error_in_getting_the_scheduled_time));
                return;
            }
            if (rangTimeBean != null) {
                // Keeps only the text before the first space of each day, so a value with a time
                // part shows just its date part. A value with no space is kept whole.
                rangeTimeText.setText(String.format("%s至%s", rangTimeBean.getMonthStartDay().split(" ")[0], rangTimeBean.getMonthEndDay().split(" ")[0]));
                // An empty projectMonth keeps the month already shown, such as the one just
                // picked.
                if (!TextUtils.isEmpty(rangTimeBean.getProjectMonth()))
                    dateText.setText(rangTimeBean.getProjectMonth());
                // Statistics are requested only once the month text is settled, so the reply
                // matches the month shown.
                requestStatistics(dateText.getText().toString());
            }

        }
    }

    private void setupAreaList(List<StatisticsData.AreasBean> areas) {
        StatisticsAreaAdapter adapter = new StatisticsAreaAdapter();
        adapter.setAreas(areas);
        statisticList.setLayoutManager(new LinearLayoutManager(getActivity()));
        statisticList.setItemAnimator(new DefaultItemAnimator());
        // The check stops each refresh from adding another 8 dp divider.
        if (statisticList.getItemDecorationCount() == 0) {
            statisticList.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        }

        statisticList.setAdapter(adapter);
        adapter.setClickListener(areasBean -> openWorkArea(areasBean));
    }

    private void openWorkArea(StatisticsData.AreasBean areasBean) {
        // The detail screen receives the area code and name, along with the month text and
        // granularity currently shown.
        Intent intent = new Intent(getActivity(), WorkAreaYieldActivity.class);
        intent.putExtra("code", areasBean.getWorkAreaCode());
        intent.putExtra("date", dateText.getText().toString());
        intent.putExtra("workAreaName", areasBean.getWorkAreaName());
        intent.putExtra("type", dateType);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time_day:
                showMonthPicker();
                break;
        }
    }

    private void showMonthPicker() {
        CommonTimePicker timePicker = new CommonTimePicker(getContext(), CommonTimePicker.PickMode.YEAR_MONTH);
        // The picker starts on the month currently shown, parsed from the text view before the
        // dialog opens.
        timePicker.setTimeMillis(DateUtils.parseMonth(dateText.getText().toString()).getTime());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long timeInMillis) {
                // The text is set first because requestDateRuleByMonth reads yearMonth from it.
                dateText.setText(DateUtils.formatMonth(timeInMillis));
                requestDateRuleByMonth();
            }

            @Override
            public void onCancel(Dialog dialog) {
            }
        });
        timePicker.show();
    }

    private void setupPieChart(List<StatisticsData.RoundStatisticBean> list) {
        // Slices show shares of the sum of all entries as percentages, not raw outputs.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(true);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setExtraOffsets(5f, 5f, 5f, 5f);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setEntryLabelColor(Color.BLACK);//设置entry 标签颜色
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setNoDataText("");
        // A hole radius of 80 and a transparent circle of 82 leave a thin ring with a narrow
        // translucent edge.
        pieChart.setHoleRadius(80f);
        pieChart.setTransparentCircleRadius(82f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        // 触摸旋转模具是否启用
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        // An empty description replaces the default one, so no description label is drawn.
        Description des = new Description();
        des.setText("");
        pieChart.setDescription(des);

        pieChart.animateY(1400, Easing.EaseInOutQuad);

        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(4f);

        ArrayList<PieEntry> entries = new ArrayList<>();

        // Zero-output categories get no slice. For outputs 30, 0 and 10, only two slices remain,
        // at 75% and 25%.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getOutputValue() != 0)
                entries.add(new PieEntry((float) (list.get(i).getOutputValue()), list.get(i).getCategoryName()));
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);
        //颜色的选择
        ArrayList<Integer> colors = new ArrayList<>();
        for (int ci : ChartColors.PIE_COLORS)
            colors.add(ci);
        for (int ci : ColorTemplate.COLORFUL_COLORS)
            colors.add(ci);
        for (int ci : ColorTemplate.LIBERTY_COLORS)
            colors.add(ci);
        for (int ci : ColorTemplate.PASTEL_COLORS)
            colors.add(ci);
        for (int ci : ColorTemplate.JOYFUL_COLORS)
            colors.add(ci);
        colors.add(ColorTemplate.getHoloBlue());
        dataSet.setColors(colors);
        dataSet.setValueLinePart1OffsetPercentage(100f);
        dataSet.setValueLinePart1Length(0.4f);
        dataSet.setValueLinePart2Length(0.8f);
        // Category names and percentages are drawn outside the slices, joined by lines of lengths
        // 0.4 and 0.8.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(pieChart));
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.BLACK);
        pieChart.setData(data);
        // Clears any highlight left from earlier data before the redraw.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }
}
