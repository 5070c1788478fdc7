/*
 * Shows cumulative construction yield since work began. One statistics request, with the "history"
 * type and an empty date, is sent when default values are set. Its response fills the area list,
 * the category pie chart, the total, the count of cumulative days, the start date and a
 * start-to-today range. The fragment reuses the day layout but strips the date label's icon and
 * attaches no click listener, so there is no date choice. Errors zero the total and empty the
 * list, and tapping an area opens WorkAreaSubYieldActivity without a date.
 */
package com.selrelin.jiading.ui.fragment.statistic;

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

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SubYieldHistoryFragment extends BaseFragment {
    private RecyclerView statisticList;//施工区流水段施工产量统计列表
    private TextView timeText;//日期
    private TextView cumulativeText;//累计天数
    private TextView yieldValueText; //施工产量
    private PieChart pieChart;//产量饼图
    private LinearLayout noListLayout;//暂无列表布局
    private TextView yieldTypeText;//日产量或累计产量
    private TextView rangeTimeText;//起止日期
    /**
     * Sent with the request and forwarded to the detail activity; the value "history" selects
     * cumulative statistics.
     */
    private String type = "history";

    @Override
    public void initView(View view) {
        timeText = view.findViewById(R.id.tv_time_day);
        yieldValueText = view.findViewById(R.id.tv_yield_value);
        statisticList = view.findViewById(R.id.rv_statistic);
        pieChart = view.findViewById(R.id.chart);
        cumulativeText = view.findViewById(R.id.tv_sub_time);
        yieldTypeText = view.findViewById(R.id.tv_yield_type);
        rangeTimeText = view.findViewById(R.id.tv_rang_time);
        noListLayout = view.findViewById(R.id.lin_no_list);
    }

    @Override
    public int getLayoutId() {
        // Same layout as the day view; the extra views looked up in initView come from it as well.
        return R.layout.fragment_sub_yield_of_day;
    }

    @Override
    protected void initDefaultValues() {
        // Placeholder texts show zero days and a blank start date until the response replaces
        // them.
        yieldTypeText.setText(ToolUtils.getStringRes(getContext(),R.string.fragment_a_tired_amount));
        cumulativeText.setText(String.format("累计：%d天", 0));
        // Removing the compound drawables strips the date label's icon, since this view offers no
        // date picker.
        timeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        timeText.setText(String.format("开工日期：%s", ""));
        // onDismissed sends the only statistics request this fragment makes.
        onDismissed();
        pieChart.setNoDataText("");
    }


    @Override
    public void initEvent() { }

    @Override
    public void initData(Bundle bundle) { }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        dismissLoading();
    }

    private void onDismissed() {
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(object, "type", type);
        ToolUtils.putJsonString(object, "proCode",AppConfig.proCode);
        // An empty date is sent; the range shown later runs from the returned start time up to
        // today.
        ToolUtils.putJsonString(object, "date", "");
        sendRequest(URLManager.Get_Sub_Statistics_Second_List, object);
    }

    @Override
    public void showErrorMessage(HttpUtils utils, SimpleResult result) {
        // Toasts the server message, then clears the total and the list; the day count, dates and
        // chart keep their earlier contents.
        ToastHelper.showToast(result.getMessage());
        clearData();
    }

    //清除展示数据
    private void clearData() {
        yieldValueText.setText(String.valueOf(0));
        showAreaList(new ArrayList<>());
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        if (utils.getAction() == URLManager.Get_Sub_Statistics_Second_List.action) {
            AreaStaticBean bean = JsonFormat.decodeData(result.getData(), AreaStaticBean.class);
            // A bean that fails to decode only triggers a toast, and every view keeps its prior
            // contents.
            if (bean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_liu_baoshang_secondary_page_data_format_error));
            } else {
                // With no areas, the list is hidden behind the no-data layout, and its old adapter
                // is not replaced.
                if (bean.getAreas() != null && !bean.getAreas().isEmpty()) {
                    statisticList.setVisibility(View.VISIBLE);
                    noListLayout.setVisibility(View.GONE);
                    showAreaList(bean.getAreas());
                } else {
                    statisticList.setVisibility(View.GONE);
                    noListLayout.setVisibility(View.VISIBLE);
                }
                if (bean.getRoundStatistic() != null && !bean.getRoundStatistic().isEmpty()) {
                    pieChart.setVisibility(View.VISIBLE);
                    showPieChart(bean.getRoundStatistic());
                } else {
                    pieChart.setVisibility(View.GONE);
                }
                // Here todayTotal is shown under the cumulative label set in initDefaultValues.
                yieldValueText.setText(NumberUtils.formatNumber(bean.getTodayTotal()));
                // The %d conversion needs an integral cumulative value, or String.format throws.
                cumulativeText.setText(String.format("累计：%d天", bean.getCumulative()));
                timeText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                timeText.setText(String.format("开工日期：%s", bean.getStartTime()));
                // The end of the range is today's date on the device, not a date from the
                // response.
                rangeTimeText.setText(String.format("%s至%s", bean.getStartTime(), DateUtils.getToday()));
            }
        }
    }

    /**
     * Each call installs a new adapter holding exactly the given rows, so an empty list clears the
     * display.
     */
    private void showAreaList(List<AreaStaticBean.AreasBean> list) {
        AreaStaticAdapter adapter = new AreaStaticAdapter();
        adapter.setAreas(list);
        statisticList.setLayoutManager(new LinearLayoutManager(getActivity()));
        statisticList.setItemAnimator(new DefaultItemAnimator());
        statisticList.addItemDecoration(new DividerItemDecoration(getActivity(), 0,
                ToolUtils.dpToPx(8f), ToolUtils.getColorSafe(R.color.bgColor)));
        statisticList.setAdapter(adapter);
        adapter.setClickListener(this::openAreaDetail);
    }

    /**
     * Unlike the day view, this puts no date extra; the detail screen receives only the area code,
     * the area name and the type.
     */
    private void openAreaDetail(AreaStaticBean.AreasBean bean) {
        Intent intent = new Intent(getActivity(), WorkAreaSubYieldActivity.class);
        intent.putExtra("code", bean.getWorkAreaCode());
        intent.putExtra("workAreaName", bean.getWorkAreaName());
        intent.putExtra("type", type);
        startActivity(intent);
    }

    /**
     * Sets up a donut chart exactly like the day view: percentage labels, an 80% hole with a 2%
     * translucent ring, and labels outside the slices.
     */
    private void showPieChart(List<AreaStaticBean.RoundStatisticBean> roundStatistic) {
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
        // animateY restarts on each call, so the single response animates in from zero.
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
        // Zero-output categories are skipped: outputs of 20, 0 and 60 give only two slices, at 25%
        // and 75%.
        for (int i = 0; i < roundStatistic.size(); i++) {
            if (roundStatistic.get(i).getOutputValue() != 0) {
                entries.add(new PieEntry(roundStatistic.get(i).getOutputValue(), roundStatistic.get(i).getCategoryName()));
            }
        }

        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setSliceSpace(3f);//圆盘间距
        dataSet.setSelectionShift(5f);
        // App palette colours come first, then the library templates; slices take colours by index
        // and wrap past the end.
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

}
