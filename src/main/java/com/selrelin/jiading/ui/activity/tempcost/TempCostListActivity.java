/*
 * Lists temporary expense orders, filtered by a search keyword and, from a popup, by a time range
 * and ledger codes. Every reload goes through loadTempCostList: on resume, on a keyword change, on
 * pull-to-refresh, on a popup search and after a successful cancel. The keyword always comes from
 * the input field, and only the popup search passes times or ledger ids. The ledger list requested
 * from initDefaultValues feeds the popup. onDataSuccess tells responses apart by request action:
 * it rebuilds the order list, stores the ledgers, or reloads after a cancel. Each row opens the
 * detail or edit screen by process number, or cancels the process after confirmation.
 */
package com.selrelin.jiading.ui.activity.tempcost;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tempcost.LedgerBean;
import com.selrelin.jiading.model.tempcost.TempOrderBean;
import com.selrelin.jiading.ui.adapter.choose.OrderAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ConfirmNoTitleDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.popup.TempCostFilterPopup;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * @Description 功能描述：临时费用列表
 */
public class TempCostListActivity extends BaseActivity {
    private XswipeRefreshLayout refreshLayout;
    private TitleBarView titleBarView;
    private EditText etInput;
    private TextView  textPicker;
    private LinearLayout llTopSearch,llNoData;
    private RecyclerView rvList;

    /**
     * Null until the ledger list decodes; while null, the popup is shown without ledgers.
     * showLedgerPicker inserts an "all" entry at the front of this same list.
     */
    private List<LedgerBean> ledgers;
    /**
     * Created on the first open, anchored to textPicker, and reused afterwards.
     */
    private TempCostFilterPopup ledgerPicker;

    private ImageView imgDelete;
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        titleBarView = findViewById(R.id.title_view);
        llTopSearch = findViewById(R.id.ll_top_search);
        llNoData = findViewById(R.id.ll_nodata);
        etInput = findViewById(R.id.et_input);
        textPicker = findViewById(R.id.text_picker);
        rvList = findViewById(R.id.rv_list);
        imgDelete = findViewById(R.id.img_delete);
        refreshLayout = findViewById(R.id.layout_refresh);
    }

    @Override
    public void initEvent() {
        titleBarView.setOnItemClickListener(new TitleBarView.OnItemClickListener() {
            @Override
            public void onReturnClick() {
                finish();
            }

            @Override
            public void onTextClick() {
                // Tapping the title text does the same as the icon and opens the add screen.
                onIconClick();
            }

            @Override
            public void onIconClick() {
                ToolUtils.openActivity(TempCostListActivity.this, TempCostAddActivity.class);
            }
        });
        etInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the field, triggers a reload, so each keystroke
                // sends a list request. The delete icon is shown only while there is text.
                if(TextUtils.isEmpty(s.toString())){
                    imgDelete.setVisibility(View.GONE);
                    onKeywordChanged("");
                }else {
                    imgDelete.setVisibility(View.VISIBLE);
                    onKeywordChanged(s.toString());
                }
            }
        });
        imgDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which hides this icon and reloads.
                etInput.setText("");
            }
        });
        textPicker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showLedgerPicker();
            }
        });
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh drops any time or ledger filter and keeps only the typed
                // keyword.
                loadTempCostList("","",new ArrayList<>());
            }
        });
    }

    private void showLedgerPicker() {
        if(ledgerPicker == null){
            ledgerPicker = new TempCostFilterPopup(this,textPicker);
        }
        ledgerPicker.show();
        if(ledgers != null){
            // The "all" entry, built from "0" values, is inserted only when the first ledger is
            // not already named all, so reopening the popup does not add it twice. An empty list
            // gets no entry.
            if(ledgers.size() > 0 && !ToolUtils.getStringRes(getBaseContext(), R.string.all).equals(ledgers.get(0).getLedgerName())){
                ledgers.add(0,new LedgerBean("0",ToolUtils.getStringRes(getBaseContext(),R.string.all),"0"));
            }
            ledgerPicker.setLedgers(ledgers);
            // The listener is set again on each open; a popup search forwards its start time, end
            // time and chosen ids.
            ledgerPicker.setOnSearchListener((startTime, endTime, filterIds) -> {
                loadTempCostList(startTime,endTime,filterIds);
            });
        }
    }

    /**
     * The reload reads the keyword from etInput itself and clears any time and ledger filters.
     */
    private void onKeywordChanged(String keyword) {
        loadTempCostList("","",new ArrayList<>());
    }

    /**
     * A new adapter is built for each response, and the first decoration is removed so only one
     * 8dp divider remains.
     */
    private void showOrderList(List<TempOrderBean> orderLists){
        OrderAdapter orderAdapter = new OrderAdapter(this);
        orderAdapter.setOrders(orderLists);
        rvList.setLayoutManager(new LinearLayoutManager(this));
        rvList.setItemAnimator(new DefaultItemAnimator());
        if (rvList.getItemDecorationCount() != 0) {
            //去除第一个
            rvList.removeItemDecorationAt(0);
        }
        rvList.addItemDecoration(new DividerItemDecoration(
                this, 0, ToolUtils.dpToPx(8.0f), ToolUtils.getColorSafe(R.color.bgColor)));
        rvList.setAdapter(orderAdapter);
        orderAdapter.setActionListener(new OrderAdapter.OnOrderActionListener() {
            @Override
            public void onItemClick(TempOrderBean order) {
                //跳转到详情界面
                Map<String,Object> map = new HashMap<>(10);
                map.put("processOdd",order.getProcessOdd());
                ToolUtils.openActivityClearTop(TempCostListActivity.this,TempCostDetailActivity.class,map);
            }

            @Override
            public void onEdit(TempOrderBean order) {
                //跳转到编辑界面
                Map<String,Object> map = new HashMap<>(10);
                map.put("processOdd",order.getProcessOdd());
                ToolUtils.openActivityClearTop(TempCostListActivity.this,TempCostEditActivity.class,map);
            }

            @Override
            public void onDrop(TempOrderBean order) {
                // The prompt names the order's ledger. Only confirming sends the cancel request;
                // doCancel does nothing here.
                ConfirmNoTitleDialog confirmNoTitleDialog = new ConfirmNoTitleDialog(TempCostListActivity.this,String.format("请确认要删除 %s ！",order.getLedgerName()));
                confirmNoTitleDialog.setListener(new ConfirmNoTitleDialog.ConfirmCallback() {
                    @Override
                    public void doConfirm() {
                        // 取消流程
                        cancelProcess(order);
                        confirmNoTitleDialog.dismiss();
                    }

                    @Override
                    public void doCancel() {

                    }
                });
                confirmNoTitleDialog.show();
            }
        });
    }

    /**
     * 删除流程
     */
    private void cancelProcess(TempOrderBean order){
        Map<String,Object> map = new HashMap<>(10);
        map.put("processOdd",order.getProcessOdd());
        // When this succeeds, onDataSuccess shows a toast and reloads the list.
        sendRequest(URLManager.Cancel_TemporaryMoney_Process,map);
    }

    @Override
    protected void initDefaultValues() {
        loadLedgers();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads every time the screen resumes, including on return from the add, detail or edit
        // screens; time and ledger filters are reset.
        loadTempCostList("","",new ArrayList<>());
    }

    /**
     * 获取已有的台账
     */
    private void loadLedgers(){
        Map<String,Object> map = new HashMap<>(10);
        sendRequest(URLManager.Get_Ledger_List,map);
    }

    private void loadTempCostList(String startTime,String endTime,List<String> filterIdList) {
        Map<String,Object> map = new HashMap<>(10);
        // The keyword is trimmed. Empty times and an empty id list are what every caller except
        // the popup search sends.
        map.put("keyWord",etInput.getText().toString().trim());
        map.put("startTime",startTime);
        map.put("endTime",endTime);
        map.put("ledgerCodeList",filterIdList);
        sendRequest(URLManager.Get_Temporary_MoneyList,map);
    }

    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        super.onDataSuccess(http, result);
        // The refresh spinner stops on any successful response, not only on list responses.
        refreshLayout.setRefreshing(false);
        if(http.getAction() == URLManager.Get_Temporary_MoneyList.action){
            List<TempOrderBean> list = JsonFormat.decodeArrayData(result.getData(), TempOrderBean.class);
            if(list == null) {
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
            // An empty result shows the no-data view; the previous adapter is not replaced, only
            // hidden.
            if(list.isEmpty()){
                rvList.setVisibility(View.GONE);
                llNoData.setVisibility(View.VISIBLE);
            }else {
                rvList.setVisibility(View.VISIBLE);
                llNoData.setVisibility(View.GONE);
                showOrderList(list);
            }
        }else if(http.getAction() == URLManager.Get_Ledger_List.action){
            // A decode failure leaves ledgers null, so the popup opens without a ledger list.
            ledgers = JsonFormat.decodeArrayData(result.getData(), LedgerBean.class);
            if (ledgers == null){
                ToastHelper.showToast(http.getFormatErrorMessage());
                return;
            }
        }else if(http.getAction() == URLManager.Cancel_TemporaryMoney_Process.action){
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.do_succeed));
            // After a cancel the list reloads with the keyword only, dropping any popup filters.
            loadTempCostList("","",new ArrayList<>());
        }
    }

    @Override
    public void onDataFailure(HttpUtils http, SimpleResult result) {
        super.onDataFailure(http, result);
        ToastHelper.showToast(result.getMessage());
        // Failure also stops the refresh spinner, so a failed pull-to-refresh does not keep
        // spinning.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils http) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_temp_cost_list;
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean connect) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }
}
