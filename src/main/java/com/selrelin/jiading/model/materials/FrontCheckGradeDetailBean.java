/*
 * Holds one concrete-mark detail: design and consumed amounts with a rate, an scpId, and three
 * nested lists returned as stored.
 */
package com.selrelin.jiading.model.materials;

import java.util.List;

public class FrontCheckGradeDetailBean {
    private String concreteMark;
    private double designNum;//设计用量
    private double consumeNum;//消耗用量
    private double rate;//材料利费率
    private int scpId;

    /**
     * stpList and scpList share the element type StpList; any list never filled comes back as null
     * rather than empty, so callers must check before iterating.
     */
    private List<StpList> stpList;
   private List<StpList> scpList;
   private List<ConcreteMarkMaterialListTwo> concreteMarkMaterialListTwo;

    public String getConcreteMark() {
        return concreteMark;
    }

    public double getDesignNum() {
        return designNum;
    }

    public double getRate() {
        return rate;
    }

    public double getConsumeNum() {
        return consumeNum;
    }

    public int getScpId() {
        return scpId;
    }

    public List<StpList> getStpList() {
        return stpList;
    }

    public List<StpList> getScpList() {
        return scpList;
    }

    public List<ConcreteMarkMaterialListTwo> getConcreteMarkMaterialListTwo() {
        return concreteMarkMaterialListTwo;
    }
}
