/*
 * Lists every month work plan, with the year, month and keyword filters all sent empty, in pages
 * of ten rows. It reloads from page one on each resume and on pull-to-refresh, and appends the
 * next page when the user scrolls to the last row. requestPage builds the JSON query and sends it
 * through the base fragment. onDataSuccess decodes the reply and either builds a new adapter for
 * page one or appends later pages, and it stores the total that bounds paging. The fields total
 * and loadingMore are shared by the scroll listener and the reply handlers, so only one next-page
 * request is in flight at a time.
 */
package com.selrelin.jiading.ui.fragment.monthplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.planmanage.PlanListBean;
import com.selrelin.jiading.ui.activity.planmanage.MonthPlanEditActivity;
import com.selrelin.jiading.ui.activity.planmanage.WorkAreaMonthPlanActivity;
import com.selrelin.jiading.ui.adapter.monthplan2.PlanListAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 月作业计划列表 - 全部
 */
public class AllPlanListFragment extends BaseFragment {

    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatTextView tipText;
    private AppCompatImageView iconView;
    private PlanListAdapter adapter;
    /**
     * Row count the server reports for the whole query; scroll paging stops once the adapter holds
     * this many rows. It stays zero until the first reply with a nonzero total, so no
     * scroll-triggered load happens before then.
     */
    private int total;
    /**
     * Set when the scroll listener asks for the next page. It is cleared by a page reply with a
     * nonzero total or by any error, so fast scrolling sends one request per page.
     */
    private boolean loadingMore;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_all_plan_list;
    }

    @Override
    protected void initDefaultValues() {

    }

    @Override
    public void initView(View view) {
        refreshLayout = view.findViewById(R.id.sr_layout);
        recyclerView = view.findViewById(R.id.rv_list);
        tipText = view.findViewById(R.id.tv_tip);
        iconView = view.findViewById(R.id.iv_icon);
        tipText = view.findViewById(R.id.tv_tip);
    }

    @Override
    public void initEvent() {
        // Pull-to-refresh drops the loaded rows by asking for page one again, because
        // onDataSuccess builds a new adapter whenever the reply is for page one.
        refreshLayout.setOnRefreshListener(() -> {
            refresh();
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The last row is on screen when the first visible position plus the on-screen
                // child count equals the item count. For example, 20 items with first visible 14
                // and 6 children gives 14 + 6 = 20. A load then starts only if fewer rows than
                // total are held.
                int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (!loadingMore) {
                    if (totalItemCount < total && (totalItemCount == visibleItemCount + pastVisibleItems)) {
                        loadingMore = true; // set flag so we don't call load more multiple times
                        onDismissed();
                    }
                }
            }
        });
    }

    private void refresh() {
        requestPage(1);
    }

    @Override
    public void initData(Bundle savedInstanceState) {

    }

    /**
     * The next page number comes from the rows already held and the fixed page size of ten: with
     * 20 rows, 20 / 10 + 1 = 3.
     */
    private void onDismissed() {
        requestPage(recyclerView.getLayoutManager().getItemCount() / 10 + 1);
    }

    /**
     * Asks for one page of ten, with empty year, month and keyword strings in the nested data
     * object. The reply arrives in onDataSuccess or showErrorMessage. The loading indicator shown
     * here is hidden there and in onRequestFinished.
     */
    private void requestPage(int page) {
        JSONObject request = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(request, "pageSize", 10);
        ToolUtils.putJsonInt(request, "pageNum", page);
        JSONObject data = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(data, "year", "");
        ToolUtils.putJsonString(data, "month", "");
        ToolUtils.putJsonString(data, "keyWord", "");
        ToolUtils.putJsonObject(request, "data", data);
        sendRequest(URLManager.GetMonthPlanPageList, request);
        showDefaultLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    @Override
    public void onResume() {
        // Reloads from page one on every resume, so changes made in the edit or work-area screens
        // show up on return.
        super.onResume();
        requestPage(1);
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult response) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Replies are told apart by the action of the request that produced them.
        if (httpUtils.getAction() == URLManager.GetMonthPlanPageList.action) {
            PlanListBean bean = JsonFormat.decodeData(response.getData(), PlanListBean.class);
            // An undecodable body only shows a format error; the list, total and loadingMore are
            // left as they were.
            if (bean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_monthly_plan_list_format));
                return;
            }
            // With no plans at all, the list is hidden and the empty tip is shown; total is not
            // updated in this branch.
            if (bean.getTotal() == 0) {
                recyclerView.setVisibility(View.GONE);
                tipText.setVisibility(View.VISIBLE);
            } else {
                List<PlanListBean.RowsBean> rows = bean.getRows();
                if (rows != null && !rows.isEmpty()) {
                    // Page one replaces everything by building a new adapter. Later pages append
                    // to the adapter built for page one, so a page-one reply must have arrived
                    // first.
                    if (bean.getPageNum() == 1) {
                        showPlanList(rows);
                    } else {
                        adapter.addItems(rows);
                    }
                }
                tipText.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
                // Storing the total and clearing the flag re-enables scroll paging for the next
                // page.
                total = bean.getTotal();
                loadingMore = false;
            }
        } else if (httpUtils.getAction() == URLManager.DeleteMonthPlan.action) {  // 删除月计划
            requestPage(1); // 刷新列表
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult response) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Clearing the flag lets the next scroll to the bottom retry the page that failed.
        loadingMore = false;
        ToastHelper.showToast(response.getMessage());
    }

    private void showPlanList(List<PlanListBean.RowsBean> list) {
        adapter = new PlanListAdapter(getActivity());  // 列表
        adapter.setItems(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The decoration at index zero is removed before adding a new divider, so repeated
        // page-one loads do not stack dividers.
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // Row callbacks: a tap opens the work-area plan page, delete asks for confirmation first,
        // and edit opens the edit screen.
        adapter.setListener(new PlanListAdapter.PlanListListener() {
            @Override
            public void onItemClick(PlanListBean.RowsBean item) {
                openWorkAreaPage(item);
            }

            @Override
            public void onDelete(PlanListBean.RowsBean item) {

                confirmDelete(item);

            }

            @Override
            public void onEdit(PlanListBean.RowsBean item) {
                openEditPage(item);
            }
        });
    }

    private void openEditPage(PlanListBean.RowsBean item) {
        Intent intent = new Intent(getActivity(), MonthPlanEditActivity.class);
        // The whole row bean is passed under "bean", so RowsBean has to be a type an Intent extra
        // can carry.
        intent.putExtra("bean", item);
        startActivity(intent);
    }

    private void confirmDelete(PlanListBean.RowsBean item) {

        // The prompt is the confirmation text followed by the task name; only the confirm button
        // sends the delete.
        ConfirmDialog dialog = new ConfirmDialog(getContext(), ToolUtils.getStringRes(getContext(), R.string.fragment_confirm_the_deletion) + item.getTaskName(),
                ToolUtils.getStringRes(getContext(), R.string.fragment_delete), ToolUtils.getStringRes(getContext(), R.string.cancel));
        dialog.setListener(new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                dialog.dismiss();
                deletePlan(item.getId());
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();

    }

    private void deletePlan(int id) {
        // The delete body is a list holding just this id; its success reply reloads page one.
        List<Integer> request = new ArrayList<>();
        request.add(id);
        sendRequest(URLManager.DeleteMonthPlan, request);
        showDefaultLoading();
    }

    private void openWorkAreaPage(PlanListBean.RowsBean item) {
        Intent intent = new Intent(getActivity(), WorkAreaMonthPlanActivity.class);
        intent.putExtra("id", item.getId());
        // The title uses the month unpadded, so month 3 gives the work-area name, then the year,
        // then "-3".
        intent.putExtra("name", item.getWorkAreaName() + item.getYear() + "-" + item.getMonth());
        intent.putExtra("workArea", item.getWorkAreaCode());
        StringBuffer buffer = new StringBuffer();
        // The month extra is zero-padded to two digits: year Y with month 3 gives "Y-03", and
        // month 11 gives "Y-11".
        if (item.getMonth() < 10) {
            buffer.append(item.getYear() + "-");
            buffer.append("0");
            buffer.append(item.getMonth() + "");
        } else {
            buffer.append(item.getYear() + "-");
            buffer.append(item.getMonth() + "");
        }
        intent.putExtra("month", buffer.toString());
        startActivity(intent);
    }
}
