/*
 * Remote picture share content. prepare downloads the image to a local image path and reports the
 * result through notifyReady, and QqShareHelper reads that path through getLocalPath.
 */
package com.selrelin.jiading.utils.fileopen;

import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.FileDownloader;

public class ShareRemoteImage extends ShareContent {
    private String summary;
    private String imageUrl;
    private String localPath;

    /**
     * Argument order is summary first, then imageUrl, as in ShareImage.
     */
    public ShareRemoteImage(String summary, String imageUrl) {
        setType(ShareType.NW_PICTURE);
        this.summary = summary;
        this.imageUrl = imageUrl;
    }

    @Override
    public void prepare() {
        // localPath is replaced on each prepare call and is set before the download finishes, so
        // it is null only until prepare first runs.
        localPath = FileStorage.newImagePath();
        FileDownloader downloader = new FileDownloader(imageUrl, localPath);
        downloader.setOnDownloadListener(new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(String path) {
                notifyReady(true);
            }

            @Override
            public void onFailed(String path) {
                notifyReady(false);
            }

            // Progress updates are dropped; only success or failure is reported.
            @Override
            public void onProcess(float progress) {

            }
        });
        downloader.start();
    }

    public String getSummary() {
        return summary;
    }

    public String getLocalPath() {
        return localPath;
    }
}
