/*
 * Lets the user pick a construction mix ratio for a pouring task and submit it. At start, the
 * three intent ids feed a detail request, and its response fills the task rows. Tapping the select
 * row sets showPickerOnLoad and repeats the same request, so that response opens a picker of
 * theory ratios instead. Confirming a ratio fills three collapsible blocks and rebuilds
 * submitMixes, which onCheckAll sends along with the task's strength, the chosen slump and
 * proportionCode. Tapping the title text switches between this form and a flow fragment loaded for
 * processId, and a successful submit reopens PouringRateActivity with isRefresh set and closes
 * this screen.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.flow.FlowItem;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.ContainWaterInfoBean;
import com.selrelin.jiading.model.management.EngMaterialListBean;
import com.selrelin.jiading.model.management.MixTheoryRatioBean;
import com.selrelin.jiading.model.management.TaskEngineerInfo;
import com.selrelin.jiading.model.rate.PouringRateData;
import com.selrelin.jiading.model.rate.SubmitMix;
import com.selrelin.jiading.model.task.DealFlowClick;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * State flows one way: pouringRateData comes from the detail response, the picker writes
 * proportionCode and submitMixes, and onCheckAll only reads them.
 */
public class PouringRateSubmitActivity extends BaseActivity {
    private LinearLayout lilunLayout, hanshuiLayout, shigongLayout;
    private TitleBarView titleBar;
    private ItemView engineeringNameView, pileNumberView, processNameView, designCapacityView, designStrengthView;
    private ItemView designSlumpView, dutyPersonView, addTimeView, selectView, designRateView, materialQuantityView;
    private ItemView contentWaterView, pouringRateView;
    private FrameLayout submitLayout, flowLayout;
    private AppCompatButton confirmButton;
    /**
     * Code of the ratio confirmed in the picker; onCheckAll sends it as is, relying on the select
     * row's text check to catch the case where nothing was picked.
     */
    private String proportionCode;
    /**
     * One entry per material, holding its code and its formatted adjusted quantity; it is replaced
     * by a new list on every pick, so only the latest choice is submitted.
     */
    private List<SubmitMix> submitMixes;

    /**
     * Once a tap on the select row sets it, nothing clears it, so every later detail response
     * opens the picker rather than refilling the task rows.
     */
    private boolean showPickerOnLoad;


    /**
     * Set while walking the materials in fillMaterialViews. deductAmount sums the water shares
     * across iterations, so a later material can use the amounts computed for earlier ones.
     */
    private float deductAmount = 0, adjustedQuantity = 0;

    private PickerDialog mixRatioPicker;
    /**
     * A material's average water content as a fraction, for example 5 becomes 0.05; it is
     * overwritten for each matching water entry.
     */
    private float waterRatio = 0;
    private long taskId = 0L;
    private int applyFormId = 0;
    private long processId = 0;
    private PouringRateData pouringRateData = null;
    private List<FlowItem> flowItems = null;
    /**
     * The pattern #.00 always prints two decimals but no leading zero, so 175 shows as 175.00 and
     * 0.5 as .50; these same strings are what gets submitted.
     */
    private DecimalFormat decimalFormat = new DecimalFormat("#.00");

    @Override
    public int getLayoutId() {
        return R.layout.activity_pouring_rate_submit;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        submitMixes = new ArrayList<>();
        taskId = getIntent().getLongExtra("taskId", 0L);
        applyFormId = getIntent().getIntExtra("applyFormId", 0);
        processId = getIntent().getLongExtra("processId", 0L);
        // If any of the three ids is missing from the intent, the screen closes, because every
        // request here needs them.
        if (taskId == 0L || processId == 0 || applyFormId == 0) {
            finish();
        }
    }

    @Override
    public void initView() {
        shigongLayout = findViewById(R.id.ll_shigong);
        hanshuiLayout = findViewById(R.id.ll_hanshui);
        lilunLayout = findViewById(R.id.ll_lilun);
        titleBar = findViewById(R.id.title_view);
        engineeringNameView = findViewById(R.id.item_engineering_name);
        pileNumberView = findViewById(R.id.item_pile_number);
        processNameView = findViewById(R.id.item_process_name);
        designCapacityView = findViewById(R.id.item_design_capacity);
        designStrengthView = findViewById(R.id.item_design_strength);
        designSlumpView = findViewById(R.id.item_design_slump);
        dutyPersonView = findViewById(R.id.item_duty_person);
        addTimeView = findViewById(R.id.item_add_time);
        selectView = findViewById(R.id.item_select);
        designRateView = findViewById(R.id.item_design_rate);
        contentWaterView = findViewById(R.id.item_content_water);
        pouringRateView = findViewById(R.id.item_pouring_rate);
        submitLayout = findViewById(R.id.layout_submit);
        confirmButton = findViewById(R.id.btn_confirm);
        flowLayout = findViewById(R.id.layout_flow);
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
                // The current title text decides the direction. While it reads the flow label, the
                // form is showing, so the flow panel is revealed and the title switches to the
                // task label; otherwise the form comes back.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleBar.getText())) {
                    titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.construction_mix_flow),
                            ToolUtils.getStringRes(getBaseContext(), R.string.task));
                    flowLayout.setVisibility(View.VISIBLE);
                    submitLayout.setVisibility(View.GONE);
                    confirmButton.setVisibility(View.GONE);

                } else {
                    titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.construction_mix_and_match_task),
                            ToolUtils.getStringRes(getBaseContext(), R.string.flow));
                    flowLayout.setVisibility(View.GONE);
                    submitLayout.setVisibility(View.VISIBLE);
                    confirmButton.setVisibility(View.VISIBLE);
                }
            }
        });
        // Each of the three summary rows expands or collapses the block under it and swaps its
        // arrow icon to match.
        designRateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (lilunLayout.getVisibility() == View.VISIBLE) {
                    lilunLayout.setVisibility(View.GONE);
                    designRateView.setIcon(R.mipmap.arrow_right);
                } else {
                    lilunLayout.setVisibility(View.VISIBLE);
                    designRateView.setIcon(R.mipmap.arrow_down);
                }
            }
        });
        contentWaterView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (hanshuiLayout.getVisibility() == View.VISIBLE) {
                    hanshuiLayout.setVisibility(View.GONE);
                    contentWaterView.setIcon(R.mipmap.arrow_right);
                } else {
                    hanshuiLayout.setVisibility(View.VISIBLE);
                    contentWaterView.setIcon(R.mipmap.arrow_down);
                }
            }
        });
        pouringRateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (shigongLayout.getVisibility() == View.VISIBLE) {
                    shigongLayout.setVisibility(View.GONE);
                    pouringRateView.setIcon(R.mipmap.arrow_right);
                } else {
                    shigongLayout.setVisibility(View.VISIBLE);
                    pouringRateView.setIcon(R.mipmap.arrow_down);
                }
            }
        });
        selectView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is set before the request, so the response handler opens the picker on
                // the fresh response instead of rewriting the task rows.
                showPickerOnLoad = true;
                Map<String, Object> map = new HashMap<>(10);
                map.put("myTaskId", taskId);
                map.put("applyFormId", applyFormId);
                map.put("isSubmit", true);
                sendRequest(URLManager.Get_Pouring_Rate_Submit_Detail, map);
            }
        });
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A second tap inside the throttle window only shows a warning, so repeated taps
                // do not send duplicate submissions.
                if (AppConfig.isRapidClick(confirmButton)) {
                    ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_not_apply_repeat));
                    return;
                }

                onCheckAll();
            }
        });
    }

    @Override
    protected void initDefaultValues() {
        showDefaultLoading();

        Map<String, Object> map = new HashMap<>(10);
        map.put("myTaskId", taskId);
        map.put("applyFormId", applyFormId);
        map.put("isSubmit", true);
        sendRequest(URLManager.Get_Pouring_Rate_Submit_Detail, map);

        // The flow fragment is attached up front for processId, so the title toggle only has to
        // change visibility.
        DealFlowClick.loadFlowFragment(getSupportFragmentManager(), R.id.layout_flow, processId);
    }

    private void showRatioPicker() {
        mixRatioPicker = new PickerDialog<>(this);
        // The items are the theory ratios from the latest detail response, so pouringRateData must
        // be set first; onDataSuccess calls this only after a non-null decode.
        mixRatioPicker.setObjectItems(pouringRateData.getTheoryRatio());
        mixRatioPicker.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<MixTheoryRatioBean>() {
            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }

            @Override
            public void onConfirm(PickerDialog dialog, MixTheoryRatioBean item) {
                // proportionCode and the label are set before fillMaterialViews rebuilds
                // submitMixes from this ratio's material list, which it also modifies in place.
                proportionCode = item.getProportionCode();
                selectView.setValue(item.getProportionName());

                List<EngMaterialListBean> list = item.getMaterialList();
                fillMaterialViews(list);

                designSlumpView.setValue(item.getConcreteDesginSlump());

                dialog.dismiss();
            }
        });
        mixRatioPicker.show();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int messageWhat, boolean isNetwork) {

    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult s) {
        dismissLoading();
        // Actions are compared by value, and only the detail and submit requests are handled here.
        if (request.getAction() == URLManager.Get_Pouring_Rate_Submit_Detail.action) {
            //初始化数据
            pouringRateData = JsonFormat.decodeData(s.getData(), PouringRateData.class);
            if (pouringRateData == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            // The same response serves two uses: before any tap on the select row it fills the
            // task rows, and afterwards it feeds the picker.
            if (showPickerOnLoad) {
                showRatioPicker();
            } else {
                fillTaskInfo(pouringRateData);
            }
        } else if (request.getAction() == URLManager.Submit_Pouring_Rate.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.submit_construction_mix_ratio_successfully));
            ToolUtils.openActivityWithExtra(this, PouringRateActivity.class, "isRefresh", true);
            finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    private void onCheckAll() {
        // If the select row still shows the please_choice text, no ratio was confirmed, so nothing
        // is sent.
        if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(selectView.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_select_a_construction_mix));
            return;
        }
        Map<String, Object> map = new HashMap<>(10);
        map.put("applyFormId", applyFormId);
        Map<String, Object> ratio = new HashMap<>(10);
        // concreteMark comes from the task rows filled at start, while concreteSlump,
        // proportionCode and materials all come from the picked ratio.
        ratio.put("concreteMark", designStrengthView.getValue());
        ratio.put("concreteSlump", designSlumpView.getValue());
        ratio.put("proportionCode", proportionCode);

        ratio.put("materials", submitMixes);
        map.put("ratio", ratio);

        showDefaultLoading();
        sendRequest(URLManager.Submit_Pouring_Rate, map);
    }

    private void fillTaskInfo(PouringRateData s) {
        //获取数据
        TaskEngineerInfo info = s.getTask();
        engineeringNameView.setValue(info.getEngineeringShortName());
        pileNumberView.setValue(info.getCenterStump());
        processNameView.setValue(info.getProcessName());
        designCapacityView.setValue(info.getDesignQuantity());
        designStrengthView.setValue(info.getConcreteDesignMark());
        dutyPersonView.setValue(info.getRealName());
        addTimeView.setValue(info.getProcessBeginTime());
    }

    /**
     * Rebuilds all three blocks for the picked ratio, in this order: design quantities as given,
     * average water content per material, then the water-adjusted quantities that also go into
     * submitMixes. Resetting submitMixes and deductAmount first keeps a new pick from adding to
     * the previous one.
     */
    private void fillMaterialViews(List<EngMaterialListBean> list) {
        submitMixes = new ArrayList<>();
        deductAmount = 0;

        lilunLayout.removeAllViews();
        for (int i = 0; i < list.size(); i++) {
            View view = View.inflate(this, R.layout.item_pouring_rate_list, null);
            ItemView item = view.findViewById(R.id.item_name_lilun);
            EngMaterialListBean bean = list.get(i);
            // A zero quantity is shown as 0.0; any other value uses plain float-to-string
            // conversion, unlike the two-decimal format used in the later blocks.
            if (bean.getDesignQuantity() == 0 || bean.getDesignQuantity() == 0.0) {
                item.setValue("0.0");
            } else {
                item.setValue(bean.getDesignQuantity() + "");
            }
            item.setLabel(bean.getMaterialName());

            // A height of zero with weight 1 gives each row an equal share of the block's height
            // in a vertical LinearLayout.
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    0, 1.0f));
            lilunLayout.addView(view);
        }

        hanshuiLayout.removeAllViews();
        for (int i = 0; i < pouringRateData.getContainWater().size(); i++) {
            View view = View.inflate(this, R.layout.item_pouring_rate_list, null);
            ItemView item = view.findViewById(R.id.item_name_lilun);
            ContainWaterInfoBean bean = pouringRateData.getContainWater().get(i);
            // A zero average is written as 0.00 directly, because the #.00 pattern alone would
            // print .00.
            if (bean.getContainWaterAvg() == 0 || bean.getContainWaterAvg() == 0.0) {
                item.setValue("0.00");
            } else {
                item.setValue(decimalFormat.format(bean.getContainWaterAvg()));
            }
            item.setLabel(bean.getMaterialNickName());

            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    0, 1.0f));
            hanshuiLayout.addView(view);
        }

        shigongLayout.removeAllViews();

        // Third pass, in material order: each matched quantity is raised by its water content, and
        // the water added this way is summed in deductAmount, which the fixed-code material below
        // gives back.
        for (int i = 0; i < list.size(); i++) {
            EngMaterialListBean bean = list.get(i);
            List<ContainWaterInfoBean> waterInfoBean = pouringRateData.getContainWater();
            View view = View.inflate(this, R.layout.item_pouring_rate_list, null);
            // The field is rebound to each new row, so after the loop it points at the last row.
            materialQuantityView = view.findViewById(R.id.item_name_lilun);

            // Example: a design quantity of 100 with an average of 5 gives waterRatio 0.05 and an
            // adjusted 105, and adds 5 to deductAmount. The value is written back into the list
            // item, which is the same object as bean, so later reads see 105, and a second
            // matching entry would scale from 105.
            for (int j = 0; j < waterInfoBean.size(); j++) {
                if (bean.getMaterialCode().equals(waterInfoBean.get(j).getMaterialCode())) {
                    waterRatio = waterInfoBean.get(j).getContainWaterAvg() / 100;
                    adjustedQuantity = bean.getDesignQuantity() * (1 + waterRatio);
                    deductAmount += bean.getDesignQuantity() * waterRatio;
                    list.get(i).setDesignQuantity(adjustedQuantity);
                }
            }
            // The material with this fixed code is reduced by the deductAmount summed from the water
            // matches before it and its own match. With 180 after the example above, it becomes
            // 175.
            if ("WL-16-01-01-0001-100-001".equals(bean.getMaterialCode())) {
                list.get(i).setDesignQuantity(bean.getDesignQuantity() - deductAmount);
            }

            // The row shows the adjusted value, and SubmitMix reads its quantity back from the
            // view, so the submitted text is exactly the two-decimal string on screen.
            Double qua = (double) bean.getDesignQuantity();
            materialQuantityView.setValue(decimalFormat.format(qua));
            materialQuantityView.setLabel(bean.getMaterialName());
            SubmitMix mix = new SubmitMix(bean.getMaterialCode(), "" + materialQuantityView.getValue());
            submitMixes.add(mix);
            view.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    0, 1.0f));
            shigongLayout.addView(view);
        }
    }

}
