/*
 * Shows the rectification notice list and keeps it in step with the search box and the date
 * selector. Every reload goes through findIndex, which posts the list query. onDataSuccess then
 * refills dataList in place and shows or hides the empty-state layout. The same callback handles
 * the cancel request, and a successful cancel triggers another list query. Creating, editing and
 * viewing a notice each open AddRectificateNoticeActivityNew with a UnDoBean under the "bean"
 * extra, and onResume queries again when the screen returns to the front.
 */
package com.selrelin.jiading.ui.activity.safemanage;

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
import com.selrelin.jiading.model.safemanage.SafeRectficateBean;
import com.selrelin.jiading.ui.adapter.cc.SafeRectificationAdapter;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

// 整改通知列表
public class SafeRectificateNoticeActivity extends BaseActivity implements SafeRectificationAdapter.SafeRectificationActionListener
        , XswipeRefreshLayout.OnRefreshListener, ItemSelectView.OnSelectFinishListener {

    private CommonTopBar topBar;
    private LinearLayout noListLayout;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private DrawableEditText searchEdit;
    private ItemSelectView applyTimeSelect;

    /**
     * Backing list given to the adapter when it is built. It is cleared and refilled rather than
     * replaced, and adapter positions index straight into it in the cancel, edit and click
     * callbacks.
     */
    private List<SafeRectficateBean> dataList;
    private SafeRectificationAdapter adapter;
    /**
     * Holds DateUtils' formatting of a time. It starts as the current time, changes when a time is
     * picked, and is reset to the current time when a notice is cancelled.
     */
    private String currentMonth = "";

    @Override
    public int getLayoutId() {
        return R.layout.activity_safe_rectificate;
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        dataList = new ArrayList<>();
    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.common_top_bar);
        noListLayout = findViewById(R.id.lin_no_list);
        refreshLayout = findViewById(R.id.lin_swipe_refresh);
        recyclerView = findViewById(R.id.recycler_view);
        searchEdit = findViewById(R.id.et_key);
        applyTimeSelect = findViewById(R.id.item_select);
    }

    @Override
    protected void initDefaultValues() {
        // The same instant is formatted two ways. currentMonth gets DateUtils' string, while the
        // selector shows a four-digit year, a dash and a two-digit month.
        currentMonth = DateUtils.formatDate(System.currentTimeMillis());
        String showShort = new SimpleDateFormat("yyyy-MM").format(System.currentTimeMillis());
        // The selector text set here is what findIndex sends as applyTime, so it is the list's
        // initial filter.
        applyTimeSelect.setLabelAndText("", showShort);
        // The adapter must exist before findIndex runs below, because the list response calls
        // notifyDataSetChanged on it.
        adapter = new SafeRectificationAdapter(this, dataList);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // Sends row clicks, cancel actions and edit actions back to this activity.
        adapter.setOnItemClickListener(this);
        findIndex(currentMonth);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Queries on every return to the foreground, so changes made in the form screen show up on
        // return. On first launch this runs after the query from initDefaultValues.
        findIndex(currentMonth);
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
                // A new notice gets the notice title plus a fixed template code, template type 1,
                // request code and step code. Unlike onEdit and onItemClick, no process number is
                // set.
                Intent intent = new Intent(SafeRectificateNoticeActivity.this, AddRectificateNoticeActivityNew.class);
                UnDoBean unDoBean = new UnDoBean();
                unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.the_rectification_notice));
                unDoBean.setTemplateCode("MLGB5150101");
                unDoBean.setTemplateType(1);
                unDoBean.setRequestCode("2156");
                unDoBean.setStepCode("MLGB515001");
                intent.putExtra("bean", unDoBean);
                startActivity(intent);
            }
        });
        refreshLayout.setOnRefreshListener(this);
        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each completed text change issues a new list query, including every typed
                // character.
                findIndex(currentMonth);
            }
        });

        // Tapping the right-hand drawable empties the box and queries the list again.
        searchEdit.setOnDrawableRightListener(() -> clearSearch());
        applyTimeSelect.setOnSelectFinishListener(this);
    }

    private void clearSearch() {
        searchEdit.setText("");
        findIndex(currentMonth);
    }

    /**
     * Builds the query from the current search text and the selector's displayed text, sent as
     * applyTime. It replaces the inherited params map on each call and shows the loading indicator
     * until a response callback dismisses it.
     */
    private void findIndex(String month) {
        showDefaultLoading();
        params = new HashMap<>(10);
        params.put("search", searchEdit.getText().toString());
        params.put("applyTime", applyTimeSelect.getText());
        sendRequest(URLManager.Get_QueryRectificationList, params);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh runs the same query as every other reload.
        findIndex(currentMonth);
    }

    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onNetworkChanged(int netMobile, boolean isConnected) {
        super.onNetworkChanged(netMobile, isConnected);
    }

    @Override
    public void onDataSuccess(HttpUtils util, SimpleResult result) {
        super.onDataSuccess(util, result);
        // Actions are compared by id because list responses and cancel responses share this
        // callback.
        if (util.getAction() == URLManager.Get_QueryRectificationList.action) {
            List<SafeRectficateBean> s = JsonFormat.decodeArrayData(result.getData(), SafeRectficateBean.class);
            // A null decode means the payload could not be parsed. The old rows stay on screen,
            // and only the refresh spinner is stopped here.
            if (s == null) {
                ToastHelper.showToast(util.getFormatErrorMessage());
                refreshLayout.setRefreshing(false);
                return;
            }
            // The list is cleared before the check so stale rows never remain. For example, zero
            // returned rows leaves dataList empty and makes noListLayout visible.
            dataList.clear();
            if (s.size() > 0) {
                dataList.addAll(s);
                noListLayout.setVisibility(View.GONE);
            } else {
                noListLayout.setVisibility(View.VISIBLE);
            }
            adapter.notifyDataSetChanged();
        } else if (util.getAction() == URLManager.Get_CancelRectificationProcess.action) {
            // A successful cancel reloads the list so the cancelled notice's new state is shown.
            findIndex(currentMonth);
        }
        // Shared teardown for both actions: hide the loading indicator and keyboard and stop the
        // refresh spinner.
        dismissLoading();
        hideKeyboard();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onDataFailure(HttpUtils util, SimpleResult result) {
        super.onDataFailure(util, result);
        // On failure the indicators are stopped and the previously shown rows are kept.
        dismissLoading();
        hideKeyboard();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void onRequestFinished(HttpUtils h) {
        dismissLoading();
    }

    @Override
    public void onSelectFinish(long timeInMillis) {
        // A picked time becomes currentMonth and the list is queried again with whatever text the
        // selector now shows.
        currentMonth = DateUtils.formatDate(timeInMillis);
        findIndex(currentMonth);
    }

    @Override
    public void onCancel(int position) {
        // Cancels the notice at this adapter position by its process number. The list reloads in
        // onDataSuccess only after the cancel succeeds.
        showDefaultLoading();
        currentMonth = DateUtils.formatDate(System.currentTimeMillis());
        params = new HashMap<>(10);
        params.put("processOdd", dataList.get(position).getProcessOdd());
        sendRequest(URLManager.Get_CancelRectificationProcess, params);
    }

    @Override
    public void onEdit(int position) {
        // Edit opens the form for an existing row: its process number, template type 1 with the
        // template code, request code "2144" and a "type" extra of 5.
        Intent intent = new Intent(this, AddRectificateNoticeActivityNew.class);
        UnDoBean unDoBean = new UnDoBean();
        unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.the_rectification_notice));
        unDoBean.setProcessOdd(dataList.get(position).getProcessOdd());
        unDoBean.setTemplateType(1);
        unDoBean.setRequestCode("2144");
        unDoBean.setTemplateCode("MLGB5150101");
        intent.putExtra("bean", unDoBean);
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    @Override
    public void onItemClick(int position) {
        // A row click opens the same form with template type 2 and no template code. The other
        // extras match onEdit.
        Intent intent = new Intent(this, AddRectificateNoticeActivityNew.class);
        UnDoBean unDoBean = new UnDoBean();
        unDoBean.setTaskName(ToolUtils.getStringRes(getBaseContext(), R.string.the_rectification_notice));
        unDoBean.setProcessOdd(dataList.get(position).getProcessOdd());
        unDoBean.setTemplateType(2);
        unDoBean.setRequestCode("2144");
        intent.putExtra("bean", unDoBean);
        intent.putExtra("type", 5);
        startActivity(intent);
    }

    @Override
    public void handleNetworkChange(int netMobile, boolean isConnected) {

    }
}
