/*
 * Holds the map style of one facility category: unfinished and finished line and fill colors,
 * alphas, width, shape, draw level and a 0/1 click flag. The fill color and alpha getters treat
 * the value "transparent" specially: on read they write "#000000" into the color and 0 into the
 * matching alpha. So calling either getter of a pair fixes both fields. Gson also accepts
 * "transparency" and "completeFillTransparency" as keys for the two alphas.
 */
package com.selrelin.jiading.model.global;

import com.google.gson.annotations.SerializedName;

public class PlanMapConfig {
    /**
     * 基础库数据Id
     */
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
     * 未完成填充色
     */
    private String fillColor;
    /**
     * 已完成填充色
     */
    private String completeFillColor;
    /**
     * 已完成线是否选中(1是，0否)
     */
    private  int isClick = 0;

    /**
     * 填充透明度
     */

    @SerializedName(value="fillAlpha",alternate = "transparency")
    private float fillAlpha;
    /**
     * 已完成填充透明度
     */

    @SerializedName(value = "completeFillAlpha",alternate = "completeFillTransparency")
    private float completeFillAlpha;

    /**
     * 渲染层级
     */
    private int drawLevel;

    /**
     * 说明
     */
    private String remarks;

    private String shapeName;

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

    /**
     * The color is checked before the alpha is returned, so a "transparent" fill always yields 0.
     * For example, fillColor "transparent" with fillAlpha 0.5 returns 0 and leaves fillColor as
     * "#000000".
     */
    public  float getFillAlpha() {
        if("transparent".equals(fillColor)){
            fillColor = "#000000";
            fillAlpha = 0f;
        }

        return fillAlpha;
    }

    /**
     * The stored value is replaced by 0 on the next read while fillColor is "transparent".
     */
    public void setFillAlpha(float fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    /**
     * Does the same rewrite as getFillAlpha. The check uses equals, so it is case sensitive and
     * "Transparent" passes through unchanged.
     */
    public String getFillColor() {
        if("transparent".equals(fillColor)){
            fillColor = "#000000";
            fillAlpha = 0f;
        }
        return fillColor;
    }

    public void setFillColor(String fillColor) {
        this.fillColor = fillColor;
    }

    /**
     * Mirrors getFillColor but touches only the finished pair, completeFillColor and
     * completeFillAlpha. The unfinished fields are left alone.
     */
    public String getCompleteFillColor() {
        if("transparent".equals(completeFillColor)){
            completeFillColor = "#000000";
            completeFillAlpha = 0f;
        }
        return completeFillColor;
    }

    public void setCompleteFillColor(String completeFillColor) {
        this.completeFillColor = completeFillColor;
    }

    /**
     * Returns 0 whenever completeFillColor is still "transparent", whatever was set before.
     */
    public  float getCompleteFillAlpha() {
        if("transparent".equals(completeFillColor)){
            completeFillColor = "#000000";
            completeFillAlpha = 0f;
        }
        return completeFillAlpha;
    }

    public void setCompleteFillAlpha(float completeFillAlpha) {
        this.completeFillAlpha = completeFillAlpha;
    }

    public int getDrawLevel() {
        return drawLevel;
    }

    public void setDrawLevel(int drawLevel) {
        this.drawLevel = drawLevel;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    /**
     * Returns an int, not a boolean: 1 means selected and 0 means not, with 0 as the default. Gson
     * reads the field itself, so the JSON key is "isClick".
     */
    public int isClick() {
        return isClick;
    }

    /**
     * Stores any int without checking that it is 0 or 1.
     */
    public void setClick(int click) {
        isClick = click;
    }
}
