/*
 * Shows today's statistics for the configured project code in a list, with a no-data layout when
 * the server returns none. The request is sent once from initDefaultValues. onDataSuccess decodes
 * an array of statistic beans and either builds a new adapter for the list or switches to the
 * no-data view. The close image finishes the activity.
 */
package com.selrelin.jiading.ui.activity.road;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadDzStatisticBean;
import com.selrelin.jiading.ui.adapter.road.RoadDzStatisticAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

import org.json.JSONObject;

/**
 * 日统计
 */
public class RoadWorkDetailActivity extends BaseActivity {
    private ImageView closeImage;
    private LinearLayout topLayout;
    private LinearLayout noDataLayout;
    private RecyclerView listRecyclerView;

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        closeImage = findViewById(R.id.img_close);
        topLayout = findViewById(R.id.ll_top);
        noDataLayout = findViewById(R.id.ll_nodata);
        listRecyclerView = findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        closeImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // Statistics are requested only once, when the screen is set up; there is no reload on
        // resume or refresh.
        requestStatistics();
    }

    private void requestStatistics() {
        //去后台请求数据
        JSONObject params = ToolUtils.newJsonObject();
        // Concatenating with "" turns the configured project code into the string form the request
        // expects.
        ToolUtils.putJsonString(params, "proCode", "" + AppConfig.proCode);
        // The date sent is today's date as returned by DateUtils.getToday.
        ToolUtils.putJsonString(params, "date", DateUtils.getToday());
        sendRequest(URLManager.CaptainTodayStatistics, params);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        super.onDataSuccess(http, result);
        if (http.getAction() == URLManager.CaptainTodayStatistics.action) {
            List<RoadDzStatisticBean> statisticBeans = JsonFormat.decodeArrayData(result.getData(), RoadDzStatisticBean.class);
            // A null result means decoding failed; only a toast is shown and both the list and the
            // no-data layout keep their current visibility.
            if (statisticBeans == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            // An empty array shows the no-data layout in place of the list.
            if (statisticBeans == null || statisticBeans.isEmpty()) {
                listRecyclerView.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                setupList(statisticBeans);
                listRecyclerView.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        // Failure handling is left entirely to the base class; no toast is shown here.
        super.onDataFailure(http, result);
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    /**
     * A new adapter is set on each call, and its data is supplied after it is attached to the
     * list.
     */
    private void setupList(List<RoadDzStatisticBean> list) {
        RoadDzStatisticAdapter adapter = new RoadDzStatisticAdapter();
        listRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        listRecyclerView.setItemAnimator(new DefaultItemAnimator());
        listRecyclerView.setAdapter(adapter);
        adapter.setStatistics(list);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_word_detail_statistic;
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isAvailable) {

    }
}
