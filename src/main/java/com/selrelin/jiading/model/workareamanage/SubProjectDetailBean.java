/*
 * Carries the detail values for one pile: its pile and engineering identifiers, design steel and
 * concrete figures, plane coordinates x and y, and the values D, H1, H2 and l. Every value is a
 * public String with matching getters and setters, and no check or conversion is applied.
 */
package com.selrelin.jiading.model.workareamanage;

import com.selrelin.jiading.model.cls.BaseObject;

public class SubProjectDetailBean extends BaseObject {

    /**
     * The values that look numeric are stored as text, so callers must parse them, and any text,
     * including empty or non-numeric text, is accepted.
     */
    public String D;//桩径
    public String H1;
    public String H2;
    public String l;
    public String design_steel_bar;//设计钢筋
    public String design_concrete;//设计混凝土
    public String concrete_design_mark;//混凝土设计标号
    public String engineering_short_name;//工程名称
    public String stump_code;//桩基号
    public String engineering_code;//工程号
    /**
     * x and y are set separately, and nothing checks that both are present together.
     */
    public String x;//平面坐标
    public String y;//平面坐标

    public String getConcrete_design_mark() {
        return concrete_design_mark;
    }

    public void setConcrete_design_mark(String concrete_design_mark) {
        this.concrete_design_mark = concrete_design_mark;
    }

    public String getDesign_steel_bar() {
        return design_steel_bar;
    }

    public void setDesign_steel_bar(String design_steel_bar) {
        this.design_steel_bar = design_steel_bar;
    }

    public String getD() {
        return D;
    }

    /**
     * The field D is reached through getD and setD, and l through getL and setL. The setters'
     * lowercase parameters are assigned to the fields as given.
     */
    public void setD(String d) {
        this.D = d;
    }

    public String getX() {
        return x;
    }

    public void setX(String x) {
        this.x = x;
    }

    public String getY() {
        return y;
    }

    public void setY(String y) {
        this.y = y;
    }

    public String getH1() {
        return H1;
    }

    public void setH1(String h1) {
        this.H1 = h1;
    }

    public String getDesign_concrete() {
        return design_concrete;
    }

    public void setDesign_concrete(String design_concrete) {
        this.design_concrete = design_concrete;
    }

    public String getH2() {
        return H2;
    }

    public void setH2(String h2) {
        this.H2 = h2;
    }

    public String getEngineering_short_name() {
        return engineering_short_name;
    }

    public void setEngineering_short_name(String engineering_short_name) {
        this.engineering_short_name = engineering_short_name;
    }

    public String getStump_code() {
        return stump_code;
    }

    public void setStump_code(String stump_code) {
        this.stump_code = stump_code;
    }

    public String getEngineering_code() {
        return engineering_code;
    }

    public void setEngineering_code(String engineering_code) {
        this.engineering_code = engineering_code;
    }

    /**
     * The getter returns the raw string, which may be null if it was never set.
     */
    public String getL() {
        return l;
    }

    public void setL(String l) {
        this.l = l;
    }
}
