package com.selrelin.jiading.model.config;

import java.io.Serializable;

/**
 * What the upload actions answer: the file kept on this device and its address on the server.
 */
public class UploadFileResult implements Serializable {
    private String localUrl;
    private String networkUrl;
    private String name;

    public String getLocalUrl() {
        return localUrl;
    }

    public void setLocalUrl(String localUrl) {
        this.localUrl = localUrl;
    }

    public String getNetworkUrl() {
        return networkUrl;
    }

    public void setNetworkUrl(String networkUrl) {
        this.networkUrl = networkUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
