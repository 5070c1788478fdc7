package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.road.roadlinenetmanage.RoadNetAddLineInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J121: road-network lines: the add screen refuses a line without a section name, then without a start point. */
@RunWith(RobolectricTestRunner.class)
public class RoadNetManageListActivityTest {

    @Test
    public void lineWithoutNameOrStartPointIsRefused() {
        AppRun.server();
        Activity lines = AppRun.openMenu("roadNetworkManage");
        AppRun.tapTitleRight(lines);
        RoadNetAddLineInfoActivity add = AppRun.start(AppRun.nextStarted(lines));
        AppRun.tapTitleRight(add);
        assertEquals(add.getString(R.string.please_fill_in_the_section_name), RoadRun.lastToast());
        RoadRun.clearToast();
        ((EditText) add.findViewById(R.id.et_line_name)).setText("拌合站至K1路段");
        AppRun.tapTitleRight(add);
        assertEquals(add.getString(R.string.please_add_the_starting_point), RoadRun.lastToast());
        assertTrue(RoadRun.stored("roadNetLine").isEmpty());
    }

    @Test
    public void lineWithACitedStartAndAnEndIsSavedWithItsPoints() {
        AppRun.server();
        Activity lines = AppRun.openMenu("roadNetworkManage");
        AppRun.tapTitleRight(lines);
        RoadNetAddLineInfoActivity add = AppRun.start(AppRun.nextStarted(lines));
        ((EditText) add.findViewById(R.id.et_line_name)).setText("拌合站至K1路段");
        RoadRun.pause(600);
        AppRun.click(add, R.id.tv_edit_line);   // the section's points, on the map
        Activity section = AppRun.start(AppRun.nextStarted(add));
        AppRun.click(section, R.id.btn_comfir_pos);   // a point at the map's centre
        PopupWindow point = RoadRun.popupShowing();
        point.getContentView().findViewById(R.id.btn_use_know).performClick();   // cite a known point instead
        Activity known = AppRun.start(AppRun.nextStarted(section));
        AppRun.waitUntil(() -> RoadRun.listShows(known, R.id.recyclerView, "叶城路口"));
        RoadRun.rows(known.findViewById(R.id.recyclerView)).get(0).performClick();   // the start cites it
        AppRun.waitUntil(known::isFinishing);
        ((EditText) point.getContentView().findViewById(R.id.et_pos_name)).setText("叶城路口");
        point.getContentView().findViewById(R.id.item_line_type).performClick();
        AppRun.pick("沥青厂");
        point.getContentView().findViewById(R.id.btn_commit).performClick();
        AppRun.idle();
        // the end: a point at the map's centre, marked as the end
        RoadRun.pause(600);
        AppRun.click(section, R.id.btn_comfir_pos);
        PopupWindow end = RoadRun.popupShowing();
        ((EditText) end.getContentView().findViewById(R.id.et_pos_name)).setText("K1+000 施工点");
        end.getContentView().findViewById(R.id.radio_end).performClick();
        end.getContentView().findViewById(R.id.item_line_type).performClick();
        AppRun.pick("其他");
        end.getContentView().findViewById(R.id.btn_commit).performClick();
        AppRun.idle();
        AppRun.click(section, R.id.tv_submit);
        // the line screen is brought back with the section's two points, the cited start first
        android.content.Intent back = AppRun.nextStarted(section);
        java.util.List<?> points = (java.util.List<?>) back.getSerializableExtra("roadLinePointsBeanList");
        assertEquals(2, points.size());
        assertEquals("RP-1", ((com.selrelin.jiading.model.road.RoadNetPostBean) points.get(0)).getRefCode());
        org.robolectric.util.ReflectionHelpers.callInstanceMethod(add, "onNewIntent", org.robolectric.util.ReflectionHelpers.ClassParameter.from(android.content.Intent.class, back));
        ((EditText) add.findViewById(R.id.et_line_avar_speed)).setText("40");   // the way is two-way unless picked otherwise
        RoadRun.pause(600);
        AppRun.tapTitleRight(add);
        // the line is saved, with its points (the cited start, the end)
        AppRun.waitUntil(() -> !RoadRun.stored("roadNetLine").isEmpty());
        assertEquals(2, RoadRun.stored("roadNetPoint").stream().filter(p -> p.get("type") != null).count());
        assertEquals("拌合站至K1路段", RoadRun.stored("roadNetLine").get(0).get("lineName"));
    }
}
