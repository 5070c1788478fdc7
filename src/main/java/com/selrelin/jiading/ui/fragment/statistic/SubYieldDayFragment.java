/*
 * Shows construction yield statistics for one chosen day. It posts the date, the "day" type and
 * the project code to the statistics endpoint, then fills a per-work-area list, a category pie
 * chart and the day's total from the decoded AreaStaticBean. The date label is both the displayed
 * state and the request input: initDefaultValues seeds it with today and requests, and a confirmed
 * date picker rewrites it and requests again. Tapping a list row opens WorkAreaSubYieldActivity
 * with the same date and type, so the detail screen covers the period shown here.
 */
package com.selrelin.jiading.ui.fragment.statistic;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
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
import com.selrelin.jiading.ui.activity.manage.WorkAreaSubYieldActivity;
import com.selrelin.jiading.ui.adapter.list2.AreaStaticAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.ChartColors;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubYieldDayFragment extends BaseFragment implements View.OnClickListener{
    private RecyclerView statisticList;//施工区流水段施工产量统计列表
    private TextView timeText;//日期
    private TextView yieldValueText; //施工产量
    private PieChart pieChart;//产量饼图
    private LinearLayout noListLayout;//暂无列表布局
    private TextView yieldTypeText;// 日产量或累计产量
    /**
     * Request type sent with every statistics query and forwarded to the detail activity; this
     * fragment keeps it at "day".
     */
    private String type = "day";

    @Override
    public void initView(View view) {
        timeText = view.findViewById(R.id.tv_time_day);
        yieldValueText = view.findViewById(R.id.tv_yield_value);
        statisticList = view.findViewById(R.id.rv_statistic);
        pieChart = view.findViewById(R.id.chart);
        yieldTypeText = view.findViewById(R.id.tv_yield_type);
        noListLayout = view.findViewById(R.id.lin_no_list);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_sub_yield_of_day;
    }

    @Override
    public void initEvent() {
        timeText.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle bundle) { }

    @Override
    protected void initDefaultValues() {
        yieldTypeText.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_the_amount_of));
        // The label must be set before the request, because the next line reads the request date
        // back from this text.
        timeText.setText(DateUtils.getToday());
        requestStatistics(timeText.getText().toString());
        // An empty no-data text keeps the chart blank, instead of showing the library's
        // placeholder message while the first response is pending.
        pieChart.setNoDataText("");
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Hides the loading indicator once the base class reports that a request has ended.
        dismissLoading();
    }

    /**
     * Builds the JSON body from the current type, the given date string and the configured project
     * code. The date is sent exactly as the label shows it.
     */
    private void requestStatistics( String date) {
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(object, "type", type);
        ToolUtils.putJsonString(object, "date", date);
        ToolUtils.putJsonString(object, "proCode", AppConfig.proCode);
        sendRequest(URLManager.Get_Sub_Statistics_Second_List, object);
    }

    @Override
    public void showErrorMessage(HttpUtils utils, SimpleResult result) {
        // Shows the server message, then zeroes the total and empties the list; the pie chart and
        // the date label keep their previous contents.
        ToastHelper.showToast(result.getMessage());
        onDismissed();
    }

    /**
     * Resets the visible results to an empty state: a total of 0 and a list with no rows. The
     * visibility of the list and of the no-data layout is left unchanged.
     */
    private void onDismissed() {
        yieldValueText.setText(String.valueOf(0));
        showAreaList(new ArrayList<>());
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        // Only the statistics action is handled; responses for any other action are ignored.
        if (utils.getAction() == URLManager.Get_Sub_Statistics_Second_List.action) {
            AreaStaticBean bean = JsonFormat.decodeData(result.getData(), AreaStaticBean.class);
            // A null bean means the data could not be decoded, so only a toast is shown and the
            // previous list, chart and total stay on screen.
            if (bean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_liu_baoshang_secondary_page_data_format_error));
            } else {
                // The list and the no-data layout swap visibility; when there are no areas, the
                // old adapter is only hidden, not replaced.
                if (bean.getAreas() != null && !bean.getAreas().isEmpty()) {
                    statisticList.setVisibility(View.VISIBLE);
                    noListLayout.setVisibility(View.GONE);
                    showAreaList(bean.getAreas());
                } else {
                    statisticList.setVisibility(View.GONE);
                    noListLayout.setVisibility(View.VISIBLE);
                }
                // The chart is hidden rather than cleared when there are no category statistics.
                if (bean.getRoundStatistic() != null && !bean.getRoundStatistic().isEmpty()) {
                    pieChart.setVisibility(View.VISIBLE);
                    showPieChart(bean.getRoundStatistic());
                } else {
                    pieChart.setVisibility(View.GONE);
                }
                // The total is updated in every decoded response, whether or not areas or
                // categories were present.
                yieldValueText.setText(NumberUtils.formatNumber(bean.getTodayTotal()));
            }
        }
    }

    /**
     * Configures the chart as a donut with percentage labels and fills it from the category
     * statistics.
     */
    private void showPieChart(List<AreaStaticBean.RoundStatisticBean> roundStatistic) {
        // With percent values on, PercentFormatter prints each slice's share of the sum: outputs
        // of 30 and 10 give slices of 75% and 25%.
        pieChart.setUsePercentValues(true);
        pieChart.getDescription().setEnabled(true);
        pieChart.setDragDecelerationFrictionCoef(0.95f);
        // enable hole and configure
        pieChart.setExtraOffsets(5, 5, 5, 5);
        pieChart.setDrawHoleEnabled(true);
        pieChart.setHoleColor(Color.WHITE);
        pieChart.setEntryLabelColor(Color.BLACK);
        pieChart.setTransparentCircleColor(Color.WHITE);
        pieChart.setTransparentCircleAlpha(110);
        pieChart.setNoDataText("");
        // Hole radius and translucent ring are percentages of the chart radius, so the ring shows
        // as a 2% band just outside the 80% hole.
        pieChart.setHoleRadius(80f);
        pieChart.setTransparentCircleRadius(80f + 2f);
        pieChart.setDrawCenterText(true);
        pieChart.setRotationAngle(0);
        // enable rotation of the chart by touch
        pieChart.setRotationEnabled(true);
        pieChart.setHighlightPerTapEnabled(true);
        Description description = new Description();
        description.setText("");
        pieChart.setDescription(description);
        // The Y animation replays from zero on every call, so each new response animates in.
        pieChart.animateY(1400, Easing.EaseInOutQuad);
        Legend legend = pieChart.getLegend();
        legend.setVerticalAlignment(Legend.LegendVerticalAlignment.BOTTOM);
        legend.setHorizontalAlignment(Legend.LegendHorizontalAlignment.CENTER);
        legend.setOrientation(Legend.LegendOrientation.HORIZONTAL);
        legend.setDrawInside(false);
        legend.setXEntrySpace(7f);
        legend.setYEntrySpace(0f);
        legend.setYOffset(4f);
        ArrayList<PieEntry> entries = new ArrayList<>();
        // Categories with an output of exactly 0 are dropped, so they add no empty slice or label.
        // If every category is zero, the data set is empty.
        for (int i = 0; i < roundStatistic.size(); i++) {
            if (roundStatistic.get(i).getOutputValue() != 0) {
                entries.add(new PieEntry(roundStatistic.get(i).getOutputValue(), roundStatistic.get(i).getCategoryName()));
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);//圆盘间距
        dataSet.setSelectionShift(5f);
        // Colours are joined from the app palette and the library templates, app colours first.
        // Slices take them by index and wrap around when there are more slices than colours.
        ArrayList<Integer> colors = new ArrayList<>();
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
        // Values and category names are drawn outside their slices on two-part leader lines, which
        // keeps text off the narrow ring left by the 80% hole.
        dataSet.setValueLinePart1OffsetPercentage(100f);
        dataSet.setValueLinePart1Length(0.4f);
        dataSet.setValueLinePart2Length(0.8f);
        dataSet.setXValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        dataSet.setYValuePosition(PieDataSet.ValuePosition.OUTSIDE_SLICE);
        PieData data = new PieData(dataSet);
        data.setValueFormatter(new PercentFormatter(pieChart));
        data.setValueTextSize(8f);
        data.setValueTextColor(Color.BLACK);
        pieChart.setData(data);
        // undo all highlights
        pieChart.highlightValues(null);
        pieChart.invalidate();
    }

    /**
     * Builds a fresh adapter on every call, so the list shows exactly the given rows; an empty
     * list clears it.
     */
    private void showAreaList(List<AreaStaticBean.AreasBean> list) {
        AreaStaticAdapter adapter = new AreaStaticAdapter();
        adapter.setAreas(list);
        statisticList.setLayoutManager(new LinearLayoutManager(getActivity()));
        statisticList.setItemAnimator(new DefaultItemAnimator());
        // The divider is added only once, because item decorations accumulate and repeated calls
        // would otherwise stack the spacing.
        if (statisticList.getItemDecorationCount() == 0) {
            statisticList.addItemDecoration(new DividerItemDecoration(getActivity(), 0,
                    ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        }
        statisticList.setAdapter(adapter);
        // Row clicks are routed to openAreaDetail with the tapped area bean.
        adapter.setClickListener(this::openAreaDetail);
    }

    private void openAreaDetail(AreaStaticBean.AreasBean bean) {
        // Passes the area code and name plus the current date label and type, so the detail screen
        // queries the same day as this one.
        Intent intent = new Intent(getActivity(), WorkAreaSubYieldActivity.class);
        intent.putExtra("code", bean.getWorkAreaCode());
        intent.putExtra("workAreaName", bean.getWorkAreaName());
        intent.putExtra("date", timeText.getText().toString());
        intent.putExtra("type", type);
        startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_time_day) {
            showDatePicker();
        }
    }
    private void showDatePicker() {
        // The picker opens in date-only mode and is preset to the date currently shown.
        CommonTimePicker picker = new CommonTimePicker(getContext(), CommonTimePicker.PickMode.DATE);
        picker.show();
        // com.selrelin.jiading.utils.common.DateUtils.parseDate must accept both the DateUtils.getToday() text and the
        // com.selrelin.jiading.utils.common.DateUtils.formatDate text, because timeText holds one or the other.
        picker.setTimeMillis(com.selrelin.jiading.utils.common.DateUtils.parseDate(timeText.getText().toString()).getTime());
        picker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long timeMillis) {
                // The formatted pick replaces the label first, then the label text is sent, so the
                // displayed and requested dates stay identical.
                timeText.setText(com.selrelin.jiading.utils.common.DateUtils.formatDate(timeMillis));
                requestStatistics(timeText.getText().toString());
            }

            @Override
            public void onCancel(Dialog dialog) { }
        });
    }
}
