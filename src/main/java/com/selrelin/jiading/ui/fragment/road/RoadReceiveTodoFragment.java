/*
 * Shows a paged list of receiving tasks from GetReceivingList with state 0 and process code
 * GX3701, ten rows per page. Page 1 is loaded on first display and on pull-to-refresh; later pages
 * are loaded by onDismissed when the user scrolls to the end of a full page. onDataSuccess uses
 * the loading flag to tell a next-page response, which is appended, from a first-page response,
 * which rebuilds the list through showList. A refresh made during a next-page load is held in
 * refreshPending and sent by finishNextPage once loading is cleared. A tapped row opens
 * ReceiveDoingDetailActivity with that task.
 */
package com.selrelin.jiading.ui.fragment.road;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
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

public class RoadReceiveTodoFragment extends BaseFragment {

    /**
     * Set only between sending a next-page request and handling its response or error;
     * loadFirstPage never sets it. It keeps the scroll listener from sending duplicates and
     * decides append versus replace in onDataSuccess.
     */
    boolean loading;

    /**
     * Set when a pull-to-refresh arrives while a next-page request is in flight. The first page
     * is then requested once that response has been handled.
     */
    private boolean refreshPending;

    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatTextView emptyTip;

    private RoadWorkReceiveAdapter adapter;


    @Override
    public void initView(View view) {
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

        // Sending page 1 now would make its response look like the pending next page and get
        // appended, so the refresh is postponed until finishNextPage.
        if (loading) {
            refreshPending = true;
            return;
        }
        loadFirstPage();
    }

    /**
     * Clears loading first and only then sends a postponed refresh, so the refresh's response is
     * handled as a first page.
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

                // Triggers only when the last row is in view, the list is not empty (first
                // position -1 otherwise) and the row count divides by ten; 30 rows asks again, 27
                // rows means the last page was short and stops paging.
                if (!loading && (visibleItemCount + firstVisibleItemPosition) >= totalItemCount &&
                        firstVisibleItemPosition >= 0 && totalItemCount % 10 == 0) {
                    onDismissed();
                }

            }
        });


    }



    private void onDismissed() {

        int count = recyclerView.getLayoutManager().getItemCount();
        // Page number follows from the rows shown: 10 rows gives 10 / 10 + 1 = 2.
        int page = count / 10 + 1;

        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "page", page);
        ToolUtils.putJsonInt(params, "state", 0);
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
     * Leaves loading false, so its response goes to showList and replaces the list.
     */
    private void loadFirstPage() {
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "page", 1);
        ToolUtils.putJsonInt(params, "state", 0);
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
            // Undecodable data shows a format error and still releases loading, so a later scroll
            // can retry the same page.
            if (list == null) {
                ToastHelper.showToast(
                        ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_feed_list_format));
                finishNextPage();
                return;
            }

            if (list!=null && !list.isEmpty()) {
                // adapter exists only after showList has run; a next page arriving before then is
                // not added anywhere.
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

            // An empty next page changes nothing on screen; an empty first page replaces the list
            // with the empty tip.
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

        // An error ends a next-page request too, so the scroll listener is not left blocked by
        // loading.
        finishNextPage();
        refreshLayout.setRefreshing(false);
        dismissLoading();
    }

    private void showList(List<RoadWorkReceiveBean> data) {


        adapter = new RoadWorkReceiveAdapter(getActivity());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Drops the divider from an earlier call before adding one, so refreshes do not stack
        // dividers.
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
