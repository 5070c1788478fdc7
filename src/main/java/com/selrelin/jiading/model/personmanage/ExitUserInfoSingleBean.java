package com.selrelin.jiading.model.personmanage;

import com.selrelin.jiading.model.cls.BaseObject;
import java.util.List;

public class ExitUserInfoSingleBean extends BaseObject {
    private String deptName;
    private String exitAddTime;
    private String exitPhoto;
    private List<String> exitPhotoList;
    private String exitSign;
    private String exitSignLocal;
    private String exitTime;
    private String idCard;
    private List<PersonInfoBean.ProcessBean> processList;
    private String realName;
    private String roleName;
    private int userId;

    public String getDeptName() {
        return deptName;
    }

    public String getExitAddTime() {
        return exitAddTime;
    }

    public String getExitPhoto() {
        return exitPhoto;
    }

    public List<String> getExitPhotoList() {
        return exitPhotoList;
    }

    public String getExitSign() {
        return exitSign;
    }

    public String getExitSignLocal() {
        return exitSignLocal;
    }

    public String getExitTime() {
        return exitTime;
    }

    public String getIdCard() {
        return idCard;
    }

    public List<PersonInfoBean.ProcessBean> getProcessList() {
        return processList;
    }

    public String getRealName() {
        return realName;
    }

    public String getRoleName() {
        return roleName;
    }

    public int getUserId() {
        return userId;
    }
}
