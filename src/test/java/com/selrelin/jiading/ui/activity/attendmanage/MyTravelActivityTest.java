package com.selrelin.jiading.ui.activity.attendmanage;

import static org.junit.Assert.assertEquals;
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

/** A business trip filled in the server-described form comes back in my trip list. */
public class MyTravelActivityTest extends AppCase {

    @Test
    public void submittedTripComesBackInTheList() {
        Activity main = AppRun.signIn(AppRun.MANAGER);
        MyCheckInAffairActivity affairs = AppRun.start(new Intent(main, MyCheckInAffairActivity.class));
        PeopleRun.tapRow(affairs, R.id.lv_func, 0);
        ActivityController<MyTravelActivity> c = Robolectric.buildActivity(MyTravelActivity.class, PeopleRun.next(affairs)).setup();
        MyTravelActivity trips = c.get();
        AppRun.idle();

        PeopleRun.titleIcon(trips, R.id.title_view);
        AttendanceConfigurationActivity form = AppRun.start(PeopleRun.next(trips));
        FlowFormRun.submit(form, "出差事由", "去苏州验收", "开始日期", "2026-12-22", "结束日期", "2026-12-24", "出差天数", "3");

        c.pause().resume();
        AppRun.waitUntil(() -> FlowFormRun.row(trips, R.id.lv_func, 0).contains("去苏州验收 | 2026-12-22 | 2026-12-24"));

        // revoked, once confirmed: the trip stays listed as revoked, without its revoke and edit buttons
        AppRun.layout(trips);
        android.view.View row = ((androidx.recyclerview.widget.RecyclerView) trips.findViewById(R.id.lv_func)).findViewHolderForAdapterPosition(0).itemView;
        android.view.View revoke = row.findViewById(R.id.img_back);
        assertTrue(revoke.isShown() && revoke.getHeight() > 0);   // the row's own 撤销 button, one a user can tap
        AppRun.tap(revoke);
        com.selrelin.jiading.ui.activity.materials.MatRun.confirmDialog();
        AppRun.waitUntil(() -> trips.getString(R.string.revoke).equals(FlowFormRun.state(trips, R.id.lv_func, 0)));
        assertEquals(android.view.View.GONE, ((androidx.recyclerview.widget.RecyclerView) trips.findViewById(R.id.lv_func)).findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_back).getVisibility());
        assertEquals("4", AppRun.stored("evection").get(0).get("reviewState"));
        assertEquals(1, AppRun.stored("evection").size());
    }
}
