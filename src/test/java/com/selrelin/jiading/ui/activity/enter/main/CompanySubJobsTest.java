package com.selrelin.jiading.ui.activity.enter.main;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.model.main.OnlineBean;
import com.selrelin.jiading.model.company.ProjectInfo;
import com.selrelin.jiading.utils.common.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J33: a company user opens a group project and sees its sub-projects and who is online on them. */
@RunWith(RobolectricTestRunner.class)
public class CompanySubJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        Thread.sleep(1100);
    }

    @Test
    public void groupProjectShowsSubProjectsAndTheirOnlinePeople() throws Exception {
        CompanyActivity company = (CompanyActivity) AppRun.signIn(AppRun.COMPANY);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(company, "projects") != null
                && ((List<?>) ReflectionHelpers.getField(company, "projects")).size() == 3);
        ProjectInfo group = null;
        for (ProjectInfo project : ReflectionHelpers.<List<ProjectInfo>>getField(company, "projects")) {
            if (project.getProType() == 1) group = project;
        }
        // the project card's open button, as ProjectInfoPopup hands the project back
        ReflectionHelpers.callInstanceMethod(company, "openProject", ReflectionHelpers.ClassParameter.from(ProjectInfo.class, group));
        Intent open = AppRun.nextStarted(company);
        assertEquals(3, open.getIntExtra("id", 0));
        assertEquals("201,202,103", AppConfig.projectCodes);

        Thread.sleep(600);
        CompanySubActivity sub = AppRun.start(open);
        AppRun.waitUntil(() -> "103,201,202".equals(AppConfig.proCodes));
        List<OnlineBean> online = ReflectionHelpers.getField(sub, "onlineBeans");
        View screen = sub.getWindow().getDecorView();
        // the map is ready once laid out on the phone's screen
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 1080, 1920);
        AppRun.idle();
        // then the sub-projects' online marks are polled every 10 s
        AppRun.waitUntil(() -> online.size() == 1);
        assertEquals("201", online.get(0).getProCode());
    }
}

