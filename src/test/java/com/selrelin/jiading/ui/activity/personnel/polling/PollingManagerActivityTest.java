package com.selrelin.jiading.ui.activity.personnel.polling;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** An inspection notice for a subcontractor and an inspector comes back in the notice list, with its inspector and workers, and leaves its to-do. */
public class PollingManagerActivityTest extends AppCase {

    private static ActivityController<PillingStartNoticeActivity> openForm(PollingManagerActivity list) {
        PeopleRun.titleIcon(list, R.id.title_view);
        ActivityController<PillingStartNoticeActivity> c = Robolectric.buildActivity(PillingStartNoticeActivity.class, PeopleRun.next(list)).setup();
        AppRun.idle();
        return c;
    }

    /** The notice form: a notice for the first subcontractor (劳务一公司), inspector 李工, on 2026-12-20; returns the notice list. */
    public static PollingManagerActivity issueNotice(String content) {
        PollingManagerActivity list = (PollingManagerActivity) AppRun.openMenu("user_inspection_notice");
        ActivityController<PillingStartNoticeActivity> form = openForm(list);
        PillingStartNoticeActivity notice = form.get();

        AppRun.click(notice, R.id.item_prof_contractor);
        ChooseSpecialContractActivity contractors = AppRun.start(PeopleRun.next(notice));
        AppRun.waitUntil(() -> PeopleRun.shows(contractors, "劳务一公司"));
        PeopleRun.tapRow(contractors, R.id.recycler_view, 0);
        form.newIntent(PeopleRun.next(contractors));
        AppRun.idle();

        AppRun.click(notice, R.id.item_polling_person);
        ChoosePollingPersonActivity persons = AppRun.start(PeopleRun.next(notice));
        AppRun.waitUntil(() -> PeopleRun.shows(persons, "李工"));
        org.junit.Assert.assertTrue(PeopleRun.texts(persons), PeopleRun.shows(persons, "(普工)") && !PeopleRun.shows(persons, "null"));
        PeopleRun.tapRow(persons, R.id.recycler_view, 1);
        form.newIntent(PeopleRun.next(persons));
        AppRun.idle();

        AppRun.tap(notice.findViewById(R.id.item_polling_date));
        PeopleRun.pickDate(2026, 12, 20);
        ((EditText) notice.findViewById(R.id.et_content)).setText(content);
        AppRun.click(notice, R.id.btn_confirm);
        AppRun.waitUntil(notice::isFinishing);
        return list;
    }

    @Test
    public void issuedNoticeComesBackInTheListAndLeavesItsToDo() {
        PollingManagerActivity list = issueNotice("进场工人核查");
        Map<String, Object> saved = AppRun.stored("inspection").get(0);
        assertEquals("201", String.valueOf(saved.get("orgId")));
        assertEquals("1002", String.valueOf(saved.get("accountId")));
        PollingManagerActivity again = (PollingManagerActivity) AppRun.start(list.getIntent());
        AppRun.waitUntil(() -> PeopleRun.shows(again, "2026-12-20"));
        // the inspector by name and role, and the subcontractor's workers it takes
        assertTrue(PeopleRun.texts(again), PeopleRun.shows(again, "巡检人员：李工(普工)") && PeopleRun.shows(again, "工人数量：3"));
        // the inspection waits in the to-do list (the inspection by face carries it out)
        Map<String, Object> todo = AppRun.stored("agent").stream().filter(a -> "PINS0101".equals(a.get("templateCode"))).findFirst().orElseThrow();
        assertEquals(saved.get("processOdd"), todo.get("processOdd"));
        // its row names its maker (the signed-in 张工), its stamp and its process, under 我发起的 too (审批中)
        android.app.Activity todos = AppRun.openMenu("myAgents");
        AppRun.waitUntil(() -> PeopleRun.shows(todos, "人员巡检通知"));
        java.util.List<androidx.fragment.app.Fragment> pages = org.robolectric.util.ReflectionHelpers.getField(todos, "fragments");
        android.view.View rows = pages.get(0).getView().findViewById(R.id.rv_device_undo), row = com.selrelin.jiading.ui.activity.materials.MatRun.find(rows, v -> v.getParent() == rows && PeopleRun.shows(v, "人员巡检通知"));
        assertTrue(PeopleRun.texts(todos), PeopleRun.shows(row, "发起人：张工") && PeopleRun.shows(row, String.valueOf(saved.get("addTime")).replace("-", "/").substring(2, 16)));
        assertEquals("人员巡检", ((android.widget.TextView) row.findViewById(R.id.tv_press_name)).getText().toString());
        ((android.view.ViewGroup) todos.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        AppRun.waitUntil(() -> pages.get(2).getView() != null && PeopleRun.shows(pages.get(2).getView().findViewById(R.id.rv_device_undo), "人员巡检通知")
                && PeopleRun.shows(pages.get(2).getView().findViewById(R.id.rv_device_undo), "状态：审批中"));
    }

    @Test
    public void emptyNoticeIsRefused() {
        PollingManagerActivity list = (PollingManagerActivity) AppRun.openMenu("user_inspection_notice");
        PillingStartNoticeActivity notice = openForm(list).get();
        // no contractor is chosen yet (it starts at -1), so the first check that refuses is the contractor's
        AppRun.click(notice, R.id.btn_confirm);
        assertEquals(notice.getString(R.string.fragment_please_select_contractor), AppRun.lastToast());
        assertTrue(AppRun.stored("inspection").isEmpty());
    }

    @Test
    public void workersRowAsksForTheContractorFirst() {
        PollingManagerActivity list = (PollingManagerActivity) AppRun.openMenu("user_inspection_notice");
        PillingStartNoticeActivity notice = openForm(list).get();
        // no contractor is chosen yet: the workers' row warns and opens no screen
        AppRun.click(notice, R.id.item_person);
        assertEquals(notice.getString(R.string.fragment_please_select_the_contractor_first), AppRun.lastToast());
        assertNull(org.robolectric.Shadows.shadowOf(notice).peekNextStartedActivity());
    }
}
