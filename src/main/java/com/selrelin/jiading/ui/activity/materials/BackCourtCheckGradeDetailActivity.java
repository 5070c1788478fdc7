/*
 * Shows how one material was used for a department and accounting date. Header values come
 * straight from intent extras, and a single query fetches a list of per-concrete-mark totals and a
 * five-row stock summary. The query is sent once from initDefaultValues, and its reply fills both
 * the list and the summary rows. Two toggles collapse or expand the detail list and the summary
 * independently.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.BackCourtCheckGradeDetailBean;
import com.selrelin.jiading.model.materials.ConcreteMarkMaterialList;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BackCourtCheckGradeDetailActivity extends BaseActivity implements CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener {

    @Override
    public int getLayoutId() {
        return R.layout.activity_back_court_check_grade_detail;
    }

    @Override
    public void handleNetworkChange(int netState, boolean isConnected) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // deptId becomes -1 and each weight becomes 0 when its extra is missing. These values are
        // sent or shown as they are.
        deptId = getIntent().getIntExtra("deptId", -1);
        accountingDate = getIntent().getStringExtra("accountingDate");
        materialCode = getIntent().getStringExtra("materialCode");
        unit = getIntent().getStringExtra("unit");
        rate = getIntent().getStringExtra("rate");
        materialWeight = getIntent().getFloatExtra("materialWeight", 0f);
        totalMaterialWeight = getIntent().getFloatExtra("totalMaterialWeight", 0);
        // Must exist before initDefaultValues builds the adapter over this same list, which
        // onDataSuccess later refills in place.
        concreteMarkList = new ArrayList<>();
    }

    /**
     * Both sections start expanded, so the first tap on either toggle collapses it.
     */
    private boolean detailExpanded = true;
    private boolean summaryExpanded = true;
    private int deptId;
    private String accountingDate, materialCode, unit, rate;
    private float materialWeight, totalMaterialWeight;
    private List<ConcreteMarkMaterialList> concreteMarkList;
    private DecoratedRecyclerAdapter<ConcreteMarkMaterialList> concreteMarkAdapter;

    private CommonTopBar topBar;
    private ItemView unitItem, materialWeightItem, totalWeightItem, rateItem, surplusItem, putInItem, callOutItem, inventoryItem, actualItem;
    private AppCompatTextView detailToggle, summaryToggle;
    private LinearLayout detailContainer;
    private RecyclerView detailRecycler;

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        unitItem = findViewById(R.id.item_1);
        materialWeightItem = findViewById(R.id.item_2);
        totalWeightItem = findViewById(R.id.item_3);
        rateItem = findViewById(R.id.item_4);
        detailToggle = findViewById(R.id.item_5);
        detailContainer = findViewById(R.id.lin);
        detailRecycler = findViewById(R.id.rv_list_1);
        summaryToggle = findViewById(R.id.item_6);
        surplusItem = findViewById(R.id.item_7);
        putInItem = findViewById(R.id.item_8);
        callOutItem = findViewById(R.id.item_9);
        inventoryItem = findViewById(R.id.item_10);
        actualItem = findViewById(R.id.item_11);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        // Hides or shows the recycler and its container together. The arrow points right when
        // collapsed and down when expanded.
        detailToggle.setOnClickListener(view -> {
            if (detailExpanded) {
                detailExpanded = false;
                detailRecycler.setVisibility(View.GONE);
                detailContainer.setVisibility(View.GONE);
                detailToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_right_full), null);
            } else {
                detailExpanded = true;
                detailRecycler.setVisibility(View.VISIBLE);
                detailContainer.setVisibility(View.VISIBLE);
                detailToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_down_full), null);
            }
        });
        // The summary has no container, so each of the five rows is hidden or shown one by one.
        summaryToggle.setOnClickListener(view -> {
            if (summaryExpanded) {
                summaryExpanded = false;
                surplusItem.setVisibility(View.GONE);
                putInItem.setVisibility(View.GONE);
                callOutItem.setVisibility(View.GONE);
                inventoryItem.setVisibility(View.GONE);
                actualItem.setVisibility(View.GONE);
                summaryToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_right_full), null);
            } else {
                summaryExpanded = true;
                surplusItem.setVisibility(View.VISIBLE);
                putInItem.setVisibility(View.VISIBLE);
                callOutItem.setVisibility(View.VISIBLE);
                inventoryItem.setVisibility(View.VISIBLE);
                actualItem.setVisibility(View.VISIBLE);
                summaryToggle.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(this, R.mipmap.arrow_down_full), null);
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // Reuses the production statistics item layout. Each row shows its sort number, its
        // concrete mark, and its total weight joined with the unit, for example 3.2 and "kg"
        // giving "3.2kg".
        concreteMarkAdapter = new DecoratedRecyclerAdapter<ConcreteMarkMaterialList>(BackCourtCheckGradeDetailActivity.this, R.layout.adapter_back_court_production_statistics_item, concreteMarkList) {
            @Override
            public void bindItem(CommonViewHolder viewHolder, ConcreteMarkMaterialList data) {
                viewHolder.setText2(R.id.tv_1, Integer.toString(data.getSortNum()));
                viewHolder.setText2(R.id.tv_2, data.getConcrete_mark());
                viewHolder.setText2(R.id.tv_3, data.getTotalMaterialWeight() + data.getUnit());
            }
        };
        concreteMarkAdapter.setupRecyclerView(detailRecycler, 1, ToolUtils.getColorSafe(R.color.bgColor));

        // The title comes from the materialName extra, which initData does not store in a field.
        topBar.setTitle(getIntent().getStringExtra("materialName"));
        unitItem.setValue(unit);
        // Float.toString switches to scientific form at large values; 12.5 shows as "12.5" but
        // 10000000 shows as "1.0E7".
        materialWeightItem.setValue(Float.toString(materialWeight));
        totalWeightItem.setValue(Float.toString(totalMaterialWeight));
        rateItem.setValue(rate);
        // The only place the query is sent, so the data is not reloaded when the activity resumes.
        onError2();
    }

    /**
     * Sends deptId, materialCode and accountingDate exactly as read in initData, including the -1
     * fallback for deptId.
     */
    private void onError2() {
        params = new HashMap<>(10);
        params.put("deptId", deptId);
        params.put("materialCode", materialCode);
        params.put("accountingDate", accountingDate);
        sendRequest(URLManager.Query_Concrete_Mark_MaterialInfo, params);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        dismissLoading();
        if (httpUtils.getAction() == URLManager.Query_Concrete_Mark_MaterialInfo.action) {
            // A null decode shows the format error message and leaves the list and summary as they
            // were.
            BackCourtCheckGradeDetailBean bean = JsonFormat.decodeData(simpleResult.getData(), BackCourtCheckGradeDetailBean.class);
            if (bean == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            } else {
                if (bean != null) {
                    // Clear followed by addAll replaces the rows instead of adding to them.
                    if (concreteMarkList != null) {
                        concreteMarkList.clear();
                        concreteMarkList.addAll(bean.getConcreteMarkMaterialList());
                        concreteMarkAdapter.notifyDataSetChanged();
                    }
                    // Each label puts the reply's unit into a fixed caption, so a unit of "t"
                    // gives "上期库存结转（t)". The unit comes from this reply, not from the unit extra
                    // shown in the header.
                    surplusItem.setLabel("上期库存结转（" + bean.getUnit() + ")");
                    surplusItem.setValue(Float.toString(bean.getSurplus()));

                    putInItem.setLabel("本月入库（" + bean.getUnit() + ")");
                    putInItem.setValue(Float.toString(bean.getPutIn()));

                    callOutItem.setLabel("本月调出（" + bean.getUnit() + ")");
                    callOutItem.setValue(Float.toString(bean.getCallOut()));

                    inventoryItem.setLabel("本月盘点库存（" + bean.getUnit() + ")");
                    inventoryItem.setValue(Float.toString(bean.getInventory()));

                    actualItem.setLabel("实际消耗量（" + bean.getUnit() + ")");
                    actualItem.setValue(Float.toString(bean.getActual()));
                }
            }
        }
    }

    /**
     * Unlike the detail screen, a failed request here only dismisses loading and shows no message.
     */
    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}
