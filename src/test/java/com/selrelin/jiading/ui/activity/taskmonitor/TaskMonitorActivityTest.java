package com.selrelin.jiading.ui.activity.taskmonitor;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;

import org.junit.Test;

/** J106: task supervision. */
public class TaskMonitorActivityTest extends AppCase {

    @Test
    public void stepsOfTheProcessesAreListed() {
        Activity a = AppRun.openMenu("taskMonitor");
        assertEquals(TaskMonitorActivity.class, a.getClass());
        AppRun.waitUntil(() -> PourRun.shows(a, "1#墩身"));
        // a task opens the steps of its process, as its process engine keeps them
        PourRun.find(PourRun.root(a), R.id.btn_more).performClick();
        Activity steps = AppRun.start(AppRun.nextStarted(a));
        AppRun.waitUntil(() -> {   // the flow view draws its steps
            java.util.List<com.selrelin.jiading.model.flow.FlowItem> drawn = org.robolectric.util.ReflectionHelpers.getField(
                    PourRun.ofType(PourRun.root(steps), com.selrelin.jiading.widget.view.ProcessFlowView.class), "flowItems");
            return drawn != null && drawn.stream().anyMatch(i -> "浇筑准备".equals(i.getStepName()));
        });
    }
}
