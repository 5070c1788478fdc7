/*
 * Holds one role's row in the statistics breakdown: the role's code and name, its per-role counts
 * and a risk table name, all readable through getters only.
 */
package com.selrelin.jiading.model.safepatrol;

public class OneManOneTableStatisticsCallBackBean {

    private String roleCode;//角色code
    private String roleName;
    private int rolesafety;
    private int roletechnician;
    private int tabTotalNum;
    private int tabNum;


    public String getRoleName() {
        return roleName;
    }

    public String getRiskTabName() {
        return riskTabName;
    }

    public String getRoleCode() {
        return roleCode;
    }

    public int getTabNum() {
        return tabNum;
    }

    public int getTabTotalNum() {
        return tabTotalNum;
    }

    public int getRoletechnician() {
        return roletechnician;
    }

    public int getRolesafety() {
        return rolesafety;
    }

    /**
     * Declared after the getters, which Java allows; getRiskTabName above reads this field.
     */
    private String riskTabName;

}
