/*
 * Carries four values, two String ids, a float planConcrete and a text content, filled through the
 * no-arg constructor and setters; unlike PouringBean it is neither Parcelable nor Serializable.
 */
package com.selrelin.jiading.model.pouringmanage;

public class PouringRequestBean {
    private String flowConfigId;
    private String accountId;
    /**
     * Defaults to 0.0 when not set, so an unset amount cannot be told apart from zero.
     */
    private float planConcrete;
    private String content;

    public PouringRequestBean() {
    }

    public String getFlowConfigId() {
        return flowConfigId;
    }

    public void setFlowConfigId(String flowConfigId) {
        this.flowConfigId = flowConfigId;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public float getPlanConcrete() {
        return planConcrete;
    }

    public void setPlanConcrete(float planConcrete) {
        this.planConcrete = planConcrete;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
