package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.materials.MatRun;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;

import org.junit.Test;

/**
 * Engineering quantity sign records: one submitted through the sign form (a road team's items) starts at its review
 * (发起) and can be edited; once its review is agreed it has passed (通过) and can not.
 */
public class RoadProjectQuantitySigActivityTest extends AppCase {

    /** The record's row in the sign record list, opened again from the menu. */
    private static View row(Activity main) {
        return RoadRun.rows(RoadRun.filledList(AppRun.openMenu(main, "signRecord"), R.id.recyclerView)).get(0);
    }

    /** The first row of the screen's expandable list tapped: it opens. */
    private static void expand(Activity screen) {
        AppRun.tap(screen.findViewById(R.id.customListView), 10, 10);
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void stageFollowsReviewState() {
        Activity main = AppRun.signIn(AppRun.MANAGER);
        Activity list = AppRun.openMenu(main, "signRecord");
        PeopleRun.titleIcon(list, R.id.title_view);   // its add icon
        Activity add = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> !((com.selrelin.jiading.widget.view.ItemView) add.findViewById(R.id.item_sig_num)).getValue().isEmpty());
        add.findViewById(R.id.item_construct_team).performClick();
        AppRun.pick("路面一队");
        // the team's positions, then (a request their answer sends) the settlement items
        AppRun.waitUntil(() -> MatRun.shows(add, "K1+000~K1+500 沥青面层") && MatRun.find(add.findViewById(R.id.customListView), v -> v.getId() == R.id.tv_distance) != null);
        MatRun.find(add.findViewById(R.id.customListView), v -> v.getId() == R.id.tv_distance).performClick();   // a settlement item's unit: its detail
        Activity ledger = AppRun.start(AppRun.nextStarted(add));
        AppRun.waitUntil(() -> MatRun.shows(ledger, "K1+000~K1+500 沥青面层"));   // the chosen position, tapped open: its quantities
        expand(ledger);
        AppRun.waitUntil(() -> MatRun.shows(ledger, "1500"));
        AppRun.sleep(1100);   // past the screen's repeated-start guard
        MatRun.find(add.findViewById(R.id.recyclerView), v -> v.getId() == R.id.ll_right).performClick();   // the position's detail
        Activity pos = AppRun.start(AppRun.nextStarted(add));
        AppRun.waitUntil(() -> MatRun.shows(pos, "K1+000-K1+500") && MatRun.shows(pos, "沥青面层(L-LM-01)"));   // its stumps, its ledger row tapped open
        expand(pos);
        AppRun.waitUntil(() -> MatRun.shows(pos, "600"));
        AppRun.sleep(1100);
        add.findViewById(R.id.item_add_material_look).performClick();   // the positions' site pictures
        Activity look = AppRun.start(AppRun.nextStarted(add));
        AppRun.waitUntil(() -> MatRun.shows(look, "影视资料(2)"));
        AppRun.sleep(1100);
        AppRun.copySignAndSubmit(add, R.id.item_copy_give, R.id.item_sign, R.id.btn_confirm);
        AppRun.waitUntil(add::isFinishing);
        View started = row(main);
        assertTrue(AppRun.shows(started, "现场负责人审核-发起"));
        assertEquals(View.VISIBLE, started.findViewById(R.id.iv_edit).getVisibility());

        assertTrue(MatRun.toDoShows(main, "发起时间：" + AppRun.stored("roadSignRecord").get(0).get("addTime")));   // its to-do, when it was sent
        Activity review = MatRun.openToDo(main, "工程量签认审核");
        AppRun.waitUntil(() -> MatRun.shows(review, "路面一队"));
        review.findViewById(R.id.radio_agree).performClick();
        AppRun.sign(review, R.id.item_sign);
        AppRun.click(review, R.id.btn_confirm);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn).performClick();   // its 确定 button
        AppRun.waitUntil(review::isFinishing);
        View passed = row(main);
        assertTrue(AppRun.shows(passed, "现场负责人审核-通过"));
        assertEquals(View.GONE, passed.findViewById(R.id.iv_edit).getVisibility());
        java.util.List<Object> teams = (java.util.List<Object>) AppRun.stored("signTeams").get(0).get("teamList");
        for (int i = 1; i <= 30; i++) teams.add(new java.util.HashMap<>(java.util.Map.of("teamId", "" + (100 + i), "teamName", "桥梁" + i + "队")));   // a project with many teams
        Activity again = AppRun.openMenu(main, "signRecord");
        RoadRun.filledList(again, R.id.recyclerView);
        AppRun.waitUntil(() -> org.robolectric.util.ReflectionHelpers.getField(again, "plantList") != null);   // the teams too, their own reply: the filter is built from them
        View filter = MatRun.popup(again.findViewById(R.id.btn_select_type));   // the teams to filter by
        AppRun.tap(MatRun.find(filter, v -> MatRun.text(v).equals("隧道一队")));
        View grid = filter.findViewById(R.id.rv_engineering_type);
        AppRun.drag(grid, 0, -3000);   // the grid scrolled to its end and back: the team checked is still checked
        AppRun.drag(grid, 0, 3000);
        assertTrue(((android.widget.CheckBox) MatRun.find(filter, v -> MatRun.text(v).equals("隧道一队"))).isChecked());
        AppRun.tap(filter.findViewById(R.id.btn_confirm));   // the record is 路面一队's: none left
        androidx.recyclerview.widget.RecyclerView records = again.findViewById(R.id.recyclerView);
        AppRun.waitUntil(() -> records.getAdapter().getItemCount() == 0);
    }
}
