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
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;

import androidx.recyclerview.widget.RecyclerView;
import android.widget.TextView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.gps.ServiceManager;
import com.selrelin.jiading.receiver.BeatControlReceiver;
import com.selrelin.jiading.service.DataServer;
import com.selrelin.jiading.ui.activity.enter.LoginActivity;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.utils.common.TtsSpeaker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** New-message alerts and the background service kept alive by its beat alarm, signed in. */
public class ServiceJobsTest extends AppCase {
    private Application app;

    @Before
    public void setUp() throws Exception {
        Thread.sleep(1100);
        app = RuntimeEnvironment.getApplication();
    }

    /** The unread count that the message tab's first module row (任务消息) shows. */
    private static String unread(MessageTypeActivity modules) {
        RecyclerView list = modules.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_red)).getText().toString();
    }

    // a pushed task notice is spoken, posts the message notification (a status notice, category 6, posts none) and, through
    // the bound home screen, reloads the message tab's unread count; a tap on the notification brings the app to the front
    @Test
    public void pushedNoticeIsSpokenNotifiedAndBringsTheAppBack() throws Exception {
        AppRun.signIn(AppRun.MANAGER);   // signed in, the data service runs
        DataServer server = Robolectric.buildService(DataServer.class).create().get();
        // the app opened again: its home screen binds this data service (GpsServiceManager)
        ServiceManager.getInstance().unInit();
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, DataServer.class), server.onBind(new Intent(app, DataServer.class)));
        AppRun.closeScreens();
        Thread.sleep(1100);
        Activity main = AppRun.signIn(AppRun.MANAGER);
        Thread.sleep(600);
        AppRun.tab(main, 3).performClick();
        MessageTypeActivity modules = AppRun.start(AppRun.nextStarted(main));
        AppRun.waitUntil(() -> !((List<?>) ReflectionHelpers.getField(modules, "messageTypes")).isEmpty());
        assertEquals("2", unread(modules));
        Thread.sleep(1100);   // past the same request's repeat guard

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        SystemConfig.ttsSpeech = true;
        server.onNoticeReceived("{\"msg\":\"{\\\"id\\\":6,\\\"category\\\":6,\\\"message\\\":false}\"}");
        assertNull(shadowOf(manager).getNotification(2000));

        // the server keeps its new task message, then pushes the notice of it
        AppRun.stored("message").add(new LinkedHashMap<>(Map.of("id", 3, "messageId", "3", "moduleCode", "task", "moduleName", "任务消息", "messageType", 3,
                "title", "任务提醒", "content", "你有一条新任务：养护(3号墩)", "addTime", "2026-12-15 08:00:00", "isRead", false, "extra", "")));
        server.onNoticeReceived("{\"msg\":\"{\\\"id\\\":5,\\\"category\\\":1,\\\"message\\\":true}\"}");
        assertEquals(" 你有一条任务消息，请尽快查看。", ReflectionHelpers.getField(TtsSpeaker.getInstance(), "lastText"));
        Notification notice = shadowOf(manager).getNotification(2000);
        assertNotNull(notice);
        assertEquals("你有一条新消息，请尽快处理！", shadowOf(notice).getContentText().toString());
        AppRun.waitUntil(() -> "3".equals(unread(modules)));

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

    // the beat alarm starts the data service when it is not running and arms itself again in five minutes
    @Test
    public void beatAlarmRestartsServiceAndRearms() {
        AppRun.signIn(AppRun.MANAGER);
        shadowOf(app).clearStartedServices();
        ReflectionHelpers.setStaticField(DataServer.class, "instance", null);   // not running: an earlier test's service is gone with its process (its report would land in the next test)
        long before = SystemClock.elapsedRealtime();
        new BeatControlReceiver().onReceive(app, new Intent("beat_control"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(DataServer.class.getName(), started.getComponent().getClassName());
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm();
        assertNotNull(alarm);
        assertTrue(alarm.getTriggerAtMs() >= before + 300000L);
    }
}
