/*
 * Lists purchase plans fetched with procurementType 2 in a RecyclerView with pull-to-refresh and
 * an empty-state layout, and routes each plan's actions either to AllocationActivity or to a
 * cancel request. Every load goes through onError2, which runs at setup, on each onResume, on
 * refresh and after a successful cancel. The decoded list is handed to the adapter and also kept
 * in purchaseList, which the per-item callbacks index by position. The new, edit and detail
 * actions each open AllocationActivity with an UnDoBean carrying a template code, template type
 * and request code.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.content.Intent;
import android.os.Bundle;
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
import com.selrelin.jiading.model.materials.PlanedPurchaseData;
import com.selrelin.jiading.ui.adapter.materials.PlannedPurchaseAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.HashMap;
import java.util.List;

public class UnPlanedPurchaseActivity extends BaseActivity implements PlannedPurchaseAdapter.OnPlannedActionListener, CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener {

    /**
     * 头部布局
     */
    private CommonTopBar topBar;

    /**
     * 列表为空展示
     */
    private LinearLayout noListLayout;

    /**
     * 下拉刷新
     */
    private XswipeRefreshLayout refreshLayout;

    /**
     * 列表
     */
    private RecyclerView recyclerView;

    /**
     * 适配器
     */
    private PlannedPurchaseAdapter adapter;

    /**
     * 采购列表
     */
    private List<PlanedPurchaseData> purchaseList;

    /**
     * Fetches the list again each time the screen returns to the foreground, for example after
     * coming back from AllocationActivity.
     */
    @Override
    protected void onResume() {
        super.onResume();
        onError2();
    }

    /**
     * 初始化数据
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * 加载试图
     */
    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        noListLayout = findViewById(R.id.lin_no_list);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
    }

    /**
     * 设置事件监听
     */
    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    /**
     * 设置默认值
     */
    @Override
    protected void initDefaultValues() {
        adapter = new PlannedPurchaseAdapter(this, false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Separates the items with an 8 dp gap in the background colour.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        onError2();
    }

    /**
     * Shows loading and requests the plan list; onDataSuccess matches the reply by the
     * Material_Pan_List action.
     */
    private void onError2() {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("procurementType",2);
        sendRequest(URLManager.Material_Pan_List,params);
    }

    @Override
    public void handleNetworkChange(int connectType, boolean connected) {

    }

    /**
     * Stops both the loading indicator and the refresh spinner for any reply, whichever branch
     * follows.
     */
    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if(httpUtils.getAction() == URLManager.Material_Pan_List.action){
            purchaseList = JsonFormat.decodeArrayData(result.getData(), PlanedPurchaseData.class);
            // A non-empty list replaces the adapter's plans and hides the empty view. An empty
            // list only shows the empty view and is not passed to the adapter. A null result shows
            // the format error message.
            if (purchaseList != null) {
                if (purchaseList.size() > 0) {
                    noListLayout.setVisibility(View.GONE);
                    adapter.setPlans(purchaseList);
                }else noListLayout.setVisibility(View.VISIBLE);
            } else {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            }
        }else if(httpUtils.getAction() == URLManager.Cancel_Material_Process.action){
            onError2();
        }
    }

    /**
     * Only stops the indicators; no message is shown on failure.
     */
    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        this.finish();
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    /**
     * Starts a new application: no processOdd is set, the request code is the QueryTemplateByCode
     * action as text, and a step code is added.
     */
    @Override
    public void onTopRightButtonClick(View view) {
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean undoBean = new UnDoBean();
        undoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.purchasing_application));
        undoBean.setTemplateCode("UPIC0101");
        undoBean.setTemplateType(1);
        undoBean.setRequestCode(URLManager.QueryTemplateByCode.action + "");
        undoBean.setStepCode("UPIC001");
        intent.putExtra("bean", undoBean);
        startActivity(intent);
    }

    /**
     * 取消采购流程
     */
    private void findIndex(String processOdd){
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("processOdd",processOdd);
        // onDataSuccess matches the reply by the Cancel_Material_Process action and then reloads
        // the list.
        sendRequest(URLManager.Cancel_Material_Process,params);
    }

    /**
     * position must index purchaseList, the list onDataSuccess last gave the adapter.
     */
    @Override
    public void onCancel2(int position) {
        PlanedPurchaseData data = purchaseList.get(position);
        findIndex(data.getProcessOdd());
    }

    /**
     * Opens the plan for editing with template type 1 and the Material_Pan_Edit action as text,
     * plus a type extra of 3.
     */
    @Override
    public void onEdit(int position) {
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean undoBean = new UnDoBean();
        undoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.purchasing_application));
        undoBean.setProcessOdd(purchaseList.get(position).getProcessOdd());
        undoBean.setTemplateType(1);
        undoBean.setRequestCode( URLManager.Material_Pan_Edit.action+"");
        undoBean.setTemplateCode("UPIC0101");
        intent.putExtra("bean", undoBean);
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    /**
     * Builds the same bean and extras as onEdit, except that template type 2 is sent.
     */
    @Override
    public void onDetail(int position) {
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean undoBean = new UnDoBean();
        undoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.purchasing_application));
        undoBean.setProcessOdd(purchaseList.get(position).getProcessOdd());
        undoBean.setTemplateType(2);
        undoBean.setRequestCode(URLManager.Material_Pan_Edit.action+"");
        undoBean.setTemplateCode("UPIC0101");
        intent.putExtra("bean", undoBean);
        intent.putExtra("type", 3);
        startActivity(intent);
    }

    /**
     * Pull-to-refresh reloads the whole list; onDataSuccess or onDataFailure stops the spinner.
     */
    @Override
    public void onRefresh() {
        onError2();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_un_planed_purchase;
    }
}
