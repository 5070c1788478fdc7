package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.pouringmanage.PourRun;
import com.selrelin.jiading.ui.activity.enter.main.UserActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** My transport work (road transport user): the orders weighed out for my truck, counted by day and by month. */
public class RoadDriverMyWorkActivityTest extends AppCase {

    @Test
    public void weighedOutOrdersAreCountedByDayAndMonth() {
        RoadRun.weighOut("3550");   // 23.2 t on 王师傅's truck
        RoadRun.weighOut("3300");   // 20.7 t
        AppRun.closeScreens();
        AppRun.signIn(AppRun.DRIVER);
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        AppRun.click(user, R.id.layout_my_work);
        RoadDriverMyWorkActivity work = AppRun.start(AppRun.nextStarted(user));
        String title = work.getString(R.string.trans_order) + "(2)";
        AppRun.waitUntil(() -> AppRun.shows(RoadRun.rows(RoadRun.filledList(work, R.id.recyclerView)).get(0), title));
        assertTrue(RoadRun.rows(RoadRun.filledList(work, R.id.recyclerView)).stream().anyMatch(r -> AppRun.shows(r, "沥青面层二段")));

        // the statistics tab: the month's trips and weight, then the month's days
        ((ViewGroup) work.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        Fragment stats = ReflectionHelpers.<List<Fragment>>getField(work, "fragments").get(1);
        AppRun.waitUntil(() -> stats.getView() != null && "2".contentEquals(((TextView) stats.getView().findViewById(R.id.tv_trans_count)).getText()));
        assertEquals("43.9", ((TextView) stats.getView().findViewById(R.id.tv_total_count)).getText().toString());
        ExpandableListView months = stats.getView().findViewById(R.id.ll_custom);
        AppRun.waitUntil(() -> months.getExpandableListAdapter() != null && months.getExpandableListAdapter().getGroupCount() == 1);
        assertTrue(AppRun.shows(months.getExpandableListAdapter().getGroupView(0, false, null, months), "本月累计车次(2辆)"));
        months.performItemClick(months.getExpandableListAdapter().getGroupView(0, false, null, months), 0, 0);
        AppRun.waitUntil(() -> months.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertTrue(AppRun.shows(months.getExpandableListAdapter().getChildView(0, 0, true, null, months), "43.9t"));
    }

    @Test
    public void dayWithoutOrdersShowsNoneOfAnotherDay() {
        RoadRun.weighOut("3550");   // today's one order
        AppRun.closeScreens();
        AppRun.signIn(AppRun.DRIVER);
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        AppRun.click(user, R.id.layout_my_work);
        RoadDriverMyWorkActivity work = AppRun.start(AppRun.nextStarted(user));
        RecyclerView list = RoadRun.filledList(work, R.id.recyclerView);
        AppRun.waitUntil(() -> AppRun.shows(RoadRun.rows(list).get(0), work.getString(R.string.trans_order) + "(1)"));
        RoadRun.shows(work, "");   // a layout pass: the summary row on screen

        // the day before, when nothing was weighed out
        list.getChildAt(0).findViewById(R.id.tv_date).performClick();
        PourRun.pickDate(java.time.LocalDate.now().minusDays(1).toString());
        AppRun.waitUntil(() -> AppRun.shows(RoadRun.rows(list).get(0), work.getString(R.string.trans_order) + "(0)"));
        assertFalse(AppRun.shows(RoadRun.rows(list).get(0), "沥青面层二段"));
    }
}
