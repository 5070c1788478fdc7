/*
 * Carries the detail of one change record for a tunnel engineering item: the design and changed
 * rock level and lining type, the change length, time and number, old and new start and end
 * stakes, and who made it. It also bundles objects from other classes: the sub-item project, the
 * MaterialInfo engineering item and material lines, a list of ChangeLevel entries, and a review
 * list of process steps. Every member is exposed through a getter only.
 */
package com.selrelin.jiading.model.tunnel;

import com.selrelin.jiading.model.personmanage.PersonInfoBean;

import java.io.Serializable;
import java.util.List;

public class MaterialInfoDetail implements Serializable {

    private int state;
    private int accountId;
    private String changeRockLevel;
    private String engineeringCode;
    private int id;
    private int deptId;
    private String engineeringName;
    /**
     * Text here, while MaterialInfo.Engineering keeps design length as a double, so values from
     * the two cannot be compared without parsing.
     */
    private String designLength;
    private String changeNo;
    private String copyPerson;
    private String processOdd;
    private String designLiningType;
    private String level;
    private String changeDetail;
    private String changeTime;
    /**
     * An int, so a fractional length cannot be held; an unfilled value reads as 0.
     */
    private int changeLength;
    /**
     * Text here but doubles in SubItemProjectBean; newStartStake and newEndStake below are
     * separate text fields with their own getters.
     */
    private String startStake;
    private String roleName;
    private String endStake;
    private String changeLiningType;
    private String realName;

    public String getDesignLiningType() {
        return designLiningType;
    }

    public String getNewStartStake() {
        return newStartStake;
    }

    public String getNewEndStake() {
        return newEndStake;
    }

    public String getStartStake() {
        return startStake;
    }

    public String getEndStake() {
        return endStake;
    }

    private String newStartStake;
    private String newEndStake;

    public String getDesignLength() {
        return designLength;
    }

    public String getLevel() {
        return level;
    }

    /**
     * Object and list fields stay null unless filled, so callers must check before reading through
     * them.
     */
    private SubItemProjectBean subItemProjectBean;
    private String workArea;
    private List<AddWallRockBaseInfo.ChangeLevel> changeLevelList;

    public SubItemProjectBean getSubItemProjectBean() {
        return subItemProjectBean;
    }

    public String getChangeTime() {
        return changeTime;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRealName() {
        return realName;
    }

    public String getWorkArea() {
        return workArea;
    }

    public int getId() {
        return id;
    }

    public int getState() {
        return state;
    }

    public List<AddWallRockBaseInfo.ChangeLevel> getChangeLevelList() {
        return changeLevelList;
    }

    public String getEngineeringCode() {
        return engineeringCode;
    }

    public int getDeptId() {
        return deptId;
    }

    public String getProcessOdd() {
        return processOdd;
    }

    public int getChangeLength() {
        return changeLength;
    }

    public String getChangeNo() {
        return changeNo;
    }

    public int getAccountId() {
        return accountId;
    }

    public String getChangeDetail() {
        return changeDetail;
    }

    public String getChangeLiningType() {
        return changeLiningType;
    }

    public String getEngineeringName() {
        return engineeringName;
    }

    public String getChangeRockLevel() {
        return changeRockLevel;
    }

    public String getCopyPerson() {
        return copyPerson;
    }

    private List<ListMaterialInfo> tunnelList;

    public List<ListMaterialInfo> getTunnelList() {
        return tunnelList;
    }

    public MaterialInfo.Engineering getEngineeringItem() {
        return engineeringItem;
    }

    private MaterialInfo.Engineering engineeringItem;

    public List<PersonInfoBean.ProcessBean> getReviewList() {
        return reviewList;
    }

    /**
     * Each entry reuses PersonInfoBean.ProcessBean; this class only exposes the list as stored.
     */
    private List<PersonInfoBean.ProcessBean> reviewList;

}
