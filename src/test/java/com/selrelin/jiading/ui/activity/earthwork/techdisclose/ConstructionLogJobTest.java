package com.selrelin.jiading.ui.activity.earthwork.techdisclose;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.model.earthwork.techdisclose.ConstructNewLogInitData;
import com.selrelin.jiading.ui.activity.devicemanage.DevRun;
import com.selrelin.jiading.ui.adapter.constructlog.ConstructLogAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J150: a construction log written for today is saved and read back when the day is opened again. */
@RunWith(RobolectricTestRunner.class)
public class ConstructionLogJobTest {

    @Test
    public void todaysLogIsReadBack() {
        Activity login = DevRun.signIn();
        ConstructionNewLogActivity log = AppRun.start(new Intent(login, ConstructionNewLogActivity.class));
        assertTrue(DevRun.eventually(() -> ReflectionHelpers.getField(log, "initData") != null));
        ConstructLogAdapter adapter = ReflectionHelpers.getField(log, "logAdapter");
        ConstructLogAdapter.ItemClickListener form = ReflectionHelpers.getField(adapter, "itemClickListener");
        form.onSubmit("", "晴", "25/18", "合格", "文明施工", "K1+000 路基填筑第二层", List.of("E-1"), List.of(), List.of());
        assertTrue(DevRun.eventually(log::isFinishing));

        ConstructionNewLogActivity again = AppRun.start(new Intent(login, ConstructionNewLogActivity.class));
        assertTrue(DevRun.eventually(() -> ReflectionHelpers.getField(again, "initData") != null));
        ConstructNewLogInitData read = ReflectionHelpers.getField(again, "initData");
        assertEquals("K1+000 路基填筑第二层", read.getResume());
        assertEquals("合格", read.getQuality());
    }
}
