package com.selrelin.jiading.model.config;

/**
 * What Get_App_Update answers: the latest version, the lowest version still allowed and the download address.
 */
public class AppVersionInfo {
    private int versionNum;
    private int forbidVersionNum;
    private String downFileUrl;

    public int getVersionNum() {
        return versionNum;
    }

    public int getForbidVersionNum() {
        return forbidVersionNum;
    }

    public String getDownFileUrl() {
        return downFileUrl;
    }
}
