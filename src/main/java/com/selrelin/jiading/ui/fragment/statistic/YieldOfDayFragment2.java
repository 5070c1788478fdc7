/*
 * Shows one day's production statistics: a formatted total, a list of work areas and a pie chart
 * of each category's share. Loading starts with today's date, and choosing another date in the
 * picker sends the same statistics request for that date. Each reply either fills the three views
 * or, when it fails or lacks a field, resets them through showEmptyData. The date text view also
 * holds the selected day: it is read back when a request is built, when the picker opens and when
 * a work area's detail screen is started.
 */
package com.selrelin.jiading.ui.fragment.statistic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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

/**
 * 按天查看产量
 *
 */
public class YieldOfDayFragment2 extends BaseFragment implements View.OnClickListener {

    /**
     * Holds the selected day. Its text is the only place the request date, the picker's starting
     * value and the date passed to the detail screen come from.
     */
    private TextView dateText;
    private TextView yieldValueText;
    private RecyclerView statisticList;
    private PieChart pieChart;
    /**
     * Sent as the request's "type" field and passed on to the detail screen, so both ask for the
     * same granularity.
     */
    private String dateType = "day";

    @Override
    public int getLayoutId() {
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
    }

    @Override
    public void initEvent() {
        dateText.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        // Written with its full name because the imported DateUtils is a different class. The
        // picker later parses this text with the imported class, so both must use the same date
        // format.
        dateText.setText(com.selrelin.jiading.utils.date.DateUtils.getToday());
        // The date is read back from the view rather than calling getToday again, so the request
        // uses exactly the text shown.
        requestStatistics(dateText.getText().toString());

        // Empty text keeps the chart from showing a placeholder message before any data arrives.
        pieChart.setNoDataText("");
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // The loading indicator is dismissed here, not in the success or error handlers.
        dismissLoading();
    }

    private void requestStatistics(String date) {
        // The request body has three string fields: the granularity, the date in the shown text's
        // format and the project code from AppConfig.
        JSONObject jsonObject = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(jsonObject, "type", dateType);
        ToolUtils.putJsonString(jsonObject, "date", date);
        ToolUtils.putJsonString(jsonObject, "proCode", AppConfig.proCode);
        sendRequest(URLManager.Get_Statistics_Second_List, jsonObject);
    }

    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult simpleResult) {
        ToastHelper.showToast(simpleResult.getMessage());
        // Any failed request resets the total to 0, empties the area list and hides the chart.
        showEmptyData();
    }

    /**
     * Swaps in an empty adapter rather than hiding the list, and hides only the chart.
     */
    private void showEmptyData() {
        yieldValueText.setText(String.valueOf(0));
        setupAreaList(new ArrayList<>());
        pieChart.setVisibility(View.GONE);
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult simpleResult) {
        // Only the statistics action is handled. Replies for any other action are ignored.
        if (request.getAction() == URLManager.Get_Statistics_Second_List.action) {
            try {
                StatisticsData monthStatisticsBean = (StatisticsData) JsonFormat.decodeData(simpleResult.getData(), StatisticsData.class);
                // A missing field makes the whole response unusable; the views are cleared.
                if (monthStatisticsBean == null || monthStatisticsBean.getAreas() == null || monthStatisticsBean.getRoundStatistic() == null) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_bangs_secondary_page_data_format_error));
                    showEmptyData();
                    return;
                }

                // An empty area list only hides the view. The adapter from an earlier date stays
                // attached underneath.
                if (!monthStatisticsBean.getAreas().isEmpty()) {
                    statisticList.setVisibility(View.VISIBLE);
                    setupAreaList(monthStatisticsBean.getAreas());
                } else {
                    statisticList.setVisibility(View.GONE);
                }

                if (!monthStatisticsBean.getRoundStatistic().isEmpty()) {
                    pieChart.setVisibility(View.VISIBLE);
                    setupPieChart(monthStatisticsBean.getRoundStatistic());
                } else {
                    pieChart.setVisibility(View.GONE);
                }

                // The total is written after the list and chart, so an exception while filling
                // them leaves the previous total on screen.
                yieldValueText.setText(NumberUtils.formatNumber(monthStatisticsBean.getTodayTotal()));
            } catch (Exception e) {
                // Exceptions are only logged. No toast is shown, and the views keep whatever state
                // they had reached.
                e.printStackTrace();
            }
        }
    }

    private void setupPieChart(List<StatisticsData.RoundStatisticBean> list) {
        // Slices show each category's share of the sum of all entries, not the raw outputs.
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
        // A hole radius of 80 and a transparent circle of 82 (both percent of the radius) leave a
        // thin coloured ring with a narrow translucent edge inside it.
        pieChart.setHoleRadius(80f);
        pieChart.setTransparentCircleRadius(82f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        // 触摸旋转模具是否启用
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        // Replaces the description with one whose text is empty, so no description label is drawn
        // even though it was enabled above.
        Description des = new Description();
        des.setText("");
        pieChart.setDescription(des);

        // The 1400 ms vertical animation plays on each call, so it runs again every time new data
        // is loaded.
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

        // Zero-output categories are skipped so they get neither a slice nor a label. For outputs
        // 30, 0 and 10, only two entries remain, shown as 75% and 25%.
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
        // Both the category name and the percentage are drawn outside the slice, joined to it by a
        // two-part line of lengths 0.4 and 0.8.
        dataSet.setValueLinePart1OffsetPercentage(100f);
        dataSet.setValueLinePart1Length(0.4f);
        dataSet.setValueLinePart2Length(0.8f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(dataSet);
        // The formatter adds a percent sign to values the chart has already turned into
        // percentages.
        data.setValueFormatter(new PercentFormatter(pieChart));
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.BLACK);
        pieChart.setData(data);
        // Clears any highlight left over from the previous data before the chart is redrawn.
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    private void setupAreaList(List<StatisticsData.AreasBean> areas) {
        // A new adapter is built on every refresh, and the click listener is attached to that new
        // adapter.
        StatisticsAreaAdapter adapter = new StatisticsAreaAdapter();
        adapter.setAreas(areas);
        statisticList.setLayoutManager(new LinearLayoutManager(getActivity()));
        statisticList.setItemAnimator(new DefaultItemAnimator());
        // The check stops repeated refreshes from adding another 8 dp divider each time, which
        // would widen the gaps.
        if (statisticList.getItemDecorationCount() == 0) {
            statisticList.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        }

        statisticList.setAdapter(adapter);
        adapter.setClickListener(areasBean -> openWorkArea(areasBean));
    }

    private void openWorkArea(StatisticsData.AreasBean areasBean) {
        // The detail screen receives the area code and name, along with the date text and
        // granularity currently shown here.
        Intent intent = new Intent(getActivity(), WorkAreaYieldActivity.class);
        intent.putExtra("code", areasBean.getWorkAreaCode());
        intent.putExtra("workAreaName", areasBean.getWorkAreaName());
        intent.putExtra("date", dateText.getText().toString());
        intent.putExtra("type", dateType);
        startActivity(intent);
    }

    @Override
    public void onClick(View view) {
        // Only the date text registers this fragment as its click listener.
        switch (view.getId()) {
            case R.id.tv_time_day:
                showDatePicker();
                break;
        }
    }

    private void showDatePicker() {
        CommonTimePicker timePicker = new CommonTimePicker(getContext(), CommonTimePicker.PickMode.DATE);
        timePicker.show();
        // The picker starts on the date currently shown, parsed back from the text view.
        timePicker.setTimeMillis(DateUtils.parseDate(dateText.getText().toString()).getTime());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long timeInMillis) {
                // The text is updated before the request because requestStatistics reads the newly
                // picked date from it.
                dateText.setText(DateUtils.formatDate(timeInMillis));
                requestStatistics(dateText.getText().toString());
            }

            @Override
            public void onCancel(Dialog dialog) {

            }
        });
    }

}
