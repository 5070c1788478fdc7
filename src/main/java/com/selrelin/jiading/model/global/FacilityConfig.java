package com.selrelin.jiading.model.global;

/**
 * How one kind of facility (or, as MarkLineConfig, marked line) is drawn on the project map (server dictionary).
 */
public class FacilityConfig {
    private String id;
    private String typeName;
    private String typeCode;
    private String engineeringTypeCode;
    private int drawLevel;
    private String lineColor;
    private String completeLineColor;
    private float lineWidth;
    private String lineShape;
    private float alpha;
    private float bgAlpha;
    private String fillColor;
    private String completeFillColor;
    private float fillAlpha;
    private float completeFillAlpha;
    private String remarks;
    private int click; // 1: the shape answers taps

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTypeName() {
        return typeName;
    }

    public void setTypeName(String typeName) {
        this.typeName = typeName;
    }

    public String getTypeCode() {
        return typeCode;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }

    public String getEngineeringTypeCode() {
        return engineeringTypeCode;
    }

    public void setEngineeringTypeCode(String engineeringTypeCode) {
        this.engineeringTypeCode = engineeringTypeCode;
    }

    public int getDrawLevel() {
        return drawLevel;
    }

    public void setDrawLevel(int drawLevel) {
        this.drawLevel = drawLevel;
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

    public float getAlpha() {
        return alpha;
    }

    public void setAlpha(float alpha) {
        this.alpha = alpha;
    }

    public float getBgAlpha() {
        return bgAlpha;
    }

    public void setBgAlpha(float bgAlpha) {
        this.bgAlpha = bgAlpha;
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

    public float getFillAlpha() {
        return fillAlpha;
    }

    public void setFillAlpha(float fillAlpha) {
        this.fillAlpha = fillAlpha;
    }

    public float getCompleteFillAlpha() {
        return completeFillAlpha;
    }

    public void setCompleteFillAlpha(float completeFillAlpha) {
        this.completeFillAlpha = completeFillAlpha;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public int isClick() {
        return click;
    }
}
