package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J120: haul distances to confirm: stakes in K notation and the standard haul in km; a submit needs a distance and copy-to people. */
@RunWith(RobolectricTestRunner.class)
public class DistanceConfirmActivityTest {

    @Test
    public void openDistanceShowsStakesAndHaul() {
        AppRun.server();
        Activity confirm = AppRun.openMenu("distance_confirm");
        View row = RoadRun.rows(RoadRun.filledList(confirm, R.id.rv_list)).get(0);
        assertTrue(RoadRun.shows(row, "沥青面层一段"));
        assertEquals("K1+000-K1+500", ((ItemView) row.findViewById(R.id.item_pile_number)).getValue());
        assertEquals("8.50km", ((ItemView) row.findViewById(R.id.item_distance)).getValue());
    }

    @Test
    public void submitNeedsDistanceThenCopyTo() {
        AppRun.server();
        Activity confirm = AppRun.openMenu("distance_confirm");
        View row = RoadRun.rows(RoadRun.filledList(confirm, R.id.rv_list)).get(0);
        row.findViewById(R.id.tv_name).performClick();
        DistanceConfirmSubmitActivity submit = AppRun.start(AppRun.nextStarted(confirm));
        AppRun.click(submit, R.id.btn_confirm);
        assertEquals(submit.getString(R.string.please_fill_in_the_balance_distance), RoadRun.lastToast());
        ((ItemEditorView) submit.findViewById(R.id.item_suggest_distance)).getEditText().setText("9.2");
        RoadRun.pause(1100);   // the submit button ignores a second tap within its rapid-click window
        AppRun.click(submit, R.id.btn_confirm);
        assertEquals(submit.getString(R.string.activity_please_select_cc), RoadRun.lastToast());
        assertTrue(RoadRun.stored("roadDistanceRegister").isEmpty());
    }
}
