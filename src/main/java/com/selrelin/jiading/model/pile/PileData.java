/*
 * Cross-section model for one project. It holds the parent and own engineering codes and names, a
 * type code, a left/right side id, and the list of HorizontalSectionItem entries that belong to
 * it. Every field is a plain getter/setter pair.
 */
package com.selrelin.jiading.model.pile;

import java.util.List;

/**
 * 横断面MODEL
 */
public class PileData {
    private String parEngCode;  //父工程编号
    private String engCode;         //工程编号
    private String engName;         //工程名称
    private String engShortName;         //工程简称
    /**
     * 工程父名称
     */
    private String engParentName;
    private String engTypeCode;

    private List<HorizontalSectionItem> horizontalSection;
    /**
     * Defaults to the string "0", so a PileData whose side was never set still reports a non-null
     * id.
     */
    private String leftRightId="0"; //左右幅

    public String getEngCode() {
        return engCode;
    }

    public void setEngCode(String engCode) {
        this.engCode = engCode;
    }

    public List<HorizontalSectionItem> getHorizontalSection() {
        return horizontalSection;
    }

    public void setHorizontalSection(List<HorizontalSectionItem> horizontalSection) {
        this.horizontalSection = horizontalSection;
    }

    public String getEngName() {
        return engName;
    }

    public void setEngName(String engName) {
        this.engName = engName;
    }

    public String getParEngCode() {
        return parEngCode;
    }

    public void setParEngCode(String parEngCode) {
        this.parEngCode = parEngCode;
    }

    public String getEngParentName() {
        return engParentName;
    }

    public void setEngParentName(String engParentName) {
        this.engParentName = engParentName;
    }

    public String getEngShortName() {
        // Unlike HorizontalSectionItem, this getter has no fallback to engName and returns null if
        // no short name was set.
        return engShortName;
    }

    public void setEngShortName(String engShortName) {
        this.engShortName = engShortName;
    }

    public String getEngTypeCode() {
        // Returns the stored code as is. This class does not pass it to its HorizontalSectionItem
        // entries, which keep their own type code.
        return engTypeCode;
    }

    public void setEngTypeCode(String engTypeCode) {
        this.engTypeCode = engTypeCode;
    }

    public String getLeftRightId() {
        return leftRightId;
    }

    public void setLeftRightId(String leftRightId) {
        this.leftRightId = leftRightId;
    }
}
