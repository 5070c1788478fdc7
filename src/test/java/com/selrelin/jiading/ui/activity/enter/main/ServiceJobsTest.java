package com.selrelin.jiading.ui.activity.enter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.receiver.BeatControlReceiver;
import com.selrelin.jiading.service.DataServer;
import com.selrelin.jiading.ui.activity.enter.LoginActivity;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.TtsSpeaker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

/** J30 (new-message alerts) and J168 (the background service kept alive by its beat alarm), signed in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceJobsTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        Thread.sleep(1100);
        AppRun.signIn(AppRun.MANAGER);
        app = RuntimeEnvironment.getApplication();
    }

    // J30: a pushed task notice is spoken and posts the message notification (a status notice, category 6, posts none);
    // a tap on the notification brings the app to the front
    @Test
    public void pushedNoticeIsSpokenNotifiedAndBringsTheAppBack() throws Exception {
        DataServer server = Robolectric.buildService(DataServer.class).create().get();
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SystemConfig.ttsSpeech = true;
        server.onNoticeReceived("{\"msg\":\"{\\\"id\\\":6,\\\"category\\\":6,\\\"message\\\":false}\"}");
        assertNull(shadowOf(manager).getNotification(2000));

        server.onNoticeReceived("{\"msg\":\"{\\\"id\\\":5,\\\"category\\\":1,\\\"message\\\":true}\"}");
        assertEquals(" 你有一条任务消息，请尽快查看。", ReflectionHelpers.getField(TtsSpeaker.getInstance(), "lastText"));
        Notification notice = shadowOf(manager).getNotification(2000);
        assertNotNull(notice);
        assertEquals("你有一条新消息，请尽快处理！", shadowOf(notice).getContentText().toString());

        AppRun.closeScreens();
        shadowOf(app).clearNextStartedActivities();
        notice.contentIntent.send();   // the user taps it
        AppRun.idle();
        Intent launch = shadowOf(app).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());
        // as the launcher icon does: the app's running task comes to the front
        assertTrue(launch.hasCategory(Intent.CATEGORY_LAUNCHER));
        assertTrue((launch.getFlags() & Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED) != 0);
    }

    // J168: the beat alarm starts the data service when it is not running and arms itself again in five minutes
    @Test
    public void beatAlarmRestartsServiceAndRearms() {
        shadowOf(app).clearStartedServices();
        long before = SystemClock.elapsedRealtime();
        new BeatControlReceiver().onReceive(app, new Intent("com.selrelin.android.intent.BEAT_LOG"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DataServer.class.getName(), started.getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(alarm.getTriggerAtMs() >= before + 300000L);
    }
}
