/*
 * Describes one node of a process flow graph. Gson fills its step data and accepts either of two
 * JSON names for several fields. Graph and layout state lives alongside it: the parent and child
 * node lists, level, maxLevel, rowIndex, center coordinates and child width.
 * getParentItemList(flowItems) turns the prev-step string into the list of parent nodes found in
 * the list it is given, and caches that list; isChildItem and the no-argument getParentItemList
 * read the same cache. compareTo sorts nodes by maxLevel and then by rowIndex.
 */
package com.selrelin.jiading.model.flow;

import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.utils.common.ToolUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class FlowItem implements Comparable<FlowItem> {

      /**
       * When reading JSON, Gson accepts either "stepId" or "dayPlanId" for this field, and writes
       * it back as "stepId"; the same applies to the other alternate pairs below.
       */
      @SerializedName(value = "stepId", alternate = {"dayPlanId"})
      private long stepId;// 流程序号ID

      @SerializedName(value = "stepName", alternate = {"planName"})
      private String stepName;// 流程节点名称

      /**
       * Holds comma-separated tokens such as "#3#,#7#"; only tokens of the exact form #digits#
       * become parent links in getParentItemList.
       */
      @SerializedName(value = "prevStepId", alternate = {"prevPlanId"})
      private String prevStepId;// 前导节点ID值
      private int isReworkState;// 是否允许返工 0:不允许 1：允许
      private int execUserId;// 执行人ID
      /**
       * When this is non-null and not "#0#", getPrevStepId copies it over prevStepId.
       */
      private String parentPlanFlowId;// 上一节点ID
      @SerializedName(value = "stepEndTime", alternate = {"execEndTime"})
      private String stepEndTime;// 当前节点执行结束时间
      @SerializedName(value = "stepState", alternate = {"planState"})
      private int stepState;//当前节点完成状态 0：未开始  1:进行中 2：已完成
      private boolean isOffline;//是否是离线显示的数据 true 是离线显示； false:不是离线显示
      private int isControlNode;//0常规节点、1控制节点
      private String roleName;// 节点角色名称
      private int stepType;//流程类型
      private String stepCode;//标准流程值

      private String loopOverNode; // 循环节点范围有#flowId#组成

      public void setOffline(boolean offline) {
            isOffline = offline;
      }

      public boolean isOffline() {
            return isOffline;
      }

      // 只有未设置（0 或 -1）时才会赋值
      public void setId(int id) {
            // Only the first value stored while id is 0 or -1 sticks; setId(5) followed by
            // setId(7) keeps 5, while setId(0) or setId(-1) leaves id open to a later call.
            if (this.id == 0 || this.id == -1) {
                  this.id = id;
            }
      }

      public int getId() {
            return id;
      }

      public int getIsControlNode() {
            return isControlNode;
      }

      public void setIsControlNode(int isControlNode) {
            this.isControlNode = isControlNode;
      }

      public String getRealName() {
            return realName;
      }

      public void setRealName(String realName) {
            this.realName = realName;
      }

      private String realName;// 节点责任人

      public String getStepName() {
            return stepName;
      }

      public void setStepName(String stepName) {
            this.stepName = stepName;
      }

      public int getStepState() {
            return stepState;
      }

      public void setStepState(int stepState) {
            this.stepState = stepState;
      }

      public String getRoleName() {
            return roleName;
      }

      public void setRoleName(String roleName) {
            this.roleName = roleName;
      }

      public long getStepId() {
            return stepId;
      }

      public void setStepId(long stepId) {
            this.stepId = stepId;
      }

      public int getExecUserId() {
            return execUserId;
      }

      public void setExecUserId(int execUserId) {
            this.execUserId = execUserId;
      }

      public String getPrevStepId() {
            // This overwrites prevStepId as a side effect, so the copy stays even if
            // parentPlanFlowId is later reset to null; with "#0#" or null, the stored prevStepId
            // is returned unchanged.
            if (parentPlanFlowId!=null && !"#0#".equals(parentPlanFlowId)){
                  prevStepId = parentPlanFlowId;
            }
            return prevStepId;
      }

      public void setPrevStepId(String prevStepId) {
            this.prevStepId = prevStepId;
      }

      public int getIsReworkState() {
            return isReworkState;
      }

      public void setIsReworkState(int isReworkState) {
            this.isReworkState = isReworkState;
      }

      public void setParentItemList(List<FlowItem> parentItemList) {
            this.parentItemList = parentItemList;
      }

      public String getLoopOverNode() {
            return loopOverNode;
      }

      public void setLoopOverNode(String loopOverNode) {
            this.loopOverNode = loopOverNode;
      }

      // 构造当前节点的所有前导节点列表
      public List<FlowItem> getParentItemList(List<FlowItem> flowItems) {
            // The list is built only while the cache is null, so flowItems is ignored on later
            // calls; call setParentItemList(null) to force a rebuild against a new list.
            if (parentItemList==null){
                  parentItemList = new ArrayList<>();
                  if (getPrevStepId()!=null && !"".equals(getPrevStepId())){
                        String[] nodes = getPrevStepId().split(",");
                        int parentID = 0;
                        for (int i = 0; i < nodes.length; i++) {
                              String node = nodes[i];
                              // The whole token must match, so " #5#" with a space or "5" without
                              // hashes is skipped. "#3#,#7#" yields the items whose stepId is 3,
                              // then those whose stepId is 7. If several items share an id, all of
                              // them are added.
                              if (Pattern.matches("#[0-9]{1,10}#", node)) {
                                    node = node.substring(1, node.length() - 1);
                                    parentID = ToolUtils.parseIntSafe(node);
                                    for (FlowItem item : flowItems) {
                                          // The long stepId is compared with the int parsed from
                                          // the token.
                                          if (item.stepId == parentID) {
                                                parentItemList.add(item);
                                          }
                                    }
                              }
                        }
                  }
            }
            return parentItemList;
      }

      /**
       * Returns true when parentTmp's stepId appears among this node's parents, building and
       * caching the parent list on first use.
       */
      public boolean isChildItem(List<FlowItem> flowItems, FlowItem parentTmp) {
            boolean result = false;
            List<FlowItem> tmpList = getParentItemList(flowItems);
            for (FlowItem item : tmpList) {
                  if (item.stepId == parentTmp.stepId) {
                        result = true;
                        break;
                  }
            }
            return result;
      }

      public void setChildItemList(List<FlowItem> childItemList) {
            this.childItemList = childItemList;
      }


      public int getCenterX() {
            return centerX;
      }

      public int getCenterY() {
            return centerY;
      }

      public void setCenterX(int centerX) {
            this.centerX = centerX;
      }

      public void setCenterY(int centerY) {
            this.centerY = centerY;
      }


      public List<FlowItem> getChildItemList() {
            return childItemList;
      }

      public void setChildWidth(int childWidth) {
            this.childWidth = childWidth;
      }

      public int getChildWidth() {
            return childWidth;
      }


      private  String stepBeginTime;
      public String getStepBeginTime() {
            return stepBeginTime;
      }

      public void setStepBeginTime(String stepBeginTime) {
            this.stepBeginTime = stepBeginTime;
      }

      public String getStepEndTime() {
            // A null end time comes back as "", so callers can format it without a null check.
            return stepEndTime==null ? "":stepEndTime;
      }

      public void setStepEndTime(String stepEndTime) {
            this.stepEndTime = stepEndTime;
      }

      /**
       * Starts at 0 so that the first setId call takes effect.
       */
      private int id = 0; // 节点顺序编号

      public void setLevel(int level) {
            this.level = level;
      }

      public int getLevel() {
            return level;
      }

      /**
       * Returns only the cached list, which is null until getParentItemList(flowItems) or
       * setParentItemList has run.
       */
      public List<FlowItem> getParentItemList() {
            return parentItemList;
      }

      public void setParentPlanFlowId(String parentPlanFlowId) {
            this.parentPlanFlowId = parentPlanFlowId;
      }

      public int getRowIndex() {
            return rowIndex;
      }

      public void setRowIndex(int rowIndex) {
            this.rowIndex = rowIndex;
      }

      private int rowIndex; // 行号

      private int level = 0;// 表示流程节点所在的层级信息


      public void setMaxLevel(int maxLevel) {
            this.maxLevel = maxLevel;
      }

      public int getMaxLevel() {
            return maxLevel;
      }

      private int maxLevel;

      /**
       * Orders by ascending maxLevel, then by rowIndex. Nodes at maxLevel 2 and 3 give -1; nodes
       * at the same maxLevel with rowIndex 4 and 1 give 3, so the first sorts after the second.
       */
      @Override
      public int compareTo(FlowItem o) {
            if (this.maxLevel > o.maxLevel) {
                  return 1;
            } else if (this.maxLevel == o.maxLevel) {
                  return (this.rowIndex - o.rowIndex);
            } else {
                  return -1;
            }
      }

      private int centerX;//节点中心横坐标
      private int centerY;//节点中心纵坐标

      private List<FlowItem> parentItemList; // 前导节点列表
      /**
       * Never filled in this class; it holds only what setChildItemList is given.
       */
      private List<FlowItem> childItemList; // 后续节点列表
      private int childWidth; //后续节点占总图的宽度

      public int getStepType() {
            return stepType;
      }

      public void setStepType(int stepType) {
            this.stepType = stepType;
      }

      public String getStepCode() {
            return stepCode;
      }

      public void setStepCode(String stepCode) {
            this.stepCode = stepCode;
      }
}
