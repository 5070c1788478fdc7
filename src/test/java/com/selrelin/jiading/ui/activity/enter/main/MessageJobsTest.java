package com.selrelin.jiading.ui.activity.enter.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.notice.MainMessageType;
import com.selrelin.jiading.widget.view.TitleBarView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** The message tab lists the modules with their unread counts, counted from the messages' read state. */
public class MessageJobsTest extends AppCase {

    @Before
    public void setUp() throws Exception {
        Thread.sleep(1100);
    }

    /** The unread count that the module list's first row (任务消息) shows, once listed. */
    private static String unread(MessageTypeActivity modules) {
        RecyclerView list = modules.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return ((TextView) list.getChildAt(0).findViewById(R.id.tv_red)).getText().toString();
    }

    /** Taps the task module's row and opens its message list. */
    private static ActivityController<MessageActivity> openModule(MessageTypeActivity modules) throws InterruptedException {
        Thread.sleep(1100);   // past the screen's repeated-start guard
        RecyclerView list = modules.findViewById(R.id.recyclerView);
        list.getChildAt(0).findViewById(R.id.constraint_layout).performClick();
        ActivityController<MessageActivity> messages = Robolectric.buildActivity(MessageActivity.class, AppRun.nextStarted(modules)).setup();
        List<?> loaded = ReflectionHelpers.getField(messages.get(), "messages");
        AppRun.waitUntil(() -> loaded.size() == 2);
        return messages;
    }

    // reading one message lowers its module's unread count; the first-unread lookup starts the list at it; mark-all clears the count
    @Test
    public void unreadCountFollowsReadingAndMarkAll() throws Exception {
        Activity main = AppRun.signIn(AppRun.MANAGER);
        Thread.sleep(600);
        AppRun.tab(main, 3).performClick();
        ActivityController<MessageTypeActivity> tab = Robolectric.buildActivity(MessageTypeActivity.class, AppRun.nextStarted(main)).setup();
        MessageTypeActivity modules = tab.get();
        List<MainMessageType> listed = ReflectionHelpers.getField(modules, "messageTypes");
        AppRun.waitUntil(() -> !listed.isEmpty());
        assertEquals("任务消息", listed.get(0).getModuleName());
        assertEquals("2", unread(modules));

        ActivityController<MessageActivity> task = openModule(modules);
        MessageActivity messages = task.get();
        assertEquals(2, messages.getIntent().getIntExtra("unReadNum", 0));
        messages.findViewById(R.id.tv_not_read_num).performClick();   // "2条未读": the list starts at the first unread one
        AppRun.waitUntil(() -> (long) ReflectionHelpers.getField(messages, "startId") == 1L);
        RecyclerView rows = messages.findViewById(R.id.recyclerView);
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 19200);
        for (int i = 0; i < rows.getChildCount(); i++) {
            TextView content = rows.getChildAt(i).findViewById(R.id.tv_content);
            if (content != null && "养护任务已由他人完成".equals(content.getText().toString())) rows.getChildAt(i).findViewById(R.id.constraint_layout).performClick();
        }
        shadowOf(messages).getNextStartedActivity();   // the message's own screen
        // its read state has reached the server (a request of its own) before the tab asks again
        AppRun.waitUntil(() -> AppRun.stored("message").stream().anyMatch(m -> "养护任务已由他人完成".equals(m.get("content")) && "true".equals(String.valueOf(m.get("isRead")))));
        task.pause().stop().destroy();
        Thread.sleep(1100);
        tab.pause().resume();   // back on the message tab, which reloads the modules
        AppRun.waitUntil(() -> "1".equals(unread(modules)));

        task = openModule(modules);
        ((TitleBarView) task.get().findViewById(R.id.title_view)).handleClick(100000f, 1f);   // 一键已读(1)
        List<com.selrelin.jiading.model.notice.MainMessage> shown = ReflectionHelpers.getField(task.get(), "messages");
        AppRun.waitUntil(() -> shown.stream().allMatch(com.selrelin.jiading.model.notice.MainMessage::isRead));
        task.pause().stop().destroy();
        Thread.sleep(1100);
        tab.pause().resume();
        AppRun.waitUntil(() -> "".equals(unread(modules)));
        assertEquals(View.GONE, modules.findViewById(R.id.tv_no_data).getVisibility());
    }
}
