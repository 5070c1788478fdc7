package com.selrelin.jiading.ui.activity.materials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.flow.FlowChartActivity;
import com.selrelin.jiading.ui.activity.road.RoadFrontDayCheckDetailActivity;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J85-J87: material accountings on entry and exit of the mixing stations, and their review. */
@RunWith(RobolectricTestRunner.class)
public class CourtCheckTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    /**
     * J85: the road key (code 3075) lists the entry accountings of category 4 only; a row opens the road day check,
     * whose engineering row asks its design detail for that category, and whose flow button opens the flow chart.
     */
    @Test
    public void roadEntrySettlementOpensRoadDayCheck() {
        Activity list = AppRun.openMenu("roadMaterialAccounting");
        assertEquals(FrontCourtCheckActivity.class, list.getClass());
        AppRun.waitUntil(() -> MatRun.rows(list) == 1);
        assertTrue(MatRun.texts(list), MatRun.shows(list, "HS-20261212-04"));
        assertFalse(MatRun.shows(list, "HS-20261212-01"));
        MatRun.clickRow(list, "HS-20261212-04");
        Activity day = AppRun.start(AppRun.nextStarted(list));
        assertEquals(RoadFrontDayCheckDetailActivity.class, day.getClass());
        AppRun.waitUntil(() -> "HS-20261212-04".equals(((ItemView) day.findViewById(R.id.item_1)).getValue()));
        AppRun.waitUntil(() -> MatRun.shows(day, "主线 上面层"));
        assertTrue(MatRun.shows(day, "AC-13"));
        MatRun.find(MatRun.layout(day).findViewById(R.id.rv_list_2), v -> v.getId() == R.id.img).performClick();
        AppRun.waitUntil(() -> MatRun.shows(day, "沥青"));
        AppRun.click(day, R.id.top_bar_right_text);
        Intent flow = AppRun.nextStarted(day);
        assertEquals(FlowChartActivity.class.getName(), flow.getComponent().getClassName());
        assertEquals("HS-P-2", flow.getStringExtra("processOdd"));
    }

    /** J87: a day-check review needs a signature; signed, it is sent for the task. */
    @Test
    public void dayCheckReviewNeedsSignature() {
        Intent i = new Intent(org.robolectric.RuntimeEnvironment.getApplication(), FrontCourtDayCheckDetailActivity.class);
        AppRun.signIn(AppRun.MANAGER);
        i.putExtra("processOdd", "HS-P-1");
        i.putExtra("taskOdd", "HS-T-1");
        i.putExtra("type", 1);
        i.putExtra("templateCode", "QCHS0101");
        Activity detail = AppRun.start(i);
        AppRun.waitUntil(() -> MatRun.shows(detail, "一号拌合站"));
        assertTrue(MatRun.shows(detail, "HS-20261212-01"));
        AppRun.click(detail, R.id.btn_confirm);
        assertEquals(detail.getString(R.string.please_fill_in_your_signature), MatRun.lastToast());
        assertTrue(MatRun.stored("accountingReview").isEmpty());
        sign(detail);
        AppRun.click(detail, R.id.btn_confirm);
        AppRun.waitUntil(detail::isFinishing);
        assertEquals("HS-T-1", MatRun.stored("accountingReview").get(0).get("taskOdd"));
    }

    /** J86: an exit accounting needs a plant, then a signature; each one made gets its own number and is listed. */
    @Test
    public void exitSettlementsListedWithTheirOwnNumbers() {
        Activity list = AppRun.openMenu("concreteBackOfAccounting");
        assertEquals(BackCourtCheckActivity.class, list.getClass());
        Intent again = list.getIntent();
        list.findViewById(R.id.top_bar_right).performClick();
        AddBackCourtCheckActivity add = AppRun.start(AppRun.nextStarted(list));
        AppRun.click(add, R.id.btn_confirm);
        assertEquals(add.getString(R.string.activity_please_select_the_mixing_plant_first), MatRun.lastToast());
        String first = make(add, "一号拌合站");
        list.findViewById(R.id.top_bar_right).performClick();
        String second = make(AppRun.start(AppRun.nextStarted(list)), "二号拌合站");
        assertNotEquals(first, second);
        assertEquals(2, MatRun.stored("materialAccounting").stream().filter(r -> "2".equals(String.valueOf(r.get("accountingType")))).count());
        Activity back = AppRun.start(again);
        AppRun.waitUntil(() -> MatRun.rows(back) == 2);
        assertTrue(MatRun.shows(back, first));
    }

    /** J87: a made exit accounting waits in my to-do list; it shows its plant's orders and rates, and reviewed it leaves. */
    @Test
    public void exitSettlementReviewedFromMyToDos() {
        Activity main = AppRun.signIn(AppRun.MANAGER);
        Activity list = AppRun.openMenu(main, "concreteBackOfAccounting");
        list.findViewById(R.id.top_bar_right).performClick();
        String no = make(AppRun.start(AppRun.nextStarted(list)), "一号拌合站");

        Activity todo = AppRun.openMenu(main, "myAgents");
        List<Fragment> pages = ReflectionHelpers.getField(todo, "fragments");
        View page = pages.get(0).getView();
        AppRun.waitUntil(() -> MatRun.find(MatRun.layout(todo), v -> MatRun.text(v).contains("退场结算审核")) != null);
        MatRun.clickRow(page, "退场结算审核");
        Activity detail = AppRun.start(AppRun.nextStarted(todo));
        assertEquals(BackCourtCheckDetailActivity.class, detail.getClass());
        AppRun.waitUntil(() -> MatRun.shows(detail, no) && MatRun.shows(detail, "P.O42.5 水泥"));
        assertTrue(MatRun.shows(detail, "120.5m³"));
        sign(detail);
        AppRun.click(detail, R.id.btn_confirm);
        AppRun.waitUntil(detail::isFinishing);

        Activity after = AppRun.openMenu(main, "myAgents");
        RecyclerView rows = ((List<Fragment>) ReflectionHelpers.getField(after, "fragments")).get(0).getView().findViewById(R.id.rv_device_undo);
        AppRun.waitUntil(() -> rows.getAdapter() != null);   // the other to-dos waiting
        MatRun.layout(after);
        assertNull(MatRun.find(rows, v -> MatRun.text(v).contains("退场结算审核")));
    }

    /** Picks the plant through its picker, signs and submits the exit accounting; returns its number. */
    private static String make(AddBackCourtCheckActivity add, String plant) {
        AppRun.waitUntil(() -> !((ItemView) add.findViewById(R.id.item_1)).getValue().isEmpty());
        String no = ((ItemView) add.findViewById(R.id.item_1)).getValue();
        MatRun.tap(add.findViewById(R.id.item_2));
        AppRun.pick(plant);
        AppRun.click(add, R.id.btn_confirm);
        assertEquals(add.getString(R.string.please_finish_signature), MatRun.lastToast());
        sign(add);
        AppRun.click(add, R.id.btn_confirm);
        AppRun.waitUntil(add::isFinishing);
        return no;
    }

    /** The signature item opens the signing pad, which hands back the drawn signature. */
    private static void sign(Activity screen) {
        screen.findViewById(R.id.item_9).performClick();
        shadowOf(screen).receiveResult(AppRun.nextStarted(screen), Activity.RESULT_OK, new Intent().putExtra("sign", "<svg/>").putExtra("signNet", ""));
    }
}
