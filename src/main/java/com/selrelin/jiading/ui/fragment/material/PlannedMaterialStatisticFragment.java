/*
 * Lists material statistics for one procurement type, passed in through newInstance. initData
 * reads that type and builds the adapter, and initView attaches the adapter to the RecyclerView.
 * initDefaultValues sends the first query, for the current month with no keyword. loadPieData
 * remembers its keyword and month, so a pull-to-refresh repeats the last query. Each response
 * either fills the adapter or shows the empty layout.
 */
package com.selrelin.jiading.ui.fragment.material;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.QueryStatisticMaterialPieBean;
import com.selrelin.jiading.ui.adapter.materials.MaterialStatisticsAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.HashMap;
import java.util.List;

public class PlannedMaterialStatisticFragment extends BaseFragment{


    private String title;
    private String keyWord = "";//关键字搜索
    private String yearMonth = "";//按月搜索

    private List<QueryStatisticMaterialPieBean> records;
    private MaterialStatisticsAdapter adapter;
    /**
     * Procurement type from the arguments, or 1 when none was given.
     */
    private int state;
    private ItemView labelView;
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;

    /**
     * The tag is stored as the state argument and later sent as porcurementType.
     */
    public static PlannedMaterialStatisticFragment newInstance(int tag) {
        PlannedMaterialStatisticFragment f = new PlannedMaterialStatisticFragment();
        Bundle args = new Bundle();
        args.putInt("state", tag);
        f.setArguments(args);
        return f;
    }

    @Override
    protected void initDefaultValues() {
        labelView.setLabel(ToolUtils.getStringRes(getContext(), R.string.fragment_summary_statistics));
        yearMonth = DateUtils.formatMonth(System.currentTimeMillis());
        // The first load uses an empty keyword and the current month.
        loadPieData(state, "", yearMonth);

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        state = getArguments().getInt("state", 1);
        adapter = new MaterialStatisticsAdapter(getActivity());

    }

    /**
     * Reuses the stored keyword and month, so a refresh keeps any search filter.
     */
    private void refreshData() {
        loadPieData(state, keyWord, yearMonth);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(() -> refreshData());
    }

    @Override
    public void initView(View view) {
        labelView = view.findViewById(R.id.item_list);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        emptyLayout = view.findViewById(R.id.lin_no_list);
        recyclerView = view.findViewById(R.id.rv_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        // The adapter attached here is the one created in initData.
        recyclerView.setAdapter(adapter);
    }

    /**
     * @param porcurementType 采购类型
     */
    public void loadPieData(int porcurementType, String keyWord, String yearMonth) {
        // Stored first, so refreshData repeats this exact query.
        this.keyWord = keyWord;
        this.yearMonth = yearMonth;
        showDefaultLoading();
        params = new HashMap<>(10);
        // recordType is fixed at 1. queryType comes from the host activity's intent and defaults
        // to 1.
        params.put("recordType", 1);
        params.put("porcurementType", porcurementType);
        params.put("keyWord", keyWord);
        params.put("yearMonth", yearMonth);
        params.put("queryType", getActivity().getIntent().getIntExtra("queryType", 1));
        sendRequest(URLManager.Query_Statistic_MaterialPie, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        // Stops the refresh spinner and the loader before decoding, so both stop even when the
        // data is rejected.
        refreshLayout.setRefreshing(false);
        dismissLoading();
        hideKeyboard();
        if (httpUtils.getAction() == URLManager.Query_Statistic_MaterialPie.action) {
            List<QueryStatisticMaterialPieBean> data = JsonFormat.<QueryStatisticMaterialPieBean>decodeArrayData(result.getData(), QueryStatisticMaterialPieBean.class);
            // A null decode leaves the previous rows and the empty-state visibility unchanged.
            if (data == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_incorrect_material_statistics_format));
                return;
            }
            records = data;
            // An empty list clears the adapter rows and shows the empty layout.
            adapter.setPieBeans(data, "1");
            if (data.size() > 0) {
                adapter.notifyDataSetChanged();
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Repeats the cleanup for requests that end without onDataSuccess, so the spinner stops
        // there too.
        refreshLayout.setRefreshing(false);
        dismissLoading();
        hideKeyboard();
    }


    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_planed_material_statistic;
    }
}
