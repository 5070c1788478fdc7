/*
 * Remote file share content. prepare downloads the URL to a temp path named after the URL's file
 * name, and notifyReady reports whether the download succeeded.
 */
package com.selrelin.jiading.utils.fileopen;

import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.FileDownloader;

public class ShareRemoteFile extends ShareContent {
    private String localPath;
    private String url;

    public ShareRemoteFile(String url) {
        setType(ShareType.NW_FILE);
        this.url = url;
    }

    @Override
    public void prepare() {
        // localPath is set before the download starts, so getFilePath returns a path even while
        // the file is incomplete or after a failed download.
        localPath = FileStorage.getTempPath(FileStorage.getFileName(url));
        FileDownloader downloader = new FileDownloader(url, localPath);
        downloader.setOnDownloadListener(new FileDownloader.DownloadListener() {
            @Override
            public void onSuccess(String path) {
                notifyReady(true);
            }

            @Override
            public void onFailed(String path) {
                notifyReady(false);
            }

            // Progress is ignored; the listener only learns of success or failure.
            @Override
            public void onProcess(float progress) {

            }
        });
        downloader.start();
    }

    public String getFilePath() {
        return localPath;
    }

    public String getFileName() {
        return FileStorage.getFileName(localPath);
    }
}
