/*
 * Shows a pull-to-refresh list of pending workflow tasks, fetched from the server and filtered by
 * a state value passed in through the fragment arguments, and opens the screen that matches a
 * tapped task. The request goes out on every resume and on every pull-to-refresh, and both paths
 * send the same query. The success callback decodes the task list, builds a fresh adapter, and
 * switches between the list and an empty-state tip. A tap on a task goes through onItemClick to
 * openDetail, which picks the target screen and its extras from the task's type and template code.
 */
package com.selrelin.jiading.ui.fragment.devicelist;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.http.SimpleResult;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.ui.activity.attendmanage.configuration.AttendanceConfigurationActivity;
import com.selrelin.jiading.ui.activity.devicemanage.AddDeviceApplyActivity;
import com.selrelin.jiading.ui.activity.devicemanage.FlowFormOperateActivity;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
import com.selrelin.jiading.ui.activity.materials.BackCourtCheckDetailActivity;
import com.selrelin.jiading.ui.activity.materials.FrontCourtDayCheckDetailActivity;
import com.selrelin.jiading.ui.activity.personmanage.captain.DetailAndFlowActivity;
import com.selrelin.jiading.ui.activity.personnel.polling.PollingStartNoticeDetailActivity;
import com.selrelin.jiading.ui.activity.road.AddRoadEngineerNumberActivity;
import com.selrelin.jiading.ui.activity.road.DistanceConfirmDetailActivity;
import com.selrelin.jiading.ui.activity.road.RoadFrontDayCheckDetailActivity;
import com.selrelin.jiading.ui.activity.safemanage.AddRectificateNoticeActivityNew;
import com.selrelin.jiading.ui.activity.tempcost.TempCostDetailActivity;
import com.selrelin.jiading.ui.activity.tunnel.AddWallRockChangeActivity;
import com.selrelin.jiading.ui.activity.tunnel.EfficacyManagementDetailActivity;
import com.selrelin.jiading.ui.activity.tunnel.WallRockChangeDetailActivity;
import com.selrelin.jiading.ui.adapter.device.DoFlowOrderAdapter;
import com.selrelin.jiading.ui.base.BaseFragment;
import com.selrelin.jiading.utils.common.DividerItemDecoration;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.http.HttpUtils;
import com.selrelin.jiading.widget.XswipeRefreshLayout;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 待办任务列表
 */

public class DeviceUndoListFragment extends BaseFragment {
    private XswipeRefreshLayout swipeRefreshLayout;
    private RecyclerView recyclerView;
    private AppCompatTextView tipView;
    private AppCompatImageView iconView;

    /**
     * Defaults to 1. initData replaces it with the "type" argument, and onDismissed sends it as
     * the "state" request parameter.
     */
    private int state = 1;

    /**
     * Stores the value in the arguments bundle under "type", the key initData reads back into
     * state.
     */
    public static DeviceUndoListFragment newInstance(int type) {
        DeviceUndoListFragment fragment = new DeviceUndoListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initData(Bundle bundle) {
        // If the arguments bundle has no "type" key, state falls back to 1.
        state = getArguments().getInt("type", 1);
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_undo_list;
    }

    @Override
    public void initView(View view) {
        swipeRefreshLayout = view.findViewById(R.id.sr_layout);
        recyclerView = view.findViewById(R.id.rv_device_undo);
        tipView = view.findViewById(R.id.tv_tip);
        iconView = view.findViewById(R.id.iv_icon);
        tipView = view.findViewById(R.id.tv_tip);
    }

    /**
     * Pull-to-refresh and resume both end in onDismissed, so they send the same request with the
     * same state.
     */
    private void reload() {
        onDismissed();
    }

    @Override
    public void initEvent() {
        swipeRefreshLayout.setOnRefreshListener(() -> {
            reload();
        });
    }


    /**
     * The query holds only the "state" entry. The reply arrives in onDataSuccess or
     * showErrorMessage, and onRequestFinished then dismisses the loading indicator.
     */
    private void onDismissed() {
        Map<String, Object> map = new HashMap<>(10);
        map.put("state", state);
        sendRequest(URLManager.queryTaskAgentsList, map);
    }


    /**
     * The fragment starts in its empty look, with the list hidden and the tip shown, until a
     * non-empty result arrives.
     */
    @Override
    protected void initDefaultValues() {
        recyclerView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
    }


    @Override
    public void onRequestFinished(HttpUtils request) {
        dismissLoading();
    }

    /**
     * Re-fetches on each resume, so returning from a detail screen shows the current task list.
     */
    @Override
    public void onResume() {
        super.onResume();
        onDismissed();
    }


    @Override
    public void onDataSuccess(HttpUtils request, SimpleResult result) {
        // The refresh spinner is stopped before the finishing check, so it stops even when the
        // result is then discarded.
        swipeRefreshLayout.setRefreshing(false);
        if (getActivity().isFinishing()) {
            return;
        }

        // Only replies to the task-list action update the views. Replies to any other action fall
        // through with no effect.
        if (request.getAction() == URLManager.queryTaskAgentsList.action) {

            List<UnDoBean> list = JsonFormat.decodeArrayData(result.getData(), UnDoBean.class);
            // A null decode means the data could not be parsed. A toast is shown, and the views
            // keep whatever state they already had.
            if (list == null) {
                ToastHelper.showToast(ToolUtils.getStringRes(getContext(),R.string.fragment_error_getting_the_todo_list_formatted));
                return;
            }
            // A non-empty list hides the tip and shows the list. An empty list shows the tip, the
            // same look as initDefaultValues.
            if (!list.isEmpty()) {
                showList(list);
                tipView.setVisibility(View.GONE);
                recyclerView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.GONE);
                tipView.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void showErrorMessage(HttpUtils request, SimpleResult result) {
        // On failure only the spinner stops and the message is toasted. The visibility of the list
        // and the tip is left unchanged.
        swipeRefreshLayout.setRefreshing(false);
        ToastHelper.showToast(result.getMessage());
    }

    /**
     * Every successful load builds a new adapter, layout manager and item animator instead of
     * updating the existing ones.
     */
    private void showList(List<UnDoBean> list) {

        DoFlowOrderAdapter adapter = new DoFlowOrderAdapter();
        adapter.setDoFlowOrders(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Removing the decoration at index 0 before adding one keeps a single divider. Without
        // this step, each reload would stack another 8 dp gap between rows.
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));

        recyclerView.setAdapter(adapter);

        // The click listener is set on each new adapter, so every rebuilt list routes taps to
        // onItemClick.
        adapter.setOnItemClickListener(bean -> {
            onItemClick(bean);
        });
    }

    private void onItemClick(UnDoBean bean) {
        openDetail(bean);
    }

    /**
     * Type 2 is split further by template code, and types 1, 3, 4 and 5 each open their own
     * screen. Any other type, or a type-2 task with a template code not listed here, does nothing
     * on tap.
     */
    private void openDetail(UnDoBean bean) {
        Map<String, Object> params;
        if (bean.getType() == 2) {
            //人员管理
            if ("PEAT0101".equals(bean.getTemplateCode())) {
                params = new HashMap<>(10);
                // The three DetailAndFlowActivity branches differ in the integer "type" extra they
                // pass (1, 3 and 5). Two of them also pass a "state" of true.
                params.put("type", 1);
                params.put("processOdd", bean.getProcessOdd());
                ToolUtils.openActivityClearTop(getActivity(), DetailAndFlowActivity.class, params);
            } else if ("PTAT0101".equals(bean.getTemplateCode())) {
                params = new HashMap<>(10);
                params.put("type", 3);
                params.put("state", true);
                // The same process number is sent under both "exitProcessOdd" and "processOdd".
                params.put("exitProcessOdd", bean.getProcessOdd());
                params.put("processOdd", bean.getProcessOdd());
                ToolUtils.openActivityClearTop(getActivity(), DetailAndFlowActivity.class, params);
            } else if ("PINS0101".equals(bean.getTemplateCode())) {    // 巡检
                params = new HashMap<>(10);
                params.put("processOdd", bean.getProcessOdd());
                ToolUtils.openActivityClearTop(getActivity(), PollingStartNoticeDetailActivity.class, params);
            } else if ("PCBL0101".equals(bean.getTemplateCode())) {
                params = new HashMap<>(10);
                params.put("type", 5);
                params.put("state", true);
                params.put("processOdd", bean.getProcessOdd());
                ToolUtils.openActivityClearTop(getActivity(), DetailAndFlowActivity.class, params);
            }//路基
            else if ("YJHS001".equals(bean.getTemplateCode())) {
                // This branch also forwards the task's step code along with the process and task
                // numbers.
                params = new HashMap<>(10);
                params.put("processOdd", bean.getProcessOdd());
                params.put("taskOdd", bean.getTaskOdd());
                params.put("stepCode", bean.getStepCode());
                ToolUtils.openActivityClearTop(getActivity(), DistanceConfirmDetailActivity.class, params);
            }//物资
            else if ("QCHS0101".equals(bean.getTemplateCode()) || "RQHS0101".equals(bean.getTemplateCode())||"TTRQHS0101".equals(bean.getTemplateCode())) {
                params = new HashMap<>(10);
                params.put("processOdd", bean.getProcessOdd());
                params.put("taskOdd", bean.getTaskOdd());
                if ("RQHS0101".equals(bean.getTemplateCode())||"TTRQHS0101".equals(bean.getTemplateCode())) {   //路面
                    // From here on the branches pass the fragment itself to openActivityClearTop,
                    // while the earlier branches pass getActivity().
                    ToolUtils.openActivityClearTop(this, RoadFrontDayCheckDetailActivity.class, params);
                } else {   //前方
                    ToolUtils.openActivityClearTop(this, FrontCourtDayCheckDetailActivity.class, params);
                }
            } else if ("CBAC0101".equals(bean.getTemplateCode()) || "RBAC0101".equals(bean.getTemplateCode())) {
                params = new HashMap<>(10);
                params.put("processOdd", bean.getProcessOdd());
                params.put("taskOdd", bean.getTaskOdd());
                ToolUtils.openActivityClearTop(this, BackCourtCheckDetailActivity.class, params);
            } else if ("ENSG0101".equals(bean.getTemplateCode())) {      //     添加公里数
                params = new HashMap<>(10);
                // "lookDetail" 1 together with "type" 2 are the extras this branch uses to open
                // the engineer-number screen for an existing record.
                params.put("lookDetail", 1);
                params.put("type", 2);
                params.put("processOdd", bean.getProcessOdd());
                params.put("taskOdd", bean.getTaskOdd());
                ToolUtils.openActivityClearTop(this, AddRoadEngineerNumberActivity.class, params);
            }//隧道
            else if ("WR0001".equals(bean.getTemplateCode())) {  //周边岩土体变化情况
                params = new HashMap<>(10);
                params.put("processOdd", bean.getProcessOdd());
                params.put("type", 2);
                params.put("taskOdd", bean.getTaskOdd());
                // isEdit equal to 1 opens the editable form with isAdd false. Any other value
                // opens the read-only detail screen.
                if (bean.getIsEdit() == 1) {
                    params.put("isAdd", false);
                    ToolUtils.openActivityClearTop(this, AddWallRockChangeActivity.class, params);
                } else {
                    ToolUtils.openActivityClearTop(this, WallRockChangeDetailActivity.class, params);
                }
            } else if ("MRGX0101".equals(bean.getTemplateCode())) {
                params = new HashMap<>(10);
                params.put("processOdd", bean.getProcessOdd());
                params.put("type", 2);
                params.put("taskOdd", bean.getTaskOdd());
                ToolUtils.openActivityClearTop(this, EfficacyManagementDetailActivity.class, params);
            } else if ("LSF0101".equals(bean.getTemplateCode())) {  //临设费用
                params = new HashMap<>(10);
                params.put("processOdd", bean.getProcessOdd());
                params.put("type", 2);
                params.put("taskOdd", bean.getTaskOdd());
                ToolUtils.openActivityClearTop(this, TempCostDetailActivity.class, params);
            }
        } else if (bean.getType() == 1) {
            //设备管理--进场
            if ("JXZL0101".equals(bean.getTemplateCode())) {
                // JXZL0101 opens the apply screen with an integer type of 2 and the process and
                // task numbers. Every other type-1 template sends the whole bean instead.
                Intent intent = new Intent(getActivity(), AddDeviceApplyActivity.class);
                intent.putExtra("processOdd", bean.getProcessOdd());
                intent.putExtra("type", 2);
                intent.putExtra("taskOdd", bean.getTaskOdd());
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), FlowFormOperateActivity.class);
                // Here the "type" extra is the string "2", not an integer, so the receiving screen
                // has to read it as a string.
                intent.putExtra("type", "2");
                startActivity(intent.putExtra("bean", bean));
            }
        } else if (bean.getType() == 3) {   //调拨
            Intent intent = new Intent(getActivity(), AllocationActivity.class);
            // templateType is set to 2 on the bean before it is attached as an extra, so
            // AllocationActivity receives it with that value. The type-5 and type-4 branches below
            // do the same.
            bean.setTemplateType(2);
            intent.putExtra("bean", bean);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (bean.getType() == 5) {   //考勤
            Intent intent = new Intent(getActivity(), AttendanceConfigurationActivity.class);
            // Attendance tasks pass the bean with an integer type of 1, the same extras the
            // allocation branch uses.
            bean.setTemplateType(2);
            intent.putExtra("bean", bean);
            intent.putExtra("type", 1);
            startActivity(intent);
        } else if (bean.getType() == 4) {   //整改确认书
            Intent intent = new Intent(getActivity(), AddRectificateNoticeActivityNew.class);
            // Rectification tasks are opened the same way: templateType 2 on the bean and an
            // integer "type" extra of 1.
            bean.setTemplateType(2);
            intent.putExtra("bean", bean);
            intent.putExtra("type", 1);
            startActivity(intent);
        }
    }
}
