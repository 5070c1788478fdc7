package com.selrelin.jiading.model.personmanage.safetyofficer;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class ShowEduUserInfo extends BaseObject {
    private List<String> gradeList;
    private String isQualifed;
    private String score;

    public List<String> getGradeList() {
        return gradeList;
    }

    public String getIsQualifed() {
        return isQualifed;
    }

    public String getScore() {
        return score;
    }
}
