package com.selrelin.jiading.ui.activity.attendance;

import android.app.Activity;

import com.selrelin.jiading.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.Arrays;
import java.util.Collection;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class PeopleSmokeTmpTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> keys() {
        String[] k = System.getProperty("keys", "proAttendanceStatistic,deptAttendanceStatistic,user_add_info,user_exit_info,all_user_exit_info,peopleCard,user_enter_worker_statistic,user_contractor_statistic,user_inspection_notice,myAgents,educationBeforeWork,educationStatistic,classorg,workAreaManage,entryRegistration,safely_education,rectificationOfNotice,fineOfNotice,OnsPsnTabWhistle,OnsPsnTabWhistleStatistics,SafetyPhysical").split(",");
        return Arrays.stream(k).map(s -> new Object[]{s}).toList();
    }

    private final String key;

    public PeopleSmokeTmpTest(String key) {
        this.key = key;
    }

    @Test
    public void open() {
        AppRun.server();
        Activity a = AppRun.openMenu(key);
        AppRun.idle();
        System.out.println("SMOKE " + key + " -> " + a.getClass().getSimpleName());
    }
}
