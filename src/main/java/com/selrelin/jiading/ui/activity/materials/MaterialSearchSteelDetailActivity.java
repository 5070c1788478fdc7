/*
 * Shows a detail list for one material, identified by the materialCode, materialName, type and
 * queryType intent extras. The type extra picks both the endpoint and the row kind. A type of "5"
 * requests Query_Call_MateBy_MaterialCode and fills the adapter with AllotBean rows. Types "2",
 * "3" and "4" map to a recordType of 1, 2 or 3 and request Query_Statistic_MaterialPie_Next for
 * QueryStatisticMaterialPieBean rows. The same onError2 request runs once from initDefaultValues
 * and again on each pull-to-refresh, and onDataSuccess routes the reply by the request's action.
 * initData must run before initDefaultValues and initEvent, because both use the adapter it
 * creates.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.AllotBean;
import com.selrelin.jiading.model.materials.QueryStatisticMaterialPieBean;
import com.selrelin.jiading.ui.adapter.materials.MaterialStatisticsAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.List;

public class MaterialSearchSteelDetailActivity extends BaseActivity implements XswipeRefreshLayout.OnRefreshListener {
    private TitleBarView titleBar;
    private ItemView itemView;
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout noListLayout;
    private AppCompatImageView iconView;
    private AppCompatTextView tipView;
    private RecyclerView recyclerView;
    private MaterialStatisticsAdapter adapter;
    private String materialCode = "";
    private String materialName = "";
    private String type;
    /**
     * Stays 0 unless type is "2", "3" or "4". It is only sent on the pie request, so an unknown or
     * missing type sends recordType 0 there.
     */
    private int recordType = 0;

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isNetConnected) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Read here rather than in initDefaultValues because the recordType mapping and every
        // later request depend on it.
        type = getIntent().getStringExtra("type");
        adapter = new MaterialStatisticsAdapter(this);
    }

    @Override
    protected void initDefaultValues() {
        // getStringExtra returns null when the extra is absent, and that null replaces the
        // empty-string defaults.
        materialCode = getIntent().getStringExtra("materialCode");
        materialName = getIntent().getStringExtra("materialName");
        titleBar.setLabel(materialName);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.ItemDecoration centerMembersDecoration = new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor));
        recyclerView.addItemDecoration(centerMembersDecoration);
        recyclerView.setAdapter(adapter);
        // Example: a type of "3" gives recordType 2, while "5" leaves recordType at 0 because the
        // steel-pipe request does not send it.
        if ("2".equals(type)) {
            recordType = 1;
        } else if ("3".equals(type)) {
            recordType = 2;
        } else if ("4".equals(type)) {
            recordType = 3;
        } else if ("5".equals(type)) {
            //recordType=无  请求Query_Call_MateBy_MaterialCode接口（钢管）
        }
        // The first request is sent only after the adapter is attached to the RecyclerView, so the
        // reply has a list to fill.
        onError2();
        adapter.notifyDataSetChanged();
    }

    /**
     * Builds a new params map on each call, so a refresh carries the same materialCode, queryType
     * and recordType as the first request.
     */
    private void onError2() {
        params = new HashMap<>(10);
        params.put("materialCode", materialCode);
        // Defaults to 1 when the caller supplied no queryType.
        int queryType = getIntent().getIntExtra("queryType", 1);
        params.put("queryType", queryType);
        if ("5".equals(type)) {  //钢管
            sendRequest(URLManager.Query_Call_MateBy_MaterialCode, params);
        } else {
            params.put("recordType", recordType);
            sendRequest(URLManager.Query_Statistic_MaterialPie_Next, params);
        }
    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        // Replies are told apart by comparing the finished request's action with each endpoint's
        // action.
        if (httpUtils.getAction() == URLManager.Query_Call_MateBy_MaterialCode.action) {//钢管
            // A null list marks a decode failure. The toast is shown and the adapter keeps its
            // previous rows.
            List<AllotBean> pipeSteelList = JsonFormat.decodeArrayData(simpleResult.getData(), AllotBean.class);
            if (pipeSteelList == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (pipeSteelList.size() > 0) {
                noListLayout.setVisibility(View.GONE);
                // "13" is the tag the adapter receives with AllotBean rows; the pie branch below
                // passes "10", "11" or "12" instead.
                adapter.setAllotBeans(pipeSteelList, "13");
            } else {
                // An empty result shows the empty view and clears the adapter's earlier rows.
                noListLayout.setVisibility(View.VISIBLE);
                adapter.setAllotBeans(pipeSteelList, "13");
            }
        } else if (httpUtils.getAction() == URLManager.Query_Statistic_MaterialPie_Next.action) {
            List<QueryStatisticMaterialPieBean> queryStatisticMaterialPieBeans = JsonFormat.decodeArrayData(simpleResult.getData(), QueryStatisticMaterialPieBean.class);
            // A decode failure and an empty list both land in the else branch. That branch shows
            // the empty view without updating the adapter, so rows from an earlier load stay in
            // it.
            if (queryStatisticMaterialPieBeans != null && queryStatisticMaterialPieBeans.size() > 0) {
                noListLayout.setVisibility(View.GONE);
                // Example: type "4" sets recordType 3 and tags the rows "12". A type outside "2"
                // to "4" hides the empty view but leaves the adapter unchanged.
                if ("2".equals(type)) {
                    recordType = 1;
                    adapter.setPieBeans(queryStatisticMaterialPieBeans, "10");
                } else if ("3".equals(type)) {
                    recordType = 2;
                    adapter.setPieBeans(queryStatisticMaterialPieBeans, "11");
                } else if ("4".equals(type)) {
                    recordType = 3;
                    adapter.setPieBeans(queryStatisticMaterialPieBeans, "12");
                }
            } else {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                noListLayout.setVisibility(View.VISIBLE);
            }

        }
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Loading and the pull-to-refresh spinner are dismissed here for every request, whatever
        // the outcome.
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    /**
     * Failures go only to the base handler; the spinners are cleared in onRequestFinished.
     */
    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        itemView = findViewById(R.id.item_list);
        refreshLayout = findViewById(R.id.layout_refresh);
        noListLayout = findViewById(R.id.lin_no_list);
        iconView = findViewById(R.id.iv_icon);
        tipView = findViewById(R.id.tv_tip);
        recyclerView = findViewById(R.id.rv_list);
        recyclerView = findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        // The title bar's return arrow closes the screen just as the back press does.
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });
        adapter.setOnItemClickListener(new MaterialStatisticsAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position, String type) {

            }
        });
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_search_detail;
    }

    @Override
    public void onNetworkChanged(int netMobile, boolean isNetConnected) {
        super.onNetworkChanged(netMobile, isNetConnected);
    }

    /**
     * A refresh resends the request built from the same intent extras, and its spinner stops in
     * onRequestFinished.
     */
    @Override
    public void onRefresh() {
        onError2();
    }
}
