package com.selrelin.jiading.ui.activity.process;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;

import org.junit.Test;

/** J107: process supervision. */
public class ProcessMonitorActivityTest extends AppCase {

    @Test
    public void processesAreListed() {
        Activity a = AppRun.openMenu("processMonitor");
        assertEquals(ProcessMonitorActivity.class, a.getClass());
        AppRun.waitUntil(() -> PourRun.shows(a, "1#墩身"));
        // a process's step opens the management flow of its day plan
        PourRun.tapRow(a, "浇筑");
        Activity flow = AppRun.start(AppRun.nextStarted(a));
        assertEquals(ProcessStepViewActivity.class, flow.getClass());
        AppRun.waitUntil(() -> flow.findViewById(R.id.lb_management_error).getVisibility() == android.view.View.GONE);
    }
}
