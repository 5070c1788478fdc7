/*
 * Pairs a materialCode with a materialNum, both kept as strings.
 */
package com.selrelin.jiading.model.rate;

public class SubmitMix {

    private String id;
    
    /**
     * There is no no-argument constructor, so every instance is created with both values, either
     * of which may be null.
     */
    public SubmitMix(String materialCode, String materialNum) {
        this.materialCode = materialCode;
        this.materialNum = materialNum;
    }
    public String materialCode;
    public String materialNum;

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
     * The printed form includes only materialCode and materialNum, each wrapped in single quotes.
     */
    @Override
    public String toString() {
        return "SubmitMix{" +
                "materialCode='" + materialCode + '\'' +
                ", materialNum='" + materialNum + '\'' +
                '}';
    }
}
