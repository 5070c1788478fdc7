/*
 * Records one byte range of the target file: where it starts, how long it is, how much of it is
 * done, its slot index, a state code and the DownloadThread fetching it. DownloadTask keys these
 * by slot, updates them from thread messages, and sums length minus downloaded for progress and
 * for the resume file.
 */
package com.download;

/**
 * 下载块，一条线程从头下载到尾叫一个块；分段下载中一个文件可以有多个块
 */
public class DownloadBlock {
    private long start = 0;//当前块在原文件中的开始位置
    private long length = 0;//当前块长度
    private long downloaded = 0;//当前块已下载的长度
    private int index = 0; //当前块在文件中的序号，从0 开始
    /**
     * Starts at 0; DownloadTask sets 1 while bytes arrive and 3 after the thread reports an error.
     */
    private int state = 0;
    private DownloadThread thread = null;//当前块的下载线程

    public DownloadBlock(long start, long length, DownloadThread curBlokThead, int index) {
        super();
        this.start = start;
        this.length = length;
        downloaded = 0;
        this.thread = curBlokThead;
        this.index = index;
        this.state = 0;
    }

    public long getDownloaded() {
        return downloaded;
    }

    public long getStart() {
        return start;
    }

    public long getLength() {
        return length;
    }

    public void setDownloaded(long downloaded) {
        this.downloaded = downloaded;
    }

    public DownloadThread getThread() {
        return thread;
    }

    public void setState(int state) {
        this.state = state;
    }
}
