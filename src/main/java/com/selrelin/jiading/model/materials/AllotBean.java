/*
 * Read-only record of one allocation process: who created it and when, its process number, id and
 * state, the sending and receiving department names, current step and review state.
 */
package com.selrelin.jiading.model.materials;

public class AllotBean {
    private String realName;
    private String addTime;
    /**
     * Snake-case names such as process_odd and review_state are kept as is; a name-based JSON
     * mapper fills them only from keys spelled the same way.
     */
    private String process_odd;
    private int id;
    /**
     * state is a separate value from review_state; only review_state has its codes listed.
     */
    private int state;
    private String callOutDeptName; //工区
    private String callInDeptName;//商砼站
    private String current_step;//当前环节
    private int review_state;//0 待审核，1审核通过,2驳回

    public String getRealName() {
        return realName;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getProcess_odd() {
        return process_odd;
    }

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public String getCallOutDeptName() {
        return callOutDeptName;
    }

    public String getCallInDeptName() {
        return callInDeptName;
    }

    public String getCurrent_step() {
        return current_step;
    }

    public int getReview_state() {
        return review_state;
    }
}
