/*
 * An ItemView row that records whether input is required, whether it has been filled, and a table
 * code string. setFinishInput keeps the finished flag in step with the shown prompt text and its
 * colour.
 */
package com.selrelin.jiading.widget.view;

import android.content.Context;
import android.util.AttributeSet;

public class ItemInputView extends ItemView {

    /**
     * Changed only through setFinishInput, so it always matches the prompt text last shown.
     */
    private boolean finished = false;
    private boolean needInput = false;
    /**
     * Defaults to the string "0" until setTableCode is called.
     */
    private String tableCode = "0"; //类型编码

    public ItemInputView(Context context) {
        this(context, null);
    }

    public ItemInputView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ItemInputView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

    }

    /**
     * 设置是否需要输入信息
     * @param need 是否需要
     */
    public void setNeedInput(boolean need) {
        needInput = need;
    }

    /**
     * 是否需要输入信息
     * @return 是/否
     */
    public boolean isNeedInput() {
        return needInput;
    }

    /**
     * 设置是否为已输入状态
     * @param input 已输入
     */
    public void setFinishInput(boolean input) {
        // Filled shows "已填写" in an opaque blue; not filled shows "请填写" in an opaque grey.
        if (input) {
            setValue("已填写");
            finished = input;
            setValueColor(0xFF179EFD);
        } else {
            setValue("请填写");
            finished = input;
            setValueColor(0xFFB1B9D0);
        }
    }

    /**
     * 获取类型编码
     * @return 类型编码
     */
    public String getTableCode() {
        return this.tableCode;
    }

    /**
     * 设置类型编码
     * @param code 类型编码
     */
    public void setTableCode(String code) {
        tableCode = code;
    }

    /**
     * 是否完成输入
     * @return 是否完成输入
     */
    public boolean isFinished() {
        return finished;
    }

}
