/*
 * Shows a paged list of receiving tasks fetched from GetReceivingList with state 1 and process
 * code GX3701, ten rows per page. loadFirstPage requests page 1 on first display and on
 * pull-to-refresh, and onDismissed requests the next page when scrolling reaches the end of a full
 * page. The loading flag ties the two paths together: onDataSuccess appends rows while it is set
 * and rebuilds the list through showList while it is clear, and finishNextPage clears it and sends
 * any refresh deferred meanwhile. Tapping a row opens ReceiveDoingDetailActivity for that task.
 */
package com.selrelin.jiading.ui.fragment.road;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.road.RoadWorkReceiveBean;
import com.selrelin.jiading.ui.activity.road.ReceiveDoingDetailActivity;
import com.selrelin.jiading.ui.adapter.road.RoadWorkReceiveAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.List;

import org.json.JSONObject;

public class RoadReceiveDoingFragment extends BaseFragment {

    /**
     * True only while a next-page request from onDismissed is outstanding; first-page requests
     * leave it false. The scroll listener checks it so repeated scroll events at the bottom send
     * one request, and onDataSuccess reads it to choose between appending and replacing rows.
     */
    boolean loading;

    /**
     * Set when a pull-to-refresh arrives while a next-page request is in flight. The first page
     * is then requested once that response has been handled.
     */
    private boolean refreshPending;


    private ConstraintLayout contentLayout;
    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatTextView emptyTip;

    private RoadWorkReceiveAdapter adapter;


    @Override
    public void initView(View view) {
        contentLayout = view.findViewById(R.id.frameLayout3);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        recyclerView = view.findViewById(R.id.rv_list);
        emptyTip = view.findViewById(R.id.tv_tip);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_road_receive_in_orderdoing;
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    private void refresh() {

        // A first-page response arriving while loading is set would be taken for a next page and
        // appended, so the refresh waits in refreshPending instead of being sent now.
        if (loading) {
            refreshPending = true;
            return;
        }
        loadFirstPage();
    }

    /**
     * Runs once a response has been dealt with (appended, empty, undecodable or an error); loading
     * is cleared before the deferred refresh goes out, so that refresh's response counts as a
     * first page and replaces the rows.
     */
    private void finishNextPage() {
        loading = false;
        if (refreshPending) {
            refreshPending = false;
            loadFirstPage();
        }
    }

    @Override
    public void initEvent() {


        refreshLayout.setOnRefreshListener(
                (XswipeRefreshLayout.OnPullRefreshListener) () -> refresh());


        //滑动到底部且已满一页时加载下一页
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int firstVisibleItemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();

                // Fires only at the end of a non-empty list whose row count is a multiple of ten,
                // meaning every page so far came back full. An empty list reports first position
                // -1 and is skipped; with 25 rows the last page was short, so no more pages are
                // requested.
                if (!loading && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount &&
                        firstVisibleItemPosition >= 0 && totalItemCount % 10 == 0) {
                    onDismissed();
                }

            }
        });


    }



    private void onDismissed() {

        int count = recyclerView.getLayoutManager().getItemCount();
        // Asks for the page after the rows already shown: 20 rows gives 20 / 10 + 1 = 3.
        int page = count / 10 + 1;

        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "page", page);
        ToolUtils.putJsonInt(params, "state", 1);
        ToolUtils.putJsonString(params, "processCode", "GX3701");
        // Set before sending, so an error reported at once still clears it.
        this.loading = true;
        sendRequest(URLManager.GetReceivingList, params);

        showDefaultLoading();
    }

    @Override
    protected void initDefaultValues() {
        loadFirstPage();
    }

    @Override
    public void onRequestFinished(HttpUtils http) {

        dismissLoading();
    }

    /**
     * Does not set loading, so the response reaches showList and replaces every row, which is what
     * lets this serve as a refresh.
     */
    private void loadFirstPage() {
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "page", 1);
        ToolUtils.putJsonInt(params, "state", 1);
        ToolUtils.putJsonString(params, "processCode", "GX3701");
        sendRequest(URLManager.GetReceivingList, params);
    }


    @Override
    public void onDataSuccess(HttpUtils http, SimpleResult result) {
        super.onDataSuccess(http, result);

        refreshLayout.setRefreshing(false);
        dismissLoading();

        if (http.getAction() == URLManager.GetReceivingList.action) {

            List<RoadWorkReceiveBean> list = JsonFormat.decodeArrayData(result.getData(), RoadWorkReceiveBean.class);
            // Null means the data could not be decoded into beans; loading is still released so a
            // later scroll can ask for the page again.
            if (list == null) {
                ToastHelper.showToast(
                        ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_feed_list_format));
                finishNextPage();
                return;
            }

            if (!list.isEmpty()) {
                // A next-page response is appended. adapter is null only until showList has run
                // once, and a page arriving before that is dropped.
                if (loading) {
                    if (adapter != null) {
                        adapter.addReceives(list);
                    }
                    finishNextPage();
                } else {
                    showList(list);
                }

                emptyTip.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                return;
            }

            // An empty next page leaves the current rows on screen; an empty first page swaps the
            // list for the empty tip.
            if (loading) {
                finishNextPage();
            } else {
                emptyTip.setVisibility(View.VISIBLE);
                recyclerView.setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void showErrorMessage(HttpUtils http, SimpleResult result) {
        super.showErrorMessage(http, result);

        // An error releases loading just as a normal response does, so paging is not blocked after
        // a failed request.
        finishNextPage();
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    private void showList(List<RoadWorkReceiveBean> data) {


        adapter = new RoadWorkReceiveAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Removes the divider added by an earlier showList before adding a new one, so dividers do
        // not pile up over refreshes.
        if (recyclerView.getItemDecorationCount() != 0)
            recyclerView.removeItemDecorationAt(0);
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, ToolUtils.dpToPx(8.0f),
                ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);


        //load数据
        adapter.setReceives(data);
        adapter.setOnItemClickListenr(bean -> {
            onItemClick(bean);
        });
    }

    private void onItemClick(RoadWorkReceiveBean data) {

        openDetail(data);
    }

    private void openDetail(RoadWorkReceiveBean data) {

        Intent intent = new Intent(getActivity(), ReceiveDoingDetailActivity.class);
        intent.putExtra("task", data);
        startActivity(intent);
    }
}
