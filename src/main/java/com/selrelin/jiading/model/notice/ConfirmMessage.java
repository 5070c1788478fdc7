/*
 * BaseMessage variant that adds an int planFlowId, which starts at 0, with a getter and setter.
 */
package com.selrelin.jiading.model.notice;

/**
 * 函确认类型的消息
 */

public class ConfirmMessage extends BaseMessage {
    private int planFlowId;

    public int getPlanFlowId() {
        return planFlowId;
    }

    public void setPlanFlowId(int planFlowId) {
        this.planFlowId = planFlowId;
    }
}
