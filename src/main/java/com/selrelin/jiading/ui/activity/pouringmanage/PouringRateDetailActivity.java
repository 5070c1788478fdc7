/*
 * Shows a read-only detail screen for one mix ratio record: task details, a design ratio, moisture
 * contents and a construction ratio. It is fetched from the server in one of two modes chosen by
 * an intent flag. initData reads the mode and ids, initDefaultValues checks them and sends one
 * request (plus a flow fragment in task mode), and onDataSuccess decodes the reply into
 * PouringRateData and passes it to showRateDetail. showRateDetail fills the fixed rows and
 * rebuilds three lists that the user expands or collapses by tapping their header rows. In task
 * mode the title bar text swaps between the detail panel and the flow panel.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.ContainWaterInfoBean;
import com.selrelin.jiading.model.management.EngMaterialListBean;
import com.selrelin.jiading.model.management.TaskEngineerInfo;
import com.selrelin.jiading.model.rate.PouringRateData;
import com.selrelin.jiading.model.task.DealFlowClick;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.HashMap;

public class PouringRateDetailActivity extends BaseActivity {
    private TitleBarView titleBar;
    private ItemView itemEngineeringName;
    private ItemView itemPileNumber;
    private ItemView itemProcessName;
    private ItemView itemDesignCapacity;
    private ItemView itemDesignStrength;
    private ItemView itemDesignSlump;
    private ItemView itemDutyPerson;
    private ItemView itemAddTime;
    private ItemView itemSelect;
    private ItemView itemDesignRate;
    private ItemView itemContentWater;
    private ItemView itemPouringRate;
    private FrameLayout layoutSubmit;
    private FrameLayout layoutFlow;
    /**
     * Container rebuilt from the design ratio materials on each showRateDetail call; it is shown
     * or hidden by tapping itemDesignRate.
     */
    private LinearLayout theoryLayout; //理论配合比
    private LinearLayout waterLayout;
    private LinearLayout constructionLayout;

    /**
     * Read only in detail-only mode, where it is the sole request parameter.
     */
    private long stepId;
    /**
     * taskId, applyFormId and processId default to 0, which initDefaultValues treats as missing
     * and closes the screen.
     */
    private long taskId = 0;
    private int applyFormId = 0;
    private long processId = 0;
    /**
     * Chooses the mode: false means task mode (task id, form id, flow panel), true means lookup by
     * step id with the title text hidden.
     */
    private boolean onlyDetail = false;

    @Override
    public void initData(Bundle bundle) {
        // A missing extra defaults to false, so an intent without the flag opens in task mode.
        onlyDetail = getIntent().getBooleanExtra("isOnlyDetail", false);
        if (!onlyDetail) {
            taskId = getIntent().getLongExtra("taskId", 0);
            applyFormId = getIntent().getIntExtra("applyFormId", 0);
            processId = getIntent().getLongExtra("processId", 0);
        } else {
            stepId = getIntent().getLongExtra("stepId", 0);
            // processId is read in both modes; in detail-only mode it is only part of the validity
            // check.
            processId = getIntent().getLongExtra("processId", 0);
        }

    }

    @Override
    public void initView() {
        // The three LinearLayouts are lists filled at runtime, and the ItemView rows mostly
        // receive values from showRateDetail.
        constructionLayout = findViewById(R.id.ll_shigong);
        waterLayout = findViewById(R.id.ll_hanshui);
        theoryLayout = findViewById(R.id.ll_lilun);
        titleBar = findViewById(R.id.title_view);
        itemEngineeringName = findViewById(R.id.item_engineering_name);
        itemPileNumber = findViewById(R.id.item_pile_number);
        itemProcessName = findViewById(R.id.item_process_name);
        itemDesignCapacity = findViewById(R.id.item_design_capacity);
        itemDesignStrength = findViewById(R.id.item_design_strength);
        itemDesignSlump = findViewById(R.id.item_design_slump);
        itemDutyPerson = findViewById(R.id.item_duty_person);
        itemAddTime = findViewById(R.id.item_add_time);
        itemSelect = findViewById(R.id.item_select);
        itemDesignRate = findViewById(R.id.item_design_rate);
        itemContentWater = findViewById(R.id.item_content_water);
        itemPouringRate = findViewById(R.id.item_pouring_rate);
        layoutSubmit = findViewById(R.id.layout_submit);
        layoutFlow = findViewById(R.id.layout_flow);
    }

    @Override
    protected void initDefaultValues() {
        // && binds tighter than ||, so this is (detail-only and stepId or processId is 0) or (task
        // mode and any of taskId, processId, applyFormId is 0); e.g. onlyDetail true, stepId 5,
        // processId 0 closes the screen.
        if (onlyDetail && (stepId == 0 || processId == 0) || !onlyDetail && (taskId == 0 || processId == 0
                || applyFormId == 0)) {
            finish();
            // Returning after finish skips the loading dialog and the request, so no reply arrives
            // for a closing screen.
            return;
        }
        if (onlyDetail) {
            // With the text hidden, the toggle in onTextClick is also skipped, because that
            // handler checks onlyDetail.
            titleBar.setTextShow(false);
        }
        // The dialog is dismissed in onRequestFinished.
        showDefaultLoading();
        if (!onlyDetail) {
            HashMap<String, Object> params = new HashMap<>(10);
            params.put("myTaskId", taskId);
            params.put("applyFormId", applyFormId);
            params.put("isSubmit", false);
            sendRequest(URLManager.Get_Pouring_Rate_Submit_Detail, params);
            // The flow fragment goes into layout_flow, which stays out of view until the title
            // text is tapped.
            DealFlowClick.loadFlowFragment(getSupportFragmentManager(), R.id.layout_flow, processId);//加载流程fragment
        } else {
            HashMap<String, Object> params = new HashMap<>(10);
            params.put("stepId", stepId);
            sendRequest(URLManager.Get_Pouring_Rate_Submit_Detail_By_Step_Id, params);
        }
    }

    @Override
    public void initEvent() {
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
                if (!onlyDetail) {
                    // The current title text decides the panel: if it reads the flow label, show
                    // the flow and relabel the text as detail; otherwise switch back. Each tap
                    // therefore flips between the two panels.
                    if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleBar.getText())) {
                        titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.construction_mix_flow),
                                ToolUtils.getStringRes(getBaseContext(), R.string.detail));
                        layoutFlow.setVisibility(View.VISIBLE);
                        layoutSubmit.setVisibility(View.GONE);
                    } else {
                        titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(),
                                R.string.details_of_construction_mix),
                                ToolUtils.getStringRes(getBaseContext(), R.string.flow));
                        layoutFlow.setVisibility(View.GONE);
                        layoutSubmit.setVisibility(View.VISIBLE);
                    }
                }
            }
        });


        itemDesignRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each header row toggles its list container and sets the arrow to match: right
                // when collapsed, down when expanded. The two listeners below follow the same
                // pattern.
                if (theoryLayout.getVisibility() == View.VISIBLE) {
                    theoryLayout.setVisibility(View.GONE);
                    itemDesignRate.setIcon(R.mipmap.arrow_right);
                } else {
                    theoryLayout.setVisibility(View.VISIBLE);
                    itemDesignRate.setIcon(R.mipmap.arrow_down);
                }
            }
        });

        itemContentWater.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (waterLayout.getVisibility() == View.VISIBLE) {
                    waterLayout.setVisibility(View.GONE);
                    itemContentWater.setIcon(R.mipmap.arrow_right);
                } else {
                    waterLayout.setVisibility(View.VISIBLE);
                    itemContentWater.setIcon(R.mipmap.arrow_down);
                }
            }
        });

        itemPouringRate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (constructionLayout.getVisibility() == View.VISIBLE) {
                    constructionLayout.setVisibility(View.GONE);
                    itemPouringRate.setIcon(R.mipmap.arrow_right);
                } else {
                    constructionLayout.setVisibility(View.VISIBLE);
                    itemPouringRate.setIcon(R.mipmap.arrow_down);
                }
            }
        });
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult result) {
        // Both request types return the same PouringRateData shape, so one branch handles them.
        if (utils.getAction() == URLManager.Get_Pouring_Rate_Submit_Detail.action || utils.getAction() ==
                URLManager.Get_Pouring_Rate_Submit_Detail_By_Step_Id.action) {
            PouringRateData data = (PouringRateData) JsonFormat.decodeData(result.getData(), PouringRateData.class);
            // On a reply that cannot be decoded, a toast is shown and the rows keep their current
            // values.
            if (data == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string
                        .error_in_obtaining_construction_mix_ratio_data));
                return;
            }
            showRateDetail(data);
        }
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Closes the loading dialog opened in initDefaultValues.
        dismissLoading();
    }

    private void showRateDetail(PouringRateData data) {
        TaskEngineerInfo task = data.getTask();
        itemEngineeringName.setValue(task.getEngineeringShortName());
        itemPileNumber.setValue(task.getCenterStump());
        itemProcessName.setValue(task.getProcessName());
        itemDesignCapacity.setValue(task.getDesignQuantity());
        itemDesignStrength.setValue(task.getConcreteDesignMark());
        itemDutyPerson.setValue(task.getRealName());
        itemAddTime.setValue(task.getProcessBeginTime());

        // Clearing first keeps repeated calls from adding duplicate rows.
        theoryLayout.removeAllViews();//设计配合比

        // Slump and proportion name are single rows written inside the loops, so later ratios
        // overwrite earlier ones. The proportion name is written only per material, so with two
        // ratios where the second has no materials, slump shows the second ratio and the name
        // shows the first.
        for (int i = 0; i < data.getTheoryRatio().size(); i++) {

            itemDesignSlump.setValue(data.getTheoryRatio().get(i).getConcreteDesginSlump());//坍落度
            for (int j = 0; j < data.getTheoryRatio().get(i).getMaterialList().size(); j++) {
                // Each material gets a freshly inflated row. All three lists use the same row
                // layout and the same ItemView id.
                View layout = View.inflate(PouringRateDetailActivity.this, R.layout.item_pouring_rate_list, null);
                ItemView item = layout.findViewById(R.id.item_name_lilun);
                EngMaterialListBean materialListBean = data.getTheoryRatio().get(i).getMaterialList().get(j);
                // Concatenating with an empty string turns the quantity into text for setValue.
                item.setValue("" + materialListBean.getDesignQuantity());
                item.setLabel(materialListBean.getMaterialName());
                itemSelect.setValue(data.getTheoryRatio().get(i).getProportionName());
                // Height 0 with weight 1 makes the rows share the container's height equally in a
                // vertical LinearLayout.
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                theoryLayout.addView(layout);
            }

        }

        waterLayout.removeAllViews();//含水率
        // One row per moisture entry, showing its average value labelled with the material
        // nickname.
        for (int i = 0; i < data.getContainWater().size(); i++) {
            View layout = View.inflate(PouringRateDetailActivity.this, R.layout.item_pouring_rate_list, null);
            ItemView item = layout.findViewById(R.id.item_name_lilun);
            ContainWaterInfoBean containWaterInfoBean = data.getContainWater().get(i);
            item.setValue("" + containWaterInfoBean.getContainWaterAvg());
            item.setLabel(containWaterInfoBean.getMaterialNickName());
            layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
            waterLayout.addView(layout);
        }

        constructionLayout.removeAllViews();//施工配合比
        // The construction ratio is optional. If it or its material list is null, both its header
        // and its container are hidden. A non-null empty list keeps the header with an empty
        // container.
        if (data.getConstRatio() == null || data.getConstRatio().getSpecificationsConstRatioMaterialEntities() == null) {
            itemPouringRate.setVisibility(View.GONE);
            constructionLayout.setVisibility(View.GONE);
        } else {
            for (int i = 0; i < data.getConstRatio().getSpecificationsConstRatioMaterialEntities().size(); i++) {
                View layout = View.inflate(PouringRateDetailActivity.this, R.layout.item_pouring_rate_list, null);
                ItemView item = layout.findViewById(R.id.item_name_lilun);
                EngMaterialListBean specificationsConstRatioMaterialEntitie = data.getConstRatio()
                        .getSpecificationsConstRatioMaterialEntities().get(i);
                // getMaterialNum is passed to setValue as is, unlike the design quantity above,
                // which is first turned into text.
                item.setValue(specificationsConstRatioMaterialEntitie.getMaterialNum());
                item.setLabel(specificationsConstRatioMaterialEntitie.getMaterialName());
                layout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                constructionLayout.addView(layout);
            }
        }

    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult result) {
        // Shows the server's message for any failed request.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public int getLayoutId() {
        // This layout must contain every view id looked up in initView and the row layout's
        // container ids.
        return R.layout.activity_pouring_rate_detail;
    }
}
