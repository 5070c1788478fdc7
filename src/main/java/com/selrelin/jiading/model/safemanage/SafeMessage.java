/*
 * Carries the task fields of an incoming notification on top of what BaseMessage holds, with plain
 * accessors and no logic. Gson fills requestCode from either a "requestCode" or a "request_code"
 * key and writes it back as "requestCode".
 */
package com.selrelin.jiading.model.safemanage;

import com.google.gson.annotations.SerializedName;
import com.selrelin.jiading.model.notice.BaseMessage;

/**
 * <p>Title:保存从通知来的数据bean </p>
 */

public class SafeMessage extends BaseMessage {

    /**
     * taskName, 任务名称
     */
    private String taskName;
    /**
     * taskOdd
     */
    private String taskOdd;
    /**
     * A primitive int, so a message without this key yields 0 after Gson parsing.
     */
    private int templateType;
    /**
     * stepCode
     */
    private String stepCode;
    /**
     * processOdd
     */
    private String processOdd;
    /**
     * 请求code
     */
    @SerializedName(value = "requestCode", alternate = {"request_code"})
    private int requestCode;

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }

    public String getTaskOdd() {
        return taskOdd;
    }

    public void setTaskOdd(String taskOdd) {
        this.taskOdd = taskOdd;
    }

    public int getTemplateType() {
        return templateType;
    }

    public void setTemplateType(int templateType) {
        this.templateType = templateType;
    }

    public String getStepCode() {
        return stepCode;
    }

    public void setStepCode(String stepCode) {
        this.stepCode = stepCode;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public void setProcessOdd(String processOdd) {
        this.processOdd = processOdd;
    }

    /**
     * Returns 0 when neither JSON key was present, since the field is an int with no default
     * assigned.
     */
    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }
}
