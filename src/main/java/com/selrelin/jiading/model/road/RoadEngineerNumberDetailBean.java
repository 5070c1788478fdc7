package com.selrelin.jiading.model.road;

import com.selrelin.jiading.model.personmanage.PersonInfoBean;
import java.io.Serializable;
import java.util.List;

public class RoadEngineerNumberDetailBean implements Serializable {
    private String id;
    private String signNum;
    private String deptName;
    private String companyName;
    private String teamId;
    private String teamName;
    private String signTime;
    private String realName;
    private String callSign;
    private String copyPerson;
    private boolean showForm;
    private boolean showInformation;
    private List<RoadProjectDataBean.TeamList> teamList;
    private List<RoadEngineerNameBean.RoadEngineerName> engineeringList;
    private List<RoadSettleItemDetailNameBean> itemList;
    private List<PersonInfoBean.ProcessBean> reviewList;

    public String getId() {
        return id;
    }

    public String getSignNum() {
        return signNum;
    }

    public String getDeptName() {
        return deptName;
    }

    public String getCompanyName() {
        return companyName;
    }

    public String getTeamId() {
        return teamId;
    }

    public String getTeamName() {
        return teamName;
    }

    public String getSignTime() {
        return signTime;
    }

    public String getRealName() {
        return realName;
    }

    public String getCallSign() {
        return callSign;
    }

    public String getCopyPerson() {
        return copyPerson;
    }

    public boolean isShowForm() {
        return showForm;
    }

    public boolean isShowInformation() {
        return showInformation;
    }

    public List<RoadProjectDataBean.TeamList> getTeamList() {
        return teamList;
    }

    public List<RoadEngineerNameBean.RoadEngineerName> getEngineeringList() {
        return engineeringList;
    }

    public List<RoadSettleItemDetailNameBean> getItemList() {
        return itemList;
    }

    public List<PersonInfoBean.ProcessBean> getReviewList() {
        return reviewList;
    }
}
