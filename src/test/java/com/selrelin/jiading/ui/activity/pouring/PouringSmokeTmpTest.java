package com.selrelin.jiading.ui.activity.pouring;

import android.app.Activity;

import com.selrelin.jiading.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Temporary: opens each menu key of the part and prints what breaks. */
@RunWith(RobolectricTestRunner.class)
public class PouringSmokeTmpTest {
    @Test
    public void openAll() {
        String[] keys = System.getProperty("keys", "planManage,monthPlan,dayPlan,taskAllot,commonSplitOrder,request,tong,transport,concrete_prod_trans,tester_desgin_rate,tester_include_water,tester_const_rate,taskRatio,todayRatio,taskMonitor,processMonitor,process_statistics,taskAlter").split(",");
        StringBuilder out = new StringBuilder();
        for (String k : keys) {
            try {
                AppRun.server();
                Activity a = AppRun.openMenu(k);
                AppRun.idle();
                out.append("OK ").append(k).append(" -> ").append(a.getClass().getSimpleName()).append('\n');
            } catch (Throwable t) {
                Throwable c = t;
                while (c.getCause() != null) c = c.getCause();
                StringBuilder st = new StringBuilder();
                for (StackTraceElement e : c.getStackTrace()) if (e.getClassName().startsWith("com.selrelin")) { st.append(" @ ").append(e); break; }
                out.append("FAIL ").append(k).append(": ").append(c).append(st).append("\n"); t.printStackTrace(System.out);
            }
        }
        System.out.println("SMOKE\n" + out);
    }
}
