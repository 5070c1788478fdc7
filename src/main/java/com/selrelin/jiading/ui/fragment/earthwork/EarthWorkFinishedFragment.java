/*
 * Lists finished tasks for the current account, filtered by a month picker and a search keyword,
 * and opens a detail screen when a row is tapped. Every trigger funnels into onDismissed: resuming
 * while visible, becoming visible, pull-to-refresh, clearing the search box, the keyboard search
 * action and picking a date. onDismissed builds the request from the current widget values and
 * sends one list request. onDataSuccess refills the dataList that the adapter from initData holds,
 * and switches between the list and the empty tip. onRequestFinished stops both the loading
 * indicator and the refresh spinner.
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
import com.selrelin.jiading.ui.activity.earthwork.EarthWorkFinishedDetailActivity;
import com.selrelin.jiading.ui.base.BaseFragment;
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

public class EarthWorkFinishedFragment extends BaseFragment {
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatTextView emptyView;
    private DrawableEditText searchInput;
    private ItemSelectView dateSelectView;

    private DecoratedRecyclerAdapter<TaskListBean> adapter;
    /**
     * The adapter keeps this same list object, so responses clear and refill it; assigning a new
     * list here would leave the adapter showing the old one.
     */
    private List<TaskListBean> dataList;

    @Override
    public void onResume() {
        super.onResume();
        // A fragment that is resumed but not visible sends no request; setUserVisibleHint below
        // calls onResume again once it becomes visible.
        if (getUserVisibleHint()) {
            onDismissed();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // recyclerView is only non-null after initView has run, so this check keeps onDismissed
        // from reading the search and date widgets before they are bound. Calling onResume
        // directly also runs super.onResume again.
        if (isVisibleToUser && recyclerView != null) {
            onResume();
        }
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        // 20 is only the starting capacity; the list grows as needed.
        dataList = new ArrayList<>(20);

        adapter = new DecoratedRecyclerAdapter<TaskListBean>(getActivity(),
                R.layout.adapter_earth_work_finished_item, dataList) {
            @Override
            public void bindItem(CommonViewHolder holder, TaskListBean bean) {
                AutoLinefeedTextView item_construction_site = (AutoLinefeedTextView) holder.findView(R.id.item_construction_site);
                ItemView tv_current_process = (ItemView) holder.findView(R.id.tv_current_process);
                ItemView item_start_time = (ItemView) holder.findView(R.id.item_start_time);
                ItemView item_end_time = (ItemView) holder.findView(R.id.item_end_time);
                ItemView item_use_time = (ItemView) holder.findView(R.id.item_use_time);

                item_construction_site.setText(bean.getEngineeringName());
                tv_current_process.setValue(bean.getTaskName());
                item_start_time.setValue(bean.getAddTime());
                item_end_time.setValue(bean.getFinishTime());
                // usedTime is not shown raw; DateUtils.formatDaysHours turns it into day and hour
                // text.
                item_use_time.setValue(DateUtils.formatDaysHours(bean.getUsedTime()));

                // The listener is set again on every bind, so a recycled row opens the bean it now
                // shows rather than an earlier one.
                holder.itemView.setOnClickListener(view -> openDetail(bean, view));
            }

            private void openDetail(TaskListBean bean, View view) {
                // params is the inherited field that onDismissed also assigns, so opening a detail
                // replaces the request map; each path creates a fresh map before filling it.
                params = new HashMap<>();
                params.put("id", bean.getId());
                params.put("processOdd", bean.getProcessOdd());
                ToolUtils.openActivityClearTop(getActivity(), EarthWorkFinishedDetailActivity.class, params);
            }
        };
    }

    @Override
    public void initView(View rootView) {
        searchInput = rootView.findViewById(R.id.et_key);
        dateSelectView = rootView.findViewById(R.id.item_select);
        refreshLayout = rootView.findViewById(R.id.layout_refresh);
        recyclerView = rootView.findViewById(R.id.rv_task);
        emptyView = rootView.findViewById(R.id.tv_tip);
    }

    private void refreshData() {
        onDismissed();
    }

    @Override
    public void initEvent() {
        // The cast gives the method reference its target type as an
        // XswipeRefreshLayout.RefreshListener.
        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.RefreshListener) this::refreshData);

        searchInput.setOnDrawableRightListener(new DrawableEditText.OnDrawableRightClickListener() {
            @Override
            public void onDrawableRightClick() {
                // The text is cleared first so that the request sent by onDismissed has an empty
                // keyWord and returns the unfiltered month.
                searchInput.setText("");

                onDismissed();
            }
        });

        searchInput.setOnEditorActionListener(this::onEditorAction);

        dateSelectView.setOnSelectFinishListener(this::onRecordSelected);
    }

    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Only the search action is consumed. Returning false for any other action leaves the
        // default editor handling in place.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            onDismissed();

            hideKeyboard();

            return true;
        }
        return false;
    }

    /**
     * The picked date argument is not used; onDismissed reads the date from dateSelectView's text
     * instead.
     */
    private void onRecordSelected(long date) {
        onDismissed();
    }

    @Override
    protected void initDefaultValues() {
        dateSelectView.setSelectType(3);
        // The picker starts on the current month, and its text is what onDismissed sends as the
        // date filter.
        dateSelectView.setValue(DateUtils.getCurrentMonth());

        adapter.setupRecyclerView(recyclerView, 8);
    }

    private void onDismissed() {
        showDefaultLoading();

        params = new HashMap<>(3);
        params.put("accountId", UserInfo.getInstance().getAccountId());
        params.put("state", 1);
        // The date and keyword come from the widgets at the moment of the call, so every trigger
        // sends the current filter state. The keyword is trimmed, so whitespace alone sends an
        // empty keyword.
        params.put("date", dateSelectView.getText());
        params.put("keyWord", searchInput.getText().toString().trim());
        sendRequest(URLManager.Get_Earth_Work_RecordList, new ValueHolder(params));
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Responses are told apart by action id, so only the record-list response updates the
        // list.
        if (httpUtils.getAction() == URLManager.Get_Earth_Work_RecordList.action) {
            List<TaskListBean> list = JsonFormat.decodeArrayData(simpleResult.getData(),
                    TaskListBean.class);
            // A null list means the data could not be decoded; the toast is shown and the rows
            // already on screen are kept.
            if (list == null) {
                ToastHelper.showToast(httpUtils.getFormatErrorMessage());
                return;
            }

            // On an empty result the list stays cleared and is hidden behind the empty tip instead
            // of being redrawn.
            dataList.clear();
            if (list.size() > 0) {
                dataList.addAll(list);
                adapter.notifyDataSetChanged();

                recyclerView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
            } else {
                recyclerView.setVisibility(View.GONE);
                emptyView.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        // Server-side failures show the message from the response.
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // This runs after both success and error, so the loading dialog and the pull-to-refresh
        // spinner are always stopped.
        dismissLoading();
        refreshLayout.setRefreshing(false);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tsf_task_list;
    }
}
