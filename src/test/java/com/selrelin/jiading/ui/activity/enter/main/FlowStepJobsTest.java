package com.selrelin.jiading.ui.activity.enter.main;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.model.flow.FlowItem;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;
import com.selrelin.jiading.widget.view.ProcessFlowView;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** A process's step list (opened from task supervision); a tap on a reached step opens its detail. */
public class FlowStepJobsTest extends AppCase {

    @Test
    public void reachedStepOpensItsDetail() {
        Activity monitor = AppRun.openMenu("taskMonitor");
        AppRun.waitUntil(() -> PourRun.shows(monitor, "1#墩身"));
        PourRun.find(PourRun.root(monitor), R.id.btn_more).performClick();
        Activity steps = AppRun.start(AppRun.nextStarted(monitor));
        ProcessFlowView flow = PourRun.ofType(PourRun.root(steps), ProcessFlowView.class);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(flow, "flowItems") != null);
        FlowItem step = ReflectionHelpers.<List<FlowItem>>getField(flow, "flowItems").stream().filter(i -> "浇筑准备".equals(i.getStepName())).findFirst().get();
        // a tap on the step's box: the zoom frame hands the release to the flow view
        View zoom = PourRun.find(PourRun.root(steps), R.id.layout_zoom);
        long t = SystemClock.uptimeMillis();
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, step.getCenterX(), step.getCenterY(), 0));
        zoom.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, step.getCenterX(), step.getCenterY(), 0));
        Intent detail = AppRun.nextStarted(steps);
        assertEquals(TaskOtherDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(3011L, detail.getLongExtra("stepId", 0));
        assertEquals("浇筑准备", detail.getStringExtra("stepName"));
    }
}
