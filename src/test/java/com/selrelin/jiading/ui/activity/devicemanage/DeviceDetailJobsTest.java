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
    public void scannedCodeOpensInspectionOfThatMachine() throws Exception {
        Activity screen = DevRun.openMenu("mechanicalInspection");
        AppRun.click(screen, R.id.top_bar_right);
        android.content.Intent scan = org.robolectric.Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(com.selrelin.jiading.ui.activity.user.ScanActivity.class.getName(), scan.getComponent().getClassName());
        Thread.sleep(1100);   // scanning takes longer than BaseActivity's one-second repeated-start guard
        // ScanActivity's result as the screen reads it: extra "url" = "key=processOdd"
        org.robolectric.Shadows.shadowOf(screen).receiveResult(scan, Activity.RESULT_OK,
                new android.content.Intent().putExtra("url", "odd=P-M-1"));
        Activity form = AppRun.start(AppRun.nextStarted(screen));
        assertEquals(DeviceAddListDetailActivity.class, form.getClass());
        assertTrue(DevRun.eventually(() -> DevRun.texts(form, R.id.ll_content).contains("WJ-001")));
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(DevRun.toast(), DevRun.toast().contains("巡检结果"));
    }

    /** J64: a repair submitted for a due machine comes back in the repair records, whose detail shows what was entered. */
    @Test
    public void repairComesBackAsRecordWithItsDetail() throws Exception {
        Activity screen = DevRun.openMenu("approachMaintenance");
        java.util.List<androidx.fragment.app.Fragment> pages = org.robolectric.util.ReflectionHelpers.getField(screen, "fragments");
        DevRun.texts(screen, R.id.vp_task);
        ((androidx.recyclerview.widget.RecyclerView) pages.get(0).getView().findViewById(R.id.rv_device_undo)).getChildAt(0).performClick();
        Activity form = AppRun.start(AppRun.nextStarted(screen));
        assertEquals(FlowDeviceRepairOpActivity.class, form.getClass());
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(DevRun.toast(), DevRun.toast().contains("维保内容"));   // required
        DevRun.texts(form, R.id.ll_content);
        android.widget.EditText content = findEdit(form.findViewById(R.id.ll_content));
        content.setText("更换液压油");
        Thread.sleep(600);   // typing takes longer than the repeated-submit guard
        AppRun.click(form, R.id.btn_confirm);
        assertTrue(DevRun.eventually(form::isFinishing));

        ((androidx.viewpager.widget.ViewPager) screen.findViewById(R.id.vp_task)).setCurrentItem(1);
        AppRun.idle();
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout pull = pages.get(1).getView().findViewById(R.id.sr_layout);
        ((androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener) org.robolectric.util.ReflectionHelpers.getField(pull, "mListener")).onRefresh();
        assertEquals(1, DevRun.waitItems(screen, com.selrelin.jiading.ui.fragment.devicelist.DeviceRepairRecordFragment.class, R.id.rv_device_undo, 1));
        DevRun.texts(screen, R.id.vp_task);
        ((androidx.recyclerview.widget.RecyclerView) pages.get(1).getView().findViewById(R.id.rv_device_undo)).getChildAt(0).performClick();
        Activity detail = AppRun.start(AppRun.nextStarted(screen));
        assertTrue(DevRun.eventually(() -> DevRun.texts(detail, R.id.ll_content).contains("更换液压油")));
    }

    private static android.widget.EditText findEdit(android.view.View view) {
        if (view instanceof android.widget.EditText) return (android.widget.EditText) view;
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                android.widget.EditText found = findEdit(((android.view.ViewGroup) view).getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }
}
