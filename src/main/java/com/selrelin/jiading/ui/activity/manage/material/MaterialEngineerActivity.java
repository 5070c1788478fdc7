/*
 * Shows material amounts for one level of the project breakdown (the whole project department, one
 * work area, or one category within a work area), chosen by the integer tag the caller passes.
 * initData reads the caller's beans, works out the category and work-area codes and sends a
 * request for the unit-project list. initDefaultValues then draws the category rows from the
 * passed beans, caches each category's amount, and sets the period labels and the initial tab. Tab
 * clicks change the category code, resend the request and show the cached amount. onDataSuccess
 * puts the returned units into the RecyclerView, and item clicks there open
 * MaterialEngineerDetailActivity.
 */
package com.selrelin.jiading.ui.activity.manage.material;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.statistics.EngineeringBean;
import com.selrelin.jiading.model.materials.statistics.ProjectMaterialStatisticBean;
import com.selrelin.jiading.model.materials.statistics.ProjectUnitEngineerinfoBean;
import com.selrelin.jiading.model.materials.statistics.WorkAreaBean;
import com.selrelin.jiading.model.materials.statistics.WorkAreaDownBean;
import com.selrelin.jiading.ui.adapter.material.EngineerListAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 物资统计
 */
public class MaterialEngineerActivity extends BaseActivity implements View.OnClickListener {


    private TitleBarView titleBar;
    private LinearLayout engineerListLayout;
    private TextView timeText;
    private TextView yieldTypeText;
    private TextView yieldValueText;
    private EngineerListAdapter adapter;
    /**
     * This mode is passed to the adapter together with the unit list. Category code "3" maps to 1,
     * "2" to 2, "4" to 3, and every other code to 4.
     */
    private int tabType = 1;//1:路基 2:桥涵 3:隧道 4:其他
    private TextView subgradeTab;
    private TextView bridgeTab;
    private TextView tunnelTab;
    private TextView dayLabel;
    private RecyclerView recyclerView;
    /**
     * Sent as the request's type parameter and used to pick labels: "day", "month", or anything
     * else for the carryover wording. It is overwritten from the intent, so it can become null
     * when the extra is absent.
     */
    private String dayType = "history";
    /**
     * Date string from the caller. It is shown as-is and sent as the date parameter.
     */
    private String commonData = "";
    private ProjectMaterialStatisticBean topStatistic;
    private WorkAreaBean workArea;
    private WorkAreaDownBean workAreaDown;
    /**
     * Replaced in initData by the configured project type.
     */
    private String proCode = "5";
    /**
     * Category filter for the request. It also picks the initially selected tab and the amount
     * shown in initDefaultValues.
     */
    private String categoryCode = "";
    /**
     * Stays empty unless a work-area bean is passed, so project-level requests send an empty work
     * area code.
     */
    private String workAreaCode = "";
    private TextView downPriceText;
    /**
     * 1 draws rows from the project bean, 2 from the work-area bean and 3 from the single category
     * bean; any other value draws nothing. Only 2 also changes how categoryCode is chosen.
     */
    private int topDataTag = 0;//传入的类型
    /**
     * Period label plus a colon, built once in initDefaultValues and reused by every tab click.
     */
    private String amountLabel = "";
    /**
     * Per-category amounts cached by fillEngineerList so tab clicks can show them without a server
     * round trip. A category missing from the passed bean keeps 0.00.
     */
    private double subgradeAmount = 0.00;
    private double bridgeAmount = 0.00;
    private double tunnelAmount = 0.00;
    private double otherAmount = 0.00;
    private TextView otherTab;
    private AppCompatTextView tipText;
    /**
     * The list handed to the adapter. Each successful non-empty response replaces it, and item
     * clicks index into it.
     */
    private List<ProjectUnitEngineerinfoBean> engineerInfos;

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_engineer;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Created before the adapter so the adapter starts bound to an empty list rather than
        // null.
        engineerInfos = new ArrayList<>();
        topStatistic = (ProjectMaterialStatisticBean) getIntent().getSerializableExtra("materialTopEngineer");
        commonData = getIntent().getStringExtra("materialCommonData");
        dayType = getIntent().getStringExtra("dayType");
        workArea = (WorkAreaBean) getIntent().getSerializableExtra("materialOneListArea");
        workAreaDown = (WorkAreaDownBean) getIntent().getSerializableExtra("materialTwoListArea");
        topDataTag = getIntent().getIntExtra("materialEngnieerTopDataTag", 0);
        adapter = new EngineerListAdapter(this);
        adapter.updateData(tabType, engineerInfos);
        proCode = AppConfig.projectType + "";
        // The default category is the first engineering entry of the project bean, or empty when
        // there is none. Example: tag 3 with both work-area beans takes workAreaCode from the
        // first bean and categoryCode from the second, because the later assignment wins.
        categoryCode = (topStatistic != null && topStatistic.getEngineering() != null && topStatistic.getEngineering().size() > 0 ? topStatistic.getEngineering().get(0).getCategoryCode() : "");
        if (workArea != null) {
            workAreaCode = workArea.getWorkAreaCode();
            // Only at work-area level does the work area's own first category replace the
            // project's. This needs that engineering list to be non-empty.
            if (topDataTag == 2) {
                categoryCode = workArea.getEngineering().get(0).getCategoryCode();
            }
        }
        if (workAreaDown != null) {
            categoryCode = workAreaDown.getCategoryCode();
        }
        // The first load uses the codes worked out above; tab clicks later resend with a new
        // category.
        requestEngineerInfo(dayType, commonData, proCode, categoryCode, workAreaCode);

    }

    @Override
    public void initView() {
        downPriceText = findViewById(R.id.tv_down_price);
        dayLabel = findViewById(R.id.tv_time_day);
        timeText = findViewById(R.id.tv_time);
        yieldTypeText = findViewById(R.id.tv_yield_type);
        tipText = findViewById(R.id.tv_tip);
        yieldValueText = findViewById(R.id.tv_yield_value);
        engineerListLayout = findViewById(R.id.ll_engineer_list);
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.recyclerView);
        subgradeTab = findViewById(R.id.tv_subgrade);
        bridgeTab = findViewById(R.id.tv_bridge);
        tunnelTab = findViewById(R.id.tv_tunnel);
        otherTab = findViewById(R.id.tv_other);
    }

    @Override
    public void initEvent() {
        subgradeTab.setOnClickListener(this);
        bridgeTab.setOnClickListener(this);
        tunnelTab.setOnClickListener(this);
        otherTab.setOnClickListener(this);
        // type is forwarded unchanged. parent indexes engineerInfos, which is the list the adapter
        // last received.
        adapter.setClickListener(new EngineerListAdapter.ListClickListener() {
            @Override
            public void onItemClicked(int type, int parent) {
                ProjectUnitEngineerinfoBean bean = engineerInfos.get(parent);
                Intent intent = new Intent(MaterialEngineerActivity.this, MaterialEngineerDetailActivity.class);
                intent.putExtra("materialTopEngineer", topStatistic);
                intent.putExtra("materialTwoListEngineer", bean);
                intent.putExtra("materialCommonData", commonData);
                intent.putExtra("dayType", dayType);
                // Passes the breadcrumb currently shown in dayLabel as the next screen's heading.
                intent.putExtra("materialCommonEngineerName", dayLabel.getText().toString());
                intent.putExtra("type", type);
                intent.putExtra("workAreaCode", workAreaCode);
                startActivity(intent);
            }
        });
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
    }

    /**
     * Rebuilds the category rows in engineerListLayout for the level chosen by type and caches
     * each row's amount in the matching category field. Each row gets height 0 and weight 1, so
     * the rows share the layout's height equally. Example: entries with codes "3" (1200), "5"
     * (300) and "6" (50) leave subgradeAmount at 1200 and otherAmount at 50, because every
     * unmatched code writes the same field and the last one wins.
     */
    private void fillEngineerList(ProjectMaterialStatisticBean bean, int type, WorkAreaBean bigBean, WorkAreaDownBean downBean) {
        if (type == 1) {
            if (bean != null) {
                // The project level is drawn only when its material list is present, although the
                // rows come from the engineering list.
                if (bean.getMaterial() != null) {
                    // Cleared first so that repeated calls replace the rows instead of stacking
                    // them.
                    engineerListLayout.removeAllViews();
                    for (int i = 0; i < bean.getEngineering().size(); i++) {
                        View itemView = View.inflate(this, R.layout.item_material_enginneer_type, null);
                        TextView subgradeText = itemView.findViewById(R.id.tv_subgrade);
                        EngineeringBean unitBean = bean.getEngineering().get(i);
                        subgradeText.setText(unitBean.getCategoryName() + "：" + NumberUtils.formatValue(unitBean.getOutputValue()) + ToolUtils.getStringRes(getBaseContext(), R.string.yuan));
                        if ("3".equals(unitBean.getCategoryCode())) {
                            subgradeAmount = unitBean.getOutputValue();
                        } else if ("2".equals(unitBean.getCategoryCode())) {
                            bridgeAmount = unitBean.getOutputValue();
                        } else if ("4".equals(unitBean.getCategoryCode())) {
                            tunnelAmount = unitBean.getOutputValue();
                        } else {
                            otherAmount = unitBean.getOutputValue();
                        }
                        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                        engineerListLayout.addView(itemView);
                    }
                    // The header shows the level's total, while each row shows its own category
                    // value.
                    yieldValueText.setText(NumberUtils.formatAmount(bean.getOutputValue()));
                    dayLabel.setText(ToolUtils.getStringRes(getBaseContext(), R.string.the_project_department));
                }
            }
        } else if (type == 2) {
            if (bigBean != null) {
                if (bigBean.getMaterial() != null) {
                    engineerListLayout.removeAllViews();
                    for (int i = 0; i < bigBean.getEngineering().size(); i++) {
                        View itemView = View.inflate(this, R.layout.item_material_enginneer_type, null);
                        TextView subgradeText = itemView.findViewById(R.id.tv_subgrade);
                        EngineeringBean unitBean = bigBean.getEngineering().get(i);
                        if ("3".equals(unitBean.getCategoryCode())) {
                            subgradeAmount = unitBean.getOutputValue();
                        } else if ("2".equals(unitBean.getCategoryCode())) {
                            bridgeAmount = unitBean.getOutputValue();
                        } else if ("4".equals(unitBean.getCategoryCode())) {
                            tunnelAmount = unitBean.getOutputValue();
                        } else {
                            otherAmount = unitBean.getOutputValue();
                        }
                        subgradeText.setText(unitBean.getCategoryName() + "：" + NumberUtils.formatValue(unitBean.getOutputValue()) + ToolUtils.getStringRes(getBaseContext(), R.string.yuan));
                        itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                        engineerListLayout.addView(itemView);
                    }
                    yieldValueText.setText(NumberUtils.formatAmount(bigBean.getOutputValue()));
                    // The breadcrumb is the project department followed by the work area name.
                    dayLabel.setText("项目部/" + bigBean.getWorkAreaName());
                }
            }
        } else if (type == 3) {
            engineerListLayout.removeAllViews();
            // The loop runs exactly once, because this level has one category row built from
            // downBean.
            for (int i = 0; i < 1; i++) {
                View itemView = View.inflate(this, R.layout.item_material_enginneer_type, null);
                TextView subgradeText = itemView.findViewById(R.id.tv_subgrade);
                subgradeText.setText(downBean.getCategoryName() + "：" + NumberUtils.formatValue(downBean.getOutputValue()) + ToolUtils.getStringRes(getBaseContext(), R.string.yuan));
                if ("3".equals(downBean.getCategoryCode())) {
                    subgradeAmount = downBean.getOutputValue();
                } else if ("2".equals(downBean.getCategoryCode())) {
                    bridgeAmount = downBean.getOutputValue();
                } else if ("4".equals(downBean.getCategoryCode())) {
                    tunnelAmount = downBean.getOutputValue();
                } else {
                    otherAmount = downBean.getOutputValue();
                }
                itemView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
                engineerListLayout.addView(itemView);
            }
            yieldValueText.setText("" + NumberUtils.formatAmount(downBean.getOutputValue()));
            // This branch also reads the work-area bean, for the first part of the breadcrumb.
            dayLabel.setText(bigBean.getWorkAreaName() + "/" + downBean.getCategoryName());
        }


    }

    @Override
    protected void initDefaultValues() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1), ToolUtils.getColorSafe(R.color.app_divider_color)));
        recyclerView.setAdapter(adapter);
        // Draws the rows and fills the amount caches before the tab branch below reads them.
        fillEngineerList(topStatistic, topDataTag, workArea, workAreaDown);
        // Any dayType other than "day" or "month", null included, gets the carryover wording for
        // the amount label, the header and the title.
        if ("day".equals(dayType)) {
            timeText.setText(commonData);
            yieldTypeText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.material_amount_of_the_day_1));
            titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.material_amount_of_the_day_1), "");
            amountLabel = ToolUtils.getStringRes(getBaseContext(), R.string.material_amount_of_the_day_1) + ":";
        } else if ("month".equals(dayType)) {
            timeText.setText(commonData);
            yieldTypeText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.monthly_material_amount_1));
            titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.monthly_material_amount_1), "");
            amountLabel = ToolUtils.getStringRes(getBaseContext(), R.string.monthly_material_amount_1) + ":";
        } else {
            timeText.setText(commonData);
            yieldTypeText.setText(ToolUtils.getStringRes(getBaseContext(), R.string.amount_of_carryover_materials));
            titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.amount_of_carryover_materials), "");
            amountLabel = ToolUtils.getStringRes(getBaseContext(), R.string.amount_of_carryover_materials) + ":";
        }
        // The initial tab follows categoryCode with the same mapping and selection states as
        // onClick. An empty or unknown code falls to the fourth tab and shows otherAmount.
        if ("3".equals(categoryCode)) {
            subgradeTab.setSelected(false);
            bridgeTab.setSelected(false);
            tunnelTab.setSelected(false);
            otherTab.setSelected(false);
            tabType = 1;
            downPriceText.setText(amountLabel + NumberUtils.formatAmount(subgradeAmount));
        } else if ("2".equals(categoryCode)) {
            subgradeTab.setSelected(true);
            bridgeTab.setSelected(true);
            tunnelTab.setSelected(false);
            otherTab.setSelected(false);
            tabType = 2;
            downPriceText.setText(amountLabel + NumberUtils.formatAmount(bridgeAmount));
        } else if ("4".equals(categoryCode)) {
            subgradeTab.setSelected(true);
            bridgeTab.setSelected(false);
            tunnelTab.setSelected(true);
            otherTab.setSelected(false);
            tabType = 3;
            downPriceText.setText(amountLabel + NumberUtils.formatAmount(tunnelAmount));
        } else {
            subgradeTab.setSelected(true);
            bridgeTab.setSelected(false);
            tunnelTab.setSelected(false);
            otherTab.setSelected(true);
            tabType = 4;
            downPriceText.setText(amountLabel + NumberUtils.formatAmount(otherAmount));
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * Each tab sets the tab mode and the category code, resends the unit request and shows the
     * amount cached by fillEngineerList; the other tab sends "-1" as its code. The amount line
     * updates at once, but the list changes only when the response arrives.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_subgrade:
                subgradeTab.setSelected(false);
                bridgeTab.setSelected(false);
                tunnelTab.setSelected(false);
                otherTab.setSelected(false);
                tabType = 1;
                categoryCode = "3";
                requestEngineerInfo(dayType, commonData, proCode, categoryCode, workAreaCode);
                downPriceText.setText(amountLabel + NumberUtils.formatAmount(subgradeAmount));
                break;
            case R.id.tv_bridge:
                subgradeTab.setSelected(true);
                bridgeTab.setSelected(true);
                tunnelTab.setSelected(false);
                otherTab.setSelected(false);
                tabType = 2;
                categoryCode = "2";
                requestEngineerInfo(dayType, commonData, proCode, categoryCode, workAreaCode);
                downPriceText.setText(amountLabel + NumberUtils.formatAmount(bridgeAmount));
                break;
            case R.id.tv_tunnel:
                subgradeTab.setSelected(true);
                bridgeTab.setSelected(false);
                tunnelTab.setSelected(true);
                otherTab.setSelected(false);
                tabType = 3;
                categoryCode = "4";
                requestEngineerInfo(dayType, commonData, proCode, categoryCode, workAreaCode);
                downPriceText.setText(amountLabel + NumberUtils.formatAmount(tunnelAmount));
                break;
            case R.id.tv_other:
                subgradeTab.setSelected(true);
                bridgeTab.setSelected(false);
                tunnelTab.setSelected(false);
                otherTab.setSelected(true);
                tabType = 4;
                categoryCode = "-1";
                requestEngineerInfo(dayType, commonData, proCode, categoryCode, workAreaCode);
                downPriceText.setText(amountLabel + NumberUtils.formatAmount(otherAmount));
                break;
        }
    }

    /**
     * Builds the five string parameters of the unit-project query and passes them to the base
     * class's sendRequest. The result comes back through onDataSuccess or onDataFailure under the
     * same action.
     */
    private void requestEngineerInfo(String dayType, String commonData, String proCode, String categoryCode, String workAreaCode) {
        HashMap<String, String> params = new HashMap<>(10);
        params.put("type", dayType);
        params.put("date", commonData);
        params.put("proCode", proCode);
        params.put("categoryCode", categoryCode);
        params.put("workAreaCode", workAreaCode);
        sendRequest(URLManager.GetEngineeringInfo, params);
    }


    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        super.onDataSuccess(http, result);
        // Only the unit-project action is handled here.
        if (http.getAction() == URLManager.GetEngineeringInfo.action) {
            List<ProjectUnitEngineerinfoBean> decoded = JsonFormat.decodeArrayData(result.getData(), ProjectUnitEngineerinfoBean.class);
            // A body that cannot be decoded shows the format error and keeps the previous list.
            if (decoded == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            engineerInfos = decoded;
            // An empty result hides the list and shows the tip text. It returns before the adapter
            // is given the empty list.
            if (engineerInfos.size() == 0) {
                recyclerView.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
                return;
            } else if (engineerInfos.size() > 0) {
                recyclerView.setVisibility(View.VISIBLE);
                tipText.setVisibility(View.GONE);
            }
            adapter.updateData(tabType, engineerInfos);
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        super.onDataFailure(http, result);
        // Shows the server's message for a failed request.
        ToastHelper.showToast(result.getMsg());
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        // Clears the loading indicator once the request ends.
        dismissLoading();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }
}
