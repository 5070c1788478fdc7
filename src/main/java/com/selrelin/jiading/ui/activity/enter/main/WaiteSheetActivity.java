/*
 * Lists tables that need refilling. They are loaded from Get_Table_List when the screen opens, on
 * pull-to-refresh, and when a new Intent carrying a tableCode arrives. Each reply sets the title
 * count, toggles the empty view and hands the list to TaskFillTableAdapter. onCheckAll stops the
 * refresh spinner after success, failure and request completion. Tapping a row opens SheetActivity
 * in Refill mode for a result.
 */
package com.selrelin.jiading.ui.activity.enter.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.main.TaskFillTable;
import com.selrelin.jiading.ui.adapter.list.TaskFillTableAdapter;
import com.selrelin.jiading.ui.base.BaseActivity;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.CommonTopBar;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

/**
 * Acts as the adapter's row click listener, so onTableClick receives the tapped table.
 */
public class WaiteSheetActivity extends BaseActivity implements TaskFillTableAdapter.TableItemClickListener {

    private CommonTopBar topBar;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TaskFillTableAdapter adapter;
    private TextView emptyView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView() {
        topBar = findViewById(R.id.ctb);
        refreshLayout = findViewById(R.id.srl_sheet);
        recyclerView = findViewById(R.id.rcv_sheet);
        emptyView = findViewById(R.id.empty_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // Rows are separated by an 8dp divider drawn in bgColor.
        recyclerView.addItemDecoration(new DividerItemDecoration(this, 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        adapter = new TaskFillTableAdapter();
        adapter.setOnItemClickListener(this);
        recyclerView.setAdapter(adapter);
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

            }
        });

        // Pulling down reloads the whole list, and onCheckAll stops the spinner again once the
        // request returns.
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.RefreshListener) () -> onUncheckAll());
    }

    private void onUncheckAll() {
        loadTables();
    }

    @Override
    protected void initDefaultValues() {
        loadTables();
    }

    private void loadTables() {
        // The request carries an empty body, and its reply arrives in onDataSuccess or
        // onDataFailure.
        sendRequest(URLManager.Get_Table_List, "");
    }


    @Override
    public void onDataSuccess(HttpUtils task, SimpleResult result) {
        // The spinner is stopped before decoding, so it also stops when the data is rejected.
        onCheckAll();

        List<TaskFillTable> taskFillTables = JsonFormat.decodeArrayData(result.getData(), TaskFillTable.class);
        // A reply that cannot be decoded shows an error toast and leaves the previous list and
        // title in place.
        if (taskFillTables == null) {
            ToastHelper.showToast(task.getFormatErrorMessage());
            return;
        }

        // An empty reply clears the adapter, shows a zero count in the title and shows the empty view.
        if (taskFillTables.size() == 0) {
            topBar.setTitle("补填表单(" + taskFillTables.size() + ")");
            adapter.setTables(taskFillTables);
            emptyView.setVisibility(View.VISIBLE);
            return;
        }
        if (!taskFillTables.isEmpty()) {
            topBar.setTitle("补填表单(" + taskFillTables.size() + ")");
            emptyView.setVisibility(View.GONE);
        }
        // A non-empty list, such as 3 tables, sets the title count to 3 and hides the empty view
        // before replacing the adapter data.
        adapter.setTables(taskFillTables);
    }

    @Override
    public void onDataFailure(HttpUtils task, SimpleResult result) {
        onCheckAll();
    }

    @Override
    public void onRequestFinished(HttpUtils task) {
        onCheckAll();
    }

    @Override
    public void handleNetworkChange(int currentNetworkType, boolean isConnected) {

    }

    @Override
    public void handleBackPress() {
        finish();
    }

    /**
     * Stops the refresh spinner. It is called on success, failure and request completion, so it
     * can run more than once per request.
     */
    private void onCheckAll() {
        refreshLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_sheet_re_input;
    }

    @Override
    public void onTableClick(TaskFillTable table) {
        // The sheet opens with the table code, the step id, an input flag and the type Refill. Its
        // result comes back under request code 10086.
        Intent intent = new Intent(this, SheetActivity.class);
        intent.putExtra("tableCode", table.getTableCode());
        intent.putExtra("stepId", table.getStepId());
        intent.putExtra("isNeedInput", true);
        intent.putExtra("type", "Refill");
        startActivityForResult(intent, 10086);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Only an Intent that carries a tableCode reloads the list; other Intents are ignored.
        String tableCode = intent.getStringExtra("tableCode");
        if (tableCode != null) {
            loadTables();
        }
    }
}
