/*
 * Describes one PDF by its local path and network address, and supplies a file name derived from
 * the local path when none was set.
 */
package com.selrelin.jiading.model.safemanage;

public class PDFBean {

    /**
     * 文件名，未设置时取localUrl最后一个"/"之后的部分
     */
    private String fileName;
    /**
     * 本地路径
     */
    private String localUrl;
    /**
     * 网络路径
     */
    private String networkUrl;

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

    /**
     * Caches the result on first call: "a/b/x.pdf" gives "x.pdf", and a path with no slash gives
     * the whole path. A null localUrl throws, and later changes to localUrl do not refresh the
     * cached name.
     */
    public String getFileName() {
        if (fileName == null) {
            int index = localUrl.lastIndexOf("/");
            if ( index != -1 && index >= localUrl.length() ) {
                fileName = "";
            } else {
                fileName = localUrl.substring(index + 1);
            }
        }
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
