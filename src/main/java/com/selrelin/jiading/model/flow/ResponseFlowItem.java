/*
 * Flat data bean for a flow step. It holds the same step fields as FlowItem, plus the execution
 * sort order execFlowSort and an isSync integer. Unlike FlowItem it declares no alternate JSON
 * names, no prev-step links, no rework flag and no layout or graph state. Every accessor reads or
 * writes its field directly with no defaults or side effects; in particular, no id guard applies
 * here. stepId is a long, matching FlowItem, so values can be copied across without narrowing.
 */
package com.selrelin.jiading.model.flow;

public class ResponseFlowItem {

      private long stepId;// 流程序号ID
      private String stepName;// 流程节点名称
      private int execFlowSort;// 当前节点执行顺序
      private int execUserId;// 执行人ID
      private String stepEndTime;// 当前节点执行结束时间
      private int stepState;//当前节点完成状态 0：未开始  1:进行中 2：已完成
      private int isControlNode;//0常规节点、1控制节点
      private String roleName;// 节点角色名称
      private String realName;// 节点责任人
      private String stepBeginTime;// 当前节点执行开始时间
      private int isSync;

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

      public int getExecFlowSort() {
            return execFlowSort;
      }

      public void setExecFlowSort(int execFlowSort) {
            this.execFlowSort = execFlowSort;
      }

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

      public int getExecUserId() {
            return execUserId;
      }

      public void setExecUserId(int execUserId) {
            this.execUserId = execUserId;
      }

      public long getStepId() {
            return stepId;
      }

      public void setStepId(long stepId) {
            this.stepId = stepId;
      }

      public String getStepBeginTime() {
            return stepBeginTime;
      }

      public void setStepBeginTime(String stepBeginTime) {
            this.stepBeginTime = stepBeginTime;
      }

      public int getIsSync() {
            return isSync;
      }

      public void setIsSync(int isSync) {
            this.isSync = isSync;
      }

      /**
       * Returns the raw value, which may be null, whereas FlowItem.getStepEndTime turns null into
       * "".
       */
      public String getStepEndTime() {
            return stepEndTime;
      }

      public void setStepEndTime(String stepEndTime) {
            this.stepEndTime = stepEndTime;
      }
}
