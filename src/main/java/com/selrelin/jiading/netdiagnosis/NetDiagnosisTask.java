package com.selrelin.jiading.netdiagnosis;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;

/**
 * 网络诊断: reports the app and device, the network type, the DNS lookup of the host and a TCP
 * connect to each resolved address (the port of the API root, jiading.api, when it is on that host; else 443), then the whole
 * log through onComplete.
 */
public class NetDiagnosisTask {
    private final Application application;
    private final String host;
    private final NetDiagnosisListener listener;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final StringBuilder log = new StringBuilder();
    private String version = "";
    private String appName = "";
    private String deviceId = "";
    private boolean verbose = false;

    public NetDiagnosisTask(Application application, String host, NetDiagnosisListener listener) {
        this.application = application;
        this.host = host;
        this.listener = listener;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setVerbose(boolean verbose) {
        this.verbose = verbose;
    }

    public void start() {
        new Thread(this::run, "net_diagnosis").start();
    }

    private void run() {
        try {
            step("应用名称: " + appName + "\n应用版本: " + version + "\n设备ID: " + deviceId + "\n");
            ConnectivityManager cm = (ConnectivityManager) application.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
            step("当前网络: " + (info != null && info.isConnected() ? info.getTypeName() : "UNKNOWN") + "\n");
            step("诊断域名: " + host + "\n");
            long begin = System.currentTimeMillis();
            InetAddress[] addresses = InetAddress.getAllByName(host);
            step("DNS解析: " + (System.currentTimeMillis() - begin) + "ms\n");
            URI api = URI.create(System.getProperty("jiading.api", "https://" + host));
            int port = !host.equals(api.getHost()) ? 443
                    : api.getPort() > 0 ? api.getPort()
                    : "http".equalsIgnoreCase(api.getScheme()) ? 80 : 443;
            for (InetAddress address : addresses) {
                long start = System.currentTimeMillis();
                try (Socket socket = new Socket()) {
                    socket.connect(new InetSocketAddress(address, port), 3000);
                    step("连接 " + address.getHostAddress() + ": " + (System.currentTimeMillis() - start) + "ms\n");
                } catch (Exception e) {
                    step("连接 " + address.getHostAddress() + ": 失败 " + e.getMessage() + "\n");
                }
            }
            final String text = log.toString();
            handler.post(() -> listener.onComplete(text));
        } catch (final Exception e) {
            handler.post(() -> listener.onError(e));
        }
    }

    private void step(final String text) {
        log.append(text);
        if (verbose) {
            handler.post(() -> listener.onProgress(text));
        }
    }
}
