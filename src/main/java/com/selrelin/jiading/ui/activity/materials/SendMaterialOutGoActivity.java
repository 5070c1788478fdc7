/*
 * Shows a month's finished material outbound records (put-out type 1 with isFinish 1), filtered by
 * a keyword, and routes the top-right button, edit, item taps and cancel. Every reload goes
 * through findIndex, which sends the current keyword text and the month passed in. onDataSuccess
 * replaces materialList and hands it to the adapter, and a successful cancel triggers another
 * findIndex. The yearMonth field is the shared filter: it starts empty, is set to the current
 * month in initDefaultValues and is changed only by the month picker. The top-right button, edit
 * and item taps all open AllocationActivity with a UnDoBean naming the SMPO0101 template.
 */
package com.selrelin.jiading.ui.activity.materials;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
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
import com.selrelin.jiading.model.materials.SendMaterialOutGoBean;
import com.selrelin.jiading.ui.adapter.materials.SendMaterialOutGoAdapter;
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

public class SendMaterialOutGoActivity extends BaseActivity implements SendMaterialOutGoAdapter.OnItemClickListener, CommonTopBar.TopBarButtonListener, XswipeRefreshLayout.OnRefreshListener, ItemSelectView.OnSelectFinishListener {
    private CommonTopBar topBar;
    private LinearLayout noListLayout;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private SendMaterialOutGoAdapter adapter;
    /**
     * Holds the last decoded list of records. The positions passed to onCancel4, onEdit and
     * onItemClick index into this list, so it must match what the adapter shows.
     */
    private List<SendMaterialOutGoBean> materialList;
    private DrawableEditText keyWordEdit;
    private ItemSelectView yearMonthSelect;
    /**
     * Empty until initDefaultValues sets it to the current month. findIndex sends whatever it
     * holds as the yearMonth filter.
     */
    private String yearMonth = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_send_material_outgo;
    }

    @Override
    protected void onResume() {
        // The query runs on every resume, not just the first one, so the list is fetched again
        // whenever the screen comes back to the foreground, for example after AllocationActivity
        // closes.
        super.onResume();
        //页面进来的时候加载数据
        findIndex(yearMonth);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        noListLayout = findViewById(R.id.lin_no_list);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        keyWordEdit = findViewById(R.id.et_key);
        yearMonthSelect = findViewById(R.id.item_select);
    }

    @Override
    public void initEvent() {
        topBar.setCommonTopBarListener(this);
        refreshLayout.setOnRefreshListener(this);
        // Any edit to the keyword box, including clearing it, sends a new query with the current
        // text. Each change sends one request.
        keyWordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                findIndex(yearMonth);
            }
        });

        // Tapping the right-hand drawable of the keyword box clears it and reloads.
        keyWordEdit.setOnDrawableRightListener(()->{
            clearKeyWord();
        });

        yearMonthSelect.setOnSelectFinishListener(this);
    }

    /**
     * Empties the keyword filter and queries the current month again. The setText call also
     * reaches afterTextChanged, which sends a query of its own.
     */
    private void clearKeyWord() {
        keyWordEdit.setText("");
        findIndex(yearMonth);
    }

    @Override
    protected void initDefaultValues() {
        // Uses the same formatter as onSelectFinish, so the default month and a picked month share
        // one string format.
        yearMonth = DateUtils.formatMonth(System.currentTimeMillis());//默认日期

        yearMonthSelect.setValue(yearMonth);
        yearMonthSelect.setSelectType(3);
        adapter = new SendMaterialOutGoAdapter(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The decoration gets an 8 dp size converted to pixels and the bgColor resource.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // The activity itself receives the adapter's tap, edit and cancel callbacks.
        adapter.setOnItemClickListener(this);

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onTopLeftButtonClick(View v) {
        finish();
    }

    @Override
    public void onTopRightButtonClick(View v) {
        // Opens the allocation screen with no processOdd, template type 1 and step code SMPO001.
        // The request code is the template-query action.
        Intent intent = new Intent(SendMaterialOutGoActivity.this, AllocationActivity.class);
        UnDoBean item = new UnDoBean();
        item.setTaskName(ToolUtils.getStringRes(getBaseContext(),R.string.sending_outbound));
        item.setTemplateCode("SMPO0101");
        item.setTemplateType(1);
        // The action id is stored as a string, e.g. action 42 becomes "42".
        item.setRequestCode(URLManager.QueryTemplateByCode.action + "");
        item.setStepCode("SMPO001");
        intent.putExtra("bean", item);
        startActivity(intent);
    }

    @Override
    public void onRefresh() {
        findIndex(yearMonth);
    }

    @Override
    public void handleNetworkChange(int networkType, boolean connected) {

    }


    /**
     * 查询物料调度数据
     */
    private void findIndex(String yearMonth) {
        // Builds a fresh map on each call, replacing the inherited params field, which onCancel4
        // also replaces. putOutType and isFinish are fixed at 1, so only the keyword and the month
        // vary.
        showDefaultLoading();
        params = new HashMap<String, Object>(10);
        // The keyword is sent as typed, and an empty box sends an empty string.
        params.put("keyWord", keyWordEdit.getText().toString());
        params.put("yearMonth", yearMonth);
        params.put("putOutType", 1);
        params.put("isFinish", 1);
        sendRequest(URLManager.Query_Material_PutOut_RecordList, params);
    }

    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        super.onDataSuccess(request, result);
        // Responses are told apart by action id, because the list query and the cancel request
        // share this callback.
        if (request.getAction() == URLManager.Query_Material_PutOut_RecordList.action) {
            if (materialList != null) {
                materialList.clear();
            }
            materialList = JsonFormat.decodeArrayData(result.getData(), SendMaterialOutGoBean.class);
            if (materialList == null) {
                //解析异常
                ToastHelper.showToast(request.getFormatErrorMessage());
                // A failed parse leaves the same empty list in materialList and in the adapter, so
                // later position callbacks cannot reach stale rows. This branch returns before
                // dismissLoading and hideKeyboard.
                materialList = new ArrayList<>();
                adapter.setItems(materialList);
                refreshLayout.setRefreshing(false);
                return;
            }
            // On an empty result the adapter is given the empty list and the placeholder is shown.
            if (materialList.size() > 0) {
                adapter.setItems(materialList);
                noListLayout.setVisibility(View.GONE);
            } else {
                adapter.setItems(materialList);
                noListLayout.setVisibility(View.VISIBLE);
            }
        }else if(request.getAction() == URLManager.Cancel_Material_PutOut_Process.action){
            // After a successful cancel the list is queried again with the current month and
            // keyword, so the record's new state comes from the server.
            findIndex(yearMonth);
        }
        // Reached for both actions: it closes the spinner, the keyboard and the pull-to-refresh
        // indicator.
        dismissLoading();
        hideKeyboard();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDataFailure(HttpUtils request, SimpleResult result) {
        super.onDataFailure(request, result);
        // Both requests fail the same way. A toast appears only when the server supplied a
        // message.
        dismissLoading();
        hideKeyboard();
        refreshLayout.setRefreshing(false);
        if (!TextUtils.isEmpty(result.getMessage()))
            ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils request) {
        // Dismisses the spinner when a request ends. onDataSuccess and onDataFailure dismiss it as
        // well.
        dismissLoading();
    }

    @Override
    public void onCancel4(int position) {
        // Cancels by the record's processOdd. The position must be valid in materialList, e.g.
        // position 2 sends the third record's processOdd.
        showDefaultLoading();
        params = new HashMap<String, Object>(10);
        params.put("processOdd", materialList.get(position).getProcessOdd());
        sendRequest(URLManager.Cancel_Material_PutOut_Process, params);
    }

    @Override
    public void onEdit(int position) {
        // Edit and item tap differ only in template type: 1 here, 2 in onItemClick. Both pass the
        // record's processOdd, the edit action as request code and the extra type 5.
        Intent intent = new Intent(SendMaterialOutGoActivity.this, AllocationActivity.class);
        UnDoBean item = new UnDoBean();
        item.setTaskName(ToolUtils.getStringRes(getBaseContext(),R.string.sending_outbound));
        item.setProcessOdd(materialList.get(position).getProcessOdd());
        item.setTemplateType(1);

        item.setRequestCode(URLManager.Edit_Material_PutOut_Process.action + "");
        item.setTemplateCode("SMPO0101");
        intent.putExtra("bean", item);
        intent.putExtra("type", 5);
        startActivity(intent);
    }


    @Override
    public void onItemClick(int position) {
        // Builds the same bean as onEdit, except the template type is 2.
        Intent intent = new Intent(SendMaterialOutGoActivity.this, AllocationActivity.class);
        UnDoBean item = new UnDoBean();
        item.setTaskName(ToolUtils.getStringRes(getBaseContext(),R.string.sending_outbound));
        item.setProcessOdd(materialList.get(position).getProcessOdd());
        item.setTemplateType(2);

        item.setRequestCode(URLManager.Edit_Material_PutOut_Process.action + "");
        item.setTemplateCode("SMPO0101");
        intent.putExtra("bean", item);
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    @Override
    public void onSelectFinish(long date) {
        // The picked timestamp becomes a month string, which is shown in the picker and used at
        // once for a new query. The keyword text is kept.
        yearMonth = DateUtils.formatMonth(date);
        yearMonthSelect.setValue(yearMonth);
        findIndex(yearMonth);
    }
}
