/*
 * Loads a list of pending tasks from the queryTaskAgentsList endpoint, sending state 0, each time
 * the fragment resumes or the user pulls to refresh. It shows the decoded UnDoBean items in a
 * RecyclerView, or a tip view when the list is empty. A tapped item is routed by its type, and for
 * type 2 also by its template code and step code, to a matching screen with identifiers passed as
 * extras or parameters. The view fields are assigned in initView and read by the other callbacks,
 * so those callbacks rely on initView having run first.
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
import com.selrelin.jiading.ui.activity.personmanage.safetyofficer.SafeDocumentUploadActivity;
import com.selrelin.jiading.ui.activity.personmanage.technician.CheckTechApproachApplyActivity;
import com.selrelin.jiading.ui.activity.personmanage.technician.CheckWalkOffApplyActivity;
import com.selrelin.jiading.ui.activity.personmanage.technician.TechInspectNoticeActivity;
import com.selrelin.jiading.ui.activity.road.AddRoadEngineerNumberActivity;
import com.selrelin.jiading.ui.activity.road.DistanceConfirmApprovalActivity;
import com.selrelin.jiading.ui.activity.road.DistanceConfirmSubmitActivity;
import com.selrelin.jiading.ui.activity.road.RoadFrontDayCheckDetailActivity;
import com.selrelin.jiading.ui.activity.safemanage.AddRectificateNoticeActivityNew;
import com.selrelin.jiading.ui.activity.tempcost.TempCostEditActivity;
import com.selrelin.jiading.ui.activity.tempcost.TempCostFlowActivity;
import com.selrelin.jiading.ui.activity.tunnel.AddWallRockChangeActivity;
import com.selrelin.jiading.ui.activity.tunnel.EfficacyManagementDetailActivity;
import com.selrelin.jiading.ui.activity.tunnel.WallRockChangeDetailActivity;
import com.selrelin.jiading.ui.adapter.device.UnDoAdapter;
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
 * Fragment whose request, refresh and response handling all feed one list; the only state kept
 * between taps is the view references and activityParams.
 */
public class DeviceUndoListFragment2 extends BaseFragment {

    private XswipeRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private AppCompatTextView tipView;
    private AppCompatImageView iconView;
    /**
     * Rebuilt from scratch in each routing branch that uses ToolUtils.openActivityClearTop, so it
     * only ever holds the parameters of the most recent tap.
     */
    private Map<String, Object> activityParams;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_device_undo_list;
    }


    /**
     * No arguments or saved state are read; all data comes from the network request made in
     * onResume and on refresh.
     */
    @Override
    public void initData(Bundle savedInstanceState) {

    }

    @Override
    public void initView(View rootView) {
        // The ids must exist in fragment_device_undo_list, or these fields stay null and later
        // visibility and adapter calls fail.
        refreshLayout = rootView.findViewById(R.id.sr_layout);
        recyclerView = rootView.findViewById(R.id.rv_device_undo);
        tipView = rootView.findViewById(R.id.tv_tip);
        iconView = rootView.findViewById(R.id.iv_icon);
        tipView = rootView.findViewById(R.id.tv_tip);
    }

    /**
     * Reloading just re-sends the list request; the refresh spinner is stopped later in
     * onDataSuccess or showErrorMessage.
     */
    private void reload() {

        onDismissed();
    }

    @Override
    public void initEvent() {
        // Pull-to-refresh runs the same request as onResume, so both paths update the list
        // identically.
        refreshLayout.setOnRefreshListener(() -> {

            reload();
        });
    }

    @Override
    protected void initDefaultValues() {

        // Until a response arrives, the list is hidden and the tip is shown, which is the same
        // state as an empty result.
        recyclerView.setVisibility(View.GONE);
        tipView.setVisibility(View.VISIBLE);
    }

    @Override

    public void onRequestFinished(HttpUtils request) {

        // Called once a request finishes, so the loading indicator is hidden here rather than in
        // each success or error handler.
        dismissLoading();
    }

    /**
     * Builds the query for the task list; the only parameter is state, which is always 0 here.
     */
    private void onDismissed() {
        Map<String, Object> params = new HashMap<>(10);
        params.put("state", 0);

        sendRequest(URLManager.queryTaskAgentsList, params);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Because returning from any detail screen opened below resumes this fragment, the list is
        // fetched again after every visit.
        onDismissed();
    }

    @Override

    public void onDataSuccess(HttpUtils request, SimpleResult result) {

        // The spinner is stopped before the action check, so a response for any action ends the
        // refresh.
        refreshLayout.setRefreshing(false);
        // Responses for other actions are ignored apart from the spinner reset above.
        if (request.getAction() == URLManager.queryTaskAgentsList.action) {

            List<UnDoBean> list = JsonFormat.decodeArrayData(result.getData(), UnDoBean.class);
            // A null list is treated as a decode failure: only a toast is shown, and the list and
            // tip keep whatever visibility they had from before.
            if (list == null) {

                ToastHelper.showToast(ToolUtils.getStringRes(getContext(), R.string.fragment_error_getting_the_todo_list_formatted));

                return;
            }

            // A non-empty list replaces the adapter and shows the RecyclerView; an empty list
            // hides it and shows the tip instead.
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

        refreshLayout.setRefreshing(false);
        // Errors only show the server message; the previously shown list or tip stays visible.
        ToastHelper.showToast(result.getMessage());
    }

    /**
     * Builds a fresh adapter, layout manager and animator on every successful load instead of
     * updating the existing adapter.
     */
    private void showList(List<UnDoBean> list) {

        UnDoAdapter adapter = new UnDoAdapter();
        adapter.setTasks(list);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The divider is removed before one is added again, so repeated loads keep a single
        // decoration rather than stacking gaps; this method always adds exactly one, at index 0.
        if (recyclerView.getItemDecorationCount() != 0) {
            recyclerView.removeItemDecorationAt(0);
        }
        // Dividers are 8 dp converted to pixels and use the bgColor resource.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), 0, ToolUtils.dpToPx(8.0F), ToolUtils.getColorSafe(R.color.bgColor)));
        recyclerView.setAdapter(adapter);

        // Taps are forwarded with the tapped bean, which carries the type, template code, step
        // code and process and task identifiers used for routing.
        adapter.setOnItemClickListener(bean -> onItemClicked(bean));
    }

    private void onItemClicked(UnDoBean bean) {

        openTaskDetail(bean);
    }

    // Opens the screen that matches the task's type, template code and step code
    private void openTaskDetail(UnDoBean bean) {

        // Type 2 is routed by template code; a template code that matches none of the branches
        // below opens nothing.
        if (bean.getType() == 2) {


            if ("PEAT0101".equals(bean.getTemplateCode())) {


                // These four step codes open the approach-check screen, which also receives the
                // step code; any other step of this template opens DetailAndFlowActivity with type
                // 0.
                if ("MLGB56002".equals(bean.getStepCode()) || "MLGB56003".equals(bean.getStepCode()) || "MLGB56004".equals(bean.getStepCode()) || "MLGB56005".equals(bean.getStepCode())) {
                    Intent i = new Intent(getActivity(), CheckTechApproachApplyActivity.class);
                    i.putExtra("taskOdd", bean.getTaskOdd());
                    i.putExtra("processOdd", bean.getProcessOdd());
                    i.putExtra("stepCode", bean.getStepCode());
                    startActivity(i);

                } else {

                    activityParams = new HashMap<>(10);
                    activityParams.put("type", 0);
                    activityParams.put("taskOdd", bean.getTaskOdd());
                    activityParams.put("processOdd", bean.getProcessOdd());
                    ToolUtils.openActivityClearTop(getActivity(), DetailAndFlowActivity.class, activityParams);

                }
            } else if ("PTAT0101".equals(bean.getTemplateCode())) {


                // Only step MLGB51002 opens the walk-off check screen; other steps open
                // DetailAndFlowActivity with type 2.
                if ("MLGB51002".equals(bean.getStepCode())) {

                    Intent i = new Intent(getActivity(), CheckWalkOffApplyActivity.class);
                    i.putExtra("taskOdd", bean.getTaskOdd());
                    i.putExtra("processOdd", bean.getProcessOdd());
                    startActivity(i);
                } else {

                    activityParams = new HashMap<>(10);
                    activityParams.put("type", 2);
                    // exitProcessOdd and processOdd are both given the same process identifier.
                    activityParams.put("exitProcessOdd", bean.getProcessOdd());
                    activityParams.put("processOdd", bean.getProcessOdd());
                    activityParams.put("taskOdd", bean.getTaskOdd());
                    ToolUtils.openActivityClearTop(getActivity(), DetailAndFlowActivity.class, activityParams);
                }


            } else if ("PINS0101".equals(bean.getTemplateCode())) {

                // This template opens the inspection notice screen whatever the step code is.
                Intent i = new Intent(getActivity(), TechInspectNoticeActivity.class);
                i.putExtra("taskOdd", bean.getTaskOdd());
                i.putExtra("processOdd", bean.getProcessOdd());
                startActivity(i);


            } else if ("PCBL0101".equals(bean.getTemplateCode())) {

                // Both RIDL steps open the same upload screen and differ only in the type extra, 1
                // for RIDL002 and 2 for RIDL003.
                if ("RIDL002".equals(bean.getStepCode())) {

                    Intent i = new Intent(getActivity(), SafeDocumentUploadActivity.class);
                    i.putExtra("taskOdd", bean.getTaskOdd());
                    i.putExtra("processOdd", bean.getProcessOdd());
                    i.putExtra("type", 1);
                    startActivity(i);

                } else if ("RIDL003".equals(bean.getStepCode())) {
                    Intent i = new Intent(getActivity(), SafeDocumentUploadActivity.class);
                    i.putExtra("taskOdd", bean.getTaskOdd());
                    i.putExtra("processOdd", bean.getProcessOdd());
                    i.putExtra("type", 2);
                    startActivity(i);

                } else {


                    // This fallback passes only processOdd and type 4, with no taskOdd.
                    activityParams = new HashMap<>(10);
                    activityParams.put("type", 4);
                    activityParams.put("processOdd", bean.getProcessOdd());
                    ToolUtils.openActivityClearTop(getActivity(), DetailAndFlowActivity.class, activityParams);

                }

            } else if ("QCHS0101".equals(bean.getTemplateCode()) || "RQHS0101".equals(bean.getTemplateCode()) || "TTRQHS0101".equals(bean.getTemplateCode()) ) {
                 // The three day-check templates share one parameter set, which includes
                 // templateCode; RQHS0101 and TTRQHS0101 open the road detail screen, and QCHS0101
                 // opens the front-court detail screen.
                 activityParams = new HashMap<>(10);
                 activityParams.put("processOdd", bean.getProcessOdd());
                 activityParams.put("taskOdd", bean.getTaskOdd());
                 activityParams.put("type", 1);
                 activityParams.put("templateCode", bean.getTemplateCode());
                 if("RQHS0101".equals(bean.getTemplateCode())||"TTRQHS0101".equals(bean.getTemplateCode()))
                 ToolUtils.openActivityClearTop(this, RoadFrontDayCheckDetailActivity.class, activityParams);
                 else
                 ToolUtils.openActivityClearTop(this, FrontCourtDayCheckDetailActivity.class, activityParams);

            } else if ("CBAC0101".equals(bean.getTemplateCode()) || "RBAC0101".equals(bean.getTemplateCode())) {

                // CBAC0101 and RBAC0101 open the same back-court detail screen with identical
                // parameters.
                activityParams = new HashMap<>(10);
                activityParams.put("processOdd", bean.getProcessOdd());
                activityParams.put("taskOdd", bean.getTaskOdd());
                activityParams.put("type", 1);
                ToolUtils.openActivityClearTop(this, BackCourtCheckDetailActivity.class, activityParams);
            } else if ("YJHS001".equals(bean.getTemplateCode())) {

                activityParams = new HashMap<>(10);
                activityParams.put("processOdd", bean.getProcessOdd());
                activityParams.put("taskOdd", bean.getTaskOdd());
                activityParams.put("stepCode", bean.getStepCode());
                // Step YJHS01 opens the submit screen; every other step of this template opens the
                // approval screen, and both receive the step code.
                if ("YJHS01".equals(bean.getStepCode())) {
                    ToolUtils.openActivityClearTop(getActivity(), DistanceConfirmSubmitActivity.class, activityParams);
                } else {
                    ToolUtils.openActivityClearTop(getActivity(), DistanceConfirmApprovalActivity.class, activityParams);
                }
            } else if ("ENSG0101".equals(bean.getTemplateCode())) {


                // For steps ENSG002 to ENSG007 the screen opens with lookDetail 1, type 1 and the
                // step code.
                if ("ENSG002".equals(bean.getStepCode())|| "ENSG003".equals(bean.getStepCode())
                          || "ENSG004".equals(bean.getStepCode())|| "ENSG005".equals(bean.getStepCode())
                          || "ENSG006".equals(bean.getStepCode())|| "ENSG007".equals(bean.getStepCode())) {

                    activityParams = new HashMap<>(10);
                    activityParams.put("lookDetail", 1);
                    activityParams.put("type", 1);
                    activityParams.put("processOdd", bean.getProcessOdd());
                    activityParams.put("taskOdd", bean.getTaskOdd());
                    activityParams.put("stepCode",bean.getStepCode());
                    ToolUtils.openActivityClearTop(this, AddRoadEngineerNumberActivity.class, activityParams);
                    // The return is needed because the lines after this block would otherwise open
                    // the same screen a second time with lookDetail 2.
                    return;
                }

                // Any other ENSG step, including one that is null, gets lookDetail 2 with no type
                // or step code.
                activityParams = new HashMap<>(10);
                activityParams.put("lookDetail", 2);
                activityParams.put("processOdd", bean.getProcessOdd());
                activityParams.put("taskOdd", bean.getTaskOdd());
                ToolUtils.openActivityClearTop(this, AddRoadEngineerNumberActivity.class, activityParams);

            }else if("WR0001".equals(bean.getTemplateCode())){
                activityParams = new HashMap<>(10);
                activityParams.put("processOdd", bean.getProcessOdd());
                activityParams.put("type", 1);
                activityParams.put("taskOdd", bean.getTaskOdd());
                // Only isEdit equal to 1 opens the editable form, with isAdd false; any other
                // value opens the read-only detail screen.
                if(bean.getIsEdit()==1){

                    activityParams.put("isAdd", false);
                    ToolUtils.openActivityClearTop(this, AddWallRockChangeActivity.class, activityParams);
                }
                else ToolUtils.openActivityClearTop(this, WallRockChangeDetailActivity.class, activityParams);
            }else if("MRGX0101".equals(bean.getTemplateCode())){
                activityParams = new HashMap<>(10);
                activityParams.put("processOdd", bean.getProcessOdd());
                activityParams.put("type", 1);
                activityParams.put("taskOdd", bean.getTaskOdd());
                ToolUtils.openActivityClearTop(this, EfficacyManagementDetailActivity.class, activityParams);

            }else if("LSF0101".equals(bean.getTemplateCode())){

                // Step LSF001 opens the cost edit screen, and other steps open the flow screen;
                // both receive type 2.
                if("LSF001".equals(bean.getStepCode())){
                    activityParams = new HashMap<>(10);
                    activityParams.put("processOdd", bean.getProcessOdd());
                    activityParams.put("type", 2);
                    activityParams.put("taskOdd", bean.getTaskOdd());
                    ToolUtils.openActivityClearTop(this, TempCostEditActivity.class, activityParams);

                }else {

                    activityParams = new HashMap<>(10);
                    activityParams.put("processOdd", bean.getProcessOdd());
                    activityParams.put("type", 2);
                    activityParams.put("taskOdd", bean.getTaskOdd());
                    ToolUtils.openActivityClearTop(this, TempCostFlowActivity.class, activityParams);

                }
            }


        } else if (bean.getType() == 1) {

            // Steps JXZL002 to JXZL005 open the device apply screen with type 1, while JXZL001
            // opens it with lookDetail 2 and no type extra.
            if ("JXZL002".equals(bean.getStepCode()) || "JXZL003".equals(bean.getStepCode()) || "JXZL004".equals(bean.getStepCode()) || "JXZL005".equals(bean.getStepCode())) {
                Intent i = new Intent(getActivity(), AddDeviceApplyActivity.class);
                i.putExtra("processOdd", bean.getProcessOdd());
                i.putExtra("type", 1);
                i.putExtra("taskOdd", bean.getTaskOdd());
                startActivity(i);
            } else if ("JXZL001".equals(bean.getStepCode())) {
                Intent i = new Intent(getActivity(), AddDeviceApplyActivity.class);
                i.putExtra("processOdd", bean.getProcessOdd());
                i.putExtra("lookDetail", 2);
                i.putExtra("taskOdd", bean.getTaskOdd());
                startActivity(i);

            } else {
                Intent i = new Intent(getActivity(), FlowFormOperateActivity.class);
                // Here type is put as the string "1", unlike the integer extras elsewhere, so the
                // receiving screen must read it as a string.
                i.putExtra("type", "1");
                // Passing the whole bean as an extra requires UnDoBean to be Serializable or
                // Parcelable.
                startActivity(i.putExtra("bean", bean));
            }
        } else if (bean.getType() == 3) {

            Intent i = new Intent(getActivity(), AllocationActivity.class);
            // Types 3, 4 and 5 each set templateType to 1 on the bean before adding it to the
            // intent, so the receiving screen sees that value; other type values open nothing.
            bean.setTemplateType(1);
            i.putExtra("bean", bean);
            i.putExtra("type", 1);
            startActivity(i);
        }else if (bean.getType() == 5) {

            Intent i = new Intent(getActivity(), AttendanceConfigurationActivity.class);
            bean.setTemplateType(1);
            i.putExtra("bean", bean);
            i.putExtra("type", 1);
            startActivity(i);
        }else if (bean.getType() == 4) {

            Intent i = new Intent(getActivity(), AddRectificateNoticeActivityNew.class);
            bean.setTemplateType(1);
            i.putExtra("bean", bean);
            i.putExtra("type", 1);
            startActivity(i);
        }
    }


}
