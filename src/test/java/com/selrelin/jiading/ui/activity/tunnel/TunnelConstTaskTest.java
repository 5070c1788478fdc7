package com.selrelin.jiading.ui.activity.tunnel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.newtunnel.TunnelManageActivity;
import com.selrelin.jiading.ui.activity.newtunnel.TunnelTaskDetailActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** J130: the open tunnel construction tasks are listed with their stump range and length; a task opens its planning. */
@RunWith(RobolectricTestRunner.class)
public class TunnelConstTaskTest {

    @Test
    public void openTaskListedAndOpened() {
        AppRun.server();
        Activity manage = AppRun.openMenu("tunnelConstManage");
        assertEquals(TunnelManageActivity.class, manage.getClass());
        View row = DriveRun.rowShowing(manage, "左洞上台阶开挖");
        assertEquals(manage.getString(R.string.length_foramt_02, 40f), ((TextView) row.findViewById(R.id.tv_length)).getText().toString());
        row.findViewById(R.id.tv_task_name).performClick();
        Activity detail = AppRun.start(AppRun.nextStarted(manage));
        assertEquals(TunnelTaskDetailActivity.class, detail.getClass());
        assertEquals("左洞上台阶开挖", ((TextView) detail.findViewById(R.id.text_name)).getText().toString());
    }
}
