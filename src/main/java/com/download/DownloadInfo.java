/*
 * Progress snapshot filled by DownloadTask's monitor: bytes per second, total bytes, and
 * downloaded bytes.
 */
package com.download;

public class DownloadInfo {
    public long speed = 0;
    public long totalLength = 0;
    public long downloadedLength = 0;
}
