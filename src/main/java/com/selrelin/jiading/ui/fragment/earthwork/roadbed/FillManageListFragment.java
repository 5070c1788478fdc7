/*
 * Lists fill-management engineering records for one month, in a finished or unfinished mode read
 * from the arguments. initData reads the mode. initDefaultValues shows the empty tip, sets the
 * month selector to the current month and sends the first request. Picking a month or pulling to
 * refresh sends the request again through loadData. A parsed response replaces listData and shows
 * either the list or the tip. A row tap opens the roadbed detail screen in finished mode, or the
 * fill task screen otherwise, passing the row's engineering code.
 */
package com.selrelin.jiading.ui.fragment.earthwork.roadbed;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.earthwork.fillmanage.FillManageListBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.earthwork.fillmanage.FillTaskPlayActivity;
import com.selrelin.jiading.ui.activity.earthwork.fillmanage.RoadbedDetailActivity;
import com.selrelin.jiading.ui.adapter.earthwork.order.FillManageAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.ItemSelectView;

import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.List;

public class FillManageListFragment extends BaseFragment implements FillManageAdapter.OnItemClickListener, ItemSelectView.OnSelectFinishListener {
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    /**
     * Read from the arguments in initData. It picks the state sent in requests, the adapter's mode
     * and the screen a row tap opens.
     */
    private boolean finished;
    /**
     * The current month when the fragment is created, in yyyy-MM form. It is replaced by the month
     * picked in the selector.
     */
    private String month = new SimpleDateFormat("yyyy-MM").format(System.currentTimeMillis());
    private AppCompatTextView tipText;
    private AppCompatImageView iconView;
    private ItemSelectView dateSelector;
    private FillManageAdapter adapter;
    /**
     * Null until the first parsed response. onItemClick indexes into it.
     */
    private List<FillManageListBean> listData;

    /**
     * finished is kept in the arguments, so a fragment that the system makes again keeps its list.
     */
    public static FillManageListFragment newInstance(boolean finished){
        FillManageListFragment fragment = new FillManageListFragment();
        Bundle args = new Bundle();
        args.putBoolean("finished", finished);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getLayoutId() {
         return R.layout.fragment_fill_manage_unfinish;
    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.layout_refresh);
        recyclerView = view.findViewById(R.id.rv);
        tipText = view.findViewById(R.id.tv_tip);
        iconView = view.findViewById(R.id.iv_icon);
        tipText = view.findViewById(R.id.tv_tip);
        dateSelector = view.findViewById(R.id.tv_date_selector);
    }

    private void onDismissed() {
        // A refresh repeats the selected month, not the current one.
        loadData(month);
    }

    @Override
    public void initEvent() {
        refreshLayout.setOnRefreshListener(() -> onDismissed());
        dateSelector.setOnSelectFinishListener(this);
    }

    @Override
    public void onSelectFinish(long time) {
        // time is in epoch milliseconds, and only the year and month survive the format. Any day
        // within a month therefore selects that whole month.
        month = new SimpleDateFormat("yyyy-MM").format(time);
        loadData(month);
    }

    @Override
    public void initData(Bundle savedState) {
        // getArguments is set by newInstance; a fragment made another way would have none here.
        finished = getArguments().getBoolean("finished");
    }

    @Override
    protected void initDefaultValues() {
        // The tip starts visible and the list hidden until a non-empty result arrives.
        tipText.setVisibility(View.VISIBLE);
        recyclerView.setVisibility(View.GONE);
        // The label is empty, and the month string is shown as the text.
        dateSelector.setLabelAndText("", month);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setHasFixedSize(true);
        adapter = new FillManageAdapter(getActivity(), finished, listData);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(this);
        loadData(month);
    }



    public void loadData(String month) {
        // The indicator is hidden in onRequestFinished.
        showDefaultLoading();
        params = new HashMap<>(10);
        // finished true sends state 2, and false sends state 1.
        params.put("state", finished ? 2 : 1);
        params.put("date", month);
        sendRequest(URLManager.Get_Split_Engineering, params);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult simpleResult) {
        List<FillManageListBean> decoded = JsonFormat.decodeArrayData(simpleResult.getData(), FillManageListBean.class);
        // A null decode counts as a format error: the toast shows and the previous list stays on
        // screen.
        if (decoded == null) {
            ToastHelper.showToast(httpUtils.getFormatErrorMessage());
            return;
        }
        listData = decoded;
        // An empty result hides the list and shows the tip, without passing the empty list to the
        // adapter.
        if (listData.size() > 0) {
            recyclerView.setVisibility(View.VISIBLE);
            tipText.setVisibility(View.GONE);
            adapter.setFillManages(listData);
        } else {
            recyclerView.setVisibility(View.GONE);
            tipText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult simpleResult) {
        ToastHelper.showToast(simpleResult.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Clears both the pull spinner and the loading indicator from loadData.
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    @Override
    public void onItemClick(int position) {
        params = new HashMap<>(10);
        params.put("isFinish", finished);
        // position indexes listData, which is the same list last passed to the adapter.
        params.put("engineeringCode", listData.get(position).getEngineeringCode());
        // Finished rows open the detail screen, and unfinished rows open the fill task screen.
        // Both get the same params.
        if(finished){
            ToolUtils.openActivityClearTop(getActivity(), RoadbedDetailActivity.class, params);
        }else{
            ToolUtils.openActivityClearTop(getActivity(), FillTaskPlayActivity.class, params);
        }
    }
}
