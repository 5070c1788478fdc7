package com.selrelin.jiading.ui.activity.personmanage.captain;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;
import com.selrelin.jiading.ui.activity.personmanage.technician.CheckTechApproachApplyActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** J49: a worker's entry (or exit) application is approved from my to-do list and leaves it. */
public class EntryApprovalTest extends AppCase {

    @Before
    public void setUp() {
        // the to-do that J42's entry form (Insert_User_Info) leaves, here for the seeded worker 5003 (the form's route
        // through album, face check and ID-card camera is WorkerCourseListActivityTest's)
        Map<String, Object> todo = new LinkedHashMap<>();
        todo.put("processOdd", "P-EN-5003");
        todo.put("taskOdd", "TK-EN-5003");
        todo.put("processType", 2);
        todo.put("templateCode", "PEAT0101");
        todo.put("stepCode", "MLGB56002");
        todo.put("taskName", "人员进场审批");
        todo.put("startName", "张队长");
        todo.put("state", 0);
        AppRun.stored("agent").add(todo);
    }

    private static int rows(Fragment page) {
        RecyclerView list = page.getView().findViewById(R.id.rv_device_undo);
        return list.getAdapter() == null ? -1 : list.getAdapter().getItemCount();
    }

    @Test
    public void approvedEntryLeavesTheToDoList() {
        Activity screen = AppRun.openMenu("myAgents");
        List<Fragment> pages = ReflectionHelpers.getField(screen, "fragments");
        AppRun.waitUntil(() -> rows(pages.get(0)) == 2);
        AppRun.layout(screen);
        ((RecyclerView) pages.get(0).getView().findViewById(R.id.rv_device_undo)).findViewHolderForAdapterPosition(1).itemView.performClick();
        AppRun.idle();
        Activity approve = AppRun.start(PeopleRun.next(screen));
        assertEquals(CheckTechApproachApplyActivity.class, approve.getClass());
        AppRun.waitUntil(() -> StatisticsAndQueryActivityTest.items(AppRun.layout(approve)).contains("310114199704020033"));

        AppRun.tapTitleRight(approve);   // 流程: the process's chart
        assertEquals(com.selrelin.jiading.ui.activity.flow.FlowChartActivity.class.getName(), AppRun.nextStarted(approve).getComponent().getClassName());
        ((android.widget.EditText) approve.findViewById(R.id.et_content)).setText("证件齐全");
        AppRun.click(approve, R.id.btn_commit);
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(approve::isFinishing);

        Map<String, Object> done = AppRun.stored("agent").stream()
                .filter(r -> "P-EN-5003".equals(r.get("processOdd"))).findFirst().get();
        assertEquals("1", String.valueOf(done.get("state")));
        assertEquals("Y", done.get("flag"));
        assertEquals("证件齐全", done.get("remark"));
    }

    /** J43's exit application waits in my to-do list, names its worker there, and approved, is listed as reviewed. */
    @Test
    public void approvedExitIsListedReviewed() {
        WalkOffActivity walkOff = WalkOffActivityTest.applyExit();
        while (org.robolectric.Shadows.shadowOf(walkOff).getNextStartedActivity() != null) ;   // the screens the form left behind
        Activity screen = AppRun.openMenu("myAgents");
        RecyclerView list = ReflectionHelpers.<List<Fragment>>getField(screen, "fragments").get(0).getView().findViewById(R.id.rv_device_undo);
        AppRun.waitUntil(() -> PeopleRun.shows(screen, "人员退场审批"));
        for (int i = 0; i < list.getAdapter().getItemCount(); i++)
            if (PeopleRun.shows(list.findViewHolderForAdapterPosition(i).itemView, "人员退场审批")) list.findViewHolderForAdapterPosition(i).itemView.performClick();
        Activity approve = AppRun.start(PeopleRun.next(screen));
        AppRun.waitUntil(() -> com.selrelin.jiading.ui.activity.materials.MatRun.shows(approve, "孙小平"));
        AppRun.click(approve, R.id.btn_confirm);
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn).performClick();   // this dialog's 确定 (its labels come swapped)
        AppRun.waitUntil(approve::isFinishing);
        WalkOffActivity again = AppRun.start(walkOff.getIntent());
        RecyclerView rows = again.findViewById(R.id.recycler_view);
        AppRun.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertEquals(com.selrelin.jiading.ui.activity.materials.MatRun.texts(again), true, com.selrelin.jiading.ui.activity.materials.MatRun.shows(again, again.getString(R.string.reviewed)));
    }
}
