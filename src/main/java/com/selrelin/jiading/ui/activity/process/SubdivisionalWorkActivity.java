/*
 * Detail screen for one sectional work, identified by the engineeringCode extra. initDefaultValues
 * calls requestDetail, which posts the code in a JSON body to ScheduleForDetails; onDataSuccess
 * decodes a ProcessSubDetail, keeps it in detail and passes it to bindDetail, which fills the
 * design and completion items and builds the structure, business form and plan lists. Four header
 * items each toggle their section between shown and hidden and swap their arrow icon. Clicking a
 * form opens SheetActivity and clicking a plan item opens ProcessStepViewActivity, the latter also
 * reading detail for the engineering name.
 */
package com.selrelin.jiading.ui.activity.process;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.process.ProcessSubDetail;
import com.selrelin.jiading.ui.activity.enter.main.SheetActivity;
import com.selrelin.jiading.ui.adapter.process.ProcessTableAdapter;
import com.selrelin.jiading.ui.adapter.process.StructureAdapter;
import com.selrelin.jiading.ui.adapter.process.SubProcessAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.RecyclerViewLayoutManager;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分部工程 主界面
 */
public class SubdivisionalWorkActivity extends BaseActivity {

    /**
     * 顶部标题栏
     */
    private TitleBarView titleBar;
    /**
     * "分部工程" item
     */
    private ItemView engineeringNameItem;
    /**
     * "桩号" item
     */
    private ItemView pileNumberItem;
    /**
     * "设计信息" item
     */
    private ItemView designInfoItem;
    /**
     * "设计信息" 内容
     */
    private LinearLayout designInfoLayout;
    /**
     * "混凝土标号" item
     */
    private ItemView concretePileNumberItem;
    /**
     * "混凝土设计用量" item
     */
    private ItemView concreteVolumeItem;
    /**
     * "钢筋设计用量" item
     */
    private ItemView steelUsageItem;
    /**
     * "设计产值" item
     */
    private ItemView designOutputItem;
    /**
     * "业务表单" item
     */
    private ItemView businessFormItem;
    /**
     * "计划信息" item
     */
    private ItemView planInfoItem;
    /**
     * 计划信息列表
     */
    private RecyclerView planInfoRecycler;
    /**
     * "完成信息" item
     */
    private ItemView finishInfoItem;
    /**
     * "完成信息" 内容
     */
    private LinearLayout finishInfoLayout;
    /**
     * "混凝土实际用量" item
     */
    private ItemView concreteRealVolumeItem;
    /**
     * "混凝土损耗率" item
     */
    private ItemView concreteAttritionItem;
    /**
     * "钢筋实际用量" item
     */
    private ItemView steelRealUsageItem;
    /**
     * "钢筋损耗率" item
     */
    private ItemView steelAttritionItem;
    /**
     * "实际产值" item
     */
    private ItemView realOutputItem;
    /**
     * "产值完成率" item
     */
    private ItemView outputFinishRateItem;
    /**
     * "转包合同款" item
     */
    private ItemView contractNumberItem;
    /**
     * "转包合同完成率" item
     */
    private ItemView contractFinishItem;
    // 上个界面传递过来的工程code
    private String engineeringCode;
    /**
     * 结构部位列表
     */
    private RecyclerView detailRecycler;
    /**
     * 业务表单列表
     */
    private RecyclerView tablesRecycler;
    // 分部工程详情
    private ProcessSubDetail detail;

    @Override
    public void initData(Bundle data) {
        // The code may be missing; requestDetail then returns without sending anything and the
        // screen keeps its layout defaults.
        engineeringCode = getIntent().getStringExtra("engineeringCode");
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        engineeringNameItem = findViewById(R.id.item_engineering_name);
        pileNumberItem = findViewById(R.id.item_pile_number);
        designInfoItem = findViewById(R.id.item_design_info);
        designInfoLayout = findViewById(R.id.ll_design_info);
        concretePileNumberItem = findViewById(R.id.item_concrete_pile_number);
        concreteVolumeItem = findViewById(R.id.item_concrete_volume);
        steelUsageItem = findViewById(R.id.item_steel_usage);
        designOutputItem = findViewById(R.id.item_design_production_value);
        businessFormItem = findViewById(R.id.item_business_form);
        planInfoItem = findViewById(R.id.item_plan_info);
        planInfoRecycler = findViewById(R.id.rv_plan_info);
        finishInfoItem = findViewById(R.id.item_finish_info);
        finishInfoLayout = findViewById(R.id.ll_finish_info);
        concreteRealVolumeItem = findViewById(R.id.item_concrete_real_volume);
        concreteAttritionItem = findViewById(R.id.item_concrete_attrition_rate);
        steelRealUsageItem = findViewById(R.id.item_steel_real_usage);
        steelAttritionItem = findViewById(R.id.item_steel_attrition_rate);
        realOutputItem = findViewById(R.id.item_real_production);
        outputFinishRateItem = findViewById(R.id.item_production_finish_rate);
        contractNumberItem = findViewById(R.id.item_contract_number);
        contractFinishItem = findViewById(R.id.item_contract_finish_rate);
        detailRecycler = findViewById(R.id.rv_detail);
        tablesRecycler = findViewById(R.id.rv_table);
    }

    @Override
    public void initEvent() {
        // 设计信息
        designInfoItem.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Any state other than VISIBLE counts as collapsed, so the first click expands or
                // collapses depending on the visibility set in the layout; the arrow points down
                // while the section is open and right while it is closed, and the plan, finish and
                // form toggles below follow the same rule.
                if (designInfoLayout.getVisibility() == View.VISIBLE) {
                    designInfoItem.setIcon(R.mipmap.arrow_right_gray);
                    designInfoLayout.setVisibility(View.GONE);
                } else {
                    designInfoItem.setIcon(R.mipmap.arrow_down_gray);
                    designInfoLayout.setVisibility(View.VISIBLE);
                }
            }


        });
        // 计划信息
        planInfoItem.setOnClickListener(new View.OnClickListener() {
            // Toggles the plan list that bindDetail fills; clicks on its rows are handled by
            // openProcessStep.
            @Override
            public void onClick(View view) {
                if (planInfoRecycler.getVisibility() == View.VISIBLE) {
                    planInfoItem.setIcon(R.mipmap.arrow_right_gray);
                    planInfoRecycler.setVisibility(View.GONE);
                } else {
                    planInfoItem.setIcon(R.mipmap.arrow_down_gray);
                    planInfoRecycler.setVisibility(View.VISIBLE);
                }
            }
        });
        // 完成信息
        finishInfoItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same toggle as design info, with visibility changed before the icon; the order
                // has no effect on the result.
                if (finishInfoLayout.getVisibility() == View.VISIBLE) {
                    finishInfoLayout.setVisibility(View.GONE);
                    finishInfoItem.setIcon(R.mipmap.arrow_right_gray);
                } else {
                    finishInfoLayout.setVisibility(View.VISIBLE);
                    finishInfoItem.setIcon(R.mipmap.arrow_down_gray);
                }
            }
        });
        // 顶部事件
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            // Only the return click does anything; icon and text clicks are ignored.
            @Override
            public void onReturnClick() {
                // 退出页面
                finish();
            }

            @Override
            public void onIconClick() {

            }

            @Override
            public void onTextClick() {

            }
        });
        /**
         * 业务表单
         */
        businessFormItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the form list set up in bindDetail; if no tables came back the list has
                // no adapter and expanding it shows nothing.
                if (tablesRecycler.getVisibility() == View.VISIBLE) {
                    businessFormItem.setIcon(R.mipmap.arrow_right_gray);
                    tablesRecycler.setVisibility(View.GONE);
                } else {
                    businessFormItem.setIcon(R.mipmap.arrow_down_gray);
                    tablesRecycler.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // The detail is requested once when the screen starts; nothing in this file requests it
        // again.
        requestDetail();
    }

    private void requestDetail() {
        // Null and empty codes are both caught by TextUtils.isEmpty, so no request is sent and no
        // response callback follows.
        if (TextUtils.isEmpty(engineeringCode)) {
            return;
        }
        // 发送请求网络请求，加载数据
        JSONObject object = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(object, "engineeringCode", engineeringCode);
        sendRequest(URLManager.ScheduleForDetails, object);
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult response) {
        // Responses are matched by action, so only the ScheduleForDetails reply is bound.
        if (utils.getAction() == URLManager.ScheduleForDetails.action) {
            // decodeData returns a general object that is cast to ProcessSubDetail and kept in the
            // field, where openProcessStep later reads the engineering name.
            detail = (ProcessSubDetail) JsonFormat.decodeData(response.getData(), ProcessSubDetail.class);
            // 判断对象是否成功
            if (detail == null) {
                // 获取错误格式信息
                ToastHelper.showToast(utils.getFormatErrorMessage());
                // Returning here leaves every item on its layout defaults and detail stays null.
                return;
            }
            bindDetail(detail);
        }
    }

    /**
     * Fills the screen from one decoded detail: labelled values first, then each of the three
     * lists only when its data is non-null and non-empty; labels come from string resources except
     * the form header, whose label is built from counts.
     */
    private void bindDetail(ProcessSubDetail detail) {
        // 顶部
        titleBar.setTitleAndText(detail.getEngineeringShortName(), "");
        // 上面显示信息
        engineeringNameItem.setLabelAndValue(ToolUtils.getStringRes(getBaseContext(), R.string.sectional_works), detail.getEngineeringShortName());
        pileNumberItem.setLabelAndValue(ToolUtils.getStringRes(getBaseContext(), R.string.pile_no), detail.getCenterStump());
        concretePileNumberItem.setLabelAndValue(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_label), detail.getConcreteDesignMark());
        // The design concrete volume is rounded to two decimals, for example 3.14159 becomes
        // 3.14m³ with the default locale's decimal sign, while the real volume below is appended
        // as returned.
        concreteVolumeItem.setLabelAndValue(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_cube), String.format("%.2fm³", detail.getDesignConcrete()));
        // Steel usage and output values are joined to a unit or to an empty string, so they appear
        // exactly as the getters return them.
        steelUsageItem.setLabelAndValue(ToolUtils.getStringRes(getBaseContext(), R.string.steel_dosage), detail.getDesignSteelBar() + "kg");
        designOutputItem.setLabelAndValue(ToolUtils.getStringRes(getBaseContext(), R.string.design_output), detail.getDesignOutputValue() + "");
        // 下面显示信息
        concreteRealVolumeItem.setLabelAndValue(ToolUtils.getStringRes(getBaseContext(), R.string.the_actual_volume_of_concrete), detail.getRealConcrete() + "m³");
        concreteAttritionItem.setLabelAndValue(ToolUtils.getStringRes(getBaseContext(), R.string.attrition_rate), detail.getConcreteLossRate());
        steelRealUsageItem.setLabelAndValue(ToolUtils.getStringRes(getBaseContext(), R.string.actual_amount_of_reinforcement), detail.getRealSteelBar() + "kg");
        steelAttritionItem.setLabelAndValue(ToolUtils.getStringRes(getBaseContext(), R.string.attrition_rate), detail.getBarLossRate());
        realOutputItem.setLabelAndValue(ToolUtils.getStringRes(getBaseContext(), R.string.the_actual_output), detail.getRealOutputValue() + "");
        outputFinishRateItem.setLabelAndValue(ToolUtils.getStringRes(getBaseContext(), R.string.completion_ratio_of_output_value), detail.getOutValueRate());
        // Both subcontract rows get their labels but always an empty value.
        contractNumberItem.setLabelAndValue(ToolUtils.getStringRes(getBaseContext(), R.string.the_sub_contract_sum), "");
        contractFinishItem.setLabelAndValue(ToolUtils.getStringRes(getBaseContext(), R.string.subcontract_completion_ratio), "");
        // 结构部位
        if (detail.getStructure() != null && !detail.getStructure().isEmpty()) {
            StructureAdapter adapter = new StructureAdapter();
            adapter.setBeans(detail.getStructure());
            detailRecycler.setLayoutManager(new LinearLayoutManager(this));
            detailRecycler.setItemAnimator(new DefaultItemAnimator());
            // Each of the three lists is given the same 1dp divider in bgColor.
            detailRecycler.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
            detailRecycler.setAdapter(adapter);
        }
        // 业务表单
        if (detail.getTables() != null && !detail.getTables().isEmpty()) {
            // Counts the forms whose isFillUp is non-zero; with three tables flagged 1, 0 and 2
            // the header reads 业务表单（2/3）.
            int fill = 0;
            for (int i = 0; i < detail.getTables().size(); i++) {
                if (detail.getTables().get(i).getIsFillUp() != 0) {
                    fill++;
                }
            }
            // The form header is only relabelled when tables exist, so with no tables it keeps the
            // label from the layout.
            businessFormItem.setLabelAndValue(String.format("业务表单（%d/%d）", fill, detail.getTables().size()), "");
            ProcessTableAdapter adapter = new ProcessTableAdapter(this);
            adapter.setItems(detail.getTables());
            tablesRecycler.setLayoutManager(new LinearLayoutManager(this));
            tablesRecycler.setItemAnimator(new DefaultItemAnimator());
            tablesRecycler.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
            tablesRecycler.setAdapter(adapter);
            // Form clicks go to openSheet with the clicked table bean.
            adapter.setOnTableClickListener(new ProcessTableAdapter.OnTableClickListener() {
                @Override
                public void onTableClick(ProcessSubDetail.TablesBean bean) {
                    // 打开表单
                    openSheet(bean);
                }
            });
        }
        // 计划信息
        if (detail.getProcessItems() != null && !detail.getProcessItems().isEmpty()) {
            SubProcessAdapter adapter = new SubProcessAdapter(this);
            adapter.setItems(detail.getProcessItems());
            // The plan list uses RecyclerViewLayoutManager rather than the LinearLayoutManager of
            // the other two lists.
            planInfoRecycler.setLayoutManager(new RecyclerViewLayoutManager(this));
            planInfoRecycler.setItemAnimator(new DefaultItemAnimator());
            planInfoRecycler.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
            planInfoRecycler.setAdapter(adapter);
            adapter.setOnItemClickListener(new SubProcessAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(ProcessSubDetail.ProcessItemsBean bean) {
                    // Each plan row opens the step screen for that row's process and daily plan.
                    openProcessStep(bean);
                }

            });
        }
    }

    /**
     * Passes the four keys ProcessStepViewActivity.initData reads; processId and dayPlanId are
     * read there with getLongExtra and default to 0 if absent. The engineering name comes from the
     * detail field, which is set before bindDetail registers this listener, so it is not null when
     * a row is clicked.
     */
    private void openProcessStep(ProcessSubDetail.ProcessItemsBean bean) {
        // 打开工序步骤
        Map<String, Object> params = new HashMap<>(10);
        params.put("processId", bean.getProcessId());
        params.put("processName", bean.getProcessName());
        params.put("engineeringName", detail.getEngineeringShortName());
        params.put("dayPlanId", bean.getDayPlanId());
        ToolUtils.openActivityClearTop(this, ProcessStepViewActivity.class, params);
    }

    /**
     * Opens the form for the clicked table with its tableCode and stepId; isNeedInput false and
     * type Normal are the same for every table opened from here.
     */
    private void openSheet(ProcessSubDetail.TablesBean bean) {
        // 打开表单
        Intent intent = new Intent(this, SheetActivity.class);
        intent.putExtra("tableCode", bean.getTableCode());
        intent.putExtra("stepId", bean.getStepId());
        intent.putExtra("isNeedInput", false);
        intent.putExtra("type", "Normal");
        startActivity(intent);
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult response) {
        // A failed request only shows the server message and leaves the screen unfilled.
        ToastHelper.showToast(response.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Dismisses any loading dialog once the detail request ends.
        dismissLoading();
    }

    /**
     * Back press closes the screen, the same as the title bar's return click.
     */
    @Override
    public void handleBackPress() {
        // 退出页面
        finish();
    }

    @Override
    public void handleNetworkChange(int status, boolean isConnected) {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_subdivisional_work;
    }
}
