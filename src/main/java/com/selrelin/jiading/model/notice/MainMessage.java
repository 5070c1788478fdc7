/*
 * Holds one message-centre entry and, in go, turns it into navigation. messageType picks a branch,
 * and most branches parse the JSON text of extra into one of the private payload classes at the
 * bottom, then open a screen with the decoded ids. A payload that decodes to null, or fails that
 * branch's id checks, ends the call with a toast and no navigation. Types 5, 12 and 13 open
 * BrowserActivity on a local web page instead. Type 6 picks one of two attendance screens by
 * comparing the message date with today.
 */
package com.selrelin.jiading.model.notice;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.devicemanage.UnDoBean;
import com.selrelin.jiading.model.http.URLManager;
import com.selrelin.jiading.model.management.alloctask.AllocProcessItem;
import com.selrelin.jiading.model.task.UnFinishTasks;
import com.selrelin.jiading.ui.activity.alloctask.AllocDetailActivity;
import com.selrelin.jiading.ui.activity.alloctask.AllocTaskActivity;
import com.selrelin.jiading.ui.activity.attendmanage.AttendanceActivity;
import com.selrelin.jiading.ui.activity.attendmanage.ClockNewInRecordActivity;
import com.selrelin.jiading.ui.activity.devicemanage.FlowOrderListActivity;
import com.selrelin.jiading.ui.activity.earthwork.EarthWorkListActivity;
import com.selrelin.jiading.ui.activity.enter.main.TaskDetailActivity;
import com.selrelin.jiading.ui.activity.enter.main.TaskSubmitActivity;
import com.selrelin.jiading.ui.activity.h5.BrowserActivity;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
import com.selrelin.jiading.ui.activity.newtunnel.TunnelManageActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringOrderActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringRateActivity;
import com.selrelin.jiading.ui.activity.road.RoadDetailActivity;
import com.selrelin.jiading.ui.activity.road.RoadOrderActivity;
import com.selrelin.jiading.ui.activity.road.RoadWorkListManageForDZActivity;
import com.selrelin.jiading.ui.activity.safemanage.AddRectificateNoticeActivityNew;
import com.selrelin.jiading.ui.activity.tunnel.workdetial.TunnelOrderDetailActivity;
import com.selrelin.jiading.ui.activity.user.ScanActivity;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.date.MenuPermission;
import com.selrelin.jiading.widget.dialog.ToastHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Accessors do no checking. go reads messageType, id, addTime and extra, so those should be filled
 * before it is called.
 */
public class MainMessage {
    private Long id; // messageCenterId
    private String messageId; // 列表中第一个条目的id
    private String moduleCode; // 模块code
    private String moduleName; // 模块名称
    private int messageType; // 消息类型
    private String moduleIcon; // 模块icon
    private String content; // 内容
    private String title; // 标题
    private String addTime; //消息时间 格式yyyy-MM-dd HH:mm:ss
    private boolean isRead; //是否已读
    /**
     * go only uses the toString() text of this object, which the payload branches parse as JSON.
     * Types 5, 6 and 7 and unknown types never read it.
     */
    private Object extra;    //消息对象

    public int getMessageType() {
        return messageType;
    }

    public Long getId() {
        return id;
    }

    public String getModuleCode() {
        return moduleCode;
    }

    public String getModuleName() {
        return moduleName;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getTitle() {
        return title;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setModuleCode(String moduleCode) {
        this.moduleCode = moduleCode;
    }

    public void setModuleName(String moduleName) {
        this.moduleName = moduleName;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setModuleIcon(String moduleIcon) {
        this.moduleIcon = moduleIcon;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public void setExtra(Object extra) {
        this.extra = extra;
    }

    public void setMessageType(int messageType) {
        this.messageType = messageType;
    }

    public Object getExtra() {
        return extra;
    }

    public String getModuleIcon() {
        return moduleIcon;
    }

    public String getContent() {
        return content;
    }

    public String getAddTime() {
        return addTime;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean read) {
        isRead = read;
    }

    /**
     * Values of messageType outside 1 to 13 reach the default branch and do nothing, without even
     * a toast. In every other branch, most paths start one activity or show one toast. The
     * exceptions are a JSON error in types 12 and 13, which is only printed, and stepType 1000 or
     * 1001 under type 3, which does neither.
     */
    public void go(Activity activity) {
        switch (messageType) {
            case 1: // 分配流程
                // Type 1 needs only processCode from the payload, which is passed on under the
                // same key to AllocTaskActivity.
                AllocProcessItem allocProcessItem = (AllocProcessItem) JsonFormat.decodeData(extra.toString(),
                        AllocProcessItem.class);
                if (allocProcessItem == null) {
                    ToastHelper.showToast("分配任务消息格式错误");
                    return;
                }
                Map<String, Object> map = new HashMap<>(1);
                map.put("processCode", allocProcessItem.getProcessCode());
                ToolUtils.openActivityClearTop(activity, AllocTaskActivity.class, map);
                break;
            case 2: // 分配任务
                AllocTaskBean allocTaskBean = (AllocTaskBean) JsonFormat.decodeData(extra.toString(),
                        AllocTaskBean.class);
                if (allocTaskBean == null) {
                    ToastHelper.showToast("分配任务消息格式错误");
                    return;
                } else if (allocTaskBean.dayPlanId == 0) {
                    ToastHelper.showToast("没有任务id");
                    return;
                }
                Map<String, Object> newMap = new HashMap<>(2);
                newMap.put("planFlowId", allocTaskBean.planFlowId);
                newMap.put("dayPlanId", allocTaskBean.dayPlanId);
                ToolUtils.openActivityClearTop(activity, AllocDetailActivity.class, newMap);
                break;

            case 3: // 检查任务
                TaskSubmitBean taskSubmitBean = (TaskSubmitBean) JsonFormat.decodeData(extra.toString(),
                        TaskSubmitBean.class);

                if (taskSubmitBean == null) {
                    ToastHelper.showToast("任务消息格式错误");
                    return;
                }
                // Both ids must be positive, so for example taskId 12 with stepId 0 is rejected
                // here, before the pending-task lookup.
                if (taskSubmitBean.taskId <= 0 || taskSubmitBean.stepId <= 0) {
                    ToastHelper.showToast("错误的任务编号");
                    return;
                }
                // If UnFinishTasks returns a task for this taskId, a stepType 0 message opens
                // TaskSubmitActivity with taskId, stepId and processId. Otherwise it opens
                // TaskDetailActivity with processId, stepId and stepName.
                boolean isExists = UnFinishTasks.getInstance()
                        .getTask(taskSubmitBean.taskId) != null;
                switch (taskSubmitBean.stepType) {
                    case 0:  // 通用模版：stepType = 0
                        if (isExists) {
                            Map<String, Object> bundle = new HashMap<>(3);
                            bundle.put("taskId", taskSubmitBean.taskId);
                            bundle.put("stepId", taskSubmitBean.stepId);
                            bundle.put("processId", taskSubmitBean.processId);
                            ToolUtils.openActivityClearTop(activity, TaskSubmitActivity.class,
                                    bundle);
                        } else {
                            Map<String, Object> bundle = new HashMap<>(3);
                            bundle.put("processId", taskSubmitBean.processId);
                            bundle.put("stepId", taskSubmitBean.stepId);
                            // getStepName turns a missing name into an empty string, so this extra
                            // is never null.
                            bundle.put("stepName", taskSubmitBean.getStepName());
                            ToolUtils.openActivityClearTop(activity, TaskDetailActivity.class,
                                    bundle);
                        }
                        break;
                    // These two step types end the call with neither navigation nor a toast.
                    case 1000:
                    case 1001:  // 不做跳转
                        break;
                    default:
                        // The remaining step types are matched a second time here. Any value not
                        // listed, including the field's initial -1, shows the same in-development
                        // toast as 1004.
                        switch (taskSubmitBean.stepType) {
                            case 1002: // 区间盾构-平板仪订单巡查：stepType = 1002
                                ToolUtils.openActivity(activity, PouringOrderActivity.class);
                                break;
                            case 1003: // 区间盾构-混凝土方量：stepType = 1003
                                ToolUtils.openActivity(activity, PouringRateActivity.class);
                                break;
                            case 1004: // 区间盾构-隧道：stepType = 1004
                                ToastHelper.showToast("开发中...");
                                break;
                            case 1005: // 钢筋订单巡查：stepType = 1005
                                ToolUtils.openActivity(activity, EarthWorkListActivity.class);
                                break;
                            case 1006: // 隧道订单详情：stepType = 1006
                                Map<String, Object> maps = new HashMap<>(3);
                                maps.put("stepId", taskSubmitBean.stepId);
                                maps.put("isOnlyDetail", true);
                                maps.put("processId", taskSubmitBean.processId);
                                // Step types 1006 and 4001 pass isOnlyDetail true along with
                                // stepId and processId. They open through openActivityNewTask,
                                // unlike the plain openActivity used by the other step types.
                                ToolUtils.openActivityNewTask(activity,
                                        TunnelOrderDetailActivity.class, maps);
                                break;
                            case 1007: // 隧道管理：stepType = 1007
                                ToolUtils.openActivity(activity, TunnelManageActivity.class);
                                break;
                            case 4001: //路面巡查：stepType = 4001
                                Map<String, Object> mapBundle = new HashMap<>(3);
                                mapBundle.put("stepId", taskSubmitBean.stepId);
                                mapBundle.put("isOnlyDetail", true);
                                mapBundle.put("processId", taskSubmitBean.processId);
                                ToolUtils.openActivityNewTask(activity, RoadDetailActivity.class,
                                        mapBundle);
                                break;
                            case 4002: //路面工长：stepType = 4002
                                // An empty permission set is treated as a failed permission load
                                // and stops the call. Otherwise road_surface is tested before
                                // road_surface_captain, so a user holding both lands on
                                // RoadOrderActivity.
                                if (MenuPermission.getInstance().isEmpty()) {
                                    ToastHelper.showToast("获取权限失败");
                                    return;
                                }
                                if (MenuPermission.getInstance()
                                        .hasPermission("road_surface")) {
                                    ToolUtils.openActivity(activity, RoadOrderActivity.class);
                                } else if (MenuPermission.getInstance()
                                        .hasPermission("road_surface_captain")) {
                                    ToolUtils.openActivity(activity,
                                            RoadWorkListManageForDZActivity.class);
                                } else {
                                    ToastHelper.showToast("没有权限");
                                }
                                break;
                            default:
                                ToastHelper.showToast("开发中...");
                                break;
                        }
                        break;
                }
                break;
            case 4: // 新订单
                TaskSubmitBean orderBean = (TaskSubmitBean) JsonFormat.decodeData(extra.toString(),
                        TaskSubmitBean.class);
                if (orderBean == null) {
                    ToastHelper.showToast("任务消息格式错误");
                    return;
                }
                // Unlike type 3, taskId is not read here and only a zero stepId is rejected, so a
                // negative stepId passes on to TaskDetailActivity.
                if (orderBean.stepId == 0) {
                    ToastHelper.showToast("没有步骤id");
                    return;
                }
                Map<String, Object> bundle = new HashMap<>(3);
                bundle.put("processId", orderBean.processId);
                bundle.put("stepId", orderBean.stepId);
                bundle.put("stepName", orderBean.getStepName());
                ToolUtils.openActivityClearTop(activity, TaskDetailActivity.class, bundle);
                break;
            case 5: // 审批
                // Type 5 needs no payload. The message's own id, not anything from extra, is
                // appended as the id query value of the approval page.
                Intent intent = new Intent(activity, BrowserActivity.class);
                intent.setData(
                        Uri.parse("http://127.0.0.1:5901/index.html?model=completion&id=" + id));
                activity.startActivity(intent);
                break;
            case 6: // 考勤
                try {
                    // The pattern has no time part, and parse(String) stops once the pattern is
                    // matched. So an addTime in the documented date-and-time form yields midnight
                    // of its day. Formatting and reparsing the current time likewise yields
                    // midnight today, so the two values are equal exactly when the message is from
                    // today. A null or unparsable addTime throws, and the catch turns that into
                    // the time-format toast.
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
                    long time = format.parse(getAddTime()).getTime();
                    // 只比较日期部分，判断消息是否为今天
                    long today = format.parse(format.format(new Date())).getTime();
                    if (time == today) {
                        ToolUtils.openActivity(activity, AttendanceActivity.class);
                    } else {
                        Intent innerIntent = new Intent(activity, ClockNewInRecordActivity.class);
                        // The whole addTime string, time part included, is handed to
                        // ClockNewInRecordActivity as attendDate.
                        innerIntent.putExtra("attendDate", getAddTime());
                        activity.startActivity(innerIntent);
                    }
                } catch (Exception e) {
                    ToastHelper.showToast(
                            ToolUtils.getStringRes(activity, R.string.time_format_anomaly));
                    return;
                }

                break;
            case 7: // 浇筑订单
                ToolUtils.openActivity(activity, FlowOrderListActivity.class);
                break;
            case 8: { // 发起巡查
                SafeBean safeBean = (SafeBean) JsonFormat.decodeData(extra.toString(), SafeBean.class);
                if (safeBean == null) {
                    ToastHelper.showToast("安全巡查消息格式错误");
                    return;
                }
                // Copies the patrol payload into an UnDoBean with the fixed template code. The
                // request code comes from the URLManager constant rather than from the payload,
                // and AllocationActivity receives type 8.
                UnDoBean unDoBean = new UnDoBean();
                unDoBean.setTaskName(safeBean.taskName);
                unDoBean.setTemplateCode("OPBS0101");
                unDoBean.setStepCode(safeBean.stepCode);
                unDoBean.setTaskOdd(safeBean.taskOdd);
                unDoBean.setProcessOdd(safeBean.processOdd);
                unDoBean.setTemplateType(safeBean.templateType);
                unDoBean.setRequestCode(URLManager.Query_One_Man_One_Table_template.action + "");
                Intent allocationIntent = new Intent(activity, AllocationActivity.class);
                allocationIntent.putExtra("bean", unDoBean);
                allocationIntent.putExtra("type", 8);
                activity.startActivity(allocationIntent);
            }
            break;
            case 9: // 整改罚款
            case 10: { // 整改通知
                SafeBean safeBean = (SafeBean) JsonFormat.decodeData(extra.toString(), SafeBean.class);
                if (safeBean == null) {
                    ToastHelper.showToast("整改罚款消息格式错误");
                    return;
                }
                // Types 9 and 10 share this branch. They differ from type 8 by taking the request
                // code from the payload's request_code, which is 0 when absent, and by opening
                // AddRectificateNoticeActivityNew with type 1.
                UnDoBean unDoBean = new UnDoBean();
                unDoBean.setTaskName(safeBean.taskName);
                unDoBean.setTemplateCode("OPBS0101");
                unDoBean.setStepCode(safeBean.stepCode);
                unDoBean.setTaskOdd(safeBean.taskOdd);
                unDoBean.setProcessOdd(safeBean.processOdd);
                unDoBean.setTemplateType(safeBean.templateType);
                unDoBean.setRequestCode(safeBean.request_code + "");
                Intent noticeIntent = new Intent(activity, AddRectificateNoticeActivityNew.class);
                noticeIntent.putExtra("bean", unDoBean);
                noticeIntent.putExtra("type", 1);
                activity.startActivity(noticeIntent);
            }
            break;
            case 11: { // 安全教育
                SafeEduMessage safeBean = (SafeEduMessage) JsonFormat.decodeData(extra.toString(),
                        SafeEduMessage.class);
                if (safeBean == null) {
                    ToastHelper.showToast("安全教育消息格式错误");
                    return;
                }
                Map<String, Object> maps = new HashMap<>(2);
                // The payload's education-user id goes out as eduId and its own id as noticeId.
                maps.put("eduId", safeBean.getEducationUserId());
                maps.put("noticeId", safeBean.getId());
                ToolUtils.openActivityClearTop(activity, ScanActivity.class, maps);
            }
            break;
            case 12: {     //未检查安全报告
                try {
                    // Types 12 and 13 read only messageId from extra and differ just in the page
                    // model they request. A missing or non-numeric messageId throws JSONException,
                    // which is printed and leaves the user on the current screen with no toast.
                    JSONObject jsonObject = new JSONObject(extra.toString());
                    Intent browserIntent = new Intent(activity, BrowserActivity.class);
                    browserIntent.setData(Uri.parse(
                            "http://127.0.0.1:5901/index.html?model=messageCenter&id=" + jsonObject
                                    .getLong("messageId")));
                    activity.startActivity(browserIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            case 13: {    //总监单位超过温度门限告警
                try {
                    JSONObject jsonObject = new JSONObject(extra.toString());
                    Intent browserIntent = new Intent(activity, BrowserActivity.class);
                    browserIntent.setData(Uri.parse(
                            "http://127.0.0.1:5901/index.html?model=construction&id=" + jsonObject
                                    .getLong("messageId")));
                    activity.startActivity(browserIntent);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            break;
            default:
                break;
        }
    }

    /**
     * Payload for type 2. Only go's type 2 branch reads these fields.
     */
    private class AllocTaskBean {
        private int dayPlanId;
        private int planFlowId;
    }

    /**
     * Payload shared by types 3 and 4. stepType starts at -1, which matches none of the named step
     * types and so reaches the inner default toast.
     */
    private class TaskSubmitBean {

        private long processId;
        private long stepId;
        private int taskId;
        private String stepName;
        private int stepType = -1; // 0 为通用模板

        public String getStepName() {
            return stepName == null ? "" : stepName;
        }
    }

    /**
     * Payload for types 8, 9 and 10. The annotation lets the request code arrive as either
     * request_code or requestCode, though only types 9 and 10 read it.
     */
    private class SafeBean{
        private String taskName;
        private String stepCode;
        private String taskOdd;
        private String processOdd;
        private int templateType;
        @SerializedName(value = "request_code", alternate = {"requestCode"})
        private int request_code;
    }
}
