/*
 * Local video share content whose prepare only checks the file with isValid and reports through
 * notifyReady.
 */
package com.selrelin.jiading.utils.fileopen;

import android.text.TextUtils;

import com.selrelin.jiading.utils.file.FileStorage;

public class ShareVideo extends ShareContent {
    private String filePath;
    private String cachePath;

    public ShareVideo(String filePath) {
        setType(ShareType.VIDEO);
        this.filePath = filePath;
    }

    @Override
    public void prepare() {
        // The first call sets cachePath and reports the isValid result, which is true unless a
        // subclass overrides it. Later calls report success without checking again.
        if (TextUtils.isEmpty(cachePath)){
            cachePath = FileStorage.newImagePath();
            boolean success = isValid(filePath, cachePath);
            notifyReady(success);
        }else {
            notifyReady(true);
        }
    }

    public String getFilePath() {
        return filePath;
    }

    public String getFileName() {
        return FileStorage.getFileName(filePath);
    }
}
