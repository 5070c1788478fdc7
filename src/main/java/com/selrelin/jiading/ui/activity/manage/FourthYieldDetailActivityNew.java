/*
 * Shows the detail of one project ledger item. It takes a ProductThreeBean.ListBean and/or a
 * BangMaterialBean, plus the project code, short name, date and type, from the launching Intent.
 * initDefaultValues fills the ItemView rows from whichever bean is present, binds a
 * DecoratedRecyclerAdapter to the materialDetails list and calls onError2. onError2 requests
 * material details only when a project code is present and the type is 1, 2 or 21. onDataSuccess
 * refills that same list and reveals the detail section when at least one row arrives, so initData
 * must create the list before the adapter is built.
 */
package com.selrelin.jiading.ui.activity.manage;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.statistic.BangMaterialBean;
import com.selrelin.jiading.model.statistic.ListMaterialDetail;
import com.selrelin.jiading.model.statistic.ProductThreeBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * @Description: 生产总览 详情页面（产量） 三级
 */

public class FourthYieldDetailActivityNew extends BaseActivity {
    private CommonTopBar topBar;
    private ItemView engineeringNameItem;
    private ItemView ledgerNameItem;
    private ItemView ledgerCodeItem;
    private ItemView unitPriceItem;
    private ItemView completedQuantityItem;
    private ItemView designAmountItem;
    private ItemView dateItem;
    private ItemView extraItem;
    private LinearLayout detailLayout;
    private AppCompatTextView detailTitleText;
    private LinearLayout titleLayout;
    private RecyclerView detailList;

    /**
     * Null unless the Intent carries "ListBean"; bangMaterialBean is set independently and can
     * also be null.
     */
    private ProductThreeBean.ListBean listBean;
    /**
     * Null when the "date" extra is missing; it is shown as it is in dateItem.
     */
    private String date;
    /**
     * -1 when the "type" extra is missing; onError2 only sends a request for 1, 2 or 21.
     */
    private int type;
    private BangMaterialBean bangMaterialBean;

    /**
     * Shared between the adapter and onDataSuccess; it is refilled in place and never reassigned.
     */
    private List<ListMaterialDetail> materialDetails;
    private DecoratedRecyclerAdapter<ListMaterialDetail> adapter;
    private String engineeringShortName;
    private String engineeringCode;

    @Override
    public void handleNetworkChange(int networkType, boolean isConnect) {

    }

    @Override
    public void initData(Bundle savedInstanceState) {
        listBean = (ProductThreeBean.ListBean) getIntent().getSerializableExtra("ListBean");
        bangMaterialBean = (BangMaterialBean) getIntent().getSerializableExtra("BangMaterialBean");

        date = getIntent().getStringExtra("date");
        type = getIntent().getIntExtra("type", -1);
        engineeringCode = getIntent().getStringExtra("engineeringCode");
        engineeringShortName = getIntent().getStringExtra("engineeringShortName");
        materialDetails = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        engineeringNameItem = findViewById(R.id.item_1);
        ledgerNameItem = findViewById(R.id.item_2);
        ledgerCodeItem = findViewById(R.id.item_3);
        unitPriceItem = findViewById(R.id.item_4);
        completedQuantityItem = findViewById(R.id.item_5);
        designAmountItem = findViewById(R.id.item_6);
        dateItem = findViewById(R.id.item_7);
        extraItem = findViewById(R.id.item_8);
        detailLayout = findViewById(R.id.lin_detail);
        detailTitleText = findViewById(R.id.item_detail);
        titleLayout = findViewById(R.id.lin_title);
        detailList = findViewById(R.id.rv_detail);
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

        // The title is replaced only when a short name was passed; otherwise the layout's title
        // remains.
        if (!TextUtils.isEmpty(engineeringShortName)){
            topBar.setTitle(engineeringShortName);
        }
        if (listBean != null) {
            engineeringNameItem.setValue(engineeringShortName);
            ledgerNameItem.setValue(listBean.getLedgerName());
            ledgerCodeItem.setValue(listBean.getLedgerCode());
            // The completed quantity is getCheckQuantity turned into text by concatenation, and
            // the unit goes into its label, so a unit "m" gives the label "完成数量(m)".
            completedQuantityItem.setValue(""+listBean.getCheckQuantity());
            completedQuantityItem.setLabel("完成数量("+listBean.getUnit()+")");;
            designAmountItem.setValue(NumberUtils.formatAmount(listBean.getDesignAmount()));
            dateItem.setValue(date);
            // The price is turned into text by concatenation, so a price of 8.0 is shown as "8.0";
            // a null unit appears as "null" in the label.
            unitPriceItem.setLabelAndValue(String.format("单价(元/%s)",listBean.getUnit()),""+listBean.getPrice());
        }

        // Applied after the listBean block, so if both beans are present the shared rows show the
        // BangMaterialBean values.
        if (bangMaterialBean != null) {
            engineeringNameItem.setValue(engineeringShortName);
            ledgerNameItem.setValue(bangMaterialBean.getLedgerName());
            ledgerCodeItem.setValue(bangMaterialBean.getLedgerCode());
            unitPriceItem.setLabelAndValue(String.format("单价(元/%s)",bangMaterialBean.getUnit()),""+bangMaterialBean.getPrice());
            completedQuantityItem.setLabel("完成数量("+bangMaterialBean.getUnit()+")");;
            completedQuantityItem.setValue(""+bangMaterialBean.getCheckQuantity());
            designAmountItem.setValue(NumberUtils.formatAmount(bangMaterialBean.getDesignAmount()));
            dateItem.setValue(date);
        }
        // 初始化适配器
        adapter =
                new DecoratedRecyclerAdapter<ListMaterialDetail>(
                        this, R.layout.adapter_fourth_yield_detail_item, materialDetails) {
                    @Override
                    public void bindItem(CommonViewHolder holder, ListMaterialDetail item) {
                        AppCompatTextView tv_1 = holder.findView(R.id.tv_1);//规格
                        AppCompatTextView tv_2 = holder.findView(R.id.tv_2);//根数
                        AppCompatTextView tv_3 = holder.findView(R.id.tv_3);//单长
                        AppCompatTextView tv_4 = holder.findView(R.id.tv_4);//长度
                        AppCompatTextView tv_5 = holder.findView(R.id.tv_5);//重量
                        tv_1.setText(item.getModel());
                        tv_2.setText(""+item.getCount());
                        tv_3.setText(""+item.getLength());
                        tv_4.setText(""+item.getAllLength());
                        tv_5.setText(item.getTotal()+item.getUnit());


                    }
                };
        // Attaching the adapter before the request means onDataSuccess only has to change
        // materialDetails and notify.
        adapter.setupRecyclerView(detailList, 1);
        onError2();
    }

    // 网络请求数据
    private void onError2() {
        // Without a project code the method returns before showing loading, so the detail section
        // stays as the layout defines it.
        if (TextUtils.isEmpty(engineeringCode)) return;
        if (type == 1 || type == 2 || type == 21) {
            // This loading indicator is closed by whichever of onDataSuccess, onDataFailure or
            // onRequestFinished runs.
            showDefaultLoading();
            JSONObject jobj = ToolUtils.newJsonObject();
            ToolUtils.putJsonString(jobj, "engineeringCode", engineeringCode);
            ToolUtils.putJsonInt(jobj, "type", type);
            sendRequest(URLManager.Get_Engineering_RebarDetail_New, jobj);
        }
    }

    @Override
    public void onDataFailure(HttpUtils task, SimpleResult result) {
        // Shows the server message; rows already shown stay as they are.
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils task) {
        dismissLoading();
    }

    @Override
    public void onDataSuccess(HttpUtils task, SimpleResult result) {
        dismissLoading();
        if (task.getAction() == URLManager.Get_Engineering_RebarDetail_New.action) {
            List<ListMaterialDetail> listMaterialDetailList = JsonFormat.decodeArrayData(result.getData(), ListMaterialDetail.class);
            // A null decode result shows a toast and keeps any rows already listed.
            if (listMaterialDetailList == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.query_material_details_at_project_level));
                return;
            }
            // An empty list leaves the detail views and any earlier rows unchanged.
            if (listMaterialDetailList != null && listMaterialDetailList.size() > 0) {
                detailLayout.setVisibility(View.VISIBLE);
                titleLayout.setVisibility(View.VISIBLE);
                detailList.setVisibility(View.VISIBLE);
                // clear and addAll keep the adapter's list instance, so notifyDataSetChanged shows
                // the new rows.
                materialDetails.clear();
                materialDetails.addAll(listMaterialDetailList);
                adapter.notifyDataSetChanged();
            }

        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        // Layout that must provide every id bound in initView.
        return R.layout.activity_project_detail_new;
    }
}
