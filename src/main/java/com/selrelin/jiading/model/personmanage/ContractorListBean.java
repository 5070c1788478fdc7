/*
 * Read-only row holding a team name, an id and two int counts named should-arrive and
 * actual-arrive; with no setters, all stay at their defaults unless filled reflectively.
 */
package com.selrelin.jiading.model.personmanage;

public class ContractorListBean {
    private String educationTeamName;
    private int educationActualArrive;
    private int educationShouldArrive;
    private int id;

    public String getEducationTeamName() {
        return educationTeamName;
    }

    public int getEducationActualArrive() {
        return educationActualArrive;
    }

    public int getEducationShouldArrive() {
        return educationShouldArrive;
    }

    public int getId() {
        return id;
    }
}
