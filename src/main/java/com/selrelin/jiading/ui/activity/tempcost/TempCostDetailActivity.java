/*
 * Shows a read-only detail screen for one temporary construction cost review, identified by the
 * "processOdd" intent extra. initDefaultValues uses the views bound in initView and the value read
 * in initData. It sets labels, attaches the flow-chart fragment and, when processOdd is non-empty,
 * sends one request. The success callback decodes the response and passes it to fillDetail, which
 * fills the header rows, copy recipients, signature, cost list and review list. The title bar's
 * text button switches between the scrolling detail content and the flow-chart container.
 */
package com.selrelin.jiading.ui.activity.tempcost;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.CCpersonDeptBean;
import com.selrelin.jiading.model.tempcost.TempCostDetail;
import com.selrelin.jiading.model.tempcost.TempCostItem;
import com.selrelin.jiading.ui.adapter.choose.CostItemAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.ui.fragment.detail.FlowChartFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemView;
import com.selrelin.jiading.widget.view.TitleBarView;
import com.selrelin.jiading.widget.view.flow.ItemCCpersonInputView;
import com.selrelin.jiading.widget.view.flow.ItemNewReviewListView;
import com.selrelin.jiading.widget.view.flow.ItemSignInputView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TempCostDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Review number taken from the intent; when it is null or empty no detail request is sent,
     * although the flow fragment is still created from the same extra.
     */
    private String processOdd;

    private TitleBarView titleBar;
    private NestedScrollView scrollView;
    /**
     * Header rows holding the project name, section number, department and formatted total amount
     * from the decoded detail.
     */
    private ItemView doingPartItem, doingPartZjItem,  deptItem, allAmountItem;
    private RecyclerView costList;
    private FrameLayout flowLayout;
    /**
     * Kept so that initFlowFragment creates the fragment only once and later calls just place the
     * same instance back into the container.
     */
    private FlowChartFragment flowFragment;
    private CostItemAdapter costAdapter;
    private ItemCCpersonInputView copyGiveView;
    private ItemSignInputView signView;
    private ItemNewReviewListView reviewListView;

    @Override
    public void initData(Bundle bundle) {
        processOdd = getIntent().getStringExtra("processOdd");
    }

    @Override
    public void initView() {
        titleBar = findViewById(R.id.title_view);
        scrollView = findViewById(R.id.net_view);
        doingPartItem = findViewById(R.id.item_doing_part);
        doingPartZjItem = findViewById(R.id.item_doing_part_zj);
        deptItem = findViewById(R.id.item_doing_part_dept);
        allAmountItem = findViewById(R.id.item_doing_part_all_amount);
        costList = findViewById(R.id.rv_cost_item);
        flowLayout = findViewById(R.id.layout_flow);
        copyGiveView = findViewById(R.id.item_copy_give);
        signView = findViewById(R.id.item_sign);
        reviewListView = findViewById(R.id.item_flow_list);
    }

    @Override
    public void onClick(View v) {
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
                // The title text names the view to switch to; with no text set, the click does
                // nothing.
                if (TextUtils.isEmpty(titleBar.getText())) {
                    return;
                }
                // When the text reads the "flow" string, the flow chart is shown and the text
                // becomes "detail". Any other text returns to the detail view and sets the text
                // back to "flow", so repeated clicks alternate.
                if (ToolUtils.getStringRes(getBaseContext(), R.string.flow).equals(titleBar.getText())) {
                    titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.flow), ToolUtils.getStringRes(getBaseContext(), R.string.detail));
                    flowLayout.setVisibility(View.VISIBLE);
                    scrollView.setVisibility(View.GONE);
                } else {
                    titleBar.setTitleAndText(ToolUtils.getStringRes(getBaseContext(), R.string.additional_temporary_construction_costs), ToolUtils.getStringRes(getBaseContext(), R.string.flow));
                    flowLayout.setVisibility(View.GONE);
                    scrollView.setVisibility(View.VISIBLE);
                }
            }
        });
        doingPartItem.setOnClickListener(this);
    }

    @Override
    protected void initDefaultValues() {
        copyGiveView.setEditAble(false);
        copyGiveView.setLb_text(ToolUtils.getStringRes(getBaseContext(), R.string.activity_carbon_copy_recipients));
        signView.setName(ToolUtils.getStringRes(getBaseContext(), R.string.signature_of_applicant));
        reviewListView.setTitleName(ToolUtils.getStringRes(getBaseContext(), R.string.activity_audit_process));
        reviewListView.setNestedScrollView(scrollView);
        initFlowFragment();
        // Built before the empty check, so an empty processOdd simply returns without sending
        // anything.
        Map<String, Object> map = new HashMap<>(10);
        //暂定金额的评审单号
        if (TextUtils.isEmpty(processOdd)) {
            return;
        }
        map.put("processOdd", processOdd);
        sendRequest(URLManager.Get_TemporaryMoneyBy_ProcessOdd, map);
    }


    @Override
    public int getLayoutId() {
        return R.layout.activity_temp_cost_detail;
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult simpleResult) {
        super.onDataSuccess(utils, simpleResult);
        dismissLoading();
        // Only the response to the detail request is handled here. A null decode result shows an
        // error toast and leaves every field unfilled.
        if (utils.getAction() == URLManager.Get_TemporaryMoneyBy_ProcessOdd.action) {
            TempCostDetail detail = (TempCostDetail) JsonFormat.decodeData(simpleResult.getData(), TempCostDetail.class);
            if (detail == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_details));
                return;
            }
            fillDetail(detail);
        }
    }

    /**
     * Header fields are set first. A copy-person value that is empty or cannot be decoded leaves
     * only the copy recipients blank; the signature, cost items and review list are still shown.
     */
    private void fillDetail(TempCostDetail detail) {
        doingPartItem.setValue( detail.getEngineeringName());
        doingPartZjItem.setValue( detail.getSectionNumber());

        deptItem.setValue( detail.getDeptName());
        allAmountItem.setValue( NumberUtils.formatMoney(detail.getTotalMoney()));
        // The copy-person field is itself JSON, decoded separately into a list of user entries.
        List<CCpersonDeptBean.UserInfoListBean> list = JsonFormat.decodeArrayData(detail.getCopyPerson(), CCpersonDeptBean.UserInfoListBean.class);
        if (list == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.error_getting_data_format));
        }
        if (list != null) {
            copyGiveView.setListCCP( list);
        }
        // The signature and cost items are passed on even when the copy-person decode failed
        // above.
        signView.setSvgSignNet( detail.getCallSign());
        //施工内容列表
        showCostItems( detail.getDetailList());
        // A null review list leaves the review view with no entries rather than clearing it.
        if (detail.getReviewList() != null) {
            reviewListView.setSelectList( detail.getReviewList());
        }
    }

    @Override
    public void onDataFailure(HttpUtils utils, SimpleResult simpleResult) {
        super.onDataFailure(utils, simpleResult);
        dismissLoading();
        // The server's message is shown as is, for any failed request.
        ToastHelper.showToast( simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Runs after every request, so the loading indicator is dismissed even if neither callback
        // above handled the action.
        dismissLoading();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int type, boolean connected) {

    }

    /**
     * Both branches replace whatever is in the flow container; only the first call builds the
     * fragment from the intent's "processOdd" extra.
     */
    private void initFlowFragment() {
        FragmentTransaction fTransaction = getSupportFragmentManager().beginTransaction();
        if (flowFragment == null) {
            flowFragment = FlowChartFragment.newInstance(getIntent().getStringExtra("processOdd"));
            fTransaction.replace(R.id.layout_flow, flowFragment);
            fTransaction.commit();
        } else {
            fTransaction.replace(R.id.layout_flow, flowFragment);
            fTransaction.commit();
        }
    }

    /**
     * A null list leaves the cost list empty. Each non-null call builds a fresh non-editable
     * adapter over the given items.
     */
    private void showCostItems(List<TempCostItem> list) {
        if (list == null) {
            return;
        }
        costAdapter = new CostItemAdapter(this);
        costAdapter.setEditable(false);
        costAdapter.setItems(list);

        costList.setLayoutManager(new LinearLayoutManager(this));
        costList.setItemAnimator(new DefaultItemAnimator());
        // Removing the decoration at index 0 before adding one keeps repeated calls from stacking
        // spacers. This relies on this method being the only place that adds a decoration.
        if (costList.getItemDecorationCount() != 0) {
            costList.removeItemDecorationAt(0);
        }
        // The spacing is 8dp converted to pixels, drawn in the bgColor color.
        costList.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        costList.setAdapter(costAdapter);
    }

}
