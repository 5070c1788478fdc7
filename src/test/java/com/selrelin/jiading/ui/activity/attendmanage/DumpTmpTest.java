package com.selrelin.jiading.ui.activity.attendmanage;

import android.app.Activity;

import com.selrelin.jiading.AppRun;
import com.selrelin.jiading.ui.activity.personmanage.PeopleRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;

import java.util.Arrays;
import java.util.Collection;

@RunWith(ParameterizedRobolectricTestRunner.class)
public class DumpTmpTest {
    @ParameterizedRobolectricTestRunner.Parameters(name = "{0}")
    public static Collection<Object[]> keys() {
        return Arrays.stream(System.getProperty("keys", "proAttendanceStatistic").split(",")).map(s -> new Object[]{s}).toList();
    }

    private final String key;

    public DumpTmpTest(String key) {
        this.key = key;
    }

    @Test
    public void open() {
        AppRun.server();
        Activity a = AppRun.openMenu(key);
        AppRun.idle();
        AppRun.idle();
        System.out.println("DUMP " + key + " -> " + a.getClass().getSimpleName() + ": " + PeopleRun.texts(a));
    }
}
