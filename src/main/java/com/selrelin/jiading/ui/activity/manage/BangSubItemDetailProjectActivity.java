/*
 * Shows the material statistics for one engineering item: its name, a per-material amount
 * breakdown, two lists of sub-items with rebar, concrete and other amounts, and a summary with
 * flags and a progress percentage. The item and its query keys arrive as intent extras in
 * initData, and initView binds the views. initDefaultValues then fills what the passed bean
 * already holds, builds both list adapters and fires the network requests. Responses come back
 * through onDataSuccess, which routes each one by its request action into the output list, the
 * work list or the summary views; the first list is fed only when type is not "history".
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
import com.selrelin.jiading.model.materials.statistics.MaterialBean;
import com.selrelin.jiading.model.materials.statistics.ProjectEngineerListBean;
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
import com.selrelin.jiading.widget.WrapContentRecyclerView;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * The screen works in two modes chosen by the type extra: "history" shows only the work list,
 * while any other value shows both lists and fetches the history data separately.
 */
public class BangSubItemDetailProjectActivity extends BaseActivity {
    private CommonTopBar topBar;
    private ItemView nameItem;
    private LinearLayout materialListLayout;
    private LinearLayout bankCardLayout;
    private WrapContentRecyclerView outputRecyclerView;
    private DecoratedRecyclerAdapter<ProjectSeperateBean> outputAdapter;
    private ItemView virtualUnitItem;
    private ItemView completedItem;
    private ItemView materialNumItem;
    private ItemView outputValueItem;
    private ProgressBar progressBar;
    private TextView progressValueText;
    private ItemView realNameItem;
    private ItemView updateTimeItem;
    private WrapContentRecyclerView workRecyclerView;
    private DecoratedRecyclerAdapter<ProjectSeperateBean> workAdapter;

    /**
     * Backing lists owned by the two adapters; responses append to them and then notify, so they
     * must exist before any adapter is built.
     */
    private List<ProjectSeperateBean> outputList;
    private List<ProjectSeperateBean> workList;

    /**
     * Item passed from the calling screen; may be null, in which case the title, name and material
     * rows stay empty and percentage stays blank.
     */
    private ProjectEngineerListBean engineeringBean;
    private String engineeringCode = "";
    private String type = "";
    private String date = "";
    /**
     * Copied from the bean in initDefaultValues and sent only with the summary request; stays
     * empty when no bean was passed.
     */
    private String percentage = "";
    private String workAreaCode = "";
    private String categoryCode = "";

    /**
     * Scratch values written during each row bind to hold that row's 1-based number, not running
     * totals.
     */
    private int outputCount = 0;
    private int workCount = 0;

    @Override
    public void initData(Bundle savedInstanceState) {
        engineeringBean = (ProjectEngineerListBean) getIntent().getSerializableExtra("ProjectEngineerListBean");
        type = getIntent().getStringExtra("type");
        date = getIntent().getStringExtra("date");
        workAreaCode = getIntent().getStringExtra("workAreaCode");
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        categoryCode = getIntent().getStringExtra("categoryCode");
        outputList = new ArrayList<>();
        workList = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        nameItem = findViewById(R.id.item1);
        materialListLayout = findViewById(R.id.ll_material_list);
        bankCardLayout = findViewById(R.id.ll_bank_card);
        outputRecyclerView = findViewById(R.id.rv_output);
        virtualUnitItem = findViewById(R.id.item7);
        completedItem = findViewById(R.id.item8);
        materialNumItem = findViewById(R.id.item9);
        outputValueItem = findViewById(R.id.item10);
        progressBar = findViewById(R.id.pg_view);
        progressValueText = findViewById(R.id.tv_progress_value);
        realNameItem = findViewById(R.id.ll_part_item4);
        updateTimeItem = findViewById(R.id.ll_part_item5);
        workRecyclerView = findViewById(R.id.rv_work);
    }

    @Override
    public void initEvent() {
        // Only the left button does anything: it closes the screen, the same as the back press
        // handler.
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View view) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View view) {

            }
        });
    }

    @Override
    protected void initDefaultValues() {
        // In history mode the execution list and the bank card section are not used, so they are
        // hidden up front.
        if ("history".equals(type)) {
            outputRecyclerView.setVisibility(View.GONE);
            bankCardLayout.setVisibility(View.GONE);
        }

        if (engineeringBean != null) {
            topBar.setTitle(engineeringBean.getEngineeringName());
            nameItem.setValue(engineeringBean.getEngineeringName());
            percentage = engineeringBean.getPercentage();

            if (engineeringBean.getMaterial() != null) {
                for (int i = 0; i < engineeringBean.getMaterial().size(); i++) {
                    // One inflated row per material, showing its name and formatted amount.
                    View mView = View.inflate(this, R.layout.item_material_enginneer_sub_item, null);
                    ItemView item = mView.findViewById(R.id.item);
                    MaterialBean materialBean = engineeringBean.getMaterial().get(i);
                    item.setLabelAndValue(materialBean.getName(), "" + NumberUtils.formatAmount(materialBean.getOutputValue()));
                    // Zero size with weight 1 makes the parent LinearLayout give every material
                    // row an equal share of its space.
                    mView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
                    materialListLayout.addView(mView);
                }
            }
        }


        // Each output row shows the three amount lines and holds a nested list of that sub-item's
        // materials, opened and closed by the detail text.
        outputAdapter = new DecoratedRecyclerAdapter<ProjectSeperateBean>(this, R.layout.item_bang_sub_detail_execution_item, outputList) {
            @SuppressLint("WrongConstant")
            @Override
            public void bindItem(CommonViewHolder viewHolder, ProjectSeperateBean bean) {
                // The row number comes from the item's position in the list, so binding the first
                // item again still shows 1.
                outputCount = outputList.indexOf(bean) + 1;
                AppCompatTextView number = viewHolder.findView(R.id.tv_number);
                TextView name = viewHolder.findView(R.id.tv_name);
                TextView amount = viewHolder.findView(R.id.tv_amount_des);
                TextView time = viewHolder.findView(R.id.tv_time);
                TextView detail = viewHolder.findView(R.id.tv_detail);
                TextView tvOther = viewHolder.findView(R.id.tv_other);
                // The other-amount line is hidden by default in the shared row layout, so it is
                // made visible here.
                tvOther.setVisibility(View.VISIBLE);
                RecyclerView recyclerView = viewHolder.findView(R.id.rv);
                number.setText("" + outputCount);
                name.setCompoundDrawables(null, null, null, null);
                name.setText(bean.getEngineeringName());
                amount.setText("钢筋金额：" + NumberUtils.formatAmount(bean.getRebarOutputValue()));
                time.setText("砼金额：" + NumberUtils.formatAmount(bean.getConcreteOutputValue()));
                tvOther.setText("其他金额：" + NumberUtils.formatAmount(bean.getOtherOutputValue()));
                // A fresh nested adapter is built on every bind, so a recycled row always shows
                // the materials of the bean it is now bound to.
                new DecoratedRecyclerAdapter<BangMaterialBean>(BangSubItemDetailProjectActivity.this, R.layout.item_bang_sub_detail_execution_item_item, bean.getMaterialList()) {
                    @Override
                    public void bindItem(CommonViewHolder viewHolder, BangMaterialBean bean) {
                        ItemView nameItem = viewHolder.findView(R.id.tv_name);
                        ItemView numberItem = viewHolder.findView(R.id.tv_number);
                        ItemView priceItem = viewHolder.findView(R.id.tv_price);
                        ItemView priItem = viewHolder.findView(R.id.tv_pri);
                        nameItem.setIconShow(false);
                        nameItem.setLabel(bean.getMaterialName());
                        numberItem.setLabelAndValue("数量(" + bean.getUnit() + ")：", "" + bean.getMaterialNum());
                        priceItem.setLabelAndValue("金额：", NumberUtils.formatAmount(bean.getOutputValue()));
                        // The fourth field of the material row is not used on this screen.
                        priItem.setVisibility(View.GONE);
                    }
                }.setupRecyclerView(recyclerView, 0);
                // The listener is replaced on each bind, so it always toggles this row's own
                // nested list and detail text.
                detail.setOnClickListener(v -> toggleDetail(recyclerView, detail, v));
            }

            // Flips the nested list between visible and gone and sets the arrow to match: right
            // when closed, down when open.
            private void toggleDetail(RecyclerView recyclerView, TextView detail, View v) {
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                    detail.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    detail.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);
                }
            }
        };

        // Mirrors the output adapter row for row; only the backing list and the numbering field
        // differ.
        workAdapter = new DecoratedRecyclerAdapter<ProjectSeperateBean>(this, R.layout.item_bang_sub_detail_execution_item, workList) {
            @SuppressLint("WrongConstant")
            @Override
            public void bindItem(CommonViewHolder viewHolder, ProjectSeperateBean bean) {
                // Same position-based numbering as the output list, with a separate field so the
                // two lists number independently.
                workCount = workList.indexOf(bean) + 1;
                AppCompatTextView number = viewHolder.findView(R.id.tv_number);
                TextView name = viewHolder.findView(R.id.tv_name);
                TextView amount = viewHolder.findView(R.id.tv_amount_des);
                TextView time = viewHolder.findView(R.id.tv_time);
                TextView detail = viewHolder.findView(R.id.tv_detail);
                TextView tvOther = viewHolder.findView(R.id.tv_other);
                tvOther.setVisibility(View.VISIBLE);
                name.setCompoundDrawables(null, null, null, null);
                RecyclerView recyclerView = viewHolder.findView(R.id.rv);
                number.setText("" + workCount);
                name.setText(bean.getEngineeringName());
                amount.setText("钢筋金额：" + NumberUtils.formatAmount(bean.getRebarOutputValue()));
                time.setText("砼金额：" + NumberUtils.formatAmount(bean.getConcreteOutputValue()));
                tvOther.setText("其他金额：" + NumberUtils.formatAmount(bean.getOtherOutputValue()));
                new DecoratedRecyclerAdapter<BangMaterialBean>(BangSubItemDetailProjectActivity.this, R.layout.item_bang_sub_detail_execution_item_item, bean.getMaterialList()) {
                    @Override
                    public void bindItem(CommonViewHolder viewHolder, BangMaterialBean bean) {
                        ItemView nameItem = viewHolder.findView(R.id.tv_name);
                        ItemView numberItem = viewHolder.findView(R.id.tv_number);
                        ItemView priceItem = viewHolder.findView(R.id.tv_price);
                        ItemView priItem = viewHolder.findView(R.id.tv_pri);
                        nameItem.setIconShow(false);
                        nameItem.setLabel(bean.getMaterialName());
                        numberItem.setLabelAndValue("数量(" + bean.getUnit() + ")：", "" + bean.getMaterialNum());
                        priceItem.setLabelAndValue("金额：", NumberUtils.formatAmount(bean.getOutputValue()));
                        priItem.setVisibility(View.GONE);
                    }
                }.setupRecyclerView(recyclerView, 0);
                detail.setOnClickListener(v -> toggleDetail(recyclerView, detail, v));
            }

            private void toggleDetail(RecyclerView recyclerView, TextView detail, View v) {
                if (recyclerView.getVisibility() == View.VISIBLE) {
                    recyclerView.setVisibility(View.GONE);
                    detail.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_right_full), null);
                } else {
                    recyclerView.setVisibility(View.VISIBLE);
                    detail.setCompoundDrawablesWithIntrinsicBounds(null, null, ToolUtils.getDrawableCompat(getBaseContext(), R.mipmap.arrow_down_full), null);
                }
            }
        };

        // Both adapters are attached before the requests go out, so a response only has to fill
        // the list and notify.
        outputAdapter.setupRecyclerView(outputRecyclerView);
        workAdapter.setupRecyclerView(workRecyclerView);

        // Starts loading only after both adapters are attached.
        onError2();
    }

    /**
     * Sends the detail and summary requests, clearing and refilling the shared params map before
     * each one. One loading indicator covers them all, and the first response to finish dismisses
     * it.
     */
    private void onError2() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("engineeringCode", engineeringCode);
        params.put("type", type);
        params.put("date", date);
        params.put("workAreaCode", workAreaCode);
        params.put("categoryCode", categoryCode);
        params.put("proCode", AppConfig.proCode);
        // The detail request with the screen's own type; its response goes to the output list, or
        // to the work list in history mode.
        sendRequest(URLManager.Statistic_GetEngineeringMaterialDetail, params);
        // Outside history mode the work list still needs history data, so a second detail request
        // with type "history" is sent under its own code so that its response can be told apart.
        if (!"history".equals(type)) {
            params.clear();
            params.put("engineeringCode", engineeringCode);
            params.put("type", "history");
            params.put("date", date);
            params.put("workAreaCode", workAreaCode);
            params.put("categoryCode", categoryCode);
            params.put("proCode", AppConfig.proCode);
            sendRequestWithWhat(272, URLManager.Statistic_GetEngineeringMaterialDetail, params);
        }

        // The summary request adds the percentage from the passed bean to the same query keys.
        params.clear();
        params.put("engineeringCode", engineeringCode);
        params.put("proCode", AppConfig.proCode);
        params.put("percentage", percentage);
        params.put("type", type);
        params.put("date", date);
        params.put("workAreaCode", workAreaCode);
        params.put("categoryCode", categoryCode);
        sendRequest(URLManager.Statistic_GetEngineeringMaterialSummary, params);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult data) {
        super.onDataSuccess(request, data);
        dismissLoading();
        // The same action serves both lists in history mode, so type decides which list it fills.
        if (request.getAction() == URLManager.Statistic_GetEngineeringMaterialDetail.action) {
            List<ProjectSeperateBean> mList = JsonFormat.decodeArrayData(data.getData(), ProjectSeperateBean.class);
            if (mList == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            if (mList.size() > 0) {
                if ("history".equals(type)) {
                    workList.addAll(mList);
                    workAdapter.notifyDataSetChanged();
                } else {
                    outputList.addAll(mList);
                    outputAdapter.notifyDataSetChanged();
                }
            }
        } else if (request.getAction() == 272) {
            // Response to the extra history request, which is only sent when type is not
            // "history"; it always fills the work list.
            List<ProjectSeperateBean> mList = JsonFormat.decodeArrayData(data.getData(), ProjectSeperateBean.class);
            if (mList == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            if (mList.size() > 0) {
                workList.addAll(mList);
                workAdapter.notifyDataSetChanged();
            }
        } else if (request.getAction() == URLManager.Statistic_GetEngineeringMaterialSummary.action) {
            ProjectLocationSummaryInfo info = JsonFormat.decodeData(data.getData(), ProjectLocationSummaryInfo.class);
            if (info == null) {
                ToastHelper.showToast(request.getFormatErrorMessage());
                return;
            }
            if (info != null) {
                // Both flags use the app's yes and no strings.
                virtualUnitItem.setValue(info.isVirtualUnit() ?  ToolUtils.getStringRes(getBaseContext(), R.string.is) :  ToolUtils.getStringRes(getBaseContext(), R.string.no));
                completedItem.setValue(info.isCompleted() ?  ToolUtils.getStringRes(getBaseContext(), R.string.is) :  ToolUtils.getStringRes(getBaseContext(), R.string.no));
                materialNumItem.setValue(info.getMaterialNum() + "");
                outputValueItem.setValue(NumberUtils.formatAmount(info.getOutputValue()));
                realNameItem.setValue(info.getRealName());
                updateTimeItem.setValue(info.getUpdateTime());
                // The percentage text is the progress value on a scale of 0 to 100. For example,
                // "45.6%" splits on the percent sign to "45.6", which parses as 45.6 and is
                // truncated to 45.
                progressBar.setMax(100);
                // With a null or empty percentage the bar and its label are left as they were.
                if (info.getPercentage() != null && !TextUtils.isEmpty(info.getPercentage())) {
                    progressBar.setProgress((int) Double.parseDouble(info.getPercentage().split("%")[0]));
                    progressValueText.setText(info.getPercentage());
                }
            }
        }
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult data) {
        super.onDataFailure(request, data);
        dismissLoading();
        ToastHelper.showToast(data.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_bang_sub_item_detail_project;
    }
}
