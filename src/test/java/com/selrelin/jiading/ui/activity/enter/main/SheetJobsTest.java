package com.selrelin.jiading.ui.activity.enter.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.CommonTopBar;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** J26: the forms sent back for refilling are listed with their count and each opens in refill mode. */
@RunWith(RobolectricTestRunner.class)
public class SheetJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        Thread.sleep(1100);
        AppRun.signIn(AppRun.MANAGER);
        Thread.sleep(600);
    }

    @Test
    public void returnedFormsListedAndOpenedForRefill() {
        WaiteSheetActivity sheets = Robolectric.buildActivity(WaiteSheetActivity.class).setup().get();
        CommonTopBar bar = ReflectionHelpers.getField(sheets, "topBar");
        AppRun.waitUntil(() -> "补填表单(2)".equals(bar.getTitle()));
        RecyclerView list = sheets.findViewById(R.id.rcv_sheet);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        list.getChildAt(1).performClick();
        Intent refill = shadowOf(sheets).getNextStartedActivity();
        assertEquals(SheetActivity.class.getName(), refill.getComponent().getClassName());
        assertEquals("QC-002", refill.getStringExtra("tableCode"));
        assertEquals(8002L, refill.getLongExtra("stepId", 0));
        assertEquals("Refill", refill.getStringExtra("type"));
        assertTrue(refill.getBooleanExtra("isNeedInput", false));
    }
}
