/*
 * Shows the tunnel cave equipment list for one date and an optional keyword, fetched from the
 * server, and opens a device's archive when a row is tapped. initData creates the empty backing
 * list, its adapter and today's date string. initDefaultValues writes that date into the date
 * label, sets up the RecyclerView and makes the first request. Every later request goes through
 * loadData, which reads the label text and the search box: pull-to-refresh, the keyboard search
 * key, the clear icon and the date picker all call it. Replies reach onDataSuccess, which refills
 * the same list object the adapter holds and switches between the list and the no-data view.
 */
package com.selrelin.jiading.ui.activity.tunnel;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.tunnel.TunnelCaveEquipList;
import com.selrelin.jiading.ui.adapter.tunnel.TunnelCaveEquipAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.DrawableEditText;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

// 设备列表
public class TunnelCaveEquipListActivity extends BaseActivity {

    /**
     * Date label; its text, not the date field, is what loadData sends, so it is the single source
     * of the selected date.
     */
    private TextView dateText;
    /**
     * Holds only the startup date, used once to seed the label in initDefaultValues.
     */
    private String date; // 日期
    private DrawableEditText searchEdit; // 搜索
    private CommonTopBar topBar; // 标题栏
    private RecyclerView recyclerView; // 列表
    private XswipeRefreshLayout refreshLayout; // 下拉刷新
    /**
     * The same instance is handed to the adapter, so it must be changed in place with clear and
     * addAll; assigning a new list would leave the adapter showing stale rows.
     */
    private List<TunnelCaveEquipList> equipList;
    private TunnelCaveEquipAdapter adapter;
    private LinearLayout noDataLayout; // 无数据

    @Override
    public void initData(Bundle savedInstanceState) {
        equipList = new ArrayList<>();
        // The adapter is built here because initEvent registers its click listener and would fail
        // if it did not exist yet.
        adapter = new TunnelCaveEquipAdapter(this, equipList);
        // Current time formatted with the yyyy-MM-dd pattern, giving a zero-padded year-month-day
        // string, the same pattern the picker confirm uses later.
        date = DateUtils.format2(new Date(System.currentTimeMillis()), "yyyy-MM-dd");
    }

    @Override
    public void initView() {
        searchEdit = findViewById(R.id.et_key);
        recyclerView = findViewById(R.id.recyclerView);
        topBar = findViewById(R.id.common_top_bar);
        dateText = findViewById(R.id.item_select);
        noDataLayout = findViewById(R.id.ll_nodata);
        refreshLayout = findViewById(R.id.swipe_refresh);
    }

    /**
     * Shows the loading overlay before posting; it is dismissed again in the success, failure and
     * request-finished callbacks.
     */
    public void loadData() {
        showDefaultLoading();
        Map<String, Object> params = new HashMap<>(1);
        // The date is read from the label, so a picked date takes effect only because the picker's
        // confirm sets the label before calling this method.
        params.put("date", dateText.getText().toString());
        // The keyword is trimmed, so input of only spaces is sent as an empty string.
        params.put("keyWord", searchEdit.getText().toString().trim());
        sendRequest(URLManager.GetTunnelDeviceList, params);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_tunnel_cave_equiplist;
    }

    @Override
    public void handleNetworkChange(int appNetworkState, boolean isNetworkRestored) {

    }

    @Override
    public void initEvent() {
        // 打开档案
        adapter.setOnItemClickListener((position) -> openArchive(position));

        // 监听标题栏按钮
        topBar.setCommonTopBarListener(new CommonTopBar.TopBarButtonListener() {
            @Override
            public void onTopLeftButtonClick(View v) {
                TunnelCaveEquipListActivity.this.finish();
            }

            @Override
            public void onTopRightButtonClick(View v) {

            }
        });

        // 刷新数据
        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clears the search box before reloading, so a pull refreshes the unfiltered list
                // for the current date rather than the last search.
                searchEdit.setText("");
                loadData();
            }
        });

        // 搜索
        searchEdit.setOnEditorActionListener((v,
                                              actionId, event) -> onEditorAction(v, actionId, event));

        // The right-hand drawable of the search box works as a clear button, emptying the keyword
        // and reloading.
        searchEdit.setOnDrawableRightListener(this::onCheckAll);

        // 日期
        dateText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonTimePicker datePickerDialog = new CommonTimePicker(TunnelCaveEquipListActivity.this, CommonTimePicker.PickMode.DATE);
                datePickerDialog.setListener(new CommonTimePicker.OnPickListener() {
                    @Override
                    public void onConfirm(Dialog dialog, long l) {
                        // The picked millis are formatted with the same pattern as the initial
                        // date, so the label always holds yyyy-MM-dd text for loadData.
                        String formatted = DateUtils.format2(new Date(l), "yyyy-MM-dd");
                        dateText.setText(formatted);
                        loadData();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                datePickerDialog.show();
                // Pre-selects the date currently shown in the label, so the picker opens on the
                // date last used rather than on a fixed default.
                datePickerDialog.setDateText(dateText.getText().toString());
            }
        });
    }

    // 打开档案
    private void openArchive(int position) {
        // Rapid repeated taps are rejected with a toast and open nothing.
        if (AppConfig.isRapidClick(recyclerView)) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.do_not_click_too_often));
            return;
        }

        // With no rows loaded there is nothing to index, so a toast is shown instead.
        if (equipList == null || equipList.size() == 0) {
            ToastHelper.showToast(ToolUtils.getStringRes(getBaseContext(), R.string.data_is_empty));
            return;
        }

        // The adapter's position indexes this list directly because the adapter displays this very
        // list.
        TunnelCaveEquipList bean = equipList.get(position);
        Intent intent = new Intent(this, TunnelCaveEquipArchiveActivity.class);
        // The archive screen receives only the device's mechanicalId.
        intent.putExtra("mechanicalId", bean.getMechanicalId());
        startActivity(intent);
    }

    /**
     * 软键盘搜索组件点击了搜索按钮
     */
    private boolean onEditorAction(
            TextView v,
            int actionId,
            KeyEvent event) {
        // Only the keyboard search action reloads and hides the keyboard; returning true consumes
        // it, while false lets the system handle any other action.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            loadData();
            hideKeyboard();
            return true;
        }
        return false;
    }

    /**
     * 全部
     */
    private void onCheckAll() {
        searchEdit.setText("");
        loadData();
    }

    @Override
    protected void initDefaultValues() {
        // The label must be filled before the first loadData below, since loadData reads its text
        // as the date.
        dateText.setText(date);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Adds a 2dp divider between rows in the app background colour.
        recyclerView.addItemDecoration(new DividerItemDecoration(this,
                0, ToolUtils.dpToPx(2.0F), ToolUtils.getColorSafe(R.color.app_ui_background_color)));
        recyclerView.setAdapter(adapter);
        loadData();
    }


    @Override
    public void handleBackPress() {
        finish();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        super.onDataSuccess(httpUtils, result);
        dismissLoading();
        // The refresh spinner is stopped for any action, before the action check.
        refreshLayout.setRefreshing(false);
        // Only the device-list action is handled here; other replies pass through the superclass
        // call alone.
        if (httpUtils.getAction() == URLManager.GetTunnelDeviceList.action) {
            List<TunnelCaveEquipList> list = JsonFormat.decodeArrayData(result.getData(), TunnelCaveEquipList.class);
            // A null decode means the data could not be parsed: a toast is shown and the previous
            // rows and views stay as they were.
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }
            // Cleared before the size check, so an empty reply also removes the rows of the
            // previous query.
            equipList.clear();
            if (list.size() == 0) {
                // An empty result hides the whole refresh layout, list included, and shows the
                // no-data view in its place.
                refreshLayout.setVisibility(View.GONE);
                noDataLayout.setVisibility(View.VISIBLE);
            } else {
                refreshLayout.setVisibility(View.VISIBLE);
                noDataLayout.setVisibility(View.GONE);
                equipList.addAll(list);
            }
            // Notified in both branches, because the list changed in each.
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDataFailure(HttpUtils httpUtils, SimpleResult result) {
        super.onDataFailure(httpUtils, result);
        refreshLayout.setRefreshing(false);
        // On failure the server's message is shown and the current rows stay unchanged.
        ToastHelper.showToast(result.getMsg());
        dismissLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }
}
