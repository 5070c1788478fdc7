package com.selrelin.jiading.model.earthwork.techdisclose.newdisclose;

import java.io.Serializable;

/** Bean of the server's answer, with the fields its users read. */
public class DiscloseFileContent implements Serializable {
    private String fileName;
    private String fileUrl;
    private String type;

    public String getFileName() {
        return fileName;
    }

    public String getFileUrl() {
        return fileUrl;
    }

    public String getType() {
        return type;
    }
}
