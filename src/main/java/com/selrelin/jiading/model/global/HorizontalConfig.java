/*
 * Holds the display style of one facility category: colors for unfinished and finished lines and
 * fills, line width, line shape, two fill transparencies and remarks. It is a plain bean of getter
 * and setter pairs with no logic, filled from JSON by Gson. The fillTransparency field also takes
 * its value from a JSON key named "transparency".
 */
package com.selrelin.jiading.model.global;

import com.google.gson.annotations.SerializedName;

/**
 * Unlike PlanMapConfig, no getter here rewrites a "transparent" color, so every value comes back
 * exactly as it was set or parsed.
 */
public class HorizontalConfig {
    private String id;

    /**
     * 设施类目名称
     */
    private String engineeringTypeName;
    /**
     * 设施类目编码
     */
    private String engineeringTypeCode;
    /**
     * 未完成线颜色
     */
    private String lineColor;
    /**
     * 已完成线颜色
     */
    private String completeLineColor;
    /**
     * 线宽
     */
    private float lineWidth;
    /**
     * 线型状
     */
    private String lineShape;

    /**
     * Unlike fillTransparency, this field has no alternate JSON key, so only its own name fills
     * it. If the input leaves it out, it keeps the float default of 0.
     */
    private float completeFillTransparency;

    /**
     * 未完成填充色
     */
    private String fillColor;
    /**
     * 已完成填充色
     */
    private String completeFillColor;

    /**
     * 填充透明度
     */
    @SerializedName(value="fillTransparency",alternate = "transparency")
    private float fillTransparency;
    /**
     * 说明
     */
    private String remarks;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEngineeringTypeName() {
        return engineeringTypeName;
    }

    public void setEngineeringTypeName(String engineeringTypeName) {
        this.engineeringTypeName = engineeringTypeName;
    }

    public String getEngineeringTypeCode() {
        return engineeringTypeCode;
    }

    public void setEngineeringTypeCode(String engineeringTypeCode) {
        this.engineeringTypeCode = engineeringTypeCode;
    }

    public String getLineColor() {
        return lineColor;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public String getCompleteLineColor() {
        return completeLineColor;
    }

    public void setCompleteLineColor(String completeLineColor) {
        this.completeLineColor = completeLineColor;
    }

    /**
     * A width that is missing from the input stays 0, because nothing here supplies a fallback.
     */
    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public String getLineShape() {
        return lineShape;
    }

    public void setLineShape(String lineShape) {
        this.lineShape = lineShape;
    }

    public float getCompleteFillTransparency() {
        return completeFillTransparency;
    }

    public void setCompleteFillTransparency(float completeFillTransparency) {
        this.completeFillTransparency = completeFillTransparency;
    }

    public String getFillColor() {
        return fillColor;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    public String getCompleteFillColor() {
        return completeFillColor;
    }

    public void setCompleteFillColor(String completeFillColor) {
        this.completeFillColor = completeFillColor;
    }

    public float getFillTransparency() {
        return fillTransparency;
    }

    /**
     * No range check is made, so any float from JSON or from a caller is stored as given.
     */
    public void setFillTransparency(float fillTransparency) {
        this.fillTransparency = fillTransparency;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }
}
