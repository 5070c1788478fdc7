package com.selrelin.jiading.ui.activity.enter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.notice.MainMessage;
import com.selrelin.jiading.model.task.UnFinishTasks;
import com.selrelin.jiading.ui.activity.alloctask.AllocDetailActivity;
import com.selrelin.jiading.ui.activity.alloctask.AllocTaskActivity;
import com.selrelin.jiading.ui.activity.attendmanage.ClockNewInRecordActivity;
import com.selrelin.jiading.ui.activity.devicemanage.FlowOrderListActivity;
import com.selrelin.jiading.ui.activity.h5.BrowserActivity;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
import com.selrelin.jiading.ui.activity.safemanage.AddRectificateNoticeActivityNew;
import com.selrelin.jiading.ui.activity.user.ScanActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J28 (act on a message by its type: task messages, then every other type) and J29 (search messages). */
@RunWith(RobolectricTestRunner.class)
public class MessageActJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        Thread.sleep(1100);
        AppRun.signIn(AppRun.MANAGER);
        // home loads the user's open tasks, which a task message is checked against
        AppRun.waitUntil(() -> UnFinishTasks.getInstance().getTask(7001) != null);
        Thread.sleep(600);
    }

    /** The row of the list that shows this text, laid out as on a phone screen. */
    private static View row(RecyclerView list, String text) {
        list.measure(0, 0);
        list.layout(0, 0, 1080, 19200);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView content = list.getChildAt(i).findViewById(R.id.tv_content);
            if (content != null && text.equals(content.getText().toString())) return list.getChildAt(i);
        }
        throw new AssertionError("no row " + text);
    }

    // J28: a task message opens the submit form of a task still open, else the task's detail
    @Test
    public void taskMessageOpensFormOrDetail() throws Exception {
        Intent intent = new Intent().putExtra("moduleCode", "task").putExtra("moduleName", "任务消息").putExtra("unReadNum", 1);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        List<MainMessage> list = ReflectionHelpers.getField(messages, "messages");
        AppRun.waitUntil(() -> list.size() == 2);
        RecyclerView view = messages.findViewById(R.id.recyclerView);
        row(view, "你有一条新任务：浇筑(3号墩)").findViewById(R.id.constraint_layout).performClick();
        Intent form = shadowOf(messages).getNextStartedActivity();
        assertEquals(TaskSubmitActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(7001, form.getIntExtra("taskId", 0));
        assertTrue(list.get(0).isRead());

        Thread.sleep(1100);
        row(view, "养护任务已由他人完成").findViewById(R.id.constraint_layout).performClick();
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(9999L, detail.getLongExtra("processId", 0));
        assertEquals("养护", detail.getStringExtra("stepName"));
        TaskDetailActivity shown = AppRun.start(detail);
        assertEquals("养护", ((com.selrelin.jiading.widget.view.TitleSwitchBarView) shown.findViewById(R.id.title_view)).getSelectTitle());
    }

    /** Taps the message with this text and returns the screen it starts. */
    private static Intent open(MessageActivity messages, String text, Class<?> screen) throws InterruptedException {
        Thread.sleep(1001);   // past the screen's repeated-start guard
        row(messages.findViewById(R.id.recyclerView), text).findViewById(R.id.constraint_layout).performClick();
        Intent started = shadowOf(messages).getNextStartedActivity();
        assertEquals(text, screen.getName(), started.getComponent().getClassName());
        return started;
    }

    // J28: each other kind of message the server sends opens its screen
    @Test
    public void otherMessageTypesOpenTheirScreens() throws Exception {
        Intent intent = new Intent().putExtra("moduleCode", "work").putExtra("moduleName", "工作消息").putExtra("unReadNum", 0);
        MessageActivity messages = Robolectric.buildActivity(MessageActivity.class, intent).setup().get();
        List<MainMessage> list = ReflectionHelpers.getField(messages, "messages");
        AppRun.waitUntil(() -> list.size() == 12);
        // allocation (1, 2) and a new order (4)
        assertEquals("PC-9001", open(messages, "3号墩浇筑流程待分配", AllocTaskActivity.class).getStringExtra("processCode"));
        assertEquals(601, open(messages, "3号墩浇筑日计划待分配", AllocDetailActivity.class).getIntExtra("dayPlanId", 0));
        assertEquals(8001L, open(messages, "3号墩混凝土订单已下达", TaskDetailActivity.class).getLongExtra("stepId", 0));
        // web pages: approval (5), safety report (12), temperature alarm (13)
        assertEquals("http://127.0.0.1:5901/index.html?model=completion&id=14", open(messages, "3号墩完工验收待审批", BrowserActivity.class).getDataString());
        assertTrue(open(messages, "本周安全报告未检查", BrowserActivity.class).getDataString().endsWith("model=messageCenter&id=21"));
        assertTrue(open(messages, "3号墩养护温度超过门限", BrowserActivity.class).getDataString().endsWith("model=construction&id=22"));
        // attendance of an earlier day (6), pouring orders (7)
        assertEquals("2026-12-01 08:00:00", open(messages, "12月1日缺卡", ClockNewInRecordActivity.class).getStringExtra("attendDate"));
        open(messages, "3号墩浇筑订单待处理", FlowOrderListActivity.class);
        // patrol (8), rectification fine and notice (9, 10), safety education by scan (11)
        assertEquals(8, open(messages, "请对3号墩发起安全巡查", AllocationActivity.class).getIntExtra("type", 0));
        assertEquals(1, open(messages, "3号墩脚手架整改罚款", AddRectificateNoticeActivityNew.class).getIntExtra("type", 0));
        assertEquals(1, open(messages, "3号墩脚手架整改通知", AddRectificateNoticeActivityNew.class).getIntExtra("type", 0));
        open(messages, "请扫码参加安全教育", ScanActivity.class);
    }

    // J29: a search keeps its keyword in the history and a found message opens its module at that message
    @Test
    public void searchKeepsKeywordAndOpensModuleAtMessage() {
        Intent intent = new Intent().putExtra("SimpleResult", "[{\"moduleCode\":\"task\",\"moduleName\":\"任务消息\"}]");
        MessageSearchActivity search = Robolectric.buildActivity(MessageSearchActivity.class, intent).setup().get();
        EditText key = search.findViewById(R.id.et_key);
        key.setText("浇筑");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<MainMessage> found = ReflectionHelpers.getField(search, "messages");
        AppRun.waitUntil(() -> !found.isEmpty());
        assertEquals("浇筑", ((List<?>) ReflectionHelpers.getField(search, "history")).get(0));

        RecyclerView view = search.findViewById(R.id.recyclerView);
        row(view, "你有一条新任务：浇筑(3号墩)").findViewById(R.id.tv_down_load).performClick();
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("task", open.getStringExtra("moduleCode"));
        assertEquals(1L, open.getLongExtra("startId", 0));
    }
}
