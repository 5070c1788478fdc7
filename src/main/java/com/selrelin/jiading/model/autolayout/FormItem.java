/*
 * Serializable bean describing one form field: its keys, codes, names, type, format, tips,
 * visibility, defaults, verify rule and value, plus an attached view object. Most members are
 * plain accessors. The editable flag is stored as the string allowChange and can be read or
 * written as a boolean. The config value getter turns boxed numbers and booleans into strings.
 * getView casts the stored view to whatever type the caller expects.
 */
package com.selrelin.jiading.model.autolayout;

import com.selrelin.jiading.model.task.VerifyRule;

import java.io.Serializable;

public class FormItem implements Serializable {
    private String targetKey;
    private String templateCode;
    private String stepCode;
    private String dataSource;
    /**
     * dataJson, parsConfigValue, childTemplateArgs, workflowTemplateArgs, dataSourceJson and view
     * are typed Object, so they hold whatever the setter receives and callers must check or cast
     * the type themselves.
     */
    private Object dataJson;
    private Object parsConfigValue;
    private long stepId;
    private String parsName;
    private int id;
    private String parsType;
    private String parsReallyValue;
    private String addTime;
    private String parsKey;
    private boolean needInput;
    private String parsFormat;
    private String tips;
    /**
     * Java serialization also writes this rule and the value of each Object field, so it throws
     * NotSerializableException if any of them holds an object that is not Serializable.
     */
    private VerifyRule parsValueVerifyRule;

    private Object childTemplateArgs;

    private String parsVisible;
    private String parsDefaultValue;
    private String requestCode;
    private String parsParam;
    /**
     * Any value other than "1", including null passed to setAllowChange, makes isNeedInput return
     * false.
     */
    private String allowChange = "0";//1可以修改

    private String parsDefault;
    private String parentParsKey;
    private Object workflowTemplateArgs;
    private String field;
    private String requestUrl;
    /**
     * Defaults to -1, unlike the other int fields, which start at 0, until setParentPosition
     * assigns a value.
     */
    private int parentPosition = -1;
    private Object dataSourceJson;
    private Object view;

    public String getTemplateCode() {
        return templateCode;
    }

    public void setTemplateCode(String templateCode) {
        this.templateCode = templateCode;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }

    public Object getDataJson() {
        return dataJson;
    }

    public void setDataJson(Object dataJson) {
        this.dataJson = dataJson;
    }

    public String getTargetKey() {
        return targetKey;
    }

    public void setTargetKey(String targetKey) {
        this.targetKey = targetKey;
    }

    public String getStepCode() {
        return stepCode;
    }

    public void setStepCode(String stepCode) {
        this.stepCode = stepCode;
    }

    public Object getChildTemplateArgs() {
        return childTemplateArgs;
    }

    public void setChildTemplateArgs(Object childTemplateArgs) {
        this.childTemplateArgs = childTemplateArgs;
    }

    public int getParentPosition() {
        return parentPosition;
    }

    public void setParentPosition(int position) {
        this.parentPosition = position;
    }

    public String getParsVisible() {
        return parsVisible;
    }

    public void setParsVisible(String parsVisible) {
        this.parsVisible = parsVisible;
    }

    public String getRequestCode() {
        return requestCode;
    }

    public void setRequestCode(String requestCode) {
        this.requestCode = requestCode;
    }

    public String getParsParam() {
        return parsParam;
    }

    public void setParsParam(String parsParam) {
        this.parsParam = parsParam;
    }

    /**
     * Writes the flag into allowChange as "1" or "0", overwriting any value set earlier through
     * setAllowChange.
     */
    public void setNeedInput(boolean input) {
        if (input) {
            allowChange = "1";
        } else {
            allowChange = "0";
        }
    }

    /**
     * Compares with the literal on the left, so a null allowChange gives false instead of a
     * NullPointerException.
     */
    public boolean isNeedInput() {
        return "1".equals(allowChange);
    }

    public String getAllowChange() {
        return allowChange;
    }

    public void setAllowChange(String allowChange) {
        this.allowChange = allowChange;
    }

    public String getParsDefault() {
        return parsDefault;
    }

    public void setParsDefault(String parsDefault) {
        this.parsDefault = parsDefault;
    }

    public String getParentParsKey() {
        return parentParsKey;
    }

    public void setParentParsKey(String parentParsKey) {
        this.parentParsKey = parentParsKey;
    }

    public Object getWorkflowTemplateArgs() {
        return workflowTemplateArgs;
    }

    public void setWorkflowTemplateArgs(Object workflowTemplateArgs) {
        this.workflowTemplateArgs = workflowTemplateArgs;
    }

    public String getField() {
        return field;
    }

    public void setField(String field) {
        this.field = field;
    }

    public String getRequestUrl() {
        return requestUrl;
    }

    public void setRequestUrl(String requestUrl) {
        this.requestUrl = requestUrl;
    }

    public Object getDataSourceJson() {
        return dataSourceJson;
    }

    public void setDataSourceJson(Object dataSourceJson) {
        this.dataSourceJson = dataSourceJson;
    }

    public String getAddTime() {
        return addTime;
    }

    public void setAddTime(String addTime) {
        this.addTime = addTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getParsKey() {
        return parsKey;
    }

    public void setParsKey(String parsKey) {
        this.parsKey = parsKey;
    }

    public String getParsName() {
        return parsName;
    }

    public void setParsName(String parsName) {
        this.parsName = parsName;
    }

    public String getParsReallyValue() {
        return parsReallyValue;
    }

    public void setParsReallyValue(String parsReallyValue) {
        this.parsReallyValue = parsReallyValue;
    }

    public String getParsType() {
        return parsType;
    }

    public void setParsType(String parsType) {
        this.parsType = parsType;
    }

    public long getStepId() {
        return stepId;
    }

    public void setStepId(long stepId) {
        this.stepId = stepId;
    }

    public String getParsFormat() {
        return parsFormat;
    }

    public String getTips() {
        return tips;
    }

    public void setParsFormat(String parsFormat) {
        this.parsFormat = parsFormat;
    }

    public void setTips(String tips) {
        this.tips = tips;
    }

    /**
     * Boxed Integer, Double, Float, Long and Boolean values come back as strings: Integer 5 gives
     * "5", Double 2.0 gives "2.0" and Boolean true gives "true". Any other type, such as String,
     * Short or a JSON object, and null are returned unchanged.
     */
    public Object getParsConfigValue() {
        if (parsConfigValue instanceof Integer) {
            return Integer.toString((Integer) parsConfigValue);
        } else if (parsConfigValue instanceof Double) {
            return Double.toString((Double) parsConfigValue);
        } else if (parsConfigValue instanceof Float) {
            return Float.toString((Float) parsConfigValue);
        } else if (parsConfigValue instanceof Long) {
            return Long.toString((Long) parsConfigValue);
        } else if (parsConfigValue instanceof Boolean) {
            return Boolean.toString((Boolean) parsConfigValue);
        }
        return parsConfigValue;
    }

    /**
     * Returns the stored value without the string conversion done by getParsConfigValue, so an
     * Integer 5 stays an Integer here.
     */
    public Object getParsValue() {
        return parsConfigValue;
    }

    public String getParsDefaultValue() {
        return parsDefaultValue;
    }

    /**
     * Stores the value as given; conversion to a string happens only when it is read through
     * getParsConfigValue.
     */
    public void setParsConfigValue(Object parsConfigValue) {
        this.parsConfigValue = parsConfigValue;
    }

    public void setParsDefaultValue(String parsDefaultValue) {
        this.parsDefaultValue = parsDefaultValue;
    }

    public VerifyRule getParsValueVerifyRule() {
        return parsValueVerifyRule;
    }

    public void setParsValueVerifyRule(VerifyRule parsValueVerifyRule) {
        this.parsValueVerifyRule = parsValueVerifyRule;
    }

    public void setView(Object view) {
        this.view = view;
    }

    /**
     * Unchecked cast to the caller's target type: a mismatch is not caught here and shows up as a
     * ClassCastException where the result is used as that type.
     */
    public <T> T getView() {
        return (T) this.view;
    }
}
