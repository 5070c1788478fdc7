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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J28 (act on a message by its type) and J29 (search messages). */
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
        list.layout(0, 0, 1080, 1920);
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
