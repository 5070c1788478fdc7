package com.selrelin.jiading.ui.activity.materials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.eventflow.Item;
import com.selrelin.jiading.ui.activity.enter.LoginActivity;
import com.selrelin.jiading.ui.activity.flow.FlowChartActivity;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;
import com.selrelin.jiading.ui.activity.road.RoadFrontDayCheckDetailActivity;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** Material accountings on entry and exit of the mixing stations, and their review. */
public class CourtCheckTest extends AppCase {

    /** The seeded reviewer of the entry accountings (赵工, whose registered phone is another). */
    private static final String REVIEWER = "13800000004";

    /**
     * The road key (code 3075) lists the entry accountings of category 4 only; 筛选 by days (as first opened) keeps those
     * dated within them; a row opens the road day check, whose engineering row asks its design detail for that category, whose
     * mark shows each part's own rate, and whose flow button opens the flow chart.
     */
    @Test
    public void roadEntrySettlementOpensRoadDayCheck() {
        for (int i = 1; i <= 30; i++) AppRun.stored("mixingStation").add(new java.util.HashMap<>(java.util.Map.of("deptId", 100 + i, "deptName", "备用" + i + "号站")));   // many plants
        Activity list = AppRun.openMenu("roadMaterialAccounting");
        assertEquals(FrontCourtCheckActivity.class, list.getClass());
        AppRun.waitUntil(() -> MatRun.rows(list) == 2 && ReflectionHelpers.getField(list, "plantList") != null);   // and the plants, their own reply: 筛选 opens only with them
        assertFalse(MatRun.shows(list, "HS-20261212-01"));
        // 筛选 by days only, on the popup as first opened: up to 12-13 keeps the accounting of 12-12, drops that of 12-14
        View days = MatRun.popup(list.findViewById(R.id.item_select));
        AppRun.tap(days.findViewById(R.id.item_end_date));
        com.selrelin.jiading.ui.activity.personmanage.PeopleRun.pickDate(2026, 12, 13);
        checkAndScroll(days, "二号拌合站");   // the plant of 12-12's accounting: the same one is kept
        days.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> MatRun.rows(list) == 1);
        assertTrue(MatRun.texts(list), MatRun.shows(list, "HS-20261212-04"));
        assertFalse(MatRun.shows(list, "HS-20261214-04"));
        assertTrue(MatRun.shows(list, "盈亏：2.0%"));   // 306 t used for 300 t designed, as its day check shows it
        MatRun.clickRow(list, "HS-20261212-04");
        Activity day = AppRun.start(AppRun.nextStarted(list));
        assertEquals(RoadFrontDayCheckDetailActivity.class, day.getClass());
        AppRun.waitUntil(() -> "HS-20261212-04".equals(((ItemView) day.findViewById(R.id.item_1)).getValue()));
        AppRun.waitUntil(() -> MatRun.shows(day, "主线 上面层"));
        assertTrue(MatRun.shows(day, "AC-13") && MatRun.shows(day, "2.0%"));   // its loss: 306 t used for 300 t designed
        MatRun.find(AppRun.layout(day).findViewById(R.id.rv_list_2), v -> v.getId() == R.id.img).performClick();
        AppRun.waitUntil(() -> MatRun.shows(day, "沥青"));
        assertTrue(MatRun.shows(day, "0.3") && MatRun.shows(day, "0.02"));   // 15.3 used of 15: 0.3 over, 0.02 of it
        assertTrue(MatRun.shows(day, "消耗量") && MatRun.shows(day, "实际比例"));   // the columns' heads
        // the mark's row: its accounting's parts, each its use beyond its design and that as a share of it (as its ckRatio is), and its mixes
        MatRun.clickRow(day.findViewById(R.id.rv_list_1), "AC-13");
        Activity mark = AppRun.start(AppRun.nextStarted(day));
        assertEquals(com.selrelin.jiading.ui.activity.road.RoadFrontCheckGradeDetailActivity.class, mark.getClass());
        AppRun.waitUntil(() -> MatRun.shows(mark, "主线 上面层"));
        assertTrue(MatRun.shows(mark, "300.0") && MatRun.shows(mark, "306.0") && MatRun.shows(mark, "沥青"));
        assertTrue(MatRun.find(AppRun.layout(mark), v -> MatRun.text(v).equals("5.1")) != null);   // its mix's quantity beside its name
        View parts = mark.findViewById(R.id.rv_list_1);
        for (java.util.Map<String, Object> p : (List<java.util.Map<String, Object>>) AppRun.stored("materialAccounting").stream().filter(r -> "HS-P-2".equals(r.get("processOdd"))).findFirst().get().get("concreteMarkMaterialListTwo")) {
            View row = MatRun.find(parts, v -> v.getParent() == parts && AppRun.shows(v, (String) p.get("engineeringName")));
            double design = ((Number) p.get("designNum")).doubleValue(), use = ((Number) p.get("consumeNum")).doubleValue();
            assertEquals(Double.toString(use - design), MatRun.text(row.findViewById(R.id.tv_4)));
            assertEquals(Double.toString((use - design) / design), MatRun.text(row.findViewById(R.id.tv_5)));
        }
        assertTrue(AppRun.inWindow(MatRun.find(parts, v -> MatRun.text(v).equals("5.0"))));   // the first part's whole row on the phone's window
        AppRun.sleep(1100);   // past the repeated-start guard
        AppRun.click(day, R.id.item_6);   // 标号用量汇总 folds its list
        assertEquals(View.GONE, day.findViewById(R.id.rv_list_1).getVisibility());
        AppRun.click(day, R.id.top_bar_right_text);
        Intent flow = AppRun.nextStarted(day);
        assertEquals(FlowChartActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals("HS-P-2", flow.getStringExtra("processOdd"));
        Activity chart = AppRun.start(flow);
        View view = chart.findViewById(R.id.flow_view);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(view, "items") != null);
        List<Item> boxes = ((List<Item>) ReflectionHelpers.getField(view, "items")).stream().filter(s -> s.getStepType() == 2).toList();
        assertEquals(2, boxes.size());   // started by its plant, waiting for its reviewer
        assertEquals("发起 二号拌合站 2", boxes.get(0).getStepName() + " " + boxes.get(0).getPerson() + " " + boxes.get(0).getStatus());
        assertEquals("进场结算审核 赵工 1", boxes.get(1).getStepName() + " " + boxes.get(1).getPerson() + " " + boxes.get(1).getStatus());
    }

    /** An entry accounting waits in its reviewer's to-do list; its flow preview shows it; the review needs a signature, and signed it closes that to-do. */
    @Test
    public void dayCheckReviewedFromMyToDos() {
        LoginActivity login = AppRun.openLogin();
        AppRun.typeAndSignIn(login, REVIEWER, AppRun.PASSWORD);   // a phone new to his account: verified by SMS, then signed in again
        Activity verify = AppRun.start(AppRun.nextStarted(login));
        ((EditText) verify.findViewById(R.id.et_code)).setText(jiading.server.Server.SMS_CODE);
        verify.findViewById(R.id.btn_commit).performClick();
        android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
        AppRun.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Activity again = AppRun.start(shadowOf(app).getNextStartedActivity());
        Activity detail = MatRun.openToDo(AppRun.start(AppRun.nextStarted(again)), "拌合站进场结算");
        assertEquals(FrontCourtDayCheckDetailActivity.class, detail.getClass());
        AppRun.waitUntil(() -> MatRun.shows(detail, "一号拌合站"));
        assertTrue(MatRun.shows(detail, "HS-20261212-01"));
        // its mark's row: the mark's use (61.2 m³ of 60 designed: 2.0%), its part and mixes; its part's row: the part's use and loss
        MatRun.clickRow(detail.findViewById(R.id.rv_list_1), "C30");
        Activity mark = AppRun.start(AppRun.nextStarted(detail));
        assertEquals(FrontCheckGradeDetailActivity.class, mark.getClass());
        AppRun.waitUntil(() -> MatRun.shows(mark, "一号桥 承台"));
        assertTrue(MatRun.shows(mark, "61.2") && MatRun.shows(mark, "P.O42.5 水泥(kg)") && MatRun.shows(mark, "中砂(kg)"));
        assertTrue(MatRun.shows(mark, "320.0") && MatRun.shows(mark, "752.0"));   // the mixes' quantities beside their names
        AppRun.sleep(1100);   // past the repeated-start guard
        MatRun.clickRow(detail.findViewById(R.id.rv_list_2), "一号桥 承台");
        Activity part = AppRun.start(AppRun.nextStarted(detail));
        assertEquals(FrontCheckPartDetailActivity.class, part.getClass());
        AppRun.waitUntil(() -> MatRun.shows(part, "61.2"));
        assertTrue(MatRun.shows(part, "2026-12-12") && MatRun.shows(part, "1.2") && MatRun.shows(part, "2.0%"));
        AppRun.sleep(1100);
        AppRun.click(detail, R.id.item_8);   // the flow preview: the accounting in its preview table
        Activity sheet = AppRun.start(AppRun.nextStarted(detail));
        AppRun.waitUntil(() -> MatRun.shows(sheet, "HS-20261212-01") && MatRun.shows(sheet, "一工区"));
        AppRun.click(detail, R.id.btn_confirm);
        assertEquals(detail.getString(R.string.please_fill_in_your_signature), AppRun.lastToast());
        assertTrue(AppRun.stored("accountingReview").isEmpty());
        int todos = AppRun.stored("agent").size();
        AppRun.sign(detail, R.id.item_9);
        AppRun.click(detail, R.id.btn_confirm);
        AppRun.waitUntil(detail::isFinishing);
        assertEquals("HS-T-1", AppRun.stored("accountingReview").get(0).get("taskOdd"));
        assertEquals(todos, AppRun.stored("agent").size());   // its own to-do closed, none added
        assertEquals("1", String.valueOf(AppRun.stored("agent").stream().filter(r -> "HS-T-1".equals(r.get("taskOdd"))).findFirst().get().get("state")));
    }

    /** An exit accounting needs a plant, then a signature; each one made gets its own number and is listed; 筛选 by days (as first opened) lists those dated within them, by plant that plant's. */
    @Test
    public void exitSettlementsListedWithTheirOwnNumbers() throws java.io.IOException {
        Activity main = AppRun.signIn(AppRun.MANAGER), road = AppRun.openMenu(main, "roadMaterialAccountingBack");
        road.findViewById(R.id.top_bar_right).performClick();
        String day = java.time.LocalDate.now().minusDays(1) + " 08:00:00";   // a run of the plant on the accounting's date (yesterday), as its batching system reports it
        AppRun.stored("concreteRun").add(new java.util.HashMap<>(java.util.Map.of("runNo", "SC-Y", "deptId", 31, "applyTime", day, "concreteMark", "C30", "volume", 30, "engineeringName", "一号桥 承台")));
        Intent file = preview(AppRun.start(AppRun.nextStarted(road)), "一号拌合站");   // the road key's 预览: a file of the plant's work orders of that day
        String text = new String(java.nio.file.Files.readAllBytes(java.nio.file.Paths.get(file.getStringExtra("file"))), java.nio.charset.StandardCharsets.UTF_8);
        assertTrue(text, text.contains("SC-Y\t一号桥 承台\tC30\t30") && !text.contains("SC-1128"));
        Activity list = AppRun.openMenu(main, "concreteBackOfAccounting");
        assertEquals(BackCourtCheckActivity.class, list.getClass());
        Intent again = list.getIntent();
        list.findViewById(R.id.top_bar_right).performClick();
        AddBackCourtCheckActivity add = AppRun.start(AppRun.nextStarted(list));
        AppRun.click(add, R.id.btn_confirm);
        assertEquals(add.getString(R.string.activity_please_select_the_mixing_plant_first), AppRun.lastToast());
        Activity sheet = AppRun.start(preview(add, "二号拌合站"));   // 预览: the plant's account for the day, in the preview table
        AppRun.waitUntil(() -> MatRun.shows(sheet, "二工区") && MatRun.shows(sheet, "二号拌合站"));
        String first = make(add, "一号拌合站");
        list.findViewById(R.id.top_bar_right).performClick();
        String second = make(AppRun.start(AppRun.nextStarted(list)), "二号拌合站");
        assertNotEquals(first, second);
        assertEquals(2, AppRun.stored("materialAccounting").stream().filter(r -> "2".equals(String.valueOf(r.get("accountingType")))).count());
        for (int i = 1; i <= 30; i++) AppRun.stored("mixingStation").add(new java.util.HashMap<>(java.util.Map.of("deptId", 100 + i, "deptName", "备用" + i + "号站")));   // many plants
        Activity back = AppRun.start(again);
        AppRun.waitUntil(() -> MatRun.rows(back) == 2 && ReflectionHelpers.getField(back, "plantList") != null);   // and the plants, their own reply: their late answer drops a 筛选 popup already open
        // 筛选 by days only, on the popup as first opened: from today on none, each accounting being of the day before (its accountingDate); from that day on both
        View days = MatRun.popup(back.findViewById(R.id.item_select));
        AppRun.tap(days.findViewById(R.id.item_start_date));
        java.time.LocalDate today = java.time.LocalDate.now(), before = today.minusDays(1);
        com.selrelin.jiading.ui.activity.personmanage.PeopleRun.pickDate(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        days.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> MatRun.rows(back) == 0);
        AppRun.tap(MatRun.popup(back.findViewById(R.id.item_select)).findViewById(R.id.item_start_date));   // opened again
        com.selrelin.jiading.ui.activity.personmanage.PeopleRun.pickDate(before.getYear(), before.getMonthValue(), before.getDayOfMonth());
        days.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> MatRun.rows(back) == 2);
        // 筛选: a plant picked lists its accountings only; reset lists both again
        View filter = MatRun.popup(back.findViewById(R.id.item_select));
        checkAndScroll(filter, "二号拌合站");
        filter.findViewById(R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> MatRun.rows(back) == 1);
        assertTrue(MatRun.shows(back, second));
        MatRun.popup(back.findViewById(R.id.item_select)).findViewById(R.id.btn_reset).performClick();   // opened again
        AppRun.waitUntil(() -> MatRun.rows(back) == 2);
        assertTrue(MatRun.shows(back, first));
        assertTrue(MatRun.shows(back, new java.text.SimpleDateFormat("yyyy-MM-dd ").format(new java.util.Date())));   // made today (its time)
        MatRun.clickRow(back, first);   // its detail, opened from the list
        Activity detail = AppRun.start(AppRun.nextStarted(back));
        AppRun.waitUntil(() -> MatRun.shows(detail, first));
    }

    /** A made exit accounting waits in my to-do list; it shows its plant's orders (with their mixes) and rates, and reviewed it leaves. */
    @Test
    public void exitSettlementReviewedFromMyToDos() throws InterruptedException {
        Activity main = AppRun.signIn(AppRun.MANAGER);
        // the sand's water content (4.5%, from its two samples) raises its figure in the construction mix; an earlier sample of it (10%) no longer counts
        for (String[] w : new String[][] {{"110", "100", "110", "100"}, {"105", "100", "104", "100"}}) {
            com.selrelin.jiading.ui.activity.pouringmanage.AddMaterialExpActivity sample = PourRun.sandSample(AppRun.openMenu(main, "tester_include_water"), w);
            int samples = AppRun.stored("waterExp").size();
            AppRun.click(sample, R.id.btn_confirm);
            AppRun.waitUntil(() -> AppRun.stored("waterExp").size() > samples);
        }
        // a theoretical ratio of sand 740 (in the catalogue's t; the laboratory's ratio has its sand in kg)
        Activity ratios = AppRun.openMenu(main, "tester_desgin_rate");
        ((com.selrelin.jiading.widget.view.TitleBarView) ratios.findViewById(R.id.title_view)).handleClick(100000f, 1f);   // the "+" icon of the title bar
        Activity mix = AppRun.start(AppRun.nextStarted(ratios));
        PourRun.pickRatio(mix, "细骨料", "细骨料", "中砂", "740");
        AppRun.click(mix, R.id.btn_commit);
        AppRun.waitUntil(mix::isFinishing);
        // 1#墩身's order gets its construction mix from that ratio (its run is one of the plant's work orders)
        Activity rates = AppRun.openMenu(main, "tester_const_rate");
        AppRun.waitUntil(() -> PourRun.shows(rates, "1#墩身"));
        PourRun.viewWithText(rates, "1#墩身").performClick();
        Activity rate = AppRun.start(AppRun.nextStarted(rates));
        AppRun.click(rate, R.id.item_select);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(rate, "mixRatioPicker") != null);   // the ratio picker opens once the ratios come
        PourRun.pick("C30混凝土");
        assertEquals(1, ((android.view.ViewGroup) rate.findViewById(R.id.ll_hanshui)).getChildCount());   // 含水率: the sand once, its latest sample
        AppRun.drag(rate.findViewById(android.R.id.content), 0, -600);   // the form dragged up to its construction rows: sand 740 t with its 4.5% water
        assertTrue(AppRun.inWindow(MatRun.find(rate.getWindow().getDecorView(), v -> v instanceof ItemView && "773.30".equals(((ItemView) v).getValue()))));
        AppRun.sleep(1000);   // past the form's double-tap guard
        AppRun.tap(rate.findViewById(R.id.btn_confirm));
        AppRun.waitUntil(rate::isFinishing);
        Activity list = AppRun.openMenu(main, "concreteBackOfAccounting");
        list.findViewById(R.id.top_bar_right).performClick();
        String no = make(AppRun.start(AppRun.nextStarted(list)), "一号拌合站");

        Activity detail = MatRun.openToDo(main, "退场结算审核");
        assertEquals(BackCourtCheckDetailActivity.class, detail.getClass());
        AppRun.click(detail, R.id.item_6);   // 生产统计 and 生产原材料统计 unfold their tables
        AppRun.click(detail, R.id.item_7);
        AppRun.waitUntil(() -> MatRun.shows(detail, no) && MatRun.shows(detail, "P.O42.5 水泥"));
        assertTrue(MatRun.shows(detail, "方量") && MatRun.shows(detail, "实际用量"));
        assertTrue(MatRun.shows(detail, "45.5m³") && MatRun.shows(detail, "1.2%"));   // a part's volume; sand's loss: 79 t weighed for 78.07 t designed
        // a part's work order: the materials weighed for it, each once (二号桥 承台: 14.5 t cement, 34 t sand weighed as 16 + 18 t)
        MatRun.clickRow(detail, "45.5m³");
        Activity order = AppRun.start(AppRun.nextStarted(detail));
        assertEquals(BackCourtCheckPartDetailActivity.class, order.getClass());
        AppRun.waitUntil(() -> MatRun.shows(order, "14.5") && MatRun.shows(order, "34.0"));
        assertEquals(2, ((androidx.recyclerview.widget.RecyclerView) order.findViewById(R.id.rv_list_1)).getAdapter().getItemCount());
        android.view.ViewGroup weighed = (android.view.ViewGroup) ((android.view.ViewGroup) order.findViewById(R.id.rv_list_1)).getChildAt(0), heads = order.findViewById(R.id.lin_1);
        assertEquals(weighed.findViewById(R.id.tv_1).getTop(), weighed.findViewById(R.id.tv_4).getTop());   // a material's values side by side, in columns
        assertTrue(heads.getHeight() > 0);   // the columns' heads shown over the unfolded list
        // 1#墩身's work order: its order's target mix (the theoretical ratio: sand 740 t) and the construction mix submitted for it (sand 773.3 t: 740 with its 4.5% water), named from that ratio
        AppRun.sleep(1100);   // past the repeated-start guard
        MatRun.clickRow(detail, "80.0m³");
        Activity mixes = AppRun.start(AppRun.nextStarted(detail));
        AppRun.waitUntil(() -> AppRun.shows(AppRun.layout(mixes).findViewById(R.id.rv_list_3), "773.3"));
        View target = mixes.findViewById(R.id.rv_list_2), made = mixes.findViewById(R.id.rv_list_3);
        assertTrue(AppRun.shows(target, "中砂(t)") && AppRun.shows(target, "740.0") && !AppRun.shows(target, "773.3"));
        assertTrue(AppRun.shows(made, "中砂(t)") && AppRun.shows(made, "773.3") && !AppRun.shows(made, "740.0"));
        // sand: what the marks weighed of it (C30: 45 + 34 t), against the 200 t received
        AppRun.sleep(1100);   // past the repeated-start guard
        MatRun.clickRow(detail, "1.2%");
        Activity sand = AppRun.start(AppRun.nextStarted(detail));
        assertEquals(BackCourtCheckGradeDetailActivity.class, sand.getClass());
        AppRun.waitUntil(() -> MatRun.shows(sand, "79.0t"));
        assertTrue(MatRun.shows(sand, "C30") && MatRun.shows(sand, "200.0") && MatRun.shows(sand, "121.0"));
        sand.getWindow().getDecorView().requestLayout();
        AppRun.idle();   // on the phone's window again: 生产统计's rows have their height, the page scrolls to 盘点汇总
        assertTrue(sand.findViewById(R.id.rv_list_1).getHeight() > 0);
        AppRun.sign(detail, R.id.item_9);
        AppRun.click(detail, R.id.btn_confirm);
        AppRun.waitUntil(detail::isFinishing);

        assertFalse(MatRun.toDoShows(main, "退场结算审核"));
    }

    /** Checks the plant in the popup's grid, scrolls the grid to its end and back: the plant is still checked. */
    private static void checkAndScroll(View popup, String plant) {
        MatRun.find(popup, v -> MatRun.text(v).equals(plant)).performClick();
        AppRun.drag(popup.findViewById(R.id.rv_engineering_type), 0, -3000);
        AppRun.drag(popup.findViewById(R.id.rv_engineering_type), 0, 3000);
        assertTrue(((android.widget.CheckBox) MatRun.find(popup, v -> MatRun.text(v).equals(plant))).isChecked());
    }

    /** Picks the plant through its picker and taps 预览; the screen it opens. */
    private static Intent preview(AddBackCourtCheckActivity add, String plant) {
        AppRun.waitUntil(() -> !((ItemView) add.findViewById(R.id.item_1)).getValue().isEmpty());
        AppRun.tap(add.findViewById(R.id.item_2));
        AppRun.pick(plant);
        AppRun.click(add, R.id.item_8);
        return AppRun.nextStarted(add);
    }

    /** Picks the plant through its picker, signs and submits the exit accounting; returns its number. */
    private static String make(AddBackCourtCheckActivity add, String plant) {
        AppRun.waitUntil(() -> !((ItemView) add.findViewById(R.id.item_1)).getValue().isEmpty());
        String no = ((ItemView) add.findViewById(R.id.item_1)).getValue();
        AppRun.tap(add.findViewById(R.id.item_2));
        AppRun.pick(plant);
        AppRun.click(add, R.id.item_7);   // the plant's material table unfolds under its heads
        assertTrue(MatRun.shows(add, "设计用量") && MatRun.shows(add, "损耗率"));
        AppRun.click(add, R.id.btn_confirm);
        assertEquals(add.getString(R.string.please_finish_signature), AppRun.lastToast());
        AppRun.sign(add, R.id.item_9);
        AppRun.click(add, R.id.btn_confirm);
        AppRun.waitUntil(add::isFinishing);
        return no;
    }
}
