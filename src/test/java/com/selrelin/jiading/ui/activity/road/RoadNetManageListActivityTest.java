package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.road.roadlinenetmanage.RoadNetAddLineInfoActivity;

import org.junit.Test;

/** J121: road-network lines: a line is saved with its points and drawn on the network; one without a section name or a start point is refused. */
public class RoadNetManageListActivityTest extends AppCase {

    @Test
    public void lineWithoutNameOrStartPointIsRefused() {
        Activity lines = AppRun.openMenu("roadNetworkManage");
        AppRun.tapTitleRight(lines);
        RoadNetAddLineInfoActivity add = AppRun.start(AppRun.nextStarted(lines));
        AppRun.tapTitleRight(add);
        assertEquals(add.getString(R.string.please_fill_in_the_section_name), AppRun.lastToast());
        AppRun.clearToast();
        ((EditText) add.findViewById(R.id.et_line_name)).setText("拌合站至K1路段");
        AppRun.tapTitleRight(add);
        assertEquals(add.getString(R.string.please_add_the_starting_point), AppRun.lastToast());
        assertTrue(AppRun.stored("roadNetLine").isEmpty());
    }

    @Test
    public void lineWithACitedStartAndAnEndIsSavedWithItsPoints() {
        Activity lines = RoadRun.netLine();
        // the line is saved, with its points (the cited start, the end)
        assertEquals(2, AppRun.stored("roadNetPoint").stream().filter(p -> p.get("type") != null).count());
        assertEquals("拌合站至K1路段", AppRun.stored("roadNetLine").get(0).get("lineName"));
        // back on the network screen, the line is drawn from its start to its end
        AppRun.backTo(lines);
        java.util.List<com.selrelin.jiading.model.road.RoadNetLineDetailBean> drawn = org.robolectric.util.ReflectionHelpers.getField(lines, "lineList");
        AppRun.waitUntil(() -> drawn.size() == 1);
        assertEquals(2, drawn.get(0).getWayPoints().size());
        assertEquals("RP-1", drawn.get(0).getEntrance().getRefCode());   // the cited start
        assertEquals("叶城路口", drawn.get(0).getEntrance().getAddress());
        assertEquals("K1+000 施工点", drawn.get(0).getExit().getAddress());
        int metres = Integer.parseInt(drawn.get(0).getDistance());   // from the crossing to the site, about 1.6 km
        assertTrue(metres > 1000 && metres < 2000);
        assertEquals(android.view.View.VISIBLE, lines.findViewById(R.id.map_view).getVisibility());
    }
}
