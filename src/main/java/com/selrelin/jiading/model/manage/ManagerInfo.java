/*
 * Holds three strings: the site's current construction plan, a distribution task, and a pouring
 * application form. The fields are public, so they can be set directly or through the setters, and
 * nothing checks their content.
 */
package com.selrelin.jiading.model.manage;

public class ManagerInfo {

    public String currentPlan;//现场施工计划
    public String distributionTask;//浇筑计划
    public String pouringApplyForm;//浇筑申请

    public String getPouringApplyForm() {
        return pouringApplyForm;
    }

    public void setPouringApplyForm(String pouringApplyForm) {
        this.pouringApplyForm = pouringApplyForm;
    }

    public String getDistributionTask() {
        return distributionTask;
    }

    public void setDistributionTask(String distributionTask) {
        this.distributionTask = distributionTask;
    }

    public String getCurrentPlan() {
        return currentPlan;
    }

    public void setCurrentPlan(String currentPlan) {
        this.currentPlan = currentPlan;
    }
}
