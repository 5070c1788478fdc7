/*
 * Lets the user pick which concrete apply order a change order should be transferred to, then
 * submits the transfer. The change order arrives as an intent extra, and its form id drives a list
 * request whose result fills the adapter; pull-to-refresh repeats that request. Tapping a row
 * records the chosen apply order and opens a confirm dialog, and confirming sends an update
 * request built from the change order and the chosen apply id. When the update succeeds, the
 * change order list screen is closed through its static instance, and then this screen closes too.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.PouringApplyOrder;
import com.selrelin.jiading.model.management.PouringChangeOrder;
import com.selrelin.jiading.ui.adapter.pouringmanage.PouringChangeOrderAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.Tipster;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Implements Tipster.ButtonListener so the confirm dialog's two buttons call back into onLeftClick
 * and onRightClick.
 */
public class ChooseChangeOrderPositionActivity extends BaseActivity implements Tipster.ButtonListener {

    private TitleBarView titleBar;
    private RecyclerView recyclerView;
    private PouringChangeOrderAdapter adapter;
    /**
     * Rows shown by the adapter; each list response replaces this list as a whole, and
     * onItemSelected indexes into it by position.
     */
    private List<PouringApplyOrder.ApplyOrderList> applyOrders;
    private XswipeRefreshLayout refreshLayout;
    private AppCompatTextView tipView;
    private PouringChangeOrder.ChangeOrderList changeOrder;
    private Tipster tipster;
    /**
     * Set on each row tap and read when the dialog is confirmed; it stays null until the first
     * tap.
     */
    private String selectedApplyId;
    private PouringApplyOrder.ApplyOrderList selectedApplyOrder;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pouring_changeorder_position;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        applyOrders = new ArrayList<>();
        // The extra key must match the key the caller uses; if the extra is absent, changeOrder is
        // null and loadApplyOrders fails on getFormId.
        changeOrder = (PouringChangeOrder.ChangeOrderList) getIntent().getSerializableExtra("changOrderList");
        adapter = new PouringChangeOrderAdapter(this,applyOrders,changeOrder);
    }

    @Override
    public void initEvent() {
        // tipster is created in initView, so initView must run before this method.
        tipster.setListener(this);
        titleBar.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {

            }

            @Override
            public void onIconClick() {

            }
        });

        adapter.setOnItemClick(position -> onItemSelected(position));
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnRefreshListener) () -> refreshData());
    }

    private void onItemSelected(int position) {
        tipster.setMessage("请确认要转出本车混凝土工单，转单后\n数据无法恢复!");
        tipster.setRightText(ToolUtils.getStringRes(getBaseContext(), R.string.cofirm));
        tipster.show();
        // The selection can be saved after show() because the id is read only later, when the user
        // presses confirm.
        selectedApplyOrder = applyOrders.get(position);
        selectedApplyId = selectedApplyOrder.getId();

    }

    private void refreshData() {
        loadApplyOrders();
    }

    @Override
    public void onRightClick(Dialog dialog, int position) {
        // The dialog is shown only from onItemSelected, so selectedApplyId is already set when
        // confirm is pressed.
        updateChangeFormId(selectedApplyId);
        tipster.dismiss();
    }

    @Override
    public void onLeftClick(Dialog dialog, int position) {
        tipster.dismiss();
    }

    @Override
    public void initView() {
        tipster = new Tipster(this);
        refreshLayout = findViewById(R.id.layout_refresh);
        tipView = findViewById(R.id.tv_tip);
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.rv_list);
    }

    @Override
    protected void initDefaultValues() {
        // On first display the list is still the empty one from initData, so the tip shows and the
        // refresh layout stays hidden until the first response arrives.
        if(applyOrders.size()==0){
            tipView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        }else {
            tipView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        tipster.setTitleText(ToolUtils.getStringRes(getBaseContext(), R.string.activity_warm_prompt));
        tipster.setMessage("请确认要转出本车混凝土工单，转单后\n数据无法恢复!");
        tipster.setLeftText(ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
        tipster.setRightText(ToolUtils.getStringRes(getBaseContext(), R.string.cofirm));
        // The dialog is not cancelable, so it closes only through its two buttons.
        tipster.setCancelable(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0,
                ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        loadApplyOrders();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void loadApplyOrders() {
        Map<String, Object> params = new HashMap<>(10);
        // The candidate list is looked up by the change order's form id, which is sent under the
        // applyFormId key.
        params.put("applyFormId", changeOrder.getFormId());
        sendRequest(URLManager.Get_Pouring_getChangeConcreteApplyFormList, params);
    }

    private void updateChangeFormId(String applyFormId) {
        Map<String, Object> params = new HashMap<>(10);
        // formId and transId come from the change order, and applyFormId comes from the row the
        // user confirmed.
        params.put("formId", changeOrder.getFormId());
        params.put("applyFormId", applyFormId);
        params.put("transId", changeOrder.getId());
        sendRequest(URLManager.Get_Pouring_updateChangeFormId, params);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult sr) {
        super.onDataSuccess(http, sr);
        // Stops the refresh spinner for both request types before branching.
        refreshLayout.setRefreshing(false);
        if (http.getAction() == URLManager.Get_Pouring_getChangeConcreteApplyFormList.action) {
            PouringApplyOrder data = (PouringApplyOrder) JsonFormat.decodeData(sr.getData(), PouringApplyOrder.class);
            if (data == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.there_was_an_error_getting_the_pouring_order_data));
                return;
            }
            // The field now points to a new list, so it is handed to the adapter through
            // updateData before the redraw.
            applyOrders = JsonFormat.decodeArrayData(data.getChangeFormList().toString(), PouringApplyOrder.ApplyOrderList.class);

            if(applyOrders.size() ==0){
                tipView.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
            }else {
                tipView.setVisibility(View.GONE);
                refreshLayout.setVisibility(View.VISIBLE);
            }
            adapter.updateData(applyOrders);
            adapter.notifyDataSetChanged();
        } else if (http.getAction() == URLManager.Get_Pouring_updateChangeFormId.action) {
            // The list screen is closed through its static instance so the user does not land back
            // on it after the transfer; the null check covers the case where that screen no longer
            // exists.
            if (PouringChangeOrderListActivity.instance != null) {
                PouringChangeOrderListActivity.instance.finish();
            }
            finish();
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult sr) {
        super.onDataFailure(http, sr);
        ToastHelper.showToast(sr.getMessage());
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean isConnected) {

    }

}
