package com.selrelin.jiading.ui.activity.pouringsort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.common.SystemConfig;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;

import org.junit.Test;

/** Scheduling pouring at a mixing station. */
public class PouringSortActivityTest extends AppCase {

    @Test
    public void stationIsChosenAndItsWaitingOrdersListed() {
        Activity a = AppRun.openMenu("tong");
        assertEquals(PouringSortActivity.class, a.getClass());
        AppRun.waitUntil(() -> PourRun.shows(a, "2#墩身"));
        assertEquals(31, SystemConfig.mixStationId);   // the only station of the project becomes the current one
        // a waiting order's row opens its detail (by its day plan): its part and concrete, its team
        PourRun.tapRow(a, "2#墩身");
        Activity detail = AppRun.start(AppRun.nextStarted(a));
        assertEquals(PouringOrderDetailActivity.class, detail.getClass());
        AppRun.waitUntil(() -> PourRun.showsValue(detail, "2#墩身") && PourRun.showsValue(detail, "C35") && PourRun.showsValue(detail, "桥梁一队"));
        assertTrue(PourRun.showsValue(detail, "墩身浇筑") && PourRun.showsValue(detail, "180-220"));   // its process and slump
        assertTrue(PourRun.showsValue(detail, "周队长") && PourRun.showsValue(detail, "孙站长"));   // its team's and plant's heads
        // titled as the detail, its 流程 text shows the flow in place of the detail
        com.selrelin.jiading.widget.view.TitleBarView bar = detail.findViewById(R.id.title_view);
        assertEquals(detail.getString(R.string.details_of_concrete_placement) + "/" + detail.getString(R.string.flow), bar.getTitle() + "/" + bar.getText());
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.layout_refresh).getVisibility());
        AppRun.tapTitleRight(detail);
        assertEquals(android.view.View.VISIBLE, detail.findViewById(R.id.layout_refresh).getVisibility());
        assertEquals(android.view.View.GONE, detail.findViewById(R.id.layout_detail).getVisibility());
        // the order's start day is moved (in the date picker of its options), then the order is agreed: it is
        // arranged and listed on the arranged tab
        java.util.Map<String, Object> order = AppRun.stored("roadOrder").stream()
                .filter(r -> "202".equals(String.valueOf(r.get("applyFormId")))).findFirst().get();
        PourRun.find(PourRun.viewWithText(a, "2#墩身").getRootView(), R.id.tv_select).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_modi_date).performClick();
        String day = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date(System.currentTimeMillis() + 3 * 86400000L));
        PourRun.pickDate(day);
        AppRun.waitUntil(() -> day.equals(order.get("workBeginTime")));
        AppRun.waitUntil(() -> PourRun.showsValue(a, day));
        // offline (the new sequence is not sent), 2#墩身 is moved down to 2nd; back online, the order now on top is
        // refused: it leaves the station's list and goes back to its applicant to apply for
        java.util.Map<String, Object> refused = AppRun.stored("roadOrder").stream().filter(r -> "204".equals(String.valueOf(r.get("applyFormId")))).findFirst().get();
        com.selrelin.jiading.utils.common.AppConfig.setNetworkAvailable(false);
        select(a, "2#墩身").performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_modi_sequence).performClick();
        PourRun.pick("2");
        com.selrelin.jiading.utils.common.AppConfig.setNetworkAvailable(true);
        select(a, "4#墩身").performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_reject).performClick();
        AppRun.waitUntil(() -> "1".equals(String.valueOf(refused.get("state"))));
        AppRun.waitUntil(() -> !AppRun.shows(tab(a, com.selrelin.jiading.ui.fragment.pouringplan.UnPlanWorkFragment.class), "4#墩身"));
        PourRun.find(PourRun.viewWithText(a, "2#墩身").getRootView(), R.id.tv_select).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
        AppRun.waitUntil(() -> "1".equals(String.valueOf(order.get("planState"))));
        assertEquals("2", String.valueOf(order.get("state")));   // in work for the applicant
        AppRun.waitUntil(() -> !AppRun.shows(tab(a, com.selrelin.jiading.ui.fragment.pouringplan.UnPlanWorkFragment.class), "2#墩身"));
        PourRun.viewWithText(a, a.getString(R.string.activity_in_the_homework)).performClick();
        AppRun.waitUntil(() -> AppRun.shows(tab(a, com.selrelin.jiading.ui.fragment.pouringplan.PlanWorkFragment.class), "2#墩身"));
        // the arranged orders' bulk order, saved as listed (2#墩身, then 3#墩身)
        android.view.View planned = tab(a, com.selrelin.jiading.ui.fragment.pouringplan.PlanWorkFragment.class);
        PourRun.find(planned, R.id.tv_all_sequence).performClick();
        PourRun.find(planned, R.id.tv_all_sequence).performClick();
        java.util.Map<String, Object> third = AppRun.stored("roadOrder").stream().filter(r -> "203".equals(String.valueOf(r.get("applyFormId")))).findFirst().get();
        AppRun.waitUntil(() -> "2".equals(String.valueOf(third.get("sort"))));
        // 2#墩身 moved to the second place with its options' sequence picker: its sort is 2, counted as the bulk order counts
        select(a, "2#墩身").performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_modi_sequence).performClick();
        PourRun.pick("2");
        AppRun.waitUntil(() -> "2".equals(String.valueOf(order.get("sort"))));
        // the applicant's order list: no longer to apply for, but in work (signed in again, the scheduler's screens closed:
        // their requests with the old sign-in would be refused as expired)
        AppRun.closeScreens();
        Activity orders = AppRun.openMenu("request");
        AppRun.waitUntil(() -> PourRun.shows(orders, "1#墩身"));
        assertFalse(AppRun.shows(tab(orders, com.selrelin.jiading.ui.fragment.pouring.UnRegPouringListFragment.class), "2#墩身"));
        assertTrue(AppRun.shows(tab(orders, com.selrelin.jiading.ui.fragment.pouring.UnRegPouringListFragment.class), "4#墩身"));   // the refused one
        PourRun.viewWithText(orders, orders.getString(R.string.activity_in_the_homework)).performClick();
        AppRun.waitUntil(() -> AppRun.shows(tab(orders, com.selrelin.jiading.ui.fragment.pouring.DoingPouringOrderFragment.class), "2#墩身"));
        PourRun.find(tab(orders, com.selrelin.jiading.ui.fragment.pouring.DoingPouringOrderFragment.class), R.id.btn_more).performClick();
        Activity inWork = AppRun.start(AppRun.nextStarted(orders));
        AppRun.waitUntil(() -> PourRun.showsValue(inWork, "K2+380"));   // its detail names the stake as the order gives it
    }

    /** The select button of the list row that shows this text. */
    private static android.view.View select(Activity a, String text) {
        android.view.View row = PourRun.viewWithText(a, text);
        while (!(row.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) row = (android.view.View) row.getParent();
        return row.findViewById(R.id.tv_select);
    }

    /** The view of the screen's tab page of this kind. */
    private static android.view.View tab(Activity a, Class<?> page) {
        PourRun.root(a);
        for (androidx.fragment.app.Fragment f : ((androidx.fragment.app.FragmentActivity) a).getSupportFragmentManager().getFragments())
            if (page.isInstance(f)) return f.getView();
        throw new AssertionError("no tab " + page);
    }
}
