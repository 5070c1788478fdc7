package com.selrelin.jiading.ui.activity.manage;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.model.statistic.StaffGroupBean;
import com.selrelin.jiading.ui.adapter.device.ExpandableAdapter;
import com.selrelin.jiading.widget.popup.StatisticsPopup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

/** J155: from the pull-down, managers and workers per department; opening a department loads its members once. */
@RunWith(RobolectricTestRunner.class)
public class PersonStatisticsTest {

    @Before
    public void setUp() {
        AppRun.server();
        ManageRun.clearToast();
    }

    private static StaffGroupBean group(Activity screen, String field, int i) {
        List<ExpandableAdapter.Group2<StaffGroupBean, StaffGroupBean.MemberListBean>> groups = ReflectionHelpers.getField(screen, field);
        return groups.get(i).getKey();
    }

    @Test
    public void managersPerDepartmentAndTheirMembers() {
        Activity[] home = new Activity[1];
        StatisticsPopup popup = StatisticsPopupTest.pullDown(home);
        ManageStatisticActivity managers = StatisticsPopupTest.open(home[0], popup, "1709");
        List<?> groups = ReflectionHelpers.getField(managers, "groupList");
        AppRun.waitUntil(() -> groups.size() == 2);
        StaffGroupBean dept = group(managers, "groupList", 0);
        assertEquals(2, dept.getMemberCount());   // counted over the staff records, one of them online
        assertEquals(1, dept.getOnline());
        ReflectionHelpers.callInstanceMethod(managers, "loadSubMembers",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(StaffGroupBean.class, dept));
        AppRun.waitUntil(() -> dept.getMemberList().size() == 2);
        assertEquals("赵工", dept.getMemberList().get(1).getRealName());
    }

    @Test
    public void workersPerTeam() {
        Activity[] home = new Activity[1];
        StatisticsPopup popup = StatisticsPopupTest.pullDown(home);
        WorkStatisticActivity workers = StatisticsPopupTest.open(home[0], popup, "1710");
        List<?> groups = ReflectionHelpers.getField(workers, "groups");
        AppRun.waitUntil(() -> groups.size() == 1);
        StaffGroupBean team = group(workers, "groups", 0);
        assertEquals("路基一队", team.getDeptName());
        ReflectionHelpers.callInstanceMethod(workers, "loadSubList",
                ReflectionHelpers.ClassParameter.from(boolean.class, false),
                ReflectionHelpers.ClassParameter.from(StaffGroupBean.class, team));
        AppRun.waitUntil(() -> team.getMemberList().size() == 2);
        assertEquals("电工", team.getMemberList().get(1).getRoleName());
    }
}
