package com.selrelin.jiading.ui.activity.tunnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.divide.EngineeringInfoActivity;
import com.selrelin.jiading.ui.activity.enter.main.MainActivity;
import com.selrelin.jiading.ui.activity.enter.main.PileActivity;
import com.selrelin.jiading.ui.activity.materials.MatRun;
import com.selrelin.jiading.ui.activity.tunnel.workdetial.TunnelOrderDetailActivity;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** The pile structure, tunnel forms and lists. */
public class TunnelJobsTest extends AppCase {

    /** A part found by the home search opens its structure: the cross-section, its processes and its design information. */
    @Test
    public void searchedPartShowsProcessesAndDesign() {
        MainActivity main = (MainActivity) AppRun.signIn(AppRun.MANAGER);
        com.selrelin.jiading.ui.activity.enter.main.HomeJobsTest.searchAndTap(main, "3号墩", "3号墩(桥梁墩台)");
        Activity pile = AppRun.start(AppRun.nextStarted(main));
        assertEquals(PileActivity.class, pile.getClass());
        assertEquals("001-003-001", pile.getIntent().getStringExtra("engineeringCode"));   // one level down
        View info = pile.findViewById(R.id.btn_info);
        AppRun.waitUntil(() -> info.getVisibility() == View.VISIBLE && MatRun.shows(pile, "承台施工") && MatRun.shows(pile, "3号墩承台"));   // the steps and the cross-section (its title) come in either order
        pile.getWindow().getDecorView().requestLayout();
        AppRun.idle();   // laid out on the phone's window again: the step list has its height
        assertTrue(pile.findViewById(R.id.rv_procedure).getHeight() > 0);
        info.performClick();
        Activity design = AppRun.start(AppRun.nextStarted(pile));
        assertEquals(EngineeringInfoActivity.class, design.getClass());
        AppRun.waitUntil(() -> MatRun.shows(design, "C35"));
        assertTrue(MatRun.shows(design, "86.4m³"));
    }

    /**
     * Each new record gets its own number; launched with a copy and a signature it comes back in the list and
     * waits in my to-do list, where the approval (its page's rows and the reason typed), signed, closes it; a second one
     * launched is revoked from the list.
     */
    @Test
    public void efficiencyLaunchedAndApproved() {
        Activity main = AppRun.signIn(AppRun.MANAGER);
        Activity records = AppRun.openMenu(main, "effectRecord");
        assertEquals(EfficacyManagementActivity.class, records.getClass());
        records.findViewById(R.id.top_bar_right).performClick();
        Activity add = AppRun.start(AppRun.nextStarted(records));
        AppRun.waitUntil(() -> !((ItemView) add.findViewById(R.id.item_1)).getValue().isEmpty());
        String no = ((ItemView) add.findViewById(R.id.item_1)).getValue();
        assertTrue(MatRun.shows(add, "左洞 ZK10+100~ZK10+120 开挖"));
        MatRun.clickRow(add, "钻爆开挖");   // a process's detail: who and what worked it
        Activity process = AppRun.start(AppRun.nextStarted(add));
        AppRun.waitUntil(() -> MatRun.shows(process, "张队长") && MatRun.shows(process, "SB-001") && MatRun.shows(process, "循环进尺(m)"));
        assertTrue(MatRun.shows(process, "左洞 ZK10+100~ZK10+120 开挖") && MatRun.shows(process, "2026-12-14 08:00:00"));   // its title and times
        process.getWindow().getDecorView().requestLayout();
        AppRun.idle();   // on the phone's window: each list as tall as its rows
        for (int id : new int[] {R.id.rv_list_1, R.id.rv_list_2, R.id.rv_list_3}) {
            RecyclerView rv = process.findViewById(id);
            assertTrue(rv.getChildCount() > 0 && rv.getHeight() >= rv.getChildAt(0).getHeight());
        }
        ((android.widget.EditText) process.findViewById(R.id.edt_reason)).setText("围岩破碎排险");   // its reason, typed
        AppRun.click(process, R.id.btn_commit);
        AppRun.newIntent(add, AppRun.nextStarted(process));   // openActivityClearTop -> the record's onNewIntent
        process.finish();
        assertTrue(MatRun.shows(add, "1钻爆开挖:围岩破碎排险"));
        AppRun.sleep(1100);
        AppRun.click(add, R.id.btn_commit);
        assertEquals(add.getString(R.string.activity_please_select_cc), AppRun.lastToast());
        AppRun.copySignAndSubmit(add, R.id.item_9, R.id.item_10, R.id.btn_commit);
        MatRun.confirmDialog();
        AppRun.waitUntil(() -> !AppRun.stored("effectRecord").isEmpty());
        assertTrue(String.valueOf(AppRun.stored("effectRecord").get(0).get("callSign")).contains("/files/"));   // the drawn signature, uploaded
        Activity list = AppRun.start(AppRun.nextStarted(add));
        AppRun.waitUntil(() -> MatRun.shows(list, no));
        assertTrue(MatRun.text(row(list, no).findViewById(R.id.item_2)).startsWith("左洞 ZK10+100~ZK10+120 开挖"));   // the engineering of its page
        list.findViewById(R.id.top_bar_right).performClick();
        Activity again = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> !((ItemView) again.findViewById(R.id.item_1)).getValue().isEmpty());
        String no2 = ((ItemView) again.findViewById(R.id.item_1)).getValue();
        assertNotEquals(no, no2);
        // the second, launched too, is revoked from its row: withdrawn, no longer revocable, its to-do closed
        AppRun.copySignAndSubmit(again, R.id.item_9, R.id.item_10, R.id.btn_commit);
        MatRun.confirmDialog();
        AppRun.waitUntil(() -> AppRun.stored("effectRecord").size() == 2);
        Activity list2 = AppRun.start(AppRun.nextStarted(again));
        AppRun.waitUntil(() -> MatRun.shows(list2, no2));
        // 筛选 by days: from tomorrow on none is listed; reset lists them again
        View filter = MatRun.popup(list2.findViewById(R.id.item_select));
        AppRun.tap(filter.findViewById(R.id.item_start_date));
        java.time.LocalDate tomorrow = java.time.LocalDate.now().plusDays(1);
        com.selrelin.jiading.ui.activity.personmanage.PeopleRun.pickDate(tomorrow.getYear(), tomorrow.getMonthValue(), tomorrow.getDayOfMonth());
        filter.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> list2.findViewById(R.id.lin_no_list).getVisibility() == View.VISIBLE);
        assertEquals(0, ((RecyclerView) AppRun.layout(list2).findViewById(R.id.rv_list)).getChildCount());
        MatRun.popup(list2.findViewById(R.id.item_select)).findViewById(R.id.btn_reset).performClick();   // opened again
        AppRun.waitUntil(() -> list2.findViewById(R.id.lin_no_list).getVisibility() == View.GONE);
        AppRun.tap(row(list2, no2).findViewById(R.id.img_back));
        MatRun.confirmDialog();
        AppRun.waitUntil(() -> row(list2, no2).findViewById(R.id.img_back).getVisibility() == View.GONE);
        assertEquals("4", String.valueOf(AppRun.stored("effectRecord").get(1).get("state")));

        Activity check = MatRun.openToDo(main, "工效审核");
        assertEquals(EfficacyManagementDetailActivity.class, check.getClass());
        AppRun.waitUntil(() -> no.equals(((ItemView) check.findViewById(R.id.item_1)).getValue()));
        // its page's engineering with its process row, and the reason typed; the row opens the process, view only
        AppRun.waitUntil(() -> MatRun.shows(check, "左洞 ZK10+100~ZK10+120 开挖") && MatRun.shows(check, "1钻爆开挖:围岩破碎排险"));
        assertFalse(MatRun.shows(check, "2钻爆开挖"));   // the second record's (empty) reasons stay out
        View step = row(check, "钻爆开挖");
        assertTrue(step.getHeight() > 0);
        AppRun.tap(step);
        Activity viewed = AppRun.start(AppRun.nextStarted(check));
        assertEquals(TunnelProcessDetailsActivity.class, viewed.getClass());
        assertEquals(View.GONE, viewed.findViewById(R.id.lin_reason).getVisibility());
        AppRun.waitUntil(() -> MatRun.shows(viewed, "张队长"));
        viewed.finish();
        AppRun.sleep(1100);
        check.findViewById(R.id.item_8).performClick();   // 流程预览: the record's document, its technician and work area
        String doc = document(check);
        assertTrue(doc, doc.contains("技术员: 张工") && doc.contains("工区: 隧道一工区"));
        AppRun.sleep(1100);
        AppRun.sign(check, R.id.item_25);
        AppRun.click(check, R.id.btn_commit);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn).performClick();   // its OK button
        AppRun.waitUntil(check::isFinishing);
        assertEquals("Y", AppRun.stored("effectCheck").get(0).get("flag"));
        assertFalse(MatRun.toDoShows(main, "工效审核"));
        Activity passed = AppRun.openMenu(main, "effectRecord");   // passed: its row no longer offers 撤销
        AppRun.waitUntil(() -> MatRun.shows(passed, no));
        assertEquals(View.GONE, row(passed, no).findViewById(R.id.img_back).getVisibility());
    }

    /**
     * A standard man-hour plan needs its category; with a category and sub-item type picked, each step's minutes
     * typed, it is saved with their total and comes back in the list.
     */
    @Test
    public void manHourPlanAddedAndListed() {
        Activity manage = AppRun.openMenu("workTimePlan");
        assertEquals(StandardManHourMangeActivity.class, manage.getClass());
        AppRun.waitUntil(() -> !((List<?>) ReflectionHelpers.getField(manage, "categoryList")).isEmpty());
        manage.findViewById(R.id.top_bar_right).performClick();
        ActivityController<AddStandardManHourActivity> screen = Robolectric.buildActivity(AddStandardManHourActivity.class, AppRun.nextStarted(manage)).setup();
        AddStandardManHourActivity add = screen.get();
        assertEquals(View.GONE, add.findViewById(R.id.item_1).getVisibility());
        AppRun.click(add, R.id.btn_commit);
        assertEquals(add.getString(R.string.please_select_the_project_category), AppRun.lastToast());
        AppRun.tap(add.findViewById(R.id.item_2));
        AppRun.pick("隧道工程");
        add.findViewById(R.id.item_3).performClick();
        Activity types = AppRun.start(AppRun.nextStarted(add));
        AppRun.waitUntil(() -> MatRun.rows(types) == 1);
        MatRun.find(AppRun.layout(types), v -> v instanceof android.widget.CheckBox).performClick();
        screen.newIntent(AppRun.nextStarted(types));   // the chosen type comes back to the form
        RecyclerView processes = add.findViewById(R.id.rv_list_1);
        AppRun.waitUntil(() -> processes.getAdapter().getItemCount() == 1);
        RecyclerView steps = bound(processes, 0).itemView.findViewById(R.id.rv_list_1);
        String[] minutes = {"30", "45"};
        for (int i = 0; i < minutes.length; i++)
            ((ItemEditorView) bound(steps, i).itemView.findViewById(R.id.item)).getEditText().setText(minutes[i]);
        AppRun.click(add, R.id.btn_commit);
        MatRun.confirmDialog();
        AppRun.waitUntil(add::isFinishing);
        Map<String, Object> plan = AppRun.stored("manHourPlan").get(0);
        assertEquals("75", String.valueOf(plan.get("totalMinuteNum")));
        assertEquals("SD-KW", plan.get("engineeringTypeCode"));
        Activity list = AppRun.start(AppRun.nextStarted(add));
        AppRun.waitUntil(() -> MatRun.shows(list, "洞身开挖"));
        MatRun.clickRow(list, "洞身开挖");   // its detail: the steps under their process, with the minutes typed
        Activity detail = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> MatRun.shows(detail, "30分钟") && MatRun.shows(detail, "45分钟"));
        assertEquals(1, MatRun.texts(detail).split("钻爆开挖", -1).length - 1);
    }

    /** A step row reused for another step keeps the minutes typed for each step apart. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void manHourStepRowReused() {
        Activity manage = AppRun.openMenu("workTimePlan");
        AppRun.waitUntil(() -> !((List<?>) ReflectionHelpers.getField(manage, "categoryList")).isEmpty());
        manage.findViewById(R.id.top_bar_right).performClick();
        ActivityController<AddStandardManHourActivity> screen = Robolectric.buildActivity(AddStandardManHourActivity.class, AppRun.nextStarted(manage)).setup();
        AddStandardManHourActivity add = screen.get();
        AppRun.tap(add.findViewById(R.id.item_2));
        AppRun.pick("隧道工程");
        add.findViewById(R.id.item_3).performClick();
        Activity types = AppRun.start(AppRun.nextStarted(add));
        AppRun.waitUntil(() -> MatRun.rows(types) == 1);
        MatRun.find(AppRun.layout(types), v -> v instanceof android.widget.CheckBox).performClick();
        screen.newIntent(AppRun.nextStarted(types));
        RecyclerView processes = add.findViewById(R.id.rv_list_1);
        AppRun.waitUntil(() -> processes.getAdapter().getItemCount() == 1);
        RecyclerView steps = bound(processes, 0).itemView.findViewById(R.id.rv_list_1);
        RecyclerView.ViewHolder first = bound(steps, 0);
        ((ItemEditorView) first.itemView.findViewById(R.id.item)).getEditText().setText("30");
        ((ItemEditorView) bound(steps, 1).itemView.findViewById(R.id.item)).getEditText().setText("45");
        ((RecyclerView.Adapter) steps.getAdapter()).bindViewHolder(first, 1);   // the first row's view, scrolled, now shows the second step
        AppRun.click(add, R.id.btn_commit);
        MatRun.confirmDialog();
        AppRun.waitUntil(add::isFinishing);
        assertEquals("75", String.valueOf(AppRun.stored("manHourPlan").get(0).get("totalMinuteNum")));
    }

    /** The list row that shows this text. */
    private static View row(Activity list, String text) {
        View v = MatRun.find(AppRun.layout(list), x -> MatRun.text(x).contains(text));
        while (!(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** A row of a list as its adapter binds it (its listeners act on the row's item). */
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static RecyclerView.ViewHolder bound(RecyclerView list, int position) {
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    /**
     * A surrounding-rock change needs its sub-item; with the sub-item, the new grade and lining type picked, a
     * copy and a signature, it is submitted under its own number, listed as launched, and approved from my to-do list.
     */
    @Test
    public void wallRockChangeSubmittedAndApproved() {
        Activity main = AppRun.signIn(AppRun.MANAGER);
        Activity list = AppRun.openMenu(main, "wallRockChange");
        assertEquals(WallRockChangeActivity.class, list.getClass());
        list.findViewById(R.id.top_bar_right).performClick();
        ActivityController<AddWallRockChangeActivity> screen = Robolectric.buildActivity(AddWallRockChangeActivity.class, AppRun.nextStarted(list)).setup();
        AddWallRockChangeActivity add = screen.get();
        AppRun.click(add, R.id.btn_confirm);
        assertEquals(add.getString(R.string.please_select_the_item), AppRun.lastToast());
        AppRun.waitUntil(() -> !((ItemView) add.findViewById(R.id.item_1)).getValue().isEmpty());
        String no = ((ItemView) add.findViewById(R.id.item_1)).getValue();
        add.findViewById(R.id.item_5).performClick();
        Activity items = AppRun.start(AppRun.nextStarted(add));
        AppRun.waitUntil(() -> MatRun.rows(items) == 1);
        android.widget.EditText key = items.findViewById(R.id.et_key);   // a search that finds none empties the list
        key.setText("右洞");
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppRun.waitUntil(() -> items.findViewById(R.id.lin_no_list).getVisibility() == View.VISIBLE);
        assertEquals(0, MatRun.rows(items));
        key.setText("");
        key.onEditorAction(android.view.inputmethod.EditorInfo.IME_ACTION_SEARCH);
        AppRun.waitUntil(() -> MatRun.rows(items) == 1);
        MatRun.clickRow(items, "左洞上台阶开挖");
        screen.newIntent(AppRun.nextStarted(items));   // the chosen sub-item comes back to the form
        AppRun.tap(add.findViewById(R.id.item_13));
        AppRun.pick("Ⅳ级");
        AppRun.waitUntil(() -> ReflectionHelpers.getField(add, "liningTypes") != null);   // the grade's lining types, requested on its pick
        AppRun.tap(add.findViewById(R.id.item_17));
        AppRun.pick("S4a型");
        AppRun.waitUntil(() -> MatRun.shows(add, "喷射混凝土C25"));
        add.findViewById(R.id.item_30).performClick();   // preview: the change's document, with the quantities of its grade and lining type
        String preview = document(add);
        assertTrue(preview, preview.contains("S4a") && preview.contains("喷射混凝土C25\tm³\t2.6"));
        AppRun.sleep(1100);
        AppRun.copySignAndSubmit(add, R.id.item_31, R.id.item_32, R.id.btn_confirm);
        MatRun.confirmDialog();
        AppRun.waitUntil(add::isFinishing);
        Map<String, Object> change = AppRun.stored("wallRock").get(0);
        assertEquals("E-T-11", change.get("engineeringCode"));
        assertEquals("S4a", change.get("changeLiningType"));
        Activity back = AppRun.start(AppRun.nextStarted(add));
        AppRun.waitUntil(() -> MatRun.shows(back, no) && MatRun.shows(back, back.getString(R.string.launch)));
        assertTrue(MatRun.shows(back, "张工(项目经理)"));   // who changed it, in his role

        Activity review = MatRun.openToDo(main, "围岩级别变更审批");
        assertEquals(WallRockChangeDetailActivity.class, review.getClass());
        AppRun.waitUntil(() -> no.equals(((ItemView) review.findViewById(R.id.item_1)).getValue()));
        assertEquals("隧道一标", ((ItemView) review.findViewById(R.id.item_2)).getValue());
        AppRun.sign(review, R.id.item_25);
        AppRun.click(review, R.id.btn_confirm);
        MatRun.confirmDialog();
        AppRun.waitUntil(review::isFinishing);
        assertFalse(MatRun.toDoShows(main, "围岩级别变更审批"));
        Activity passed = AppRun.openMenu(main, "wallRockChange");
        AppRun.waitUntil(() -> MatRun.shows(passed, passed.getString(R.string.approved)));
        AppRun.tap(passed.findViewById(R.id.btn_more));   // the row's 详情 opens the change
        Activity detail = AppRun.start(AppRun.nextStarted(passed));
        AppRun.waitUntil(() -> no.equals(((ItemView) detail.findViewById(R.id.item_1)).getValue()));
    }

    /**
     * A tunnel quantity sign record opens with its own number and the department's teams; the team picked lists
     * its tunnel engineering items and its ledger items, and with a copy and a signature the record is submitted for them;
     * it comes back in the list and waits in my to-do list, where the review, agreed and signed, closes it.
     */
    @Test
    public void tunnelQuantitySignRecordSubmitted() {
        Activity main = AppRun.signIn(AppRun.MANAGER);
        Activity list = AppRun.openMenu(main, "signRecordForTunnel");
        assertEquals(com.selrelin.jiading.ui.activity.road.RoadProjectQuantitySigActivity.class, list.getClass());
        View title = AppRun.layout(list).findViewById(R.id.title_view);
        title.draw(new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(title.getWidth(), title.getHeight(), android.graphics.Bitmap.Config.ARGB_8888)));   // on screen
        AppRun.tap(title, title.getWidth() - 5, title.getHeight() / 2f);   // its add icon
        Activity add = AppRun.start(AppRun.nextStarted(list));
        assertEquals(com.selrelin.jiading.ui.activity.road.AddRoadEngineerNumberActivity.class, add.getClass());
        AppRun.waitUntil(() -> !((ItemView) add.findViewById(R.id.item_sig_num)).getValue().isEmpty());
        String no = ((ItemView) add.findViewById(R.id.item_sig_num)).getValue();
        add.findViewById(R.id.item_construct_team).performClick();
        AppRun.pick("隧道一队");
        AppRun.waitUntil(() -> MatRun.shows(add, "左洞 ZK10+100~ZK10+140 上台阶开挖") && MatRun.shows(add, "洞身开挖"));
        assertFalse(MatRun.shows(add, "沥青面层"));
        AppRun.sleep(1100);
        AppRun.copySignAndSubmit(add, R.id.item_copy_give, R.id.item_sign, R.id.btn_confirm);
        AppRun.waitUntil(add::isFinishing);
        Map<String, Object> record = AppRun.stored("roadSignRecord").get(0);
        assertEquals("21", record.get("teamId"));
        assertEquals("隧道一队", record.get("teamName"));
        Activity back = AppRun.openMenu(main, "signRecordForTunnel");
        AppRun.waitUntil(() -> MatRun.shows(back, no));
        assertTrue(MatRun.shows(back, "现场负责人审核-发起"));
        assertTrue(MatRun.shows(back, back.getString(R.string.activity_settlement_site) + ":1"));   // its one engineering item

        Activity review = MatRun.openToDo(main, "工程量签认审核");
        assertEquals(com.selrelin.jiading.ui.activity.road.AddRoadEngineerNumberActivity.class, review.getClass());
        AppRun.waitUntil(() -> no.equals(((ItemView) review.findViewById(R.id.item_sig_num)).getValue()));
        assertTrue(MatRun.shows(review, "隧道一队"));
        assertEquals("嘉定隧道工程有限公司", ((ItemView) review.findViewById(R.id.item_company)).getValue());
        assertTrue(MatRun.texts(review), MatRun.shows(review, "左洞 ZK10+100~ZK10+140 上台阶开挖") && MatRun.shows(review, "洞身开挖"));   // its engineering and ledger items
        review.findViewById(R.id.radio_agree).performClick();
        AppRun.sign(review, R.id.item_sign);
        AppRun.click(review, R.id.btn_confirm);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn).performClick();   // its 确定 button
        AppRun.waitUntil(review::isFinishing);
        assertEquals("Y", AppRun.stored("signReview").get(0).get("flag"));
        assertFalse(MatRun.toDoShows(main, "工程量签认审核"));
        Activity passed = AppRun.openMenu(main, "signRecordForTunnel");
        AppRun.waitUntil(() -> MatRun.shows(passed, no));
        assertTrue(MatRun.shows(passed, "现场负责人审核-通过"));
    }

    /** The tunnel machinery list shows the devices at work; a device opens its archive. */
    @Test
    public void machineryListOpensArchive() {
        Activity list = AppRun.openMenu("tunnelMechanicalTaskArrangeLog");
        assertEquals(TunnelCaveEquipListActivity.class, list.getClass());
        AppRun.waitUntil(() -> MatRun.shows(list, "三臂凿岩台车"));
        androidx.recyclerview.widget.RecyclerView rv = list.findViewById(R.id.recyclerView);
        rv.getChildAt(0).performClick();
        Activity archive = AppRun.start(AppRun.nextStarted(list));
        assertEquals(TunnelCaveEquipArchiveActivity.class, archive.getClass());
        AppRun.waitUntil(() -> MatRun.shows(archive, "SB-001") && MatRun.shows(archive, "XL3C") && MatRun.shows(archive, "2026-11-20"));   // its model and entry day too
    }

    /** A device image of several, tapped in the archive, opens the viewer on all of them at the one tapped. */
    @Test
    public void archiveImageOpensViewerOnAll() {
        Activity list = AppRun.openMenu("tunnelMechanicalTaskArrangeLog");
        AppRun.waitUntil(() -> MatRun.shows(list, "三臂凿岩台车"));
        ((RecyclerView) list.findViewById(R.id.recyclerView)).getChildAt(0).performClick();
        Activity archive = AppRun.start(AppRun.nextStarted(list));
        android.view.ViewGroup images = archive.findViewById(R.id.ll_device_img);
        AppRun.waitUntil(() -> images.getChildCount() == 2);
        images.getChildAt(1).findViewById(R.id.iv_idcard_frontal_side).performClick();
        Activity viewer = AppRun.start(AppRun.nextStarted(archive));
        assertEquals(com.selrelin.jiading.ui.activity.image.PictureActivity.class, viewer.getClass());
        assertEquals("2/2", ((android.widget.TextView) viewer.findViewById(R.id.text_index)).getText().toString());
    }

    /**
     * The slag / hole tasks in work are listed (not the finished ones); a task's arrangement adds a work point
     * with its loading and unloading areas and a free slag truck; back on the task the truck is listed among its slag
     * trucks (not its excavators), and a further arrangement no longer offers it; its arrangement is then edited and
     * deleted, which frees it.
     */
    @Test
    public void slagTaskMachineryArranged() {
        Activity list = AppRun.openMenu("slagHoleToDig");
        assertEquals(TunnelDZManageListActivity.class, list.getClass());
        AppRun.waitUntil(() -> MatRun.shows(list, "左洞出渣"));
        assertEquals(1, MatRun.rows(list));
        MatRun.clickRow(list, "左洞出渣");
        ActivityController<TunnelArrangeDeviceActivity> screen = Robolectric.buildActivity(TunnelArrangeDeviceActivity.class, AppRun.nextStarted(list)).setup();
        TunnelArrangeDeviceActivity arrange = screen.get();
        AppRun.waitUntil(() -> ReflectionHelpers.getField(arrange, "yzcDevices") != null);
        AppRun.click(arrange, R.id.tv_add_yzc);
        Activity maul = AppRun.start(AppRun.nextStarted(arrange));
        assertEquals(TunnelMaulDeviceActivity.class, maul.getClass());
        RecyclerView points = maul.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> points.getAdapter() != null && ReflectionHelpers.getField(maul, "availableDevices") != null
                && ReflectionHelpers.getField(maul, "startPoints") != null && ReflectionHelpers.getField(maul, "terminusPoints") != null);
        View point = bound(points, 0).itemView;
        point.findViewById(R.id.text_work_point_begin).performClick();
        AppRun.pick("左洞洞口");
        point.findViewById(R.id.text_work_point_end).performClick();
        AppRun.pick("一号弃渣场");
        bound(point.findViewById(R.id.rv_device), 0).itemView.performClick();   // the work point's add slot
        Intent choose = AppRun.nextStarted(maul);
        Activity trucks = AppRun.start(choose);
        assertEquals(TunnelAddDeviceStateActivity.class, trucks.getClass());
        AppRun.waitUntil(() -> MatRun.shows(trucks, "沪A12345"));
        MatRun.find(AppRun.layout(trucks), v -> v.getId() == R.id.img_choose).performClick();
        trucks.findViewById(R.id.top_bar_right).performClick();
        AppRun.waitUntil(trucks::isFinishing);
        shadowOf(maul).receiveResult(choose, shadowOf(trucks).getResultCode(), shadowOf(trucks).getResultIntent());
        AppRun.click(maul, R.id.btn_submit);
        AppRun.waitUntil(maul::isFinishing);
        Map<String, Object> task = AppRun.stored("mechanicalTask").get(0);
        assertEquals("E-T-1", task.get("engineeringCode"));
        assertEquals("601", String.valueOf(task.get("startJobPoint")));
        assertEquals("602", String.valueOf(task.get("terminusJobPoint")));
        assertEquals("71", String.valueOf(task.get("mechanicalId")));
        RecyclerView trucksList = arrange.findViewById(R.id.rv_yzc), diggers = arrange.findViewById(R.id.rv_wjj);
        RecyclerView.Adapter<?> none = diggers.getAdapter(), noTruck = trucksList.getAdapter();   // no excavator or truck yet
        screen.pause().resume();   // back on the task's screen: both lists are reloaded, their replies in either order
        AppRun.waitUntil(() -> trucksList.getAdapter() != noTruck && diggers.getAdapter() != none);
        AppRun.layout(arrange);
        View truck = trucksList.getChildAt(0);
        assertEquals("沪A12345", MatRun.text(truck.findViewById(R.id.tv_name)));
        assertEquals("左洞洞口", MatRun.text(truck.findViewById(R.id.tv_wfq)));   // its start and end areas, by name
        assertEquals("一号弃渣场", MatRun.text(truck.findViewById(R.id.tv_tfq)));
        assertEquals(0, diggers.getAdapter().getItemCount());
        AppRun.sleep(1100);
        truck.findViewById(R.id.tv_name).performClick();   // the truck's detail: its arrangement and its runs' totals (none yet)
        Activity work = AppRun.start(AppRun.nextStarted(arrange));
        AppRun.waitUntil(() -> MatRun.shows(work, "运渣车") && MatRun.shows(work, "左洞洞口") && MatRun.shows(work, "0.000m³"));
        work.finish();
        for (int state = 1; state <= 2; state++)   // then a run of the truck under way and one finished: its orders name their state
            AppRun.stored("commonTransportOrder").add(new java.util.HashMap<>(Map.of("oddNum", "GD-" + state, "engineeringCode", "E-T-1", "mechanicalId", 71, "state", state)));
        AppRun.sleep(1100);
        truck.findViewById(R.id.tv_name).performClick();
        Activity orders = AppRun.start(AppRun.nextStarted(arrange));
        AppRun.waitUntil(() -> MatRun.shows(orders, "GD-2"));
        assertTrue(MatRun.texts(orders), MatRun.shows(orders, arrange.getString(R.string.in_transit)) && MatRun.shows(orders, arrange.getString(R.string.alr_complete)));
        orders.finish();
        AppRun.sleep(1100);
        AppRun.click(arrange, R.id.tv_add_yzc);
        Activity again = AppRun.start(AppRun.nextStarted(arrange));
        RecyclerView arranged = again.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> arranged.getAdapter() != null && ReflectionHelpers.getField(again, "availableDevices") != null);
        again.findViewById(R.id.top_bar_right).performClick();   // 编辑
        assertEquals("左洞洞口", MatRun.text(bound(arranged, 0).itemView.findViewById(R.id.text_work_point_begin)));   // the arranged point
        assertEquals("一号弃渣场", MatRun.text(bound(arranged, 0).itemView.findViewById(R.id.text_work_point_end)));
        RecyclerView slots = bound(arranged, 0).itemView.findViewById(R.id.rv_device);
        assertEquals("沪A12345", MatRun.text(MatRun.find(bound(slots, 0).itemView, v -> v instanceof android.widget.TextView)));
        int add = 1;
        while (slots.getAdapter().getItemViewType(add) != 1) add++;
        bound(slots, add).itemView.performClick();   // the work point's add slot
        assertEquals(again.getString(R.string.no_vehicle_is_available_at_the_moment), AppRun.lastToast());
        again.finish();

        // on the task the truck's arrangement is edited (another unloading area), then deleted: the truck is free again
        AppRun.layout(arrange);
        trucksList.getChildAt(0).findViewById(R.id.img_edit).performClick();
        View sheet = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        sheet.findViewById(R.id.tv_right).performClick();   // the unloading areas
        RecyclerView areas = sheet.findViewById(R.id.re_list);
        for (int i = 0; i < areas.getAdapter().getItemCount(); i++) {
            View area = bound(areas, i).itemView;
            if ("二号弃渣场".equals(MatRun.text(area.findViewById(R.id.tv_device_name)))) area.findViewById(R.id.img_choose).performClick();
        }
        sheet.findViewById(R.id.btn_submit).performClick();
        AppRun.waitUntil(() -> "604".equals(String.valueOf(AppRun.stored("mechanicalTask").get(0).get("terminusJobPoint"))));
        AppRun.waitUntil(() -> { AppRun.layout(arrange); return "二号弃渣场".equals(MatRun.text(trucksList.getChildAt(0).findViewById(R.id.tv_tfq))); });
        trucksList.getChildAt(0).findViewById(R.id.img_delete).performClick();
        MatRun.confirmDialog();
        AppRun.waitUntil(() -> AppRun.stored("mechanicalTask").isEmpty());
        assertEquals("0", String.valueOf(AppRun.stored("tunnelMachine").get(0).get("arranged")));
    }

    /** A work point's row view, reused for a point added after it, shows no areas for the new point. */
    @Test
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void addedWorkPointShowsNoAreas() {
        Activity list = AppRun.openMenu("slagHoleToDig");
        AppRun.waitUntil(() -> MatRun.shows(list, "左洞出渣"));
        MatRun.clickRow(list, "左洞出渣");
        Activity arrange = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> ReflectionHelpers.getField(arrange, "yzcDevices") != null);
        AppRun.click(arrange, R.id.tv_add_yzc);
        Activity maul = AppRun.start(AppRun.nextStarted(arrange));
        RecyclerView points = maul.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> points.getAdapter() != null && ReflectionHelpers.getField(maul, "availableDevices") != null
                && ReflectionHelpers.getField(maul, "startPoints") != null && ReflectionHelpers.getField(maul, "terminusPoints") != null);
        View first = bound(points, 0).itemView;
        first.findViewById(R.id.text_work_point_begin).performClick();
        AppRun.pick("左洞洞口");
        first.findViewById(R.id.text_work_point_end).performClick();
        AppRun.pick("一号弃渣场");
        AppRun.click(maul, R.id.ll_add_point);
        RecyclerView.ViewHolder point = bound(points, 0);
        assertEquals("左洞洞口", MatRun.text(point.itemView.findViewById(R.id.text_work_point_begin)));
        ((RecyclerView.Adapter) points.getAdapter()).bindViewHolder(point, 1);   // the first point's view, scrolled, now shows the added one
        assertEquals("", MatRun.text(point.itemView.findViewById(R.id.text_work_point_begin)));
        assertEquals("", MatRun.text(point.itemView.findViewById(R.id.text_work_point_end)));
    }

    /** The text of the document that the screen downloaded and opened in the file viewer. */
    private static String document(Activity screen) {
        try {
            return new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(AppRun.nextStarted(screen).getStringExtra("file"))), java.nio.charset.StandardCharsets.UTF_8);
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * The task detail shows the task's design quantity and the totals of the work orders its transport runs
     * reported, and per slag truck its runs and volume; the truck's row opens its work orders.
     */
    @Test
    public void taskDetailTotalsItsWorkOrders() {
        DriveRun.transportRuns(2);   // two runs of the task 左洞出渣 (12.5 m³ a run), reported by the driver's home
        List<Map<String, Object>> runs = AppRun.stored("commonTransportOrder");
        AppRun.closeScreens();
        Activity list = AppRun.openMenu("slagHoleToDig");
        AppRun.waitUntil(() -> MatRun.shows(list, "左洞出渣"));
        MatRun.clickRow(list, "左洞出渣");
        Activity arrange = AppRun.start(AppRun.nextStarted(list));
        AppRun.click(arrange, R.id.tv_task_name);
        Activity detail = AppRun.start(AppRun.nextStarted(arrange));
        assertEquals(TunnelOrderDetailActivity.class, detail.getClass());
        AppRun.waitUntil(() -> MatRun.shows(detail, "左洞出渣"));
        assertTrue(MatRun.shows(detail, "2026-12-14"));
        assertTrue(MatRun.texts(detail), MatRun.shows(detail, "1200.00m³"));
        AppRun.waitUntil(() -> MatRun.shows(detail, "25.000m³") && MatRun.shows(detail, "沪A-TY042"));
        View truck = ((RecyclerView) detail.findViewById(R.id.rv_list)).getChildAt(0);
        assertEquals("沪A-TY042(2辆,25.000t)", MatRun.text(truck.findViewById(R.id.tv_car_number)));
        AppRun.tap(truck.findViewById(R.id.layout_head));   // its 运单 head
        AppRun.waitUntil(() -> MatRun.shows(detail, String.valueOf(runs.get(1).get("oddNum"))));
        detail.getWindow().getDecorView().requestLayout();
        AppRun.idle();   // laid out on the phone's window again: the screen scrolls down to its orders
        assertTrue(((View) detail.findViewById(R.id.rv_list).getParent().getParent()).canScrollVertically(1));

        // the server's notice of the task's step (type 3, a 1006 step) opens the same detail by its step
        AppRun.stored("message").add(0, new java.util.HashMap<>(Map.of("id", 31, "messageId", "31", "moduleCode", "task", "messageType", 3, "isRead", true, "title", "出渣任务",
                "content", "左洞出渣开始运输", "addTime", "2026-12-15 08:00:00", "extra", "{\"taskId\":91,\"stepId\":9101,\"processId\":1,\"stepType\":1006}")));
        AppRun.closeScreens();
        AppRun.sleep(1100);
        Activity main = AppRun.signIn(AppRun.MANAGER);
        AppRun.tab(main, 3).performClick();
        Activity modules = AppRun.start(AppRun.nextStarted(main));
        DriveRun.rowShowing(modules, "任务消息").findViewById(R.id.constraint_layout).performClick();
        Activity messages = AppRun.start(AppRun.nextStarted(modules));
        AppRun.sleep(1100);
        DriveRun.rowShowing(messages, "左洞出渣开始运输").findViewById(R.id.constraint_layout).performClick();
        Activity byStep = AppRun.start(AppRun.nextStarted(messages));
        AppRun.waitUntil(() -> MatRun.shows(byStep, "1200.00m³") && MatRun.shows(byStep, "25.000m³"));
    }

    /** A slag truck's row, shown again in another row view after its work orders were loaded, opens on those orders. */
    @Test
    public void truckRowReusedShowsItsOrders() {
        DriveRun.transportRuns(2);
        List<Map<String, Object>> runs = AppRun.stored("commonTransportOrder");
        AppRun.closeScreens();
        Activity list = AppRun.openMenu("slagHoleToDig");
        AppRun.waitUntil(() -> MatRun.shows(list, "左洞出渣"));
        MatRun.clickRow(list, "左洞出渣");
        Activity arrange = AppRun.start(AppRun.nextStarted(list));
        AppRun.click(arrange, R.id.tv_task_name);
        Activity detail = AppRun.start(AppRun.nextStarted(arrange));
        RecyclerView trucks = detail.findViewById(R.id.rv_list);
        AppRun.waitUntil(() -> MatRun.shows(detail, "沪A-TY042"));
        AppRun.tap(trucks.getChildAt(0).findViewById(R.id.layout_head));
        AppRun.waitUntil(() -> MatRun.shows(detail, String.valueOf(runs.get(1).get("oddNum"))));
        RecyclerView.ViewHolder again = bound(trucks, 0);   // the truck's row, scrolled off and back, in another view
        again.itemView.findViewById(R.id.layout_head).performClick();
        RecyclerView orders = again.itemView.findViewById(R.id.rv_order_list);
        assertEquals(2, orders.getAdapter() == null ? 0 : orders.getAdapter().getItemCount());   // its two runs
    }
}
