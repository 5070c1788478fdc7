package com.selrelin.jiading.ui.activity.devicemanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.signature.SignatureActivity;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/**
 * Rejecting a lease in my approvals (opinion picked, reason typed, signed on the signature screen) moves it from
 * to-do to my done and handled tabs, shown as rejected with its reason.
 */
public class ApprovalSignJobTest extends AppCase {

    @Test
    public void signedRejectionMovesToDoneAndHandled() throws Exception {
        Activity screen = AppRun.openMenu("myAgents");
        List<Fragment> pages = ReflectionHelpers.getField(screen, "fragments");
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(0), R.id.rv_device_undo) == 1));
        DevRun.texts(screen, R.id.vp_task);
        ((RecyclerView) pages.get(0).getView().findViewById(R.id.rv_device_undo)).getChildAt(0).performClick();
        Activity approve = AppRun.start(AppRun.nextStarted(screen));
        assertTrue(DevRun.eventually(() -> DevRun.texts(approve, R.id.et_content).contains("路基加宽")));

        AppRun.click(approve, R.id.item_approval);   // the opinion picker
        AppRun.pick(approve.getString(R.string.reject));
        ((android.widget.EditText) approve.findViewById(R.id.et_sug_content)).setText("型号不符");

        DevRun.texts(approve, R.id.item_sign);
        ((View) ReflectionHelpers.getField(approve.findViewById(R.id.item_sign), "rootView")).performClick();
        Intent open = AppRun.nextStarted(approve);
        assertEquals(SignatureActivity.class.getName(), open.getComponent().getClassName());
        // FileStorage's folders exist only once something called getInstance(): nothing on this path does
        com.selrelin.jiading.utils.file.FileStorage.getInstance();
        Activity sign = AppRun.start(open);
        View pad = sign.findViewById(R.id.sp_view);
        DevRun.texts(sign, R.id.sp_view);
        long t = SystemClock.uptimeMillis();
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 20, 20, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_MOVE, 80, 60, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_MOVE, 140, 40, 0));
        pad.dispatchTouchEvent(MotionEvent.obtain(t, t + 90, MotionEvent.ACTION_UP, 200, 90, 0));
        AppRun.click(sign, R.id.btn_confirm);
        assertTrue(DevRun.eventually(sign::isFinishing));
        assertEquals(Activity.RESULT_OK, shadowOf(sign).getResultCode());
        shadowOf(approve).receiveResult(open, Activity.RESULT_OK, shadowOf(sign).getResultIntent());

        Thread.sleep(600);   // past the repeated-tap guard
        AppRun.click(approve, R.id.btn_confirm);
        assertTrue(AppRun.lastToast(), DevRun.eventually(approve::isFinishing));

        Activity again = AppRun.start(new Intent(screen.getIntent()));
        List<Fragment> tabs = ReflectionHelpers.getField(again, "fragments");
        assertTrue(DevRun.eventually(() -> DevRun.items(tabs.get(0), R.id.rv_device_undo) == -1));
        for (int tab : new int[]{1, 3}) {   // done, handled
            ((androidx.viewpager.widget.ViewPager) again.findViewById(R.id.vp_task)).setCurrentItem(tab);
            assertTrue(DevRun.eventually(() -> DevRun.texts(again, R.id.vp_task).contains("已驳回|") && DevRun.texts(again, R.id.vp_task).contains("型号不符")));
        }
    }
}
