/*
 * Lists stock-taking records for one month, for one of four stock codes read from the "code"
 * extra. stockCode sets the title and the callType sent with each list request. It also sets the
 * task name and template codes placed in the UnDoBean for AllocationActivity. onError2 sends
 * Material_Take_Stock_RecordList with the trimmed search text and yearMonth. It runs on onResume,
 * each text change, the clear icon, pull-to-refresh, a month selection and a successful cancel.
 * Cancelling a row goes through findIndex, which sends Cancel_Material_Take_Stock_RecordList with
 * the row's processOdd. Editing, viewing and adding open AllocationActivity. The row callbacks
 * index stockList, which only changes when a list reply decodes.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.TakeStockBean;
import com.selrelin.jiading.ui.adapter.materials.TakeStockAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.util.HashMap;
import java.util.List;

/*
 *盘点列表
 */
public class MaterialTakeStockActivity extends BaseActivity implements TakeStockAdapter.TakeStockClickListener, CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener, ItemSelectView.OnSelectFinishListener {
    private CommonTopBar topBar;
    private LinearLayout noListLayout;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DrawableEditText searchEdit;
    private ItemSelectView dateSelect;
    private TakeStockAdapter adapter;
    /**
     * Set to the current month in initData and replaced on each month selection; it is sent as
     * yearMonth.
     */
    private String yearMonth = "";
    /**
     * Replaced only by a successful decode, so row positions keep pointing at the rows the adapter
     * shows.
     */
    private List<TakeStockBean> stockList;
    private String stockCode = "";//2633 物资列表   2678混凝土列表  2723水稳列表 2731泥结碎石列表

    @Override
    protected void onResume() {
        super.onResume();
        onError2();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        yearMonth = DateUtils.getCurrentMonth();
        // Null when the extra is absent, and then no code branch below matches.
        stockCode = getIntent().getStringExtra("code");
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        noListLayout = findViewById(R.id.lin_no_list);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        searchEdit = findViewById(R.id.et_key);
        dateSelect = findViewById(R.id.item_select);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
        dateSelect.setOnSelectFinishListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                onError2();
            }
        });
        // The clear icon runs onCheckAll.
        searchEdit.setOnDrawableRightListener(() -> onCheckAll());
    }

    /**
     * setText("") fires afterTextChanged, which already calls onError2, so clearing sends the list
     * request twice.
     */
    private void onCheckAll() {
        searchEdit.setText("");
        onError2();
    }

    @Override
    protected void initDefaultValues() {
        // No list request is sent here; the first load comes from onResume.
        dateSelect.setValue(yearMonth);
        dateSelect.setSelectType(3);
        adapter = new TakeStockAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        RecyclerView.ItemDecoration centerMembersDecoration = new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor));
        recyclerView.addItemDecoration(centerMembersDecoration);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);

        // An unknown or missing code leaves the title that the layout gives.
        if ("2633".equals(stockCode)) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.material_inventory));
        } else if ("2678".equals(stockCode)) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_inventory));
        } else if ("2723".equals(stockCode)) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.water_stabilizes_material_inventory));
        } else if ("2731".equals(stockCode)) {
            topBar.setTitle(ToolUtils.getStringRes(getBaseContext(), R.string.inventory_of_mud_and_green_materials));
        }
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isNetConnected) {

    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean unDoBean = new UnDoBean();
        // Example: code "2678" gives the concrete task name with template CMAIT0101 and step
        // CMAIT001. An unmatched code leaves the name, template and step unset.
        if ("2633".equals(stockCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.material_inventory));
            unDoBean.setTemplateCode("MAIT0101");
            unDoBean.setStepCode("MAIT001");
        } else if ("2678".equals(stockCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_inventory));
            unDoBean.setTemplateCode("CMAIT0101");
            unDoBean.setStepCode("CMAIT001");
        } else if ("2723".equals(stockCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.water_stabilizes_material_inventory));
            unDoBean.setTemplateCode("SWCMAIT0101");
            unDoBean.setStepCode("SWCMAIT001");
        } else if ("2731".equals(stockCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.inventory_of_mud_and_green_materials));
            unDoBean.setTemplateCode("ASPINV001");
            unDoBean.setStepCode("MAIT001");
        }
        // Shared by all codes: a new record uses templateType 1 and the QueryTemplateByCode action
        // as its request code, with no processOdd.
        unDoBean.setTemplateType(1);
        unDoBean.setRequestCode(URLManager.QueryTemplateByCode.action + "");
        intent.putExtra("bean", unDoBean);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        onError2();
    }

    /**
     * Builds fresh params on each call. Example: code "2723" sends callType "3" together with the
     * selected yearMonth, while an unmatched code sends no callType at all.
     */
    private void onError2() {
        showDefaultLoading();
        params = new HashMap<>(10);
        // Trimmed, so leading and trailing spaces typed in the search box are not sent.
        params.put("keyWord", searchEdit.getText().toString().trim());
        params.put("yearMonth", yearMonth);

        if ("2633".equals(stockCode)) {
            params.put("callType", "1");
        } else if ("2678".equals(stockCode)) {
            params.put("callType", "2");
        } else if ("2723".equals(stockCode)) {
            params.put("callType", "3");
        } else if ("2731".equals(stockCode)) {
            params.put("callType", "4");
        }
        sendRequest(URLManager.Material_Take_Stock_RecordList, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        // Loading and spinner are cleared before the reply is dispatched, for every action.
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.Material_Take_Stock_RecordList.action) {
            List<TakeStockBean> decodedList = JsonFormat.decodeArrayData(simpleResult.getData(), TakeStockBean.class);
            // On a decode failure stockList keeps the list the adapter still shows.
            if (decodedList == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            stockList = decodedList;
            if (stockList.size() > 0) {
                adapter.setTakeStockList(stockList);
                noListLayout.setVisibility(View.GONE);
            } else {
                // An empty result clears the adapter's rows and shows the empty view.
                adapter.setTakeStockList(stockList);
                noListLayout.setVisibility(View.VISIBLE);
            }
        } else if (httpUtils.getAction() == URLManager.Cancel_Material_Take_Stock_RecordList.action) {
            onError2();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        // A failure clears the same loading and spinner state as a success.
        super.onDataFailure(httpUtils, simpleResult);
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Repeats the success and failure cleanup once the request ends.
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onCancelConfirmed(int position) {
        // Maps the row position to its processOdd and cancels through findIndex.
        findIndex(stockList.get(position).getProcessOdd());
    }

    /**
     * Sends the cancel request for one processOdd; a successful reply makes onDataSuccess call
     * onError2 to reload.
     */
    private void findIndex(String processOrder) {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("processOdd", processOrder);
        sendRequest(URLManager.Cancel_Material_Take_Stock_RecordList, params);
    }

    @Override
    public void onEditClick(int position) {
        // Uses the code's task name and template with templateType 1 and the edit request code. No
        // step code is set, unlike a new record.
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean unDoBean = new UnDoBean();
        if ("2633".equals(stockCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.material_inventory));
            unDoBean.setTemplateCode("MAIT0101");
        } else if ("2678".equals(stockCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_inventory));
            unDoBean.setTemplateCode("CMAIT0101");
        } else if ("2723".equals(stockCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.water_stabilizes_material_inventory));
            unDoBean.setTemplateCode("SWCMAIT0101");
        } else if ("2731".equals(stockCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.inventory_of_mud_and_green_materials));
            unDoBean.setTemplateCode("ASPINV001");
        }
        unDoBean.setProcessOdd(stockList.get(position).getProcessOdd());
        unDoBean.setTemplateType(1);
        unDoBean.setRequestCode(URLManager.Material_Take_Stock_RecordList_Edit.action + "");
        intent.putExtra("bean", unDoBean);
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position) {
        // Built like onEditClick except for templateType 2.
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean unDoBean = new UnDoBean();
        if ("2633".equals(stockCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.material_inventory));
            unDoBean.setTemplateCode("MAIT0101");
        } else if ("2678".equals(stockCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.concrete_inventory));
            unDoBean.setTemplateCode("CMAIT0101");
        } else if ("2723".equals(stockCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.water_stabilizes_material_inventory));
            unDoBean.setTemplateCode("SWCMAIT0101");
        } else if ("2731".equals(stockCode)) {
            unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.inventory_of_mud_and_green_materials));
            unDoBean.setTemplateCode("ASPINV001");
        }
        unDoBean.setProcessOdd(stockList.get(position).getProcessOdd());
        unDoBean.setTemplateType(2);
        unDoBean.setRequestCode(URLManager.Material_Take_Stock_RecordList_Edit.action + "");
        intent.putExtra("bean", unDoBean);
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    @Override
    public void onSelectFinish(long date) {
        // The chosen time is reduced to a month string, shown on the selector and used for an
        // immediate reload.
        yearMonth = DateUtils.formatMonth(date);
        dateSelect.setValue(yearMonth);
        onError2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_material_take_stock;
    }

}
