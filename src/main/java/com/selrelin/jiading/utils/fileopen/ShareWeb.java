/*
 * Web page share content with a summary, a target URL and a thumbnail source. A thumbnail given as
 * an http or https address is downloaded to a local image path, and getThumbnail prefers that
 * local path.
 */
package com.selrelin.jiading.utils.fileopen;

import android.text.TextUtils;

import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.FileDownloader;

public class ShareWeb extends ShareContent {
    private String summary;
    private String targetUrl;
    private String imageUrl;
    private String localThumbPath;

    public ShareWeb(String summary, String targetUrl, String imageUrl) {
        setType(ShareType.WEB);
        this.summary   = summary;
        this.targetUrl = targetUrl;
        this.imageUrl  = imageUrl;
        // The download starts from the constructor, before a caller can register an
        // OnReadyListener. A null imageUrl throws NullPointerException here.
        if (imageUrl.startsWith("http://") || imageUrl.startsWith("https://")){
            prepare();
        }
    }

    public String getSummary() {
        return summary;
    }

    public String getTargetUrl() {
        return targetUrl;
    }

    public String getThumbnail() {
        // localThumbPath is set as soon as prepare starts the download, so this returns the local
        // path even before the file is complete or when the download fails.
        if (!TextUtils.isEmpty(localThumbPath)){
            return localThumbPath;
        }
        return imageUrl;
    }

    @Override
    public void prepare() {
        // Only the prefix is checked, so a local path reports success at once with nothing
        // downloaded. A later call on a remote address replaces localThumbPath and downloads
        // again.
        if (!imageUrl.startsWith("http://") && !imageUrl.startsWith("https://")){
            notifyReady(true);
            return;
        }
        localThumbPath = FileStorage.newImagePath();
        FileDownloader downloader = new FileDownloader(imageUrl, localThumbPath);
        downloader.setOnDownloadListener(new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(String path) {
                notifyReady(true);
            }

            @Override
            public void onFailed(String path) {
                notifyReady(false);
            }

            @Override
            public void onProcess(float progress) {

            }
        });
        downloader.start();
    }
}
