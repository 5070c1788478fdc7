/*
 * Groups the selected Condition list, design concrete and steel-bar amounts as doubles, one
 * Accorded and a list of DesignArg entries. Each is set and read on its own, with no checks
 * between them. Both lists and the Accorded stay null until their setters run.
 */
package com.selrelin.jiading.model.divide;

import java.util.List;

public class Data {
    private List<Condition> accordingSelected;
    /**
     * Both design amounts default to 0.0, so an unset amount reads as zero and does not fail.
     */
    private double designConcrete;
    private double designSteelBar;
    //已符合的量
    private Accorded accorded;
    //设计方量列表
    private List<DesignArg> designArgs;

    public double getDesignConcrete() {
        return designConcrete;
    }

    public void setDesignConcrete(double designConcrete) {
        this.designConcrete = designConcrete;
    }

    public double getDesignSteelBar() {
        return designSteelBar;
    }

    public void setDesignSteelBar(double designSteelBar) {
        this.designSteelBar = designSteelBar;
    }

    public Accorded getAccorded() {
        return accorded;
    }

    public void setAccordingSelected(List<Condition> accordingSelected) {
        this.accordingSelected = accordingSelected;
    }

    public List<Condition> getAccordingSelected() {
        return accordingSelected;
    }

    public void setAccorded(Accorded accorded) {
        this.accorded = accorded;
    }

    public List<DesignArg> getDesignArgs() {
        return designArgs;
    }

    public void setDesignArgs(List<DesignArg> designArgs) {
        this.designArgs = designArgs;
    }
}
