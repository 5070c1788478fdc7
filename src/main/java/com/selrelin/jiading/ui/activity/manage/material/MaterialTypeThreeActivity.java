/*
 * Shows the third level of the material statistics drill-down. It displays a summary of one
 * level-two material from the intent and a paged list of the places where that material is
 * applied. initData reads the extras and builds the adapter around the threeBeans list, which a
 * LoadMoreAdapter then wraps. initDefaultValues fills the header, sets up the RecyclerView and
 * requests page 1. Each response is decoded in onDataSuccess and merged into threeBeans through
 * pageHelper's refresh or load-more callback, while a failed page request rolls the pager back.
 * Tapping a row opens BangSubItemDetailMaterialActivity with the tapped bean and the shared filter
 * values.
 */
package com.selrelin.jiading.ui.activity.manage.material;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.MaterialThreeList;
import com.selrelin.jiading.model.materials.statistics.MaterialTypeThreeBean;
import com.selrelin.jiading.model.materials.statistics.MaterialTypeTwoBean;
import com.selrelin.jiading.ui.activity.manage.BangSubItemDetailMaterialActivity;
import com.selrelin.jiading.ui.adapter.material.MaterialTypeThreeAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 材料统计第三页
 */
public class MaterialTypeThreeActivity extends BaseActivity {
    /**
     * Level-two bean passed from the second page. It supplies the material code, the title and the
     * header figures, so a missing extra makes initData throw NullPointerException at
     * getMaterialCode.
     */
    private MaterialTypeTwoBean materialTypeTwo;
    private TextView timeDay, yieldType;
    private AppCompatTextView tip;
    private TextView value, number;
    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private MaterialTypeThreeAdapter adapter;
    /**
     * Wraps adapter for load-more paging, and page requests come back through onLoadMore.
     */
    private LoadMoreAdapter pageHelper;

    //类型(day、month)
    private String dayType = "history";
    //时间
    private String commonData="";
    //工程类型
    private String proCode = "5";
    //施工区域编号
    private String workAreaCode = "";
    //“1”类型，“2”类型，“3”类型
    private String typeCode = "1";
    //材料类型编号
    private String materialCode = "";
    //上页面传过来的，部位名
    private String engineerName = "";
    //部位类型界面传过来的部位编号
    private String categoryCode = "";
    //每页条数
    private int pageSize = 5;
    //列表内容
    private List<MaterialTypeThreeBean> threeBeans;

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_type_three;
    }

    @Override
    public void initView() {
        timeDay = findViewById(R.id.tv_time_day);
        yieldType = findViewById(R.id.tv_yield_type);
        tip = findViewById(R.id.tv_tip);
        value = findViewById(R.id.tv_value);
        number = findViewById(R.id.tv_number);

        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerView);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        Intent intent = getIntent();
        materialTypeTwo = (MaterialTypeTwoBean) intent.getSerializableExtra("materialTypeTwo");
        // A missing "type" extra gives 0, which is sent as materialType "0".
        int typeIntent = intent.getIntExtra("type",0);
        commonData = intent.getStringExtra("materialCommonData");
        // Null when absent, which replaces the "history" default. The adapter is built with this
        // same value.
        dayType = intent.getStringExtra("dayType");
        engineerName = intent.getStringExtra("materialCommonEngineerName");
        categoryCode = intent.getStringExtra("materialCommonCategoryCode");

        //获取当前流程类型
        proCode = AppConfig.proCode + "";
        typeCode = typeIntent + "";
        materialCode = materialTypeTwo.getMaterialCode();

        // Created once and handed to the adapter. Later code clears and appends to this same list
        // and never reassigns it, so the response handler and the click handler work on one list.
        threeBeans = new ArrayList<>();
        adapter = new MaterialTypeThreeAdapter(MaterialTypeThreeActivity.this, threeBeans,dayType);
        pageHelper = new LoadMoreAdapter(adapter);
    }

    @Override
    public void initEvent() {

        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                MaterialTypeThreeActivity.this.finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });
        // The adapter reports a row position, and openSubItemDetail maps it back into threeBeans.
        adapter.setClickListener(this::openSubItemDetail);
    }
    private void openSubItemDetail(int position) {
        // Ignores positions at or beyond the list size, e.g. position 5 when only 5 rows are
        // loaded.
        if (threeBeans != null && threeBeans.size() > position) {
            params = new HashMap<>(10);
            Intent intent = new Intent(this, BangSubItemDetailMaterialActivity.class);
            intent.putExtra("categoryCode",categoryCode);
            intent.putExtra("materialTypeThreeBean", threeBeans.get(position));
            // Unlike the hop from the second page, "type" here carries the dayType string, not the
            // numeric level type.
            intent.putExtra("type", dayType);
            intent.putExtra("workAreaCode", workAreaCode);
            // The level-two bean is attached only when present. The date is sent under "date"
            // instead of "materialCommonData".
            if (materialTypeTwo != null){
                intent.putExtra("materialTypeTwoBean", materialTypeTwo);
            }
            intent.putExtra("date", commonData);
            startActivity(intent);
        }
    }
    @Override
    protected void initDefaultValues() {
        titleBar.setTitleAndText(materialTypeTwo.getMaterialName(), "");
        // All three dayType branches set the same date text. Unlike the second page, no amount
        // label is chosen here, and that slot shows the part name instead.
        if ("day".equals(dayType)) {
            timeDay.setText(commonData);
        } else if("month".equals(dayType)){
            timeDay.setText(commonData);
        } else {
            timeDay.setText(commonData);
        }
        yieldType.setText(engineerName);

        // The header figures come from the level-two bean and are formatted as on the second page.
        value.setText(NumberUtils.formatPrice(materialTypeTwo.getOutputValue()));
        number.setText("数量：" + NumberUtils.formatNumber(materialTypeTwo.getMaterialNum()) + materialTypeTwo.getUnit() + " 参考价：" + NumberUtils.formatPrice(materialTypeTwo.getPrice()));

        // The RecyclerView and the load-more listener are configured before refreshData issues the
        // first request.
        pageHelper.setupDefaultRecyclerView(recyclerView);
        pageHelper.setOnLoadMorePageListener(this::onLoadMore);
        refreshData();
    }

    private void onLoadMore(int nextPage) {
        this.requestPage(nextPage);
    }

    private void refreshData() {
        // Resets the pager before asking for page 1, which sends pageNum "1" and pageSize "5".
        pageHelper.resetPage();
        this.requestMaterialApplicationArea(dayType,commonData,proCode,workAreaCode,typeCode,materialCode,categoryCode,1, pageSize);
    }

    private void requestPage(int pageNumber) {
        // Uses the same filters as the refresh, with only the page number changed, so every page
        // belongs to one query.
        this.requestMaterialApplicationArea(dayType,commonData,proCode,workAreaCode,typeCode,materialCode,categoryCode, pageNumber, pageSize);
    }
    /**
     *  材料统计第三页接口请求
     * @param type  日月度类型(day、month)
     * @param date  时间
     * @param proCode 目前进行的流程标识
     * @param workAreaCode 施工区域编号
     * @param materialType “1”类型，“2”类型，“3”类型
     * @param materialCode 材料类型编号
     * @param categoryCode 部位类型编号（上个页面的）
     */
    //材料的应用部位
    private void requestMaterialApplicationArea( final String type,final String date,  final  String proCode, final String workAreaCode, final String materialType, final String materialCode, final String categoryCode, final int page, final int pageNumber) {
        // Shows loading before every page request, and onRequestFinished hides it again.
        showDefaultLoading();
        Map<String, String> params = new HashMap<>(10);
        params.put("type", type);
        params.put("date", date);
        params.put("proCode", proCode);
        params.put("workAreaCode", workAreaCode);
        params.put("materialType", materialType);
        params.put("materialCode", materialCode);
        params.put("categoryCode", categoryCode);
        // The argument named page is sent as pageNum, and the one named pageNumber is sent as
        // pageSize.
        params.put("pageNum", page + "");
        params.put("pageSize", pageNumber + "");

        sendRequest(URLManager.GetMaterialApplicationArea, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        if (httpUtils.getAction() == URLManager.GetMaterialApplicationArea.action){
            MaterialThreeList list = JsonFormat.decodeData(result.getData(), MaterialThreeList.class);
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            final List<MaterialTypeThreeBean> results = list.getResult();
            // A response whose result array is null is treated like one that could not be decoded.
            if (results == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // Passes the number of rows already held and the size of the new batch. pageHelper
            // reports back through the callback below, and only that callback changes threeBeans.
            pageHelper.onLoadFinished(threeBeans.size(), results.size(), new LoadMoreAdapter.LoadResultCallback() {
                @Override
                public void onRefreshResult(boolean isEmpty) {
                    // An empty refresh hides the list and shows the tip without clearing
                    // threeBeans.
                    if (isEmpty) {
                        recyclerView.setVisibility(View.GONE);
                        tip.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        tip.setVisibility(View.GONE);
                        // A non-empty refresh replaces the whole list with the new batch.
                        threeBeans.clear();
                        threeBeans.addAll(results);
                    }
                }
                @Override
                public void onLoadMoreSuccess() {
                    // Load-more appends the batch after the existing rows, e.g. 5 held plus 5 new
                    // gives 10.
                    threeBeans.addAll(results);
                }
            });
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        if (httpUtils.getAction() == URLManager.GetMaterialApplicationArea.action){
            // Only page requests roll the pager back, but the toast appears for any failing
            // action.
            pageHelper.rollbackPage();
        }
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Ends the loading started in requestMaterialApplicationArea, whether the request
        // succeeded or failed.
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean hasNet) {

    }
}
