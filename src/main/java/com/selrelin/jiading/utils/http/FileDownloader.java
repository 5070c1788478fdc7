/*
 * Downloads a URL's body to a file path with OkHttp, either in the background via enqueue or
 * blocking on the caller's thread, as chosen by the sync flag set at construction. start() sends
 * control to one of two paths that share the same copy loop: stream the response body in 2048-byte
 * chunks into the file, report percentage progress, then report the file's absolute path. Results
 * reach the caller only through the optional DownloadListener, which is read as each event fires,
 * so it should be set before start() to receive every event.
 */
package com.selrelin.jiading.utils.http;

import android.text.TextUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.Response;

public class FileDownloader {

    private String url;
    private String filePath;
    /**
     * False unless the three-argument constructor sets it, so the two-argument form always
     * downloads asynchronously.
     */
    private boolean sync;
    private DownloadListener listener;

    public FileDownloader(String url, String filePath) {
        this.url = url;
        this.filePath = filePath;
    }

    public FileDownloader(String url, String filePath, boolean sync) {
        this.url = url;
        this.filePath = filePath;
        this.sync = sync;
    }

    public void start() {
        if (sync) {
            downloadSync();
        } else {
            downloadAsync();
        }
    }

    private void downloadAsync() {
        // A null or empty URL returns here without any listener callback.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        Request request = new Request.Builder().url(url).build();
        // getInstance() is needed even though apiClient is static, because the static clients stay
        // null until the first HttpClientHolder constructor runs. OkHttp runs these callbacks on a
        // worker thread, so listener methods must not touch Android views directly.
        HttpClientHolder.getInstance().apiClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                if (listener != null) {
                    listener.onFailed(e.getLocalizedMessage());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                if (response.isSuccessful()) {
                    byte[] buf = new byte[2048];
                    int len = 0;
                    FileOutputStream fos = null;
                    InputStream is = null;
                    File file = new File(filePath);
                    try {
                        is = response.body().byteStream();
                        // contentLength() is -1 when the server sends no length; progress is then
                        // still computed but never reported because of the total > 0 check below.
                        long total = response.body().contentLength();
                        // Opening the stream this way truncates any existing file at this path.
                        fos = new FileOutputStream(file);
                        long sum = 0;
                        while ((len = is.read(buf)) != -1) {
                            fos.write(buf, 0, len);
                            sum += len;
                            // Example: with total 4096, the first 2048-byte chunk gives 2048 /
                            // 4096 * 100 = 50.0 and the second gives 100.0.
                            float progress = sum * 1.0f / total * 100f;
                            if (listener != null && total > 0) {
                                listener.onProcess(progress);
                            }
                        }
                        fos.flush();
                        if (listener != null) {
                            listener.onSuccess(file.getAbsolutePath());
                        }
                    } catch (Exception e) {
                        if (listener != null) {
                            listener.onFailed(e.getLocalizedMessage());
                        }
                    } finally {
                        // Close errors are swallowed, so they never reach the listener after
                        // onSuccess or onFailed has fired.
                        try {
                            if (is != null)
                                is.close();
                            if (fos != null)
                                fos.close();
                        } catch (IOException e) {
                        }
                    }
                } else {
                    // Closing the unread body releases the connection to the pool before the
                    // failure is reported.
                    response.body().close();
                    // The message combines the HTTP status code and reason phrase.
                    String errorMessage = "服务器发生错误，错误代码：" + response.code()
                            + "，错误消息：" + response.message();
                    if (listener != null) {
                        listener.onFailed(errorMessage);
                    }
                }
            }
        });
    }

    /**
     * Blocks the calling thread until the whole body is written or a failure is reported, so on
     * Android it must run off the main thread.
     */
    private void downloadSync() {
        Request request = new Request.Builder().url(url).build();
        Call call = HttpClientHolder.getInstance().apiClient.newCall(request);
        try {
            Response response = call.execute();
            if (response.isSuccessful()) {
                byte[] buf = new byte[2048];
                int len = 0;
                FileOutputStream fos = null;
                InputStream is = null;
                File file = new File(filePath);
                try {
                    is = response.body().byteStream();
                    long total = response.body().contentLength();
                    fos = new FileOutputStream(file);
                    long sum = 0;
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        sum += len;
                        float progress = sum * 1.0f / total * 100f;
                        if (listener != null && total > 0) {
                            listener.onProcess(progress);
                        }
                    }
                    fos.flush();
                    if (listener != null) {
                        listener.onSuccess(file.getAbsolutePath());
                    }
                } catch (Exception e) {
                    if (listener != null) {
                        listener.onFailed(e.getLocalizedMessage());
                    }
                } finally {
                    try {
                        if (is != null)
                            is.close();
                        if (fos != null)
                            fos.close();
                    } catch (IOException e) {
                    }
                }
            } else {
                response.body().close();
                String errorMessage = "服务器发生错误，错误代码：" + response.code()
                        + "，错误消息：" + response.message();
                if (listener != null) {
                    listener.onFailed(errorMessage);
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            if (listener != null) {
                listener.onFailed(e.getLocalizedMessage());
            }
        }
    }

    public void setOnDownloadListener(DownloadListener listener) {
        this.listener = listener;
    }

    /**
     * onProcess gets a 0 to 100 percentage after each chunk when the length is known, onSuccess
     * the file's absolute path, and onFailed an exception message or HTTP status text.
     */
    public interface DownloadListener {

        void onSuccess(String filePath);

        void onFailed(String error);

        void onProcess(float progress);
    }
}
