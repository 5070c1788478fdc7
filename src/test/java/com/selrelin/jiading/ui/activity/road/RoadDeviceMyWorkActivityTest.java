package com.selrelin.jiading.ui.activity.road;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.selrelin.jiading.AppCase;
import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.R;
import com.selrelin.jiading.ui.activity.enter.main.UserActivity;
import com.selrelin.jiading.utils.common.DateUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowBitmapFactory;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.Map;

/** My machine work (road driver): the day's task order from his start and stop of work, and the month's time worked. */
public class RoadDeviceMyWorkActivityTest extends AppCase {

    @After
    public void tearDown() {
        ShadowBitmapFactory.setAllowInvalidImageData(false);
    }

    @Test
    public void daysOrderAndMonthsTimeAreShown() {
        Map<String, Object> order = RoadRun.workOrder();   // driven on the home map
        String worked = DateUtils.formatDurationMillis(((Number) order.get("workMillis")).longValue());
        AppRun.signIn(AppRun.ROAD_DRIVER);
        UserActivity user = Robolectric.buildActivity(UserActivity.class).setup().get();
        AppRun.click(user, R.id.layout_my_work);
        RoadDeviceMyWorkActivity work = AppRun.start(AppRun.nextStarted(user));
        String title = work.getString(R.string.trans_order) + "(1)";
        AppRun.waitUntil(() -> AppRun.shows(RoadRun.rows(RoadRun.filledList(work, R.id.recyclerView)).get(0), title));
        assertTrue(RoadRun.rows(RoadRun.filledList(work, R.id.recyclerView)).stream().anyMatch(r -> AppRun.shows(r, "K1+000~K1+500 沥青面层摊铺")
                && AppRun.shows(r, work.getString(R.string.work_times) + ":" + worked)));

        // the statistics tab: the time worked in all, then per month and its days
        ((ViewGroup) work.findViewById(R.id.tab_layout)).getChildAt(1).performClick();
        Fragment stats = ReflectionHelpers.<List<Fragment>>getField(work, "fragments").get(1);
        AppRun.waitUntil(() -> stats.getView() != null
                && ((TextView) stats.getView().findViewById(R.id.tv_tran_total)).getText().toString().endsWith(worked));
        ExpandableListView months = stats.getView().findViewById(R.id.list_view);
        AppRun.waitUntil(() -> months.getExpandableListAdapter() != null && months.getExpandableListAdapter().getGroupCount() == 1);
        assertTrue(AppRun.shows(months.getExpandableListAdapter().getGroupView(0, false, null, months), worked));
        months.performItemClick(months.getExpandableListAdapter().getGroupView(0, false, null, months), 0, 0);
        AppRun.waitUntil(() -> months.getExpandableListAdapter().getChildrenCount(0) == 1);
        assertEquals(worked, ((TextView) months.getExpandableListAdapter().getChildView(0, 0, true, null, months).findViewById(R.id.tv_count)).getText().toString());
    }
}
