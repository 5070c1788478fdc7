/*
 * Shows one month's pending form-filling tasks in a paged, pull-to-refresh list and opens the
 * submit or merge screen for a tapped task. Each page is requested with state 1, a page number and
 * a date range built from the month shown in dateView. Online, the reply arrives through
 * onDataSuccess; offline, a reply cached under the request's JSON text is read back with getPref.
 * handleTaskData decodes a page and lets LoadMoreAdapter decide whether it replaces the list or is
 * appended, keeping only taskType 0 tasks and updating UnFinishTasks and the navigation badge.
 * syncAllPages pre-caches up to ten pages of the current month for offline use.
 */
package com.selrelin.jiading.ui.fragment.task;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.task.Task;
import com.selrelin.jiading.model.task.UnFinishTasks;
import com.selrelin.jiading.ui.activity.enter.main.TaskSubmitActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringMergeActivity;
import com.selrelin.jiading.ui.adapter.task.TaskAdapter;
import com.selrelin.jiading.ui.base.CachedFragment;
import com.selrelin.jiading.ui.fragment.NaviFragment;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;
import com.selrelin.jiading.widget.view.CommonTimePicker;
import com.selrelin.jiading.widget.view.LoadMoreAdapter;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 描述:待办填报任务
 */
public class UnFinishTaskFragment extends CachedFragment {


    private RecyclerView recyclerView;
    private TaskAdapter adapter = null;
    private AppCompatTextView dateView, tipView;
    private XswipeRefreshLayout refreshLayout = null;
    /**
     * Backing list for TaskAdapter, created once in initData and afterwards only cleared and
     * refilled in place, so the adapter keeps working on the same object.
     */
    private List<Task> tasks;
    /**
     * Paging wrapper around adapter; it tracks the page number that refreshTasks resets and
     * showErrorMessage rolls back.
     */
    private LoadMoreAdapter loadMoreHelper;


    @Override
    public int getLayoutId() {
        return R.layout.fragment_task_un_finish;
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


    @Override
    public void initData(Bundle state) {
        // The list must exist before the adapter is built, because the adapter is given this same
        // list.
        tasks = new ArrayList<>();
        adapter = new TaskAdapter(getActivity(), false, tasks);
        loadMoreHelper = new LoadMoreAdapter(adapter);
    }


    @Override
    public void initView(View view) {
        tipView = view.findViewById(R.id.tv_tip);
        refreshLayout = view.findViewById(R.id.layout_refresh);
        dateView = view.findViewById(R.id.tv_date);
        recyclerView = view.findViewById(R.id.rv_list);
    }


    @Override
    public void initEvent() {

        adapter.setOnItemClickListener(new TaskAdapter.TaskItemListener() {


            @Override
            public void onItemClick(int index) {
                // A null task means the index is at or past the end of the list, for example when
                // a refresh shrank the list after the row was drawn.
                Task task = getTask(index);
                if (task == null) {
                    ToastHelper.showToast("任务已更新，请刷新");
                    return;
                }

                // Only taskType 0 opens the submit screen; a tap on any other type does nothing.
                if (task.getTaskType() == 0) {
                    Map<String, Object> params = new HashMap<>(10);
                    params.put("processId", task.getProcessId());
                    params.put("taskId", task.getId());
                    params.put("stepId", task.getStepId());
                    params.put("stepName", task.getTaskName());
                    ToolUtils.openActivityClearTop(getActivity(), TaskSubmitActivity.class, params);
                }
            }


            @Override
            public void onMergeClick(int position) {
                Task task = getTask(position);
                if (task == null) {
                    ToastHelper.showToast("任务已更新，请刷新");
                    return;
                }

                // Merge needs both an engineering code and a non-zero stepId; a stepId of 0 counts
                // as missing.
                if (task.getEngineeringCode() == null) {
                    ToastHelper.showToast("参数[engineeringCode]错误");
                    return;
                }

                if (task.getStepId() == 0) {
                    ToastHelper.showToast("参数[stepId]错误");
                    return;
                }

                Map<String, Object> params = new HashMap<>(10);
                params.put("engineeringCode", task.getEngineeringCode());
                params.put("stepId", task.getStepId());
                ToolUtils.openActivityClearTop(getActivity(), PouringMergeActivity.class, params);
            }
        });


        refreshLayout.setOnRefreshListener(new XswipeRefreshLayout.OnRefreshListener() {


            @Override
            public void onRefresh() {
                refreshTasks();
            }
        });


        //日期
        dateView.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                CommonTimePicker picker = new CommonTimePicker(getActivity(), CommonTimePicker.PickMode.YEAR_MONTH);
                // The picker is seeded with the first day of the shown month: text in yyyy.MM form
                // becomes yyyy-MM-01 00:00:00.
                picker.setDateText(dateView.getText().toString().replace(".", "-") + "-01 00:00:00");
                picker.setListener(new CommonTimePicker.OnPickListener() {


                    @Override
                    public void onConfirm(Dialog dialog, long millis) {
                        // The picked month is written back in the same yyyy.MM form that
                        // requestTaskPage parses, then the list reloads from page 1.
                        String result = DateUtils.format2(new Date(millis), "yyyy.MM");
                        dateView.setText(result);
                        refreshTasks();
                    }


                    @Override
                    public void onCancel(Dialog dialog) {

                    }
                });
                picker.show();
            }
        });
    }


    @Override
    protected void initDefaultValues() {
        // On first display tasks is still empty, so the tip view shows until data arrives.
        if (tasks == null || tasks.size() == 0) {
            recyclerView.setVisibility(View.GONE);
            tipView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            tipView.setVisibility(View.GONE);
        }

        // The list defaults to the current month.
        dateView.setText(DateUtils.format2(new Date(), "yyyy.MM"));

        refreshLayout.setProgressViewOffset(true
                , ToolUtils.dpToPx(getContext(), -50)
                , ToolUtils.dpToPx(getContext(), 30));

        loadMoreHelper.setupDefaultRecyclerView(recyclerView);

        // The helper reports the page number to load next, which is passed straight on to the
        // request.
        loadMoreHelper.setOnLoadMorePageListener(position -> {
            onLoadMore(position);
        });
    }


    private void onLoadMore(int position) {
        loadTaskPage(position);
    }


    @Override
    public void onRefresh() {
        refreshTasks();
    }


    private void requestTaskPage(int page) {
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "state", 1);
        // The dots of yyyy.MM are turned into dashes so the range reads yyyy-MM-01 00:00:00 to
        // yyyy-MM-31 00:00:00.
        String date = dateView.getText().toString().replace(".", "-");
        ToolUtils.putJsonString(params, "taskBeginTime", date + "-01 00:00:00");
        ToolUtils.putJsonString(params, "taskEndTime", date + "-31 00:00:00");
        ToolUtils.putJsonInt(params, "page", page);
        // Offline, the reply cached by fetchOfflinePage under params.toString() is used; both
        // build their parameters in the same order, so the same month and page give the same key.
        if (isNetworkAvailable()) {
            sendRequest(URLManager.Get_Task_Item, params);
        } else {
            handleTaskData(getPref(params.toString()));
            // No request is sent on this path, so the loading view and refresh spinner are stopped
            // here instead of in onRequestFinished.
            dismissLoading();
            refreshLayout.setRefreshing(false);
        }
    }


    private void loadTaskPage(int page) {
        requestTaskPage(page);
    }


    private void refreshTasks() {
        // The page counter is reset before page 1 is requested, so later load-more calls continue
        // from the start.
        loadMoreHelper.resetPage();
        requestTaskPage(1);
    }


    private Task getTask(int position) {
        // Returns null instead of throwing when position is at or past the end of the list.
        return position < tasks.size() ? tasks.get(position) : null;
    }


    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        // Replies for any other action are ignored.
        if (request.getAction() == URLManager.Get_Task_Item.action) {
            String data = result.getData();
            handleTaskData(data);
        }
    }


    private void handleTaskData(String data) {
        final List<Task> list = JsonFormat.decodeArrayData(data, Task.class);
        // Null means the data could not be decoded; an empty list is not null and still goes on to
        // onLoadFinished.
        if (list == null) {
            ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_there_was_an_error_getting_the_task_data_format));
            return;
        }

        // The current size and the page size let the helper choose between onRefreshResult and
        // onLoadMoreSuccess.
        loadMoreHelper.onLoadFinished(tasks.size(), list.size(), new LoadMoreAdapter.LoadResultCallback() {
            @Override
            public void onRefreshResult(boolean noData) {
                if (noData) {
                    // With no data, the badge is cleared and the tip replaces the list.
                    updateTabStatus(1, false);
                    recyclerView.setVisibility(View.GONE);
                    tipView.setVisibility(View.VISIBLE);
                    tasks.clear();
                    UnFinishTasks.getInstance().setTasks(tasks);
                } else {
                    updateTabStatus(1, true);
                    recyclerView.setVisibility(View.VISIBLE);
                    tipView.setVisibility(View.GONE);

                    // A refresh replaces the whole list, keeping only taskType 0 tasks from the
                    // page.
                    tasks.clear();
                    //仅显示填报类工单
                    for (Task task : list) {
                        if (task.getTaskType() == 0) {
                            tasks.add(task);
                        }
                    }

                    UnFinishTasks.getInstance().setTasks(tasks);
                }
            }


            @Override
            public void onLoadMoreSuccess() {
                //仅显示填报类工单
                for (Task task : list) {
                    if (task.getTaskType() == 0) {
                        tasks.add(task);
                    }
                }
            }
        });
    }


    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult result) {
        if (request.getAction() == URLManager.Get_Task_Item.action) {
            // A failed page request rolls the page counter back so that page can be asked for
            // again.
            loadMoreHelper.rollbackPage();
        }

        // The network-disabled message gets no toast.
        if (result.getMessage().equals(ToolUtils.getStringRes(getContext(), R.string.current_network_disabled))) {
            return;
        }
        ToastHelper.showToast(result.getMessage());
    }


    @Override
    public void onRequestFinished(HttpUtils request) {
        refreshLayout.setRefreshing(false);
    }


    private void updateTabStatus(int which, boolean successful) {
        if (successful) {
            // The badge shows 1 as a marker that tasks exist, not the task count.
            NaviFragment.setBadgeCount(1, 1);
        } else {
            NaviFragment.setBadgeCount(1, 0);
        }
    }


    public void reload() {
        refreshTasks();
    }


    public boolean syncAllPages() {
        // Pages are fetched one after another, stopping at the first page that is empty or fails,
        // and the result is true in every case.
        for (int page = 1; page <= 10; page++) {
            boolean exist = fetchOfflinePage(page);
            if (exist) {
                //do next
            } else {
                break;
            }
        }
        return true;
    }


    private boolean fetchOfflinePage(int page) {
        JSONObject params = ToolUtils.newJsonObject();
        ToolUtils.putJsonInt(params, "state", 1);
        // Uses the current month rather than the shown month, so it does not depend on dateView.
        String date = DateUtils.format2(new Date(), "yyyy-MM");
        ToolUtils.putJsonString(params, "taskBeginTime", date + "-01 00:00:00");
        ToolUtils.putJsonString(params, "taskEndTime", date + "-31 00:00:00");
        ToolUtils.putJsonInt(params, "page", page);
        // The request's JSON text, taken before sending, is the cache key that requestTaskPage
        // later reads offline.
        String prefix = params.toString();

        // requestData hands back the reply directly, so each page is finished before the next one
        // is asked for.
        String data = requestData(URLManager.Get_Task_Item, params);
        if (TextUtils.isEmpty(data)) {
            return false;
        }

        // The raw reply is cached before decoding, so it is stored even if it later fails to
        // decode.
        setPref(prefix, data);

        final List<Task> list = JsonFormat.decodeArrayData(data, Task.class);
        if (list == null || list.size() == 0) {
            return false;
        }

        //仅处理可离线的填报类工单
        for (Task task : list) {
            // Only tasks marked offline and of taskType 0 have their form data passed to
            // validateFormData.
            if (task.isOffline() && task.getTaskType() == 0) {
                Map<String, Object> map = new HashMap<>(10);
                map.put("processId", task.getProcessId());
                map.put("taskId", task.getId());
                map.put("stepId", task.getStepId());
                map.put("stepName", task.getTaskName());
                TaskSubmitActivity.validateFormData(map);
            }
        }
        return true;
    }


}
