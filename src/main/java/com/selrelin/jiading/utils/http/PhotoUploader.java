/*
 * Uploads a list of files one at a time on the calling thread, blocking on each, and collects each
 * decoded server reply in results. uploadAll stops at the first failure, so results then holds
 * only the earlier files' replies. Results is never cleared, so repeated calls append to it.
 */
package com.selrelin.jiading.utils.http;

import android.text.TextUtils;

import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PhotoUploader {

    private String tag = "test";

    private List<File> files;
    private List<UploadFileResult> results;

    public PhotoUploader(List<File> files) {
        this.files = files;
        this.results = new ArrayList<>();
    }

    /**
     * 同步上传所有文件
     */
    public boolean uploadAll() {
        if (files.size() == 0)
            return true;
        for (int i = 0; i < files.size(); i++) {
            boolean success = uploadPhoto(i);
            if (!success) {
                return false;
            }
        }
        return true;
    }

    /**
     * 同步上传文件
     */
    public boolean uploadPhoto(int index) {
        HttpUtils httpUtils = new HttpUtils(1037);
        // index must lie in 0 to files.size() - 1, or get throws IndexOutOfBoundsException.
        File file = files.get(index);
        String result = httpUtils.uploadFileSync(1037, file.getAbsolutePath(),
                file.getName(), tag);
        // A null or empty reply counts as failure and adds nothing to results.
        if (TextUtils.isEmpty(result)) {
            return false;
        }
        UploadFileResult data = JsonFormat.decodeJsonFormat(result, UploadFileResult.class);
        // A null decode counts as a failure.
        if (data == null) {
            return false;
        }
        results.add(data);
        return true;
    }

    public List<UploadFileResult> getResults() {
        return results;
    }
}
