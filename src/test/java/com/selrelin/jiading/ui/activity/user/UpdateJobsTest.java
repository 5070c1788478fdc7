package com.selrelin.jiading.ui.activity.user;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.enter.main.MainActivity;
import com.selrelin.jiading.ui.activity.enter.main.UserActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.ToolUtils;
import com.selrelin.jiading.utils.file.FileStorage;
import com.selrelin.jiading.utils.http.HttpUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;

/** The update check compares the version the server publishes with the installed one. */
public class UpdateJobsTest extends AppCase {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        Thread.sleep(1100);
        main = (MainActivity) AppRun.signIn(AppRun.DRIVER);
        Thread.sleep(600);
    }

    // the installed version is the published one; once a newer one is published, the check offers it, downloads it and hands it to the installer
    @Test
    public void newerPublishedVersionIsDownloadedAndInstalled() throws Exception {
        // the home screen's own check (10 s after it opens) is done before the release: else the download's monitor, whose
        // SystemClock.sleep only moves Robolectric's clock, brings it due and it downloads to the same file at once
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        AppRun.tab(main, 4).performClick();
        UserActivity user = AppRun.start(AppRun.nextStarted(main));
        AppRun.click(user, R.id.btn_about_us);
        AboutUsActivity about = AppRun.start(AppRun.nextStarted(user));
        ShadowToast.reset();
        about.findViewById(R.id.btn_app_update).performClick();
        AppRun.waitUntil(() -> "当前已经是最新版本".equals(AppRun.lastToast()));

        // the release publishes the next version (outside the app: put in the server's store)
        String apk = HttpUtils.getApiRoot() + "/h5/index.html";
        int next = ToolUtils.getVersionCodeInt(about) + 1;
        AppRun.stored("appVersion").add(0, new java.util.HashMap<>(java.util.Map.of("platform", "android", "versionNum", next, "forbidVersionNum", -1, "downFileUrl", apk)));
        Thread.sleep(1100);   // past the button's repeated-tap guard
        about.findViewById(R.id.btn_app_update).performClick();
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        TextView message = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content);
        assertEquals("检测到新版本,是否更新?", message.getText().toString());
        java.util.Set<Thread> earlier = Thread.getAllStackTraces().keySet();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();

        AppRun.waitUntil(() -> shadowOf(about).peekNextStartedActivity() != null);
        Intent install = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        byte[] served;
        try (InputStream in = new URL(apk).openStream()) {
            served = in.readAllBytes();
        }
        assertArrayEquals(served, Files.readAllBytes(Paths.get(FileStorage.getInstance().resolvePath("apk", false), AppConfig.apkFileName)));
        // the download's own thread ends once the file is in: its message loop is quit, not left running
        for (Thread t : Thread.getAllStackTraces().keySet())
            if ("download->main thread".equals(t.getName()) && !earlier.contains(t)) { t.join(5000); assertFalse(t.isAlive()); }
    }
}
