/*
 * Drives setup of the Tencent X5 browser core for a single status listener. Setting the listener
 * starts pre-initialization unless a previous run already finished. A failed view init starts a
 * kernel download, and a finished download arms a ten-second retry that a finished install or core
 * init cancels. Prepare, progress, retry and installed events go to the listener, and release
 * drops pending handler tasks and the SDK listener.
 */
package com.selrelin.jiading.utils.tbs;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.selrelin.jiading.ui.base.SelrelinApplication;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsDownloader;
import com.tencent.smtt.sdk.TbsListener;

/**
 * 腾讯X5内核统一管理类
 * 职责：
 * 1. 统一调用预初始化
 * 2. 内核未就绪时启动下载
 * 3. 自动包含超时重试机制
 */
public class TbsManager {

  private static volatile TbsManager instance;
  /**
   * Static, so it outlives release and any instance. Once it is true, setOnStatusListener reports
   * onInstalled at once without pre-initializing.
   */
  private static boolean initFinished; //  X5内核初始化完成
  private Context appContext;

  private Handler mainHandler; //  主线程Handler
  /**
   * Posted on the main handler after each download finish and removed by install finish, core init
   * finish or release.
   */
  private Runnable retryRunnable; //  重试任务

  private TbsListener tbsListener;
  private QbSdk.PreInitCallback preInitCallback;
  private TbsStatusListener statusListener; //  内部状态监听

  /**
   * The first call builds the TbsManager with its own handler and listeners. Every later call
   * returns the same instance.
   */
  public static TbsManager getInstance() {
    if (instance == null) {
      synchronized (TbsManager.class) {
        if (instance == null) {
          instance = new TbsManager();
        }
      }
    }
    return instance;
  }

  /**
   * Uses the application context for SDK calls, and the handler is bound to the main looper, so
   * retries run on the main thread.
   */
  public TbsManager() {
    appContext = SelrelinApplication.getInstance().getApplicationContext();
    mainHandler = new Handler(Looper.getMainLooper());
    retryRunnable = this::retryInit;
  }

  /**
   * 超时重试机制
   */
  private void retryInit() {
    // Each retry reports onRetry and then downloads again. A later download finish arms the timer
    // again, so retries repeat every ten seconds until install finishes or release is called.
    if (statusListener != null) {
      statusListener.onRetry("安装插件超时，正在重试");
    }
    startDownload();
  }

  /**
   * 首次调用尝试预初始化
   */
  private void checkAndInit() {
    // Calling setOnStatusListener again before init finishes runs preInit again with newly built
    // callbacks.
    if (!initFinished) {
      preInit();
    } else {
      if (statusListener != null) {
        statusListener.onInstalled();
      }
    }
  }


  /**
   * 1、X5内核预初始化
   * 2、并启动后台监听任务
   */
  private void preInit() {
    if (statusListener != null) {
      statusListener.onPrepare();
    }

    // The listener objects are rebuilt on every preInit, and startDownload registers whichever
    // tbsListener is current.
    tbsListener = new TbsListener() {
      @Override
      public void onDownloadFinish(int i) {
        //  下载完成后10秒内未安装完成则重试
        if (mainHandler != null && retryRunnable != null) {
          // Delay is 10 * 1000 = 10000 ms. Posting twice queues two retries, and removeCallbacks
          // removes both.
          mainHandler.postDelayed(retryRunnable, 10  * 1000);
        }
        if (statusListener != null)
          statusListener.onProgress(100);
      }

      @Override
      public void onInstallFinish(int i) {
        if (mainHandler != null && retryRunnable != null) {
          mainHandler.removeCallbacks(retryRunnable);
        }

        // Install may finish more than once. The flag makes this path report onInstalled only the
        // first time, including when onViewInitFinished already set it.
        if (initFinished) return;
        initFinished = true;
        if (statusListener != null)
          statusListener.onInstalled();
      }

      @Override
      public void onDownloadProgress(int i) {
        if (statusListener != null)
          statusListener.onProgress(i);
      }
    };

    preInitCallback = new QbSdk.PreInitCallback() {
      @Override
      public void onCoreInitFinished() {
        if (mainHandler != null && retryRunnable != null) {
          mainHandler.removeCallbacks(retryRunnable);
        }

        ToolUtils.logError("X5Utils:onCoreInitFinished");
      }

      @Override
      public void onViewInitFinished(boolean success) {
        //  失败时启动内核下载
        if (success) {
          initFinished = true;
          if (statusListener != null)
            statusListener.onInstalled();
        } else {
          // A false result falls back to downloading the kernel, and the listener then hears
          // progress through tbsListener.
          startDownload();
        }
      }
    };
    // The SDK reports back through preInitCallback, and initFinished stays false until a success
    // arrives.
    QbSdk.preInit(appContext, preInitCallback);
  }


  /**
   * 2、启动下载
   */
  private void startDownload() {
    // Registered before the download starts so that download and install events reach it.
    QbSdk.setTbsListener(tbsListener);
    // 允许非WiFi网络下载x5内核
    QbSdk.setDownloadWithoutWifi(true);
    TbsDownloader.startDownload(appContext, true);
  }


  /**
   * Replaces any previous listener. Callbacks from earlier runs read this field, so they report to
   * the new listener.
   */
  public void setOnStatusListener(TbsStatusListener listener) {
    statusListener = listener;
    checkAndInit();
  }

  /**
   * Clears every pending handler task, including the retry, and detaches the SDK listener. It does
   * not reset initFinished or statusListener.
   */
  public void release() {
    if (mainHandler != null && retryRunnable != null) {
      mainHandler.removeCallbacks(retryRunnable);
    }
    if (mainHandler != null) {
      mainHandler.removeCallbacksAndMessages(null);
    }
    QbSdk.setTbsListener(null);
  }

  /**
   * 状态接口
   */
  public interface TbsStatusListener {

    /**
     * 1、预初始化前回调
     */
    void onPrepare();

    /**
     * 2、预初始化成功回调
     * <p>
     * 此时已安装了X5内核，或下载安装完成。
     */
    void onInstalled();

    /**
     * 3、下载进度回调
     *
     * @param progress 下载进度
     */
    void onProgress(int progress);

    /**
     * 重试机制
     *
     * @param desc 重试提示文字
     */
    void onRetry(String desc);

  }
}
