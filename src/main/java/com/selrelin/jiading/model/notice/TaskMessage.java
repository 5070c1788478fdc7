/*
 * Category-4 notices are not this; category-1 notices parse into it, adding a task id, process and
 * step ids and a type. The process and step ids are long while the task id and type are int, and
 * all stay 0 when absent.
 */
package com.selrelin.jiading.model.notice;

public class TaskMessage extends BaseMessage {
    private int myTaskId;

    public int getMyTaskId() {
        return myTaskId;
    }

    public void setMyTaskId(int myTaskId) {
        this.myTaskId = myTaskId;
    }
    private long processId;

    public long getProcessId() {
        return processId;
    }

    public void setProcessId(long processId) {
        this.processId = processId;
    }

    public long getStepId() {
        return stepId;
    }

    public void setStepId(long stepId) {
        this.stepId = stepId;
    }

    private long stepId;
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
