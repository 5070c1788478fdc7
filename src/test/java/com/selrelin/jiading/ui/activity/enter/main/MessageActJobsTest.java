package com.selrelin.jiading.ui.activity.enter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Acting on a message by its type (task messages, then every other type) and searching messages. */
public class MessageActJobsTest extends AppCase {

    private MessageTypeActivity modules;

    @Before
    public void setUp() throws Exception {
        Thread.sleep(1100);
        android.app.Activity main = AppRun.signIn(AppRun.MANAGER);
        // home loads the user's open tasks, which a task message is checked against
        AppRun.waitUntil(() -> UnFinishTasks.getInstance().getTask(7001) != null);
        Thread.sleep(600);
        AppRun.tab(main, 3).performClick();
        modules = AppRun.start(AppRun.nextStarted(main));
        List<?> listed = ReflectionHelpers.getField(modules, "messageTypes");
        AppRun.waitUntil(() -> listed.size() == 2);
    }

    /** Taps the module's row on the message tab and opens its messages, once this many are listed. */
    private MessageActivity module(String name, int count) {
        RecyclerView list = modules.findViewById(R.id.recyclerView);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            View row = list.findViewHolderForAdapterPosition(i).itemView;
            if (name.equals(((TextView) row.findViewById(R.id.tv_title)).getText().toString())) {
                row.findViewById(R.id.constraint_layout).performClick();
                break;
            }
        }
        MessageActivity messages = AppRun.start(AppRun.nextStarted(modules));
        List<?> loaded = ReflectionHelpers.getField(messages, "messages");
        AppRun.waitUntil(() -> loaded.size() == count);
        return messages;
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

    // a task message opens the submit form of a task still open, else the task's detail
    @Test
    public void taskMessageOpensFormOrDetail() throws Exception {
        MessageActivity messages = module("任务消息", 2);
        List<MainMessage> list = ReflectionHelpers.getField(messages, "messages");
        RecyclerView view = messages.findViewById(R.id.recyclerView);
        row(view, "你有一条新任务：浇筑(3号墩)").findViewById(R.id.constraint_layout).performClick();
        Intent form = shadowOf(messages).getNextStartedActivity();
        assertEquals(TaskSubmitActivity.class.getName(), form.getComponent().getClassName());
        assertEquals(7001, form.getIntExtra("taskId", 0));
        assertTrue(list.get(0).isRead());
        AppRun.start(form).finish();

        Thread.sleep(1100);
        row(view, "养护任务已由他人完成").findViewById(R.id.constraint_layout).performClick();
        Intent detail = shadowOf(messages).getNextStartedActivity();
        assertEquals(TaskDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(9999L, detail.getLongExtra("processId", 0));
        assertEquals("养护", detail.getStringExtra("stepName"));
        TaskDetailActivity shown = AppRun.start(detail);
        assertEquals("养护", ((com.selrelin.jiading.widget.view.TitleSwitchBarView) shown.findViewById(R.id.title_view)).getSelectTitle());
    }

    /** Taps the message with this text, checks the screen it starts opens, and returns its intent. */
    private static Intent open(MessageActivity messages, String text, Class<?> screen) throws InterruptedException {
        Thread.sleep(1001);   // past the screen's repeated-start guard
        row(messages.findViewById(R.id.recyclerView), text).findViewById(R.id.constraint_layout).performClick();
        Intent started = shadowOf(messages).getNextStartedActivity();
        assertEquals(text, screen.getName(), started.getComponent().getClassName());
        android.app.Activity shown = AppRun.start(started);
        assertFalse(text, shown.isFinishing());
        shown.finish();
        return started;
    }

    // each other kind of message the server sends opens its screen
    @Test
    public void otherMessageTypesOpenTheirScreens() throws Exception {
        MessageActivity messages = module("工作消息", 12);
        // allocation (1, 2) and a new order (4)
        assertEquals("PC-9001", open(messages, "3号墩浇筑流程待分配", AllocTaskActivity.class).getStringExtra("processCode"));
        Intent plan = open(messages, "1#墩身浇筑日计划待分配", AllocDetailActivity.class);
        assertEquals(401, plan.getIntExtra("dayPlanId", 0));
        AppRun.sleep(1100);   // past the repeated-request guard (HttpUtils, 1 s): the same detail opened again
        android.app.Activity planDetail = AppRun.start(plan);
        AppRun.waitUntil(() -> com.selrelin.jiading.ui.activity.pouringmanage.PourRun.showsValue(planDetail, "1#墩身"));   // the plan's part, from its task
        planDetail.finish();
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

    // the message tab's search finds the messages whose text holds the keyword, narrowed to the modules picked;
    // a found message opens its module at that message
    @Test
    public void searchFindsKeywordInPickedModulesAndOpensModuleAtMessage() throws Exception {
        AppRun.click(modules, R.id.et_key);
        MessageSearchActivity search = AppRun.start(AppRun.nextStarted(modules));
        EditText key = search.findViewById(R.id.et_key);
        AppRun.layout(search);
        assertTrue(key.getBottom() <= search.findViewById(R.id.swipe_refresh).getTop());   // the search box heads the results
        key.setText("浇筑");
        key.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        List<MainMessage> found = ReflectionHelpers.getField(search, "messages");
        AppRun.waitUntil(() -> found.size() == 4);   // 1 task message, 3 work messages: titles or texts holding 浇筑
        assertEquals("浇筑", ((List<?>) ReflectionHelpers.getField(search, "history")).get(0));

        Thread.sleep(600);
        AppRun.click(search, R.id.item_select);   // the module filter: only 任务消息
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        RecyclerView choices = popup.findViewById(R.id.rv_list);
        choices.measure(0, 0);
        choices.layout(0, 0, 1080, 1920);
        for (int i = 0; i < choices.getChildCount(); i++) {
            android.widget.CheckBox box = choices.getChildAt(i).findViewById(R.id.tv_normal);
            if ("任务消息".equals(box.getText().toString())) box.performClick();
        }
        popup.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> found.size() == 1);
        RecyclerView view = search.findViewById(R.id.recyclerView);
        row(view, "你有一条新任务：浇筑(3号墩)").findViewById(R.id.tv_down_load).performClick();   // the keyword shown highlighted
        Intent open = shadowOf(search).getNextStartedActivity();
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("task", open.getStringExtra("moduleCode"));
        assertEquals(1L, open.getLongExtra("startId", 0));
    }
}
