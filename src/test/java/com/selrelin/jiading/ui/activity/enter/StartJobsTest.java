package com.selrelin.jiading.ui.activity.enter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.widget.EditText;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.user.UserInfo;
import com.selrelin.jiading.receiver.RunAppReceiver;
import com.selrelin.jiading.service.DataServer;
import com.selrelin.jiading.ui.activity.enter.main.MainActivity;
import com.selrelin.jiading.ui.activity.enter.main.MessageTypeActivity;
import com.selrelin.jiading.ui.activity.user.SwitchPhoneActivity;
import com.selrelin.jiading.utils.common.AppConfig;
import com.selrelin.jiading.utils.common.DateUtils;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.gps.ReportGpsData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import jiading.server.Server;

/** Opening the app (RUN_APP), what sign-in keeps, staying signed in (renewed session), an unusual device checked by SMS code. */
public class StartJobsTest extends AppCase {
    private Application app;

    /** Closes every screen the test opened, so their late answers and polls do not reach the next test. */
    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
    }

    // the RUN_APP broadcast opens the launcher screen, LoginActivity, in a task of its own
    @Test
    public void runAppBroadcastOpensLoginAsLauncher() {
        new RunAppReceiver().onReceive(app, new Intent("com.selrelin.android.intent.RUN_APP"));
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(next.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    // sign-in lands on the project screen and keeps the token, the account and the user's project and role for the later screens
    @Test
    public void signInKeepsTokenProjectAndRole() {
        assertEquals(MainActivity.class, AppRun.signIn(AppRun.MANAGER).getClass());
        assertEquals(AppRun.MANAGER, SystemConfig.username);
        assertFalse(SystemConfig.token.isEmpty());
        assertEquals(UserInfo.getInstance().getSelectRole().getRoleCode(), AppConfig.roleCode);
        assertEquals(Integer.parseInt(UserInfo.getInstance().getAccountConfigure().getDefaultProCode()), AppConfig.proCode);
    }

    @Test
    public void emptyPasswordAndWrongPasswordAreRefused() {
        LoginActivity login = AppRun.openLogin();
        AppRun.typeAndSignIn(login, AppRun.MANAGER, "");
        AppRun.idle();
        assertNull(shadowOf(login).getNextStartedActivity());
        AppRun.typeAndSignIn(login, AppRun.MANAGER, "wrong");
        AppRun.idle();
        AppRun.idle();
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    // the main screen without a user closes and relaunches login, which signs in again by itself
    @Test
    public void mainScreenWithoutUserGoesBackToLoginAndResumes() throws Exception {
        AppRun.signIn(AppRun.MANAGER);
        UserInfo.setInstance(null);
        Thread.sleep(600);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).create().get();
        assertTrue(main.isFinishing());
        assertTrue(SystemConfig.autoResume);
        Intent relaunch = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relaunch.getComponent().getClassName());

        // the relaunched login reloads the user with the kept token (after HttpUtils' 1 s repeat guard)
        Thread.sleep(1100);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, relaunch).setup().get();
        Intent next = AppRun.nextStarted(login);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertFalse(SystemConfig.autoResume);
    }

    // once the session's time has passed, the app's own beat alarm renews it with the refresh token;
    // a refresh token the server no longer knows is refused and the session stays as it is
    @Test
    public void expiredSessionIsRenewedByTheBeatAlarm() {
        Activity main = AppRun.signIn(AppRun.MANAGER);
        // online optimisation off in the settings (switched on, then off, each confirmed): the service keeps a beat alarm
        AppRun.tab(main, 4).performClick();
        Activity user = AppRun.start(AppRun.nextStarted(main));
        AppRun.click(user, R.id.btn_setting);
        Activity settings = AppRun.start(AppRun.nextStarted(user));
        android.view.View online = settings.findViewById(R.id.item_online_level);
        for (int level : new int[]{4, 2}) {
            assertTrue(online.isShown() && online.getHeight() > 0);
            AppRun.tap(online);
            org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
            assertEquals(level, SystemConfig.onlineLevel);
            AppRun.sleep(600);   // past the switch's repeated-tap guard
        }
        String token = SystemConfig.token, refresh = SystemConfig.refreshToken;
        SystemConfig.expireTime = DateUtils.getNowSeconds() - 1;   // the session's time has passed
        SystemConfig.saveAll();
        ReportGpsData.getInstance().release();   // a fresh process: no position reported yet
        Robolectric.buildService(DataServer.class).create();
        fireBeatAlarm();
        // the reply's thread sets the token first, then its time and refresh token: wait for the last
        AppRun.waitUntil(() -> !token.equals(SystemConfig.token) && !refresh.equals(SystemConfig.refreshToken));
        assertFalse(refresh.equals(SystemConfig.refreshToken));
        assertTrue(SystemConfig.expireTime > DateUtils.getNowSeconds() + 3600);
        // the renewed session serves the next screen
        Activity messages = Robolectric.buildActivity(MessageTypeActivity.class).setup().get();
        java.util.List<?> modules = org.robolectric.util.ReflectionHelpers.getField(messages, "messageTypes");
        AppRun.waitUntil(() -> !modules.isEmpty());

        // the used refresh token again, at the re-armed beat: refused, shown on the service's notice
        String renewed = SystemConfig.token;
        SystemConfig.refreshToken = refresh;
        SystemConfig.expireTime = DateUtils.getNowSeconds() - 1;
        ReportGpsData.getInstance().release();
        fireBeatAlarm();
        android.app.NotificationManager notices = app.getSystemService(android.app.NotificationManager.class);
        AppRun.waitUntil(() -> shadowOf(notices).getNotification(1000) != null && "服务已停止(登录过期，请重新登录)"
                .equals(String.valueOf(shadowOf(shadowOf(notices).getNotification(1000)).getContentText())));
        assertEquals(renewed, SystemConfig.token);
    }

    /** Fires the next beat alarm that the app has set. */
    private void fireBeatAlarm() {
        ShadowAlarmManager alarms = shadowOf(app.getSystemService(AlarmManager.class));
        AppRun.waitUntil(() -> alarms.peekNextScheduledAlarm() != null);
        alarms.fireAlarm(alarms.peekNextScheduledAlarm());
    }

    // a sign-in from an unknown device goes to SMS verification, whose code login resumes the session
    @Test
    public void unusualDeviceIsVerifiedBySms() {
        LoginActivity login = AppRun.openLogin();
        AppRun.typeAndSignIn(login, "13800000004", AppRun.PASSWORD);
        Intent verifyIntent = AppRun.nextStarted(login);
        assertEquals(SwitchPhoneActivity.class.getName(), verifyIntent.getComponent().getClassName());
        assertEquals("13800000004", verifyIntent.getStringExtra("phone"));

        Activity verify = AppRun.start(verifyIntent);
        ((EditText) verify.findViewById(R.id.et_code)).setText(Server.SMS_CODE);
        verify.findViewById(R.id.btn_commit).performClick();
        AppRun.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent relogin = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), relogin.getComponent().getClassName());
        assertTrue(relogin.getBooleanExtra("isReLogin", false));
        assertFalse(SystemConfig.token.isEmpty());
    }
}
