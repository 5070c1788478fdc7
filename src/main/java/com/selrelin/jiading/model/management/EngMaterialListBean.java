/*
 * Holds one material specification row: request fields (id, materialCode), display fields
 * (materialName, unit), a material number, and the mix-ratio id and design quantity that come with
 * premixed concrete. Public fields and getters/setters both give access to the same values.
 */
package com.selrelin.jiading.model.management;

import com.selrelin.jiading.model.cls.BaseObject;

//工程物料规格 搅拌站
public class EngMaterialListBean extends BaseObject{

    /**
     * id : string
     * materialCode : string List
     * materialName : string
     * unit : string
     */

    private String id;//用于请求接口的字段
    /**
     * Public, so code can change it without going through setMaterialCode. Both forms read and
     * write the same field.
     */
    public String materialCode;//用于请求接口的字段
    public String materialName;//用于展示
    private String materialNum;//物料编码
    public String unit;
    /**
     * constRatioId : string
     * designQuantity : 0
     */

    private String constRatioId;//选了预拌商砼后接口返回该字段
    /**
     * A float that defaults to 0 when absent, the same value as a quantity truly set to zero.
     */
    public float designQuantity;  //应该是设计方量，即开仓方量

    public String getMaterialNum() {
        return materialNum;
    }

    public void setMaterialNum(String materialNum) {
        this.materialNum = materialNum;
    }

    public String getConstRatioId() {
        return constRatioId;
    }

    public void setConstRatioId(String constRatioId) {
        this.constRatioId = constRatioId;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public float getDesignQuantity() {
        return designQuantity;
    }

    public void setDesignQuantity(float designQuantity) {
        this.designQuantity = designQuantity;
    }

    public String getMaterialName() {
        return materialName;
    }

    public void setMaterialName(String materialName) {
        this.materialName = materialName;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getMaterialCode() {
        return materialCode;
    }

    public void setMaterialCode(String materialCode) {
        this.materialCode = materialCode;
    }


    /**
     * concreteDesginSlump : string
     */

    public String concreteDesginSlump;


    /**
     * Declared at the end but is an ordinary field, and the same "Desgin" spelling is the key Gson
     * reads.
     */
    public String getConcreteDesginSlump() {
        return concreteDesginSlump;
    }

    public void setConcreteDesginSlump(String concreteDesginSlump) {
        this.concreteDesginSlump = concreteDesginSlump;
    }
}
