package com.selrelin.jiading.ui.activity.personmanage.safetyofficer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;

import org.junit.Test;
import java.util.List;
import java.util.Map;

/** The safety education notice form is filled in order; a notice without a name is refused. */
public class SafeServiceCenterActivityTest extends AppCase {

    @Test
    public void noticeWithoutNameIsRefused() {
        SafeServiceCenterActivity center = (SafeServiceCenterActivity) AppRun.openMenu("safely_education");
        PeopleRun.titleIcon(center, R.id.title_view);
        AddSafetySendEducNoticeActivity form = AppRun.start(AppRun.nextStarted(center));

        // the contractor picker waits for the name, and so does the confirm button
        AppRun.click(form, R.id.item_special_contract);
        assertEquals(form.getString(R.string.please_fill_in_the_safety_education_name), AppRun.lastToast());
        assertTrue(org.robolectric.Shadows.shadowOf(form).peekNextStartedActivity() == null);
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(AppRun.stored("safeEducation").isEmpty());
    }

    @Test
    public void sentNoticeComesBackAmongTheToDos() {
        SafeServiceCenterActivity again = SafeEducationSessionTest.notice();
        Map<String, Object> saved = AppRun.stored("safeEducation").get(0);
        assertEquals("高处作业安全教育", saved.get("educationName"));
        assertEquals("201", String.valueOf(saved.get("orgId")));
        assertEquals("项目部会议室", saved.get("educationAddress"));
        assertEquals("1002", String.valueOf(((Map<?, ?>) ((List<?>) saved.get("staySafelyEducationUserList")).get(0)).get("accountId")));

        // the to-do tab lists it (its "待办(n)" title is not redrawn by the tab layout stand-in)
        androidx.recyclerview.widget.RecyclerView todo = again.findViewById(R.id.rv_device_undo);
        AppRun.waitUntil(() -> todo.getAdapter().getItemCount() == 1);
        // with the number of workers it invites
        assertTrue(PeopleRun.shows(again, "参加工人：1人"));
        // its subcontractor's name and when it was sent
        assertTrue(PeopleRun.shows(again, "嘉定劳务分包一公司") && PeopleRun.shows(again, String.valueOf(saved.get("addTime"))));
    }

    /** A to-do notice still to be sent (status 0) opens the form with its contractor fixed: its workers are offered and the notice is sent for it. */
    @Test
    public void noticeForItsFixedContractorIsSent() {
        AppRun.stored("safeEducation").add(new java.util.HashMap<>(Map.of("educationId", "E-0", "orgId", "201", "orgName", "嘉定劳务分包一公司",
                "status", "0", "tag1", "0", "tag2", "2", "stayCount", "0", "addTime", "2026-12-01 09:00:00")));
        SafeServiceCenterActivity center = (SafeServiceCenterActivity) AppRun.openMenu("safely_education");
        org.robolectric.android.controller.ActivityController<AddSafetySendEducNoticeActivity> c = org.robolectric.Robolectric.buildActivity(
                AddSafetySendEducNoticeActivity.class, PeopleRun.tapUntilStarted(center, SafeEducationSessionTest.todoRow(center).itemView)).setup();
        AddSafetySendEducNoticeActivity form = c.get();
        ((com.selrelin.jiading.widget.view.ItemEditorView) form.findViewById(R.id.item_safe_name)).setText("高处作业安全教育");
        SafeEducationSessionTest.describe(form);
        ChooseAlrEduActivity persons = AppRun.start(PeopleRun.tapUntilStarted(form, form.findViewById(R.id.wait_safe_person)));
        AppRun.waitUntil(() -> PeopleRun.shows(persons, "李工"));   // the contractor's workers
        PeopleRun.tapRow(persons, R.id.no_recyclerView, 1);
        AppRun.click(persons, R.id.btn_confirm);
        c.newIntent(PeopleRun.next(persons));
        AppRun.click(form, R.id.btn_confirm);
        AppRun.waitUntil(form::isFinishing);
        assertEquals("201", String.valueOf(AppRun.stored("safeEducation").get(1).get("orgId")));
    }
}
