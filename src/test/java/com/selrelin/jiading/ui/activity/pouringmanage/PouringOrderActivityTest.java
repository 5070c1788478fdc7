package com.selrelin.jiading.ui.activity.pouringmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

/** J95: applying for pouring orders. */
@RunWith(RobolectricTestRunner.class)
public class PouringOrderActivityTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    private Activity openToApply() {
        Activity a = AppRun.openMenu("request");
        assertEquals(PouringOrderActivity.class, a.getClass());
        AppRun.waitUntil(() -> PourRun.shows(a, "1#墩身"));
        return a;
    }

    private static View root(Activity a) {
        PourRun.shows(a, "");   // lays the screen out
        return a.getWindow().getDecorView();
    }

    @Test
    public void checkedOrderIsAppliedWithItsPlanAmount() {
        Activity a = openToApply();
        PourRun.tap(PourRun.find(root(a), R.id.btn_checkbox));
        AppRun.idle();
        View confirm = PourRun.find(root(a), R.id.btn_confirm);
        confirm.performClick();
        AppRun.idle();

        List<Map<String, Object>> applied = PourRun.stored("roadOrderApply");
        assertEquals(1, applied.size());
        Map<?, ?> order = (Map<?, ?>) ((List<?>) applied.get(0).get("list")).get(0);
        assertEquals("201", String.valueOf(order.get("applyFormId")));
        assertEquals(80.0, Double.parseDouble(String.valueOf(order.get("planConcrete"))), 0.001);
        assertEquals("31", String.valueOf(order.get("mixStationId")));
    }

    @Test
    public void nothingCheckedIsNotSubmitted() {
        Activity a = openToApply();
        View confirm = a.findViewById(R.id.btn_confirm);
        confirm.performClick();
        AppRun.idle();
        assertEquals(a.getString(R.string.fragment_no_application_for_pouring_is_available_for_submission), PourRun.toast());
        assertTrue(PourRun.stored("roadOrderApply").isEmpty());
    }
}
