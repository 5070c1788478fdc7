package com.selrelin.jiading.ui.activity.personmanage.captain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.materials.MatRun;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;
import com.selrelin.jiading.widget.view.ItemSelectView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.Map;

/** A worker of the department is found by his face (a stranger's opens nothing) or picked by name for leaving the site; the application keeps his id and date and lists his name. */
public class WalkOffActivityTest extends AppCase {

    /** The exit form: an exit application for 孙小平 on 2026-12-20, stored; returns the application list. */
    public static WalkOffActivity applyExit() throws java.io.IOException {
        return applyExit(false);
    }

    /** As applyExit, 孙小平 found by his face (byFace: his registered picture seen by the camera) or picked by name. */
    static WalkOffActivity applyExit(boolean byFace) throws java.io.IOException {
        WalkOffActivity walkOff = (WalkOffActivity) AppRun.openMenu("user_exit_info");
        AppRun.layout(walkOff);
        assertTrue(walkOff.findViewById(R.id.top_bar_right).isShown());
        if (byFace) AppRun.cameras();
        AppRun.click(walkOff, R.id.top_bar_right);
        WalkOffFaceComparisonActivity face = AppRun.start(PeopleRun.next(walkOff));
        AppRun.layout(face);
        assertTrue(face.findViewById(R.id.top_bar_right_text).isShown());
        assertTrue(AppRun.inWindow(face.findViewById(R.id.btn_restart)));   // 重新识别 below the camera, in the window
        DetailAndFlowActivity form;
        if (byFace) {
            // a stranger's face opens nothing; 孙小平's, whose picture the project holds, opens the form with him
            android.view.View camera = face.findViewById(R.id.face_comparison_view);
            AppRun.faceSeen(camera, AppRun.face(2));
            assertTrue(org.robolectric.Shadows.shadowOf(face).peekNextStartedActivity() == null && !face.isFinishing());
            android.graphics.Bitmap his = AppRun.face(1);
            PeopleRun.registerFace("worker", "userId", "5002", his);
            AppRun.faceSeen(camera, his);
            form = AppRun.start(PeopleRun.next(face));
            AppRun.idle();
            Map<String, Object> worker = AppRun.stored("worker").stream().filter(w -> "5002".equals(w.get("userId"))).findFirst().get();
            assertEquals(worker.get("realName"), ((ItemSelectView) form.findViewById(R.id.item_name)).getText());
            assertEquals(worker.get("idCard"), ((com.selrelin.jiading.widget.view.ItemView) form.findViewById(R.id.item_card_num)).getValue());
        } else {
            // the screen's own "skip" opens the form
            AppRun.click(face, R.id.top_bar_right_text);
            form = AppRun.start(PeopleRun.next(face));
            ItemSelectView name = form.findViewById(R.id.item_name);
            AppRun.waitUntil(() -> java.util.Arrays.asList(ReflectionHelpers.<String[]>getField(name, "items")).contains("孙小平"));
            AppRun.tap(name);
            AppRun.pick("孙小平");
        }
        AppRun.tap(form.findViewById(R.id.item_birthday));
        PeopleRun.pickDate(2026, 12, 20);
        // the exit photo, then (the form dragged up) the signature: each picker is in the window, tapped, and takes a picture from the album
        for (int id : new int[] {R.id.iv1, R.id.iv2}) {
            if (id == R.id.iv2) AppRun.drag(form.getWindow().getDecorView(), 0, -300);
            android.view.View picker = form.findViewById(id);
            assertTrue(form.getResources().getResourceEntryName(id) + " not in the window", AppRun.inWindow(picker));
            AppRun.sleep(1100);   // past the form's repeated-start window
            AppRun.tap(picker);
            AppRun.pickPhoto(form);
            android.widget.TextView word = form.findViewById(id == R.id.iv1 ? R.id.text1 : R.id.text2);
            AppRun.waitUntil(() -> word.getText().toString().equals(form.getString(R.string.fragment_hit_reshoot)));
        }
        android.view.View confirm = form.findViewById(R.id.btn_confirm);
        assertTrue("提交 not in the window", AppRun.inWindow(confirm));
        AppRun.tap(confirm);
        AppRun.waitUntil(() -> !AppRun.stored("workerExit").isEmpty());
        return walkOff;
    }

    @Test
    public void exitApplicationForAPickedWorkerIsListedAndRecalled() throws java.io.IOException {
        WalkOffActivity walkOff = applyExit(true);
        Map<String, Object> exit = AppRun.stored("workerExit").get(0);
        assertEquals("5002", String.valueOf(exit.get("userId")).replace(".0", ""));
        assertEquals("2026-12-20", exit.get("exitTime"));
        assertTrue(exit.get("exitProcessOdd") != null);
        // the photo and the signature went up as two files that the application names
        String photo = String.valueOf(exit.get("exitPhoto")), sign = String.valueOf(exit.get("exitSign"));
        assertTrue(photo + " " + sign, photo.contains("/files/") && sign.contains("/files/") && !photo.equals(sign));

        // back in the list (申请人员, not yet among the 退场工人), then recalled (confirmed): it leaves the list and the server
        WalkOffActivity list = AppRun.start(walkOff.getIntent());
        androidx.recyclerview.widget.RecyclerView exited = tabRows(list, 1);
        AppRun.waitUntil(() -> exited.getAdapter().getItemCount() == 0);
        androidx.recyclerview.widget.RecyclerView rows = tabRows(list, 0);
        AppRun.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        assertTrue(MatRun.texts(list), MatRun.shows(list, "孙小平 (13900000012)") && MatRun.shows(list, "普工-劳务一公司"));
        android.view.View back = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_back);
        assertTrue(back.isShown());
        back.performClick();
        MatRun.confirmDialog();
        AppRun.waitUntil(() -> AppRun.stored("workerExit").isEmpty() && rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void theFirstOfTwoNamesakesPickedIsTheOneApplied() throws java.io.IOException {
        // a second 孙小平 listed after the first; the first is picked by name
        Map<String, Object> namesake = new java.util.HashMap<>(AppRun.stored("worker").stream().filter(w -> "5002".equals(w.get("userId"))).findFirst().get());
        namesake.put("userId", "5009");
        namesake.put("idCard", "310114199001010099");
        AppRun.stored("worker").add(namesake);
        applyExit();
        assertEquals("5002", String.valueOf(AppRun.stored("workerExit").get(0).get("userId")).replace(".0", ""));
    }

    @Test
    public void editedExitApplicationUpdatesItsOwnRecord() throws java.io.IOException {
        WalkOffActivity walkOff = applyExit();
        // the submitted application, edited from the list: its exit date turned to 2026-12-21 and submitted again
        WalkOffActivity list = AppRun.start(walkOff.getIntent());
        androidx.recyclerview.widget.RecyclerView rows = tabRows(list, 0);
        AppRun.waitUntil(() -> rows.getAdapter().getItemCount() == 1);
        android.view.View edit = rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_edit);
        assertTrue(edit.isShown());
        edit.performClick();
        DetailAndFlowActivity form = AppRun.start(PeopleRun.next(list));
        ItemSelectView date = form.findViewById(R.id.item_birthday);
        AppRun.waitUntil(() -> "2026-12-20".equals(date.getText()));
        AppRun.tap(date);
        PeopleRun.pickDate(2026, 12, 21);
        AppRun.tap(form.findViewById(R.id.btn_confirm));
        AppRun.waitUntil(form::isFinishing);
        // the same application holds the new date: none is added beside it
        assertEquals(1, AppRun.stored("workerExit").size());
        assertEquals("2026-12-21", AppRun.stored("workerExit").get(0).get("exitTime"));
    }

    @Test
    public void rowOfTheSecondPageOpensItsOwnApplication() throws java.io.IOException {
        WalkOffActivity walkOff = applyExit();
        // ten more applications of the department's people: eleven, one more than a page
        Map<String, Object> first = AppRun.stored("workerExit").get(0);
        for (int i = 1; i <= 10; i++) {
            Map<String, Object> more = new java.util.HashMap<>(first);
            more.put("exitProcessOdd", "E-" + i);
            more.put("processOdd", "E-" + i);
            more.put("realName", "退场人" + i);
            AppRun.stored("workerExit").add(more);
        }
        WalkOffActivity list = AppRun.start(walkOff.getIntent());
        androidx.recyclerview.widget.RecyclerView rows = tabRows(list, 0);
        AppRun.waitUntil(() -> rows.getAdapter().getItemCount() == 10);
        // dragged up to its last row, the list loads the second page below the first
        AppRun.waitUntil(() -> {
            AppRun.drag(rows, 0, -800);
            return rows.getAdapter().getItemCount() == 11;
        });
        // the second page's row, tapped, opens that application
        rows.scrollToPosition(10);
        MatRun.clickRow(list, "退场人10 (");
        assertEquals("E-10", PeopleRun.next(list).getStringExtra("exitProcessOdd"));
    }

    /** Taps the list's tab 申请人员 (0) or 退场工人 (1); that tab's rows. */
    static androidx.recyclerview.widget.RecyclerView tabRows(WalkOffActivity screen, int tab) {
        ((android.view.ViewGroup) screen.findViewById(R.id.tab_layout)).getChildAt(tab).performClick();
        AppRun.idle();
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments())
            if (f.getArguments().getBoolean("state") == (tab == 1)) return f.getView().findViewById(R.id.recycler_view);
        throw new AssertionError("no tab " + tab);
    }
}
