/*
 * Lists eighteen states, each with a numeric code what, running 0 to 17 in declaration order so it
 * equals the ordinal, and a Chinese label desc. No lookup from a code back to a constant is
 * defined here.
 */
package com.selrelin.jiading.model.pouringmanage;

public enum Status {
    NONE(0, "无"),
    UN_REG(1, "未注册"),
    DOING(2, "作业中"),
    FINISH(3, "完成"),
    REJECT(4, "驳回"),
    DONE(5, "已完成"),
    WAIT(6, "待开始"),
    UN_PLAN(7, "未计划"),
    UN_FINISH(8, "未完成"),
    WAITING(9, "等待中"),
    PAUSE(10, "暂停"),
    LOADING(11, "加载中"),
    ERROR(12, "错误"),
    Fail(13, "失败"),
    NORMAL(14, "标准或正常"),
    DELAY(15, "延后"),
    SERIOUS_DELAY(16, "严重延后"),
    AGREE(17,"同意");
    public int what;
    public String desc;

    Status(int what, String desc) {
        this.what = what;
        this.desc = desc;
    }
}
