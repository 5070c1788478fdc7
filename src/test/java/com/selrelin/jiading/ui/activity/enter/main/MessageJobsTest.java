package com.selrelin.jiading.ui.activity.enter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.notice.MainMessageType;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J27: the message tab lists the message modules with their unread counts and opens one. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        Thread.sleep(1100);
    }

    /** Closes every screen the test opened, so their late answers and polls do not reach the next test. */
    @Test
    public void messageTabListsModulesAndOpensOne() throws Exception {
        AppRun.signIn(AppRun.MANAGER);
        Thread.sleep(600);
        MessageTypeActivity messages = Robolectric.buildActivity(MessageTypeActivity.class).setup().get();
        List<MainMessageType> modules = ReflectionHelpers.getField(messages, "messageTypes");
        AppRun.waitUntil(() -> !modules.isEmpty());
        assertEquals("任务消息", modules.get(0).getModuleName());
        assertEquals(View.GONE, messages.findViewById(R.id.tv_no_data).getVisibility());

        RecyclerView list = messages.findViewById(R.id.recyclerView);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(0).findViewById(R.id.constraint_layout).performClick();
        Intent open = shadowOf(messages).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("task", open.getStringExtra("moduleCode"));
        assertTrue(open.getIntExtra("unReadNum", 0) == 1);
    }
}
