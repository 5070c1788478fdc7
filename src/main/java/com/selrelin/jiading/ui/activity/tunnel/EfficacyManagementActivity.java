/*
 * Shows the effect-management records and lets the user narrow them by search keyword, by a date
 * range and by a technician chosen in a FilterPopup. Setup sends two requests, one for the
 * technician list and one for the records, and onDataSuccess tells their replies apart by action.
 * Every record load rebuilds its parameters from the current keyword text and the filter fields,
 * which only onFilter changes. Rows whose state is 0 offer revoke and edit. Revoke asks for
 * confirmation, sends a cancel request and reloads the list when that succeeds. Tapping a row
 * opens its detail screen, and the top-right button opens the add screen.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.materials.BackCheckMixingPlant;
import com.selrelin.jiading.model.tunnel.EfficacyManagementListBean;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastUtil;
import com.selrelin.jiading.widget.popup.FilterPopup;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * <b>功能描述:</b> 效果管理界面 <br>
 * </p>
 */
public class EfficacyManagementActivity extends BaseActivity implements FilterPopup.FilterListener {
    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout emptyLayout;
    private RecyclerView recyclerView;
    private DrawableEditText searchEdit;
    private AppCompatTextView filterButton;
    private DecoratedRecyclerAdapter<EfficacyManagementListBean> adapter;
    private List<EfficacyManagementListBean> recordList;
    private FilterPopup filterDialog;
    /**
     * Stays null until the technician reply decodes, and stays null if that decode fails; it is
     * handed to FilterPopup when the popup is built.
     */
    private List<BackCheckMixingPlant> technicianList;
    /**
     * Holds at most one id, because onFilter clears it before adding the chosen account.
     */
    private List<Integer> accountIds;
    /**
     * -1 means no technician filter, and requestRecordList then leaves accountIdList out of the
     * request.
     */
    private int selectedAccountId = -1;
    /**
     * Both dates are sent in every record request exactly as stored; they stay empty strings until
     * onFilter sets them.
     */
    private String startDate = "";
    private String endDate = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_efficacy_management;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent keeps the current keyword and filters and reloads the records with them.
        requestRecordList();
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        accountIds = new ArrayList<>();
        recordList = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.layout_refresh);
        emptyLayout = findViewById(R.id.lin_no_list);
        recyclerView = findViewById(R.id.rv_list);
        searchEdit = findViewById(R.id.et_key);
        filterButton = findViewById(R.id.item_select);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View leftButton) {
                finish();
            }

            @Override
            public void onTopRightButtonClick(View rightButton) {
                ToolUtils.openActivity(EfficacyManagementActivity.this, AddEfficacyManagementActivity.class);
            }
        });

        filterButton.setOnClickListener(this::showFilterDialog);

        // The cast gives the method reference its target listener type.
        refreshLayout.setOnRefreshListener((SwipeRefreshLayout.OnRefreshListener) this::onSwipeRefresh);
        // The clear icon empties the keyword and reloads at once, so the list stops being filtered
        // by the old text.
        searchEdit.setOnDrawableRightListener(this::onClearKeyword);
        searchEdit.setOnEditorActionListener(this::onSearchAction);
    }

    private void showFilterDialog(View view) {
        // The popup is built on tap with technicianList as it is at that moment. It is built
        // again after the technician reply arrives.
        if (filterDialog == null) {
            filterDialog = new FilterPopup(EfficacyManagementActivity.this, technicianList, filterButton);
            filterDialog.setFilterListener(this);
            filterDialog.setTypeText(ToolUtils.getStringRes(getBaseContext(), R.string.the_technician));
            filterDialog.setListVisible(false);
        }
        filterDialog.show();
    }
    private void onSwipeRefresh() {
        requestRecordList();
    }

    private void onClearKeyword() {
        searchEdit.setText("");
        requestRecordList();
    }
    /**
     * Only the keyboard's search action reloads and consumes the event; any other action returns
     * false so it is handled as usual.
     */
    private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            requestRecordList();
            return true;
        }
        return false;
    }

    @Override
    protected void initDefaultValues() {
        adapter = new DecoratedRecyclerAdapter<EfficacyManagementListBean>(this, R.layout.adapter_efficacy_management_list_item, recordList) {
            @Override
            public void bindItem(CommonViewHolder holder, final EfficacyManagementListBean item) {
                ItemView itemView1 = (ItemView) holder.findView(R.id.item_1);
                ItemView itemView2 = (ItemView) holder.findView(R.id.item_2);
                ItemView itemView3 = (ItemView) holder.findView(R.id.item_3);
                ItemView itemView4 = (ItemView) holder.findView(R.id.item_4);
                ItemView itemView5 = (ItemView) holder.findView(R.id.item_5);
                TextView text_task_state = (TextView) holder.findView(R.id.tv_task_state);
                RelativeLayout img_back = (RelativeLayout) holder.findView(R.id.img_back);
                RelativeLayout img_edit = (RelativeLayout) holder.findView(R.id.img_edit);
                // Row layout: the first item pairs the effect number with its add time, the second
                // shows the engineering name as a label, and the rest show the person, report date
                // and department.
                itemView1.setLabelAndValue(item.getEffectNum(), item.getAddTime());
                itemView2.setLabel(item.getEngineeringName());
                itemView3.setValue(item.getRealName());
                itemView4.setValue(item.getReportDate());
                itemView5.setValue(item.getDeptName());
                text_task_state.setText(ToolUtils.getStringRes(item.getIsRead() == 0 ? getBaseContext() : getBaseContext(), item.getIsRead() == 0 ? R.string.unread : R.string.read));
                // State 0 is the only state that shows revoke and edit; for any other state both
                // are GONE, so their listeners set below cannot be tapped.
                if (item.getState() == 0) {
                    img_back.setVisibility(View.VISIBLE);
                    img_edit.setVisibility(View.VISIBLE);
                } else {
                    img_back.setVisibility(View.GONE);
                    img_edit.setVisibility(View.GONE);
                }
                // Listeners are set again on every bind so a recycled row acts on the item it
                // currently shows.
                img_back.setOnClickListener(v -> confirmRevoke(item, v));
                img_edit.setOnClickListener(v -> openEdit(item, v));
                holder.itemView.setOnClickListener(v -> openDetail(item, v));
            }

            private void confirmRevoke(EfficacyManagementListBean item, View v) {

                final ConfirmDialog dialog = new ConfirmDialog(EfficacyManagementActivity.this, "您确定要撤销吗？请谨慎操作", ToolUtils.getStringRes(getBaseContext(), R.string.action_ok)
                        , ToolUtils.getStringRes(getBaseContext(), R.string.cancel));
                dialog.setListener(new ConfirmDialog.ConfirmCallback() {
                    @Override
                    public void onConfirm() {
                        // The cancel request is keyed by processOdd; its success reply triggers a
                        // reload in onDataSuccess.
                        cancelRecord(item.getProcessOdd());
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });

                dialog.show();
            }

            private void openEdit(EfficacyManagementListBean item, View v) {
                params = new HashMap<>(1);
                params.put("processOdd", item.getProcessOdd());
                // Edit opens the same screen as the top-right add button, but supplies the
                // record's processOdd.
                ToolUtils.openActivityClearTop(EfficacyManagementActivity.this, AddEfficacyManagementActivity.class, params);
            }

            private void openDetail(EfficacyManagementListBean item, View v) {
                params = new HashMap<>(1);
                params.put("processOdd", item.getProcessOdd());
                ToolUtils.openActivityClearTop(EfficacyManagementActivity.this, EfficacyManagementDetailActivity.class, params);
            }

        };
        adapter.setupRecyclerView(recyclerView);
        // Both requests are in flight at once and may reply in either order; onDataSuccess routes
        // each reply by its action.
        requestTechnicianList();
        requestRecordList();
    }

    private void cancelRecord(String processOdd) {
        params = new HashMap<>(1);
        params.put("processOdd", processOdd);
        // No loading indicator is shown for the cancel; the list changes only after the reload
        // that follows a successful cancel.
        sendRequest(URLManager.Tunnel_Cancel_Effect_TechnicianList, params);
    }

    private void requestRecordList() {
        showDefaultLoading();
        params = new HashMap<>(4);
        if (selectedAccountId != -1) {
            params.put("accountIdList", accountIds);
        }
        // The keyword is read from the field at call time, so typed but unsubmitted text also
        // applies on swipe, filter or revoke reloads.
        params.put("keyWord", searchEdit.getText().toString());
        params.put("startDate", startDate);
        params.put("endDate", endDate);
        params.put("type", 1);

        sendRequest(URLManager.Tunnel_Effect_GetEffectRecordList, params);
    }

    private void requestTechnicianList() {
        // The technician list is requested without parameters.
        sendRequest(URLManager.Tunnel_Effect_Get_TechnicianList, null);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int type, boolean networkIsAvailable) {

    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.Tunnel_Effect_Get_TechnicianList.action) {
            technicianList = JsonFormat.decodeArrayData(simpleResult.getData(), BackCheckMixingPlant.class);
            // A popup built before the list arrived is dropped so the next tap builds it with the list.
            if (filterDialog != null) {
                filterDialog.dismiss();
                filterDialog = null;
            }
            // If decoding fails the popup has already been dropped, so the next tap builds it with
            // a null technician list.
            if (technicianList == null) {
                ToastUtil.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
        } else if (httpUtils.getAction() == URLManager.Tunnel_Effect_GetEffectRecordList.action) {
            List<EfficacyManagementListBean> lists = JsonFormat.decodeArrayData(simpleResult.getData(), EfficacyManagementListBean.class);
            if (lists == null) {
                ToastUtil.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // An empty result clears rows from any earlier load and shows the empty layout; a
            // non-empty one replaces them.
            if (lists != null && lists.size() > 0) {
                emptyLayout.setVisibility(View.GONE);
                recordList.clear();
                recordList.addAll(lists);
                adapter.notifyDataSetChanged();
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                recordList.clear();
                adapter.notifyDataSetChanged();
            }
        } else if (httpUtils.getAction() == URLManager.Tunnel_Cancel_Effect_TechnicianList.action) {
            // The cancel reply's data is not read; the reload with the current filters shows the
            // record's new state.
            requestRecordList();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Any of the three requests lands here on failure: the server message is shown and the
        // current rows stay as they are.
        ToastUtil.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * Example: accountId 12 with two dates sets selectedAccountId to 12 and accountIds to [12], so
     * the reload sends accountIdList [12] with both dates. If -1 arrives, accountIds becomes [-1]
     * but it is not sent, because selectedAccountId is -1.
     */
    @Override
    public void onFilter(int accountId, String startDate, String endDate) {
        this.startDate = startDate;
        this.endDate = endDate;
        this.selectedAccountId = accountId;
        accountIds.clear();
        accountIds.add(accountId);
        requestRecordList();
        // The popup is closed after the reload has been started; the null check covers a callback
        // arriving after the technician reply has cleared the popup.
        if(filterDialog != null){
            filterDialog.dismiss();
        }
    }
}
