/*
 * Uploads files one after another asynchronously: each successful reply is decoded and appended to
 * results, and its success callback starts the next index, so only one upload is in flight at a
 * time. After the last file, successListener gets the full list. The first failure, either an HTTP
 * failure or an undecodable reply, goes to failListener and stops the chain. An empty list fires
 * neither listener.
 */
package com.selrelin.jiading.utils.http;

import com.selrelin.jiading.model.cls.JsonFormat;
import com.selrelin.jiading.model.config.UploadFileResult;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SequentialPhotoUploader {

    private String tag = "test";

    private SuccessListener successListener = null;
    private FailListener failListener = null;

    private List<File> files;
    private List<UploadFileResult> results;

    public SequentialPhotoUploader(List<File> files) {
        this.files = files;
        this.results = new ArrayList<>();
    }

    /**
     * Results is not cleared here, so a second run's list also holds the first run's replies.
     */
    public void startUpload() {
        if (files.size() == 0)
            return;
        uploadAt(0);
    }

    /**
     * 顺序上传文件
     */
    public void uploadAt(final int index) {
        HttpUtils httpUtils = new HttpUtils(1037);
        httpUtils.setOnSuccessListener(new HttpUtils.SuccessListener() {
            @Override
            public void onSuccess(HttpUtils httpUtils, String result) {
                UploadFileResult data = JsonFormat.decodeJsonFormat(result, UploadFileResult.class);
                // A null decode counts as a failure and ends the chain.
                if (data == null) {
                    if (failListener != null) {
                        failListener.onFail(httpUtils.getFormatErrorMessage());
                    }
                    return;
                }
                results.add(data);
                int next = index + 1;
                // Example: with 3 files, success at index 2 gives next 3, which is not below 3, so
                // the success listener fires with three results.
                if (next < files.size()) {
                    uploadAt(next);
                } else {
                    if (successListener != null) {
                        successListener.onSuccess(results);
                    }
                }
            }
        });
        httpUtils.setOnFailListener(new HttpUtils.FailListener() {
            @Override
            public void onFail(HttpUtils httpUtils, int errorCode, String error) {
                // Only the message reaches the outer listener; the error code is dropped.
                if (failListener != null) {
                    failListener.onFail(error);
                }
            }
        });
        File file = files.get(index);
        httpUtils.uploadFileAsync(1037, file.getAbsolutePath(), file.getName(), tag);
    }

    public void setOnFailListener(FailListener listener) {
        this.failListener = listener;
    }

    public void setOnSuccessListener(SuccessListener listener) {
        this.successListener = listener;
    }

    public interface FailListener {
        void onFail(String error);
    }

    public interface SuccessListener {
        void onSuccess(List<UploadFileResult> results);
    }
}
