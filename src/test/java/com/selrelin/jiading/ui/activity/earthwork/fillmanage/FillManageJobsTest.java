package com.selrelin.jiading.ui.activity.earthwork.fillmanage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.devicemanage.DevRun;
import com.selrelin.jiading.widget.view.ItemEditorView;
import com.selrelin.jiading.widget.view.ItemSelectView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J72: fill (roadbed) work: engineering split by state, its layers, a new split. */
@RunWith(RobolectricTestRunner.class)
public class FillManageJobsTest {

    /** Unfinished and finished engineering are listed apart; one opens its layers; a new split needs its layer number. */
    @Test
    public void fillWorkSplitByStateAndLayersOfOne() {
        Activity screen = DevRun.openMenu("earthwork_fill_manage");
        List<Fragment> pages = ReflectionHelpers.getField(screen, "fragments");
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(0), R.id.rv) == 1));
        ((ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(1);
        assertTrue(DevRun.eventually(() -> DevRun.items(pages.get(1), R.id.rv) == 1));
        ((ViewPager) screen.findViewById(R.id.vp)).setCurrentItem(0);
        AppRun.idle();

        DevRun.texts(screen, R.id.vp);
        ((RecyclerView) pages.get(0).getView().findViewById(R.id.rv)).getChildAt(0).findViewById(R.id.tv_task_name).performClick();
        Activity play = AppRun.start(AppRun.nextStarted(screen));
        assertEquals(FillTaskPlayActivity.class, play.getClass());
        assertTrue(DevRun.eventually(() -> DevRun.items(play, R.id.rv) == 1));

        AppRun.click(play, R.id.tv_label);
        Activity add = AppRun.start(AppRun.nextStarted(play));
        AppRun.click(add, R.id.btn_confirm);
        assertTrue(DevRun.toast(), DevRun.toast().contains(add.getString(R.string.the_layer_number_of_tasks)));
        ((ItemEditorView) add.findViewById(R.id.item_8)).setValue("2");
        ((ItemSelectView) add.findViewById(R.id.item_9)).setValue("2026-12-20");
        AppRun.click(add, R.id.btn_confirm);
        assertTrue(DevRun.eventually(add::isFinishing));
    }
}
