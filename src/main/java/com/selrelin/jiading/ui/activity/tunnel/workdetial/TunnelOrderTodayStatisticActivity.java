/*
 * Shows today's work statistics as a list on a screen closed by an image button. On start it posts
 * the date from DateUtils.getToday() to the today-statistics endpoint. onDataSuccess decodes the
 * response as an array of TunnelDayWorkStatistic and hands it to a TunnelDayWorkAdapter.
 */
package com.selrelin.jiading.ui.activity.tunnel.workdetial;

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
import com.selrelin.jiading.model.tunnel.TunnelDayWorkStatistic;
import com.selrelin.jiading.ui.adapter.tunnel.TunnelDayWorkAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

import org.json.JSONObject;

public class TunnelOrderTodayStatisticActivity extends BaseActivity {
    private LinearLayout headLayout;
    private ImageView closeImage;
    private RecyclerView statisticList;


    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView() {
        headLayout = findViewById(R.id.ll_top);
        closeImage = findViewById(R.id.img_close);
        statisticList = findViewById(R.id.rv_list);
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
        JSONObject jsonObject = ToolUtils.newJsonObject();
        // The date is the only filter sent with the request.
        ToolUtils.putJsonString(jsonObject, "date", DateUtils.getToday());
        sendRequest(URLManager.GetTodayStatistics, jsonObject);
    }


    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        if(request.getAction() == URLManager.GetTodayStatistics.action) {
            List<TunnelDayWorkStatistic> list = JsonFormat.decodeArrayData(result.getData(), TunnelDayWorkStatistic.class);
            // A decode failure shows the request's format error message, and the list is left as
            // it was.
            if(list == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            // An empty list sets no adapter, so the recycler stays blank and no message is shown.
            if(list == null || list.isEmpty()) {

            } else {
                showStatisticList(list);
            }
        }
    }

    private void showStatisticList(List<TunnelDayWorkStatistic> list) {
        // Each response gets a new adapter and layout manager, which replace any earlier ones.
        TunnelDayWorkAdapter adapter = new TunnelDayWorkAdapter(this);
        adapter.setDayWorkList(list);
        statisticList.setLayoutManager(new LinearLayoutManager(this));
        statisticList.setItemAnimator(new DefaultItemAnimator());
        statisticList.setAdapter(adapter);
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // Loading is dismissed after every request, success or failure.
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int availableNetwork, boolean isConnected) {
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_today_work_statistic;
    }
}
