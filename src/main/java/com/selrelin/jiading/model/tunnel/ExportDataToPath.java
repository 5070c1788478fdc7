/*
 * Read-only pair of a local path and a network URL for exported data.
 */
package com.selrelin.jiading.model.tunnel;

public class ExportDataToPath {

    private String localUrl;
    private String networkUrl;

    public String getLocalUrl() {
        return localUrl;
    }

    public String getNetworkUrl() {
        return networkUrl;
    }
}
