package com.selrelin.jiading.utils.date;

import android.app.Activity;

import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.selrelin.jiading.model.attendmanage.ProjectActCheckinBean;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws the attendance statistics pie: one slice per kind of attendance (normal, late, early
 * leave, absent, out, travel, leave). The flag tells day ("1") from month ("2"); both draw the
 * same slices.
 */
public class ChartRenderer {
    private static ChartRenderer instance;

    public static synchronized ChartRenderer getInstance() {
        if (instance == null) instance = new ChartRenderer();
        return instance;
    }

    private static void add(List<PieEntry> entries, List<Integer> colors, String value, String label, int color) {
        float v = ToolUtils.parseFloatOrDefault(value, 0f);
        if (v > 0) {
            entries.add(new PieEntry(v, label));
            colors.add(color);
        }
    }

    public void showPieChart(Activity activity, PieChart pieChart, ProjectActCheckinBean payload, String flag) {
        if (pieChart == null || payload == null) return;
        List<PieEntry> entries = new ArrayList<>();
        List<Integer> colors = new ArrayList<>();
        int[] palette = ChartColors.PIE_COLORS;
        add(entries, colors, payload.getNormalNumber(), "正常", palette[1]);
        add(entries, colors, payload.getLateNumber(), "迟到", palette[2]);
        add(entries, colors, payload.getLeaveEarlyNumber(), "早退", palette[4]);
        add(entries, colors, payload.getAbsenteeismNumber(), "缺卡", palette[3]);
        add(entries, colors, payload.getAttendOutNumber(), "外勤", palette[0]);
        add(entries, colors, payload.getTravelNumber(), "出差", palette[5]);
        add(entries, colors, payload.getVacateNumber(), "请假", palette[6]);
        PieDataSet dataSet = new PieDataSet(entries, "");
        dataSet.setColors(colors);
        pieChart.setUsePercentValues(true);
        pieChart.setData(new PieData(dataSet));
        pieChart.invalidate();
    }
}
