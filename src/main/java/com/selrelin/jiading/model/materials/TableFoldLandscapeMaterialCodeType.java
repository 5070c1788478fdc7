/*
 * Pairs a material name with a code type and a checked flag, for example one selectable option in
 * a list.
 */
package com.selrelin.jiading.model.materials;

public class TableFoldLandscapeMaterialCodeType {
    private String materialName;
    private String materialCodeType;

    /**
     * Returns false until setChecked(true) is called, because a boolean field defaults to false.
     */
    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    /**
     * Declared after its accessors; placement makes no difference to how it works.
     */
    private boolean isChecked;

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getMaterialCodeType() {
        return materialCodeType;
    }

    public void setMaterialCodeType(String materialCodeType) {
        this.materialCodeType = materialCodeType;
    }
}
