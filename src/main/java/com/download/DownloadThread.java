/*
 * Fetches one byte range with an HTTP Range request and writes it at the same offset in the
 * preallocated local file. It reports to DownloadTask's Handler after each read with code 2, when
 * the stream ends with code 1, and on any exception with code 3. arg1 carries the slot index and
 * arg2 the bytes written so far, which DownloadTask uses to track progress and to resume after a
 * failure. stopThread clears the running flag, so the loop exits after its current read without
 * sending any message.
 */
package com.download;

import android.os.Handler;
import android.os.Message;

import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 每个线程下载文件中的一部分，即一个块
 */
public class DownloadThread extends Thread {

    /**
     * Slot index, echoed in arg1 so DownloadTask can find the matching block.
     */
    private int index = 0;
    private String url = null;
    private String localPath = null;
    private long startPosition = 0;
    private long length = 0;
    /**
     * Counts only this range's bytes. It is sent as an int, and ranges made by DownloadTask are at
     * most 5,000,000 bytes.
     */
    private long downloadedBytes = 0;
    private boolean finished = false;
    private Handler handler = null;
    /**
     * volatile so that stopThread, called from another thread, is seen by the read loop.
     */
    private volatile boolean running = false;
    private int bufferSize = 1024;

    public DownloadThread(String url, String localPath, long startPosition, long length, int index, Handler handler,
            int bufferSize) {
        this.url = url;
        this.localPath = localPath;
        this.startPosition = startPosition;
        this.length = length;
        this.index = index;
        this.handler = handler;
        this.running = true;
        this.bufferSize = bufferSize;
        this.setName("download->thread_" + index);//调用父类线程方法
    }

    @Override
    public void run() {
        RandomAccessFile fos = null;
        HttpURLConnection con = null;
        InputStream inputStream = null;
        try {
            URL fileUrl = new URL(url);
            con = (HttpURLConnection) fileUrl.openConnection();
            //设置连接主机超时 （单位：毫秒）
            con.setConnectTimeout(15 * 1000);
            //设置从主机读取数据超时 （单位：毫秒）
            con.setReadTimeout(30 * 1000);

            con.setRequestMethod("GET");
            //设置头Accept
            con.setRequestProperty("Accept",
                    "image/gif, image/jpeg, image/pjpeg, image/pjpeg, application/x-shockwave-flash, "
                            + "application/xaml+xml, application/vnd.ms-xpsdocument, application/x-ms-xbap, "
                            + "application/x-ms-application, application/vnd.ms-excel, application/vnd.ms-powerpoint, "
                            + "application/msword, */*");
            // 表示语言为简体中文
            con.setRequestProperty("Accept-Language", "zh-CN");
            // 表示当前请求的页面
            con.setRequestProperty("Referer", url);
            con.setRequestProperty("Charset", "UTF-8");//表示编码
            // The Range end is inclusive. Example: start 5,000,000 and length 5,000,000 give
            // "bytes=5000000-9999999".
            con.setRequestProperty("Range", "bytes=" + startPosition + "-" + (startPosition + length - 1));
            //设置头User-Agent
            con.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; "
                    + "Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; "
                    + ".NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; "
                    + ".NET CLR 3.5.30729)");
            con.setRequestProperty("Connection", "Keep-Alive");
            inputStream = con.getInputStream();
            final int BUFFER_SIZE = 5000 * 10;
            byte[] buffer = new byte[BUFFER_SIZE];
            DownloadTask.logInfo("Thread " + index + " start download from position " + startPosition);
            // Opened only after the connection succeeds. Each thread has its own RandomAccessFile,
            // and the ranges do not overlap, so the writes land on separate parts of the file.
            fos = new RandomAccessFile(localPath, "rwd");
            fos.seek(startPosition);
            do {
                int offset = inputStream.read(buffer, 0, BUFFER_SIZE);
                // End of stream is the only way a range counts as complete, and the only place the
                // finish message (code 1) is sent.
                if (offset == -1) {
                    fos.close();
                    inputStream.close();
                    DownloadTask.logInfo("Thread " + index + " download finish");
                    this.finished = true;
                    sendFinish();
                    break;
                }
                fos.write(buffer, 0, offset);
                downloadedBytes += offset;
                // A progress message is sent after every chunk of up to 50,000 bytes.
                sendProgress();
            } while (running);
        } catch (Exception e) {
            e.printStackTrace();
            String err = DownloadTask.stackTraceToString(e);
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            // The error carries downloadedBytes, so the restart in DownloadTask resumes at
            // startPosition plus that count.
            sendError(err);
        } finally {
            // Streams may already be closed on the success path; Closeable.close on a closed
            // stream has no effect.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
            if (con != null) {
                con.disconnect();
            }
        }
        super.run();
    }

    /**
     * 手动停止当前线程
     */
    public void stopThread() {
        this.running = false;
    }

    private void sendError(String err) {
        Message msg = new Message();
        msg.what = 3;//出错或者暂停信息
        msg.arg1 = index; //第几条线程
        msg.arg2 = (int) downloadedBytes;
        msg.obj = err;
        handler.sendMessage(msg);
    }

    private void sendFinish() {
        Message msg = new Message();
        msg.what = 1;
        msg.arg1 = index; //第几条线程
        msg.arg2 = (int) downloadedBytes;
        handler.sendMessage(msg);
    }

    private void sendProgress() {
        Message msg = new Message();
        msg.what = 2;
        msg.arg1 = index; //第几条线程
        msg.arg2 = (int) downloadedBytes;
        handler.sendMessage(msg);
    }
}
