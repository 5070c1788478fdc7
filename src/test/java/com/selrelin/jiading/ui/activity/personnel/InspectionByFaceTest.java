package com.selrelin.jiading.ui.activity.personnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;
import com.selrelin.jiading.ui.activity.personnel.polling.PollingManagerActivityTest;
import com.selrelin.jiading.ui.activity.personmanage.technician.InspectFaceComparisonActivity;
import com.selrelin.jiading.ui.activity.personmanage.technician.TechInspectNoticeActivity;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.List;
import java.util.Map;

/** An issued inspection notice, from my to-do list, is carried out by face; recognised workers are counted and on duty, then it ends. */
public class InspectionByFaceTest extends AppCase {

    /** The notice as my to-do list opened it (faceFound). */
    private ActivityController<TechInspectNoticeActivity> opened;

    @Before
    public void setUp() {
        // the faces of the subcontractor's workers 孙小平 and 赵大力 (seeded), then the inspection notice (and the to-do it leaves), which takes its workers
        PeopleRun.registerFace("worker", "userId", 5002, AppRun.face(1));
        PeopleRun.registerFace("worker", "userId", 5001, AppRun.face(2));
        PollingManagerActivityTest.issueNotice("进场工人核查");
    }

    /** Opens the notice from my to-do list, then its face comparison, and lets the camera find face n. */
    private InspectFaceComparisonActivity faceFound(int n) {
        Activity screen = AppRun.openMenu("myAgents");
        List<Fragment> pages = ReflectionHelpers.getField(screen, "fragments");
        AppRun.waitUntil(() -> PeopleRun.shows(screen, "人员巡检通知"));
        RecyclerView list = pages.get(0).getView().findViewById(R.id.rv_device_undo);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (PeopleRun.shows(list.findViewHolderForAdapterPosition(i).itemView, "人员巡检通知")) { list.findViewHolderForAdapterPosition(i).itemView.performClick(); break; }   // the first notice's
        AppRun.idle();
        opened = Robolectric.buildActivity(TechInspectNoticeActivity.class, PeopleRun.next(screen)).setup();
        TechInspectNoticeActivity notice = opened.get();
        AppRun.waitUntil(() -> "进场工人核查".equals(((TextView) notice.findViewById(R.id.tv_polling_content)).getText().toString()));
        assertEquals("嘉定劳务分包一公司", ((ItemView) notice.findViewById(R.id.item_special_contract)).getValue());
        AppRun.click(notice, R.id.tv_face_comparison);
        AppRun.cameras();
        InspectFaceComparisonActivity face = AppRun.start(PeopleRun.next(notice));
        AppRun.waitUntil(() -> ((TextView) face.findViewById(R.id.tv_total_number)).getText().toString().startsWith("共3人"));
        // the camera sees the worker's face: the view uploads it and asks the server who it is
        AppRun.faceSeen(face.findViewById(R.id.face_comparison_view), AppRun.face(n));
        return face;
    }

    @Test
    public void recognisedWorkerIsCountedAndTheInspectionEnds() throws Exception {
        InspectFaceComparisonActivity face = faceFound(1);
        AppRun.waitUntil(() -> ((TextView) face.findViewById(R.id.tv_number)).getText().toString().startsWith("1"));
        assertEquals(face.getString(R.string.the_end_of_the), ((TextView) face.findViewById(R.id.btn_confirm)).getText().toString());
        assertTrue(PeopleRun.texts(face), PeopleRun.shows(face, "孙小平"));

        // then 赵大力; the third worker (周进场) is never seen
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));   // the view looks again once its countdown ends
        AppRun.faceSeen(face.findViewById(R.id.face_comparison_view), AppRun.face(2));
        AppRun.waitUntil(() -> ((TextView) face.findViewById(R.id.tv_number)).getText().toString().startsWith("2"));
        AppRun.click(face, R.id.btn_confirm);
        AppRun.waitUntil(face::isFinishing);

        // back on the to-do screen (paused and resumed, as the system does): 当班 2, 非当班 1, 未注册 0, counted from the inspection's workers
        TechInspectNoticeActivity notice = opened.pause().resume().get();
        String people = notice.getString(R.string.fragment_people);
        AppRun.waitUntil(() -> ("2" + people).equals(((ItemView) notice.findViewById(R.id.item_duty)).getValue()));
        assertEquals("1" + people, ((ItemView) notice.findViewById(R.id.item_no_duty)).getValue());
        assertEquals("0" + people, ((ItemView) notice.findViewById(R.id.item_not_register)).getValue());
        assertTrue(((ItemView) notice.findViewById(R.id.item_notice_date)).getValue().startsWith(com.selrelin.jiading.utils.date.DateUtils.getToday()));   // 通知日期: the day the notice was issued

        // 当班工人: the two matched, each with the face seen (a picture, not the placeholder) and when; 非当班工人: the third
        Activity onDuty = AppRun.start(PeopleRun.tapUntilStarted(notice, notice.findViewById(R.id.item_duty)));
        AppRun.waitUntil(() -> PeopleRun.shows(onDuty, "孙小平") && PeopleRun.shows(onDuty, "赵大力"));
        assertTrue(PeopleRun.texts(onDuty), !PeopleRun.shows(onDuty, "周进场"));
        RecyclerView rows = onDuty.findViewById(R.id.recycler_view);
        for (int i = 0; i < 2; i++) {
            ImageView seen = rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.iv_face_img);
            AppRun.waitUntil(() -> seen.getDrawable() != null && shadowOf(seen.getDrawable()).getCreatedFromResId() == -1);
            assertTrue(((TextView) rows.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.tv_num)).getText().toString().startsWith(com.selrelin.jiading.utils.date.DateUtils.getToday()));
        }
        Activity offDuty = AppRun.start(PeopleRun.tapUntilStarted(notice, notice.findViewById(R.id.item_no_duty)));
        AppRun.waitUntil(() -> PeopleRun.shows(offDuty, "周进场"));
        assertTrue(PeopleRun.texts(offDuty), !PeopleRun.shows(offDuty, "孙小平") && !PeopleRun.shows(offDuty, "赵大力"));
        assertTrue(PeopleRun.texts(offDuty), PeopleRun.shows(offDuty, com.selrelin.jiading.utils.date.DateUtils.getToday()));   // put on the notice today

        // 劳工人员: all three sorted on duty, then the notice is approved (提交)
        Activity choose = AppRun.start(PeopleRun.tapUntilStarted(notice, notice.findViewById(R.id.item_worker_person)));
        AppRun.waitUntil(() -> PeopleRun.shows(choose, "周进场"));
        for (int i = 0; i < 3; i++) PeopleRun.tapRow(choose, R.id.recyclerView, i);
        AppRun.click(choose, R.id.btn_duty);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        TechInspectNoticeActivity back = AppRun.arrive(PeopleRun.next(choose));   // the open notice (single task) takes the sorted workers
        assertTrue(back.findViewById(R.id.btn_confirm).isShown());
        AppRun.click(back, R.id.btn_confirm);
        AppRun.waitUntil(back::isFinishing);

        // the notice's detail counts them alike
        Activity list = AppRun.openMenu("user_inspection_notice");
        AppRun.waitUntil(() -> PeopleRun.shows(list, "2026-12-20"));
        assertTrue(PeopleRun.texts(list), PeopleRun.shows(((RecyclerView) list.findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(0).itemView, "已完成"));   // its row: approved, done
        PeopleRun.tapRow(list, R.id.rv_list, 0);
        Activity detail = AppRun.start(PeopleRun.next(list));
        AppRun.waitUntil(() -> ("2" + people).equals(((ItemView) detail.findViewById(R.id.item_duty)).getValue()));
        assertEquals("1" + people, ((ItemView) detail.findViewById(R.id.item_no_duty)).getValue());
        assertEquals("0" + people, ((ItemView) detail.findViewById(R.id.item_not_register)).getValue());

        // the approved notice is done (已办), 已通过
        Activity agents = AppRun.openMenu("myAgents");
        ((android.view.ViewGroup) agents.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        List<Fragment> tabs = ReflectionHelpers.getField(agents, "fragments");
        AppRun.waitUntil(() -> tabs.get(1).getView() != null && PeopleRun.shows(tabs.get(1).getView(), "人员巡检通知"));
        View done = tabs.get(1).getView().findViewById(R.id.rv_device_undo);
        assertTrue(PeopleRun.texts(agents), com.selrelin.jiading.ui.activity.materials.MatRun.find(done, v -> v.getParent() == done && PeopleRun.shows(v, "人员巡检通知") && PeopleRun.shows(v, "状态：已通过")) != null);
    }

    @Test
    public void faceOnlyOnAnotherNoticeIsRefused() {
        // 周进场's face, registered after this notice took him: only the next notice holds it
        PeopleRun.registerFace("worker", "userId", 5003, AppRun.face(3));
        PollingManagerActivityTest.issueNotice("复查");
        int users = AppRun.stored("inspectionUser").size();
        faceFound(3);
        AppRun.waitUntil(() -> "没有获取到人员信息".equals(AppRun.lastToast()));   // refused (人脸比对不一致)
        assertEquals(users, AppRun.stored("inspectionUser").size());
    }

    @Test
    public void unregisteredWorkerSeenIsListedAndCounted() {
        AppRun.stored("inspectionUser").stream().filter(u -> "5002".equals(String.valueOf(u.get("accountId")))).forEach(u -> u.put("status", 1));
        InspectFaceComparisonActivity face = faceFound(1);
        AppRun.waitUntil(() -> face.getString(R.string.new_workers).equals(((TextView) face.findViewById(R.id.btn_confirm)).getText().toString()));
        assertTrue(((TextView) face.findViewById(R.id.tv_number)).getText().toString().startsWith("1"));   // 1人 seen, listed under his name
        assertTrue(PeopleRun.texts(face), PeopleRun.shows(face.findViewById(R.id.recyclerView), "孙小平"));
    }

    @Test
    public void unregisteredWorkerIsAddedWithAvatarNameAndPost() throws Exception {
        AppRun.stored("inspectionUser").stream().filter(u -> "5002".equals(String.valueOf(u.get("accountId")))).forEach(u -> u.put("status", 1));
        InspectFaceComparisonActivity face = faceFound(1);
        AppRun.waitUntil(() -> face.getString(R.string.new_workers).equals(((TextView) face.findViewById(R.id.btn_confirm)).getText().toString()));
        AppRun.click(face, R.id.btn_confirm);
        Activity add = AppRun.start(PeopleRun.next(face));
        AppRun.click(add, R.id.btn_confirm);
        assertEquals(add.getString(R.string.please_upload_your_avatar), AppRun.lastToast());
        assertEquals(3, AppRun.stored("inspectionUser").size());

        // the avatar from the album, then the name, the sex and the post (the sex sent as 1 for 男)
        AppRun.click(add, R.id.ll_avarinfo);
        AppRun.pickPhoto(add);
        AppRun.waitUntil(() -> add.getString(R.string.successfully_upload).equals(AppRun.lastToast()));
        ((ItemEditorView) add.findViewById(R.id.item_prof_contractor)).setValue("赵新工");
        AppRun.tap(add.findViewById(R.id.item_worker_type));
        AppRun.pick("男");
        AppRun.click(add, R.id.btn_confirm);
        assertEquals(add.getString(R.string.please_choice_post), AppRun.lastToast());
        AppRun.tap(add.findViewById(R.id.item_work));
        AppRun.pick("电工");
        AppRun.click(add, R.id.btn_confirm);
        AppRun.waitUntil(add::isFinishing);
        Map<String, Object> added = AppRun.stored("inspectionUser").get(3);
        assertEquals("赵新工", added.get("realName"));
        assertEquals("32", String.valueOf(added.get("roleId")));   // 电工
        assertEquals("1", String.valueOf(added.get("sex")));   // 男
    }

    // 劳工人员 of a notice with many workers: the one checked stays checked when the list is scrolled past him and back
    @Test
    public void workerCheckedStaysCheckedAfterScrolling() {
        Map<String, Object> first = AppRun.stored("inspectionUser").get(0);
        for (int i = 0; i < 60; i++) {
            Map<String, Object> w = new java.util.HashMap<>(first);
            w.put("accountId", 7000 + i);
            w.put("realName", "工人" + i);
            AppRun.stored("inspectionUser").add(w);
        }
        Activity screen = AppRun.openMenu("myAgents");
        List<Fragment> pages = ReflectionHelpers.getField(screen, "fragments");
        AppRun.waitUntil(() -> PeopleRun.shows(screen, "人员巡检通知"));
        RecyclerView todo = pages.get(0).getView().findViewById(R.id.rv_device_undo);
        for (int i = 0; i < todo.getAdapter().getItemCount(); i++)
            if (PeopleRun.shows(todo.findViewHolderForAdapterPosition(i).itemView, "人员巡检通知")) { todo.findViewHolderForAdapterPosition(i).itemView.performClick(); break; }
        AppRun.idle();
        TechInspectNoticeActivity notice = Robolectric.buildActivity(TechInspectNoticeActivity.class, PeopleRun.next(screen)).setup().get();
        AppRun.waitUntil(() -> "进场工人核查".equals(((TextView) notice.findViewById(R.id.tv_polling_content)).getText().toString()));
        Activity choose = AppRun.start(PeopleRun.tapUntilStarted(notice, notice.findViewById(R.id.item_worker_person)));
        AppRun.waitUntil(() -> PeopleRun.shows(choose, "周进场"));
        PeopleRun.tapRow(choose, R.id.recyclerView, 0);
        RecyclerView rows = choose.findViewById(R.id.recyclerView);
        rows.scrollBy(0, 100000);
        AppRun.idle();
        rows.scrollBy(0, -100000);
        AppRun.idle();
        AppRun.click(choose, R.id.btn_duty);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        AppRun.idle();
        List<com.selrelin.jiading.model.personmanage.ViewInspectionNoticeUsers> duty = ReflectionHelpers.getField(choose, "dutyCheckedUsers");
        assertEquals(1, duty.size());
        assertEquals(first.get("realName"), duty.get(0).getRealName());
    }
}
