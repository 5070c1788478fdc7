/*
 * Shows a single material's statistic records in a refreshable list, fetched for the material code
 * passed in the launching intent. initData reads the intent extras "enter" and "materialCode",
 * derives recordType from "enter" and builds the adapter over statisticList. initDefaultValues
 * wires the RecyclerView and sends the first request, and each pull-to-refresh calls loadData
 * again. onDataSuccess replaces the list contents only for responses whose action matches the
 * concrete material list query. Within this document, MaterialOutGoWarehouseActivity opens this
 * screen with "enter" set to "11" or "12", plus the tapped row's material code and its own
 * queryType.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.StatisticConcreteBean;
import com.selrelin.jiading.ui.adapter.materials.MaterialOutwareAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MaterialOutGoDetailActivity extends BaseActivity {
    private TitleBarView titleBar;
    private TextView typeText;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ConstraintLayout emptyLayout;
    private MaterialOutwareAdapter adapter;
    private List<StatisticConcreteBean> statisticList;
    /**
     * 1 when the entry code is "11", and 2 for any other code, including a missing one; it is sent
     * as the recordType request parameter.
     */
    private int recordType;
    private String materialCode;
    private String enterType;

    public MaterialOutGoDetailActivity() {
        // This empty default lasts only until initData overwrites it with the intent extra;
        // getStringExtra yields null when that extra is absent.
        materialCode = "";
    }

    @Override
    public void initData(final Bundle savedInstanceState) {
        this.statisticList = new ArrayList<StatisticConcreteBean>();
        this.enterType = this.getIntent().getStringExtra("enter");
        this.materialCode = this.getIntent().getStringExtra("materialCode");
        // Worked example: "11" gives recordType 1, while "12" or no extra at all gives 2. Calling
        // equals on the literal keeps a null enterType from throwing.
        if ("11".equals(this.enterType)) {
            this.recordType = 1;
        } else {
            this.recordType = 2;
        }
        // The same list instance given to the adapter here is later cleared and refilled in place
        // by onDataSuccess rather than replaced.
        this.adapter = new MaterialOutwareAdapter(this, this.statisticList, this.enterType);
    }

    @Override
    public void initView() {
        this.titleBar = this.findViewById(R.id.title_view);
        this.typeText = this.findViewById(R.id.tv_type);
        this.refreshLayout = this.findViewById(R.id.layout_refresh);
        this.emptyLayout = this.findViewById(R.id.constraint_layout);
        this.recyclerView = this.findViewById(R.id.rv_list);
    }

    @Override
    protected void initDefaultValues() {
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Rows are separated by an 8dp divider in the app background colour.
        this.recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0f), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        this.recyclerView.setAdapter(this.adapter);
        this.typeText.setVisibility(View.GONE);
        this.loadData();
    }

    @Override
    public void initEvent() {
        this.titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onIconClick() {
            }

            @Override
            public void onReturnClick() {
                MaterialOutGoDetailActivity.this.finish();
            }

            @Override
            public void onTextClick() {
            }
        });
        this.refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                MaterialOutGoDetailActivity.this.loadData();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_outgo_detail;
    }

    @Override
    public void handleNetworkChange(final int netWorkState, final boolean isEnable) {
    }

    @Override
    public void onNetworkChanged(final int netWorkState, final boolean isEnable) {
        super.onNetworkChanged(netWorkState, isEnable);
    }

    @Override
    public void handleBackPress() {
        this.finish();
    }

    /**
     * Each call replaces the inherited params map with a fresh one holding recordType,
     * materialCode and queryType, so no keys from an earlier request remain; queryType falls back
     * to 1 when the intent lacks it.
     */
    private void loadData() {
        this.showDefaultLoading();
        this.params = new HashMap<String, Object>(10);
        this.params.put("recordType", this.recordType);
        this.params.put("materialCode", this.materialCode);
        this.params.put("queryType", this.getIntent().getIntExtra("queryType", 1));
        this.sendRequest(URLManager.Query_Concrete_MateList_Next, this.params);
    }

    @Override
    public void onDataSuccess(final HttpUtils handlerUtils, final SimpleResult simpleResult) {
        super.onDataSuccess(handlerUtils, simpleResult);
        this.dismissLoading();
        this.refreshLayout.setRefreshing(false);
        // Responses for other actions still stop the loading indicators above but leave the list
        // untouched.
        if (handlerUtils.getAction() == URLManager.Query_Concrete_MateList_Next.action) {
            final List<StatisticConcreteBean> result = JsonFormat.decodeArrayData(simpleResult.getData(), StatisticConcreteBean.class);
            // A failed decode keeps the previously shown rows and only shows a format error toast.
            if (result == null) {
                ToastHelper.showToast(handlerUtils.getFormatErrorMessage());
            } else {
                // The list is emptied before refilling, so a refresh shows exactly the latest
                // result; an empty result leaves it empty and reveals the empty layout instead.
                this.statisticList.clear();
                if (result.size() > 0) {
                    this.emptyLayout.setVisibility(View.GONE);
                    this.statisticList.addAll(result);
                } else {
                    this.emptyLayout.setVisibility(View.VISIBLE);
                }
                this.adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onRequestFinished(final HttpUtils handlerUtils) {
        // Stops both the loading dialog and the swipe spinner however the request ended.
        this.dismissLoading();
        this.refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDataFailure(final HttpUtils handlerUtils, final SimpleResult simpleResult) {
        super.onDataFailure(handlerUtils, simpleResult);
        this.dismissLoading();
        this.refreshLayout.setRefreshing(false);
    }
}
