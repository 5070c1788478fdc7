/*
 * Wraps one row of an online-device list, either a title row (type 0) or an item row (type 1).
 * Each row holds untyped row data, an optional parent title and a visibility flag.
 */
package com.selrelin.jiading.model.main;

/**
 * <pre>
 *     desc   : 在线设备项，可以是标题，可以是项
 * </pre>
 */
public class OnlineDeviceStatisticItem {

    /**
     * 0:标题，大类型，
     * 1：项（小类型）
     */
    private int type = 0;
    /**
     * 类型对应的元数据
     */
    private Object obj;
    /**
     * 一个标题下的子项父级标题类型
     */
    private Object parent;
    /**
     * New rows are visible until setShow(false) is called.
     */
    private boolean isShow=true;

    public OnlineDeviceStatisticItem(int type, Object obj,Object parent) {
        this.type = type;
        this.obj = obj;
        this.parent = parent;
    }

    /**
     * Leaves parent null, which is the form for rows that have no parent title.
     */
    public OnlineDeviceStatisticItem(int type, Object obj) {
        this.type = type;
        this.obj = obj;
        this.parent = null;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    /**
     * Returns Object, so callers must cast it to whatever was stored for this row's type.
     */
    public Object getObj() {
        return obj;
    }

    public void setObj(Object obj) {
        this.obj = obj;
    }

    public void setParent(Object parent) {
        this.parent = parent;
    }

    public Object getParent() {
        return parent;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }
}
