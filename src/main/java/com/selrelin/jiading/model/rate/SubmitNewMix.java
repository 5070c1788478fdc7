/*
 * Holds one material entry tied to an id and a constRatioId, together with its materialCode and
 * materialNum. All four are public strings that can be set through the constructor, through the
 * setters or directly.
 */
package com.selrelin.jiading.model.rate;

public class SubmitNewMix {

    /**
     * The only constructor takes all four values in the order id, constRatioId, materialCode,
     * materialNum; because all are strings, swapping two arguments still compiles.
     */
    public SubmitNewMix(String id, String constRatioId, String materialCode, String materialNum) {
        this.id = id;
        this.constRatioId = constRatioId;
        this.materialCode = materialCode;
        this.materialNum = materialNum;
    }

    public String id;
    public String constRatioId;
    public String materialCode;
    public String materialNum;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getConstRatioId() {
        return constRatioId;
    }

    public void setConstRatioId(String constRatioId) {
        this.constRatioId = constRatioId;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }

    public String getMaterialNum() {
        return materialNum;
    }

    public void setMaterialNum(String materialNum) {
        this.materialNum = materialNum;
    }

    /**
     * Lists materialCode and materialNum first, then id and constRatioId, each wrapped in single
     * quotes.
     */
    @Override
    public String toString() {
        return "SubmitMix{" +
                "materialCode='" + materialCode + '\'' +
                ", materialNum='" + materialNum + '\'' +
                ", id='" + id + '\'' +
                ", constRatioId='" + constRatioId + '\'' +
                '}';
    }
}
