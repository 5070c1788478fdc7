/*
 * Shows the completed tasks for one chosen month as a paged list. The month picker writes
 * "yyyy.MM" into dateView, and requestTaskPage reads that text back to build the request window,
 * so the date label is the state shared between picking and loading. Pull-to-refresh, a newly
 * picked month and onDismissed all go through reloadFirstPage, which resets the pager before
 * asking for page 1, while the pager's load-more callback asks for later pages. Replies reach
 * onDataSuccess, which keeps only taskType 0 rows and lets LoadMoreAdapter decide whether to
 * replace taskList or append to it; a failed list request rolls the page back.
 */
package com.selrelin.jiading.ui.fragment.task;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.task.Task;
import com.selrelin.jiading.ui.activity.enter.main.TaskDetailActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringMergeActivity;
import com.selrelin.jiading.ui.adapter.task.TaskAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class FinishTaskFragment extends BaseFragment {

    private RecyclerView recyclerView;
    private TaskAdapter adapter = null;
    private XswipeRefreshLayout refreshLayout = null;

    private AppCompatTextView tipView;

    private AppCompatTextView dateView;

    /**
     * Backing list handed to TaskAdapter in initData; the rest of the class only clears and adds
     * to this same list and never reassigns it.
     */
    private List<Task> taskList;
    /**
     * Wraps the adapter and tracks the current page for load-more, reset by reloadFirstPage and
     * rolled back on request errors.
     */
    private LoadMoreAdapter loadMoreHelper;

    @Override
    public void initData(Bundle savedInstanceState) {
        // The list must exist before the adapter and helper are built, since both are given it
        // here.
        taskList = new ArrayList<>();
        adapter = new TaskAdapter(getActivity(), true, taskList);
        loadMoreHelper = new LoadMoreAdapter(adapter);
    }

    @Override
    public void initView(View container) {
        tipView = container.findViewById(R.id.tv_tip);

        refreshLayout = container.findViewById(R.id.layout_refresh);
        recyclerView = container.findViewById(R.id.rv_list);
        // While taskList is empty the tip view takes the list's place.
        if (taskList.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        }

        dateView = container.findViewById(R.id.tv_date);
    }

    @Override
    public void initEvent() {
        adapter.setOnItemClickListener(new TaskAdapter.TaskItemListener() {
            @Override
            public void onItemClick(int position) {
                Task task = getTask(position);
                // A position past the end of taskList, for example after a refresh shrank it,
                // yields null, so the click only shows a toast.
                if (task == null) {
                    ToastHelper.showToast("\u4efb\u52a1\u5df2\u66f4\u65b0\uff0c\u8bf7\u5237\u65b0");
                    return;
                }

                // The detail screen gets processId, stepId and the task name passed as stepName.
                Map<String, Object> param = new HashMap<>(10);
                param.put("processId", task.getProcessId());
                param.put("stepId", task.getStepId());
                param.put("stepName", task.getTaskName());
                ToolUtils.openActivityClearTop(getActivity(), TaskDetailActivity.class, param);
            }

            @Override
            public void onMergeClick(int position) {
                Task task = getTask(position);
                if (task == null) {
                    ToastHelper.showToast("\u4efb\u52a1\u5df2\u66f4\u65b0\uff0c\u8bf7\u5237\u65b0");
                    return;
                }

                // Merge needs both a non-null engineeringCode and a non-zero stepId; each missing
                // value gets its own toast and stops the click.
                if (task.getEngineeringCode() == null) {
                    ToastHelper.showToast("\u53c2\u6570[engineeringCode]\u9519\u8bef");
                    return;
                }
                if (task.getStepId() == 0) {
                    ToastHelper.showToast("\u53c2\u6570[stepId]\u9519\u8bef");
                    return;
                }

                Map<String, Object> param = new HashMap<>(10);
                param.put("engineeringCode", task.getEngineeringCode());
                param.put("stepId", task.getStepId());
                ToolUtils.openActivityClearTop(getActivity(), PouringMergeActivity.class, param);
            }
        });

        refreshLayout.setOnRefreshListener((XswipeRefreshLayout.OnPullRefreshListener) () -> refreshIfAllowed());

        dateView.setOnClickListener(this::onDateClick);
    }

    private void refreshIfAllowed() {
        // When the refresh is throttled no request is sent, so onRequestFinished will not run and
        // the spinner has to be stopped here.
        if (AppConfig.isRefreshTooFrequent(refreshLayout)) {
            refreshLayout.setRefreshing(false);
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(),
                    R.string.fragment_please_do_not_refresh_the_page_frequently));
        } else {
            //请求数据
            reloadFirstPage();
        }
    }

    private void onDateClick(View view) {
        CommonTimePicker timePicker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.YEAR_MONTH);
        // Seeds the picker from the label: "yyyy.MM" becomes "yyyy-MM-01 00:00:00".
        timePicker.setDateText(dateView.getText().toString().replace(".", "-") + "-01 00:00:00");
        timePicker.setListener(new CommonTimePicker.OnPickListener() {
            @Override
            public void onConfirm(Dialog dialog, long timestamp) {
                //更改text
                String date = DateUtils.format2(new Date(timestamp), "yyyy.MM");
                // The label has to stay in "yyyy.MM" form because requestTaskPage parses its year
                // and month out by position.
                dateView.setText(date);

                //刷新数据
                reloadFirstPage();
            }

            @Override
            public void onCancel(Dialog dialog) {
            }
        });
        timePicker.show();
    }

    @Override
    protected void initDefaultValues() {
        // The list starts on the current month.
        dateView.setText(DateUtils.format2(new Date(), "yyyy.MM"));

        refreshLayout.setProgressViewOffset(true, ToolUtils.dpToPx(getContext(), -50.0F), ToolUtils.dpToPx(getContext(),
                30.0F));

        loadMoreHelper.setupDefaultRecyclerView(recyclerView);

        // The helper passes the next page number to onLoadMore.
        loadMoreHelper.setOnLoadMorePageListener(this::onLoadMore);
    }

    private void onLoadMore(int newPage) {
        loadPage(newPage);
    }

    private Task getTask(int position) {
        // Only the upper bound is checked; an index equal to or above the size returns null.
        return position <
                taskList.size() ? taskList.get(position) : null;
    }

    private void requestTaskPage(int page) {
        JSONObject data = ToolUtils.newJsonObject();

        //state=2请求已完成的任务列表
        ToolUtils.putJsonInt(data, "state", 2);

        // "yyyy.MM" becomes "yyyy-MM". The window then runs from the start of day 01 to the end of
        // the last day of that month.
        String date = dateView.getText().toString().replace(".", "-");
        Calendar calendar = Calendar.getInstance();
        // Clearing drops the current time fields so only the year, month and day set next define
        // the calendar.
        calendar.clear();
        // Calendar months are zero-based, so the parsed month is reduced by 1; for a "-02" label,
        // index 1 is set and getActualMaximum gives 28, or 29 in a leap year.
        calendar.set(Integer.parseInt(date.substring(0, 4)), Integer.parseInt(date.substring(5)) - 1, 1);
        int lastDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        //开始时间与结束时间
        ToolUtils.putJsonString(data, "taskBeginTime", date + "-01 00:00:00");
        // lastDay is always 28 to 31, so it is already two digits and needs no padding.
        ToolUtils.putJsonString(data, "taskEndTime", date + "-" + lastDay + " 23:59:59");

        // Page numbers start at 1, as reloadFirstPage shows.
        ToolUtils.putJsonInt(data, "page", page);

        ToolUtils.putJsonLong(data, "time", System.currentTimeMillis());
        sendRequest(URLManager.Get_Task_Item, data);
    }

    private void loadPage(int page) {
        requestTaskPage(page);
    }

    private void reloadFirstPage() {
        // Resetting before the request makes later load-more calls count on from page 1 again.
        loadMoreHelper.resetPage();
        requestTaskPage(1);
    }

    @Override
    public void onRefresh() {
        //请求数据
        reloadFirstPage();
    }

    @Override
    public void onDataSuccess(HttpUtils httpUtils, SimpleResult result) {
        // Replies to other actions are ignored here.
        if (httpUtils.getAction() == URLManager.Get_Task_Item.action) {
            List<Task> list = JsonFormat.decodeArrayData(result.getData(), Task.class);
            // A decode failure leaves taskList and the views unchanged.
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),
                        R.string.fragment_there_was_an_error_in_getting_the_completed_task_data_format));
                return;
            }
            int type = 0;

            // 只保留 taskType 为 0 的任务
            for (Iterator<Task> iterator = list.iterator(); iterator.hasNext(); ) {
                Task task = iterator.next();
                type = task.getTaskType();
                if (type != 0) {
                    iterator.remove();
                }
            }
            // The helper gets the current row count and the count of new tasks, then calls either
            // onRefreshResult or onLoadMoreSuccess.
            loadMoreHelper.onLoadFinished(taskList.size(), list.size(), new LoadMoreAdapter.LoadResultCallback() {

                @Override
                public void onRefreshResult(boolean isEmpty) {
                    if (isEmpty) {
                        taskList.clear();
                        recyclerView.setVisibility(View.GONE);
                        tipView.setVisibility(View.VISIBLE);
                    } else {
                        recyclerView.setVisibility(View.VISIBLE);
                        tipView.setVisibility(View.GONE);

                        taskList.clear();
                        for (Task task : list) {
                            int type = task.getTaskType();
                            if (type == 0) {
                                taskList.add(task);
                            }
                        }
                    }
                }

                @Override
                public void onLoadMoreSuccess() {
                    for (Task task : list) {
                        int type = task.getTaskType();
                        if (type == 0) {
                            taskList.add(task);
                        }
                    }
                }
            });
        }
    }

    @Override
    public void showErrorMessage(HttpUtils httpUtils, SimpleResult result) {
        if (httpUtils.getAction() == URLManager.Get_Task_Item.action) {
            // Rolling back lets the next load-more ask for the same page again.
            loadMoreHelper.rollbackPage();
        }
        // The network-disabled message is not toasted.
        if (result.getMessage().equals(ToolUtils.getStringRes(getContext(), R.string.current_network_disabled))) {
            return;
        }
        ToastHelper.showToast(result.getMessage());
    }

    @Override
    public void onRequestFinished(HttpUtils httpUtils) {
        // Runs after every request, whatever its outcome, so the pull spinner always stops.
        refreshLayout.setRefreshing(false);
    }

    /**
     * Public entry that reloads page 1.
     */
    public void onDismissed() {
        //请求数据
        reloadFirstPage();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_finish_task;
    }
}
