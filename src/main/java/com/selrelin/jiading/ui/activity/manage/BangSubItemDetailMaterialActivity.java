/*
 * Shows the materials detail for one engineering sub-item and one material. It reads the selected
 * sub-item and material beans plus the type, date, work area and category filters from the
 * launching intent. It labels and fills the header rows, then wires two lists. initDefaultValues
 * uses the fields set in initData and the views found in initView, so it must run after both. It
 * builds the adapters and calls loadData, which sends up to three requests to two endpoints.
 * onDataSuccess routes each response by its action into the consumption list, the accumulated
 * list, or the summary block with its progress bar.
 */
package com.selrelin.jiading.ui.activity.manage;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.statistics.MaterialTypeThreeBean;
import com.selrelin.jiading.model.materials.statistics.MaterialTypeTwoBean;
import com.selrelin.jiading.model.statistic.MaterialConsumeDetail;
import com.selrelin.jiading.model.statistic.ProjectLocationSummaryInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 邦分项详情中的工料
 */

public class BangSubItemDetailMaterialActivity extends BaseActivity {
    //头部
    private CommonTopBar topBar;//头部控件
    /**
     * Header card rows. The labels of the quantity and amount rows depend on type, and their
     * values come from materialTypeThreeBean.
     */
    private ItemView engineeringItem,//流程分项
            materialNameItem, //物料
            priceItem, //价格
            quantityItem, //数量
            amountItem;//金额
    /**
     * Hidden together with outputList when type is "history", because history results go to
     * workList instead.
     */
    private LinearLayout bankCardLayout;
    private TextView typeText;
    private RecyclerView outputList;
    //布局2
    private LinearLayout partLayout;//布局2容器
    /**
     * Second block. Every row here and the progress views below are filled only from the summary
     * response.
     */
    private ItemView virtualUnitItem,//是否虚拟单元
            completedItem,//是否完工
            materialNumItem,//消耗数量
            outputValueItem;//产值金额
    private ProgressBar progressBar;
    private TextView progressText;

    /**
     * Rows for who filled in the record and when, also set from the summary response.
     */
    private ItemView realNameItem,//填报人员
            updateTimeItem;//填报时间

    private RecyclerView workList; //积累消耗数量列表

    /**
     * The empty-string defaults keep the request parameters non-null when an intent bean is
     * missing. type, date, workAreaCode and categoryCode are overwritten by getStringExtra, which
     * returns null when the extra is absent.
     */
    private String engineeringCode = "", engineeringName = "",
            type = "", date = "", priceText = "", percentage = "";
    private String materialCode = "", materialName = "";
    private String workAreaCode = "";
    private String categoryCode = "";
    private MaterialTypeThreeBean materialTypeThreeBean;
    private MaterialTypeTwoBean materialTypeTwoBean;

    /**
     * outputDetails holds detail results for a non-history type. workDetails holds history
     * results, whether they come from the first request (type "history") or the extra request sent
     * under what 272.
     */
    private List<MaterialConsumeDetail> outputDetails, workDetails;//消耗列表，积累列表
    private DecoratedRecyclerAdapter<MaterialConsumeDetail> outputAdapter, workAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_bang_sub_item_detail_material;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // Either bean may be absent from the intent. The null checks below then leave the matching
        // fields at their empty defaults.
        materialTypeThreeBean =(MaterialTypeThreeBean) getIntent().getSerializableExtra("materialTypeThreeBean");
        materialTypeTwoBean=(MaterialTypeTwoBean) getIntent().getSerializableExtra("materialTypeTwoBean");
        if(materialTypeTwoBean!=null) {
            materialCode=materialTypeTwoBean.getMaterialCode();
            materialName=materialTypeTwoBean.getMaterialName();
        }
        if(materialTypeThreeBean!=null) {
            engineeringCode=materialTypeThreeBean.getParentEngineeringCode();
            engineeringName=materialTypeThreeBean.getEngineeringName();
            // The price is formatted once here. The amount row later shows its value unformatted.
            priceText= NumberUtils.formatAmount(materialTypeThreeBean.getPrice());
            percentage=materialTypeThreeBean.getPercentage();
        }
        // A missing "type" extra gives null here. Null matches neither "history" nor "month", so
        // the screen takes the daily labels and the non-history request path.
        type=getIntent().getStringExtra("type");
        date=getIntent().getStringExtra("date");
        workAreaCode=getIntent().getStringExtra("workAreaCode");
        categoryCode=getIntent().getStringExtra("categoryCode");
        // These exact list instances are wrapped by the adapters in initDefaultValues. Responses
        // append to them and then notify, so they must not be replaced after the adapters exist.
        outputDetails=new ArrayList<>();
        workDetails=new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        engineeringItem = findViewById(R.id.item1);//分项名称
        materialNameItem = findViewById(R.id.item2);//物料名称
        priceItem = findViewById(R.id.item3);//单价
        quantityItem = findViewById(R.id.item4);//数量
        amountItem = findViewById(R.id.item5);//金额
        bankCardLayout=findViewById(R.id.ll_bank_card);
        typeText = findViewById(R.id.tv_type);//消耗明细
        outputList = findViewById(R.id.rv_output);

        partLayout = findViewById(R.id.ll_part);
        virtualUnitItem = findViewById(R.id.item7);//是否虚拟单元
        completedItem = findViewById(R.id.item8);//是否完工
        materialNumItem = findViewById(R.id.item9);//邦分项实际消耗物料总数量
        outputValueItem = findViewById(R.id.item10);//项目部产值金额
        progressBar = findViewById(R.id.pg_view);
        progressText = findViewById(R.id.tv_progress_value);

        realNameItem = findViewById(R.id.ll_part_item4);//填报人员
        updateTimeItem = findViewById(R.id.ll_part_item5);//填报日期

        workList = findViewById(R.id.rv_work);//积累消耗数量列表
    }

    @Override
    public void initEvent() {
        // The left button closes the screen; the right button is given no action.
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {

            }
        });

    }

    @Override
    public void handleNetworkChange(int type, boolean networkAvailable) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * Sets labels and static values from the intent data, creates both adapters over the lists
     * made in initData, then starts loading.
     */
    @Override
    protected void initDefaultValues() {

        // A history view has no separate consumption list because its detail results fill
        // workDetails, so the output list and its card are hidden. Month and any other type only
        // change the labels.
        if ("history".equals(type)) {
            outputList.setVisibility(View.GONE);
            bankCardLayout.setVisibility(View.GONE);
            quantityItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.the_amount_of_burnout));
            amountItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.amount_of_capital_expenditure));
        } else if ("month".equals(type)) {
            quantityItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.monthly_consumption_quantity));
            amountItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.monthly_consumption_amount));
        } else {
            quantityItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.daily_consumption_quantity));
            amountItem.setLabel(ToolUtils.getStringRes(getBaseContext(), R.string.daily_consumption_amount));
        }

        topBar.setTitle(engineeringName);
        engineeringItem.setValue(engineeringName);
        materialNameItem.setValue(materialName);
        priceItem.setValue(priceText);
        if(materialTypeThreeBean!=null) {
            // The quantity is the number's string form with the unit appended directly, with no
            // separator in between.
            quantityItem.setValue(materialTypeThreeBean.getMaterialNum() + materialTypeThreeBean.getUnit());
            amountItem.setValue(materialTypeThreeBean.getOutputValue()+"");
        }

        // Binds one consumption record per row: a row number, the sub-item name, the quantity with
        // unit, the formatted amount and the completion time.
        outputAdapter = new DecoratedRecyclerAdapter<MaterialConsumeDetail>(this, R.layout.item_bang_sub_detail_item, outputDetails) {
            @SuppressLint("WrongConstant")
            @Override
            public void bindItem(CommonViewHolder holder, MaterialConsumeDetail bean) {
                // The number shown is the bean's position in the backing list, counted from 1.
                outputIndex = outputDetails.indexOf(bean) + 1;

                AppCompatTextView tvIndex = (AppCompatTextView) holder.findView(R.id.tv_index);
                ItemView tvName = (ItemView) holder.findView(R.id.tv_name);
                ItemView tvNumber = (ItemView) holder.findView(R.id.tv_number);
                ItemView tvPrice = (ItemView) holder.findView(R.id.tv_price);
                ItemView tvPri = (ItemView) holder.findView(R.id.tv_pri);
                tvIndex.setText(outputIndex + "");
                tvName.setIconShow(false);
                tvName.setLabel(bean.getEngineeringName());//消耗明细
                tvNumber.setLabelAndValue("消耗数量：", bean.getMaterialNum() + bean.getUnit());
                tvPrice.setLabelAndValue("消耗金额：", NumberUtils.formatAmount(bean.getOutputValue()));
                tvPri.setLabelAndValue("完成时间：", bean.getUpdateTime());
            }
        };
        // Uses the same row layout and fields as outputAdapter, but for the accumulated list.
        workAdapter = new DecoratedRecyclerAdapter<MaterialConsumeDetail>(this, R.layout.item_bang_sub_detail_item, workDetails) {

            @Override
            public void bindItem(CommonViewHolder holder, MaterialConsumeDetail bean) {
                // Same rule as the output list: the shown number is the bean's position in the
                // backing list, counted from 1.
                workIndex = workDetails.indexOf(bean) + 1;
                AppCompatTextView tvIndex = (AppCompatTextView) holder.findView(R.id.tv_index);
                ItemView tvName = (ItemView) holder.findView(R.id.tv_name);
                ItemView tvNumber = (ItemView) holder.findView(R.id.tv_number);
                ItemView tvPrice = (ItemView) holder.findView(R.id.tv_price);
                ItemView tvPri = (ItemView) holder.findView(R.id.tv_pri);
                tvName.setIconShow(false);

                tvIndex.setText(workIndex + "");
                tvName.setLabel(bean.getEngineeringName());//消耗明细
                tvNumber.setLabelAndValue("消耗数量：", bean.getMaterialNum() + bean.getUnit());
                tvPrice.setLabelAndValue("消耗金额：", NumberUtils.formatAmount(bean.getOutputValue()));
                tvPri.setLabelAndValue("完成时间：", bean.getUpdateTime());
            }
        };

        // Both adapters are attached before loadData runs, so every response lands on a list that
        // is already shown.
        outputAdapter.setupRecyclerView(outputList);
        workAdapter.setupRecyclerView(workList);

        loadData();
    }

    /**
     * These hold only the number most recently bound. They are written and read inside a single
     * bindItem call.
     */
    private int outputIndex = 0;
    private int workIndex = 0;

    // 请求消耗明细（非历史时另请求历史明细）与汇总信息
    private void loadData() {
        // One loading indicator covers all requests. Success, failure and onRequestFinished each
        // dismiss it, so it disappears when the first response returns.
        showDefaultLoading();
        // params is not declared here. The same map is cleared and refilled for each of the
        // requests below.
        params = new HashMap<>(10);
        params.put("engineeringCode", engineeringCode);
        params.put("type", type);
        params.put("date", date);
        params.put("workAreaCode", workAreaCode);
        params.put("materialCode", materialCode);
        params.put("categoryCode", categoryCode);
        params.put("proCode", AppConfig.proCode);
        params.put("percentage", percentage);
        sendRequest(URLManager.Statistic_GetMaterialConsumeDetail, params);

        // For day or month views, a second detail request is sent with type forced to "history".
        // It uses the custom what 272 so its response can be told apart from the first request,
        // which hits the same endpoint.
        if (!"history".equals(type)) {
            params.clear();
            params.put("engineeringCode", engineeringCode);
            params.put("type", "history");
            params.put("date", date);
            params.put("workAreaCode", workAreaCode);
            params.put("materialCode", materialCode);
            params.put("categoryCode", categoryCode);
            params.put("proCode", AppConfig.proCode);
            params.put("percentage", percentage);
            sendRequestWithWhat(272, URLManager.Statistic_GetMaterialConsumeDetail, params);
        }

        // The summary request carries the same filters and the activity's own type. Its response
        // fills the second block.
        params.clear();
        params.put("engineeringCode", engineeringCode);
        params.put("proCode", AppConfig.proCode);
        params.put("percentage", percentage);
        params.put("type", type);
        params.put("date", date);
        params.put("workAreaCode", workAreaCode);
        params.put("materialCode", materialCode);
        params.put("categoryCode", categoryCode);
        sendRequest(URLManager.Statistic_GetEngineeringMaterialSummary, params);

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult baseResultEntity) {
        super.onDataSuccess(httpUtils, baseResultEntity);
        dismissLoading();
        // Responses are routed by action. The two detail requests share an endpoint, so only 272
        // marks the history copy.
        if (httpUtils.getAction() == URLManager.Statistic_GetMaterialConsumeDetail.action) {
            List<MaterialConsumeDetail> jsons = JsonFormat.decodeArrayData(baseResultEntity.getData(), MaterialConsumeDetail.class);
            // A null decode means the data could not be parsed. A toast shows the format error and
            // the lists stay as they were.
            if (jsons == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // An empty result leaves the list unchanged. Results are appended rather than
            // replaced, so each list expects to be filled only once per loadData.
            if (jsons.size() > 0) {
                // With type "history" no 272 request is sent, so this branch is the only source of
                // workDetails in that case.
                if ("history".equals(type)) {
                    workDetails.addAll(jsons);
                    workAdapter.notifyDataSetChanged();
                } else {
                    outputDetails.addAll(jsons);
                    outputAdapter.notifyDataSetChanged();
                }
            }

        } else if (httpUtils.getAction() == 272) {
            List<MaterialConsumeDetail> jsons = JsonFormat.decodeArrayData(baseResultEntity.getData(), MaterialConsumeDetail.class);
            if (jsons == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (jsons.size() > 0) {
                workDetails.addAll(jsons);
                workAdapter.notifyDataSetChanged();
            }
        } else if (httpUtils.getAction() == URLManager.Statistic_GetEngineeringMaterialSummary.action) {

            // The summary is a single object rather than an array.
            ProjectLocationSummaryInfo info = JsonFormat.decodeData(baseResultEntity.getData(), ProjectLocationSummaryInfo.class);
            if (info == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            if (info != null) {
                // Each boolean is turned into the is/no string resources for display.
                virtualUnitItem.setValue(info.isVirtualUnit() ? ToolUtils.getStringRes(getBaseContext(), R.string.is) : ToolUtils.getStringRes(getBaseContext(), R.string.no));
                completedItem.setValue(info.isCompleted() ? ToolUtils.getStringRes(getBaseContext(), R.string.is) : ToolUtils.getStringRes(getBaseContext(), R.string.no));
                materialNumItem.setValue(info.getMaterialNum() + "");
                outputValueItem.setValue(NumberUtils.formatAmount(info.getOutputValue()));

                realNameItem.setValue(info.getRealName());
                updateTimeItem.setValue(info.getUpdateTime());

                // Percentages use a 0–100 scale. Only the text before the first "%" is parsed and
                // then truncated, so "45.6%" gives progress 45 while the label keeps "45.6%". A
                // null or empty percentage leaves both views as they were.
                progressBar.setMax(100);
                if (info.getPercentage() != null && !TextUtils.isEmpty(info.getPercentage())) {
                    progressBar.setProgress((int) Double.parseDouble(info.getPercentage().split("%")[0]));

                    progressText.setText(info.getPercentage());
                }
            }

        }

    }

    /**
     * The loading indicator is dismissed and the server's message is shown as a toast.
     */
    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult baseResultEntity) {
        super.onDataFailure(httpUtils, baseResultEntity);
        dismissLoading();
        ToastHelper.showToast(baseResultEntity.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Dismissed again here so the indicator is cleared however the request ended.
        dismissLoading();
    }
}
