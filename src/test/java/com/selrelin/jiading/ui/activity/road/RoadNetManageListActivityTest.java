package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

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
}
