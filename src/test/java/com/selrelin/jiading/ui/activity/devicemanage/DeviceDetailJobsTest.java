package com.selrelin.jiading.ui.activity.devicemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;

/** Repairs and inspections, through the detail screens behind their lists. */
public class DeviceDetailJobsTest extends AppCase {

    /**
     * The machines still to inspect are listed; a scanned machine code ("odd=<processOdd>") opens that machine's
     * inspection form (its own template only); the result is required; once inspected the machine moves from the to-inspect tab to the inspected one,
     * which reads its result.
     */
    @Test
    public void scannedCodeOpensInspectionOfThatMachine() throws Exception {
        Activity screen = AppRun.openMenu("mechanicalInspection");
        assertTrue(DevRun.eventually(() -> DevRun.texts(screen, R.id.vp_task).contains("WJ-001")));
        AppRun.click(screen, R.id.top_bar_right);
        android.content.Intent scan = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(com.selrelin.jiading.ui.activity.user.ScanActivity.class.getName(), scan.getComponent().getClassName());
        Thread.sleep(1100);   // scanning takes longer than BaseActivity's one-second repeated-start guard
        // ScanActivity's result as the screen reads it: extra "url" = "key=processOdd"
        org.robolectric.Shadows.shadowOf(screen).receiveResult(scan, Activity.RESULT_OK,
                new android.content.Intent().putExtra("url", "odd=P-DA-2"));
        Activity form = AppRun.start(AppRun.nextStarted(screen));
        assertEquals(DeviceAddListDetailActivity.class, form.getClass());
        assertTrue(DevRun.eventually(() -> DevRun.texts(form, R.id.ll_content).contains("TD-001")));
        assertTrue(DevRun.texts(form, R.id.ll_content), !DevRun.texts(form, R.id.ll_content).contains("设备名称"));   // not its application's form
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(AppRun.lastToast(), AppRun.lastToast().contains("巡检结果"));
        findEdit(AppRun.layout(form).findViewById(R.id.ll_content)).setText("液压正常");
        Thread.sleep(600);   // typing takes longer than the repeated-submit guard
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(DevRun.eventually(form::isFinishing));

        Activity again = AppRun.start(new android.content.Intent(screen.getIntent()));
        java.util.List<androidx.fragment.app.Fragment> tabs = org.robolectric.util.ReflectionHelpers.getField(again, "fragments");
        assertTrue(DevRun.eventually(() -> DevRun.items(tabs.get(0), R.id.rv_device_undo) == 1));   // the other machine
        DevRun.texts(again, R.id.vp_task);
        assertTrue(!DevRun.texts(tabs.get(0).getView()).contains("TD-001"));
        ((androidx.viewpager.widget.ViewPager) again.findViewById(R.id.vp_task)).setCurrentItem(1);
        assertTrue(DevRun.eventually(() -> DevRun.items(tabs.get(1), R.id.rv_device_undo) == 1 && DevRun.texts(again, R.id.vp_task).contains("TD-001")));
        assertTrue(DevRun.texts(tabs.get(1).getView()).contains(again.getString(R.string.device_inspection_pass)));   // its result: passed
        Thread.sleep(1100);   // past the repeated-start guard
        ((androidx.recyclerview.widget.RecyclerView) tabs.get(1).getView().findViewById(R.id.rv_device_undo)).getChildAt(0).performClick();
        Activity done = AppRun.start(AppRun.nextStarted(again));   // its inspection as submitted
        assertTrue(DevRun.eventually(() -> DevRun.texts(done, android.R.id.content).contains("液压正常") && DevRun.texts(done, android.R.id.content).contains("TD-001")));

        Thread.sleep(1100);   // the other machine inspected from its row: its form closes once submitted
        ((androidx.recyclerview.widget.RecyclerView) tabs.get(0).getView().findViewById(R.id.rv_device_undo)).getChildAt(0).performClick();
        Activity row = AppRun.start(AppRun.nextStarted(again));
        assertTrue(DevRun.eventually(() -> DevRun.texts(row, R.id.ll_content).contains("WJ-001")));
        findEdit(AppRun.layout(row).findViewById(R.id.ll_content)).setText("履带正常");
        Thread.sleep(600);
        AppRun.click(row, R.id.btn_confirm);
        assertTrue(DevRun.eventually(row::isFinishing));
    }

    /**
     * The machines due for repair are listed; a repair submitted for one takes it off the due list and comes back
     * as a repair record of its own (the machine's name, code and class), whose detail shows what was entered.
     */
    @Test
    public void repairComesBackAsRecordWithItsDetail() throws Exception {
        Activity screen = AppRun.openMenu("approachMaintenance");
        assertTrue(DevRun.eventually(() -> DevRun.texts(screen, R.id.vp_task).contains("WJ-001")));
        java.util.List<androidx.fragment.app.Fragment> pages = org.robolectric.util.ReflectionHelpers.getField(screen, "fragments");
        DevRun.texts(screen, R.id.vp_task);
        ((androidx.recyclerview.widget.RecyclerView) pages.get(0).getView().findViewById(R.id.rv_device_undo)).getChildAt(0).performClick();
        Activity form = AppRun.start(AppRun.nextStarted(screen));
        assertEquals(FlowDeviceRepairOpActivity.class, form.getClass());
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(AppRun.lastToast(), AppRun.lastToast().contains("维保内容"));   // required
        DevRun.texts(form, R.id.ll_content);
        android.widget.EditText content = findEdit(form.findViewById(R.id.ll_content));
        content.setText("更换液压油");
        Thread.sleep(600);   // typing takes longer than the repeated-submit guard
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(DevRun.eventually(form::isFinishing));

        Activity again = AppRun.start(new android.content.Intent(screen.getIntent()));
        java.util.List<androidx.fragment.app.Fragment> tabs = org.robolectric.util.ReflectionHelpers.getField(again, "fragments");
        assertTrue(DevRun.eventually(() -> DevRun.items(tabs.get(0), R.id.rv_device_undo) == -1));   // no longer due
        ((androidx.viewpager.widget.ViewPager) again.findViewById(R.id.vp_task)).setCurrentItem(1);
        assertTrue(DevRun.eventually(() -> DevRun.items(tabs.get(1), R.id.rv_device_undo) == 1));
        String record = DevRun.texts(tabs.get(1).getView());
        assertTrue(record, record.contains("挖掘机 (WJ-001)") && record.contains("常规设备") && !record.contains("null"));
        Thread.sleep(1100);   // past the repeated-start guard
        ((androidx.recyclerview.widget.RecyclerView) tabs.get(1).getView().findViewById(R.id.rv_device_undo)).getChildAt(0).performClick();
        Activity detail = AppRun.start(AppRun.nextStarted(again));
        assertTrue(DevRun.eventually(() -> DevRun.texts(detail, R.id.ll_content).contains("更换液压油")));
    }

    /** The first input a user sees and can type into. */
    private static android.widget.EditText findEdit(android.view.View view) {
        if (view instanceof android.widget.EditText && view.isShown() && view.isEnabled()) return (android.widget.EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
