/*
 * Lists the change orders for one pouring order, which arrives as JSON in the "changOrder" intent
 * extra. initData parses the order and closes the screen if the extra is empty or cannot be
 * parsed. loadChangeOrders then queries the server with the order's id and mixing-station id on
 * every resume and every pull-to-refresh. onDataSuccess decodes the reply's change-form list into
 * changeOrders, the list the adapter was built with, and switches between the list and an empty
 * tip. Tapping a row opens ChooseChangeOrderPositionActivity with that item. The static instance
 * field points at the most recently created screen.
 */
package com.selrelin.jiading.ui.activity.pouringmanage;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.PouringChangeOrder;
import com.selrelin.jiading.model.management.PouringOrder;
import com.selrelin.jiading.ui.adapter.pouringmanage.PouringChangeOrderAdapter2;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.TitleBarView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PouringChangeOrderListActivity extends BaseActivity {
    private TitleBarView titleBar;
    private AppCompatTextView tipView;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;

    /**
     * Parsed from the intent in initData. Its id and mixing-station id are the keys for every
     * query.
     */
    private PouringOrder order;

    /**
     * Filled in place by onDataSuccess. Row positions from the adapter index straight into this
     * list.
     */
    private List<PouringChangeOrder.ChangeOrderList> changeOrders;
    private PouringChangeOrderAdapter2 adapter;

    /**
     * Holds the most recently created instance. It is cleared when that instance is destroyed.
     */
    public static PouringChangeOrderListActivity instance;

    @Override
    public int getLayoutId() {
        return R.layout.activity_pouring_changeorder_list;
    }

    @Override
    public void initView() {
        tipView = findViewById(R.id.tv_tip);
        refreshLayout = findViewById(R.id.layout_refresh);
        titleBar = findViewById(R.id.title_view);
        recyclerView = findViewById(R.id.rv_list);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // instance is set before the extra is checked, so it is assigned even when the screen
        // finishes at once. onDestroy clears it again.
        instance = this;
        changeOrders = new ArrayList<>();
        String jsonStr = getIntent().getStringExtra("changOrder");
        if (TextUtils.isEmpty(jsonStr)) {
            // When the screen finishes early, adapter is never created, which is why initEvent
            // checks it for null.
            finish();
            return;
        }
        // A null result means the JSON did not parse into a PouringOrder.
        PouringOrder order = PouringOrder.toObject(jsonStr, PouringOrder.class);
        if (order == null) {
            finish();
            return;
        }
        this.order = order;
        // The adapter is given the parsed order as well as the shared list.
        adapter = new PouringChangeOrderAdapter2(this, changeOrders, this.order);
    }

    @Override
    public void initEvent() {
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

        // adapter is null here when initData finished the screen early.
        if (adapter != null) {
            adapter.setOnItemClickListener(position -> openChangeOrderPosition(position));
        }
        // The cast picks XswipeRefreshLayout's listener type for the lambda. A pull just runs the
        // same query again.
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnRefreshListener) () -> onCheckAll());
    }

    /**
     * 跳转到变更单的派车点
     */
    private void openChangeOrderPosition(int position) {
        // The position must match the order of changeOrders, which is the list the adapter
        // displays.
        PouringChangeOrder.ChangeOrderList listItem = changeOrders.get(position);
        Intent intent = new Intent(this, ChooseChangeOrderPositionActivity.class);
        // The item is passed as an object extra, which putExtra accepts only for a Serializable or
        // Parcelable type.
        intent.putExtra("changOrderList", listItem);
        startActivity(intent);
    }

    private void onCheckAll() {
        loadChangeOrders();
    }

    @Override
    protected void initDefaultValues() {
        // The list or the tip is chosen from the current contents of changeOrders, and
        // onDataSuccess makes the same choice again after each reply.
        if (changeOrders.size() == 0) {
            tipView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            tipView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The query runs on every resume, so the list is fetched again when the user comes back
        // from the position screen.
        loadChangeOrders();
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    protected void onDestroy() {
        // The field is cleared only if it still points at this screen, so a newer screen's
        // reference survives when an older one is destroyed.
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    @Override
    public void handleNetworkChange(int netWorkType, boolean isAvailable) {

    }

    /**
     * 查询变更单派车列表
     */
    private void loadChangeOrders() {
        Map<String, Object> params = new HashMap<>(10);
        // An id of 0 counts as missing: the user gets a parameter-error toast and no request is
        // sent.
        if (order.getId() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.parameter_error));
            return;
        }
        params.put("formId", order.getId());
        params.put("proDeptId", order.getMixingStationId());
        sendRequest(URLManager.Get_Pouring_queryChangeFormList, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataSuccess(httpUtils, simpleResult);
        refreshLayout.setRefreshing(false);
        // The reply is decoded as an object first. Its changeFormList is then turned back into a
        // string and decoded a second time into the row items.
        PouringChangeOrder obj = JsonFormat.decodeData(simpleResult.getData(), PouringChangeOrder.class);
        if (obj == null) {
            ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            return;
        }

        List<PouringChangeOrder.ChangeOrderList> list = JsonFormat.decodeArrayData(obj.getChangeFormList().toString(), PouringChangeOrder.ChangeOrderList.class);

        if (list == null) {
            ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            return;
        }
        // The list is cleared only after both decodes have succeeded, so a format error keeps the
        // rows already shown.
        changeOrders.clear();
        if (list.size() == 0) {
            tipView.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);
        } else {
            changeOrders.addAll(list);
            tipView.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult simpleResult) {
        super.onDataFailure(httpUtils, simpleResult);
        // On failure only the refresh spinner stops. No message is shown and the old rows stay.
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}
