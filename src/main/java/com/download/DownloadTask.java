/*
 * Runs as its own Looper thread that downloads an http URL into a local file in ranges of at most
 * 5,000,000 bytes, each fetched by a DownloadThread that reports back to the Handler built in run.
 * run parses the URL, retries fetching the remote length, then either resumes the ranges listed in
 * the ".cfg" file beside the target or preallocates the file and starts one range at offset 0. The
 * handler reacts to four message codes: 1 (a range finished) starts the next range at nextOffset
 * in the same slot, 2 records progress, 3 restarts a failed range from its last received byte, and
 * 4 rewrites the resume file. A separate monitor thread polls activeBlocks every half second to
 * report progress, to ask for a save every fifth poll, and to call finish once the map is empty.
 * fail, finish and cancel all end the Looper.
 */
package com.download;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * 实现文件下载，具备断点续传功能
 */
public class DownloadTask extends Thread {
    private String url = null;
    private String localPath = null;
    private String host = null;
    private int port = 80;
    private String path = null;
    /**
     * Stays -1 until fetchFileSize succeeds; run aborts if it is still -1 after the retries.
     */
    private long fileSize = -1;
    /**
     * First byte not yet handed to any range; once it reaches fileSize, no further ranges are
     * created.
     */
    private long nextOffset = 0; //新线程的开始位置
    /**
     * Maps slot index to the range that slot is fetching. A concurrent map is used because the
     * monitor thread iterates it while the handler thread replaces and removes entries.
     */
    private Map<Integer, DownloadBlock> activeBlocks = new ConcurrentHashMap<>();

    /**
     * Indexed by slot; when a range finishes or fails, that slot's entry is overwritten by the
     * thread for the next or restarted range.
     */
    DownloadThread[] threads = null;
    public boolean finished = false;

    private String dirPath = null;
    private String fileName = null;
    private long reservedOffset = 0;

    private Handler handler = null;
    public String statusText = null;
    /**
     * Counts every restart over the whole task; successful progress never resets it.
     */
    private int errorCount = 0;

    private String failureReason = null;//下载出错的原因

    public String errorMessage = null;//出错时的提示信息

    /**
     * Cleared by cancel to end the monitor loop; the monitor sets it true again when it starts.
     */
    public volatile boolean running = true;

    /**
     * Passed to every DownloadThread as its bufferSize argument, under the local name
     * dropMaxCount.
     */
    private int blockSize = 1024 * 100;

    public DownloadInfo downloadInfo = new DownloadInfo();

    DownloadListener listener = null;

    /**
     * A blockSize outside 100 KiB to 10 MiB falls back to 100 KiB. For example, both 50 KiB and 20
     * MiB become 102,400.
     */
    public DownloadTask(String url, String localPath, int blockSize, int dropMaxCount) {
        this.url = url;
        this.localPath = localPath;
        this.failureReason = "";

        if (blockSize > 1024 * 1024 * 10 || blockSize < 1024 * 100) {
            this.blockSize = 1024 * 100;//最大块10M，最小块100k
        } else {
            this.blockSize = blockSize;
        }

        downloadInfo = new DownloadInfo();
        this.setName("download->main thread");//调用父类线程方法
    }

    @Override
    public void run() {
        // The Looper must be prepared before the Handler is created, so that all thread messages
        // are handled one at a time on this thread.
        Looper.prepare();

        handler = new Handler() {
            @Override
            public void handleMessage(android.os.Message msg) {
                // arg1 is the slot index, arg2 is the bytes that thread has written in its current
                // range, and obj is error text.
                int segId = msg.arg1;
                int count = msg.arg2;
                String info = "";
                if (msg.obj != null) {
                    info = msg.obj.toString();
                }
                if (msg.what == 1) {
                    //msg.what==1表示收到下载完成的消息
                    //移除下载完成的线程
                    if (activeBlocks.containsKey(segId) && nextOffset >= fileSize) {
                        activeBlocks.remove(segId);
                    }
                    //下载完文件后删除缓存的配置文件，回复到原来只需要文件没有其它文件
                    if (nextOffset >= fileSize && activeBlocks.isEmpty()) {
                        deleteFile(localPath + ".cfg");
                    }

                    //继续分段下载，每段最大5M
                    if (nextOffset < fileSize) {
                        // Example: with fileSize 12,000,000 and nextOffset 5,000,000, the
                        // remaining 7,000,000 bytes give a 5,000,000 range and nextOffset becomes
                        // 10,000,000. The next completion takes the else branch with 2,000,000
                        // bytes.
                        if (fileSize - nextOffset >= 5000000L) {
                            int dropMaxCount = blockSize;
                            threads[segId] = new DownloadThread(url, localPath, nextOffset, 5000000L,
                                    segId, handler, dropMaxCount);
                            DownloadBlock b = new DownloadBlock(nextOffset, 5000000L, threads[segId], segId);
                            activeBlocks.put(segId, b);
                            threads[segId].start();//start a new thread to download file
                            nextOffset += 5000000L;
                        } else {
                            //最后一个不完整的分段
                            int subSize = (int) (fileSize - nextOffset);
                            int dropMaxCount = blockSize;
                            threads[segId] = new DownloadThread(url, localPath, nextOffset, subSize,
                                    segId, handler, dropMaxCount);
                            DownloadBlock b = new DownloadBlock(nextOffset, subSize, threads[segId], segId);
                            activeBlocks.put(segId, b);
                            threads[segId].start();//start a new thread to download file
                            nextOffset += subSize;
                        }
                    }

                } else if (msg.what == 2) {
                    // The count replaces the previous value; it is not added, because the thread
                    // sends a running total.
                    if (activeBlocks.containsKey(segId)) {
                        DownloadBlock b = activeBlocks.get(segId);
                        b.setDownloaded(count);
                        b.setState(1);//下载中
                    }
                } else if (msg.what == 4) {
                    // Saves on the handler thread, which is the only thread that changes
                    // activeBlocks after startup, so the saved ranges match the current slots.
                    saveConfig();
                } else if (msg.what == 3) {
                    //线程出错或被暂停了
                    if (errorCount >= 50) {
                        errorMessage = "down error number reach 50";
                        DownloadTask.this.fail(errorMessage);
                        return;
                    }
                    errorCount++;
                    if (activeBlocks.containsKey(segId)) {
                        DownloadBlock b = activeBlocks.get(segId);
                        b.setDownloaded(count);
                        b.setState(3);//暂停或出错了
                        //为出错的线程段创建一个新线程
                        long newStart = b.getStart() + count;
                        long newLength = b.getLength() - count;
                        int dropMaxCount = blockSize;
                        // put below replaces the block in place: no empty map for the monitor
                        threads[segId] = new DownloadThread(url, localPath, newStart, newLength, segId, this,
                                dropMaxCount);
                        DownloadBlock block = new DownloadBlock(newStart, newLength, threads[segId], segId);
                        activeBlocks.put(segId, block);
                        threads[segId].start();
                    }
                }
            }
        };

        // Any URL or path the parser rejects ends the task before any network call.
        if (!parseUrl()) {
            errorMessage = "main thread pass args error";
            DownloadTask.this.fail(errorMessage);
            return;
        }

        fileSize = this.fetchFileSize();
        int maxReTryCount = 3;
        int reTryCount = 0;
        // After the first attempt, up to four more are made one second apart, while reTryCount
        // runs from 1 to 4.
        while (fileSize == -1 && reTryCount <= maxReTryCount) {
            reTryCount++;
            sleepSeconds(1);//wait 1 second
            fileSize = this.fetchFileSize();
        }
        if (fileSize == -1) {
            errorMessage = "get remote file size fail," + failureReason;
            DownloadTask.this.fail(errorMessage);
            return;
        }
        downloadInfo.totalLength = fileSize;
        boolean haveCfg = false;
        String strBlocks = "";
        // The resume file holds five CRLF-separated lines: URL, file name, file size, nextOffset,
        // and the remaining ranges as "start,length|start,length".
        File cfgFile = new File(localPath + ".cfg");
        if (cfgFile.exists() && cfgFile.isFile()) {
            String cfgString = readFile(localPath + ".cfg");
            if (cfgString != "ERROR" && cfgString != "") {
                String[] lines = cfgString.split("\r\n");
                if (lines != null && lines.length >= 5) {
                    String oldUrl = lines[0];
                    String oldFileName = lines[1];
                    String oldFileSize = lines[2];
                    String oldnextOffset = lines[3];
                    strBlocks = lines[4];
                    //文件大小和文件名必须一样说明没有改变
                    if (fileSize == Long.parseLong(oldFileSize) && this.fileName.equals(oldFileName)) {
                        nextOffset = Long.parseLong(oldnextOffset);
                        haveCfg = true;
                    } else {
                        // On a mismatch or a malformed file, both the partial download and its
                        // resume file are deleted, so the fresh path below starts from scratch.
                        deleteFile(localPath + ".cfg");
                        deleteFile(localPath);
                    }
                } else {
                    deleteFile(localPath + ".cfg");
                    deleteFile(localPath);
                }
            } else {
                deleteFile(localPath + ".cfg");
                deleteFile(localPath);
            }
        }
        if (haveCfg) {
            // Each saved range gets slot i, so the threads array is sized to the number of saved
            // ranges and the slot numbers run from 0 upward.
            String[] blockStringArr = strBlocks.split("\\|");
            int dropMaxCount = blockSize;
            //继续下载
            threads = new DownloadThread[blockStringArr.length];
            for (int i = 0; i < blockStringArr.length; i++) {
                String[] s = blockStringArr[i].split(",");
                long start = Long.parseLong(s[0]);
                long length = Long.parseLong(s[1]);
                threads[i] = new DownloadThread(url, this.localPath, start, length, i, handler, dropMaxCount);
                DownloadBlock downloadBlock = new DownloadBlock(start, length, threads[i], i);
                activeBlocks.put(i, downloadBlock);
                threads[i].start();
            }
            this.startProgressMonitor();
        } else {
            //第一次下载
            boolean result = this.prepareLocalFile();
            maxReTryCount = 3;
            reTryCount = 0;
            while (!result && reTryCount <= maxReTryCount) {
                reTryCount++;
                sleepSeconds(1);
                result = this.prepareLocalFile();
            }
            if (!result) {
                errorMessage = "init local file error," + failureReason;
                DownloadTask.this.fail(errorMessage);
                return;
            }

            //初始化线程时，第一个分段的长度最大为5M
            int oneOfSize = Math.round(fileSize);
            int oneOfBlockSize = 5000000;//每个块最大5M
            if (oneOfSize >= oneOfBlockSize) {
                oneOfSize = oneOfBlockSize;
                nextOffset = oneOfSize;
            } else {
                nextOffset = fileSize;
            }

            int dropMaxCount = blockSize;
            threads = new DownloadThread[1];
            // Runs once, giving slot 0 the range starting at 0. For a 3,000,000-byte file the
            // range covers the whole file and nextOffset becomes 3,000,000, so the first
            // completion empties the map.
            for (int i = 0; i < 1; i++) {
                long startPos = i * oneOfSize;// 开始位置
                // Despite its name, endPos is a length, as the DownloadThread and DownloadBlock
                // constructors take start and length.
                long endPos = (i == 0 && fileSize <= oneOfBlockSize ? fileSize : oneOfSize);// 长度

                threads[i] = new DownloadThread(url, this.localPath, startPos, endPos, i, handler, dropMaxCount);
                DownloadBlock downloadBlock = new DownloadBlock(startPos, endPos, threads[i], i);
                activeBlocks.put(i, downloadBlock);
                threads[i].start();
            }
            this.startProgressMonitor();
        }
        //开始处理消息循环
        Looper.loop();
    }

    /**
     * task fail
     *
     * @param errorMessage error message
     */
    public void fail(String errorMessage) {
        notifyListener(false, errorMessage);
        quitLooper();
    }

    private void quitLooper() {
        // handler is created at the start of run, so calling this before the thread runs does
        // nothing.
        if (handler != null) {
            handler.getLooper().quit();
        }
    }

    /**
     * task success
     */
    public void finish() {
        notifyListener(true, null);
        quitLooper();
    }

    private boolean parseUrl() {
        if (url.indexOf("http://") == -1) {
            return false;
        }
        int pos = url.indexOf('/', 7);//位置从0 开始，所以不是-1
        if (pos == -1) {
            return false;
        }
        String serverName = url.substring(7, pos);
        path = url.substring(pos);
        pos = serverName.indexOf(':');
        if (pos == -1) {
            host = serverName;
            port = 80;
        } else {
            host = serverName.substring(0, pos);
            try {
                port = Integer.parseInt(serverName.substring(pos + 1));
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        pos = localPath.lastIndexOf('/');
        if (pos == -1) {
            return false;
        }
        dirPath = localPath.substring(0, pos);
        fileName = localPath.substring(pos + 1);
        return true;
    }

    /**
     * 保存配置文件，以便临时意外停止后能够恢复；保存成果后可以删除
     */
    private void saveConfig() {
        String text = "";
        text += this.url + "\r\n";
        text += this.fileName + "\r\n";
        text += Long.toString(fileSize) + "\r\n";
        text += Long.toString(nextOffset) + "\r\n";
        String blockstr = "";
        String subBlockstr = null;
        try {
            for (Map.Entry<Integer, DownloadBlock> e : activeBlocks.entrySet()) {
                DownloadBlock block = e.getValue();
                // Only the part not yet received is saved. Example: start 0, length 5,000,000 and
                // 2,000,000 downloaded give "2000000,3000000".
                long start = block.getStart() + block.getDownloaded();
                long length = block.getLength() - block.getDownloaded();
                subBlockstr = Long.toString(start) + "," + Long.toString(length);
                blockstr += "|" + subBlockstr;
            }
            if (blockstr != "") {
                // Drops the leading '|' added before the first range.
                blockstr = blockstr.substring(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        text += blockstr + "\r\n";
        writeFile(text, localPath + ".cfg.tmp");
        File tempCfgFile = new File(localPath + ".cfg.tmp");
        if (!tempCfgFile.exists() || !tempCfgFile.isFile() || !tempCfgFile.canRead()) {
            return;
        }
        String stringTemp = readFile(localPath + ".cfg.tmp");
        if ("ERROR".equals(stringTemp) || !text.equals(stringTemp)) {
            return;
        }
        deleteFile(localPath + ".cfg");
        File cfgFile = new File(localPath + ".cfg");
        tempCfgFile.renameTo(cfgFile);
    }

    /**
     * Deletes any old file, creates it empty, checks free space and write permission, then sets
     * its length to fileSize. Preallocating lets each thread seek straight to its own range.
     */
    private boolean prepareLocalFile() {
        makeDirs(dirPath);
        File file = new File(localPath);

        if (file.exists()) {
            file.delete();
            SystemClock.sleep(20);
        }
        boolean result = false;
        try {
            result = file.createNewFile();// 文件不存在就新建一个文件
        } catch (IOException e) {
            e.printStackTrace();
            failureReason = stackTraceToString(e);
            return false;
        }
        if (!result) {
            failureReason = "create error,file name is " + localPath;
            return false;
        }
        long freesize = file.getFreeSpace();
        //如果剩余空间小于100M
        if (freesize - 100 * 1024 * 1000 < fileSize) {
            failureReason = "disk less 100M";
            return false;
        }

        if (!file.canWrite()) {
            if (!file.setWritable(true)) {
                failureReason = "not writable file,file name is " + localPath;
                return false;
            }
        }
        try {
            if (fileSize <= 0) {
                failureReason = "init file size is 0";
                return false;
            }
            // "rwd" mode makes each content write go to storage before the call returns.
            RandomAccessFile raf = new RandomAccessFile(localPath, "rwd");
            raf.setLength(fileSize);
            raf.close();
        } catch (Exception e) {
            e.printStackTrace();
            failureReason = stackTraceToString(e);
            return false;
        }
        return true;
    }

    //    get remote file length
    private long fetchFileSize() {
        // -1 is returned for a non-200 response, a missing header, a zero length, or any
        // exception; run's retry loop watches for that value. The body is never read, and the
        // connection is closed in finally.
        long len = -1;
        HttpURLConnection con = null;
        try {
            URL fileUrl = new URL(this.url);
            con = (HttpURLConnection) fileUrl.openConnection();
            //1.设置连接主机超时 （单位：毫秒）
            int timeOut = 5 * 1000;
            con.setConnectTimeout(timeOut);// connect to host 5 second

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
            //设置头User-Agent
            con.setRequestProperty("User-Agent", "Mozilla/4.0 (compatible; MSIE 8.0; Windows NT 5.2; "
                    + "Trident/4.0; .NET CLR 1.1.4322; .NET CLR 2.0.50727; "
                    + ".NET CLR 3.0.04506.30; .NET CLR 3.0.4506.2152; "
                    + ".NET CLR 3.5.30729)");
            con.setRequestProperty("Connection", "Keep-Alive");
            con.connect();
            // Only HTTP_OK counts. The Content-Length header is read as a long, -1 when it is missing,
            // and 0 is treated as a failure too.
            if (con.getResponseCode() == HttpURLConnection.HTTP_OK) {
                String lenHeader = con.getHeaderField("Content-Length");
                len = lenHeader == null ? -1 : Long.parseLong(lenHeader.trim());// 根据响应获取文件大小
                if (len == 0) {
                    len = -1;
                    failureReason = "get file length is 0";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureReason = stackTraceToString(e);
            logInfo("get down file length error");
        } finally {
            if (con != null) {
                con.disconnect();
            }
        }
        return len;

    }

    /**
     * The poller runs on its own thread, reads shared state written by the handler thread, and
     * sends save requests back to it as message 4.
     */
    private void startProgressMonitor() {
        new Thread() {
            @Override
            public void run() {
                running = true;
                long sizeTemp = 0;
                long notLoadLength = 0;
                int i = 0;
                while (!finished && running) {
                    // The map empties only through message 1 after nextOffset has reached
                    // fileSize, so this is the success path.
                    if (activeBlocks.isEmpty()) {
                        //if all blocks' downloaded length equal to block's length,file downloaded completed
                        finished = true;
                        finish();
                        logInfo("down file " + fileName + " finish ");
                        return;
                    } else {
                        //keep running...
                        notLoadLength = 0;
                        try {
                            for (Map.Entry<Integer, DownloadBlock> e : activeBlocks.entrySet()) {
                                DownloadBlock block = e.getValue();
                                notLoadLength = notLoadLength + block.getLength() - block.getDownloaded();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            continue;
                        }
                        // Downloaded bytes are the bytes handed out minus the bytes not yet
                        // received. Example: nextOffset 10,000,000 with one active range of length
                        // 5,000,000 and 1,000,000 done gives 10,000,000 − 4,000,000 = 6,000,000.
                        long size = nextOffset - notLoadLength;
                        double x_double = size * 1.0;
                        double tempx_double = sizeTemp;
                        final double mSize = 1024 * 1024;
                        // Bytes gained since the previous poll, about 0.5 s earlier, doubled to a
                        // per-second rate.
                        double speed = (x_double - tempx_double) * 2;

                        // sizeTemp starts at 0, so the first poll reports everything fetched so
                        // far, doubled, as the speed.
                        downloadInfo.downloadedLength = size;
                        downloadInfo.speed = (long) speed;
                        notifyProgress(downloadInfo.totalLength, downloadInfo.downloadedLength, downloadInfo.speed);

                        logInfo("Down " + fileName + " " + String.format("%.1f", 1.0 * x_double / fileSize * 100) + "%,"
                                + "down file length is " + String.format("%.2f", size / mSize) + "M"
                                + String.format(" %.3f", speed / mSize) + "M/s");
                        //每5次保存一次配置文件
                        if (i == 4) {
                            i = 0;
                            sendMessage(handler, 4, "");
                        } else {
                            i++;
                        }
                        //sleep 0.5 second
                        SystemClock.sleep(500);
                        sizeTemp = size;
                    }
                }
            }

        }.start();

    }

    /**
     * Stops the monitor, asks each unfinished range thread to stop after its current read, and
     * ends the Looper. No listener callback is made.
     */
    public void cancel() {
        this.running = false;
        logInfo("download thread manual cancle!!!");
        for (Map.Entry<Integer, DownloadBlock> e : activeBlocks.entrySet()) {
            DownloadBlock block = e.getValue();
            // A range already fully received needs no stop signal.
            if (block.getDownloaded() >= block.getLength()) {
                continue;
            }
            DownloadThread t = block.getThread();
            t.stopThread();
        }
        quitLooper();
    }

    static public void logInfo(String msg) {
        Log.i("download", msg);
    }

    public static void sleepSeconds(int secends) {
        SystemClock.sleep(secends * 1000);
    }

    /**
     * send a message to the given handler
     */
    public static void sendMessage(Handler handler2, int what, Object obj) {
        // Only what and obj are set, so arg1 and arg2 stay 0; run uses this for the save request,
        // which ignores them.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler2.sendMessage(msg);
    }

    /**
     * The result starts with the exception's localized message, or the text "null" when there is
     * none, followed by one CRLF-terminated line per stack frame.
     */
    public static String stackTraceToString(Exception e) {
        String result = "";
        StackTraceElement[] arr = e.getStackTrace();
        result = e.getLocalizedMessage();
        for (StackTraceElement element : arr) {
            result += element.toString() + "\r\n";
        }
        return result;
    }

    /**
     * Returns false both when the file is absent and when deletion fails.
     */
    public static Boolean deleteFile(String fileName) {
        Boolean result = false;
        File file = new File(fileName);
        if (file.exists()) {
            result = file.delete();
        }
        return result;
    }

    /**
     * 判断path所指的目录是否存在，不存在就创建目录
     */
    public static boolean makeDirs(String path) {
        File file = new File(path);
        if (!file.exists()) {
            file.mkdirs();// 创建文件夹
            return true;
        }
        return false;
    }

    /**
     * Returns "ERROR" when the file is missing or reading fails. Otherwise the whole file is
     * decoded with the platform default charset into a buffer sized to the file length.
     */
    public static String readFile(String fileName) {

        String result = "ERROR";
        InputStream in = null;
        try {
            File file = new File(fileName);
            if (!file.exists()) {
                logInfo(fileName + " is not exist");
                return result;
            }
            int length = (int) file.length();
            in = new FileInputStream(fileName);
            byte[] temp = new byte[length];
            int len = 0;
            while (true) {
                // read may return fewer bytes than asked, so the loop keeps reading. It stops on
                // -1, or on 0 once the buffer is full.
                int readLength = in.read(temp, len, length - len);
                if (readLength <= 0) {
                    break;
                }
                len += readLength;
            }
            in.close();
            result = new String(temp);
        } catch (Exception e) {
            e.printStackTrace();
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Overwrites the target file. On failure, the partial file is deleted only if the stream was
     * opened.
     */
    public static Boolean writeFile(String content, String fileName) {
        Boolean result = false;
        OutputStream out = null;
        try {
            out = new FileOutputStream(fileName);
            // Uses the platform default charset, matching readFile, so the read-back comparison in
            // saveConfig compares like with like.
            out.write(content.getBytes());
            out.flush();
            out.close();
            result = true;
        } catch (Exception e) {
            logInfo("write file fail");

            if (out != null) {
                try {
                    out.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
                deleteFile(fileName);
            }
        }
        return result;
    }

    public void setOnDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * Called from the monitor thread. onFinish comes from this task's thread through fail, or from
     * the monitor through finish, so listeners are never called on the UI thread by this class.
     */
    private void notifyProgress(long totalLength, long downloadedLength, long speed) {
        if (this.listener != null) {
            this.listener.onProgress(this, totalLength, downloadedLength, speed);
        }
    }

    private void notifyListener(boolean success, String errorMessage) {
        if (this.listener != null) {
            this.listener.onFinish(this, success, errorMessage);
        }
    }

    public interface DownloadListener {
        /**
         * when task progress
         *
         * @param task              progress from
         * @param totalLength       total size
         * @param downloadedLength  downloaded length
         * @param currentPicePerSec current pice per sec
         */
        void onProgress(DownloadTask task, long totalLength, long downloadedLength, long currentPicePerSec);

        /**
         * when task finish
         *
         * @param task         finish from
         * @param isSuccess    is success
         * @param errorMessage error message if success is false
         */
        void onFinish(DownloadTask task, boolean isSuccess, String errorMessage);
    }

}
