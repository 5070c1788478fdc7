package com.selrelin.jiading.ui.activity.pouringmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.view.ItemEditorView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** Applying for pouring orders. */
public class PouringOrderActivityTest extends AppCase {

    private Activity openToApply() {
        Activity a = AppRun.openMenu("request");
        assertEquals(PouringOrderActivity.class, a.getClass());
        AppRun.waitUntil(() -> PourRun.shows(a, "1#墩身"));
        assertTrue(!PourRun.shows(a, "沥青面层"));   // the paving orders (with their step code) are the road screen's
        return a;
    }

    private static View root(Activity a) {
        PourRun.shows(a, "");   // lays the screen out
        return a.getWindow().getDecorView();
    }

    @Test
    public void checkedOrderIsAppliedWithItsPlanAmount() {
        Activity a = openToApply();
        AppRun.tap(PourRun.find(root(a), R.id.btn_checkbox));
        AppRun.idle();
        View confirm = PourRun.find(root(a), R.id.btn_confirm);
        confirm.performClick();
        AppRun.waitUntil(() -> !AppRun.stored("roadOrderApply").isEmpty());   // the application's reply

        List<Map<String, Object>> applied = AppRun.stored("roadOrderApply");
        assertEquals(1, applied.size());
        Map<?, ?> order = applied.get(0);
        assertEquals("201", String.valueOf(order.get("applyFormId")));
        assertEquals(80.0, Double.parseDouble(String.valueOf(order.get("planConcrete"))), 0.001);
        assertEquals("31", String.valueOf(order.get("mixStationId")));
        // the applied order leaves the list to apply for (left empty: hidden)
        AppRun.waitUntil(() -> PourRun.viewWithText(a, "1#墩身") == null);
        // in work: an order is opened once (its button then says so and takes no second start), another is cancelled
        // and goes back to be applied for
        PourRun.viewWithText(a, a.getString(R.string.activity_in_the_homework)).performClick();
        AppRun.waitUntil(() -> PourRun.shows(a, "3#墩身"));
        android.widget.TextView start = PourRun.find(root(a), R.id.btn_start_pouring);
        start.performClick();
        Map<String, Object> inWork = AppRun.stored("roadOrder").stream().filter(r -> "203".equals(String.valueOf(r.get("applyFormId")))).findFirst().get();
        AppRun.waitUntil(() -> Boolean.TRUE.equals(inWork.get("isOpeningState")));
        AppRun.waitUntil(() -> !PourRun.find(root(a), R.id.btn_start_pouring).isEnabled());
        assertEquals(a.getString(R.string.alr_open), ((android.widget.TextView) PourRun.find(root(a), R.id.btn_start_pouring)).getText().toString());
        PourRun.find(root(a), R.id.tv_calc_output_value).performClick();   // 计算产值: taken once
        AppRun.waitUntil(() -> Boolean.TRUE.equals(inWork.get("isSubmitOutVal")) && PourRun.find(root(a), R.id.tv_calc_output_value) == null);
        PourRun.find(root(a), R.id.btn_cancel).performClick();
        AppRun.waitUntil(() -> "1".equals(String.valueOf(inWork.get("state"))));
        PourRun.viewWithText(a, a.getString(R.string.to_apply_for)).performClick();
        AppRun.waitUntil(() -> PourRun.shows(a, "3#墩身"));
    }

    @Test
    public void nothingCheckedIsNotSubmitted() {
        Activity a = openToApply();
        View confirm = a.findViewById(R.id.btn_confirm);
        confirm.performClick();
        AppRun.idle();
        assertEquals(a.getString(R.string.fragment_no_application_for_pouring_is_available_for_submission), AppRun.lastToast());
        assertTrue(AppRun.stored("roadOrderApply").isEmpty());
    }

    /** Opens the temporary-concrete form from the order list's title text, its lists loaded. */
    private static TemporaryUseConcreteActivity openTemporary(Activity orders) {
        ((com.selrelin.jiading.widget.view.TitleBarView) orders.findViewById(R.id.title_view)).handleClick(100000f, 1f);
        TemporaryUseConcreteActivity t = AppRun.start(AppRun.nextStarted(orders));
        AppRun.waitUntil(() -> ReflectionHelpers.getField(t, "contractorTeams") != null
                && ReflectionHelpers.getField(t, "mixingPlantTeams") != null && ReflectionHelpers.getField(t, "dictionaryItems") != null);
        return t;
    }

    /** Taps a select row and picks this value in the picker it opens. */
    private static void pick(TemporaryUseConcreteActivity t, int id, String value) {
        AppRun.tap(t.findViewById(id));
        PourRun.pick(value);
    }

    @Test
    public void temporaryConcreteSiteComesBackAsAnOrderToApply() {
        Activity a = openToApply();
        TemporaryUseConcreteActivity t = openTemporary(a);
        pick(t, R.id.item1, "临建工程");
        ((ItemEditorView) t.findViewById(R.id.item2)).setText("钢筋加工场地坪");
        ((ItemEditorView) t.findViewById(R.id.item3)).setText("12");
        pick(t, R.id.item4, "C30");
        pick(t, R.id.item6, "一号拌合站");
        pick(t, R.id.item8, "桥梁一队");
        AppRun.click(t, R.id.btn_commit);
        AppRun.waitUntil(() -> AppRun.stored("roadOrder").stream().anyMatch(r -> "钢筋加工场地坪".equals(r.get("engineeringName"))));
        Map<String, Object> order = AppRun.stored("roadOrder").stream().filter(r -> "钢筋加工场地坪".equals(r.get("engineeringName"))).findFirst().get();
        assertEquals("2", order.get("tempBuildsType"));   // the kind's value, not its name
        assertEquals(31, ((Number) order.get("mixingStation")).intValue());   // the plant's department
        assertEquals("30001", order.get("factory"));   // its leader's account
        assertEquals("40001", order.get("teamLeader"));   // the contractor's account
        assertEquals(41, ((Number) order.get("constTeam")).intValue());
        android.content.Intent back = AppRun.nextStarted(t);   // back to the order list with isRefresh
        AppRun.newIntent(a, back);
        AppRun.waitUntil(() -> PourRun.shows(a, "钢筋加工场地坪"));
        // applied for, it leaves the list to apply for as itself (no second record)
        View row = PourRun.viewWithText(a, "钢筋加工场地坪");
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (View) row.getParent();
        AppRun.tap(PourRun.find(row, R.id.btn_checkbox));
        AppRun.idle();
        PourRun.find(root(a), R.id.btn_confirm).performClick();
        AppRun.waitUntil(() -> PourRun.viewWithText(a, "钢筋加工场地坪") == null);
        assertEquals(1, AppRun.stored("roadOrder").stream().filter(r -> "钢筋加工场地坪".equals(r.get("engineeringName"))).count());
    }

    @Test
    public void temporaryConcreteWithoutPlanQuantityIsRefused() {
        TemporaryUseConcreteActivity t = openTemporary(openToApply());
        pick(t, R.id.item1, "临建工程");
        ((ItemEditorView) t.findViewById(R.id.item2)).setText("钢筋加工场地坪");
        AppRun.click(t, R.id.btn_commit);
        assertEquals(t.getString(R.string.please_enter_the_plan_quantity), AppRun.lastToast());
        assertTrue(AppRun.stored("roadOrder").stream().noneMatch(r -> r.containsKey("engineeringName") && "钢筋加工场地坪".equals(r.get("engineeringName"))));
    }
}
