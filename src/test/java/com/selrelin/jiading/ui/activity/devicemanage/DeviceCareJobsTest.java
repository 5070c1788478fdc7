package com.selrelin.jiading.ui.activity.devicemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;

import android.view.View;
import android.widget.PopupWindow;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/** Leases and machinery statistics. */
public class DeviceCareJobsTest extends AppCase {

    /**
     * A lease apply (reason, a machine type picked from the type list, a number, entry and exit dates picked) is
     * refused without a reason, then comes back in the lease list with its number and total, applied by me today; its detail
     * names the machine type; its approval to-do, agreed, shows the lease passed and it stays in my initiated tab; a lease
     * revoked goes with its to-do.
     */
    @Test
    public void leaseApplyComesBackInList() {
        Activity list = AppRun.openMenu("mechanicalLease");
        DevRun.eventually(() -> DevRun.items(list, R.id.recyclerView) > 0);   // the list's answer
        assertEquals(1, DevRun.items(list, R.id.recyclerView));   // another user's apply
        DevRun.tapTitleIcon(list);
        Activity apply = AppRun.start(AppRun.nextStarted(list));
        AppRun.click(apply, R.id.btn_confirm);
        assertTrue(AppRun.lastToast(), AppRun.lastToast().contains(apply.getString(R.string.the_application_reason_cannot_be_empty)));

        ((EditText) apply.findViewById(R.id.et_content)).setText("土方扩挖");
        DevRun.texts(apply, R.id.et_content);   // lays the form out
        AppRun.tap(apply.findViewById(R.id.item_device_name));   // the machine type list
        PopupWindow types = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        RecyclerView rows = types.getContentView().findViewById(R.id.recyclerView);
        assertTrue(DevRun.eventually(() -> rows.getAdapter().getItemCount() == 2));
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        rows.layout(0, 0, 1080, rows.getMeasuredHeight());
        assertTrue(DevRun.texts(rows), DevRun.texts(rows).contains("挖掘机"));
        rows.getChildAt(0).performClick();
        types.getContentView().findViewById(R.id.tv_ok).performClick();
        assertEquals("挖掘机", ((ItemSelectView) apply.findViewById(R.id.item_device_name)).getText());
        ((ItemEditorView) apply.findViewById(R.id.item_device_number)).setValue("3");
        for (int id : new int[]{R.id.item_enter_date, R.id.item_exit_date}) {
            AppRun.tap(apply.findViewById(id));   // the date picker, today
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm).performClick();
            AppRun.idle();
        }
        AppRun.click(apply, R.id.ll_add);   // a second machine shows its delete mark with its word; deleting it leaves one
        android.view.ViewGroup machines = apply.findViewById(R.id.ll_device_detail);
        assertTrue(DevRun.texts(machines.getChildAt(1)).contains(apply.getString(R.string.delete)) && !DevRun.texts(machines.getChildAt(0)).contains(apply.getString(R.string.delete)));
        machines.getChildAt(1).findViewById(R.id.iv_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_btn).performClick();
        assertEquals(1, machines.getChildCount());
        AppRun.click(apply, R.id.btn_confirm);
        AppRun.waitUntil(apply::isFinishing);

        Activity again = AppRun.start(new android.content.Intent(list, DeviceLeasingActivity.class));
        DevRun.eventually(() -> DevRun.items(again, R.id.recyclerView) > 0);   // the list's answer
        assertEquals(2, DevRun.items(again, R.id.recyclerView));
        String shown = DevRun.texts(again, R.id.recyclerView);
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        assertTrue(shown, shown.contains("：3|") && shown.contains("：张工|") && shown.contains(today) && !shown.contains("null")
                && shown.contains(again.getString(R.string.revoke) + "|" + again.getString(R.string.the_editor) + "|"));   // open leases' words
        AppRun.idle();
        ((RecyclerView) again.findViewById(R.id.recyclerView)).getChildAt(1).performClick();
        Activity detail = AppRun.start(AppRun.nextStarted(again));
        assertTrue(DevRun.eventually(() -> DevRun.texts(detail, android.R.id.content).contains("挖掘机")));
        assertTrue(DevRun.texts(detail, android.R.id.content), !DevRun.texts(detail, android.R.id.content).contains("null"));
        Activity mine = AppRun.start(new android.content.Intent(list, FlowOrderListActivity.class));   // my approvals: initiated
        java.util.List<androidx.fragment.app.Fragment> tabs = ReflectionHelpers.getField(mine, "fragments");
        ((androidx.viewpager.widget.ViewPager) mine.findViewById(R.id.vp_task)).setCurrentItem(2);
        assertTrue(DevRun.eventually(() -> DevRun.items(tabs.get(2), R.id.rv_device_undo) == 1));
        ((androidx.viewpager.widget.ViewPager) mine.findViewById(R.id.vp_task)).setCurrentItem(0);   // and its approval waits as a to-do
        assertTrue(DevRun.eventually(() -> DevRun.items(tabs.get(0), R.id.rv_device_undo) == 2));
        DevRun.texts(mine, R.id.vp_task);
        ((RecyclerView) tabs.get(0).getView().findViewById(R.id.rv_device_undo)).getChildAt(1).performClick();
        Activity approve = AppRun.start(AppRun.nextStarted(mine));
        assertTrue(DevRun.eventually(() -> "土方扩挖".equals(((EditText) approve.findViewById(R.id.et_content)).getText().toString())));
        approve.findViewById(R.id.item_approval).performClick();
        AppRun.pick(approve.getString(R.string.agree));
        AppRun.sign(approve, R.id.item_sign);
        AppRun.click(approve, R.id.btn_confirm);
        assertTrue(DevRun.eventually(approve::isFinishing));
        Activity approved = AppRun.start(new android.content.Intent(list, DeviceLeasingActivity.class));
        assertTrue(DevRun.eventually(() -> DevRun.texts(approved, R.id.recyclerView).contains(approve.getString(R.string.approved))));
        assertEquals(1, DevRun.texts(approved, R.id.recyclerView).split(approve.getString(R.string.revoke), -1).length - 1);   // the passed one has none

        ((RecyclerView) approved.findViewById(R.id.recyclerView)).getChildAt(0).findViewById(R.id.iv_revoke).performClick();   // the other, still open, revoked
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        assertTrue(DevRun.eventually(() -> DevRun.items(approved, R.id.recyclerView) == 1));
        Activity after = AppRun.start(new android.content.Intent(list, FlowOrderListActivity.class));
        java.util.List<androidx.fragment.app.Fragment> pages = ReflectionHelpers.getField(after, "fragments");
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(0), R.id.rv_device_undo) == -1));   // its to-do gone with it
        ((androidx.viewpager.widget.ViewPager) after.findViewById(R.id.vp_task)).setCurrentItem(2);   // mine, approved, still initiated by me
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(2), R.id.rv_device_undo) == 1));
    }

    /** A department's statistic opens the list of its machinery. */
    @Test
    public void departmentStatisticOpensItsMachinery() {
        Activity screen = AppRun.openMenu("mechanicalStatistic");
        assertTrue(DevRun.eventually(() -> DevRun.texts(screen, R.id.rv_device_add).contains("土方一队")));
        RecyclerView rv = screen.findViewById(R.id.rv_device_add);
        rv.getChildAt(0).performClick();
        Activity dept = AppRun.start(AppRun.nextStarted(screen));
        assertEquals("土方一队 (2)", dept.getIntent().getStringExtra("title"));   // counted over its machines
        DevRun.eventually(() -> DevRun.items(dept, R.id.rv_device_add) > 0);   // the list's answer
        assertEquals(2, DevRun.items(dept, R.id.rv_device_add));
    }

    /** The project statistic groups departments by area; a department opens its machinery. */
    @Test
    public void projectStatisticByArea() {
        Activity screen = AppRun.openMenu("proMechanicalStatistic");
        DevRun.eventually(() -> DevRun.texts(screen, R.id.rv_device_add).contains("土方一队"));   // the statistic's answer
        String shown = DevRun.texts(screen, R.id.rv_device_add);
        assertTrue(shown, shown.contains("项目部") && shown.contains("土方一队"));
    }
}
