/*
 * Lists material put-in records for one month, filtered by a keyword, and lets the user open, edit
 * or cancel a record or start a new one. Every reload goes through findIndex, which sends one list
 * query built from the search text, the selected month and a fixed put-in type. onDataSuccess
 * tells replies apart by action: a list reply replaces records and the adapter's items, while a
 * cancel reply starts a fresh list query. Item positions index into records, so opening, editing
 * and cancelling all read the record's process number from that list.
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
import com.selrelin.jiading.model.materials.ReceiveMaterialStorageListBean;
import com.selrelin.jiading.ui.adapter.materials.ReceiveMaterialStorageAdapter;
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

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ReceiveMaterialStorageActivity extends BaseActivity implements ReceiveMaterialStorageAdapter.OnItemClickListener, CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener, ItemSelectView.OnSelectFinishListener {

    private CommonTopBar topBar;
    private LinearLayout emptyView;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private ReceiveMaterialStorageAdapter adapter;
    /**
     * Last decoded list, null until the first list reply; adapter positions index into it, so it
     * is replaced together with adapter.setItems.
     */
    private List<ReceiveMaterialStorageListBean> records;

    private DrawableEditText searchEdit;
    private ItemSelectView dateSelect;
    /**
     * Month filter; it starts empty and is set to the current month in initDefaultValues before
     * the first query.
     */
    private String yearMonth = "";


    @Override
    public int getLayoutId() {
        return R.layout.activity_receive_material_storage;
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void handleNetworkChange(int networkType, boolean connected) {

    }


    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        emptyView = findViewById(R.id.lin_no_list);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        searchEdit = findViewById(R.id.et_key);
        dateSelect = findViewById(R.id.item_select);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Queries again after every change to the text, so each typed character sends its
                // own request.
                findIndex(yearMonth);
            }
        });
        searchEdit.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                searchEdit.setText("");
                findIndex(yearMonth);
            }
        });
        dateSelect.setOnSelectFinishListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads each time the activity resumes, which includes returning from AllocationActivity
        // after opening or editing a record.
        findIndex(yearMonth);
    }

    @Override
    protected void initDefaultValues() {
        // The month is set before the picker label and the first findIndex call, so the first
        // query already carries the current month.
        yearMonth = DateUtils.formatMonth(System.currentTimeMillis());
        dateSelect.setValue(yearMonth);
        dateSelect.setSelectType(3);
        adapter = new ReceiveMaterialStorageAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Gap of 8 dp, converted to pixels, between list items, drawn in the bgColor resource.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        findIndex(yearMonth);
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {
        // Starts a new record: unlike onEdit and onItemClick, it sets a step code and the
        // template-query action, and passes no process number and no type extra.
        Intent intent = new Intent(ReceiveMaterialStorageActivity.this, AllocationActivity.class);
        UnDoBean bean = new UnDoBean();
        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.receiving_warehouse));
        bean.setTemplateCode("RMPI0101");
        bean.setTemplateType(1);
        bean.setRequestCode(URLManager.QueryTemplateByCode.action+"");
        bean.setStepCode("RMPI001");
        intent.putExtra("bean", bean);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        findIndex(yearMonth );
    }
    /**
     * The parameter shadows the field, but every caller here passes the field, so each query uses
     * the month currently selected.
     */
    private void findIndex(String yearMonth) {
        // The loading indicator is dismissed again in onDataSuccess, onDataFailure and
        // onRequestFinished.
        showDefaultLoading();
        // A fresh map is built for every request, so the processOdd from a cancel request never
        // reaches a list query.
        params = new HashMap<>(10);
        // The keyword is sent exactly as typed, without trimming.
        params.put("keyWord", searchEdit.getText().toString());
        params.put("yearMonth", yearMonth);
        params.put("putInType", 1);
        sendRequest(URLManager.Query_Material_PutIn_RecordList, params);


    }


    @Override
    public void onDataSuccess(HttpUtils httpUtil, SimpleResult result) {
        super.onDataSuccess(httpUtil, result);
        // Replies are matched by action code, so one callback serves both the list query and the
        // cancel request.
        if (httpUtil.getAction() == URLManager.Query_Material_PutIn_RecordList.action) {
            if (null != records) {
                records.clear();
            }
            records = JsonFormat.decodeArrayData(result.getData(), ReceiveMaterialStorageListBean.class);
            // A null result means the data could not be decoded; it is shown as an empty list.
            if (null == records) {
                ToastHelper.showToast(httpUtil.getFormatErrorMessage());
                records = new ArrayList<>();
            }
            // An empty result shows the empty view; the adapter is given the list either way.
            adapter.setItems(records);
            if (records.size() > 0) {
                emptyView.setVisibility(View.GONE);
            } else {
                emptyView.setVisibility(View.VISIBLE);
            }
        } else if (httpUtil.getAction() == URLManager.Cancel_Material_PutIn_RecordList.action) {
            // A successful cancel does not edit the list locally; it asks for the whole list again
            // with the same keyword and month.
            findIndex(yearMonth);
        }

        // These steps run after either action's reply, clearing the loading indicator, the
        // keyboard and the pull-to-refresh spinner.
        dismissLoading();
        hideKeyboard();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDataFailure(HttpUtils httpUtil, SimpleResult result) {
        // Failure clears the same three indicators as success but leaves records and the adapter
        // untouched, so the last loaded list stays on screen.
        super.onDataFailure(httpUtil, result);
        dismissLoading();
        hideKeyboard();
        refreshLayout.setRefreshing(false);

    }

    @Override
    public void onRequestFinished(HttpUtils httpUtil) {
        dismissLoading();
    }

    @Override
    public void onCancel3(int position) {
        showDefaultLoading();
        params = new HashMap<>(10);
        // position must index records as last decoded; the record's process number is the only
        // parameter of the cancel request.
        params.put("processOdd", records.get(position).getProcessOdd());
        sendRequest(URLManager.Cancel_Material_PutIn_RecordList, params);

    }

    @Override
    public void onEdit(int position) {
        Intent intent = new Intent(ReceiveMaterialStorageActivity.this, AllocationActivity.class);
        UnDoBean bean = new UnDoBean();
        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.receiving_warehouse));
        bean.setProcessOdd(records.get(position).getProcessOdd());
        bean.setTemplateType(1);
        bean.setRequestCode(URLManager.Receive_Material_PutIn_RecordList.action + "");
        bean.setTemplateCode("RMPI0101");
        intent.putExtra("bean", bean);
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position) {
        Intent intent = new Intent(ReceiveMaterialStorageActivity.this, AllocationActivity.class);
        UnDoBean bean = new UnDoBean();
        bean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.receiving_warehouse));
        bean.setProcessOdd(records.get(position).getProcessOdd());
        // Opening an item differs from onEdit only in passing template type 2 instead of 1; both
        // send type 5 and the record's process number.
        bean.setTemplateType(2);
        bean.setRequestCode(URLManager.Receive_Material_PutIn_RecordList.action + "");
        bean.setTemplateCode("RMPI0101");
        intent.putExtra("bean", bean);
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    @Override
    public void onSelectFinish(long value) {
        yearMonth = DateUtils.formatMonth(value);
        dateSelect.setValue(yearMonth);
        findIndex(yearMonth);
    }
}
