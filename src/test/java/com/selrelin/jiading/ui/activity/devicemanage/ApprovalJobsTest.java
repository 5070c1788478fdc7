package com.selrelin.jiading.ui.activity.devicemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** My approvals, to-do apart from done, initiated and related; a lease to approve needs an opinion first (rejected, the lease shows it). */
public class ApprovalJobsTest extends AppCase {

    @Test
    public void toDoApartFromDoneAndApprovalNeedsOpinion() {
        Activity screen = AppRun.openMenu("myAgents");
        List<Fragment> pages = ReflectionHelpers.getField(screen, "fragments");
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(0), R.id.rv_device_undo) == 1));
        ((ViewPager) screen.findViewById(R.id.vp_task)).setCurrentItem(1);
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(1), R.id.rv_device_undo) == 1));
        ((ViewPager) screen.findViewById(R.id.vp_task)).setCurrentItem(2);   // initiated: nothing of mine yet
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(2), R.id.rv_device_undo) == -1));
        ((ViewPager) screen.findViewById(R.id.vp_task)).setCurrentItem(4);   // related
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(4), R.id.rv_device_undo) == 1));
        ((ViewPager) screen.findViewById(R.id.vp_task)).setCurrentItem(0);   // its page is built again (a state pager) and reloads its list
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(0), R.id.rv_device_undo) == 1));

        DevRun.texts(screen, R.id.vp_task);
        ((RecyclerView) pages.get(0).getView().findViewById(R.id.rv_device_undo)).getChildAt(0).performClick();
        Activity approve = AppRun.start(AppRun.nextStarted(screen));
        assertEquals(AddDeviceApplyActivity.class, approve.getClass());
        assertTrue(DevRun.eventually(() -> "路基加宽".equals(((EditText) approve.findViewById(R.id.et_content)).getText().toString())));
        AppRun.click(approve, R.id.btn_confirm);
        assertTrue(AppRun.lastToast(), AppRun.lastToast().contains(approve.getString(R.string.please_select_approval_comments)));
        approve.findViewById(R.id.item_approval).performClick();
        AppRun.pick(approve.getString(R.string.reject));
        AppRun.sign(approve, R.id.item_sign);
        AppRun.click(approve, R.id.btn_confirm);
        assertTrue(DevRun.eventually(approve::isFinishing));
        Activity leases = AppRun.start(new android.content.Intent(screen, DeviceLeasingActivity.class));
        assertTrue(DevRun.eventually(() -> DevRun.texts(leases, R.id.recyclerView).contains(approve.getString(R.string.alr_reject))));
    }
}
