package com.selrelin.jiading.ui.activity.pouringmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.process.ProcessStatisticActivity;

import org.junit.Test;

/** The menu's process statistics opens its screen (the first commit's static layout, no requests). */
public class PouringPartOpensTest extends AppCase {

    @Test
    public void processStatistics() {
        Activity report = AppRun.openMenu("process_statistics");
        assertEquals(ProcessStatisticActivity.class, report.getClass());
        AppRun.layout(report);
        assertTrue(report.findViewById(R.id.rb_chanzhi).isShown() && report.findViewById(R.id.rb_chanzhi).getHeight() > 0);
    }
}
