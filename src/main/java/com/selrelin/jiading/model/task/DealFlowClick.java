/*
 * Turns a task-flow step into navigation: each instance holds one step's status, type, ids and
 * name, and start() picks a detail screen by step type and launches it through ToolUtils with
 * those values as extras. A step with status 0 opens nothing, and a type outside the six known
 * codes also opens nothing. The static loadFlowFragment does not use that instance state; it
 * places the step list for a process into a container view.
 */
package com.selrelin.jiading.model.task;

import android.content.Context;
import android.os.Bundle;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.selrelin.jiading.ui.activity.enter.main.TaskOtherDetailActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringDetailActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringRateDetailActivity;
import com.selrelin.jiading.ui.activity.road.RoadDetailActivity;
import com.selrelin.jiading.ui.activity.tunnel.workdetial.TunnelOrderDetailActivity;
import com.selrelin.jiading.ui.fragment.driving.TaskStepListFragment;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.HashMap;
import java.util.Map;

public class DealFlowClick {

    /**
     * Type 0 is the only code sent through the clear-top launcher, and the only one that passes
     * stepName instead of processId and isOnlyDetail.
     */
    private static final int TYPE_0000 = 0;
    private static final int TYPE_4001 = 4001;
    // 旁站
    private static final int TYPE_1002 = 1002;
    // 试块
    private static final int TYPE_1003 = 1003;
    // 隐检
    private static final int TYPE_1004 = 1004;
    // 灌浆
    private static final int TYPE_1006 = 1006;

    private Context context;

    private int stepStatus = 0;
    private int stepType = 0;
    private long stepId = 0;
    private long processId = 0;
    private String stepName = "";

    public DealFlowClick(Context context, int stepStatus,int stepType,long stepId,long processId,String stepName) {
        this.context = context;
        this.stepStatus = stepStatus;
        this.stepType = stepType;
        this.stepId = stepId;
        this.processId = processId;
        this.stepName = stepName;
    }

    /**
     * Picks the target by exact match on stepType. Types 1002 and 1004 both open
     * PouringDetailActivity with the same extras, while 1003, 4001 and 1006 each have their own
     * screen. For example, stepType 1003 with processId 7 opens PouringRateDetailActivity with
     * stepId, isOnlyDetail true and processId 7.
     */
    public void start() {
        if (stepStatus == 0) {// 未到
            return;
        }

        if (stepType == TYPE_0000) {// 其他现场检查
            Map<String, Object> map = new HashMap<>();
            map.put("stepId",stepId);
            map.put("stepName",stepName);
            ToolUtils.openActivityClearTop(context, TaskOtherDetailActivity.class, map);
        } else if (stepType == TYPE_1002) {// 旁站
            Map<String, Object> map = new HashMap<>();
            map.put("stepId",stepId);
            map.put("isOnlyDetail",true);
            map.put("processId",processId);
            ToolUtils.openActivityNewTask(context, PouringDetailActivity.class, map);
        } else if (stepType == TYPE_1003) {// 混凝土试块
            Map<String, Object> map = new HashMap<>();
            map.put("stepId",stepId);
            map.put("isOnlyDetail",true);
            map.put("processId",processId);
            ToolUtils.openActivityNewTask(context, PouringRateDetailActivity.class, map);
        } else if (stepType == TYPE_1004) {// 隐蔽
            Map<String, Object> map = new HashMap<>();
            map.put("stepId",stepId);
            map.put("isOnlyDetail",true);
            map.put("processId",processId);
            ToolUtils.openActivityNewTask(context, PouringDetailActivity.class, map);
        } else if (stepType == TYPE_4001) {// 进场设备检查
            Map<String, Object> map = new HashMap<>();
            map.put("stepId",stepId);
            map.put("isOnlyDetail",true);
            map.put("processId",processId);
            ToolUtils.openActivityNewTask(context, RoadDetailActivity.class, map);
        } else if (stepType == TYPE_1006) {// 隧道灌浆
            Map<String, Object> map = new HashMap<>();
            map.put("stepId",stepId);
            map.put("isOnlyDetail",true);
            map.put("processId",processId);
            ToolUtils.openActivityNewTask(context, TunnelOrderDetailActivity.class, map);
        }

    }

    /**
     * Does nothing when the manager is null, the container id is 0 or processId is 0, so a caller
     * that has no process yet gets no fragment.
     */
    public static void loadFlowFragment(FragmentManager fm,int containerViewId,long processId) {
        if (fm == null || containerViewId == 0 || processId == 0) {
            return;
        }

        FragmentTransaction transaction = fm.beginTransaction();
        TaskStepListFragment taskStepListFragment = new TaskStepListFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("processId",processId);
        // The id travels in the fragment's arguments Bundle under processId, which Android keeps
        // when it re-creates the fragment, unlike a constructor parameter.
        taskStepListFragment.setArguments(bundle);

        // replace removes whatever fragment already sits in the container, so repeated calls swap
        // the list rather than stacking copies. commit only schedules the transaction, so the
        // fragment is attached later.
        transaction.replace(containerViewId, taskStepListFragment);
        transaction.commit();
    }
}
