package com.selrelin.jiading.ui.activity.materials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;

import java.util.List;
import java.util.Map;

/** Each materials list adds its record through the flow form and shows it, with its applicant and state, in its list row and detail. */
public class MaterialFlowJobsTest extends AppCase {

    /**
     * Opens the menu key, adds a record with this text, checks the stored field, the list row showing it and the
     * row's detail form showing it again.
     */
    private Activity addsAndShows(String key, Class<?> screen, String family, String field, String text) {
        return addsAndShows(key, screen, family, field, text, -1);
    }

    /** As above, with the row opened from this page of the screen's tabs (-1: the screen has none), the form's next inputs given these texts; returns the list screen. */
    private Activity addsAndShows(String key, Class<?> screen, String family, String field, String text, int tab, String... more) {
        Activity list = AppRun.openMenu(key);
        assertEquals(screen, list.getClass());
        String[] texts = new String[more.length + 1];
        texts[0] = text;
        System.arraycopy(more, 0, texts, 1, more.length);
        Activity again = MatRun.addThroughFlowForm(list, texts);
        List<Map<String, Object>> stored = AppRun.stored(family);
        assertEquals(1, stored.size());
        assertEquals(text, stored.get(0).get(field));
        ViewPager pager = tab < 0 ? null : (ViewPager) MatRun.find(AppRun.layout(again), v -> v instanceof ViewPager);
        if (pager != null) pager.setCurrentItem(tab, false);   // the tab that lists it
        AppRun.waitUntil(() -> MatRun.shows(again, text));
        // the row names the applicant (or his department) and its state
        String row = MatRun.texts(again);
        assertTrue(row, row.contains("张工") || row.contains("嘉定一号线项目部"));
        assertFalse(row, row.contains("null-"));
        if (pager != null) {
            AppRun.idle();
            AppRun.layout(again);
            View page = null;
            for (int i = 0; i < pager.getChildCount(); i++) {
                if (pager.getChildAt(i).getLeft() == pager.getScrollX()) page = pager.getChildAt(i);   // the page on screen
            }
            MatRun.clickRow(page, text);
        } else {
            MatRun.clickRow(again, text);
        }
        Activity detail = AppRun.start(AppRun.nextStarted(again));
        assertEquals(AllocationActivity.class, detail.getClass());
        AppRun.waitUntil(() -> MatRun.shows(detail, text));
        return again;
    }

    /**
     * The row's 编辑 (on this page of the screen's tabs, -1: none) opens the record, whose first input changed saves the
     * same record: listed again, the list keeps its one row with the new text; the row's 撤销, confirmed, leaves it revoked
     * (its state view reads the revoked word) without its buttons.
     */
    static void editsAndRevokes(Activity list, int tab, String family, String field, String text, String changed, int state, int revoked) {
        AppRun.sleep(600);   // past the screen's repeated-start guard
        View edit = MatRun.find(row(list, tab, text), v -> v.getId() == R.id.img_edit);
        assertTrue(edit.isShown() && edit.getHeight() > 0);
        edit.performClick();
        Activity form = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> MatRun.shows(form, text));
        MatRun.submit(form, changed);
        assertEquals(1, AppRun.stored(family).size());
        assertEquals(changed, AppRun.stored(family).get(0).get(field));
        Activity again = AppRun.start(list.getIntent());
        AppRun.waitUntil(() -> row(again, tab, changed) != null);
        assertEquals(1, ((RecyclerView) row(again, tab, changed).getParent()).getAdapter().getItemCount());
        View back = MatRun.find(row(again, tab, changed), v -> v.getId() == R.id.img_back);
        assertTrue(back.isShown() && back.getHeight() > 0);
        back.performClick();
        MatRun.confirmDialog();
        AppRun.waitUntil(() -> MatRun.find(row(again, tab, changed), v -> v.getId() == R.id.img_back) == null);
        View row = row(again, tab, changed);
        assertNull(MatRun.find(row, v -> v.getId() == R.id.img_edit));
        assertTrue(MatRun.text(row.findViewById(state)).endsWith(again.getString(revoked)));
    }

    /** Each line of the list row that shows this text (an item view on screen) reads a value of the family's stored record. */
    private static void rowReadsStored(Activity list, String text, String family) {
        List<String> values = AppRun.stored(family).get(0).values().stream().filter(v -> v != null && String.valueOf(v).length() > 1).map(String::valueOf).toList();
        MatRun.find(row(list, -1, text), v -> {
            if (v instanceof com.selrelin.jiading.widget.view.ItemView && v.isShown()) assertTrue(MatRun.text(v), values.stream().anyMatch(MatRun.text(v)::contains));
            return false;
        });
    }

    /** The list row (on this page of the screen's tabs, -1: none) that shows this text, or null. */
    private static View row(Activity list, int tab, String text) {
        if (tab >= 0) {
            ((ViewPager) MatRun.find(AppRun.layout(list), v -> v instanceof ViewPager)).setCurrentItem(tab, false);
            AppRun.idle();
        }
        View v = MatRun.find(tab < 0 ? AppRun.layout(list) : page(list), x -> MatRun.text(x).contains(text));
        while (v != null && !(v.getParent() instanceof RecyclerView)) v = (View) v.getParent();
        return v;
    }

    /** The mixing station list's type filter (of the tab on screen) offers its store's material types; a type picked lists only the records of that type (中砂: 细骨料). */
    private static void filtersByType(Activity list, String text) {
        pickType(list, "水泥");
        AppRun.waitUntil(() -> !pageShows(list, text));
        pickType(list, "细骨料");
        AppRun.waitUntil(() -> pageShows(list, text));
    }

    private static void pickType(Activity list, String type) {
        View filter = MatRun.find(page(list), v -> v.getId() == R.id.item_select);
        View[] types = new View[1];
        AppRun.waitUntil(() -> { filter.performClick(); AppRun.idle();
            android.widget.PopupWindow popup = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            types[0] = popup.getContentView();
            types[0].measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
            types[0].layout(0, 0, 1080, 2000);
            return MatRun.find(types[0], v -> MatRun.text(v).equals(type)) != null; });
        MatRun.find(types[0], v -> MatRun.text(v).equals(type)).performClick();
        types[0].findViewById(R.id.btn_confirm).performClick();
        AppRun.idle();
    }

    private static boolean pageShows(Activity list, String text) {
        return MatRun.find(page(list), v -> MatRun.text(v).contains(text)) != null;
    }

    /** The page of the screen's tabs that is on screen. */
    private static View page(Activity list) {
        ViewPager pager = (ViewPager) MatRun.find(AppRun.layout(list), v -> v instanceof ViewPager);
        for (int i = 0; i < pager.getChildCount(); i++) if (pager.getChildAt(i).getLeft() == pager.getScrollX()) return pager.getChildAt(i);
        throw new AssertionError("no page on screen");
    }

    /**
     * An open plan offers edit, whose form shows it again with 流程 at the right of its title bar, opening the chart;
     * the edit changes the same plan. Its approval to-do, dated as the plan, opens the plan's approval, whose switch
     * tapped to 驳回 closes the to-do (my done tab names the result) and rejects the plan with the opinion given; the plan's
     * detail shows them read-only.
     */
    @Test
    public void j76InPlanPurchase() {
        Activity list = addsAndShows("inPlanPurchase", PlanedPurchaseActivity.class, "purchasePlan", "procurementName", "HRB400 钢筋 20t");
        AppRun.sleep(600);   // past the screen's repeated-start guard
        View edit = AppRun.layout(list).findViewById(R.id.img_edit);
        assertTrue(edit.isShown() && edit.getHeight() > 0);
        edit.performClick();
        Activity form = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> MatRun.shows(form, "HRB400 钢筋 20t"));
        View flow = form.findViewById(R.id.top_bar_right_text);
        assertTrue(flow.isShown() && flow.getLeft() > form.findViewById(R.id.top_bar_title).getRight());
        flow.performClick();
        assertEquals(com.selrelin.jiading.ui.activity.flow.FlowChartActivity.class.getName(), AppRun.nextStarted(form).getComponent().getClassName());
        MatRun.submit(form, "HRB400 钢筋 25t");
        List<Map<String, Object>> plans = AppRun.stored("purchasePlan");
        assertEquals(1, plans.size());
        assertEquals("HRB400 钢筋 25t", plans.get(0).get("procurementName"));

        AppRun.sleep(1100);   // past the same sign-in's repeat guard
        Activity main = AppRun.signIn(AppRun.MANAGER);
        assertTrue(MatRun.toDoShows(main, "发起时间：" + plans.get(0).get("applyTime")));
        Activity approve = MatRun.openToDo(main, "采购计划审批");
        AppRun.waitUntil(() -> MatRun.shows(approve, "HRB400 钢筋 25t"));
        AppRun.tap(approve.findViewById(R.id.sw_button));
        MatRun.submit(approve, "单价过高");
        assertEquals("单价过高", AppRun.stored("purchasePlan").get(0).get("reviewOpinion"));
        assertEquals("0", String.valueOf(AppRun.stored("purchasePlan").get(0).get("reviewResult")));
        assertFalse(MatRun.toDoShows(main, "采购计划审批"));
        Activity done = AppRun.openMenu(main, "myAgents");
        ((ViewPager) done.findViewById(R.id.vp_task)).setCurrentItem(1);
        AppRun.waitUntil(() -> MatRun.shows(done, "状态：已驳回") && MatRun.shows(done, "原因：单价过高"));
        Activity passed = AppRun.openMenu(main, "inPlanPurchase");
        AppRun.waitUntil(() -> MatRun.shows(passed, "HRB400 钢筋 25t") && MatRun.shows(passed, "已驳回"));
        assertEquals(1, MatRun.rows(passed));
        AppRun.sleep(600);   // past the screen's repeated-start guard
        MatRun.clickRow(passed, "HRB400 钢筋 25t");
        Activity detail = AppRun.start(AppRun.nextStarted(passed));
        AppRun.waitUntil(() -> MatRun.shows(detail, "驳回") && MatRun.shows(detail, "单价过高"));
        assertTrue(MatRun.firstEdit(AppRun.layout(detail)) == null && detail.findViewById(R.id.btn_confirm).getVisibility() != android.view.View.VISIBLE);   // read-only: no input, no 提交
    }

    /** An open plan (review state 0) offers edit, which changes the same plan, and revoke; revoked, it is listed as revoked without the button. */
    @Test
    public void j77OutOfPlanPurchase() {
        Activity list = addsAndShows("outPlanMaterial", UnPlanedPurchaseActivity.class, "purchasePlan", "procurementName", "土工布 500m2");
        AppRun.sleep(600);   // past the screen's repeated-start guard
        AppRun.layout(list).findViewById(R.id.img_edit).performClick();
        Activity form = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> MatRun.shows(form, "土工布 500m2"));
        MatRun.submit(form, "土工布 800m2");
        Activity again = AppRun.start(list.getIntent());
        AppRun.waitUntil(() -> MatRun.shows(again, "土工布 800m2"));
        assertEquals(1, MatRun.rows(again));   // the same plan, changed
        AppRun.layout(again).findViewById(R.id.img_back).performClick();
        MatRun.confirmDialog();
        AppRun.waitUntil(() -> MatRun.shows(again, "已撤销"));
        assertNull(MatRun.find(AppRun.layout(again), v -> v.getId() == R.id.img_back));
        assertEquals(1, AppRun.stored("purchasePlan").size());
    }

    @Test
    public void j78LandUseStorage() {
        Activity list = addsAndShows("checkMaterial", MaterialStorageActivity.class, "materialStorage", "procurementName", "临时用地 钢板 30块");
        rowReadsStored(list, "临时用地 钢板 30块", "materialStorage");
        editsAndRevokes(list, -1, "materialStorage", "procurementName", "临时用地 钢板 30块", "临时用地 钢板 45块", R.id.tv_label, R.string.revoke);
    }

    @Test
    public void j79ReceiveRoadMaterials() {
        Activity list = addsAndShows("putInMaterial", ReceiveMaterialStorageActivity.class, "materialPutIn", "billNo", "SL-20261214-01", -1, "中砂");
        assertTrue(MatRun.shows(list, "材料名称：中砂"));
        editsAndRevokes(list, -1, "materialPutIn", "billNo", "SL-20261214-01", "SL-20261214-07", R.id.tv_label, R.string.revoke);
    }

    @Test
    public void j80IssueRoadMaterials() {
        Activity list = addsAndShows("materialPutOut", SendMaterialOutGoActivity.class, "materialPutOut", "receiveName", "二工区 张工", -1, "P.O42.5水泥");
        assertTrue(MatRun.shows(list, "材料名称：P.O42.5水泥"));
        editsAndRevokes(list, -1, "materialPutOut", "receiveName", "二工区 张工", "三工区 王工", R.id.tv_label, R.string.revoke);
    }

    @Test
    public void j81ReceiveAtMixingStation() {
        Activity list = addsAndShows("materials_put_in_storage", ConcreteReceiveMaterialStorageActivity.class, "materialPutIn", "billNo", "HNT-SL-0002", 1, "中砂");
        assertTrue(MatRun.shows(list, "材料名称：中砂"));
        filtersByType(list, "HNT-SL-0002");
        editsAndRevokes(list, 1, "materialPutIn", "billNo", "HNT-SL-0002", "HNT-SL-0009", R.id.tv_label, R.string.revoke);
    }

    /** The handled tab opens its row by process number (Edit_Material_PutOut_Process). */
    @Test
    public void j82DispatchFromMixingStation() {
        Activity list = addsAndShows("materials_put_out_storage", ConcreteSendMaterialOutGoActivity.class, "materialPutOut", "receiveName", "一号拌合站 李工", 1, "中砂");
        assertTrue(MatRun.shows(list, "材料名称：中砂"));
        filtersByType(list, "一号拌合站 李工");
        editsAndRevokes(list, 1, "materialPutOut", "receiveName", "一号拌合站 李工", "二号拌合站 周工", R.id.tv_label, R.string.revoke);
    }

    /** The type filter's picked type, tapped again and confirmed, filters by no type: the list shows every type's records again. */
    @Test
    public void j81TypeUnpickedListsAll() {
        Activity list = MatRun.addThroughFlowForm(AppRun.openMenu("materials_put_in_storage"), "HNT-SL-0002", "中砂");
        ((ViewPager) MatRun.find(AppRun.layout(list), v -> v instanceof ViewPager)).setCurrentItem(1, false);
        AppRun.waitUntil(() -> pageShows(list, "HNT-SL-0002"));
        pickType(list, "水泥");
        AppRun.waitUntil(() -> !pageShows(list, "HNT-SL-0002"));
        pickType(list, "水泥");   // its box unchecked
        AppRun.waitUntil(() -> pageShows(list, "HNT-SL-0002"));
    }

    /** Asphalt (as water-stabilised) stores: a row names its material and the day it was entered; an issue shows on its handled tab only. */
    private void keepsItemAndDay(String key, Class<?> screen, String family, String field, String text) {
        Activity list = addsAndShows(key, screen, family, field, text, 1, "中砂");
        assertTrue(MatRun.shows(list, "材料名称：中砂"));
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(MatRun.texts(list), MatRun.find(page(list), v -> MatRun.text(v).endsWith(" " + today)) != null);   // its date (not its entry time)
        if (screen != ConcreteSendMaterialOutGoActivity.class) return;   // these stores' put-in tabs ask no done flag: both list it
        ((ViewPager) MatRun.find(AppRun.layout(list), v -> v instanceof ViewPager)).setCurrentItem(0, false);
        AppRun.idle();
        assertFalse(pageShows(list, text));
    }

    @Test
    public void j81ReceiveAsphalt() {
        keepsItemAndDay("asphalt_receipt", ConcreteReceiveMaterialStorageActivity.class, "materialPutIn", "billNo", "LQ-SL-0001");
    }

    @Test
    public void j82DispatchAsphalt() {
        keepsItemAndDay("asphalt_dispatch", ConcreteSendMaterialOutGoActivity.class, "materialPutOut", "receiveName", "沥青站 陈工");
    }

    @Test
    public void j83TransferBetweenStores() {
        Activity list = addsAndShows("caiLiaoDiaoBo", MaterialAllotActivity.class, "materialCall", "callInDeptName", "三工区");
        rowReadsStored(list, "三工区", "materialCall");   // its applicant: the signed-in user
        editsAndRevokes(list, -1, "materialCall", "callInDeptName", "三工区", "四工区", R.id.tv_label, R.string.cancel);
    }

    @Test
    public void j84TakeStock() {
        Activity list = addsAndShows("material_inventory", MaterialTakeStockActivity.class, "materialStock", "inventoryDate", "2026-12-14");
        editsAndRevokes(list, -1, "materialStock", "inventoryDate", "2026-12-14", "2026-12-15", R.id.tv_label, R.string.revoke);
        // the form's 物资盘存 table: a catalogue material's row counts the receipts naming it (one entered today); its cell lists them
        MatRun.addThroughFlowForm(AppRun.openMenu("putInMaterial"), "SL-0001", "P.O42.5水泥");
        MatRun.addThroughFlowForm(AppRun.openMenu("materials_put_in_storage"), "HNT-SL-0001", "中砂");   // a mixing station's receipt
        Activity table = stockTable("newMaterialInventory");   // the road store's stock-taking
        android.view.ViewGroup grid = (android.view.ViewGroup) MatRun.find(AppRun.layout(table), v -> v instanceof android.widget.GridLayout);
        int at = 0;
        while (!MatRun.text(grid.getChildAt(at)).equals("SN01")) at++;
        // the table, turned landscape as its name says, scrolls sideways to its sixth column (发料单): SN01's issue count comes within the screen
        View root = table.getWindow().getDecorView();
        root.requestLayout();
        AppRun.idle();
        assertEquals(android.content.res.Configuration.ORIENTATION_LANDSCAPE, table.getResources().getConfiguration().orientation);
        ((android.widget.HorizontalScrollView) grid.getParent()).scrollTo(grid.getWidth(), 0);   // swiped to its right end
        int[] on = new int[2];
        grid.getChildAt(at + 4).getLocationInWindow(on);
        assertTrue(on[0] >= 0 && on[0] + grid.getChildAt(at + 4).getWidth() <= root.getWidth());
        assertEquals("P.O42.5水泥 kg 1 0", cells(table, "SN01"));
        assertEquals("中砂 t 0 0", cells(table, "XGL01"));   // not the road store's
        grid.getChildAt(at + 1).performClick();
        Activity records = AppRun.start(AppRun.nextStarted(table));
        AppRun.waitUntil(() -> MatRun.shows(records, "SL-0001"));
        assertTrue(MatRun.shows(records, "P.O42.5水泥"));
        String today = java.time.LocalDate.now().toString();   // its days: from its first record's to its last's (the one entered today)
        assertEquals(today + "至" + today, MatRun.text(records.findViewById(R.id.tv_time)));
        android.view.ViewGroup head = (android.view.ViewGroup) records.findViewById(R.id.tv_time).getParent();   // the material named above its records
        assertTrue(head.indexOfChild(records.findViewById(R.id.tv_material_name)) < head.indexOfChild(records.findViewById(R.id.tv_time)));
        android.view.ViewGroup rows = (android.view.ViewGroup) MatRun.find(records.getWindow().getDecorView(), v -> v instanceof android.widget.GridLayout);
        AppRun.inWindow(rows);   // laid out on its window
        ((android.widget.HorizontalScrollView) rows.getParent()).scrollTo(rows.getWidth(), 0);   // swiped to its right end: its 状态 column comes within the screen
        assertTrue(AppRun.inWindow(rows.getChildAt(rows.getChildCount() - 1)));
        // days picked that end yesterday: today's receipt is not counted
        AppRun.tap(table.findViewById(R.id.item_end_date));
        java.time.LocalDate day = java.time.LocalDate.now().minusDays(1);
        com.selrelin.jiading.ui.activity.personmanage.PeopleRun.pickDate(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        AppRun.click(table, R.id.btn_confirm);
        int receipts = at + 3;
        AppRun.waitUntil(() -> MatRun.text(grid.getChildAt(receipts)).equals("0"));
        Activity mixing = stockTable("material_inventory");   // the concrete mixing station's counts its own
        assertEquals("中砂 t 1 0", cells(mixing, "XGL01"));
        assertEquals("P.O42.5水泥 kg 0 0", cells(mixing, "SN01"));
    }

    /** The cells of the table's row of this material code after it: name, unit, receipts, issues. */
    private static String cells(Activity table, String code) {
        android.view.ViewGroup grid = (android.view.ViewGroup) MatRun.find(AppRun.layout(table), v -> v instanceof android.widget.GridLayout);
        int at = 0;
        while (!MatRun.text(grid.getChildAt(at)).equals(code)) at++;
        return MatRun.text(grid.getChildAt(at + 1)) + " " + MatRun.text(grid.getChildAt(at + 2)) + " " + MatRun.text(grid.getChildAt(at + 3)) + " " + MatRun.text(grid.getChildAt(at + 4));
    }

    /** The 物资盘存 table of a new stock-take of this menu key, once it lists the catalogue's materials. */
    private static Activity stockTable(String key) {
        Activity list = AppRun.openMenu(key);
        list.findViewById(R.id.top_bar_right).performClick();
        Activity form = AppRun.start(AppRun.nextStarted(list));
        AppRun.waitUntil(() -> MatRun.shows(form, "物资盘存"));
        View row = MatRun.find(AppRun.layout(form), v -> MatRun.text(v).contains("物资盘存"));
        while (!row.isClickable()) row = (View) row.getParent();
        row.performClick();
        Activity table = AppRun.start(AppRun.nextStarted(form));
        AppRun.waitUntil(() -> MatRun.shows(table, "SN01"));
        return table;
    }
}
