package com.selrelin.jiading.model.attendmanage;

import com.selrelin.jiading.model.cls.BaseObject;
import com.selrelin.jiading.widget.dialog.picker.FieldLabel;

public class AttendanceGroupBean extends BaseObject {
    public String configId;
    @FieldLabel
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
