package com.selrelin.jiading.model.tunnel;

import java.io.Serializable;

public class OfflineData implements Serializable {
    private int apiId;
    private String data;
    private String key;

    public int getApiId() {
        return apiId;
    }

    public void setApiId(int apiId) {
        this.apiId = apiId;
    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }
}
