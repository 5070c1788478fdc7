/*
 * Local file share content that keeps a path and an optional display name.
 */
package com.selrelin.jiading.utils.fileopen;

import android.text.TextUtils;

import com.selrelin.jiading.utils.file.FileStorage;

public class ShareFile extends ShareContent {
    private String filePath;
    private String fileName;

    public ShareFile(String fileName, String filePath) {
        setType(ShareType.FILE);
        this.filePath = filePath;
        this.fileName = fileName;
    }

    public ShareFile(String filePath) {
        setType(ShareType.FILE);
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        // An empty or null name, which the one-argument constructor leaves, falls back to the name
        // FileStorage.getFileName derives from the path.
        if (TextUtils.isEmpty(fileName)) {
            return FileStorage.getFileName(filePath);
        }
        return fileName;
    }
}
