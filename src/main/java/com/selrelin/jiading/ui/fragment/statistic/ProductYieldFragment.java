/*
 * Lists the products of a work area as expandable groups of ledger items, and opens a detail
 * screen when an item is tapped. initDefaultValues reads the area code, date and type from the
 * host SecondYieldDetail and then sends the first Get_Product_By_Workarea request. The time text
 * doubles as the request date: the picker rewrites it and reloads, and both requestData and
 * openDetail read it. Each reply is decoded into ProductTwoBean groups and shown through a new
 * ProductStatisticAdapter.
 */
package com.selrelin.jiading.ui.fragment.statistic;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.statistic.ProductTwoBean;
import com.selrelin.jiading.ui.activity.manage.SecondYieldDetail;
import com.selrelin.jiading.ui.activity.manage.ThirdYieldDetailActivity;
import com.selrelin.jiading.ui.adapter.device.ExpandableAdapter;
import com.selrelin.jiading.ui.adapter.list2.ProductStatisticAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class ProductYieldFragment extends BaseFragment implements View.OnClickListener {
    private RecyclerView recyclerView;
    private TextView timeText;
    private String workAreaCode;
    private String selectedDate;
    private String type;
    private LinearLayout timeLayout;
    private CommonTimePicker timePicker;
    /**
     * Reused across loads; showList clears it before refilling it, so groups from an earlier date
     * never remain.
     */
    private List<ExpandableAdapter.Group2<ProductTwoBean, ProductTwoBean.ListBean>> adapterItems = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.fragment_second_yield_stais;
    }

    @Override
    public void initView(View parent) {
        recyclerView = parent.findViewById(R.id.rv);
        timeText = parent.findViewById(R.id.tv_time);
        timeLayout = parent.findViewById(R.id.ll_time);
    }

    @Override
    public void initEvent() {
        timeText.setOnClickListener(this);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * Casts the host to SecondYieldDetail and fills workAreaCode, selectedDate and type from
     * onError2, onCheckAll and onUncheckAll, in that order. An empty date falls back to today, and
     * 'history' hides the date row. requestData must come last, because it reads the code, the
     * type and the time text set above.
     */
    @Override
    protected void initDefaultValues() {
        workAreaCode = ((SecondYieldDetail)getActivity()).onError2();
        selectedDate = ((SecondYieldDetail)getActivity()).onCheckAll();
        type = ((SecondYieldDetail)getActivity()).onUncheckAll();

        if(TextUtils.isEmpty(selectedDate)) {
            timeText.setText(DateUtils.getToday());
        } else {
            timeText.setText(selectedDate);
        }
        if("history".equals(type)) {
            timeLayout.setVisibility(View.GONE);
        }

        requestData();
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_time:
                onDismissed();
                break;
        }
    }

    /**
     * Uses a full-date picker for 'day' and a year-month picker for 'month', seeded from the time
     * text. A confirmed choice replaces the text in the matching format and reloads the list.
     * Cancelling keeps the current date and data.
     */
    private void onDismissed() {
        Date date = null;
        if("day".equals(type)) {
            timePicker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.DATE);
            date = com.selrelin.jiading.utils.common.DateUtils.parseDate(timeText.getText().toString());
        } else if("month".equals(type)) {
            timePicker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.YEAR_MONTH);
            date = com.selrelin.jiading.utils.common.DateUtils.parseMonth(timeText.getText().toString());
        }
        timePicker.show();
        timePicker.setTimeMillis(date.getTime());
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long time) {
                if("day".equals(type)) {
                    timeText.setText(com.selrelin.jiading.utils.common.DateUtils.formatDate(time));
                } else if("month".equals(type)) {
                    timeText.setText(com.selrelin.jiading.utils.common.DateUtils.formatMonth(time));
                }
                requestData();
            }

            @Override
            public void onCancel(Dialog dialog) {

            }

        });
    }

    /**
     * Sends nothing without an area code. The key is the singular workAreaCode, holding one code.
     * Only 'day' and 'month' send the shown date; every other type sends an empty date.
     */
    private void requestData() {
        if(TextUtils.isEmpty(this.workAreaCode)) {
            return;
        }

        JSONObject data = ToolUtils.newJsonObject();

        if("day".equals(type) || "month".equals(type)) {
            ToolUtils.putJsonString(data, "date", timeText.getText().toString());
        } else {
            ToolUtils.putJsonString(data, "date", "");
        }
        ToolUtils.putJsonString(data, "workAreaCode", workAreaCode);
        ToolUtils.putJsonString(data, "type", type);
        ToolUtils.putJsonString(data, "proCode", AppConfig.proCode);

        showDefaultLoading();
        sendRequest(URLManager.Get_Product_By_Workarea, data);
    }

    /**
     * This screen has no swipe refresh, so hiding the loading indicator and showing the server
     * message is the whole error path.
     */
    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult result) {
        dismissLoading();
        ToastHelper.showToast(result.getMessage());
    }

    /**
     * Only the product-list action is handled. A null decode means the format was wrong: a toast
     * appears and the earlier list stays visible. An empty array hides the list.
     */
    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        dismissLoading();
        if(request.getAction() == URLManager.Get_Product_By_Workarea.action) {
            List<ProductTwoBean> productBeans = JsonFormat.decodeArrayData(result.getData(), ProductTwoBean.class);
            if(productBeans == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_the_production_area_format));
            } else {
                if(!productBeans.isEmpty()) {
                    showList(productBeans);
                } else {
                    hideList();
                }
            }
        }
    }

    private void hideList() {
        recyclerView.setVisibility(View.GONE);
    }

    /**
     * Replaces the groups, layout manager and adapter on each load. The divider is added only
     * once, because decorations stay on the RecyclerView between calls. Empty replies never get
     * here, so fewer than two groups means exactly one; it is expanded at once, so its items show
     * without a tap.
     */
    private void showList(List<ProductTwoBean> data) {
        recyclerView.setVisibility(View.VISIBLE);
        adapterItems.clear();

        for (int i = 0; i < data.size(); i++) {
            adapterItems.add(new ExpandableAdapter.Group2<>(data.get(i),
                    data.get(i).getList()));
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        if(recyclerView.getItemDecorationCount() == 0) {
            recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                    0, ToolUtils.dpToPx(1.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        }
        ProductStatisticAdapter adapter = new ProductStatisticAdapter(getActivity());
        adapter.setDateType(type);

        adapter.updateGroups(adapterItems);
        recyclerView.setAdapter(adapter);

        adapter.setItemClickListener(new ProductStatisticAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(ProductTwoBean.ListBean child) {
                openDetail(child);
            }
        });

        if(data.size() < 2) {
            adapter.expandAll();
        }
    }

    /**
     * Opens the detail screen for one ledger item. It passes this screen's area code, the item's
     * ledger and category fields, and the date as currently shown, so the detail uses the same
     * period as the list.
     */
    private void openDetail(ProductTwoBean.ListBean child) {
        Intent intent = new Intent(getActivity(), ThirdYieldDetailActivity.class);
        intent.putExtra("workAreaCode", workAreaCode);
        intent.putExtra("ledgerCode", child.getLedgerCode());
        intent.putExtra("ledgerName", child.getLedgerName());
        intent.putExtra("date", timeText.getText().toString());
        intent.putExtra("type", type);
        intent.putExtra("categoryCode", child.getCategoryCode());
        startActivity(intent);
    }
}
