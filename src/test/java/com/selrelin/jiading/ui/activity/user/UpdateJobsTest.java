package com.selrelin.jiading.ui.activity.user;

import android.widget.TextView;
import android.widget.Toast;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** J16: the update check compares the server's published version with the installed one. */
@RunWith(RobolectricTestRunner.class)
public class UpdateJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        Thread.sleep(1100);
        AppRun.signIn(AppRun.DRIVER);
        Thread.sleep(600);
    }

    // J16: the server publishes the installed version (1): the check says the app is up to date
    @Test
    public void publishedVersionIsAlreadyInstalled() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        ShadowToast.reset();
        about.findViewById(R.id.btn_app_update).performClick();
        AppRun.waitUntil(() -> "当前已经是最新版本".equals(toast()));
    }

    private static String toast() {
        Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) return "";
        return ((TextView) t.getView().findViewById(R.id.toast_message)).getText().toString();
    }
}
