/*
 * Shows a project's day yield: a headline total, the start date with a cumulative day count, a
 * clickable list of work areas and a pie chart of output by category. One request goes out when
 * the default values are set, and the reply fills every view. An error instead zeroes the total
 * and clears the list. Tapping an area opens WorkAreaYieldActivity with that area's code, name and
 * the same statistic type.
 */
package com.selrelin.jiading.ui.fragment.statistic;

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
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.date.ChartColors;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Shows today's yield, a per-work-area list and a category pie chart for AppConfig.proCode,
 * loaded once when the default values are set.
 */
public class YieldOfDayFragment extends BaseFragment {

    private TextView dayTimeText;
    private TextView yieldValueText;
    private RecyclerView statisticRecycler;
    private PieChart pieChart;
    private TextView subTimeText;
    private TextView yieldTypeText;

    private TextView rangTimeText;

    /**
     * Sent as "type" in the request and passed on to WorkAreaYieldActivity. Nothing shown here
     * changes it.
     */
    private String statisticType = "history";

    @Override
    public int getLayoutId() {
        return R.layout.fragment_yield_of_day;
    }

    @Override
    public void initView(View view) {
        dayTimeText = view.findViewById(R.id.tv_time_day);
        yieldValueText = view.findViewById(R.id.tv_yield_value);
        statisticRecycler = view.findViewById(R.id.rv_statistic);
        pieChart = view.findViewById(R.id.chart);
        subTimeText = view.findViewById(R.id.tv_sub_time);
        yieldTypeText = view.findViewById(R.id.tv_yield_type);

        rangTimeText = view.findViewById(R.id.tv_rang_time);
    }

    /**
     * Placeholder texts show a zero day count and an empty start date until the reply arrives. An
     * empty no-data text keeps the chart blank before data is set.
     */
    @Override
    protected void initDefaultValues() {
        yieldTypeText.setText(ToolUtils.getStringRes(getContext(), R.string.fragment_a_tired_output));
        subTimeText.setText(String.format("累计：%d天", 0));
        dayTimeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        dayTimeText.setText(String.format("开工日期：%s", ""));
        onDismissed();
        pieChart.setNoDataText("");
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    @Override
    public void initEvent() {

    }

    /**
     * Builds a JSON body with the statistic type, the project code and an empty date, then sends
     * it. onRequestFinished dismisses loading when it completes.
     */
    private void onDismissed() {
        JSONObject j = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(j, "type", statisticType);
        ToolUtils.putJsonString(j, "proCode", AppConfig.proCode);
        ToolUtils.putJsonString(j, "date", "");
        sendRequest(URLManager.Get_Statistics_Second_List, j);
    }

    /**
     * Besides the server message, resets the headline to 0 and shows an empty area list so stale
     * figures are not left on screen.
     */
    @Override
    public void showErrorMessage(HttpUtils http, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());

        showEmptyState();
    }

    private void showEmptyState() {
        yieldValueText.setText(String.valueOf(0));
        setupAreaList(new ArrayList<>());
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        if (http.getAction() == URLManager.Get_Statistics_Second_List.action) {

            StatisticsData data = JsonFormat.decodeData(result.getData(), StatisticsData.class);
            // Undecodable data shows a toast carrying the action code and returns, leaving the
            // earlier views unchanged.
            if (data == null) {
                ToastHelper.showToast("获取刘海数据格式错误[" + http.getAction() + "]");
                return;
            }

            // An empty or missing area list hides the recycler instead of showing an empty list.
            if (data.getAreas() != null && !data.getAreas().isEmpty()) {
                statisticRecycler.setVisibility(View.VISIBLE);
                setupAreaList(data.getAreas());
            } else {
                statisticRecycler.setVisibility(View.GONE);
            }

            // The chart is hidden when there are no category figures, so setupPieChart only runs
            // with a non-empty list.
            if (data.getRoundStatistic() != null && !data.getRoundStatistic().isEmpty()) {
                pieChart.setVisibility(View.VISIBLE);
                setupPieChart(data.getRoundStatistic());
            } else {
                pieChart.setVisibility(View.GONE);
            }

            yieldValueText.setText(NumberUtils.formatAmount(data.getTodayTotal()));
            subTimeText.setText(String.format("累计：%d天", data.getCumulative()));
            dayTimeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            dayTimeText.setText(String.format("开工日期：%s", data.getStartTime()));
            // The range label runs from the project's start date to today's date.
            rangTimeText.setText(String.format("%s至%s", data.getStartTime(), DateUtils.getToday()));
        }
    }

    /**
     * Builds a fresh adapter on each call and reattaches the layout manager, animator, an 8dp
     * background-colored divider and the click handler.
     */
    private void setupAreaList(List<StatisticsData.AreasBean> areas) {

        StatisticsAreaAdapter areaAdapter = new StatisticsAreaAdapter();
        areaAdapter.setAreas(areas);
        statisticRecycler.setLayoutManager(new LinearLayoutManager(getActivity()));
        statisticRecycler.setItemAnimator(new DefaultItemAnimator());
        statisticRecycler.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0f), ToolUtils.getColorSafe(R.color.bgColor)));
        statisticRecycler.setAdapter(areaAdapter);
        areaAdapter.setClickListener(bean -> openWorkArea(bean));
    }

    /**
     * The extras "code", "workAreaName" and "type" are what the opened activity receives for the
     * chosen area.
     */
    private void openWorkArea(StatisticsData.AreasBean bean) {
        Intent intent = new Intent(getActivity(), WorkAreaYieldActivity.class);
        intent.putExtra("code", bean.getWorkAreaCode());
        intent.putExtra("workAreaName", bean.getWorkAreaName());
        intent.putExtra("type", statisticType);
        startActivity(intent);
    }

    private void setupPieChart(List<StatisticsData.RoundStatisticBean> roundStatistic) {

        // Slices are drawn as each entry's share of the total. The PercentFormatter set below adds
        // the percent sign to those values.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(true);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        pieChart.setExtraOffsets(5, 5, 5, 5);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);

        pieChart.setNoDataText("");

        // The hole covers 80% of the radius and the translucent ring reaches 82%, so the pie is
        // drawn as a thin ring.
        pieChart.setHoleRadius(80f);
        pieChart.setTransparentCircleRadius(82f);

        pieChart.setDrawCenterText(true);

        pieChart.setRotationAngle(0);
        // enable rotation of the pieChart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);

        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);

        // Plays a 1400 ms vertical grow-in each time data is set.
        pieChart.animateY(1400, Easing.EaseInOutQuad);

        // Puts the legend in one horizontal row centered below the chart, outside the drawing
        // area.
        Legend l = pieChart.getLegend();
        l.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        l.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        l.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        l.setDrawInside(false);
        l.setXEntrySpace(7f);
        l.setYEntrySpace(0f);
        l.setYOffset(4f);

        ArrayList<PieEntry> entries = new ArrayList<PieEntry>();

        // Zero-output categories are skipped so they get neither a slice nor a legend entry. For
        // example, outputs 30, 0 and 70 give two slices shown as 30% and 70%.
        for (int i = 0; i < roundStatistic.size(); i++) {
            if (roundStatistic.get(i).getOutputValue() != 0) {
                entries.add(new PieEntry((float) roundStatistic.get(i).getOutputValue(), roundStatistic.get(i).getCategoryName()));
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "");

        dataSet.setSliceSpace(3f);
        dataSet.setSelectionShift(5f);

        // add a lot of colors

        ArrayList<Integer> colors = new ArrayList<>();

        // Colors are added in order: the app's own palette first, then the library templates, then
        // holo blue. The data set assigns them to slices by index, cycling when slices outnumber
        // colors.
        for (int c : ChartColors.PIE_COLORS)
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

        // Leader lines start at the slice's outer edge, with the two segments set to 0.2 and 0.4
        // of the library's reference length.
        dataSet.setValueLinePart1OffsetPercentage(100f);

        dataSet.setValueLinePart1Length(0.2f);
        dataSet.setValueLinePart2Length(0.4f);

        // Both category names and values are drawn outside their slices, joined by the leader
        // lines.
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);

        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(pieChart));
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.BLACK);

        // Sets the data, clears any highlight left from earlier data, then redraws with
        // invalidate.
        pieChart.setData(data);

        // undo all highlights
        pieChart.highlightValues(null);

        pieChart.invalidate();
    }
}
