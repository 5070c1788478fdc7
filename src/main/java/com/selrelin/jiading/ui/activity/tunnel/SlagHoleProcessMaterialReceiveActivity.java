/*
 * Shows a month-filtered list of slag hole material receiving records and lets the user open one
 * or add a new one. Every trigger ends in getSlagHoleProcessMaterialReceive: the search key,
 * clearing the keyword, pull-to-refresh, the date picker and a new intent. That method posts the
 * keyword, the selected date, the project code and the account id. The reply arrives in
 * onDataSuccess or onDataFailure, which stop the loading and refresh indicators and then either
 * refill receiveList in place or show the empty view. initDefaultValues needs the views from
 * initView and the list from initData, because it sets the picker and builds the adapter over
 * receiveList.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.SlagHoleProcessMaterialReceiveBean;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SlagHoleProcessMaterialReceiveActivity extends BaseActivity {

    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private LinearLayout emptyView;
    private RecyclerView recyclerView;
    private DrawableEditText keywordEdit;
    private ItemSelectView dateSelect;

    /**
     * Backing list handed to the adapter when it is built. onDataSuccess refills this same object
     * with clear and addAll rather than assigning a new list, so the adapter keeps seeing it.
     */
    private List<SlagHoleProcessMaterialReceiveBean> receiveList;
    private DecoratedRecyclerAdapter<SlagHoleProcessMaterialReceiveBean> adapter;

    /**
     * Re-runs the query whenever the activity receives a new intent instead of being recreated.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        getSlagHoleProcessMaterialReceive();
    }

    @Override
    public void initData(Bundle bundle) {
        // Created here so the list exists before initDefaultValues passes it to the adapter.
        receiveList = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        refreshLayout = findViewById(R.id.layout_refresh);
        emptyView = findViewById(R.id.lin_no_list);
        recyclerView = findViewById(R.id.rv_list);
        keywordEdit = findViewById(R.id.et_key);
        dateSelect = findViewById(R.id.item_select);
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
                ToolUtils.openActivity(SlagHoleProcessMaterialReceiveActivity.this, AddSlagHoleProcessMaterialReceiveActivity.class);
            }
        });

        // Every listener below funnels into the same request. Only the keyword clear in onCheckAll
        // changes what is sent.
        dateSelect.setOnClickListener(v -> onFilterClick(v));

        dateSelect.setOnSelectFinishListener(time -> onDateSelected(time));

        // The cast picks the XswipeRefreshLayout listener type for the lambda.
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnRefreshListener) () -> onUncheckAll());

        keywordEdit.setOnDrawableRightListener(() -> onCheckAll());

        keywordEdit.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));
    }

    private void onFilterClick(View view) {
        getSlagHoleProcessMaterialReceive();
    }

    private void onDateSelected(long date) {
        getSlagHoleProcessMaterialReceive();
    }

    private void onUncheckAll() {
        getSlagHoleProcessMaterialReceive();
    }

    /**
     * Empties the keyword before querying, so the reload sends an empty keyWord and the result is
     * limited only by date, project and account.
     */
    private void onCheckAll() {
        keywordEdit.setText("");
        getSlagHoleProcessMaterialReceive();
    }

    /**
     * Consumes only the IME search action. Any other action returns false so the editor's default
     * handling still applies. For example, pressing Search with "abc" typed sends keyWord "abc".
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            getSlagHoleProcessMaterialReceive();
            return true;
        }

        return false;
    }

    /**
     * Builds a fresh map in the inherited params field on each call, so nothing left by an earlier
     * call or by openDetail is sent. The keyword is trimmed: "  A1 " is sent as "A1".
     */
    private void getSlagHoleProcessMaterialReceive() {
        showDefaultLoading();

        params = new HashMap<>(10);
        params.put("keyWord", keywordEdit.getText().toString().trim());
        // The date is the picker's displayed text, which initDefaultValues sets to the current
        // month.
        params.put("date", dateSelect.getText());
        params.put("proCode", AppConfig.proCode);
        params.put("accountId", UserInfo.getInstance().getAccountId());

        sendRequest(URLManager.Tunnel_SlagHole_GetReceivingList, params);
    }

    @Override
    protected void initDefaultValues() {
        // The picker mode and default month are set before the first load, so the initial request
        // already carries a date.
        dateSelect.setSelectType(3);
        dateSelect.setValue(DateUtils.getCurrentMonth());
        adapter = new DecoratedRecyclerAdapter<SlagHoleProcessMaterialReceiveBean>(SlagHoleProcessMaterialReceiveActivity.this, R.layout.adapter_slag_hole_process_material_receive_item, receiveList) {
            @Override
            public void bindItem(CommonViewHolder holder, SlagHoleProcessMaterialReceiveBean item) {
                ItemView itemView1 = (ItemView) holder.findView(R.id.item_1);
                ItemView itemView2 = (ItemView) holder.findView(R.id.item_2);
                ItemView itemView3 = (ItemView) holder.findView(R.id.item_3);
                ItemView itemView4 = (ItemView) holder.findView(R.id.item_4);
                ItemView itemView5 = (ItemView) holder.findView(R.id.item_5);
                ItemView itemView6 = (ItemView) holder.findView(R.id.item_6);

                // The first row uses the document number as its label and the add time as its
                // value.
                itemView1.setLabelAndValue(item.getDocumentNumber(), item.getAddTime());
                itemView2.setValue(item.getCarNum());
                // Joins name and role as name(role) when a role exists, so realName X with
                // roleName Y shows X(Y). A null or empty role shows only the name.
                if (!TextUtils.isEmpty(item.getRoleName())) {
                    itemView3.setValue(item.getRealName() + "(" + item.getRoleName() + ")");
                } else {
                    itemView3.setValue(item.getRealName());
                }
                // Weights are the raw values with the suffix t appended, so 12.5 shows as 12.5t.
                itemView4.setValue(item.getGrossWeight() + "t");
                itemView5.setValue(item.getTareWeight() + "t");
                itemView6.setValue(item.getNetWeight() + "t");

                holder.itemView.setOnClickListener(v -> openDetail(item, v));
            }

            // Passes recordId and scaleNum to the detail screen, which reads them back as an int
            // extra and a String extra. This overwrites the shared params field.
            private void openDetail(SlagHoleProcessMaterialReceiveBean item, View view) {
                params = new HashMap<>(1);
                params.put("recordId", item.getRecordId());
                params.put("scaleNum", item.getScaleNum());

                ToolUtils.openActivityClearTop(SlagHoleProcessMaterialReceiveActivity.this, SlagHoleProcessMaterialReceiveDetailActivity.class, params);
            }
        };

        adapter.setupRecyclerView(recyclerView);

        // First load. It runs after the adapter exists so that onDataSuccess can notify it.
        getSlagHoleProcessMaterialReceive();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int id, boolean show) {

    }

    @Override
    public void onDataSuccess(HttpUtils action, SimpleResult result) {
        super.onDataSuccess(action, result);
        dismissLoading();
        // Stops the pull-to-refresh spinner whichever trigger started the request.
        refreshLayout.setRefreshing(false);

        List<SlagHoleProcessMaterialReceiveBean> beans =
                JsonFormat.decodeArrayData(result.getData(), SlagHoleProcessMaterialReceiveBean.class);
        // A null decode means the payload could not be parsed. The toast reports it and the
        // previous rows stay on screen.
        if (beans == null) {
            ToastHelper.showToast(action.getFormatErrorMessage());
            return;
        }

        // A non-empty result replaces the rows in place and notifies the adapter. An empty result
        // only swaps in the empty view and hides the recycler.
        if (beans != null && beans.size() > 0) {
            receiveList.clear();
            receiveList.addAll(beans);

            emptyView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);

            adapter.notifyDataSetChanged();
        } else {
            emptyView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onDataFailure(HttpUtils action, SimpleResult result) {
        super.onDataFailure(action, result);
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Shows the server's message and leaves the existing rows unchanged.
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_slag_hole_process_material_receive;
    }


}
