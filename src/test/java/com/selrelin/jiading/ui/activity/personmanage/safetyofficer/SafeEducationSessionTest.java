package com.selrelin.jiading.ui.activity.personmanage.safetyofficer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.SateFaceComparisonView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** A notified safety education session signs its workers in by face, takes their exam, then records its content and moves to done. */
public class SafeEducationSessionTest extends AppCase {

    /** Sends a notice to worker 李工 through the notice form; returns the service centre started again. */
    static SafeServiceCenterActivity notice() {
        return notice(1);
    }

    /** As notice(), the people to teach being chosen this many times (after the first, the choice is kept and confirmed). */
    static SafeServiceCenterActivity notice(int picks) {
        SafeServiceCenterActivity center = (SafeServiceCenterActivity) AppRun.openMenu("safely_education");
        PeopleRun.titleIcon(center, R.id.title_view);
        ActivityController<AddSafetySendEducNoticeActivity> c =
                Robolectric.buildActivity(AddSafetySendEducNoticeActivity.class, PeopleRun.next(center)).setup();
        AddSafetySendEducNoticeActivity form = c.get();
        ((ItemEditorView) form.findViewById(R.id.item_safe_name)).setText("高处作业安全教育");
        AppRun.click(form, R.id.item_special_contract);
        ChooseSpecialActivity contractors = AppRun.start(PeopleRun.next(form));
        AppRun.waitUntil(() -> PeopleRun.shows(contractors, "劳务一公司"));
        PeopleRun.tapRow(contractors, R.id.recyclerView, 0);
        c.newIntent(PeopleRun.next(contractors));
        describe(form);
        AppRun.click(form, R.id.btn_confirm);   // no one to teach yet: refused
        assertEquals(form.getString(R.string.please_select_the_person_to_be_taught), AppRun.lastToast());
        for (int pick = 0; pick < picks; pick++) {
            if (pick > 0) AppRun.sleep(1001);   // as a user takes (the app drops the same request repeated within a second)
            ChooseAlrEduActivity persons = AppRun.start(PeopleRun.tapUntilStarted(form, form.findViewById(R.id.wait_safe_person)));

            AppRun.waitUntil(() -> PeopleRun.shows(persons, "李工"));
            if (pick == 0) PeopleRun.tapRow(persons, R.id.no_recyclerView, 1);
            AppRun.click(persons, R.id.btn_confirm);
            c.newIntent(PeopleRun.next(persons));
        }
        AppRun.click(form, R.id.btn_confirm);
        AppRun.waitUntil(form::isFinishing);
        return AppRun.start(center.getIntent());
    }

    /** Fills the notice's time, tomorrow 09:00 to 11:00 (picked in the time dialog), and its place. */
    static void describe(AddSafetySendEducNoticeActivity form) {
        java.util.Calendar day = java.util.Calendar.getInstance();
        day.add(java.util.Calendar.DAY_OF_MONTH, 1);
        int y = day.get(java.util.Calendar.YEAR), m = day.get(java.util.Calendar.MONTH) + 1, d = day.get(java.util.Calendar.DAY_OF_MONTH);
        AppRun.click(form, R.id.item_start_time);
        PeopleRun.pickDateTime(y, m, d, 9, 0);
        AppRun.click(form, R.id.item_end_time);
        PeopleRun.pickDateTime(y, m, d, 11, 0);
        ((ItemEditorView) form.findViewById(R.id.item_edu_addr)).setText("项目部会议室");
    }

    /** The first row of the to-do tab, laid out. */
    static RecyclerView.ViewHolder todoRow(SafeServiceCenterActivity center) {
        RecyclerView todo = center.findViewById(R.id.rv_device_undo);
        AppRun.waitUntil(() -> todo.getAdapter().getItemCount() == 1);
        AppRun.layout(center);
        return todo.findViewHolderForAdapterPosition(0);
    }

    /** The camera sees this face; a face it knows shows its result for 3 s, then the camera looks again. */
    private static void faceSeen(SateFaceComparisonView view, Bitmap face) {
        AppRun.faceSeen(view, face);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3500));
    }

    /** Choosing the people to teach again, the first choice kept, sends each of them once. */
    @Test
    public void choosingThePeopleAgainSendsEachOnce() {
        notice(2);
        java.util.Map<String, Object> sent = AppRun.stored("safeEducation").get(0);
        assertEquals(1, ((java.util.List<?>) sent.get("staySafelyEducationUserList")).size());
    }

    /** A worker signed in by face scores 92.5: a decimal score is judged against the pass mark of 90 too. */
    @Test
    public void aDecimalScoreIsJudged() {
        SafeServiceCenterActivity center = notice();
        todoRow(center).itemView.findViewById(R.id.tv_face_comparison).performClick();
        Intent faces = PeopleRun.next(center);
        AppRun.cameras();
        SateFaceComparisonActivity signIn = AppRun.start(faces);
        PeopleRun.withAvatar(AppRun.COMPANY, AppRun.face(1));
        faceSeen(signIn.findViewById(R.id.face_comparison_view), AppRun.face(1));
        AppRun.click(signIn, R.id.btn_confirm);
        WaitSafeEduDetailActivity detail = AppRun.start(PeopleRun.tapUntilStarted(center, todoRow(center).itemView));
        RecyclerView attend = detail.findViewById(R.id.lv_attend);
        AppRun.waitUntil(() -> attend.getAdapter().getItemCount() == 1);
        AppRun.layout(detail);
        InputExamLookResultActivity exam = AppRun.start(PeopleRun.tapUntilStarted(detail, attend.findViewHolderForAdapterPosition(0).itemView));
        ((android.widget.EditText) exam.findViewById(R.id.item_edu_achieve)).setText("92.5");
        assertEquals(exam.getString(R.string.qualified), ((com.selrelin.jiading.widget.view.ItemView) exam.findViewById(R.id.item_safeedu_qualified)).getValue());
    }

    @Test
    public void j158FaceSignInThenContentCompletesTheSession() throws Exception {
        SafeServiceCenterActivity center = notice();
        TextView signInEntry = todoRow(center).itemView.findViewById(R.id.tv_face_comparison);
        signInEntry.performClick();
        Intent faces = PeopleRun.next(center);
        AppRun.cameras();
        SateFaceComparisonActivity signIn = AppRun.start(faces);
        SateFaceComparisonView camera = signIn.findViewById(R.id.face_comparison_view);
        // a face the project has no picture of signs no one in
        faceSeen(camera, AppRun.face(0));
        assertTrue(AppRun.stored("safeEducationUser").isEmpty());
        PeopleRun.withAvatar(AppRun.COMPANY, AppRun.face(1));   // the accounts of staff 1002 and 1003
        PeopleRun.withAvatar(AppRun.DRIVER, AppRun.face(2));
        faceSeen(camera, AppRun.face(1));
        faceSeen(camera, AppRun.face(1));
        faceSeen(camera, AppRun.face(2));
        // the same worker recognised twice counts once; each worker is signed in
        assertEquals("2" + signIn.getString(R.string.person), ((TextView) signIn.findViewById(R.id.tv_number)).getText().toString());
        assertEquals(2, AppRun.stored("safeEducationUser").size());
        AppRun.click(signIn, R.id.btn_confirm);
        assertTrue(signIn.isFinishing());

        ActivityController<WaitSafeEduDetailActivity> c =
                Robolectric.buildActivity(WaitSafeEduDetailActivity.class, PeopleRun.tapUntilStarted(center, todoRow(center).itemView)).setup();
        WaitSafeEduDetailActivity detail = c.get();
        AppRun.waitUntil(() -> com.selrelin.jiading.ui.activity.materials.MatRun.shows(detail, "高处作业安全教育"));
        assertTrue(com.selrelin.jiading.ui.activity.pouringmanage.PourRun.showsValue(detail, "张工") && com.selrelin.jiading.ui.activity.pouringmanage.PourRun.showsValue(detail, "嘉定劳务分包一公司"));   // its sender and subcontractor
        // the lists are headed by whom they hold
        android.view.View heading = com.selrelin.jiading.ui.activity.materials.MatRun.find(AppRun.layout(detail), v -> com.selrelin.jiading.ui.activity.materials.MatRun.text(v).startsWith("待安全教育人员"));
        assertEquals(heading.getBottom(), detail.findViewById(R.id.lv_attend).getTop());
        // at a phone's size (320x470 dp) the session scrolls down to its workers, 提交 below them on screen
        int w = (int) (320 * detail.getResources().getDisplayMetrics().density), h = (int) (470 * detail.getResources().getDisplayMetrics().density);
        android.view.View root = detail.getWindow().getDecorView(), submit = detail.findViewById(R.id.btn_confirm);
        root.measure(android.view.View.MeasureSpec.makeMeasureSpec(w, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(h, android.view.View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        heading.requestRectangleOnScreen(new android.graphics.Rect(0, 0, heading.getWidth(), heading.getHeight()), true);
        int[] at = new int[2], below = new int[2];
        heading.getLocationInWindow(at);
        submit.getLocationInWindow(below);
        assertTrue(at[1] > 0 && at[1] + heading.getHeight() <= below[1] && below[1] + submit.getHeight() <= h);
        // the content templates to choose from
        AppRun.click(detail, R.id.tv_content);
        ChooseSafeModelActivity templates = AppRun.start(PeopleRun.next(detail));
        AppRun.waitUntil(() -> PeopleRun.shows(templates, "高处作业安全须知") && PeopleRun.shows(templates, "临时用电安全须知"));
        while (org.robolectric.Shadows.shadowOf(templates).getNextStartedActivity() != null) ;   // its permission requests

        // the worker signed in by face takes the exam: an empty score is refused, 85 is below the pass mark of 90
        AppRun.layout(detail);
        InputExamLookResultActivity exam = AppRun.start(PeopleRun.tapUntilStarted(detail, ((RecyclerView) detail.findViewById(R.id.lv_attend)).findViewHolderForAdapterPosition(0).itemView));
        AppRun.click(exam, R.id.btn_confirm);
        assertEquals(exam.getString(R.string.the_result_cannot_be_empty), AppRun.lastToast());
        ((android.widget.EditText) exam.findViewById(R.id.item_edu_achieve)).setText("85");
        assertEquals(exam.getString(R.string.unqualified), ((com.selrelin.jiading.widget.view.ItemView) exam.findViewById(R.id.item_safeedu_qualified)).getValue());
        // no photo of the exam paper: refused; then one from the album
        AppRun.click(exam, R.id.btn_confirm);
        assertEquals("试卷成绩照片不能为空!", AppRun.lastToast());
        RecyclerView paper = AppRun.layout(exam).findViewById(R.id.item_achieve_photos).findViewById(R.id.rv_list);
        paper.getChildAt(paper.getChildCount() - 1).findViewById(R.id.iv_photo).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_from_album).performClick();
        AppRun.pickPhoto(exam);
        AppRun.waitUntil(() -> !((java.util.List<?>) ReflectionHelpers.getField(exam, "photoUrls")).isEmpty());
        AppRun.click(exam, R.id.btn_confirm);
        AppRun.waitUntil(exam::isFinishing);
        java.util.Map<String, Object> signedIn = AppRun.stored("safeEducationUser").get(0);
        assertEquals("李工", signedIn.get("realName"));
        assertEquals("85", signedIn.get("score"));
        assertEquals("0", signedIn.get("isQualified"));

        // no content chosen yet: refused
        AppRun.click(detail, R.id.btn_confirm);
        assertEquals(detail.getString(R.string.educational_content_cannot_be_empty), AppRun.lastToast());
        // 高处作业安全须知 checked, on to its content, whose back arrow hands the choice to the session
        PeopleRun.tapRow(templates, R.id.rv_fen, 0);
        ChooseSafeContentModelActivity chosen = AppRun.start(PeopleRun.tapUntilStarted(templates, templates.findViewById(R.id.btn_confirm)));
        AppRun.tap(AppRun.layout(chosen).findViewById(R.id.title_view), 20, 20);   // its back arrow
        c.newIntent(PeopleRun.next(chosen));
        // no photo or video of the session: refused
        AppRun.click(detail, R.id.btn_confirm);
        assertEquals("现场图片或视频不能为空!", AppRun.lastToast());
        assertEquals("1", String.valueOf(AppRun.stored("safeEducation").get(0).get("status")));

        // a photo of the session: the live photos row's add cell, "from the album", the album's choice
        RecyclerView cells = AppRun.layout(detail).findViewById(R.id.item_live_photos).findViewById(R.id.rv_list);
        cells.getChildAt(cells.getChildCount() - 1).findViewById(R.id.iv_photo).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_from_album).performClick();
        AppRun.pickPhoto(detail);
        AppRun.waitUntil(() -> !((java.util.List<?>) ReflectionHelpers.getField(detail, "photoUrlList")).isEmpty());
        // no sign-in sheet: refused; then one from the album
        AppRun.click(detail, R.id.btn_confirm);
        assertEquals("签到表不能为空!", AppRun.lastToast());
        AppRun.sleep(1001);   // past the screen's repeated-start guard (the album just opened for the live photo)
        RecyclerView sheet = AppRun.layout(detail).findViewById(R.id.item_sign_photos).findViewById(R.id.rv_list);
        sheet.getChildAt(sheet.getChildCount() - 1).findViewById(R.id.iv_photo).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_from_album).performClick();
        AppRun.pickPhoto(detail);
        AppRun.waitUntil(() -> !detail.signUrls.isEmpty());
        AppRun.click(detail, R.id.btn_confirm);
        AppRun.waitUntil(detail::isFinishing);
        java.util.Map<String, Object> saved = AppRun.stored("safeEducation").get(0);
        assertTrue(saved.get("educationContent").toString().startsWith("高处作业必须系好安全带"));
        assertEquals("2", String.valueOf(saved.get("status")));
    }
}
