/*
 * Screen for process statistics that so far only wires up its views: initView looks up the top
 * bar, the radio group with its three radio buttons, the description text, the content layout and
 * the bar chart from activity_process_statistic, while initData, initDefaultValues, initEvent and
 * handleNetworkChange do nothing.
 */
package com.selrelin.jiading.ui.activity.process;

import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.github.mikephil.charting.charts.BarChart;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;

/**
 * 工序统计界面
 */
public class ProcessStatisticActivity extends BaseActivity {

    private CommonTopBar topBar;
    private RadioGroup radioGroup;
    /**
     * Three options held in radioGroup; no check listener is registered on the group or on the
     * buttons.
     */
    private RadioButton fenxiangRadio, chanzhiRadio, fenbaoRadio;
    private TextView descriptionText;
    private LinearLayout contentLayout;
    private BarChart barChart;

    @Override
    public void initData(Bundle data) {

    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        radioGroup = findViewById(R.id.radio_g);
        fenxiangRadio = findViewById(R.id.rb_fenxiang);
        chanzhiRadio = findViewById(R.id.rb_chanzhi);
        fenbaoRadio = findViewById(R.id.rb_fenbao);
        descriptionText = findViewById(R.id.tv_des);
        contentLayout = findViewById(R.id.ll_content);
        barChart = findViewById(R.id.chart1);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void handleBackPress() {
        // Back press just closes the screen.
        finish();
    }

    @Override
    public void handleNetworkChange(int status, boolean isConnected) {

    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Closes the loading dialog when any request ends, although nothing in this class sends
        // one.
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_process_statistic;
    }
}
