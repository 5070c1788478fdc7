package com.selrelin.jiading.ui.activity.personnel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;
import com.selrelin.jiading.ui.activity.h5.BrowserActivity;

import org.junit.Test;

/** Personnel per subcontractor; the people and safety web pages. */
public class PeopleQueryTest extends AppCase {

    @Test
    public void subcontractorsAreListed() {
        Activity a = AppRun.openMenu("user_contractor_statistic");
        AppRun.waitUntil(() -> PeopleRun.shows(a, "劳务一公司") || PeopleRun.shows(a, "嘉定劳务分包一公司"));
        assertTrue(PeopleRun.shows(a, "专业二公司") || PeopleRun.shows(a, "嘉定专业分包二公司"));
        // the first subcontractor's workers
        PeopleRun.tapRow(a, com.selrelin.jiading.R.id.recyclerView, 0);
        Activity workers = AppRun.start(PeopleRun.next(a));
        AppRun.waitUntil(() -> PeopleRun.shows(workers, "孙小平"));
        assertEquals(3, ((androidx.recyclerview.widget.RecyclerView) workers.findViewById(com.selrelin.jiading.R.id.recyclerView)).getAdapter().getItemCount());
    }

    @Test
    public void webPagesOpenTheirModel() {
        Activity a = AppRun.openMenu("entryRegistration");
        assertEquals(BrowserActivity.class, a.getClass());
        assertEquals("approachReg", a.getIntent().getData().getQueryParameter("model"));
        assertEquals("safetyEducation", AppRun.openMenu("SafetyPhysical").getIntent().getData().getQueryParameter("model"));
    }
}
