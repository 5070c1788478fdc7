package com.selrelin.jiading.ui.activity.attendmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.attendmanage.configuration.AttendanceConfigurationActivity;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.Map;

/** A leave request filled in the server-described form comes back in my leave list and in its detail. */
public class MyLeaveListActivityTest extends AppCase {

    @Test
    public void submittedLeaveComesBackInTheListAndItsDetail() {
        Activity main = AppRun.signIn(AppRun.MANAGER);
        MyCheckInAffairActivity affairs = AppRun.start(new Intent(main, MyCheckInAffairActivity.class));
        PeopleRun.tapRow(affairs, R.id.lv_func, 1);
        ActivityController<MyLeaveListActivity> c = Robolectric.buildActivity(MyLeaveListActivity.class, PeopleRun.next(affairs)).setup();
        MyLeaveListActivity leaves = c.get();
        AppRun.idle();

        AppRun.click(leaves, R.id.top_bar_right);
        AttendanceConfigurationActivity form = AppRun.start(PeopleRun.next(leaves));
        FlowFormRun.submit(form, "请假类型", "事假", "开始时间", "2026-12-20 09:00", "结束时间", "2026-12-21 18:00", "请假事由", "家中有事");

        Map<String, Object> saved = AppRun.stored("vacate").get(0);
        assertEquals("2026-12-21 18:00", saved.get("vacatEndTime"));
        // another user's leave (the worker's) stays out of my list
        AppRun.stored("vacate").add(new java.util.HashMap<>(Map.of("vacateId", 9001, "accountId", 20001, "vacateStartTimePrefix", "2026-12-22 09:00", "addTimeRemark", "王五的事由")));
        c.pause().resume();
        AppRun.waitUntil(() -> FlowFormRun.row(leaves, R.id.rv_list, 0).contains("2026-12-20 09:00 | 2026-12-21 18:00"));
        assertFalse(FlowFormRun.row(leaves, R.id.rv_list, 1).contains("王五的事由"));
        assertTrue(FlowFormRun.row(leaves, R.id.rv_list, 0).contains("家中有事"));
        assertTrue(FlowFormRun.row(leaves, R.id.rv_list, 0).contains("33小时0分"));   // its duration, 09:00 on the 20th to 18:00 on the 21st

        // its detail: the template comes back with what was submitted (a tap 0.5 s after the last start, which the app ignores)
        AppRun.sleep(600);
        PeopleRun.tapRow(leaves, R.id.rv_list, 0);
        AttendanceConfigurationActivity detail = AppRun.start(PeopleRun.next(leaves));
        AppRun.waitUntil(() -> "家中有事".equals(FlowFormRun.value(detail, "请假事由")));
        assertEquals("事假", FlowFormRun.value(detail, "请假类型"));

        // revoked by the row's own 撤销 button, once confirmed: deleted, the list gives way to its empty tip
        android.view.View revoke = ((androidx.recyclerview.widget.RecyclerView) AppRun.layout(leaves).findViewById(R.id.rv_list)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_back);
        assertTrue(revoke.isShown() && revoke.getHeight() > 0);   // a button a user can tap
        AppRun.tap(revoke);
        com.selrelin.jiading.ui.activity.materials.MatRun.confirmDialog();
        AppRun.waitUntil(() -> leaves.findViewById(R.id.tv_tip).getVisibility() == android.view.View.VISIBLE);
        assertEquals(1, AppRun.stored("vacate").size());   // the worker's alone is left
    }
}
