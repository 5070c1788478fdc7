package com.selrelin.jiading.ui.activity.taskmonitor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;
import com.selrelin.jiading.ui.activity.pouringmanage.PouringRateSubmitActivity;

import org.junit.Test;

/** Task supervision. */
public class TaskMonitorActivityTest extends AppCase {

    @Test
    public void stepsOfTheProcessesAreListed() {
        // first, the tester fills the order's mix ratio (a theoretical ratio picked) and submits it
        Activity main = AppRun.signIn(AppRun.MANAGER), fill = AppRun.openMenu(main, "tester_const_rate");
        AppRun.waitUntil(() -> PourRun.shows(fill, "1#墩身"));
        PourRun.viewWithText(fill, "1#墩身").performClick();
        PouringRateSubmitActivity submit = AppRun.start(AppRun.nextStarted(fill));
        AppRun.click(submit, R.id.item_select);
        PourRun.pick("C35墩身理论配合比");
        AppRun.waitUntil(() -> PourRun.showsValue(submit, "C35墩身理论配合比"));
        org.robolectric.Shadows.shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));   // past the double-tap guard
        AppRun.tap(submit.findViewById(R.id.btn_confirm));
        AppRun.waitUntil(() -> ((Number) AppRun.stored("pouringRate").get(0).get("state")).intValue() == 2);
        Activity a = AppRun.openMenu(main, "taskMonitor");
        assertEquals(TaskMonitorActivity.class, a.getClass());
        AppRun.waitUntil(() -> PourRun.shows(a, "1#墩身"));
        // a task opens the steps of its process, as its process engine keeps them
        PourRun.find(PourRun.root(a), R.id.btn_more).performClick();
        Activity steps = AppRun.start(AppRun.nextStarted(a));
        com.selrelin.jiading.widget.view.ProcessFlowView flow = PourRun.ofType(PourRun.root(steps), com.selrelin.jiading.widget.view.ProcessFlowView.class);
        AppRun.waitUntil(() -> {   // the flow view draws its steps
            java.util.List<com.selrelin.jiading.model.flow.FlowItem> drawn = org.robolectric.util.ReflectionHelpers.getField(flow, "flowItems");
            return drawn != null && drawn.stream().anyMatch(i -> "浇筑准备".equals(i.getStepName()));
        });
        // its test-block step (reached) opens the mix ratio filled for the order, by that step
        com.selrelin.jiading.model.flow.FlowItem block = org.robolectric.util.ReflectionHelpers.<java.util.List<com.selrelin.jiading.model.flow.FlowItem>>getField(flow, "flowItems")
                .stream().filter(i -> i.getStepType() == 1003).findFirst().get();
        android.view.View zoom = PourRun.find(PourRun.root(steps), R.id.layout_zoom);
        long t = android.os.SystemClock.uptimeMillis();
        zoom.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, block.getCenterX(), block.getCenterY(), 0));
        zoom.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, block.getCenterX(), block.getCenterY(), 0));
        Activity rate = AppRun.start(AppRun.nextStarted(steps));
        java.util.Map<?, ?> task = (java.util.Map<?, ?>) AppRun.stored("pouringRate").get(0).get("task");
        AppRun.waitUntil(() -> PourRun.showsValue(rate, (String) task.get("centerStump")) && PourRun.showsValue(rate, (String) AppRun.stored("theoryRatio").get(0).get("proportionName")));
        // the submitted ratio: its construction quantities, as the filled order's own detail shows them
        AppRun.waitUntil(() -> PourRun.showsValue(rate, "380.00"));
        assertEquals(android.view.View.VISIBLE, rate.findViewById(R.id.item_pouring_rate).getVisibility());
    }
}
