package com.selrelin.jiading.ui.activity.tasktransfer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.PopupWindow;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.view.TitleBarView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Tasks to hand over to another person. */
public class TaskTransferListActivityTest extends AppCase {

    @Test
    public void checkedTaskIsHandedToTheChosenPersonAndLogged() {
        Activity a = AppRun.openMenu("taskAlter");
        assertEquals(TaskTransferListActivity.class, a.getClass());
        AppRun.waitUntil(() -> PourRun.shows(a, "1#墩身浇筑") && PourRun.shows(a, "已开始 (1)"));
        View chooser = openChooser(a);
        ItemSelectView receiver = chooser.findViewById(R.id.item_choose_person);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(receiver, "items") != null);   // the receivers arrived
        AppRun.tap(receiver);
        PourRun.pick("赵工");
        submit(chooser);
        AppRun.waitUntil(() -> !AppRun.stored("transferLog").isEmpty() && "任务交接成功".equals(AppRun.lastToast()));   // stored, and its reply come (the server stores before it answers)
        Map<String, Object> log = AppRun.stored("transferLog").get(0);
        assertEquals("1#墩身浇筑", log.get("taskName"));
        assertEquals(10004, ((Number) log.get("receiver")).intValue());
        assertEquals(1, ((Number) log.get("button")).intValue());   // "确定交接选中项", not the follow-up button
        assertEquals("任务交接成功", AppRun.lastToast());
        AppRun.waitUntil(() -> PourRun.shows(a, "已开始 (0)"));   // handed over: no longer my task to hand over
        // the hand-over shows in the log list, opened from the titled bar's icon
        assertEquals("交接", ((TitleBarView) a.findViewById(R.id.title_view)).getTitle());
        ((TitleBarView) a.findViewById(R.id.title_view)).handleClick(100000f, 1f);
        Activity logs = AppRun.start(AppRun.nextStarted(a));
        assertEquals(TaskTransferLogListActivity.class, logs.getClass());
        AppRun.waitUntil(() -> PourRun.shows(logs, "1#墩身浇筑"));
        PourRun.find(PourRun.root(logs), R.id.btn_more).performClick();   // its detail: from me to the receiver, why
        Activity detail = AppRun.start(AppRun.nextStarted(logs));
        AppRun.waitUntil(() -> "赵工".equals(((com.selrelin.jiading.widget.view.ItemView) detail.findViewById(R.id.item_to_person)).getValue()));
        assertEquals("张工", ((com.selrelin.jiading.widget.view.ItemView) detail.findViewById(R.id.item_from_person)).getValue());
        assertEquals(log.get("reason"), ((android.widget.TextView) detail.findViewById(R.id.tv_desc)).getText().toString());
    }

    @Test
    public void handOverWithoutReceiverIsRefused() {
        Activity a = AppRun.openMenu("taskAlter");
        View chooser = openChooser(a);
        submit(chooser);
        assertEquals("请选择交接人", AppRun.lastToast());
        assertTrue(AppRun.stored("transferLog").isEmpty());
    }

    @Test
    public void logSearchWithRowsShowsTheListAgainAfterOneWithout() {
        Activity a = AppRun.openMenu("taskAlter");
        View chooser = openChooser(a);
        ItemSelectView receiver = chooser.findViewById(R.id.item_choose_person);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(receiver, "items") != null);
        AppRun.tap(receiver);
        PourRun.pick("赵工");
        submit(chooser);
        AppRun.waitUntil(() -> PourRun.shows(a, "已开始 (0)"));
        ((TitleBarView) a.findViewById(R.id.title_view)).handleClick(100000f, 1f);
        Activity logs = AppRun.start(AppRun.nextStarted(a));
        View list = logs.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> PourRun.shows(logs, "1#墩身浇筑"));
        search(logs, "无此记录");
        AppRun.waitUntil(() -> list.getVisibility() == View.GONE);
        search(logs, "墩身");
        AppRun.waitUntil(() -> list.getVisibility() == View.VISIBLE && logs.findViewById(R.id.tv_tip).getVisibility() == View.GONE);
    }

    /** The log list's search box: this keyword, then the keyboard's search key. */
    private static void search(Activity logs, String key) {
        android.widget.TextView box = logs.findViewById(R.id.et_key);
        box.setText(key);
        box.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppRun.idle();
    }

    /** Checks the listed task and taps "hand over the checked": the receiver chooser pops up. */
    private static View openChooser(Activity a) {
        AppRun.waitUntil(() -> PourRun.find(PourRun.root(a), R.id.btn_check) != null);
        AppRun.tap(PourRun.find(PourRun.root(a), R.id.btn_check));
        AppRun.click(a, R.id.btn_confirm);
        PopupWindow popup = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        return popup.getContentView();
    }

    /** The chooser's title text (submit). */
    private static void submit(View chooser) {
        ((TitleBarView) chooser.findViewById(R.id.title_view)).handleClick(100000f, 1f);
        AppRun.idle();
    }
}
