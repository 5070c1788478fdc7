package com.selrelin.jiading.ui.activity.devicemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J60-J65: the detail screens behind the machinery lists. */
@RunWith(RobolectricTestRunner.class)
public class DeviceDetailJobsTest {

    /** J60: a back-on-site record opens its detail form, filled with that record's machine. */
    @Test
    public void backOnSiteRecordOpensItsDetail() {
        Activity list = DevRun.openMenu("mechanicalReApproach");
        DevRun.texts(list, R.id.rv_device_add);   // lays the list out
        ((androidx.recyclerview.widget.RecyclerView) list.findViewById(R.id.rv_device_add)).getChildAt(0).performClick();
        Activity detail = AppRun.start(AppRun.nextStarted(list));
        assertEquals(FlowDeviceInOutOpActivity.class, detail.getClass());
        assertTrue(DevRun.eventually(() -> DevRun.texts(detail, R.id.ll_content).contains("WJ-001")));
        assertTrue(DevRun.texts(detail, R.id.ll_content).contains("挖掘机"));
    }

    /** J65: a scanned machine code ("odd=<processOdd>") opens that machine's inspection form; the result is required. */
    @Test
    public void scannedCodeOpensInspectionOfThatMachine() {
        Activity screen = DevRun.openMenu("mechanicalInspection");
        AppRun.click(screen, R.id.top_bar_right);
        android.content.Intent scan = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(com.selrelin.jiading.ui.activity.user.ScanActivity.class.getName(), scan.getComponent().getClassName());
        // ScanActivity's result as the screen reads it: extra "url" = "key=processOdd"
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(screen, "onActivityResult",
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, 100),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(int.class, Activity.RESULT_OK),
                org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Intent.class,
                        new android.content.Intent().putExtra("url", "odd=P-M-1")));
        Activity form = AppRun.start(AppRun.nextStarted(screen));
        assertEquals(DeviceAddListDetailActivity.class, form.getClass());
        assertTrue(DevRun.eventually(() -> DevRun.texts(form, R.id.ll_content).contains("WJ-001")));
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(DevRun.toast(), DevRun.toast().contains("巡检结果"));
    }
}
