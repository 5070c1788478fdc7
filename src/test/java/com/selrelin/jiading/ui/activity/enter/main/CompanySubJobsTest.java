package com.selrelin.jiading.ui.activity.enter.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.utils.map.CoordinateTransform2;
import com.selrelin.jiading.model.main.OnlineBean;
import com.selrelin.jiading.model.company.ProjectInfo;
import com.selrelin.jiading.utils.common.AppConfig;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** A company user opens a group project and sees its sub-projects and who is online on them. */
public class CompanySubJobsTest extends AppCase {

    @Before
    public void setUp() throws Exception {
        Thread.sleep(1100);
    }

    @Test
    public void groupProjectShowsSubProjectsAndTheirOnlinePeople() throws Exception {
        // a driver on the line project 101, a sub-project of the group project, reports his position
        HomeJobsTest.reportFrom(AppRun.DRIVER, 31.385, 121.262);

        CompanyActivity company = (CompanyActivity) AppRun.signIn(AppRun.COMPANY);
        AppRun.waitUntil(() -> ReflectionHelpers.getField(company, "projects") != null
                && ((List<?>) ReflectionHelpers.getField(company, "projects")).size() == 3);
        ProjectInfo group = null;
        for (ProjectInfo project : ReflectionHelpers.<List<ProjectInfo>>getField(company, "projects")) {
            if (project.getProType() == 1) group = project;
        }
        // a tap on the group project's marker shows its card; its button opens the project
        layOut(company);
        MapView map = company.findViewById(R.id.map_view);
        Point at = map.getMap().getProjection().toScreenLocation(CoordinateTransform2.toBd09(new LatLng(group.getCenterLat(), group.getCenterLng())));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, at.x, at.y, 0));
        map.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, at.x, at.y, 0));
        AppRun.idle();
        PopupWindow card = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        card.getContentView().findViewById(R.id.btn_into_project).performClick();
        Intent open = AppRun.nextStarted(company);
        assertEquals(3, open.getIntExtra("id", 0));
        assertEquals("101,102,103", AppConfig.projectCodes);

        Thread.sleep(600);
        CompanySubActivity sub = AppRun.start(open);
        AppRun.waitUntil(() -> "103,101,102".equals(AppConfig.proCodes));
        List<OnlineBean> online = ReflectionHelpers.getField(sub, "onlineBeans");
        // the map is ready once laid out on the phone's screen; then the sub-projects' online marks are polled every 10 s
        layOut(sub);
        AppRun.waitUntil(() -> online.size() == 1, 60000);   // the first poll comes 10 s after the map is ready
        assertEquals("101", online.get(0).getProCode());
        assertEquals(10003, online.get(0).getAccountId());
    }

    private static void layOut(android.app.Activity screen) {
        View root = screen.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        AppRun.idle();
    }
}
