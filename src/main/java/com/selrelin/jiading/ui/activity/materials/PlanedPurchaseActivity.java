/*
 * Lists planned purchase registrations and lets the user start, edit, view or cancel one. onError2
 * posts the list request with procurementType 1, and onDataSuccess decodes the reply into
 * purchaseList and hands it to the adapter. A successful cancel request triggers a fresh load. Row
 * callbacks index purchaseList by adapter position, and the start, edit and detail actions all
 * open AllocationActivity with a UnDoBean that describes the template and request. The list is
 * loaded in initDefaultValues, in onResume and on pull-to-refresh.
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

/**
 * 获取计划采购登记
 */
public class PlanedPurchaseActivity extends BaseActivity implements PlannedPurchaseAdapter.OnPlannedActionListener,
        CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener {

    private int currentPage = 0;
    private CommonTopBar topBar;
    private LinearLayout emptyView;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private PlannedPurchaseAdapter purchaseAdapter;
    /**
     * Set from each successful list reply and read by the row callbacks; it must match the list
     * last given to the adapter so that positions line up.
     */
    private List<PlanedPurchaseData> purchaseList;

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen returns to the foreground, so changes made in
        // AllocationActivity show on return.
        onError2();
    }

    @Override
    public void initData(Bundle bundle) {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        emptyView = findViewById(R.id.lin_no_list);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void initDefaultValues() {
        //获取计划登记适配器
        purchaseAdapter = new PlannedPurchaseAdapter(this, true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8), ToolUtils.getColorSafe(R.color.bgColor)));//分割线
        recyclerView.setAdapter(purchaseAdapter);
        purchaseAdapter.setOnItemClickListener(this);
        onError2();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_planed_purchase;
    }

    @Override
    public void handleNetworkChange(int net_mode, boolean is_success) {
    }

    @Override
    public void onTopLeftButtonClick(View view) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View view) {
        //申请计划内采购
        Intent intent = new Intent(this, AllocationActivity.class);
        // A new application uses template WPIC0101 with template type 1, step WPIC001 and the
        // template-query action code as a string; no processOdd is set, unlike onEdit and
        // onDetail.
        UnDoBean undoBean = new UnDoBean();
        undoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.purchasing_application));
        undoBean.setTemplateCode("WPIC0101");
        undoBean.setTemplateType(1);
        undoBean.setRequestCode(URLManager.QueryTemplateByCode.action + "");
        undoBean.setStepCode("WPIC001");
        intent.putExtra("bean", undoBean);
        startActivity(intent);

    }

    @Override
    public void onRefresh() {
        onError2();
    }

    /**
     * 加载采购列表
     */
    private void onError2() {
        showDefaultLoading();
        // params is the inherited request map and is replaced, not cleared, on each call.
        params = new HashMap<>(10);
        params.put("procurementType", 1);
        sendRequest(URLManager.Material_Pan_List, params);
    }

    /**
     * 取消采购流程
     */
    private void findIndex(String odd) {
        showDefaultLoading();
        params = new HashMap<>(10);
        // The record is named by its processOdd; on success onDataSuccess reloads the whole list.
        params.put("processOdd", odd);
        sendRequest(URLManager.Cancel_Material_Process, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        // The loading and pull-to-refresh indicators are cleared for both request kinds before the
        // action is checked.
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Dispatches on the action code of the finished request; replies with any other action get
        // no further handling here.
        if (httpUtils.getAction() == URLManager.Material_Pan_List.action) {
            purchaseList = JsonFormat.decodeArrayData(result.getData(), PlanedPurchaseData.class);
            // A null decode means the reply data could not be parsed, so the toast shows the
            // format error and the adapter and empty view are left as they were.
            if (purchaseList == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // For example, a reply with three plans hides the empty view and gives the adapter all
            // three, while an empty array shows the empty view.
            if (purchaseList.size() > 0) {
                emptyView.setVisibility(View.GONE);
                purchaseAdapter.setPlans(purchaseList);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (httpUtils.getAction() == URLManager.Cancel_Material_Process.action) {
            onError2();
        }
    }

    @Override
    public void onDataFailure(HttpUtils util, SimpleResult sr) {
        super.onDataFailure(util, sr);
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils util) {
        dismissLoading();
    }

    /**
     * 取消采购
     */
    @Override
    public void onCancel2(int pos) {
        // pos comes from the adapter, which was given purchaseList, so it indexes the same
        // entries.
        findIndex(purchaseList.get(pos).getProcessOdd());
    }

    /**
     * 编辑采购
     */
    @Override
    public void onEdit(int pos) {
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean bean = new UnDoBean();
        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.purchasing_application));
        bean.setProcessOdd(purchaseList.get(pos).getProcessOdd());
        // Edit and detail differ only in template type, 1 here and 2 in onDetail; both use the
        // edit action code and pass "type" 2.
        bean.setTemplateType(1);
        bean.setRequestCode(URLManager.Material_Pan_Edit.action + "");
        bean.setTemplateCode("WPIC0101");
        intent.putExtra("bean", bean);
        intent.putExtra("type", 2);
        startActivity(intent);
    }

    /**
     * 查看采购详情
     */
    @Override
    public void onDetail(int pos) {
        Intent intent = new Intent(this, AllocationActivity.class);
        UnDoBean bean = new UnDoBean();
        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.purchasing_application));
        bean.setProcessOdd(purchaseList.get(pos).getProcessOdd());
        bean.setTemplateType(2);
        bean.setRequestCode(URLManager.Material_Pan_Edit.action + "");
        bean.setTemplateCode("WPIC0101");
        intent.putExtra("bean", bean);
        intent.putExtra("type", 2);
        startActivity(intent);
    }
}
