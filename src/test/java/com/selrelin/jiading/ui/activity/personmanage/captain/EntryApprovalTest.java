package com.selrelin.jiading.ui.activity.personmanage.captain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.materials.MatRun;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;
import com.selrelin.jiading.ui.activity.personmanage.technician.CheckTechApproachApplyActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** A worker's entry (or exit) application is approved from my to-do list and leaves it; the worker is then passed. */
public class EntryApprovalTest extends AppCase {

    @Test
    public void approvedEntryLeavesTheToDoList() throws Exception {
        WorkerCourseListActivityTest.enterWorker(true);   // the captain enters 王建国, an electrician; his entry's to-do is the one the stand-in wrote
        Activity screen = WorkerCourseListActivityTest.reopen("myAgents");
        RecyclerView list = ReflectionHelpers.<List<Fragment>>getField(screen, "fragments").get(0).getView().findViewById(R.id.rv_device_undo);
        AppRun.waitUntil(() -> PeopleRun.shows(screen, "人员进场审批"));
        View todo = null;
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (PeopleRun.shows(list.findViewHolderForAdapterPosition(i).itemView, "人员进场审批")) todo = list.findViewHolderForAdapterPosition(i).itemView;
        assertTrue(PeopleRun.shows(todo, "发起人：张工") && PeopleRun.shows(todo, "发起时间：20") && !PeopleRun.shows(todo, "null"));
        assertEquals("人员进场", ((android.widget.TextView) todo.findViewById(R.id.tv_press_name)).getText().toString());   // its process
        // the captain who sent it finds it under 我发起的 too
        ((android.view.ViewGroup) screen.findViewById(R.id.tab_layout)).getChildAt(2).performClick();
        Fragment started = ReflectionHelpers.<List<Fragment>>getField(screen, "fragments").get(2);
        AppRun.waitUntil(() -> started.getView() != null && PeopleRun.shows(started.getView().findViewById(R.id.rv_device_undo), "人员进场审批")
                && PeopleRun.shows(started.getView().findViewById(R.id.rv_device_undo), "状态：审批中"));
        todo.performClick();
        AppRun.idle();
        Activity approve = AppRun.start(PeopleRun.next(screen));
        assertEquals(CheckTechApproachApplyActivity.class, approve.getClass());
        AppRun.waitUntil(() -> StatisticsAndQueryActivityTest.items(AppRun.layout(approve)).contains("310114199704020099"));
        String shown = StatisticsAndQueryActivityTest.items(approve.getWindow().getDecorView());
        assertTrue(shown, shown.contains("=13900000009 |") && shown.contains("=电工 |") && shown.contains("=2026-"));
        // his photo, both sides of his ID card and his certificate with its photos are shown to the approver (not the loading placeholder)
        View cert = AppRun.layout(approve).findViewById(R.id.lv_occ);
        assertTrue(StatisticsAndQueryActivityTest.items(cert), StatisticsAndQueryActivityTest.items(cert).contains("电工证") && StatisticsAndQueryActivityTest.items(cert).contains("DG-0099"));
        for (ImageView image : new ImageView[] {approve.findViewById(R.id.iv_avatar), approve.findViewById(R.id.iv_idcard_frontal_side), approve.findViewById(R.id.iv_idcard_other_side), cert.findViewById(R.id.img1), cert.findViewById(R.id.img2)})
            AppRun.waitUntil(() -> image.getDrawable() != null && org.robolectric.Shadows.shadowOf(image.getDrawable()).getCreatedFromResId() == -1);

        AppRun.tapTitleRight(approve);   // 流程: the process's chart
        assertEquals(com.selrelin.jiading.ui.activity.flow.FlowChartActivity.class.getName(), AppRun.nextStarted(approve).getComponent().getClassName());
        ((android.widget.EditText) approve.findViewById(R.id.et_content)).setText("证件齐全");
        AppRun.click(approve, R.id.btn_commit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(approve::isFinishing);
        // he is no longer pending: his entry reads passed
        Activity entries = WorkerCourseListActivityTest.reopen("user_add_info");
        AppRun.waitUntil(() -> WorkerCourseListActivityTest.row(entries, "王建国") != null);
        assertTrue(PeopleRun.shows(WorkerCourseListActivityTest.row(entries, "王建国"), approve.getString(R.string.alr_pass)));
    }

    /** A worker's exit application waits in my to-do list, names its process and its worker there, and approved, leaves the 申请人员 tab for the 退场工人 one, passed. */
    @Test
    public void approvedExitIsListedReviewed() throws java.io.IOException {
        WalkOffActivity walkOff = WalkOffActivityTest.applyExit();
        while (org.robolectric.Shadows.shadowOf(walkOff).getNextStartedActivity() != null) ;   // the screens the form left behind
        Activity screen = AppRun.openMenu("myAgents");
        RecyclerView list = ReflectionHelpers.<List<Fragment>>getField(screen, "fragments").get(0).getView().findViewById(R.id.rv_device_undo);
        AppRun.waitUntil(() -> PeopleRun.shows(screen, "人员退场审批"));
        View todo = MatRun.find(list, v -> v.getParent() == list && PeopleRun.shows(v, "人员退场审批"));
        // started today, when he applied (not when the worker registered)
        assertTrue(PeopleRun.shows(todo, "发起时间：" + new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date())));
        assertEquals("人员退场", ((android.widget.TextView) todo.findViewById(R.id.tv_press_name)).getText().toString());   // its process
        // its sender finds it under 发起人 too, under approval
        View sent = agentRows(screen, 2);
        AppRun.waitUntil(() -> PeopleRun.shows(sent, "人员退场审批") && PeopleRun.shows(sent, "状态：审批中"));
        todo.performClick();
        Activity approve = AppRun.start(PeopleRun.next(screen));
        AppRun.waitUntil(() -> com.selrelin.jiading.ui.activity.materials.MatRun.shows(approve, "孙小平"));
        AppRun.click(approve, R.id.btn_confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn).performClick();   // this dialog's 确定 (its labels come swapped)
        AppRun.waitUntil(approve::isFinishing);
        WalkOffActivity again = AppRun.start(walkOff.getIntent());
        RecyclerView applied = WalkOffActivityTest.tabRows(again, 0);
        AppRun.waitUntil(() -> applied.getAdapter().getItemCount() == 0);
        RecyclerView rows = WalkOffActivityTest.tabRows(again, 1);
        AppRun.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        AppRun.layout(again);
        assertTrue(com.selrelin.jiading.ui.activity.materials.MatRun.find(rows, v -> com.selrelin.jiading.ui.activity.materials.MatRun.text(v).contains("孙小平 (13900000012)")) != null
                && PeopleRun.shows(rows, again.getString(R.string.alr_pass)));
        // decided: the approver's 已办 and 经办 rows and its sender's 发起人 row read it passed
        Activity agents = WorkerCourseListActivityTest.reopen("myAgents");
        for (int tab = 1; tab <= 3; tab++) {
            View done = agentRows(agents, tab);
            AppRun.waitUntil(() -> PeopleRun.shows(done, "人员退场审批") && PeopleRun.shows(done, "状态：已通过"));
        }
    }

    /** The to-do screen's list under its tab (0 待办, 1 已办, 2 发起人, 3 经办), once tapped. */
    private static View agentRows(Activity screen, int tab) {
        ((android.view.ViewGroup) screen.findViewById(R.id.tab_layout)).getChildAt(tab).performClick();
        Fragment shown = ReflectionHelpers.<List<Fragment>>getField(screen, "fragments").get(tab);
        AppRun.waitUntil(() -> shown.getView() != null);
        return shown.getView().findViewById(R.id.rv_device_undo);
    }
}
