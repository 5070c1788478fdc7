package com.selrelin.jiading.model.road;

import com.selrelin.jiading.widget.dialog.picker.FieldLabel;
import java.io.Serializable;
import java.util.List;

public class RoadProjectDataBean implements Serializable {
    private String signNum;
    private String deptName;
    private boolean showForm;
    private boolean showInformation;
    private List<TeamList> teamList;

    public String getSignNum() {
        return signNum;
    }

    public String getDeptName() {
        return deptName;
    }

    public boolean isShowForm() {
        return showForm;
    }

    public boolean isShowInformation() {
        return showInformation;
    }

    public List<TeamList> getTeamList() {
        return teamList;
    }

    public static class TeamList implements Serializable {
        private String teamId;
        @FieldLabel
        private String teamName;

        public String getTeamId() {
            return teamId;
        }

        public String getTeamName() {
            return teamName;
        }
    }
}
