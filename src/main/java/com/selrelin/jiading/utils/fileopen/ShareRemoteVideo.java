/*
 * Remote video share content. prepare downloads the URL to a video path, and on success it picks a
 * thumbnail path and reports the isValid result through notifyReady. WeChatShare sends the
 * original URL together with a thumbnail decoded from thumbnailPath.
 */
package com.selrelin.jiading.utils.fileopen;

import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.FileDownloader;

public class ShareRemoteVideo extends ShareContent {
    private String localPath;
    private String thumbnailPath;
    private String url;

    public ShareRemoteVideo(String url) {
        setType(ShareType.NW_VIDEO);
        this.url = url;
    }

    @Override
    public void prepare() {
        localPath = FileStorage.newVideoPath();
        FileDownloader downloader = new FileDownloader(url, localPath);
        downloader.setOnDownloadListener(new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(String path) {
                thumbnailPath = FileStorage.newImagePath();
                // isValid is not overridden here, so the base version returns true and every
                // successful download reports ready. thumbnailPath stays null until a download
                // succeeds.
                boolean success = isValid(path, thumbnailPath);
                notifyReady(success);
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

    public String getThumbnailPath() {
        return thumbnailPath;
    }

    public String getLocalPath() {
        return localPath;
    }

    /**
     * The original remote address is kept, and WeChatShare sends this URL as the video link rather
     * than the downloaded file.
     */
    public String getUrl() {
        return url;
    }

    public String getFileName() {
       return FileStorage.getFileName(localPath);
    }
}
