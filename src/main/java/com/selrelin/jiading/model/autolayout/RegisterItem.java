/*
 * One registry entry pairing a view type, its type string and a view class, set once in the
 * constructor and read through its getters.
 */
package com.selrelin.jiading.model.autolayout;

public class RegisterItem {
    private ViewType viewType;
    private Class cls;
    private String parsType;
    public RegisterItem(ViewType viewType,String parsType,Class<BaseView> cls) {
        this.viewType = viewType;
        this.cls = cls;
        this.parsType = parsType;
    }

    public Class getCls() {
        return cls;
    }

    public ViewType getViewType() {
        return viewType;
    }

    public String getParsType() {
        return parsType;
    }
}
