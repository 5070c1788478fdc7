/*
 * Lists earthwork records for the signed-in account, filtered by a month and an optional keyword,
 * and opens a detail screen when a row is tapped. initData builds the adapter around taskList and
 * initView binds the widgets. initDefaultValues needs both: it attaches the adapter and preselects
 * the current month. Pull-to-refresh, the clear icon, the search key, the month picker and
 * onResume all lead to onDismissed, which sends one request. onDataSuccess refills taskList in
 * place, and onRequestFinished ends both loading indicators.
 */
package com.selrelin.jiading.ui.fragment.earthwork;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.TaskListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.earthwork.EarthWorkUnfinishedDetailActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.NumberUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.DateUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.utils.http.ValueHolder;
import com.selrelin.jiading.utils.recycler.CommonViewHolder;
import com.selrelin.jiading.utils.recycler.DecoratedRecyclerAdapter;
import com.selrelin.jiading.widget.AutoLinefeedTextView;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.DrawableEditText;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.ItemView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class UnfinishedTaskFragment extends BaseFragment {

    private ItemSelectView dateSelect;
    private XswipeRefreshLayout refreshLayout;
    private DrawableEditText keywordEdit;
    private RecyclerView taskRecyclerView;
    private AppCompatTextView emptyTip;

    private DecoratedRecyclerAdapter<TaskListBean> taskAdapter;
    /**
     * Backing list shared with taskAdapter by reference; it is refilled in place rather than
     * replaced, so the adapter keeps seeing the same list object.
     */
    private List<TaskListBean> taskList;

    @Override
    public void onResume() {
        super.onResume();
        // The reload runs only while the user-visible hint is set, so a page that is resumed but
        // hidden in a pager does not send a request.
        if (getUserVisibleHint()) {
            onDismissed();
        }
    }

    @Override
    public void initData(Bundle arg0) {
        taskList = new ArrayList<>();
        taskAdapter = new DecoratedRecyclerAdapter<TaskListBean>(getActivity(), R.layout.adapter_earth_work_unfinish_item, taskList) {
            @Override
            public void bindItem(CommonViewHolder holder, TaskListBean task) {
                AutoLinefeedTextView siteName = (AutoLinefeedTextView) holder.findView(R.id.item_construction_site);
                ItemView taskNameView = (ItemView) holder.findView(R.id.tv_current_process);
                ItemView stakeNumView = (ItemView) holder.findView(R.id.item_stump);
                ItemView startDateView = (ItemView) holder.findView(R.id.item_start_time);
                siteName.setText(task.getEngineeringName());
                taskNameView.setValue(task.getTaskName());
                // Both stump ends are passed to NumberUtils, which renders them as one range
                // string in the row.
                stakeNumView.setValue(NumberUtils.formatStumpRange(task.getBeginStump(), task.getEndStump()));
                startDateView.setValue(task.getAddTime());
                // The lambda captures the task bound to this holder, so a click opens the record
                // the row currently shows.
                holder.itemView.setOnClickListener(v -> openDetail(task, v));
            }

            private void openDetail(TaskListBean task, View view) {
                // Reuses the fragment's params field; onDismissed always assigns a fresh map, so
                // overwriting it here cannot change a later list query. Only id and processOdd are
                // passed to the detail activity.
                UnfinishedTaskFragment.this.params = new HashMap<>();
                UnfinishedTaskFragment.this.params.put("id", task.getId());
                UnfinishedTaskFragment.this.params.put("processOdd", task.getProcessOdd());
                ToolUtils.openActivityClearTop(UnfinishedTaskFragment.this.getActivity(), EarthWorkUnfinishedDetailActivity.class, UnfinishedTaskFragment.this.params);
            }
        };
    }

    @Override
    public void initView(View root) {
        keywordEdit = root.findViewById(R.id.et_key);
        dateSelect = root.findViewById(R.id.item_select);
        refreshLayout = root.findViewById(R.id.layout_refresh);
        taskRecyclerView = root.findViewById(R.id.rv_task);
        emptyTip = root.findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(this::onRefreshRequested);
        keywordEdit.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                // Clearing the text before onDismissed makes the next query send an empty keyword.
                keywordEdit.setText("");
                onDismissed();
            }
        });
        keywordEdit.setOnEditorActionListener(this::onEditorAction);
        dateSelect.setOnSelectFinishListener(timestamp -> onSelectFinished(timestamp));
    }

    private void onRefreshRequested() {
        onDismissed();
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed, and it also hides the keyboard; returning false for
        // other actions leaves them to the default editor handling.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onDismissed();
            hideKeyboard();
            return true;
        }
        return false;
    }

    private void onSelectFinished(long timestamp) {
        // The picked timestamp is not used directly; onDismissed reads the chosen month from the
        // text dateSelect displays.
        onDismissed();
    }

    @Override
    protected void initDefaultValues() {
        taskAdapter.setupRecyclerView(taskRecyclerView, 8);
        dateSelect.setSelectType(3);
        // The current month becomes the default date filter, so the first query covers this month.
        dateSelect.setValue(DateUtils.getCurrentMonth());
    }

    private void onDismissed() {
        showDefaultLoading();
        // A new map is built on every call so entries left by openDetail never reach the query;
        // state is fixed at 0 for this list.
        params = new HashMap<>(3);
        params.put("accountId", UserInfo.getInstance().getAccountId());
        params.put("state", 0);
        params.put("date", dateSelect.getText());
        // The keyword is trimmed, so "  pit 3 " is sent as "pit 3" and a blank field sends an
        // empty string.
        params.put("keyWord", keywordEdit.getText().toString().trim());
        sendRequest(URLManager.Get_Earth_Work_RecordList, new ValueHolder(params));
    }

    @Override
    public void onDataSuccess(HttpUtils utils, SimpleResult simpleResult) {
        if (utils.getAction() == URLManager.Get_Earth_Work_RecordList.action) {
            List<TaskListBean> tasks = JsonFormat.decodeArrayData(simpleResult.getData(), TaskListBean.class);
            // A null decode means the data could not be parsed; the toast is shown and the
            // previous rows and visibility are left as they were.
            if (tasks == null) {
                ToastHelper.showToast(utils.getFormatErrorMessage());
                return;
            }
            // Old rows are dropped before new ones are added, so each response replaces the list
            // instead of appending to it.
            taskList.clear();
            if (tasks.size() > 0) {
                taskList.addAll(tasks);
                taskAdapter.notifyDataSetChanged();
                taskRecyclerView.setVisibility(View.VISIBLE);
                emptyTip.setVisibility(View.GONE);
            } else {
                taskRecyclerView.setVisibility(View.GONE);
                emptyTip.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showErrorMessage(HttpUtils utils, SimpleResult simpleResult) {
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils utils) {
        // Runs after both success and error, so the loading dialog and the pull-to-refresh spinner
        // stop here in either case.
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tsf_task_list;
    }
}
