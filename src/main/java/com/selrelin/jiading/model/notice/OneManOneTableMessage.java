/*
 * Typed message that getBaseMessageList parses from category-13 notice bodies, adding a request
 * code, a step code, taskOdd and processOdd strings, a task name and a template type to the
 * BaseMessage fields.
 */
package com.selrelin.jiading.model.notice;

import com.google.gson.annotations.SerializedName;

public class OneManOneTableMessage extends BaseMessage{
    /**
     * Gson reads this from either key, requestCode or request_code, and writes it as requestCode;
     * an absent key leaves 0.
     */
    @SerializedName(value = "requestCode", alternate = {"request_code"})
    public int requestCode;
    public String stepCode;
    public String taskOdd;
    public String processOdd;
    public String taskName;
    public int templateType;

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

    public String getTaskOdd() {
        return taskOdd;
    }

    public void setTaskOdd(String taskOdd) {
        this.taskOdd = taskOdd;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public void setProcessOdd(String processOdd) {
        this.processOdd = processOdd;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(int requestCode) {
        this.requestCode = requestCode;
    }

    public String getTaskName() {
        return taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
