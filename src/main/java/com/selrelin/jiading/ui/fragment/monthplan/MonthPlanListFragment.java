/*
 * Lists month work plans for one selected year and month in pages of ten, with pull-to-refresh,
 * scroll-to-end paging, a month picker, and row actions to open, edit or delete a plan. The chosen
 * month lives only in monthView's text as a year-month string. requestPage reads that text, or
 * fills it with the current month when it is empty, and splits it into the year and month sent to
 * the server. On a resume with empty text, the project's rule month is fetched first; its reply
 * sets the text and then loads page one. Every reply is dispatched by request action in
 * onDataSuccess, while total and loadingMore gate scroll paging.
 */
package com.selrelin.jiading.ui.fragment.monthplan;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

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
import com.selrelin.jiading.model.manage.RangTimeBean;
import com.selrelin.jiading.model.planmanage.PlanListBean;
import com.selrelin.jiading.ui.activity.planmanage.MonthPlanEditActivity;
import com.selrelin.jiading.ui.activity.planmanage.WorkAreaMonthPlanActivity;
import com.selrelin.jiading.ui.adapter.monthplan2.PlanListAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ConfirmDialog;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 月作业计划列表
 */
public class MonthPlanListFragment extends BaseFragment implements View.OnClickListener {

    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatTextView emptyTipText;   // 空列表时
    private AppCompatImageView iconView;
    private PlanListAdapter adapter;
    /**
     * Only replies with a nonzero total update this; until then scroll paging stays off.
     */
    private int total;  // 总数据
    /**
     * Raised by the scroll listener before it requests the next page. It is cleared by a page
     * reply with a nonzero total or by any error, which keeps next-page requests to one at a time.
     */
    private boolean loadingMore;
    /**
     * Its text is the only record of the selected month, in the year-month form that requestPage
     * splits on "-".
     */
    private TextView monthView; // 当前月

    @Override
    public int getLayoutId() {
        return R.layout.fragment_month_plan_list;
    }

    @Override
    public void initView(View view) {

        refreshLayout = view.findViewById(R.id.sr_layout);
        recyclerView = view.findViewById(R.id.rv_list);
        emptyTipText = view.findViewById(R.id.tv_tip);
        iconView = view.findViewById(R.id.iv_icon);
        emptyTipText = view.findViewById(R.id.tv_tip);
        monthView = view.findViewById(R.id.tv_month);

    }

    @Override
    public void initEvent() {
        monthView.setOnClickListener(this);
        refreshLayout.setOnRefreshListener(() -> {
            refresh();
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {  // 滚动到底 触发 查询下一页计划列表
                super.onScrolled(recyclerView, dx, dy);
                // The last row is visible when the first visible position plus the child count
                // equals the item count. For example, 20 items with first visible 14 and 6
                // children gives 14 + 6 = 20, which triggers a load if fewer than total rows are
                // held.
                int visibleItemCount = recyclerView.getLayoutManager().getChildCount();
                int totalItemCount = recyclerView.getLayoutManager().getItemCount();
                int pastVisibleItems = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                if (!loadingMore) {
                    if (totalItemCount < total && (totalItemCount == visibleItemCount + pastVisibleItems)) {
                        loadingMore = true; // set flag so we don't call load more multiple times
                        onDismissed();  // 查询下一页计划列表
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

    private void onDismissed() {  // 查询下一页计划列表
        // Page number from rows held and the page size of ten: 20 rows gives 20 / 10 + 1 = 3.
        requestPage(recyclerView.getLayoutManager().getItemCount() / 10 + 1);
    }

    private void requestPage(int page) {
        // With empty text, the current month is formatted and written back so the view and the
        // query agree; otherwise the shown month is used as is.
        Date date = new Date();
        String dateFormatMonth;
        if (TextUtils.isEmpty(monthView.getText().toString())) {
            dateFormatMonth = DateUtils.formatMonth(date.getTime());
            monthView.setText(dateFormatMonth);
        } else {
            dateFormatMonth = monthView.getText().toString();
        }
        // Both parts come from the dash-split text, so a text "Y-M" gives year "Y" and month "M".
        // The text must contain a dash followed by a part, or the second index access throws.
        String year = dateFormatMonth.split("-")[0];
        String month = dateFormatMonth.split("-")[1];

        JSONObject request = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(request, "pageSize", 10);
        ToolUtils.putJsonInt(request, "pageNum", page);
        JSONObject data = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(data, "year", year);
        ToolUtils.putJsonString(data, "month", month);
        ToolUtils.putJsonString(data, "keyWord", "");
        ToolUtils.putJsonObject(request, "data", data);
        sendRequest(URLManager.GetMonthPlanPageList, request);
        showDefaultLoading();
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        dismissLoading();
    }

    /**
     * The reply is handled in onDataSuccess, which sets the month text from it and then loads page
     * one.
     */
    private void requestMonthRule() { // 获取规则月
        JSONObject request = ToolUtils.newJsonObject();
        ToolUtils.putJsonString(request, "proCode", AppConfig.proCode); //项目Code
        ToolUtils.putJsonInt(request, "type", 4);
        sendRequest(URLManager.GetProjectMonthDateRule, request);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Empty text means no month has been set yet, so the rule month is fetched first. Once a
        // month is set, each resume reloads page one of that month.
        if (TextUtils.isEmpty(monthView.getText().toString())) {  // 当前展示月
            requestMonthRule();
        } else {
            requestPage(1);
        }
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult response) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        if (httpUtils.getAction() == URLManager.GetMonthPlanPageList.action) {
            PlanListBean bean = JsonFormat.decodeData(response.getData(), PlanListBean.class);
            // An undecodable body only shows a format error, leaving the list, total and
            // loadingMore unchanged.
            if (bean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_monthly_plan_list_format));
                return;
            }
            if (bean.getTotal() == 0) {  // 本月无列表时展示空数据
                recyclerView.setVisibility(View.GONE);
                emptyTipText.setVisibility(View.VISIBLE);
            } else { // 有列表数据时展示数据
                List<PlanListBean.RowsBean> rows = bean.getRows();
                if (rows != null && !rows.isEmpty()) {
                    // Page one builds a new adapter and replaces all rows. Later pages append to
                    // that adapter, so a page-one reply must arrive before any later page.
                    if (bean.getPageNum() == 1) {
                        showPlanList(rows);
                    } else {
                        adapter.addItems(rows);
                    }
                }
                emptyTipText.setVisibility(View.GONE);  // 不是空数据
                recyclerView.setVisibility(View.VISIBLE);
                // Saving the total and clearing the flag re-enables scroll paging.
                total = bean.getTotal();
                loadingMore = false;
            }
        } else if (httpUtils.getAction() == URLManager.DeleteMonthPlan.action) {  // 删除月计划
            requestPage(1); // 刷新列表
        } else if (httpUtils.getAction() == URLManager.GetProjectMonthDateRule.action) { // 月作业规则月
            RangTimeBean timeBean = JsonFormat.decodeData(response.getData(), RangTimeBean.class);
            // Without a decodable rule month, the text stays empty and no list is requested; the
            // next resume asks for the rule again.
            if (timeBean == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_business_date_format));
                return;
            }
            // The server's project month becomes the shown month, and it must be in the year-month
            // form that requestPage splits on a dash.
            monthView.setText(timeBean.getProjectMonth());
            requestPage(1); // 刷新列表
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult response) {
        dismissLoading();
        refreshLayout.setRefreshing(false);
        // Clearing the flag lets the next scroll to the bottom retry the failed page.
        loadingMore = false;
        ToastHelper.showToast(response.getMessage());
    }

    private void showPlanList(List<PlanListBean.RowsBean> list) {
        adapter = new PlanListAdapter(getActivity());  // 列表
        adapter.setItems(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The divider at index zero is removed first, so repeated page-one loads do not stack
        // decorations.
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(),
                0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);
        // Row callbacks: a tap opens the work-area plan page, delete asks for confirmation, and
        // edit opens the edit screen.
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
        // The whole row bean travels under "bean", so RowsBean has to be a type an Intent extra
        // can carry.
        intent.putExtra("bean", item);
        startActivity(intent);
    }

    private void confirmDelete(PlanListBean.RowsBean item) {
        // The prompt is the confirmation text followed by the task name; only confirming sends the
        // delete request.
        ConfirmDialog dialog = new ConfirmDialog(getContext(),
                ToolUtils.getStringRes(getContext(), R.string.fragment_confirm_the_deletion) + item.getTaskName(),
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
        // The delete body is a list holding only this id; its success reply reloads page one of
        // the current month.
        List<Integer> request = new ArrayList<>();
        request.add(id);
        sendRequest(URLManager.DeleteMonthPlan, request);
        showDefaultLoading();
    }

    // 进入“工区月作业计划”界面
    private void openWorkAreaPage(PlanListBean.RowsBean item) {
        Intent intent = new Intent(getActivity(), WorkAreaMonthPlanActivity.class);
        intent.putExtra("id", item.getId());
        intent.putExtra("workArea", item.getWorkAreaCode());
        // The title uses the unpadded month, so month 3 ends in "-3".
        intent.putExtra("name", item.getWorkAreaName() + item.getYear() + "-" + item.getMonth());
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

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Only the month view is registered with this listener in initEvent.
        if (id == R.id.tv_month) {
            showMonthPicker();
        }
    }

    private void showMonthPicker() { // 选择当前月计划
        CommonTimePicker dialog = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.YEAR_MONTH);
        // The picker opens on the month currently shown, parsed back from the text, so the text
        // must already be set.
        dialog.setTimeMillis(DateUtils.parseMonth(monthView.getText().toString()).getTime());
        dialog.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onCancel(Dialog dialog1) {

            }

            @Override
            public void onConfirm(Dialog dialog1, long time) {
                // A confirmed pick rewrites the month text and reloads page one of the new month;
                // cancelling leaves both unchanged.
                monthView.setText(DateUtils.formatMonth(time));
                requestPage(1);// 刷新列表
            }
        });
        dialog.show();
    }

    @Override
    protected void initDefaultValues() {

    }
}
