/*
 * Shows one pouring task's mix-proportion details to a tester and lets the tester pick a
 * theoretical mix and submit construction material quantities. Intent extras pick the mode and
 * ids, then a detail request fills the task fields. Tapping the design-rate field repeats that
 * request with isSubmit true, and the reply opens a picker of theoretical ratios. Choosing one
 * lists its materials and fetches the previous day's proportion, whose rows become editors.
 * Confirm turns those editors into a submission, and a successful submit reopens the mix list with
 * isRefresh. onDataSuccess handles every reply and routes it by the request action.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.gps.GpsData;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.EngMaterialListBean;
import com.selrelin.jiading.model.management.MixTheoryRatioBean;
import com.selrelin.jiading.model.management.TaskEngineerInfo;
import com.selrelin.jiading.model.pouringmanage.RoadSameDayMixProportListBean;
import com.selrelin.jiading.model.rate.PouringRateData;
import com.selrelin.jiading.model.rate.SubmitNewMix;
import com.selrelin.jiading.model.task.DealFlowClick;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.PickerDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 试验员浇筑---配合比 --- 确定浇筑率
 */
public class RoadTesterMixDetailActivity extends BaseActivity {

    private ItemView engineeringName;
    private ItemView pileNumber;
    private ItemView processName;
    private ItemView designCapacity;
    private ItemView designStrength;
    private ItemView designSlump;
    private ItemView dutyPerson;
    private ItemView addTime;
    private ItemView designRate;
    private ItemView contentWater;
    private ItemView pouringRate;
    private ItemView constructionTechnology;
    private ItemView endTime;
    private ItemView location;
    private LinearLayout theoryLayout;
    private LinearLayout constLayout;
    private FrameLayout detailLayout;
    private FrameLayout submitLayout;
    private FrameLayout flowLayout;

    private TitleBarView titleBar;
    private AppCompatButton confirmButton;
    private ItemEditorView constMaterialEditor;
    /**
     * Rows of the previous-day proportion for the chosen mix station; each GetYesterdayProportion
     * reply replaces the whole list.
     */
    private List<RoadSameDayMixProportListBean> sameDayMixProports;
    private PickerDialog theoryRatioDialog;
    /**
     * Read-only mode: hides confirm, disables the rate field, and also draws the stored ratio
     * through showRateDetail after each detail reply.
     */
    private boolean lookDetail;
    private UserInfo.OnGpsChangeListener gpsListener;
    /**
     * Fallback text for the location row until onGpsChanged stores a real address.
     */
    private String address = ToolUtils.getStringRes(getBaseContext(), R.string.the_unknown);
    private long taskId = 0;
    private int applyFormId = 0;
    private long processId = 0;
    private PouringRateData rateData = null;
    /**
     * Set by submitRate and never reset here, so once it is true every later detail reply opens
     * the ratio picker instead of refilling the task fields.
     */
    private boolean isSubmitting;
    /**
     * Chooses which ids initDefaultValues requires and which endpoint loads the detail: stepId
     * when true, taskId plus applyFormId when false.
     */
    private boolean isOnlyDetail = false;
    private long stepId;
    /**
     * proportionCode comes from the picked theoretical ratio and constRatioId from
     * showConstMaterials; onError sends both.
     */
    private String proportionCode, constRatioId;
    /**
     * Filled from materialEditors each time confirm is pressed; materialEditors holds only the
     * editable rows built by showConstMaterials.
     */
    private List<SubmitNewMix> materials;
    private List<ItemEditorView> materialEditors;
    private String addDate;


    @Override
    protected void initDefaultValues() {
        // Read-only mode removes every way to change or submit the ratio.
        if(lookDetail){
            confirmButton.setVisibility(View.GONE);
            designRate.setEnabled(false);
            constLayout.setEnabled(false);
        }

        // The id extras default to 0, so a missing id fails here and closes the screen before any
        // request is sent.
        if(isOnlyDetail){
            if(stepId == 0 || processId == 0){
                finish();
                return;
            }
        }else{
            if(taskId == 0 || processId == 0 || applyFormId==0){
                finish();
                return;
            }
        }

        if(isOnlyDetail){
            // With the title text hidden, the flow/detail toggle is not offered, and onTextClick
            // also returns early in this mode.
            titleBar.setTextShow(false);
        }

        showDefaultLoading();
        // isSubmit false asks only for the detail; its reply fills the task fields unless
        // isSubmitting is already set.
        if (!isOnlyDetail) {
            Map<String, Object> params = new HashMap<>(10);
            params.put("myTaskId", taskId);
            params.put("applyFormId", applyFormId);
            params.put("isSubmit", false);
            sendRequest(URLManager.Get_Pouring_Rate_Submit_Detail, params);

            // The approval flow for processId goes into layout_flow, which onTextClick swaps with
            // the detail pane.
            DealFlowClick.loadFlowFragment(getSupportFragmentManager(), R.id.layout_flow, processId);
        } else {
            Map<String, Object> params = new HashMap<>(10);
            params.put("stepId", stepId);
            sendRequest(URLManager.Get_Pouring_Rate_Submit_Detail_By_Step_Id, params);
        }

        // Shows address as it is now; a later GPS fix updates only the field, not this row.
        location.setValue(address);
    }

    @Override
    public void initView() {
        constLayout = findViewById(R.id.ll_shigong);
        theoryLayout = findViewById(R.id.ll_lilun);
        titleBar = findViewById(R.id.title_view);
        engineeringName = findViewById(R.id.item_engineering_name);
        pileNumber = findViewById(R.id.item_pile_number);
        processName = findViewById(R.id.item_process_name);
        designCapacity = findViewById(R.id.item_design_capacity);
        designStrength = findViewById(R.id.item_design_strength);
        designSlump = findViewById(R.id.item_design_slump);
        dutyPerson = findViewById(R.id.item_duty_person);
        addTime = findViewById(R.id.item_add_time);
        designRate = findViewById(R.id.item_design_rate);
        constructionTechnology = findViewById(R.id.item_construction_technology);
        endTime = findViewById(R.id.item_end_time);
        location = findViewById(R.id.item_location);
        contentWater = findViewById(R.id.item_content_water);
        pouringRate = findViewById(R.id.item_pouring_rate);
        submitLayout = findViewById(R.id.layout_submit);
        confirmButton = findViewById(R.id.btn_confirm);
        flowLayout = findViewById(R.id.layout_flow);
        detailLayout = findViewById(R.id.layout_detail);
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
                if (isOnlyDetail) {
                    return;
                }
                // The title text always names the pane that is hidden, so tapping it shows that
                // pane and relabels the text to point back.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleBar.getText())) {
                    titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.flow), ToolUtils.getStringRes(getBaseContext(), R.string.mix_ratio_details));
                    flowLayout.setVisibility(View.VISIBLE);
                    detailLayout.setVisibility(View.GONE);
                } else {
                    titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.mix_ratio_details), ToolUtils.getStringRes(getBaseContext(), R.string.flow));
                    flowLayout.setVisibility(View.GONE);
                    detailLayout.setVisibility(View.VISIBLE);
                }
            }
        });

        // Tapping the rate field starts the pick flow: the detail is fetched again with isSubmit
        // true, and its reply opens the picker.
        designRate.setOnClickListener(this::submitRate);

        confirmButton.setOnClickListener(this::onConfirmClick);
        // Removed again after the first fix in onGpsChanged, or in onDestroy if no fix arrives.
        UserInfo.getInstance().addGpsChangeListeners(gpsListener);
    }

    private void submitRate(View view) {
        // Must be set before the request, because onDataSuccess checks it to send the reply to
        // onCheckAll.
        isSubmitting = true;
        Map<String, Object> params = new HashMap<>(10);
        params.put("myTaskId", taskId);
        params.put("applyFormId", applyFormId);
        params.put("isSubmit", true);
        sendRequest(URLManager.Get_Pouring_Rate_Submit_Detail, params);
    }

    private void onConfirmClick(View view) {
        onError();
    }

    /**
     * Builds and posts the construction mix for the selected theoretical ratio from the values
     * typed into the material editors.
     */
    private void onError() {

        // 浇筑令--确认新增配合比
        materials.clear();
        // While the rate field still shows the placeholder, no theoretical mix is chosen, so
        // nothing is sent.
        if (ToolUtils.getStringRes(getBaseContext(), R.string.please_choice).equals(designRate.getValue())) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.please_choose_a_theoretical_mix));
            return;
        }
        // One SubmitNewMix per editor, in display order, carrying the row id, ratio id, material
        // code and typed quantity.
        for (int i = 0; i < materialEditors.size(); i++) {
            SubmitNewMix mx = new SubmitNewMix(materialEditors.get(i).getStrId(), materialEditors.get(i).getStrCid(), materialEditors.get(i).getStrTxt(), "" + materialEditors.get(i).getText());
            materials.add(mx);
        }

        // The payload has applyFormId at the top and the ratio fields nested under "ratio".
        Map<String, Object> map = new HashMap<>(10);
        map.put("applyFormId", applyFormId);
        Map<String, Object> pp = new HashMap<>(10);
        pp.put("concreteMark", designStrength.getValue());
        pp.put("concreteSlump", designSlump.getValue());
        pp.put("proportionCode", proportionCode);
        // constRatioId holds the value from the last row built in showConstMaterials.
        pp.put("constructionProportionId", constRatioId);
        pp.put("materials", materials);
        map.put("ratio", pp);

        showDefaultLoading();
        // A success reply toasts, reopens the list activity and finishes; a failure reply only
        // toasts through onDataFailure.
        sendRequest(URLManager.Submit_Pouring_Task_Rate, map);

    }


    /**
     * Asks for the proportion added the previous day for this design mark and mix station; the
     * reply becomes editable rows in showConstMaterials.
     */
    private void loadYesterdayProportion(String designMark, String mixStationId, String addDate) {

        params = new HashMap<>(10);
        params.put("concreteMark", designMark);            //砼设计强度
        params.put("mixStationId", mixStationId);           //拌合站id
        params.put("addDate", addDate);
        sendRequest(URLManager.GetYesterdayProportion, params);
    }



    /**
     * A one-shot handler: it keeps the first reported address and removes itself.
     */
    private boolean onGpsChanged(GpsData gpsData) {
        this.address = gpsData.address;
        UserInfo.getInstance().removeGpsChangeListeners(gpsListener);
        return false;
    }

    @Override
    public void handleNetworkChange(int newStatus, boolean oldNoNetwork) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        materials = new ArrayList<>();
        materialEditors = new ArrayList<>();
        sameDayMixProports = new ArrayList<>();
        // Both flags default to false, and every id defaults to 0 when its extra is absent.
        isOnlyDetail = getIntent().getBooleanExtra("isOnlyDetail", false);
        lookDetail = getIntent().getBooleanExtra("lookDetail", false);
        addDate = getIntent().getStringExtra("addDate");
        if (!isOnlyDetail) {
            taskId = getIntent().getLongExtra("taskId", 0);
            applyFormId = getIntent().getIntExtra("applyFormId", 0);
            processId = getIntent().getLongExtra("processId", 0);
        } else {
            stepId = getIntent().getLongExtra("stepId", 0);
            processId = getIntent().getLongExtra("processId", 0);
        }
        // Created once, so the same listener object is both added in initEvent and removed later.
        gpsListener = this::onGpsChanged;
    }


    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        dismissLoading();
        // Replies are told apart by comparing the request action with each endpoint's action.
        if (httpUtils.getAction() == URLManager.Get_Pouring_Rate_Submit_Detail.action) {
            rateData = JsonFormat.decodeData(simpleResult.getData(), PouringRateData.class);
            // An undecodable reply stops here, so neither the picker nor the task fields change.
            if (rateData == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (isSubmitting) {
                onCheckAll();
            } else {
                fillTaskInfo(rateData);
            }
            // Runs after either branch, so in read-only mode the stored ratio overwrites the rate
            // fields.
            if (lookDetail) {
                showRateDetail(rateData);
            }
        } else if (httpUtils.getAction() == URLManager.Submit_Pouring_Task_Rate.action) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.submit_construction_mix_ratio_successfully));
            ToolUtils.openActivityWithExtra(this, RoadTesterMixProportActivity.class, "isRefresh", true);
            finish();
        }else if (httpUtils.getAction() == URLManager.GetYesterdayProportion.action) {
            if (sameDayMixProports != null) {
                sameDayMixProports.clear();
            }
            // On an undecodable reply the old rows are already cleared, but the editors on screen
            // stay as they were.
            sameDayMixProports = JsonFormat.decodeArrayData(simpleResult.getData(), RoadSameDayMixProportListBean.class);
            if (sameDayMixProports == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if(sameDayMixProports != null){showConstMaterials(sameDayMixProports);}

        }
    }

    private void onCheckAll() {
        // The picker lists the theoretical ratios from the latest detail reply held in rateData.
        theoryRatioDialog = new PickerDialog<MixTheoryRatioBean>(this);
        theoryRatioDialog.setObjectItems(rateData.getTheoryRatio());
        theoryRatioDialog.setOnObjectPickerListener(new PickerDialog.ObjectPickListener<MixTheoryRatioBean>() {
            @Override
            public void onConfirm(PickerDialog dialog, MixTheoryRatioBean theoryRatioBean) {
                // On confirm it stores the code, shows the ratio name in both rate rows and lists
                // its materials, then requests the previous-day proportion using the task's design
                // mark, its mixing station and the addDate extra.
                proportionCode = theoryRatioBean.getProportionCode();
                designRate.setValue(theoryRatioBean.getProportionName());
                pouringRate.setValue(theoryRatioBean.getProportionName());
                List<EngMaterialListBean> materialList = theoryRatioBean.getMaterialList();
                showMaterialList(materialList);
                loadYesterdayProportion(rateData.getTask().getConcreteDesignMark(),rateData.getTask().getMixingStation(),addDate);
                designSlump.setValue(theoryRatioBean.getConcreteDesginSlump());
                dialog.dismiss();
            }

            @Override
            public void onCancel(PickerDialog dialog) {
                dialog.dismiss();
            }
        });
        theoryRatioDialog.show();
    }

    private void showMaterialList(List<EngMaterialListBean> materialList) {
        // Replaces the submission list; the theory rows are display only, and onError rebuilds
        // materials from the editors.
        materials = new ArrayList<>();
        theoryLayout.removeAllViews();
        for (int i = 0; i < materialList.size(); i++) {
            View view = View.inflate(this, R.layout.item_pouring_rate_list, null);
            ItemView itemView = view.findViewById(R.id.item_name_lilun);
            EngMaterialListBean material = materialList.get(i);
            if (material.getDesignQuantity() == 0 || material.getDesignQuantity() == 0.0) {
                itemView.setValue("" + 0.0);
            } else {
                itemView.setValue("" + material.getDesignQuantity());
            }
            itemView.setLabel(material.getMaterialName());
            // Height 0 with weight 1 splits the layout's height evenly, so four materials each get
            // a quarter.
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
            theoryLayout.addView(view);

        }
    }

    /**
     * Copies the task's header fields from the detail reply into their rows.
     */
    private void fillTaskInfo(PouringRateData rateData) {
        TaskEngineerInfo task = rateData.getTask();
        engineeringName.setValue(task.getEngineeringShortName());
        pileNumber.setValue(task.getCenterStump());
        processName.setValue(task.getProcessName());
        designCapacity.setValue(task.getDesignQuantity());
        designStrength.setValue(task.getConcreteDesignMark());
        dutyPerson.setValue(task.getRealName());
        addTime.setValue(task.getProcessBeginTime());
        endTime.setValue(task.getProcessBeginTime());
    }

    private void showConstMaterials(List<RoadSameDayMixProportListBean> sameDayMixProportListBean) {
        // Both the views and materialEditors are cleared so the editors that onError reads match
        // the rows on screen.
        constLayout.removeAllViews();
        materialEditors.clear();
        for (int i = 0; i < sameDayMixProportListBean.size(); i++) {
            RoadSameDayMixProportListBean material = sameDayMixProportListBean.get(i);
            View view = View.inflate(this, R.layout.item_pouring_const_rate_list, null);
            constMaterialEditor = view.findViewById(R.id.item_name_lilun);
            constMaterialEditor.setName(material.getMaterialName() + "");
            //默认显示前一天新增的配合比
            constMaterialEditor.setText(material.getMaterialNum()  + "");
            constMaterialEditor.setStrTxt(material.getMaterialCode());
            constMaterialEditor.setStrId(material.getId());
            constMaterialEditor.setStrCid(material.getConstRatioId());
            constRatioId = material.getConstRatioId();
            materialEditors.add(constMaterialEditor);
            view.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0F));
            constLayout.addView(view);

        }
    }

    private void showRateDetail(PouringRateData rateData) {
        // Expects at least one theoretical ratio and shows only the first.
        designRate.setValue(rateData.getTheoryRatio().get(0).getProportionName());
        pouringRate.setValue(rateData.getTheoryRatio().get(0).getProportionName());
        theoryLayout.removeAllViews();
        for (int i = 0; i < rateData.getTheoryRatio().get(0).getMaterialList().size(); i++) {
            EngMaterialListBean engMaterialListBean = rateData.getTheoryRatio().get(0).getMaterialList().get(i);
            View view = View.inflate(this, R.layout.item_pouring_rate_list, null);
            ItemView itemView = view.findViewById(R.id.item_name_lilun);
            itemView.setValue(engMaterialListBean.getDesignQuantity() + "");
            itemView.setLabel(engMaterialListBean.getMaterialName());
            theoryLayout.addView(view);
        }

        constLayout.removeAllViews();
        // Without a stored construction ratio, only the theoretical materials are shown.
        if (rateData.getConstRatio() == null) {
            return;
        }

        for (int i = 0; i < rateData.getConstRatio().getSpecificationsConstRatioMaterialEntities().size(); i++) {
            EngMaterialListBean constRatioMaterialBean = rateData.getConstRatio().getSpecificationsConstRatioMaterialEntities().get(i);
            View view = View.inflate(this, R.layout.item_pouring_const_rate_list, null);
            constMaterialEditor = view.findViewById(R.id.item_name_lilun);
            constMaterialEditor.setName(constRatioMaterialBean.getMaterialName() + "");
            constMaterialEditor.setText(constRatioMaterialBean.getMaterialNum() + "");
            // These editors are read-only and are not added to materialEditors, so onError never
            // reads them.
            constMaterialEditor.setEnabled(false);
            constLayout.addView(view);
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        dismissLoading();
        // Every failed request, whatever its action, shows only the server message.
        ToastHelper.showToast(simpleResult.getMsg());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_road_tester_pouring_rate_submit;
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Every finished request closes the loading indicator, whatever its outcome.
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // Covers the case where no GPS fix arrived, so the singleton keeps no listener for this
        // closed screen.
        UserInfo.getInstance().removeGpsChangeListeners(gpsListener);
        super.onDestroy();
    }
}
