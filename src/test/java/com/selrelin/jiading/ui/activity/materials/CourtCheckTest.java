package com.selrelin.jiading.ui.activity.materials;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.view.ItemSelectView;
import com.selrelin.jiading.widget.dialog.PickerDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.List;
import java.util.Map;

/** J85-J87: material accountings on entry and exit of the mixing stations, and their review. */
@RunWith(RobolectricTestRunner.class)
public class CourtCheckTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    /** J85: menu code 2808 (concrete) lists the entry accountings of category 1 only, and opens one. */
    @Test
    public void entrySettlementListsItsCategory() {
        Activity list = AppRun.openMenu("concreteFrontOfAccounting");
        assertEquals(FrontCourtCheckActivity.class, list.getClass());
        AppRun.waitUntil(() -> MatRun.rows(list) == 1);
        assertTrue(MatRun.texts(list), MatRun.shows(list, "HS-20261212-01"));
        assertFalse(MatRun.shows(list, "HS-20261212-04"));
    }

    /**
     * J87: the day-check detail, opened from my to-do list (type 1, the task's number), shows the accounting of its
     * process number; a review needs a signature, and signed it is sent for the task.
     */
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
        detail.findViewById(R.id.item_9).performClick();
        shadowOf(detail).receiveResult(AppRun.nextStarted(detail), Activity.RESULT_OK, new Intent().putExtra("sign", "<svg/>").putExtra("signNet", ""));
        AppRun.click(detail, R.id.btn_confirm);
        AppRun.waitUntil(detail::isFinishing);
        assertEquals("HS-T-1", MatRun.stored("accountingReview").get(0).get("taskOdd"));
    }

    /** J86: an exit accounting needs a plant, then a signature; made, it comes back in the exit list. */
    @Test
    public void exitSettlementComesBackInList() {
        Activity list = AppRun.openMenu("concreteBackOfAccounting");
        assertEquals(BackCourtCheckActivity.class, list.getClass());
        Intent again = list.getIntent();
        list.findViewById(R.id.top_bar_right).performClick();
        AddBackCourtCheckActivity add = AppRun.start(AppRun.nextStarted(list));
        AppRun.click(add, R.id.btn_confirm);
        assertEquals(add.getString(R.string.activity_please_select_the_mixing_plant_first), MatRun.lastToast());
        ItemSelectView plant = add.findViewById(R.id.item_2);
        AppRun.waitUntil(() -> org.robolectric.util.ReflectionHelpers.getField(add, "backCheckMixingPlants") != null);
        plant.onConfirm(new PickerDialog(add), "一号拌合站");
        AppRun.idle();
        AppRun.click(add, R.id.btn_confirm);
        assertEquals(add.getString(R.string.please_finish_signature), MatRun.lastToast());
        add.findViewById(R.id.item_9).performClick();
        Intent sign = AppRun.nextStarted(add);
        shadowOf(add).receiveResult(sign, Activity.RESULT_OK, new Intent().putExtra("sign", "<svg/>").putExtra("signNet", ""));
        AppRun.click(add, R.id.btn_confirm);
        AppRun.waitUntil(add::isFinishing);
        List<Map<String, Object>> exits = MatRun.stored("materialAccounting");
        Map<String, Object> made = exits.get(exits.size() - 1);
        assertEquals("31", String.valueOf(made.get("deptId")).replace(".0", ""));
        assertEquals("1", String.valueOf(made.get("accountingCategory")).replace(".0", ""));
        Activity back = AppRun.start(again);
        AppRun.waitUntil(() -> MatRun.shows(back, "HS-20261213-02"));
    }
}
