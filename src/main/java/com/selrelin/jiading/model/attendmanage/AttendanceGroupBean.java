package com.selrelin.jiading.model.attendmanage;

import com.selrelin.jiading.model.cls.BaseObject;

public class AttendanceGroupBean extends BaseObject {
    public String configId;
    private String configName;
    private boolean defaultConfig;

    public String getConfigId() {
        return configId;
    }

    public String getConfigName() {
        return configName;
    }

    public boolean isDefaultConfig() {
        return defaultConfig;
    }
}
