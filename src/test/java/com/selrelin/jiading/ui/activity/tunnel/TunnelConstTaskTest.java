package com.selrelin.jiading.ui.activity.tunnel;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.newtunnel.TunnelManageActivity;
import com.selrelin.jiading.ui.activity.newtunnel.TunnelTaskAddPointActivity;
import com.selrelin.jiading.ui.activity.newtunnel.TunnelTaskDetailActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * The open tunnel construction tasks are listed with their stump range and length; a task opens its planning,
 * where splits are cut from either end of what the earlier splits left, and the head split is edited and deleted.
 */
public class TunnelConstTaskTest extends AppCase {

    @Test
    public void taskSplitFromBothEnds() {
        Activity manage = AppRun.openMenu("tunnelConstManage");
        assertEquals(TunnelManageActivity.class, manage.getClass());
        View row = DriveRun.rowShowing(manage, "左洞上台阶开挖");
        assertEquals(manage.getString(R.string.length_foramt_02, 40f), ((TextView) row.findViewById(R.id.tv_length)).getText().toString());
        row.findViewById(R.id.tv_task_name).performClick();
        ActivityController<TunnelTaskDetailActivity> screen = Robolectric.buildActivity(TunnelTaskDetailActivity.class, AppRun.nextStarted(manage)).setup();
        Activity detail = screen.get();
        assertEquals("左洞上台阶开挖", ((TextView) detail.findViewById(R.id.text_name)).getText().toString());
        assertEquals(detail.getString(R.string.eng_type_format, "洞身开挖"), ((TextView) detail.findViewById(R.id.text_type_name)).getText().toString());

        split(screen, "15", null, "ZK10+100~ZK10+115");
        AppRun.sleep(1100);
        DriveRun.rowShowing(detail, "ZK10+100~ZK10+115").findViewById(R.id.tv_name).performClick();   // the split's detail: its processes
        Activity point = AppRun.start(AppRun.nextStarted(detail));
        AppRun.waitUntil(() -> com.selrelin.jiading.ui.activity.materials.MatRun.shows(point, "钻爆开挖-未开始"));
        AppRun.sleep(1100);
        ((View) point.findViewById(R.id.rv_list)).findViewById(R.id.tv_name).performClick();   // its flow: the split's own stump range on top
        Activity flow = AppRun.start(AppRun.nextStarted(point));
        assertEquals("ZK10+100~ZK10+115", ((TextView) flow.findViewById(R.id.text_begin_end)).getText().toString());
        point.finish();
        split(screen, "10", detail.getString(R.string.from_large_to_small), "ZK10+130~ZK10+140");
        Activity third = openAdd(detail);
        AppRun.waitUntil(() -> "15".equals(((TextView) third.findViewById(R.id.text_remand_length)).getText().toString()));
        assertEquals(2, AppRun.stored("tunnelSplit").size());
        third.finish();

        // the head split edited to 20 m (its own 15 m free again: 30 m to cut from), then deleted: 30 m are left
        AppRun.sleep(1100);
        DriveRun.rowShowing(detail, "ZK10+100~ZK10+115").findViewById(R.id.img_edit).performClick();
        Activity edit = AppRun.start(AppRun.nextStarted(detail));
        AppRun.waitUntil(() -> "30".equals(((TextView) edit.findViewById(R.id.text_remand_length)).getText().toString()));
        ((EditText) edit.findViewById(R.id.text_this_length)).setText("20");
        AppRun.click(edit, R.id.btn_submit);
        AppRun.waitUntil(edit::isFinishing);
        screen.pause().resume();
        DriveRun.rowShowing(detail, "ZK10+100~ZK10+120").findViewById(R.id.img_delete).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_next_btn).performClick();
        AppRun.waitUntil(() -> AppRun.stored("tunnelSplit").size() == 1);
        Activity fourth = openAdd(detail);
        AppRun.waitUntil(() -> "30".equals(((TextView) fourth.findViewById(R.id.text_remand_length)).getText().toString()));

        // 筛选 offers the tunnel category's engineering types
        View types = com.selrelin.jiading.ui.activity.materials.MatRun.popup(manage.findViewById(R.id.item_select));
        AppRun.waitUntil(() -> { types.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
            types.layout(0, 0, 1080, types.getMeasuredHeight()); return AppRun.shows(types, "洞身开挖"); });
    }

    private static Activity openAdd(Activity detail) {
        AppRun.sleep(1100);
        View plus = detail.findViewById(R.id.img_add);
        plus.performClick();

        Activity add = AppRun.start(AppRun.nextStarted(detail));
        assertEquals(TunnelTaskAddPointActivity.class, add.getClass());
        return add;
    }

    /** Cuts a split of this length (from the end picked, null: the small end) and finds its range in the task's list. */
    private static void split(ActivityController<TunnelTaskDetailActivity> screen, String length, String from, String range) {
        Activity detail = screen.get();
        Activity add = openAdd(detail);
        AppRun.waitUntil(() -> !((TextView) add.findViewById(R.id.text_remand_length)).getText().toString().isEmpty());
        if (from != null) {
            add.findViewById(R.id.text_opreate_type).performClick();
            AppRun.pick(from);
        }
        ((EditText) add.findViewById(R.id.text_this_length)).setText(length);
        AppRun.click(add, R.id.btn_submit);
        AppRun.waitUntil(add::isFinishing);
        screen.pause().resume();   // back on the task, which reloads its splits
        DriveRun.rowShowing(detail, range);
    }
}
