package com.selrelin.jiading.ui.activity.earthwork.techdisclose.newdisclose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.devicemanage.DevRun;
import com.selrelin.jiading.ui.activity.earthwork.techdisclose.MyWorkIndustryWorkActivity;
import com.selrelin.jiading.widget.view.ItemEditorView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Give a level-1, -2 or -3 technical disclosure; query the disclosure statistics; my disclosure work. */
public class DiscloseJobsTest extends AppCase {

    /** Opens the add form from the list screen's add icon. */
    private static ActivityController<DiscloseNewAddActivity> openForm(Activity list) {
        while (java.time.LocalTime.now().getSecond() > 45) AppRun.sleep(1000);   // its time wheels hold the minute it opens (a later minute's "now" refuses them): filled within it
        DevRun.tapTitleIcon(list);
        ActivityController<DiscloseNewAddActivity> form = Robolectric.buildActivity(DiscloseNewAddActivity.class, AppRun.nextStarted(list)).setup();
        AppRun.idle();
        return form;
    }

    /** Fills the form's theme, start and end (picked: now) and place. */
    private static void fill(DiscloseNewAddActivity add, String name) {
        ((ItemEditorView) add.findViewById(R.id.item_work_name)).setValue(name);
        for (int id : new int[]{R.id.item_begin_time, R.id.item_finish1_time}) {
            AppRun.click(add, id);
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            AppRun.idle();
        }
        ((ItemEditorView) add.findViewById(R.id.iev_work_place)).setValue("K1+200 路基");
    }

    /**
     * Gives a level-1 (or level-2) disclosure as a user does: the form filled, the people to take it (the chooser's first
     * department, all of it), then given. Returns what the chooser offered.
     */
    private static String giveDisclosure(Activity list, String name) {
        ActivityController<DiscloseNewAddActivity> form = openForm(list);
        DiscloseNewAddActivity add = form.get();
        fill(add, name);
        AppRun.click(add, R.id.ll_choose_object);
        Activity chooser = AppRun.start(AppRun.nextStarted(add));
        RecyclerView depts = chooser.findViewById(R.id.recyclerView);
        assertTrue(DevRun.eventually(() -> depts.getAdapter() != null && depts.getAdapter().getItemCount() == 1));
        String offered = DevRun.texts(chooser, R.id.recyclerView);
        android.view.View dept = depts.getChildAt(0);
        (dept.findViewById(R.id.ll_choose) != null ? dept.findViewById(R.id.ll_choose) : dept.findViewById(R.id.tv_choose)).performClick();   // the whole department (level 2: its header's choice)
        AppRun.click(chooser, R.id.btn_submit);
        form.newIntent(AppRun.nextStarted(chooser));   // the form (single task) takes the choice back
        confirm(add);
        return offered;
    }

    /** Gives the filled form (filling it takes longer than its repeated-submit guard). */
    private static void confirm(DiscloseNewAddActivity add) {
        AppRun.sleep(1000);
        AppRun.click(add, R.id.btn_confirm);
        assertTrue(AppRun.lastToast(), DevRun.eventually(add::isFinishing));   // (a refusal names its toast)
    }

    /** On the form, the chooser that this row opens: its first row is checked and the choice handed back to the form. */
    private static void choose(ActivityController<DiscloseNewAddActivity> form, int row, int list, int confirm) {
        AppRun.sleep(1100);   // past the repeated-start guard
        AppRun.click(form.get(), row);
        Activity chooser = AppRun.start(AppRun.nextStarted(form.get()));
        RecyclerView rows = chooser.findViewById(list);
        assertTrue(DevRun.eventually(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0));
        DevRun.texts(chooser, list);   // laid out
        rows.getChildAt(0).performClick();
        AppRun.click(chooser, confirm);
        form.newIntent(AppRun.nextStarted(chooser));
        AppRun.idle();
    }

    /**
     * A new level-1 disclosure, given by me to the people chosen, comes back in the to-complete list. Opened, its roll
     * call signs in the person the camera sees (刘工, by the picture the organisation holds), the detail counts that one of
     * the two chosen, and its submit with a content file, a photo and a sign-in sheet moves it to the completed list.
     */
    @Test
    public void newDisclosureComesBackInList() throws Exception {
        Activity list = AppRun.openMenu("level_1_confession");
        giveDisclosure(list, "路基填筑安全交底");

        Activity again = AppRun.start(new Intent(list, DiscloseNewInterpListActivity.class).putExtra("type", 1));
        List<Fragment> pages = ReflectionHelpers.getField(again, "fragments");
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(0), R.id.rv_list) >= 1
                && DevRun.texts(again, R.id.vp).contains("路基填筑安全交底")));
        assertTrue(DevRun.texts(again, R.id.vp), DevRun.texts(again, R.id.vp).contains("张工"));   // the giver: me
        ((RecyclerView) pages.get(0).getView().findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.layout_content).performClick();
        ActivityController<DiscloseNewAddActivity> opened = Robolectric.buildActivity(DiscloseNewAddActivity.class, AppRun.nextStarted(again)).setup();
        DiscloseNewAddActivity detail = opened.get();
        android.widget.TextView signed = detail.findViewById(R.id.tv_sign_number);
        assertTrue(DevRun.eventually(() -> "(0/2人)".equals(signed.getText().toString())));
        assertTrue(DevRun.texts(detail, android.R.id.content).contains("路基填筑安全交底"));

        Thread.sleep(1100);   // past the repeated-start guard
        AppRun.cameras();
        AppRun.click(detail, R.id.tv_face_comparison);
        Activity call = AppRun.start(AppRun.nextStarted(detail));
        android.graphics.Bitmap face = AppRun.face(1);
        holdPicture("刘工", face);
        AppRun.faceSeen(call.findViewById(R.id.face_comparison_view), face);
        assertTrue(DevRun.eventually(() -> "1".equals(((android.widget.TextView) call.findViewById(R.id.tv_number)).getText().toString())));
        AppRun.click(call, R.id.btn_confirm);
        opened.newIntent(nextScreen(call));
        assertTrue(DevRun.eventually(() -> "(1/2人)".equals(signed.getText().toString())));
        assertTrue(DevRun.texts(detail, R.id.ll_sign_person).contains("刘工"));

        java.io.File doc = new java.io.File(com.selrelin.jiading.utils.file.FileStorage.getInstance().getFilesDir(), "路基交底.pdf");
        java.nio.file.Files.write(doc.toPath(), new byte[]{1, 2, 3});
        Thread.sleep(1100);
        AppRun.click(detail, R.id.ll_content);
        Activity files = AppRun.start(AppRun.nextStarted(detail));
        DevRun.texts(files, R.id.rv_file);
        ((RecyclerView) files.findViewById(R.id.rv_file)).getChildAt(0).findViewById(R.id.cons_content).performClick();
        DevRun.tapTitleIcon(files);   // its "done"
        opened.newIntent(nextScreen(files));
        assertTrue(DevRun.eventually(() -> DevRun.texts(detail, R.id.ll_disclose_content).contains("路基交底.pdf")));
        pickPhoto(detail, R.id.item_photos);
        pickPhoto(detail, R.id.item_sign_book);
        Thread.sleep(1100);
        AppRun.click(detail, R.id.btn_submit);
        assertTrue(DevRun.eventually(detail::isFinishing));

        Activity done = AppRun.start(new Intent(list, DiscloseNewInterpListActivity.class).putExtra("type", 1));
        List<Fragment> tabs = ReflectionHelpers.getField(done, "fragments");
        ((android.view.ViewGroup) done.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        assertTrue(DevRun.eventually(() -> DevRun.texts(tabs.get(1).getView()).contains("路基填筑安全交底|交底人:张工|签到人:1人")));
        assertTrue(DevRun.eventually(() -> !DevRun.texts(tabs.get(0).getView()).contains("路基填筑安全交底")));
        // the completed one's 签到人员: its signed people per department
        ((RecyclerView) tabs.get(1).getView().findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.layout_content).performClick();
        Activity completed = AppRun.start(AppRun.nextStarted(done));
        assertTrue(DevRun.eventually(() -> DevRun.texts(completed, R.id.ll_disclose_content).contains("路基交底.pdf")));
        AppRun.click(completed, R.id.ll_s_persons);
        Activity persons = AppRun.start(AppRun.nextStarted(completed));
        assertTrue(DevRun.eventually(() -> DevRun.texts(persons, android.R.id.content).contains("嘉定一号线项目部(1人)")));
        AppRun.tap(AppRun.layout(persons).findViewById(R.id.ll_dept));   // the department opened: its one signed person
        assertTrue(DevRun.eventually(() -> DevRun.texts(persons, android.R.id.content).contains("刘工")));
        Activity work = AppRun.start(new Intent(list, MyWorkIndustryWorkActivity.class));   // my work's list counts the sign-in too
        AppRun.click(work, R.id.ll_top1);
        Activity items = AppRun.start(AppRun.nextStarted(work));
        assertTrue(DevRun.eventually(() -> DevRun.texts(items, R.id.recyclerView).contains("路基填筑安全交底")));
        assertEquals("签到人:1人", ((com.selrelin.jiading.widget.view.ItemView) items.findViewById(R.id.item3)).getValue());
    }

    /** On the completed list, a keyword searched from the keyboard lists only the disclosures that match it. */
    @Test
    public void completedListSearchedByKeyword() {
        for (String name : new String[]{"桥梁吊装交底", "路基填筑交底"}) {   // two given and completed
            java.util.Map<String, Object> done = new java.util.HashMap<>();
            done.put("id", String.valueOf(9101 + AppRun.stored("disclose").size()));
            done.put("state", "1");
            done.put("name", name);
            done.put("realName", "张工");
            done.put("level", "1");
            done.put("confessTime", "2026-12-05");
            AppRun.stored("disclose").add(done);
        }
        Activity list = AppRun.openMenu("level_1_confession");
        List<Fragment> tabs = ReflectionHelpers.getField(list, "fragments");
        ((android.view.ViewGroup) list.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        assertTrue(DevRun.eventually(() -> DevRun.texts(list, R.id.vp).contains("路基填筑交底")));
        EditText key = tabs.get(1).getView().findViewById(R.id.et_key);
        key.setText("吊装");
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        assertTrue(DevRun.eventually(() -> !DevRun.texts(list, R.id.vp).contains("路基填筑交底")));
        assertTrue(DevRun.texts(list, R.id.vp), DevRun.texts(list, R.id.vp).contains("桥梁吊装交底"));
    }

    /** The next screen started, past the roll call's camera permission request. */
    private static Intent nextScreen(Activity activity) {
        Intent next = AppRun.nextStarted(activity);
        while (next.getComponent() == null) next = AppRun.nextStarted(activity);
        return next;
    }

    /** The picture the organisation holds of this person (no screen of the app takes it): a stored file, as the face's upload is. */
    private static void holdPicture(String realName, android.graphics.Bitmap face) {
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        face.compress(android.graphics.Bitmap.CompressFormat.JPEG, 80, out);
        Object server = ReflectionHelpers.<List<?>>getStaticField(jiading.server.Server.class, "running").get(0);
        List<byte[]> stored = ReflectionHelpers.getField(server, "files");
        stored.add(out.toByteArray());
        java.util.Map<String, List<java.util.Map<String, Object>>> store = ReflectionHelpers.getField(server, "store");
        for (java.util.Map<String, Object> dept : store.get("discloseObject")) {
            for (Object person : (List<?>) dept.get("personnelInfo")) {
                if (realName.equals(((java.util.Map<?, ?>) person).get("realName"))) ((java.util.Map<String, Object>) person).put("headImg", "/files/" + (stored.size() - 1) + "/face.jpg");
            }
        }
    }

    /** Adds a picture to the form's photo row as a user does: its add cell, "from the album", the album's choice. */
    private static void pickPhoto(Activity form, int rowId) throws Exception {
        RecyclerView cells = form.findViewById(rowId).findViewById(R.id.rv_list);
        DevRun.texts(form, rowId);
        Thread.sleep(1100);
        cells.getChildAt(cells.getChildCount() - 1).findViewById(R.id.iv_photo).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_select_from_album).performClick();
        AppRun.pickPhoto(form);
    }

    /** Level 2: the chooser offers the subcontractor's people; given to them, it comes back in its list. */
    @Test
    public void levelTwoDisclosureOffersItsPeople() throws Exception {
        Activity list = AppRun.openMenu("level_2_confession");
        String offered = giveDisclosure(list, "路基二级交底");
        assertTrue(offered, offered.contains("路基专业分包一队") && !offered.contains("嘉定一号线项目部"));
        Activity again = AppRun.start(new Intent(list, DiscloseNewInterpListActivity.class).putExtra("type", 2));
        assertTrue(DevRun.eventually(() -> DevRun.texts(again, R.id.vp).contains("路基二级交底")));
    }

    /**
     * Level 3: a form without a theme is refused; given to a contractor with a sub-type (engineering type) and a
     * process, it opens from its list with their names.
     */
    @Test
    public void levelThreeDisclosureShowsItsContractorTypeAndProcess() throws Exception {
        Activity list = AppRun.openMenu("level_3_confession");
        ActivityController<DiscloseNewAddActivity> form = openForm(list);
        AppRun.click(form.get(), R.id.btn_confirm);
        assertTrue(AppRun.lastToast(), AppRun.lastToast().contains(form.get().getString(R.string.please_fill_in_your_name)));
        fill(form.get(), "路基三级交底");
        choose(form, R.id.ll_choose_object, R.id.recyclerView, R.id.btn_submit);
        android.view.ViewGroup objects = form.get().findViewById(R.id.ll_disclose_object);
        deleteFirstRow(objects, "取消");   // its row's delete icon, then the dialog's 取消: the row stays
        assertEquals(1, objects.getChildCount());
        deleteFirstRow(objects, "确定");   // then its 确定: the row goes
        assertEquals(0, objects.getChildCount());
        choose(form, R.id.ll_choose_object, R.id.recyclerView, R.id.btn_submit);   // chosen again
        choose(form, R.id.ll_item_type_t, R.id.rv_fen, R.id.btn_confirm);
        choose(form, R.id.ll_disclose_process_t, R.id.rv_fen, R.id.btn_confirm);
        confirm(form.get());

        Activity again = AppRun.start(new Intent(list, DiscloseNewInterpListActivity.class).putExtra("type", 3));
        List<Fragment> pages = ReflectionHelpers.getField(again, "fragments");
        assertTrue(DevRun.eventually(() -> DevRun.texts(again, R.id.vp).contains("路基三级交底")));
        ((RecyclerView) pages.get(0).getView().findViewById(R.id.rv_list)).getChildAt(0).findViewById(R.id.layout_content).performClick();
        Activity detail = AppRun.start(AppRun.nextStarted(again));
        assertTrue(DevRun.eventually(() -> DevRun.texts(detail, android.R.id.content).contains("1家|1个|1个")));
        for (int arrow : new int[]{R.id.iv1, R.id.iv2, R.id.iv3}) {   // each list unfolds on its arrow's second tap (the first folds it, as it starts)
            assertTrue(detail.findViewById(arrow).isShown());
            AppRun.click(detail, arrow);
            AppRun.click(detail, arrow);
        }
        String shown = DevRun.texts(detail, android.R.id.content);
        assertTrue(shown, shown.contains("路基专业分包一队") && shown.contains("道路工程") && shown.contains("路基填筑"));
    }

    /** Taps the first row's delete icon, then the confirm dialog's button that reads this word. */
    private static void deleteFirstRow(android.view.ViewGroup rows, String word) {
        rows.getChildAt(0).findViewById(R.id.iv_delete).performClick();
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{R.id.dialog_cancel_btn, R.id.dialog_next_btn}) {
            android.widget.TextView button = dialog.findViewById(id);
            if (word.contentEquals(button.getText())) button.performClick();
        }
        AppRun.idle();
    }

    /** The statistics query finds a disclosure by keyword, its header the dates asked for, the days and the count; one that does not match is left out. */
    @Test
    public void statisticsQueryByKeyword() {
        Activity list = AppRun.openMenu("level_1_confession");
        giveDisclosure(list, "桥梁吊装交底");

        DiscloseStatisticalNewQueryActivity query = AppRun.start(new Intent(list, DiscloseStatisticalNewQueryActivity.class));
        assertTrue(DevRun.eventually(() -> DevRun.texts(query, R.id.recyclerView).contains("桥梁吊装交底")));   // its first load, of every disclosure
        ((EditText) query.findViewById(R.id.et_key)).setText("吊装");
        AppRun.click(query, R.id.btn_search);
        // the search's own reply (it lists the same disclosure), which ends the loading that the search showed
        assertTrue(DevRun.eventually(() -> !query.getLoadingDialog().isShowing() && DevRun.texts(query, R.id.recyclerView).contains("桥梁吊装交底")));
        assertTrue(DevRun.texts(query, R.id.recyclerView), DevRun.texts(query, R.id.recyclerView).contains("张工(项目经理)"));   // the giver, in his role
        String header = ((android.widget.TextView) query.findViewById(R.id.tvTime)).getText().toString();
        assertTrue(header, header.contains("至") && !header.contains("null"));   // the dates asked for
        assertEquals("累计1天", ((android.widget.TextView) query.findViewById(R.id.tvDayTime)).getText().toString());
        assertEquals("1", ((android.widget.TextView) query.findViewById(R.id.tvDiscloseNumber)).getText().toString());
        ((EditText) query.findViewById(R.id.et_key)).setText("隧道");
        AppRun.click(query, R.id.btn_search);
        assertTrue(DevRun.eventually(() -> !DevRun.texts(query, R.id.recyclerView).contains("桥梁吊装交底")));
    }

    /** My work counts the disclosures I take part in and opens their list. */
    @Test
    public void myWorkCountsMyDisclosures() {
        Activity list = AppRun.openMenu("level_1_confession");
        giveDisclosure(list, "涵洞施工交底");

        Activity work = AppRun.start(new Intent(list, MyWorkIndustryWorkActivity.class));
        String times = work.getString(R.string.number_of_times_involved_in_disclosure) + 1;
        assertTrue(DevRun.eventually(() -> times.equals(((android.widget.TextView) work.findViewById(R.id.tv_tech_times)).getText().toString())));
        AppRun.click(work, R.id.ll_top1);
        Activity items = AppRun.start(AppRun.nextStarted(work));
        assertTrue(DevRun.eventually(() -> DevRun.texts(items, R.id.recyclerView).contains("涵洞施工交底")));
        assertTrue(DevRun.texts(items, R.id.recyclerView), DevRun.texts(items, R.id.recyclerView).contains("张工(项目经理)"));
        // its 选择 row atop the list opens the filter
        AppRun.tap(items.findViewById(R.id.ll_choose));
        assertTrue(org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
    }
}
