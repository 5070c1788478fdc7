/*
 * Pairs a line-shape value with its display name. A new instance starts as "solid" with a
 * placeholder name until the setters replace them.
 */
package com.selrelin.jiading.model.global;

public class LineShapeBean {

    /**
     * Gson uses this no-argument constructor, so parsed objects also start with these defaults
     * rather than nulls.
     */
    public LineShapeBean(){
        lineShape = "solid";
        lineShapeName = "线形状名";
    }
    /**
     * 线形状
     */
    private String lineShape;
    /**
     * 线形状名称
     */
    private String lineShapeName;

    public String getLineShape() {
        return lineShape;
    }

    public void setLineShape(String lineShape) {
        this.lineShape = lineShape;
    }

    public String getLineShapeName() {
        return lineShapeName;
    }

    public void setLineShapeName(String lineShapeName) {
        this.lineShapeName = lineShapeName;
    }


}
