package com.selrelin.jiading.utils.common;

import com.tencent.tinker.entry.DefaultApplicationLike;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Writes an uncaught exception to crash/&lt;time&gt;.txt in the app's files, then lets the system
 * handler end the process as usual.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {
    private final DefaultApplicationLike app;
    private final Thread.UncaughtExceptionHandler defaultHandler;

    public CrashHandler(DefaultApplicationLike app) {
        this.app = app;
        this.defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable throwable) {
        try {
            File dir = new File(app.getApplication().getFilesDir(), "crash");
            if (dir.exists() || dir.mkdirs()) {
                String name = new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.CHINA).format(new Date()) + ".txt";
                try (PrintWriter writer = new PrintWriter(new FileWriter(new File(dir, name)))) {
                    writer.println("thread: " + thread.getName());
                    throwable.printStackTrace(writer);
                }
            }
        } catch (Exception ignored) {
        }
        ToolUtils.logError("crash: " + throwable);
        if (defaultHandler != null) defaultHandler.uncaughtException(thread, throwable);
    }
}
