package com.selrelin.jiading.ui.activity.personmanage.classeducate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.devicemanage.NewFormItem;
import com.selrelin.jiading.ui.activity.materials.AllocationActivity;
import com.selrelin.jiading.ui.activity.materials.MatRun;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;
import com.selrelin.jiading.ui.activity.safemanage.SafeRun;
import com.selrelin.jiading.widget.view.flow.CallNamesFormView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** Pre-shift education with a roll call by face; its statistics per subcontractor and team. */
public class ClassEducationJobsTest extends AppCase {

    /** Opens a new education from the list, calls the roll (the face is 李工's, staff 1002, the picture on his account) and submits it. */
    private ClassEducationActivity educate(ClassEducationActivity list, String title) {
        Intent again = list.getIntent();
        ActivityController<AllocationActivity> c = Robolectric.buildActivity(AllocationActivity.class, PeopleRun.tapUntilStarted(list, list.findViewById(R.id.top_bar_right))).setup();
        AllocationActivity form = c.get();
        SafeRun.fill(form, "教育主题", title, "教育地点", "钢筋加工棚");

        CallNamesFormView roll = null;
        for (NewFormItem item : SafeRun.items(form)) if (item.getView() instanceof CallNamesFormView) roll = (CallNamesFormView) item.getView();
        roll.findViewById(R.id.tv_name).performClick();
        AppRun.cameras();
        ClassCallNameActivity call = AppRun.start(PeopleRun.next(form));
        android.graphics.Bitmap face = AppRun.face(1);
        PeopleRun.withAvatar(AppRun.COMPANY, face);
        AppRun.faceSeen(call.findViewById(R.id.face_comparison_view), face);
        assertEquals("1", ((android.widget.TextView) call.findViewById(R.id.tv_number)).getText().toString());
        // the called count, the roll's rows and 提交 below the camera, in the window
        assertTrue(AppRun.inWindow(call.findViewById(R.id.btn_confirm)) && AppRun.inWindow(call.findViewById(R.id.tv_number)));
        androidx.recyclerview.widget.RecyclerView called = call.findViewById(R.id.recyclerView);
        assertTrue(called.getChildCount() > 0 && called.getHeight() > 0 && AppRun.inWindow(called));
        // the called one's row on top: his name in the window with both pictures, the stored one and the one just taken
        android.view.View row = called.getChildAt(0);
        android.widget.TextView name = row.findViewById(R.id.tv_name);
        assertTrue("李工".equals(name.getText().toString()) && AppRun.inWindow(name) && AppRun.inWindow(row.findViewById(R.id.img_left)) && AppRun.inWindow(row.findViewById(R.id.img_right)));
        AppRun.click(call, R.id.btn_confirm);
        c.pause().resume();
        assertEquals("班前点名（1/2)", ReflectionHelpers.getField(roll.findViewById(R.id.tv_name), "label"));

        SafeRun.submit(form);
        AppRun.waitUntil(form::isFinishing);
        return AppRun.start(again);
    }

    /** The roll call sees 李工, the team's other member, then 李工 again: two are called. */
    @Test
    public void aWorkerSeenAgainIsCalledOnce() {
        ClassEducationActivity list = (ClassEducationActivity) AppRun.openMenu("educationBeforeWork");
        AllocationActivity form = Robolectric.buildActivity(AllocationActivity.class, PeopleRun.tapUntilStarted(list, list.findViewById(R.id.top_bar_right))).setup().get();
        CallNamesFormView roll = null;
        for (NewFormItem item : SafeRun.items(form)) if (item.getView() instanceof CallNamesFormView) roll = (CallNamesFormView) item.getView();
        roll.findViewById(R.id.tv_name).performClick();
        AppRun.cameras();
        ClassCallNameActivity call = AppRun.start(PeopleRun.next(form));
        PeopleRun.withAvatar(AppRun.COMPANY, AppRun.face(1));
        PeopleRun.withAvatar(AppRun.DRIVER, AppRun.face(2));
        for (int f : new int[] {1, 2, 1}) {
            AppRun.faceSeen(call.findViewById(R.id.face_comparison_view), AppRun.face(f));
            org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(3500));
        }
        assertEquals("2", ((android.widget.TextView) call.findViewById(R.id.tv_number)).getText().toString());
    }

    @Test
    public void j51EducationWithRollCallIsListed() {
        ClassEducationActivity list = educate((ClassEducationActivity) AppRun.openMenu("educationBeforeWork"), "钢筋绑扎安全交底");
        Map<String, Object> saved = AppRun.stored("classEducation").get(0);
        assertEquals("钢筋加工棚", saved.get("educationAddress"));
        String called = new com.google.gson.Gson().toJson(saved.get("callNames"));
        assertTrue(called, called.contains("temp_attendance_face.jpg"));
        AppRun.waitUntil(() -> MatRun.shows(list, "钢筋绑扎安全交底"));
        // one of the team's two members was called by face: one arrived
        assertTrue(MatRun.texts(list), MatRun.shows(list, " 1" + list.getString(R.string.person)));
        // 编辑 by its row: its roll call shows the team's members; reopened, confirmed as it stands and resubmitted, the
        // same record keeps them, the called one's picture and his arrival, as its row reads
        AppRun.tap(((androidx.recyclerview.widget.RecyclerView) AppRun.layout(list).findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_edit));
        ActivityController<AllocationActivity> e = Robolectric.buildActivity(AllocationActivity.class, AppRun.nextStarted(list)).setup();
        AllocationActivity edit = e.get();
        AppRun.idle();
        CallNamesFormView roll = (CallNamesFormView) SafeRun.items(edit).stream().filter(i -> i.getView() instanceof CallNamesFormView).findFirst().get().getView();
        assertTrue(PeopleRun.texts(edit), PeopleRun.shows(roll, "李工") && PeopleRun.shows(roll, "王工"));
        roll.findViewById(R.id.tv_name).performClick();
        AppRun.click(AppRun.start(PeopleRun.next(edit)), R.id.btn_confirm);
        e.pause().resume();
        SafeRun.submit(edit);
        AppRun.waitUntil(edit::isFinishing);
        assertEquals(1, AppRun.stored("classEducation").size());
        assertEquals("1", AppRun.stored("classEducation").get(0).get("educationActualArrive"));
        String again = new com.google.gson.Gson().toJson(AppRun.stored("classEducation").get(0).get("callNames"));
        assertEquals(called, again);
        ClassEducationActivity listed = AppRun.start(list.getIntent());
        AppRun.waitUntil(() -> MatRun.shows(listed, "钢筋绑扎安全交底"));
        assertTrue(MatRun.texts(listed), MatRun.shows(listed, " 1" + list.getString(R.string.person)));
        // withdrawn by the row's own 撤销 button, once confirmed: gone from the stand-in, the list gives way to its empty tip
        android.view.View back = ((androidx.recyclerview.widget.RecyclerView) AppRun.layout(list).findViewById(R.id.recycler_view)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_back);
        assertTrue(back.isShown() && back.getHeight() > 0);   // a button a user can tap
        AppRun.tap(back);
        MatRun.confirmDialog();
        AppRun.waitUntil(() -> list.findViewById(R.id.lin_no_list).getVisibility() == android.view.View.VISIBLE);
        assertTrue(AppRun.stored("classEducation").isEmpty());
    }

    @Test
    public void educationWithoutTopicIsRefused() {
        ClassEducationActivity list = (ClassEducationActivity) AppRun.openMenu("educationBeforeWork");
        AppRun.click(list, R.id.top_bar_right);
        AllocationActivity form = AppRun.start(AppRun.nextStarted(list));
        SafeRun.fill(form, "教育地点", "钢筋加工棚");
        SafeRun.submit(form);
        assertEquals(form.getString(R.string.please_input) + "教育主题", AppRun.lastToast());
        assertTrue(AppRun.stored("classEducation").isEmpty());
    }

    @Test
    public void j52StatisticsCountEducationsPerTeam() {
        // held by the leader of the sub-team 钢筋一组 (of the team 钢筋班): the form's team fields are his
        educate(educate((ClassEducationActivity) AppRun.openMenu(AppRun.signIn("13900000002"), "educationBeforeWork"), "班前教育一"), "班前教育二");
        ClassEductionStatisticsListActivity stats = (ClassEductionStatisticsListActivity) SafeRun.menu("educationStatistic");
        android.widget.ExpandableListView groups = stats.findViewById(R.id.ll_custom);
        androidx.recyclerview.widget.RecyclerView educated = stats.findViewById(R.id.rcv);
        // its organisation list and the day's statistics (today's teams, the filter panel's rows): two replies, in either order
        AppRun.waitUntil(() -> groups.getExpandableListAdapter() != null && educated.getAdapter().getItemCount() > 0);
        assertTrue(PeopleRun.texts(stats), PeopleRun.shows(stats, "嘉定劳务分包一公司(2次)"));
        assertTrue(PeopleRun.shows(stats, "木工班(0次)") && PeopleRun.shows(stats, "钢筋班(2次)"));   // a team counts its sub-teams' educations
        // a team row's name is its tap area: the tap lists its sub-teams with their educations
        android.view.View crew = MatRun.find(AppRun.layout(stats), v -> v.getId() == R.id.ll_child && AppRun.shows(v, "钢筋班("));
        AppRun.tap(crew);
        AppRun.waitUntil(() -> PeopleRun.shows(stats, "钢筋一组(2次)") && PeopleRun.shows(stats, "钢筋二组(0次)"));
        // then another team's row, 钢筋班's still open: its own sub-teams are asked for (it has none: the tip says so)
        AppRun.clearToast();
        AppRun.tap(MatRun.find(AppRun.layout(stats), v -> v.getId() == R.id.ll_child && AppRun.shows(v, "木工班(")));
        AppRun.waitUntil(() -> stats.getString(R.string.wrong_format_getting_team_data).equals(AppRun.lastToast()));
        assertEquals("今日教育队伍（2)", ReflectionHelpers.getField(stats.findViewById(R.id.item3), "label"));
        // the filter panel: one subcontractor educated today, its sub-team's row with the roll's two members, one arrived
        AppRun.click(stats, R.id.top_bar_right_text);
        android.view.View team = ((androidx.recyclerview.widget.RecyclerView) AppRun.layout(stats).findViewById(R.id.rcv)).getChildAt(0).findViewById(R.id.item);
        assertEquals("1" + stats.getString(R.string.home) + " 钢筋一组(2) 1" + stats.getString(R.string.people_number_attendance),
                ReflectionHelpers.getField(stats.findViewById(R.id.item2), "value") + " " + ReflectionHelpers.getField(team, "label") + " " + ReflectionHelpers.getField(team, "value"));
        AppRun.click(stats, R.id.item1);   // 收起筛选: the panel closes
        assertTrue(!stats.findViewById(R.id.item2).isShown() && stats.findViewById(R.id.ll_custom).isShown());
        // the sub-team's row lists its educations with their roll counts; one opens read-only
        android.view.View sub = MatRun.find(AppRun.layout(stats), v -> v.getId() == R.id.tv_title && MatRun.text(v).equals("钢筋一组(2次)"));
        while (!sub.isClickable()) sub = (android.view.View) sub.getParent();
        AppRun.tap(sub);
        android.app.Activity detail = AppRun.start(AppRun.nextStarted(stats));
        AppRun.waitUntil(() -> PeopleRun.shows(detail, "班前教育一") && PeopleRun.shows(detail, "班前教育二"));
        android.view.View arrived = ((androidx.recyclerview.widget.RecyclerView) detail.findViewById(R.id.recycler_view)).getChildAt(0).findViewById(R.id.item2);
        assertEquals("1/2" + stats.getString(R.string.person), ReflectionHelpers.getField(arrived, "value"));
        MatRun.clickRow(detail, "班前教育一");
        android.app.Activity form = AppRun.start(AppRun.nextStarted(detail));
        AppRun.waitUntil(() -> PeopleRun.shows(form, "钢筋加工棚"));
    }
}
