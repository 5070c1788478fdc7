/*
 * Shows one subcontract item's subpackage breakdown: the amounts for the current period, a
 * location summary with its material lines, and the cumulative history list. Intent extras are
 * read into fields first, then three adapters are bound to the activity's own lists and loadData
 * fires up to three requests. Responses arrive in onDataSuccess, which tells them apart by action
 * code, decodes the JSON and appends to the matching list before notifying its adapter. Tapping a
 * subpackage row opens ThirdSubYieldDetailActivity with the same filter values, and tapping a
 * material row opens FourthSubYieldDetailActivity.
 */
package com.selrelin.jiading.ui.activity.manage;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.selrelin.jiading.model.statistic.BangMaterialBean;
import com.selrelin.jiading.model.statistic.ProjectLocationSummaryInfo;
import com.selrelin.jiading.model.statistic.ProjectSeperateBean;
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
import java.util.Map;

public class BangSubItemDetailSubpackageActivity extends BaseActivity {

    private CommonTopBar topBar;
    private TextView groupTitle;
    private TextView productLabel;
    private TextView typeLabel;
    private TextView valueLabel;
    private LinearLayout bankCardLayout;
    private RecyclerView outputList;

    private LinearLayout partLayout;
    private ItemView virtualUnitItem;
    private ItemView completedItem;
    private ItemView outputValueItem;
    private TextView progressLabel;
    private ProgressBar progressBar;
    private TextView progressValue;

    private ItemView contractorItem;
    private ItemView updateTimeItem;

    private LinearLayout workHistoryLayout;
    private RecyclerView workList;
    private LinearLayout submenuLayout;
    private RecyclerView submenuList;

    /**
     * These "" defaults only last until initData; getStringExtra then overwrites them and yields
     * null for any extra the caller did not supply.
     */
    private String engineeringCode = "";
    private String engineeringShortName = "";
    private String engineeringItemId = "";
    private String workAreaCodes = "";
    private String type = "";
    private String date = "";
    /**
     * Stays -1 when no "deptId" extra was passed, and that value is sent to the server unchanged
     * in every request.
     */
    private int deptId = -1;
    /**
     * Sent as a request parameter, shown in the header amount and forwarded to the third-level
     * detail screen.
     */
    private double realOutputValue;
    /**
     * Each of these three lists is handed to its adapter by reference, so rows change by appending
     * here and calling notifyDataSetChanged. Nothing ever clears them.
     */
    private List<ProjectSeperateBean> executionList;
    private List<ProjectSeperateBean> historyList;
    private List<BangMaterialBean> materialList;


    private DecoratedRecyclerAdapter<ProjectSeperateBean> executionAdapter;
    private DecoratedRecyclerAdapter<BangMaterialBean> materialAdapter;
    private DecoratedRecyclerAdapter<ProjectSeperateBean> historyAdapter;
    /**
     * Scratch values shared by all binds of one adapter; each holds only the position of the most
     * recently bound row.
     */
    private int executionCount = 0;
    private int historyCount = 0;
    private int materialCount = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        engineeringShortName = getIntent().getStringExtra("engineeringShortName");
        engineeringItemId = getIntent().getStringExtra("engineeringItemId");
        workAreaCodes = getIntent().getStringExtra("workAreaCodes");
        type = getIntent().getStringExtra("type");
        date = getIntent().getStringExtra("date");
        // getIntExtra and getDoubleExtra fall back to -1 and 0 when the extra is missing, unlike
        // the string extras above.
        deptId = getIntent().getIntExtra("deptId", -1);
        realOutputValue = getIntent().getDoubleExtra("realOutputValue", 0);
        // The lists must exist before initDefaultValues builds the adapters around them.
        executionList = new ArrayList<>();
        historyList = new ArrayList<>();
        materialList = new ArrayList<>();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bang_sub_item_detail_subpackage;
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        groupTitle = findViewById(R.id.tv_group);
        productLabel = findViewById(R.id.tv_product);
        typeLabel = findViewById(R.id.tv_type);
        valueLabel = findViewById(R.id.tv_value);
        bankCardLayout = findViewById(R.id.ll_bank_card);
        outputList = findViewById(R.id.rv_output);

        partLayout = findViewById(R.id.ll_part);
        virtualUnitItem = findViewById(R.id.ll_part_item1);
        completedItem = findViewById(R.id.ll_part_item2);
        outputValueItem = findViewById(R.id.ll_part_item3);
        progressLabel = findViewById(R.id.tv_progress);
        progressBar = findViewById(R.id.pg_view);
        progressValue = findViewById(R.id.tv_progress_value);

        contractorItem = findViewById(R.id.ll_part_item4);
        updateTimeItem = findViewById(R.id.ll_part_item5);

        workHistoryLayout = findViewById(R.id.ll_work_history);
        workList = findViewById(R.id.rv_work);
        submenuLayout = findViewById(R.id.ll_submenu);
        submenuList = findViewById(R.id.rv_submenu);
    }

    @Override
    public void initEvent() {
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
    protected void initDefaultValues() {

        // Lists the subpackages for the current day or month in outputList, one card per
        // ProjectSeperateBean, each with its own collapsible material list.
        executionAdapter = new DecoratedRecyclerAdapter<ProjectSeperateBean>(this, R.layout.item_bang_sub_detail_execution_item, executionList) {
            @SuppressLint("WrongConstant")
            @Override
            public void bindItem(CommonViewHolder holder, ProjectSeperateBean bean) {
                // The displayed number comes from the bean's position in executionList: the third
                // bean gets 3. indexOf returns the first equal element, so equal beans would show
                // the same number, and each bind scans the list.
                executionCount = executionList.indexOf(bean) + 1;
                AppCompatTextView tvNumber = (AppCompatTextView) holder.findView(R.id.tv_number);
                TextView tvName = (TextView) holder.findView(R.id.tv_name);
                TextView tvAmountDes = (TextView) holder.findView(R.id.tv_amount_des);
                TextView tvTime = (TextView) holder.findView(R.id.tv_time);
                TextView tvDetail = (TextView) holder.findView(R.id.tv_detail);
                RecyclerView rv = (RecyclerView) holder.findView(R.id.rv);

                tvNumber.setText(executionCount + "");
                tvName.setText(bean.getEngineeringName());
                // The raw outputValue is concatenated here, while the history adapter passes the
                // same field through NumberUtils.formatSubpackageAmount.
                tvAmountDes.setText("分包金额：" + bean.getOutputValue());
                tvTime.setText("完成时间：" + bean.getUpdateTime());


                // A fresh inner adapter is built on every bind, so a recycled card always shows
                // the material lines of the bean it is bound to now. Its bind parameter shadows
                // the outer bean.
                DecoratedRecyclerAdapter<BangMaterialBean> adapter = new DecoratedRecyclerAdapter<BangMaterialBean>(BangSubItemDetailSubpackageActivity.this, R.layout.item_bang_sub_detail_execution_item_item, bean.getMaterialList()) {
                    @Override
                    public void bindItem(CommonViewHolder holder, BangMaterialBean bean) {
                        ItemView tvName = (ItemView) holder.findView(R.id.tv_name);
                        ItemView tvNumber = (ItemView) holder.findView(R.id.tv_number);
                        ItemView tvPrice = (ItemView) holder.findView(R.id.tv_price);
                        ItemView tvPri = (ItemView) holder.findView(R.id.tv_pri);

                        tvName.setLabel(bean.getLedgerName());
                        tvNumber.setLabelAndValue("完成数量(" + bean.getUnit() + ")：", bean.getQuantityByDistance() + "");
                        tvPrice.setLabelAndValue(String.format("分包单价(元/%s)：", bean.getUnit()), bean.getPrice() + "");
                        tvPri.setLabelAndValue("分包金额：", NumberUtils.formatSubpackageAmount(bean.getDesignAmount()));
                    }
                };
                adapter.setupRecyclerView(rv, 0);

                // The detail label toggles the inner list between VISIBLE and GONE and swaps its
                // right-hand arrow icon so the icon matches the new state.
                tvDetail.setOnClickListener(v -> {
                    if (rv.getVisibility() == View.VISIBLE) {
                        rv.setVisibility(View.GONE);
                        tvDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                        tvDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);
                    }
                });
                // Tapping anywhere else on the card drills down with this subpackage's own
                // engineeringCode.
                holder.itemView.setOnClickListener(view -> {
                    openThirdDetail(bean);
                });
            }
        };
        // Fills workList with the material lines that come from the location summary response, not
        // from either subpackage list.
        materialAdapter = new DecoratedRecyclerAdapter<BangMaterialBean>(this, R.layout.item_bang_sub_detail_item, materialList) {
            @Override
            public void bindItem(CommonViewHolder holder, BangMaterialBean bean) {
                materialCount = materialList.indexOf(bean) + 1;
                AppCompatTextView tvIndex = (AppCompatTextView) holder.findView(R.id.tv_index);
                ItemView tvName = (ItemView) holder.findView(R.id.tv_name);
                ItemView tvNumber = (ItemView) holder.findView(R.id.tv_number);
                ItemView tvPrice = (ItemView) holder.findView(R.id.tv_price);
                ItemView tvPri = (ItemView) holder.findView(R.id.tv_pri);

                tvIndex.setText(materialCount + "");
                tvName.setLabel(bean.getLedgerName());
                // Unlike the nested adapters, the quantity is passed without string concatenation,
                // so this relies on a setLabelAndValue overload that takes the getter's type.
                tvNumber.setLabelAndValue("完成数量(" + bean.getUnit() + ")：", bean.getQuantityByDistance());
                tvPrice.setLabelAndValue(String.format("分包单价(元/%s)：", bean.getUnit()), bean.getPrice() + "");
                tvPri.setLabelAndValue("分包金额：", NumberUtils.formatSubpackageAmount(bean.getDesignAmount()));

                holder.itemView.setOnClickListener(view -> {
                    // The next screen receives the whole material bean plus this screen's name,
                    // code and date.
                    Intent intent = new Intent(BangSubItemDetailSubpackageActivity.this, FourthSubYieldDetailActivity.class);
                    // putExtra accepts the bean only because it is Serializable or Parcelable, so
                    // it reaches the next activity as a copy.
                    intent.putExtra("BangMaterialBean", bean);
                    intent.putExtra("engineeringShortName", engineeringShortName);
                    intent.putExtra("engineeringCode", engineeringCode);
                    intent.putExtra("date", date);
                    // The type comes from the material bean, not from this activity's
                    // day/month/history type.
                    intent.putExtra("type", bean.getType());
                    startActivity(intent);
                });
            }
        };


        // Uses the same card layout and inner-list behaviour as executionAdapter, but is backed by
        // historyList, the cumulative data.
        historyAdapter = new DecoratedRecyclerAdapter<ProjectSeperateBean>(this, R.layout.item_bang_sub_detail_execution_item, historyList) {
            @SuppressLint("WrongConstant")
            @Override
            public void bindItem(CommonViewHolder holder, ProjectSeperateBean bean) {
                historyCount = historyList.indexOf(bean) + 1;
                AppCompatTextView tvNumber = (AppCompatTextView) holder.findView(R.id.tv_number);
                TextView tvName = (TextView) holder.findView(R.id.tv_name);
                TextView tvAmountDes = (TextView) holder.findView(R.id.tv_amount_des);
                TextView tvTime = (TextView) holder.findView(R.id.tv_time);
                TextView tvDetail = (TextView) holder.findView(R.id.tv_detail);
                RecyclerView rv = (RecyclerView) holder.findView(R.id.rv);

                tvNumber.setText(historyCount + "");
                tvName.setText(bean.getEngineeringName());
                // Here the amount goes through formatSubpackageAmount, the same formatting used
                // for the header value.
                tvAmountDes.setText("分包金额：" + NumberUtils.formatSubpackageAmount(bean.getOutputValue()));
                tvTime.setText("完成时间：" + bean.getUpdateTime());
                DecoratedRecyclerAdapter<BangMaterialBean> adapter = new DecoratedRecyclerAdapter<BangMaterialBean>(BangSubItemDetailSubpackageActivity.this, R.layout.item_bang_sub_detail_execution_item_item, bean.getMaterialList()) {
                    @Override
                    public void bindItem(CommonViewHolder holder, BangMaterialBean bean) {
                        ItemView tvName = (ItemView) holder.findView(R.id.tv_name);
                        ItemView tvNumber = (ItemView) holder.findView(R.id.tv_number);
                        ItemView tvPrice = (ItemView) holder.findView(R.id.tv_price);
                        ItemView tvPri = (ItemView) holder.findView(R.id.tv_pri);

                        tvName.setLabel(bean.getLedgerName());
                        tvNumber.setLabelAndValue("完成数量(" + bean.getUnit() + "):", bean.getQuantityByDistance() + "");
                        tvPrice.setLabelAndValue(String.format("分包单价(元/%s)：", bean.getUnit()), bean.getPrice() + "");
                        tvPri.setLabelAndValue("分包金额：", NumberUtils.formatSubpackageAmount(bean.getDesignAmount()));
                    }
                };
                adapter.setupRecyclerView(rv, 0);
                tvDetail.setOnClickListener(v -> {
                    if (rv.getVisibility() == View.VISIBLE) {
                        rv.setVisibility(View.GONE);
                        tvDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
                    } else {
                        rv.setVisibility(View.VISIBLE);
                        tvDetail.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);
                    }
                });
                holder.itemView.setOnClickListener(view -> {
                    openThirdDetail(bean);
                });
            }
        };

        // Binds the current-period cards to outputList, the summary materials to workList and the
        // cumulative cards to submenuList.
        executionAdapter.setupRecyclerView(outputList);
        materialAdapter.setupRecyclerView(workList);
        historyAdapter.setupRecyclerView(submenuList);

        groupTitle.setText(engineeringShortName);
        topBar.setTitle(engineeringShortName);
        // The header amount comes from the intent value, not from any response, so it shows before
        // data loads.
        valueLabel.setText(NumberUtils.formatSubpackageAmount(realOutputValue));

        // The requests are issued before the labels below are set, and none of these labels
        // depends on a response.
        loadData();

        // In history mode the main request already fills historyList, so the current-period list
        // and its card are hidden. Any type other than "history" or "month", null included, gets
        // the per-day labels.
        if ("history".equals(type)) {
            outputList.setVisibility(View.GONE);
            bankCardLayout.setVisibility(View.GONE);
            productLabel.setText("开累分包金额：");
        } else if ("month".equals(type)) {
            productLabel.setText("当月分包金额：");
            typeLabel.setText("当月分包明细：");
        } else {
            productLabel.setText("当日分包金额：");
            typeLabel.setText("当日分包明细：");
        }
    }

    /**
     * Fires two requests in history mode and three otherwise. The same params map is cleared and
     * refilled between sends.
     */
    private void loadData() {
        // One loading indicator covers all the requests; dismissLoading in the callbacks hides it
        // when the first one finishes.
        showDefaultLoading();
        // params is not declared in this class; it is a field inherited from BaseActivity.
        params = new HashMap<>(10);
        params.put("engineeringCode", engineeringCode);
        params.put("type", type);
        params.put("date", date);
        params.put("proCode", AppConfig.proCode);
        params.put("deptId", deptId);

        // Sent with the default action of this URL, so its response lands in the first branch of
        // onDataSuccess, which picks the target list by the activity's type.
        sendRequest(URLManager.Statistic_GetSubcontractorSeperateList, params);

        // Also load the cumulative list when the current view is not the history one
        if (!"history".equals(type)) {
            // The 272 request code is needed because both list requests share one URL, and only
            // 272 lets onDataSuccess send this reply to historyList, not executionList.
            params.clear();
            params.put("engineeringCode", engineeringCode);
            params.put("type", "history");
            params.put("date", date);
            params.put("proCode", AppConfig.proCode);
            params.put("deptId", deptId);

            sendRequestWithWhat(272, URLManager.Statistic_GetSubcontractorSeperateList, params);
        }

        // Location summary request: its reply fills the part section, the progress bar and
        // materialList. It carries no type or date.
        params.clear();
        params.put("engineeringCode", engineeringCode);
        params.put("proCode", AppConfig.proCode);
        params.put("realOutputValue", realOutputValue);
        params.put("deptId", deptId);
        sendRequest(URLManager.Statistic_GetSubcontractorLocationSummary, params);
    }

    @Override
    public void handleNetworkChange(int type, boolean isConnected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        // Even when type is not "history", this branch never adds to historyList, because the
        // cumulative reply is tagged 272 and is handled below.
        if (httpUtils.getAction() == URLManager.Statistic_GetSubcontractorSeperateList.action) {
            List<ProjectSeperateBean> list = JsonFormat.decodeArrayData(result.getData(), ProjectSeperateBean.class);
            // A null decode result means the data could not be parsed, which shows the format
            // error toast. An empty list is simply ignored and leaves the adapters as they were.
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            if (list.size() > 0) {
                if ("history".equals(type)) {
                    historyList.addAll(list);
                    historyAdapter.notifyDataSetChanged();
                } else {
                    executionList.addAll(list);
                    executionAdapter.notifyDataSetChanged();
                }
            }
        } else if (272 == httpUtils.getAction()) {
            List<ProjectSeperateBean> list = JsonFormat.decodeArrayData(result.getData(), ProjectSeperateBean.class);
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            if (list.size() > 0) {
                historyList.addAll(list);
                historyAdapter.notifyDataSetChanged();
            }
        } else if (httpUtils.getAction() == URLManager.Statistic_GetSubcontractorLocationSummary.action) {
            // decodeData returns Object, so its result is cast to ProjectLocationSummaryInfo; a
            // null result shows the format error toast and stops here.
            ProjectLocationSummaryInfo objectData = (ProjectLocationSummaryInfo) JsonFormat.decodeData(result.getData(), ProjectLocationSummaryInfo.class);
            if (objectData == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            if (objectData != null) {
                // Boolean flags are shown with the localized R.string.is and R.string.no texts.
                virtualUnitItem.setValue(objectData.isVirtualUnit() ? ToolUtils.getStringRes(getBaseContext(), R.string.is) : ToolUtils.getStringRes(getBaseContext(), R.string.no));
                completedItem.setValue(objectData.isCompleted() ? ToolUtils.getStringRes(getBaseContext(), R.string.is) : ToolUtils.getStringRes(getBaseContext(), R.string.no));
                outputValueItem.setValue(NumberUtils.formatSubpackageAmount(objectData.getOutputValue()));
                contractorItem.setValue(objectData.getContractor());
                updateTimeItem.setValue(objectData.getUpdateTime());

                // The percentage text keeps the part before the first "%", parses it and truncates
                // it to int. For example, "37.8%" gives "37.8", then 37.8, then progress 37 on a 0
                // to 100 bar, while the label shows "37.8%". A value whose text before "%" is not
                // numeric makes parseDouble throw NumberFormatException.
                progressBar.setMax(100);
                if (objectData.getPercentage() != null && !TextUtils.isEmpty(objectData.getPercentage())) {
                    progressBar.setProgress((int) Double.parseDouble(objectData.getPercentage().split("%")[0]));
                    progressValue.setText(objectData.getPercentage());
                }

                // Materials are appended only when the summary has a non-empty list; otherwise
                // workList stays empty.
                if (objectData.getMaterialList() != null && objectData.getMaterialList().size() > 0) {
                    materialList.addAll(objectData.getMaterialList());
                    materialAdapter.notifyDataSetChanged();
                }
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * Builds the extras for ThirdSubYieldDetailActivity. Only engineeringCode comes from the
     * tapped bean; every other value repeats this screen's own intent values, including the
     * day/month/history type.
     */
    private void openThirdDetail(ProjectSeperateBean bean) {
        Map<String, Object> params = new HashMap<>(7);
        params.put("engineeringCode", bean.getEngineeringCode());
        params.put("engineeringItemId", engineeringItemId);
        params.put("engineeringShortName", engineeringShortName);
        params.put("type", type);
        params.put("date", date);
        params.put("deptId", deptId);
        params.put("workAreaCodes", workAreaCodes);
        params.put("realOutputValue", realOutputValue);
        // The map is handed to ToolUtils.openActivityNewTask, which builds the launch from its
        // entries.
        ToolUtils.openActivityNewTask(this, ThirdSubYieldDetailActivity.class, params);
    }
}
