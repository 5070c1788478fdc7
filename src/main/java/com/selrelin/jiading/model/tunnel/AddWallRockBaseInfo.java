/*
 * Holds one change record: time, number, a person's real name and role, department id, work area,
 * and a list of name/value level entries, all readable through getters only.
 */
package com.selrelin.jiading.model.tunnel;

import java.util.List;

public class AddWallRockBaseInfo {

    private String changeTime;
    private String realName;
    private String changeNo;
    private int deptId;
    private String roleName;
    private String workArea;
    private List<ChangeLevel> changeLevelList;

    public List<ChangeLevel> getChangeLevelList() {
        return changeLevelList;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public String getRealName() {
        return realName;
    }

    public String getChangeNo() {
        return changeNo;
    }

    public String getWorkArea() {
        return workArea;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getRoleName() {
        return roleName;
    }

    /**
     * Non-static inner name/value pair with getters only. Ordinary construction needs an enclosing
     * AddWallRockBaseInfo.
     */
    public class ChangeLevel{

        private String name;
        private String value;

        public String getName() {
            return name;
        }

        public String getValue() {
            return value;
        }
    }
}
