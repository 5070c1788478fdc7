package com.selrelin.jiading.ui.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.ui.activity.enter.LoginActivity;
import com.selrelin.jiading.ui.activity.enter.main.MainActivity;
import com.selrelin.jiading.ui.activity.enter.main.UserActivity;
import com.selrelin.jiading.ui.activity.image.PictureActivity;
import com.selrelin.jiading.ui.activity.netdiagnosis.NetDiagnosisActivity;
import com.selrelin.jiading.utils.common.SystemConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/** The user tab, profile, settings, password, phone, logout, about. Each starts signed in. */
public class AccountJobsTest extends AppCase {
    private Application app;
    private MainActivity main;

    /** Closes every screen the test opened, so their late answers and polls do not reach the next test. */
    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // each test signs in afresh; the app refuses the same request within 1 s, a screen start within 0.5 s
        Thread.sleep(1100);
        main = (MainActivity) AppRun.signIn(AppRun.DRIVER);
        Thread.sleep(600);
    }

    private Intent nextStarted() {
        AppRun.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        return shadowOf(app).getNextStartedActivity();
    }

    private static <T extends android.app.Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** True when no signed-in user is kept (every screen then goes back to login). */
    private static boolean noUser() {
        UserInfo user = UserInfo.getInstance();
        return user == null || !user.isRightDept() || user.getSelectRole() == null;
    }

    // switching to another role of the same project, picked on the user tab, reloads the user and reopens the project screen, which names it
    @Test
    public void switchRoleReopensProjectScreen() throws Exception {
        AppRun.closeScreens();
        Thread.sleep(1100);
        Activity main = AppRun.signIn(AppRun.MANAGER);
        Thread.sleep(600);
        AppRun.tab(main, 4).performClick();
        UserActivity user = AppRun.start(AppRun.nextStarted(main));
        AppRun.click(user, R.id.tv_occ);
        AppRun.pick("技术员");
        AppRun.waitUntil(() -> shadowOf(user).peekNextStartedActivity() != null);
        Intent next = shadowOf(user).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.getBooleanExtra("isChangeRole", false));
        assertEquals("ROLE_TECHNICIAN", com.selrelin.jiading.utils.common.AppConfig.roleCode);
        // the reopened project screen's user tab names the role now in use
        Activity again = AppRun.start(next);
        Thread.sleep(1100);
        AppRun.tab(again, 4).performClick();
        UserActivity after = AppRun.start(AppRun.nextStarted(again));
        AppRun.waitUntil(() -> "技术员".equals(((TextView) after.findViewById(R.id.tv_occ)).getText().toString()));
    }

    // feedback needs a text and at least one picture or video; with two pictures from the album it is sent
    @Test
    public void feedbackNeedsTextAndPicture() throws Exception {
        FeedbackActivity feedback = start(FeedbackActivity.class, new Intent());
        feedback.findViewById(R.id.btn_commit).performClick();
        assertEquals("请填写您的反馈意见!", AppRun.lastToast());
        ((EditText) feedback.findViewById(R.id.et_feedback)).setText("地图加载慢");
        feedback.findViewById(R.id.btn_commit).performClick();
        assertEquals("图片或视频不能为空!", AppRun.lastToast());
        androidx.recyclerview.widget.RecyclerView grid = feedback.findViewById(R.id.rv_list);
        for (int i = 1; i <= 2; i++) {
            Thread.sleep(600);   // past the screen's repeated-start guard
            grid.getChildAt(grid.getChildCount() - 1).findViewById(R.id.iv_photo).performClick();   // the add tile
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_from_album).performClick();
            AppRun.pickPhoto(feedback);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // the screen lays out again
            final int photos = i;
            AppRun.waitUntil(() -> grid.getChildCount() == photos + 1);
        }
        android.view.View commit = feedback.findViewById(R.id.btn_commit);
        android.graphics.Rect shown = new android.graphics.Rect();
        assertTrue(commit.getGlobalVisibleRect(shown) && shown.height() == commit.getHeight());   // 提交 whole on screen
        commit.performClick();
        AppRun.waitUntil(feedback::isFinishing);
        assertEquals(2, String.valueOf(AppRun.stored("feedback").get(0).get("medias")).split(",").length);
    }

    // the profile shows the signed-in user; an avatar picked from the album is uploaded, kept and shown after the reload
    @Test
    public void profileShowsUserAndTakesNewAvatar() throws Exception {
        AppRun.tab(main, 4).performClick();
        UserActivity user = AppRun.start(AppRun.nextStarted(main));
        AppRun.click(user, R.id.btn_user_info);
        UserInfoDetailActivity detail = AppRun.start(AppRun.nextStarted(user));
        assertEquals(UserInfo.getInstance().getRealName(), ((TextView) detail.findViewById(R.id.tv_name)).getText().toString());
        assertEquals("10003", ((TextView) detail.findViewById(R.id.tv_id)).getText().toString());

        AppRun.click(detail, R.id.iv_avatar);   // no avatar yet: asks to take one
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_from_album).performClick();
        AppRun.pickPhoto(detail);
        AppRun.waitUntil(() -> "正在替换头像信息，请稍等...".equals(AppRun.lastToast()));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));   // the profile reloads 15 s later
        AppRun.waitUntil(() -> UserInfo.getInstance().getHeadImg().contains("/files/"));

        Thread.sleep(1100);   // past the screen's repeated-start guard
        AppRun.click(detail, R.id.iv_avatar);   // now the avatar opens in the picture viewer
        Intent viewer = AppRun.nextStarted(detail);
        assertEquals(PictureActivity.class.getName(), viewer.getComponent().getClassName());
        assertEquals(UserInfo.getInstance().getHeadImg(), viewer.getStringExtra("urls"));
    }

    // a new password set by SMS code ends the session, and the new password signs in
    @Test
    public void passwordChangeBySmsCodeThenSignInWithIt() throws Exception {
        UpdatePasswordActivity screen = start(UpdatePasswordActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13800000003");
        screen.findViewById(R.id.btn_get_code).performClick();
        AppRun.waitUntil(() -> ((TextView) screen.findViewById(R.id.btn_get_code)).getText().toString().endsWith("S"));
        ((EditText) screen.findViewById(R.id.et_code)).setText(jiading.server.Server.SMS_CODE);
        ((EditText) screen.findViewById(R.id.et_new_password)).setText("abc12345");
        screen.findViewById(R.id.btn_commit).performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(SystemConfig.token.isEmpty());
        assertTrue(noUser());

        AppRun.closeScreens();
        Thread.sleep(1100);
        shadowOf(app).clearNextStartedActivities();
        LoginActivity again = AppRun.openLogin();
        AppRun.typeAndSignIn(again, AppRun.DRIVER, "abc12345");
        assertEquals(MainActivity.class.getName(), AppRun.nextStarted(again).getComponent().getClassName());
    }

    // a password outside 6-12 letters or digits is refused locally
    @Test
    public void shortPasswordIsRefused() {
        UpdatePasswordActivity screen = start(UpdatePasswordActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_code)).setText("123456");
        ((EditText) screen.findViewById(R.id.et_new_password)).setText("ab1");
        screen.findViewById(R.id.btn_commit).performClick();
        assertEquals("密码格式错误：6－12位数字或字母", AppRun.lastToast());
        assertFalse(SystemConfig.token.isEmpty());
    }

    // binding a new phone keeps it as the account name and goes back to login
    @Test
    public void phoneChangeBySmsCode() {
        SwitchPhoneActivity screen = start(SwitchPhoneActivity.class, new Intent());
        ((EditText) screen.findViewById(R.id.et_phone)).setText("13900000003");
        ((EditText) screen.findViewById(R.id.et_code)).setText(jiading.server.Server.SMS_CODE);
        screen.findViewById(R.id.btn_commit).performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertEquals("13900000003", SystemConfig.username);
        assertTrue(SystemConfig.token.isEmpty());
    }

    // logging out after the confirmation clears the session and opens login
    @Test
    public void logoutClearsSession() {
        SettingActivity settings = start(SettingActivity.class, new Intent());
        settings.findViewById(R.id.btn_logout).performClick();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertNotNull(tip);
        tip.findViewById(R.id.btn_right).performClick();
        Intent login = nextStarted();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(SystemConfig.token.isEmpty());
        assertTrue(noUser());
    }

    // settings keep the voice switch; the network diagnosis reaches the app's API root (the running stand-in)
    @Test
    public void settingsKeepVoiceAndDiagnoseTheApiHost() {
        AppRun.tab(main, 4).performClick();
        UserActivity user = AppRun.start(AppRun.nextStarted(main));
        AppRun.click(user, R.id.btn_setting);
        SettingActivity settings = AppRun.start(AppRun.nextStarted(user));
        CheckBox tts = settings.findViewById(R.id.btn_open_tts);
        boolean before = SystemConfig.ttsSpeech;
        tts.performClick();
        assertEquals(!before, SystemConfig.ttsSpeech);
        settings.findViewById(R.id.btn_net_diagnosis).performClick();
        NetDiagnosisActivity diagnosis = AppRun.start(AppRun.nextStarted(settings));
        TextView result = diagnosis.findViewById(R.id.tv_result);
        AppRun.waitUntil(() -> result.getText().toString().contains("连接 127.0.0.1"));
        assertTrue(result.getText().toString().contains("诊断域名: 127.0.0.1\n"));
        assertTrue(result.getText().toString(), result.getText().toString().matches("(?s).*连接 127\\.0\\.0\\.1: \\d+ms\n.*"));
    }

    // about shows the app name and version
    @Test
    public void aboutShowsVersion() {
        AboutUsActivity about = start(AboutUsActivity.class, new Intent());
        String version = ((TextView) about.findViewById(R.id.tv_version)).getText().toString();
        assertTrue(version, version.startsWith(about.getString(R.string.app_name) + " Version "));
    }

    // the user tab shows the masked phone and the online time of today
    @Test
    public void userTabShowsPhoneAndOnlineTime() {
        UserActivity user = start(UserActivity.class, new Intent());
        AppRun.idle();
        assertEquals("138****0003", ((TextView) user.findViewById(R.id.tv_phone)).getText().toString());
        assertTrue(((TextView) user.findViewById(R.id.tv_online)).getText().toString().startsWith("今日在线时长："));
        assertTrue(((TextView) user.findViewById(R.id.tv_online_status)).getText().toString().startsWith("当前状态："));
    }
}
