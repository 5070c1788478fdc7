package com.selrelin.jiading.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Dialog;
import android.widget.TextView;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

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

    // J16: the installed build (1) is newer than the published one the server names (0): the app asks
    // before going on with an unpublished build; going on keeps the screen open (no forced exit)
    @Test
    public void newerThanPublishedAsksToGoOn() {
        AboutUsActivity about = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
        ShadowDialog.reset();
        about.findViewById(R.id.btn_app_update).performClick();
        AppRun.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("检测到正在使用未发布版本,可能部份功能异常，是否继续使用？",
                ((TextView) ask.findViewById(R.id.dialog_content)).getText().toString());
        ask.findViewById(R.id.dialog_next_btn).performClick();
        AppRun.idle();
        assertFalse(ask.isShowing());
        assertFalse(about.isFinishing());
    }
}
