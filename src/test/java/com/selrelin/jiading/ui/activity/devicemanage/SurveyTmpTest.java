package com.selrelin.jiading.ui.activity.devicemanage;

import android.app.Activity;
import com.selrelin.jiading.AppRun;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SurveyTmpTest {
    static String lists(android.view.View v) {
        StringBuilder b = new StringBuilder();
        if (v instanceof androidx.recyclerview.widget.RecyclerView r && v.getVisibility() == android.view.View.VISIBLE) b.append(v.getResources().getResourceEntryName(v.getId() == -1 ? android.R.id.content : v.getId())).append("=").append(r.getAdapter() == null ? "null" : r.getAdapter().getItemCount()).append(",");
        if (v instanceof android.widget.AdapterView<?> r) b.append(v.getId() == -1 ? "?" : v.getResources().getResourceEntryName(v.getId())).append("=").append(r.getAdapter() == null ? "null" : r.getAdapter().getCount()).append(",");
        if (v instanceof android.view.ViewGroup g) for (int i = 0; i < g.getChildCount(); i++) b.append(lists(g.getChildAt(i)));
        return b.toString();
    }

    @Test
    public void survey() {
        String[] keys = {"device_into", "device_into_special", "tempMechanicalIn", "mechanicalReApproach", "mechanicalExit",
                "allMechanicalExit", "additionalAttachment", "approachMaintenance", "mechanicalInspection", "mechanicalLease",
                "mechanicalStatistic", "proMechanicalStatistic", "roadCarManage", "earthwork", "newEarthwork",
                "earthwork_fill_manage", "earthwork_receive_manage", "earthwork_receive_car", "myAgents",
                "level_1_confession", "disclose", "workLog"};
        StringBuilder sb = new StringBuilder();
        for (String k : keys) {
            try {
                AppRun.server();
                Activity a = DevRun.openMenu(k);
                AppRun.idle(); AppRun.idle(); sb.append("OK ").append(k).append(" ").append(a.getClass().getSimpleName()).append(" ").append(lists(a.getWindow().getDecorView())).append(" toast=").append(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()).append('\n');
            } catch (Throwable t) {
                Throwable c = t; while (c.getCause() != null) c = c.getCause();
                StackTraceElement[] st = c.getStackTrace();
                sb.append("FAIL ").append(k).append(" ").append(c).append(" at ").append(st.length > 0 ? st[0] : "").append(st.length > 1 ? " / " + st[1] : "").append('\n');
            }
        }
        System.out.println("SURVEY\n" + sb);
    }
}
