/*
 * Lists the current user's slag-car work for one day. initDefaultValues sets up the RecyclerView
 * with an EarthWorkDayAdapter, registers this fragment with it and loads today's date. loadDayData
 * stores the date in currentDate and requests that day. Picking a date in the adapter reissues the
 * request, and pull-to-refresh repeats the stored date. onDataSuccess passes the parsed day list
 * to the adapter on the UI thread and stops the refresh spinner.
 */
package com.selrelin.jiading.ui.fragment.earthwork.slagcar;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.earthwork.slagcar.EarthMyWorkDayListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.adapter.earthwork.workday.EarthWorkDayAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.HashMap;

public class DayStatisticsFragment extends BaseFragment implements View.OnClickListener, EarthWorkDayAdapter.OnDateSelectListener {

    private RecyclerView recyclerView;
    private AppCompatTextView tipText;
    private AppCompatImageView iconView;
    private EarthWorkDayAdapter adapter;
    /**
     * Null when the adapter is built; each successful reply replaces it with the newly parsed day
     * list.
     */
    private EarthMyWorkDayListBean dayListBean;
    /**
     * The last requested day, reused by pull-to-refresh. It is null until initDefaultValues makes
     * the first load.
     */
    private String currentDate;
    private XswipeRefreshLayout refreshLayout;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_slag_car_my_work_day_statistics;
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View view) {
        recyclerView = view.findViewById(R.id.rv);
        tipText = view.findViewById(R.id.tv_tip);
        iconView = view.findViewById(R.id.iv_icon);
        tipText = view.findViewById(R.id.tv_tip);
        refreshLayout = view.findViewById(R.id.layout_refresh);
    }

    @Override
    public void initEvent() {
        // Refresh repeats the stored day rather than jumping back to today, so the list stays on
        // the date the user chose.
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                //refresh data here
                loadDayData(currentDate);
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        // The adapter is created with the still-null day bean and gets real data only through
        // setWorkDay in onDataSuccess.
        adapter = new EarthWorkDayAdapter(getActivity(), dayListBean);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        // SimpleDateFormat uses the device's default time zone, so the first request is for the
        // local calendar date in yyyy-MM-dd form.
        loadDayData(new SimpleDateFormat("yyyy-MM-dd").format(System.currentTimeMillis()));
    }

    public void loadDayData(String dateStr) {
        // The date is stored before sending, so a later refresh repeats this day even if this
        // request fails.
        currentDate = dateStr;
        params = new HashMap<>(10);
        params.put("dayTime", dateStr);
        sendRequest(URLManager.Get_Slag_Car_My_Work, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        dayListBean = new Gson().fromJson(result.getData(), EarthMyWorkDayListBean.class);
        // The adapter is updated whenever an order list arrives, including an empty one, so the
        // rows always belong to the requested day.
        if (dayListBean != null && dayListBean.getEarthworkOrderList() != null) {
            // The adapter update is posted to the main thread through the hosting activity.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adapter.setWorkDay(dayListBean);
                }
            });
        }
        // The spinner is stopped whether or not the list was usable; onRequestFinished stops it as
        // well.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            default:
                break;
        }
    }

    /**
     * Called by the adapter when a date is picked; the string goes out unchanged as the dayTime
     * parameter.
     */
    @Override
    public void onDateSelected(String dateStr) {
        loadDayData(dateStr);
    }
}
